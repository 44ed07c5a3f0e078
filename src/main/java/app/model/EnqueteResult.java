/*
 * Holds the results of a free company survey for Gson: the same setup fields as Enquete plus
 * per-item answer counts and the number of respondents. Nothing here checks that answerResult
 * lines up with answerItems in length or order.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * フリーカンパニーのアンケート回答設定
 */
public final class EnqueteResult implements Serializable {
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
	// アンケート回答結果
	@SerializedName("answerResult")
	public List<Integer> answerResult;
	// アンケート回答者数
	@SerializedName("answerNumber")
	public int answerNumber;

	/**
	 * コンストラクタ
	 * 
	 * @param startedAt
	 * @param sentence
	 * @param answerItems
	 * @param answerPeriod
	 * @param answerResult
	 * @param answerNumber
	 */
	public EnqueteResult(long startedAt, String sentence,
			List<String> answerItems, long answerPeriod,
			List<Integer> answerResult, int answerNumber) {
		// Both lists are kept by reference, so whoever builds this object shares them with it.
		this.startedAt = startedAt;
		this.sentence = sentence;
		this.answerItems = answerItems;
		this.answerPeriod = answerPeriod;
		this.answerResult = answerResult;
		this.answerNumber = answerNumber;
	}

}
