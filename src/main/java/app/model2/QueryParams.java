package app.model2;

import java.io.Serializable;

/**
 * The UI category of a game-data item: its id, its name, its sub-category and its sort tag.
 */
public final class QueryParams implements Serializable {
    public final Integer categoryId;
    public final String name;
    public final Integer subCategory;
    public final TaggedId tagged;

    public QueryParams(Integer categoryId, String name, Integer subCategory, TaggedId tagged) {
        this.categoryId = categoryId;
        this.name = name;
        this.subCategory = subCategory;
        this.tagged = tagged;
    }
}
