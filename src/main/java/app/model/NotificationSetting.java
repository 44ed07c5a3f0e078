package app.model;

import annotation.JsonKey;

import java.io.Serializable;

public class NotificationSetting implements Serializable {

	@JsonKey("chat")
	public Integer chat;

	@JsonKey("schedule")
	public Integer schedule;

	/**
	 * コンストラクタ
	 * 
	 * @param chat
	 * @param schedule
	 */
	public NotificationSetting(Integer chat, Integer schedule) {
		// Both values are boxed and may be null; no defaults are applied.
		super();
		this.chat = chat;
		this.schedule = schedule;
	}

}
