package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * フリーカンパニーのアンケート回答項目
 */
public final class EnqueteAnswer implements Serializable {

	// 回答項目のインデックス
	@SerializedName("index")
	public int index;
	// アンケート回答項目
	@SerializedName("answerText")
	public String answerText;
	// アンケート回答項目表示 true : 表示する / false : 表示しない
	@SerializedName("show")
	public boolean show;
	// アンケート回答値 true : 選択 / false : 未選択
	@SerializedName("checked")
	public boolean checked;

	/**
	 * コンストラクタ
	 * 
	 * @param index
	 * @param answerText
	 * @param show
	 */
	public EnqueteAnswer(int index, String answerText, boolean show) {
		// index is the item's position in the source list, so it can skip numbers where empty
		// items were dropped.
		this.index = index;
		this.answerText = answerText;
		this.show = show;
		// デフォルトはfalse
		this.checked = false;
	}

}
