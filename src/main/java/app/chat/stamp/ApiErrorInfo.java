package app.chat.stamp;

import java.io.Serializable;

/**
 * One app error of the master data (SightAppErrorDefine): its name, its code (DefineValue, by
 * which it is also found as its id) and the action its dialog takes on closing (Pattern: retry,
 * home, boot, token, internal, recycle or view).
 */
public final class ApiErrorInfo implements Serializable {
	public final String name;
	public final int code;
	public final String action;

	public ApiErrorInfo( String name, int code, String action )
	{
		this.name=name;
		this.code=code;
		this.action=action;
	}

	public int getId()
	{
		return code;
	}
}
