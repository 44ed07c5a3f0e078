package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 公開リクルートの情報を格納するためのクラス
 */
public final class RecruitmentPost implements Serializable {

	// フリーカンパニー fid
	@SerializedName("fid")
	public String freeCompanyFid;

	// フリーカンパニー名
	@SerializedName("name")
	public String name;

	// メインアクティビティ
	@SerializedName("mainActivity")
	public int mainActivity;
	// サブアクティビティ１
	@SerializedName("subActivity1")
	public int subActivity1;
	// サブアクティビティ２
	@SerializedName("subActivity2")
	public int subActivity2;

	// 作成日
	@SerializedName("createdAt")
	public long createdAt;

	// コメント
	@SerializedName("comment")
	public String comment;

	// 言語
	@SerializedName("lang")
	public List<String> lang;

	// 公開期間
	@SerializedName("period")
	public long period;

	// RecruiterCharacterID
	@SerializedName("recruiterCharacterId")
	public String recruiterCharacterId;

	// RecruiterCharacterName
	@SerializedName("recruiterCharacterName")
	public String recruiterCharacterName;

	// RecruiterCharacterWorld
	@SerializedName("recruiterCharacterWorld")
	public String recruiterCharacterWorld;

	// LeaderCharacterID
	@SerializedName("leaderCharacterId")
	public String leaderCharacterId;

	// LeaderCharacterName
	@SerializedName("leaderCharacterName")
	public String leaderCharacterName;

	// LeaderCharacterWorld
	@SerializedName("leaderCharacterWorld")
	public String leaderCharacterWorld;

	// 募集目標メンバー数
	@SerializedName("recruitingGoalMemberCount")
	public int recruitingGoalMemberCount;

	// 参加メンバー数
	@SerializedName("memberCount")
	public int memberCount;

}
