package app.model;

import annotation.JsonKey;

import com.quanefen.sight.dto.response.MoogleCoins;

import java.io.Serializable;

/**
 * モーグリコインの情報のEntityクラス
 */
public final class MoogleCoinsInfo implements Serializable {

	// 更新日
	@JsonKey("updatedAt")
	public Long updatedAt;
	// モーグリコイン
	@JsonKey("mogCoins")
	public MogCoins mogCoins;

	/**
	 * モーグリコインのクラス
	 */
	public static final class MogCoins implements Serializable {
		/**
		 * Total and added amounts share the MoogleCoins response type.
		 */
		@JsonKey("total")
		public MoogleCoins totalCoins;
		@JsonKey("add")
		public MoogleCoins addCoins;
	}
}
