/*
 * CidEntity subtype that adds a target id from JSON key "targetid".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class TargetedCidRecord extends CidEntity {

	@SerializedName("targetid")
	public String targetId;
}
