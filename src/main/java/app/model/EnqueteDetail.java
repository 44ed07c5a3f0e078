/*
 * Builds the displayable form of an Enquete. It copies the start time, text and period, then turns
 * up to five non-empty answer strings into EnqueteAnswer entries.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * フリーカンパニーのアンケート回答詳細
 */
public final class EnqueteDetail implements Serializable {

	// アンケート開始日
	@SerializedName("startedAt")
	public long startedAt;
	// アンケート文章
	@SerializedName("sentence")
	public String sentence;
	// アンケート回答期間
	@SerializedName("answerPeriod")
	public long answerPeriod;
	// アンケート回答項目
	@SerializedName("question")
	public List<EnqueteAnswer> question;

	/**
	 * コンストラクタ
	 * 
	 * @param info
	 */
	public EnqueteDetail(Enquete info) {
		// 開始日
		this.startedAt = info.startedAt;
		// 文章
		this.sentence = info.sentence;
		// 回答期間
		this.answerPeriod = info.answerPeriod;
		// 回答項目
		this.question = new ArrayList<>();

		// 最大5個まで回す
		int on = (5 <= info.answerItems.size()) ? 5 : info.answerItems.size();

		// Only the first five strings are looked at; any item after them is dropped.
		for (int inx = 0; inx < on; inx++) {
			// Empty strings are skipped but the index keeps its original position, so ["A","","C"]
			// gives indices 0 and 2, and show is always true.
			if (!info.answerItems.get(inx).isEmpty()) {
				question.add(new EnqueteAnswer(inx, info.answerItems.get(inx),
						!info.answerItems.get(inx).isEmpty()));
			}
		}
	}

}
