/*
 * Abstract board message base: author cid, uuid and text, on top of HistoryData.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public abstract class MessageBase extends HistoryData {

	@SerializedName("cid")
	public String cid;

	@SerializedName("uuid")
	public String uuid;

	/**
	 * 掲示板のメッセージ本文
	 */
	@SerializedName("text")
	public String text;
}
