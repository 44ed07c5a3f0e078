/*
 * Pairs a language string with a list of category ids, serialized as "language" and "categories".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 言語とカテゴリの組を格納するためのクラス
 */
public final class LanguageFilter implements Serializable {

	@SerializedName("language")
	public String language;

	@SerializedName("categories")
	public List<Integer> categories;

	/**
	 * Keeps the given list by reference, without copying it.
	 */
	public LanguageFilter(String language, List<Integer> categories) {
		super();
		this.language = language;
		this.categories = categories;
	}

}
