/*
 * One survey answer row for display: its index, text, vote count, visibility, whether it is the
 * top answer, and an icon code.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PollOption implements Serializable {
	@SerializedName("index")
	public int index;
	@SerializedName("answerText")
	public String answerText;
	@SerializedName("answerCount")
	public int answerCount;
	@SerializedName("show")
	public boolean show;
	@SerializedName("most")
	public boolean most;
	@SerializedName("icon")
	public int icon;

	/**
	 * Stores every argument as given; nothing here checks that "most" actually matches the highest
	 * answerCount.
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
