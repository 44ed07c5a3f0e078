/*
 * Forwards each click to CharacterActions.CharacterActionsHandler.handle with the stored
 * character. The action code picks a switch branch, and action 0 and every other value end in the
 * same handle call.
 */
package app.ui.adapter;

import android.view.View;

import app.dto.AddressBookCharacterDto;
import app.ui.CharacterActions;
import app.ui.ScheduleDetailFragment;

public final class ActionClickListener3 implements View.OnClickListener {
    public final AddressBookCharacterDto target;
    public final int action;

    /**
     * The action is stored as given: 0 selects the first branch and any other value the default
     * branch.
     */
    public ActionClickListener3(AddressBookCharacterDto target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                int characterActionsValue = CharacterActions.state;
                CharacterActions.CharacterActionsHandler.handle(target);
            }
            default -> {
                int initialValue = ScheduleDetailFragment.ZERO;
                int characterActionsValue = CharacterActions.state;
                CharacterActions.CharacterActionsHandler.handle(target);
            }
        }
    }
}
