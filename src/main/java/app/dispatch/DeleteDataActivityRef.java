package app.dispatch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompat base of the app's screens: SightBaseActivity adds the action bar, search bar and
 * drawer on top of it, and screens that need only an AppCompat activity (page listeners, dialogs)
 * take this type.
 */
public abstract class DeleteDataActivityRef extends AppCompatActivity {
}
