package app.model;

import annotation.JsonKey;

/**
 * 掲示板の引用メッセージ
 */
public final class QuotedMessage extends MessageBase {

	/**
	 * 引用元のCID
	 */
	@JsonKey("quoteCid")
	public String quoteCid;

}
