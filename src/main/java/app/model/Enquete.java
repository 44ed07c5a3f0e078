/*
 * Holds a free company survey setup as Gson maps it: a start time, the question text, the raw
 * answer strings and an answer period. EnqueteDetail reads it to build the displayable answer
 * list.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * フリーカンパニーのアンケート設定
 */
public final class Enquete implements Serializable {

	// アンケート開始日
	@SerializedName("startedAt")
	public long startedAt;
	// アンケート文章
	@SerializedName("sentence")
	public String sentence;
	// アンケート回答項目
	@SerializedName("answerItem")
	public List<String> answerItems;
	// アンケート回答期間
	@SerializedName("answerPeriod")
	public long answerPeriod;

	/**
	 * コンストラクタ
	 * 
	 * @param startedAt
	 * @param sentence
	 * @param answers
	 * @param answerPeriod
	 */
	public Enquete(long startedAt, String sentence, List<String> answers,
			long answerPeriod) {
		// The list is stored by reference, not copied, so the caller's later changes to it show
		// through here.
		this.startedAt = startedAt;
		this.sentence = sentence;
		this.answerItems = answers;
		this.answerPeriod = answerPeriod;
	}

}
