package app.model;

import annotation.JsonKey;

import java.io.Serializable;
import java.util.List;

/**
 * 公開リクルートの情報を格納するためのクラス
 */
public final class RecruitmentPost implements Serializable {

	// フリーカンパニー fid
	@JsonKey("fid")
	public String freeCompanyFid;

	// フリーカンパニー名
	@JsonKey("name")
	public String name;

	// メインアクティビティ
	@JsonKey("mainActivity")
	public int mainActivity;
	// サブアクティビティ１
	@JsonKey("subActivity1")
	public int subActivity1;
	// サブアクティビティ２
	@JsonKey("subActivity2")
	public int subActivity2;

	// 作成日
	@JsonKey("createdAt")
	public long createdAt;

	// コメント
	@JsonKey("comment")
	public String comment;

	// 言語
	@JsonKey("lang")
	public List<String> lang;

	// 公開期間
	@JsonKey("period")
	public long period;

	// RecruiterCharacterID
	@JsonKey("recruiterCharacterId")
	public String recruiterCharacterId;

	// RecruiterCharacterName
	@JsonKey("recruiterCharacterName")
	public String recruiterCharacterName;

	// RecruiterCharacterWorld
	@JsonKey("recruiterCharacterWorld")
	public String recruiterCharacterWorld;

	// LeaderCharacterID
	@JsonKey("leaderCharacterId")
	public String leaderCharacterId;

	// LeaderCharacterName
	@JsonKey("leaderCharacterName")
	public String leaderCharacterName;

	// LeaderCharacterWorld
	@JsonKey("leaderCharacterWorld")
	public String leaderCharacterWorld;

	// 募集目標メンバー数
	@JsonKey("recruitingGoalMemberCount")
	public int recruitingGoalMemberCount;

	// 参加メンバー数
	@JsonKey("memberCount")
	public int memberCount;

}
