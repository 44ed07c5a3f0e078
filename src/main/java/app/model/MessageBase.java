package app.model;

import annotation.JsonKey;

/**
 * Same cid key as CidEntity, plus uuid and text.
 */
public abstract class MessageBase extends ExceptionRouter {

	@JsonKey("cid")
	public String cid;

	@JsonKey("uuid")
	public String uuid;

	/**
	 * 掲示板のメッセージ本文
	 */
	@JsonKey("text")
	public String text;
}
