package app.model;

import annotation.JsonKey;

/**
 * Shared cid key for the cid record types below it.
 */
public abstract class CidEntity extends ExceptionRouter {

	@JsonKey("cid")
	public String cid;
}
