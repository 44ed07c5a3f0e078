package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * フリーカンパニーメンバー情報
 */
public final class FreeCompanyMember implements Serializable {

	// CID
	@SerializedName("cid")
	public String cid;
	// 名前
	@SerializedName("name")
	public String name;
	// サーバー
	@SerializedName("world")
	public String world;
	// 権限
	@SerializedName("hierarchy")
	public int hierarchy;
	// 参加日
	@SerializedName("joinedAt")
	public long joinedAt;

	/**
	 * コンストラクタ
	 * 
	 * @param hierarchy
	 * @param joinedAt
	 * @param cid
	 * @param name
	 * @param world
	 */
	public FreeCompanyMember(int hierarchy, long joinedAt, String cid,
			String name,
			String world) {
		// Parameter order (hierarchy, joinedAt, cid, name, world) differs from field order; the
		// three strings share a type, so swapped arguments still compile.
		super();
		this.cid = cid;
		this.name = name;
		this.world = world;
		this.hierarchy = hierarchy;
		this.joinedAt = joinedAt;
	}

}
