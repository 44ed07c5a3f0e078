package app.model;

import annotation.JsonKey;

import java.io.Serializable;

public final class PollOption implements Serializable {
	@JsonKey("index")
	public int index;
	@JsonKey("answerText")
	public String answerText;
	@JsonKey("answerCount")
	public int answerCount;
	@JsonKey("show")
	public boolean show;
	@JsonKey("most")
	public boolean most;
	@JsonKey("icon")
	public int icon;

	/**
	 * Stores all values as given; nothing ties most to answerCount or limits icon to a range.
	 */
	public PollOption(int index, String answerText, int answerCount,
			boolean show, boolean most, int icon) {
		super();
		this.index = index;
		this.answerText = answerText;
		this.answerCount = answerCount;
		this.show = show;
		this.most = most;
		this.icon = icon;
	}
}
