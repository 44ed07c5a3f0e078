package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Version of the item database pages, as their version endpoint answers it; saved under
 * "lodestone_version" and added to the item image and page URLs.
 */
public final class LodestoneVersion implements Serializable {

	@SerializedName("version")
	public long version;
}
