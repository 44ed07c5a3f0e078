/*
 * Holds chat and schedule notification values as boxed Integers, so either can be null when not
 * set.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationSetting implements Serializable {

	@SerializedName("chat")
	public Integer chat;

	@SerializedName("schedule")
	public Integer schedule;

	/**
	 * コンストラクタ
	 * 
	 * @param chat
	 * @param schedule
	 */
	public NotificationSetting(Integer chat, Integer schedule) {
		super();
		this.chat = chat;
		this.schedule = schedule;
	}

}
