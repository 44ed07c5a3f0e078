/*
 * Combines a FreeCompanyInfo with the last-read times of the detail, board and member screens. The
 * constructor copies every info field, then takes the times from a map whose keys are in
 * snake_case.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * フリーカンパニーの既読の各日付を格納するクラス
 */
public final class FreeCompanyReadState extends FreeCompanyInfo {

	// 概要画面の既読日時
	@SerializedName("detailReadingAt")
	public long detailReadingAt = 0;

	// 掲示板の既読日時
	@SerializedName("bbsReadingAt")
	public long bbsReadingAt = 0;

	// メンバー画面の既読日時
	@SerializedName("memberReadingAt")
	public long memberReadingAt = 0;

	/**
	 * コンストラクタ
	 * 
	 * @param readingMap
	 * @param info
	 */
	public FreeCompanyReadState(HashMap<String, Long> readingMap,
			FreeCompanyInfo info) {
		// The field initializers run after this super call, so the three read times are 0 before
		// the loop below overwrites them.
		super(info.freeCompanyFid, info.name, info.mainActivity,
				info.subActivity1, info.subActivity2, info.enqueteStartedAt,
				info.enqueteAnswerPeriod, info.enqueteAnsweredAt,
				info.bbsLastUpdatedAt, info.bbsLastUpdatedCharacterName,
				info.hierarchy, info.updatedAt);

		// Keys not matched below are ignored, and any time missing from the map stays 0.
		for (Map.Entry<String, Long> entry : readingMap.entrySet()) {
			switch (entry.getKey()) {
			case "detail_reading_at":
				this.detailReadingAt = entry.getValue();
				break;
			case "bbs_reading_at":
				this.bbsReadingAt = entry.getValue();
				break;
			case "member_reading_at":
				this.memberReadingAt = entry.getValue();
				break;
			}
		}
	}
}
