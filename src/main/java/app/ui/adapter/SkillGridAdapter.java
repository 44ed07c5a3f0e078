/*
 * Lays out a character's classes and jobs as a grid of icon and level cells. rebuildGrid sizes the
 * grid from the largest row and column in the cached job list, resolves each slot to one SkillCell
 * holding the job to show and the character's level for it, replaces items and notifies the
 * GridView; getView then renders each cell. Until rebuildGrid runs, items is empty and the grid
 * shows nothing. A slot can hold a base entry, whose id equals its baseId, and an advanced entry,
 * whose id differs.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import activity.tracker.GameDataCache;
import app.model2.JobInfo;
import app.model.CharacterInfo;
import java.util.function.Predicate;

import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SkillGridAdapter extends BaseAdapter {
    public final Context context;
    public final GridView gridView;
    public ArrayList items;
    public final List<JobInfo> skills;

    public SkillGridAdapter(Context context, GridView gridView) {
        this.context = context;
        this.gridView = gridView;
        this.items = new ArrayList<>();
        this.skills = GameDataCache.instance.getDetailList();
    }

    /**
     * Sizes are one past the highest index: jobs at (row 0, column 0), (0, 2) and (1, 1) give 3
     * columns and 2 rows, so 6 cells are built row by row in GridView's fill order. An empty job
     * list gives 0 columns and no cells.
     */
    public final void rebuildGrid(CharacterInfo.Character character) {
        List<JobInfo> skills = this.skills;
        int columnCount = 0;
        int rowCount = 0;
        for (JobInfo job : skills) {
            if (job.column + 1 > columnCount) {
                columnCount = job.column + 1;
            }
            if (job.row + 1 > rowCount) {
                rowCount = job.row + 1;
            }
        }

        this.gridView.setNumColumns(columnCount);
        ArrayList cells = new ArrayList<>();

        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                // Each stream keeps only the first match in list order, so a second entry with the
                // same slot and role is ignored.
                JobInfo baseJob = (JobInfo) skills.stream().filter(new SlotMatcher(row, column)).findFirst().orElse(null);
                JobInfo advancedJob = (JobInfo) skills.stream().filter(new SlotMismatchMatcher(row, column)).findFirst().orElse(null);
                if (baseJob == null && advancedJob == null) {
                    // Empty slots still take a cell so later cells keep their grid position;
                    // getView hides them.
                    cells.add(new SkillCell(null, null));
                    continue;
                }

                // A slot holding only the advanced job takes its level from the job it is based on
                // once the job stone is owned
                JobInfo levelJob = baseJob;
                if (advancedJob != null && baseJob == null) {
                    List<String> jobStone = character.jobStone;
                    // Without the stone, levelJob stays null and the skill is matched on the
                    // advanced job's own key below.
                    if (jobStone != null && jobStone.contains(advancedJob.key)) {
                        Iterator iterator = skills.iterator();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                JobInfo job = (JobInfo) iterator.next();
                                if (job.id.equals(advancedJob.baseId)) {
                                    levelJob = job;
                                    break;
                                }
                            }
                        }
                    }
                }

                CharacterInfo.Skill skill = null;
                Iterator skillIterator = character.skills != null ? character.skills.iterator() : null;
                if (skillIterator != null) {
                    while (skillIterator.hasNext()) {
                        CharacterInfo.Skill candidate = (CharacterInfo.Skill) skillIterator.next();
                        // When both entries share the slot, levelJob is the base entry, so the
                        // level comes from the base job's key even when the advanced icon is
                        // shown.
                        JobInfo keyJob = levelJob != null ? levelJob : advancedJob;
                        if (candidate.code.equals(keyJob.key)) {
                            skill = candidate;
                            break;
                        }
                    }
                }

                // The advanced job is shown instead of the base job once its job stone is owned
                JobInfo shownJob = baseJob;
                if (baseJob == null) {
                    shownJob = advancedJob;
                } else if (advancedJob != null) {
                    List<String> jobStone = character.jobStone;
                    if (jobStone != null && jobStone.contains(advancedJob.key)) {
                        shownJob = advancedJob;
                    }
                }

                // A missing skill gives level 0, shown later as a dash; a cell with a job
                // therefore never has a null level.
                cells.add(new SkillCell(shownJob, Integer.valueOf(skill == null ? 0 : skill.level)));
            }
        }

        this.items = cells;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, so the branches below reset visibility, since a
        // recycled view may have been hidden for an empty cell.
        SkillCell cell = (SkillCell) this.getItem(position);
        Context ctx = this.context;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.column_skill, parent, false);
        }

        View viewLayout = (LinearLayout) view.findViewById(R.id.column_skill);
        JobInfo skill = cell.skill;
        if (skill == null) {
            // INVISIBLE rather than GONE keeps the cell's space so the grid does not shift.
            viewLayout.setVisibility(View.INVISIBLE);
            return view;
        }

        ImageView iconView = (ImageView) view.findViewById(R.id.icon_class_job);
        String iconName = skill.iconName;
        if (iconName == null) {
            iconView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setImageResource(ResourceUtil.getAttrResourceId(ctx, iconName));
            iconView.setVisibility(View.VISIBLE);
        }

        TextView levelView = (TextView) view.findViewById(R.id.txt_level);
        Integer level = cell.level;
        levelView.setText(level != 0 ? String.valueOf(level) : "-");

        // Cap checks compare the level with the number the cache returns for each cap name; a BLUE
        // entry below its own cap still falls through to the general cap check.
        if (level == 0) {
            levelView.setTextColor(ResourceUtil.getColorResource(ctx, "ThemeWhitePer20Color"));
        } else {
            GameDataCache cache = GameDataCache.instance;
            // Blue Mage has its own level cap
            if (Objects.equals(skill.key, "BLUE")
                    && level == cache.getGameIdByName("CLASSJOB_LEVEL_CAP_BLU")) {
                levelView.setTextColor(ResourceUtil.getColorResource(ctx, "CharacterDetailsSkillTxtLevelCapColor"));
            } else if (level == cache.getGameIdByName("CLASSJOB_LEVEL_CAP")) {
                levelView.setTextColor(ResourceUtil.getColorResource(ctx, "CharacterDetailsSkillTxtLevelCapColor"));
            } else {
                levelView.setTextColor(ResourceUtil.getColorResource(ctx, "ThemeWhiteColor"));
            }
        }

        viewLayout.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Selects the base entry at one slot. An entry at row 1, column 2 with id and baseId both X
     * matches SlotMatcher(1, 2) and never SlotMismatchMatcher(1, 2).
     */
    public static final class SlotMatcher implements Predicate {
        public final int row;
        public final int column;

        public SlotMatcher(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public final boolean test(Object o) {
            JobInfo job = (JobInfo) o;
            if (!job.row.equals(row)) {
                return false;
            }
            Integer columnValue = column;
            if (!job.column.equals(columnValue)) {
                return false;
            }
            return job.id.equals(job.baseId);
        }
    }

    /**
     * Same position tests as SlotMatcher with the id test inverted, so it selects the advanced
     * entry.
     */
    public static final class SlotMismatchMatcher implements Predicate {
        public final int row;
        public final int column;

        public SlotMismatchMatcher(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public final boolean test(Object o) {
            JobInfo job = (JobInfo) o;
            if (!job.row.equals(row)) {
                return false;
            }
            Integer columnValue = column;
            if (!job.column.equals(columnValue)) {
                return false;
            }
            return !job.id.equals(job.baseId);
        }
    }

    /**
     * skill is null only for an empty slot, and then level is null too.
     */
    public static final class SkillCell {
        public final JobInfo skill;
        public final Integer level;

        public SkillCell(JobInfo skill, Integer level) {
            this.skill = skill;
            this.level = level;
        }
    }
}
