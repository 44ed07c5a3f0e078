package app.model;

import annotation.JsonKey;

public final class TargetedCidRecord extends CidEntity {

	/**
	 * The key is all lowercase "targetid", unlike the field name.
	 */
	@JsonKey("targetid")
	public String targetId;
}
