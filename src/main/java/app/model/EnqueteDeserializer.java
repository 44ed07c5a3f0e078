/*
 * Turns a JSON object holding the arrays "Bns" and "SpBns", each made of {t, v} entries, into an
 * ItemConfig.PairLists. The first list keeps the Bns pairs as read. The second list starts as a
 * copy of them, and then each SpBns v is summed into the pair with the same t.
 */
package app.model;

import app.model2.IntegerPair;
import app.model2.ItemConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonParseException;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bns と SpBns の配列をDeserializeするためのクラス。
 * 
 * Bns の (t, v) はそのまま保持し、SpBns は t が同じものに v を加算した統合リストを作る。
 * 
 */
public final class EnqueteDeserializer implements
		JsonDeserializer<ItemConfig.PairLists> {
	@Override
	public final ItemConfig.PairLists deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		// Either key may be absent; get then returns null, and that array is skipped, leaving its
		// list contribution empty.
		JsonObject jsonObject = json.getAsJsonObject();

		ArrayList<IntegerPair> bnsList = new ArrayList<IntegerPair>();
		// JsonArrayを取得
		JsonArray jsonArrays;
		jsonArrays = (JsonArray) jsonObject.get("Bns");
		if (jsonArrays != null) {
			// Iteratorを取得(ここではすべての情報を取得)
			Iterator<JsonElement> itr;
			// ループを回してbnsListに情報を入れる。
			for (itr = jsonArrays.iterator(); itr.hasNext();) {
				JsonObject obj = itr.next().getAsJsonObject();
				// tを取得
				int t = obj.get("t").getAsInt();
				// vを取得
				int v = obj.get("v").getAsInt();
				// ペアを格納
				bnsList.add(new IntegerPair(t, v));
			}

		}

		// New IntegerPair objects are made here so that the additions below change only the merged
		// list and never the pairs kept in bnsList.
		ArrayList<IntegerPair> bnsMerge = new ArrayList<IntegerPair>();
		for (IntegerPair pair : bnsList) {
			bnsMerge.add(new IntegerPair(pair.first, pair.second));
		}

		jsonArrays = (JsonArray) jsonObject.get("SpBns");
		if (jsonArrays != null) {
			// Iteratorを取得(ここではすべての情報を取得)
			Iterator<JsonElement> itr;
			// ループを回してbnsMergeに情報を統合する。
			for (itr = jsonArrays.iterator(); itr.hasNext();) {
				JsonObject obj = itr.next().getAsJsonObject();
				// tを取得
				int t = obj.get("t").getAsInt();
				// vを取得
				int v = obj.get("v").getAsInt();
				// tが合致する最初のものを探す
				IntegerPair found = null;
				// Only the first pair with a matching t gets the sum, so a t repeated in Bns keeps
				// its later duplicates unchanged in the merged list.
				Iterator mergeItr = bnsMerge.iterator();
				if (mergeItr != null) {
					while (mergeItr.hasNext()) {
						IntegerPair i = (IntegerPair) mergeItr.next();
						if (i.first == t) {
							found = i;
							break;
						}
					}
				}
				// Example: with Bns [(1,10),(2,5)] and SpBns [(2,3),(4,1)], the merged list
				// becomes [(1,10),(2,8),(4,1)].
				if (found == null) {
					// 見つからなければ新しく追加
					bnsMerge.add(new IntegerPair(t, v));
				} else {
					// 見つかればvを加算
					found.second = found.second + v;
				}
			}
		}

		return new ItemConfig.PairLists(bnsList, bnsMerge);
	}

};
