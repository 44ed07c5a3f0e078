package app.model2;

import java.io.Serializable;

/**
 * The UI category of a game-data item (ItemUICategory): its key, the kind it belongs to, its name,
 * its priority and its font icon (string ICON_<icon>).
 */
public final class ItemCategoryInfo implements Serializable {
    public final Integer categoryId;
    public final TaggedId kind;
    public final String name;
    public final Integer priority;
    public final String icon;

    public ItemCategoryInfo(Integer categoryId, TaggedId kind, String name, Integer priority, String icon) {
        this.categoryId = categoryId;
        this.kind = kind;
        this.name = name;
        this.priority = priority;
        this.icon = icon;
    }

    public Integer getKey() {
        return categoryId;
    }

    public Integer getId() {
        return categoryId;
    }

    public TaggedId getTagged() {
        return kind;
    }

    public Integer getSubCategory() {
        return priority;
    }

    public String getIconKey() {
        return icon;
    }
}
