/*
 * Holds a free company's profile and status as Gson maps it: id, name, three activity codes,
 * survey timing, board update info, the viewer's hierarchy and an update time. One constructor
 * takes only the basic fields and fills the rest with defaults. The other sets every field, and
 * FreeCompanyReadState uses it to copy an existing instance.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Not final, because FreeCompanyReadState extends it.
 */
public class FreeCompanyInfo implements Serializable {

	// Fid
	@SerializedName("fid")
	public String freeCompanyFid;

	// 名前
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
	// アンケート開始日
	@SerializedName("enqueteStartedAt")
	public long enqueteStartedAt;
	// アンケート回答期間
	@SerializedName("enqueteAnswerPeriod")
	public long enqueteAnswerPeriod;
	// 回答日
	@SerializedName("enqueteAnsweredAt")
	public long enqueteAnsweredAt;
	// 掲示板最終更新日
	@SerializedName("bbsLastUpdatedAt")
	public long bbsLastUpdatedAt;
	// 掲示板最終更新キャラ名
	@SerializedName("bbsLastUpdatedCharacterName")
	public String bbsLastUpdatedCharacterName;
	// 権限
	@SerializedName("hierarchy")
	public int hierarchy;
	// 更新日
	@SerializedName("updatedAt")
	public long updatedAt;

	/**
	 * コンストラクタ
	 * 
	 * @param mainActivity
	 * @param subActivity1
	 * @param freeCompanyFid
	 * @param name
	 * @param subActivity2
	 */
	public FreeCompanyInfo(int mainActivity, int subActivity1, String freeCompanyFid,
			String name, int subActivity2) {
		// The parameter order here differs from the full constructor: mainActivity and
		// subActivity1 come before fid and name, so callers must follow this signature exactly.
		super();
		this.freeCompanyFid = freeCompanyFid;
		this.name = name;
		this.mainActivity = mainActivity;
		this.subActivity1 = subActivity1;
		this.subActivity2 = subActivity2;
		// 未設定の初期値
		this.enqueteStartedAt = 0;
		this.enqueteAnswerPeriod = 0;
		this.enqueteAnsweredAt = 0;
		this.bbsLastUpdatedAt = 0;
		// An empty name rather than null, so reads of the last editor need no null check after
		// this constructor.
		this.bbsLastUpdatedCharacterName = "";
		// -1 marks the hierarchy as unknown, set apart from any real value of zero or above.
		this.hierarchy = -1;
		this.updatedAt = 0;
	}
	/**
	 * コンストラクタ
	 * 
	 * @param freeCompanyFid
	 * @param name
	 * @param mainActivity
	 * @param subActivity1
	 * @param subActivity2
	 * @param enqueteStartedAt
	 * @param enqueteAnswerPeriod
	 * @param enqueteAnsweredAt
	 * @param bbsLastUpdatedAt
	 * @param bbsLastUpdatedCharacterName
	 * @param hierarchy
	 * @param updatedAt
	 */
	public FreeCompanyInfo(String freeCompanyFid,
			String name, int mainActivity, int subActivity1, int subActivity2,
			long enqueteStartedAt, long enqueteAnswerPeriod,
			long enqueteAnsweredAt, long bbsLastUpdatedAt,
			String bbsLastUpdatedCharacterName, int hierarchy, long updatedAt) {
		// Assigns each argument straight to its field with no defaulting, so zero or null
		// arguments are stored as given.
		super();
		this.freeCompanyFid = freeCompanyFid;
		this.name = name;
		this.mainActivity = mainActivity;
		this.subActivity1 = subActivity1;
		this.subActivity2 = subActivity2;
		this.enqueteStartedAt = enqueteStartedAt;
		this.enqueteAnswerPeriod = enqueteAnswerPeriod;
		this.enqueteAnsweredAt = enqueteAnsweredAt;
		this.bbsLastUpdatedAt = bbsLastUpdatedAt;
		this.bbsLastUpdatedCharacterName = bbsLastUpdatedCharacterName;
		this.hierarchy = hierarchy;
		this.updatedAt = updatedAt;
	}

}
