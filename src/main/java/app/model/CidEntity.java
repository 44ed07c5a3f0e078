/*
 * Abstract base that adds a cid string, read from JSON key "cid", to HistoryData.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public abstract class CidEntity extends HistoryData {

	@SerializedName("cid")
	public String cid;
}
