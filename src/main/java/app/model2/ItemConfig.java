/*
 * Holds one item row as mostly public, nullable boxed fields, filled by one of three constructors
 * and read through getters named after the item columns. The two long constructors map their
 * parameters onto fields by position, not by parameter name; for example, the first stores origin
 * in index and rowHeight in width. A caller must therefore pass values in the order the getters
 * expect. The short constructor fills only id, groupId, loader and title. Boolean getters treat
 * null as false, while Integer getters can return null.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ItemConfig implements Serializable {
    /**
     * Set only by the second long constructor, from its title parameter; getReading returns it.
     */
    public String description;

    public final Integer id;
    public final Integer groupId;
    public final String title;
    public Integer index;
    public ItemCategoryInfo source;
    public Integer level;
    /**
     * Set only by the four-argument constructor; no getter here reads it.
     */
    public ResourceEntry loader;

    public Integer rank;
    public Integer count;
    public Integer offsetX;
    public Integer offsetY;
    public Integer width;
    public Integer height;

    public Integer depth;
    public Integer weight;
    /**
     * Both long constructors fill this from their last argument; no getter here reads it.
     */
    public Integer total;

    /**
     * These flags back isRare, isEx, isDisposable and getCanDye in the order enabled, visible,
     * locked, hidden, which differs from their declaration order.
     */
    public Boolean visible;
    public Boolean enabled;
    public Boolean locked;
    public Boolean hidden;

    public RankedRecord detail;

    public Integer minValue;
    public Integer maxValue;
    public Integer stepValue;
    public Integer offsetValue;
    public Integer limitValue;

    /**
     * No getter here reads range.
     */
    public PairLists range;

    /**
     * Stores parameters by position. origin goes to index, selectedId to rank and index to count.
     * width and height go to offsetX and offsetY, rowHeight and scrollOffset to width and height,
     * and color and alpha to depth and weight. Each Boolean shifts one field on, so autoScroll
     * lands in enabled and locked in hidden. description stays null.
     */
    public ItemConfig(Integer id, Integer groupId, Integer origin, ItemCategoryInfo source, Integer level, String title,
                      Integer selectedId, Integer index, RankedRecord detail,
                      Integer width, Integer height, Integer rowHeight, Integer scrollOffset, Integer color, Integer alpha,
                      Boolean autoScroll, Boolean enabled, Boolean visible, Boolean locked, Integer padding,
                      Integer margin, Integer gravity, Integer colorB, Integer colorC, PairLists colors,
                      Integer total
    ) {
        this.id = id;
        this.groupId = groupId;
        this.source = source;
        this.index = origin;
        this.level = level;
        this.title = title;
        this.rank = selectedId;
        this.count = index;
        this.detail = detail;
        this.offsetX = width;
        this.offsetY = height;
        this.width = rowHeight;
        this.height = scrollOffset;
        this.depth = color;
        this.weight = alpha;
        this.enabled = autoScroll;
        this.visible = enabled;
        this.locked = visible;
        this.hidden = locked;
        this.minValue = padding;
        this.maxValue = margin;
        this.stepValue = gravity;
        this.offsetValue = colorB;
        this.limitValue = colorC;
        this.range = colors;
        this.total = total;
    }

    /**
     * Also stores by position. selectedId goes to index, origin to level, total to rank and
     * durationMs to count. Unlike the first constructor, it sets title from tag and description
     * from title. enabled and visible keep their namesake fields, while autoScroll goes to locked
     * and locked to hidden.
     */
    public ItemConfig(Integer id, Integer groupId, Integer selectedId, ItemCategoryInfo source, Integer origin, String tag,
                      String title, Integer total, Integer durationMs, RankedRecord detail,
                      Integer saturation, Integer brightness, Integer temperature, Integer tint, Integer scrollOffset, Integer playbackSpeed,
                      Boolean enabled, Boolean visible, Boolean autoScroll, Boolean locked, Integer saturationThreshold,
                      Integer highlightThreshold, Integer shadowThreshold, Integer temperatureThreshold, Integer tintThreshold, PairLists range,
                      Integer total2
    ) {
        this.id = id;
        this.groupId = groupId;
        this.source = source;
        this.index = selectedId;
        this.level = origin;
        this.title = tag;
        this.description = title;
        this.rank = total;
        this.count = durationMs;
        this.detail = detail;
        this.offsetX = saturation;
        this.offsetY = brightness;
        this.width = temperature;
        this.height = tint;
        this.depth = scrollOffset;
        this.weight = playbackSpeed;
        this.enabled = enabled;
        this.visible = visible;
        this.locked = autoScroll;
        this.hidden = locked;
        this.minValue = saturationThreshold;
        this.maxValue = highlightThreshold;
        this.stepValue = shadowThreshold;
        this.offsetValue = temperatureThreshold;
        this.limitValue = tintThreshold;
        this.range = range;
        this.total = total2;
    }

    /**
     * Leaves every other field null, so the flag getters return false and the Integer getters
     * other than getKey and getCategory return null.
     */
    public ItemConfig(Integer id, Integer groupId, ResourceEntry loader, String name) {
        this.id = id;
        this.groupId = groupId;
        this.loader = loader;
        this.title = name;
    }

    // Names of the Item table's columns for the fields the constructors fill from them.
    public Integer getKey() {
        return id;
    }

    public Integer getCategory() {
        return groupId;
    }

    // CategoryArg: for a dye item, the key of its stain.
    public Integer getCategoryArg() {
        // Backed by index, which the first constructor fills from origin and the second from
        // selectedId.
        return index;
    }

    public String getName() {
        return title;
    }

    public ItemCategoryInfo getUiCategory() {
        return source;
    }

    public Integer getItemLevel() {
        // Item level is read from rank and equip level from count, not from the level field.
        return rank;
    }

    public Integer getEquipLevel() {
        return count;
    }

    public RankedRecord getEquipInfo() {
        return detail;
    }

    /**
     * Both this and getMaxStack read weight, so they always return the same value.
     */
    public Integer getStackSize() {
        return weight;
    }

    public Integer getMaxStack() {
        return weight;
    }

    public boolean isRare() {
        // Boolean.TRUE.equals treats a null flag as false instead of throwing on unboxing.
        return Boolean.TRUE.equals(enabled);
    }

    public boolean isEx() {
        return Boolean.TRUE.equals(visible);
    }

    public boolean isDisposable() {
        return Boolean.TRUE.equals(locked);
    }

    public boolean getCanDye() {
        return Boolean.TRUE.equals(hidden);
    }

    public Integer getSellPrice() {
        return minValue;
    }

    public Integer getStain() {
        return maxValue;
    }

    public Integer getMateriaSockets() {
        return limitValue;
    }

    // SearchCategory: 0 when the item cannot be put on the market board.
    public Integer getTradable() {
        // Backed by level, filled from the level parameter in the first constructor and from
        // origin in the second.
        return level;
    }

    // HQ: 0 when an HQ copy of the item cannot be put on the market board.
    public Integer getHqTradable() {
        // getHqTradable and getHqFlag both read stepValue, so they cannot differ.
        return stepValue;
    }

    // HQ and Masterpiece: 1 when the item exists as HQ or as a collectable.
    public Integer getHqFlag() {
        return stepValue;
    }

    public Integer getMasterpieceFlag() {
        return offsetValue;
    }

    // Reading_ja: only Japanese rows carry it.
    public String getReading() {
        return description;
    }

    /**
     * The constructor keeps the given ArrayList references without copying, so later changes the
     * caller makes through them show here.
     */
    public static final class PairLists implements Serializable {

        public final List<IntegerPair> primary;
        public final List<IntegerPair> secondary;

        public PairLists(ArrayList primary, ArrayList secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }
}
