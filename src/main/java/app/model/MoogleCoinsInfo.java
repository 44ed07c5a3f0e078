/*
 * Gson entity pairing an update time with a nested coin block that holds a total amount and an
 * added amount, read from keys "total" and "add".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import com.quanefen.sight.dto.response.MoogleCoins;

import java.io.Serializable;

/**
 * モーグリコインの情報のEntityクラス
 */
public final class MoogleCoinsInfo implements Serializable {

	// 更新日
	@SerializedName("updatedAt")
	public Long updatedAt;
	// モーグリコイン
	@SerializedName("mogCoins")
	public MogCoins mogCoins;

	/**
	 * モーグリコインのクラス
	 */
	public static final class MogCoins implements Serializable {
		/**
		 * Both are the same response type, so total and added amounts share one shape.
		 */
		@SerializedName("total")
		public MoogleCoins totalCoins;
		@SerializedName("add")
		public MoogleCoins addCoins;
	}
}
