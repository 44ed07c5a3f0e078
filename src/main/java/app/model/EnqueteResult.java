package app.model;

import annotation.JsonKey;

import java.io.Serializable;
import java.util.List;

/**
 * フリーカンパニーのアンケート回答設定
 */
public final class EnqueteResult implements Serializable {
	// アンケート開始日
	@JsonKey("startedAt")
	public long startedAt;
	// アンケート文章
	@JsonKey("sentence")
	public String sentence;
	// アンケート回答項目
	@JsonKey("answerItem")
	public List<String> answerItems;
	// アンケート回答期間
	@JsonKey("answerPeriod")
	public long answerPeriod;
	// アンケート回答結果
	@JsonKey("answerResult")
	public List<Integer> answerResult;
	// アンケート回答者数
	@JsonKey("answerNumber")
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
		this.startedAt = startedAt;
		this.sentence = sentence;
		this.answerItems = answerItems;
		this.answerPeriod = answerPeriod;
		// Both lists are kept by reference, not copied. Nothing here checks that answerResult
		// matches answerItems in length or that its counts relate to answerNumber.
		this.answerResult = answerResult;
		this.answerNumber = answerNumber;
	}

}
