package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 掲示板の引用メッセージ
 */
public final class QuotedMessage extends MessageBase {

	/**
	 * 引用元のCID
	 */
	@SerializedName("quoteCid")
	public String quoteCid;

}
