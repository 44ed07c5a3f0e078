/*
 * Matches old and new schedule slots by sid into DiffPair entries held in pairs. Each computeDiff
 * call replaces the previous result, listing new slots in their order first and unmatched old
 * slots after them. A null oldItem marks an added slot and a null newItem a removed one.
 */
package app.model4;

import app.model.ScheduleSnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ItemDiff {
    public final ArrayList pairs = new ArrayList();

    public static final class DiffPair {
        public final ScheduleSnapshot.ScheduleSlot newItem;
        public final ScheduleSnapshot.ScheduleSlot oldItem;

        public DiffPair(ScheduleSnapshot.ScheduleSlot oldItem, ScheduleSnapshot.ScheduleSlot newItem) {
            this.oldItem = oldItem;
            this.newItem = newItem;
        }
    }

    public ItemDiff() {
    }

    public ItemDiff(ArrayList<ScheduleSnapshot.ScheduleSlot> oldSlots, List<ScheduleSnapshot.ScheduleSlot> newSlots) {
        computeDiff(oldSlots, newSlots);
    }

    // Pairs each new slot with the old slot of the same sid; old slots left over are paired with null.
    public final void computeDiff(ArrayList<ScheduleSnapshot.ScheduleSlot> oldSlots, List<ScheduleSnapshot.ScheduleSlot> newSlots) {
        ArrayList arrayList;
        this.pairs.clear();
        int index = 0;
        while (true) {
            arrayList = this.pairs;
            if (index >= newSlots.size()) {
                break;
            }
            Iterator<ScheduleSnapshot.ScheduleSlot> it = oldSlots.iterator();
            ScheduleSnapshot.ScheduleSlot scheduleSlot = null;
            while (true) {
                if (it.hasNext()) {
                    ScheduleSnapshot.ScheduleSlot next = it.next();
                    if (newSlots.get(index).sid.equals(next.sid)) {
                        // Removing the match from the caller's oldSlots keeps it from pairing
                        // twice, so a repeated sid in newSlots gets null. The break follows at
                        // once, so the iterator is not used after the removal, and the caller's
                        // list ends up holding only unmatched slots.
                        oldSlots.remove(next);
                        scheduleSlot = next;
                        break;
                    }
                } else {
                    break;
                }
            }
            arrayList.add(new DiffPair(scheduleSlot, newSlots.get(index)));
            index++;
        }
        // For example, old [A, B, C] and new [B, D] give (B, B), (null, D), (A, null), (C, null).
        if (oldSlots.isEmpty()) {
            return;
        }
        Iterator<ScheduleSnapshot.ScheduleSlot> it2 = oldSlots.iterator();
        while (it2.hasNext()) {
            arrayList.add(new DiffPair(it2.next(), null));
        }
    }
}
