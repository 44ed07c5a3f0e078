package app.model2;

import java.io.Serializable;

/**
 * One class or job of the game master (ClassJob with its role). mainClass (also baseId) is the class
 * a job grows from; a base class has its own key there. column and row place it on the character
 * detail grid, scheduleX and scheduleY on the schedule grid. icon is the font glyph's name (SightFontIcon),
 * iconName the theme attribute of its image (SightImage).
 */
public final class JobInfo implements Serializable {
    public final Integer id;
    public final String key;
    public final Integer mainClass;
    public final Integer baseId;
    public final IdLabel role;
    public final String name;
    public final String abbreviation;
    public final String icon;
    public final String iconName;
    public final Integer column;
    public final Integer row;
    public final Integer scheduleX;
    public final Integer scheduleY;

    /** A blank cell of the job grid: no id, so the grid hides it (id 0 is the master's unspecified job). */
    public JobInfo() {
        this(null, null, null, null, null, null, null, null, null, null, null, null);
    }

    public JobInfo(Integer id, String key, Integer mainClass, IdLabel role, String name, String abbreviation,
                   String icon, String iconName, Integer column, Integer row, Integer scheduleX, Integer scheduleY) {
        this.id = id;
        this.key = key;
        this.mainClass = mainClass;
        this.baseId = mainClass;
        this.role = role;
        this.name = name;
        this.abbreviation = abbreviation;
        this.icon = icon;
        this.iconName = iconName;
        this.column = column;
        this.row = row;
        this.scheduleX = scheduleX;
        this.scheduleY = scheduleY;
    }

    public Integer getJobId() {
        return id;
    }

    // The name is read in the app's language, so for Japanese it is the Japanese name.
    public String getNameJa() {
        return name;
    }
}
