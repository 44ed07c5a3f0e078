/*
 * Provides the shared screen scaffolding for the app's activities: onCreate builds a custom action
 * bar, applies the stored skin theme, shows a short transparent splash dialog and, while the
 * application has no client height yet, measures display and system bar sizes onto the
 * application. Subclasses set their layout through setContentView or setContentViewWithDrawer,
 * which bind the common views that the show and hide helpers later toggle. The menu callbacks read
 * flags such as hasSearch, drawerReady and customActionViewActive, so subclasses set these before
 * the options menu is prepared. The search bar, custom views and drawer are added to the action
 * bar container or window decor and animated in and out, and many helpers post to the UI thread so
 * background code can call them. onDestroy releases the web helper, cancels still-active tasks and
 * dismisses dialogs.
 */
package com.quanefen.sight.view;

import android.widget.Toast;
import app.listeners.ActionOneClickListener;
import app.listeners.ActionTwoClickListener;
import app.listeners.ActivityResultHandler;
import app.listeners.DeferredRequestRunnable;
import app.listeners.DrawerToggleClickListener;
import app.listeners.OverlayDialogRunnable;
import app.listeners.WebDialog;
import app.listeners.AddressBookBase;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Insets;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.ui.app.Announce;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.Warning;
import com.quanefen.sight.common.util.ResourceUtil;
import com.quanefen.sight.common.util.SettingUtil;
import com.quanefen.sight.common.util.ToastUtil;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import androidx.activity.result.contract.ActivityResultContracts;

import app.dispatch.DeleteDataActivityRef;

import app.image.ErrorDialogs;
import app.image.ScheduleCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import announcement.Announcement;
import app.chat.stamp.SessionInfo;

import app.media.PlaybackQueue;


import app.chat.serial.CoroutineTask;
import app.chat.serial.SightDatabaseHelper;

import activity.tracker.GameDataCache;

import app.ui2.LinkPreviewView;
import app.ui2.OgPreviewLoader;

public abstract class SightBaseActivity extends DeleteDataActivityRef {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Stays null until registerResultCallback assigns the launcher it registers.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = null;
    /**
     * Inflated in onCreate from the actionbar layout and installed as the support action bar's
     * custom view; the title and navigation buttons are looked up inside it.
     */
    public RelativeLayout actionBarLayout;
    /**
     * Looked up by resource name in onCreate; the search bar and custom views are added to and
     * removed from it.
     */
    public FrameLayout actionBarContainer;
    /**
     * Inflated once in onCreate but attached to actionBarContainer only while search is open.
     */
    public LinearLayout searchBar;

    public View progressBar;
    public View contentView;
    public View loadingView;
    public Announce announceView;
    public Warning warningView;

    public LinearLayout titleView;
    public QUANEFENAppIcon closeButton;
    public QUANEFENAppIcon previousButton;

    public ImageView titleCircleImage;
    public ImageView titleNormalImage;

    public TextView titleText;

    public MenuItem actionMenuItem;
    public MenuItem searchMenuItem;

    public View customActionView;
    public String searchHint;
    public SearchView.OnQueryTextListener queryTextListener;
    public String searchQuery;
    /**
     * Value searchQuery is reset to when the search bar closes; empty by default, so a later
     * openSearch then submits nothing.
     */
    public String defaultQuery = "";

    public boolean startupCheckPending = true;

    /**
     * Shown for 500 ms at the end of onCreate; nulled on dismissal so the delayed runnable and
     * onDestroy dismiss it at most once.
     */
    public Dialog splashDialog;
    /**
     * Dismissed and nulled by dismissBlockingDialog and onDestroy.
     */
    public Dialog blockingDialog;

    /**
     * Created lazily by getWebHelper and released in onDestroy.
     */
    public WebDialog webHelper;
    /**
     * Latest preview built by onLinkClick2; its presenter is dismissed before a new preview
     * replaces it.
     */
    public LinkPreviewView linkLoader;

    /**
     * Passed to ErrorDialogs.handleError by both showErrorDialog overloads; showErrorWithCallback
     * takes its own flag instead.
     */
    public boolean showErrors = true;

    public DrawerLayout drawerLayout;
    /**
     * Set by setupDrawerToggle; while false the drawer menu item stays hidden and the menu
     * callbacks return true only for search or a custom action view.
     */
    public boolean drawerReady = false;
    /**
     * Chooses the lock mode in setupDrawerToggle: true unlocks the drawer, false locks it closed.
     */
    public boolean drawerUnlocked = true;

    /**
     * Read when the menu is prepared: when false setupSearchMenu hides the search item and wires
     * no listeners.
     */
    public boolean hasSearch = false;
    /**
     * Combined with hasSearch at the next menu preparation; setSearchVisible also updates the item
     * and bar directly.
     */
    public boolean searchVisible = true;
    /**
     * True from openSearch until the hide animation ends, so openSearch calls in between are
     * ignored.
     */
    public boolean searchOpen = false;
    /**
     * Checked only by SearchIconClickListener; false makes the search icon ignore taps.
     */
    public boolean searchAllowed = true;

    /**
     * Set by setCustomActionView; onPrepareOptionsMenu reads it to show the action item and attach
     * customActionView.
     */
    public boolean customActionViewActive = false;
    /**
     * The action item is shown only when this and customActionViewActive are both true.
     */
    public boolean actionVisible = true;

    /**
     * Tasks in its items list whose job is still active are cancelled and removed in onDestroy.
     */
    public PlaybackQueue taskHolder;
    /**
     * When true, onCreate applies the default style instead of the stored skin.
     */
    public boolean skinApplied = false;

    /**
     * Receives the Intent of an activity result; registerResultCallback hands it to
     * ActivityResultHandler.
     */
    public interface IntentResultCallback {
        void onResult(Intent param1Intent);
    }

    /**
     * Closes the drawer on the end edge (8388613 is Gravity.END), animated when b is true; does
     * nothing before setupDrawerToggle has set drawerLayout.
     */
    public final void closeDrawer(boolean b) {
        if (drawerLayout == null) return;
        drawerLayout.closeDrawer(8388613, b);
    }

    /**
     * Callable from a background thread: the dismissal is posted to the UI thread, and the field
     * is nulled so a second call finds nothing to dismiss.
     */
    public final void dismissBlockingDialog() {
        runOnUiThread(new Runnable() {
            public final void run() {
                Dialog dialog = SightBaseActivity.this.blockingDialog;
                if (dialog == null)
                    return;
                dialog.dismiss();
                SightBaseActivity.this.blockingDialog = null;
            }
        });
    }

    /**
     * Shows exactly one navigation button, close when true and previous when false; both are bound
     * in onCreate, so this needs onCreate to have run.
     */
    public final void setNavButtonsVisible(boolean paramBoolean) {
        this.closeButton.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
        this.previousButton.setVisibility((!paramBoolean) ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the WebDialog on first use and returns that same instance on later calls.
     */
    public final WebDialog getWebHelper() {
        WebDialog webDialog1 = this.webHelper;
        if (webDialog1 != null)
            return webDialog1;
        webDialog1 = new WebDialog(this);
        this.webHelper = webDialog1;
        return this.webHelper;
    }

    /**
     * Inflates without a parent, so the layout root is returned directly; not final, so subclasses
     * can supply the drawer view another way. The result needs R.id.container and R.id.drawer for
     * wrapWithDrawer.
     */
    public DrawerLayout inflateDrawerLayout(int paramInt) {
        return (DrawerLayout)getLayoutInflater().inflate(paramInt, null);
    }

    /**
     * Default back handling finishes with the slide-out transition; subclasses can override it.
     */
    public void onNavigateBack() {
        finishWithTransition();
    }

    /**
     * Only on API 34 and up: registers the close transition (type 1), with R.anim.hold for the
     * screen coming back and paramInt for this one leaving. Older versions get the same effect
     * from overrideTransition after finish().
     */
    public final void overrideEnterAnimation(int paramInt) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            return;
        overrideActivityTransition(1, R.anim.hold, paramInt);
    }

    /**
     * Only on API 34 and up: registers the open transition (type 0), with paramInt animating this
     * activity in while the previous one holds; onCreate passes slide_from_right.
     */
    public final void overrideExitAnimation(int paramInt) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            return;
        overrideActivityTransition(0, paramInt, R.anim.hold);
    }

    /**
     * bindViews must follow super.setContentView because its lookups search the newly set content;
     * the drawer wrap then moves all of it under the drawer_home layout.
     */
    public final void setContentViewWithDrawer(View paramView) {
        super.setContentView(paramView);
        bindViews();
        wrapWithDrawer(R.layout.drawer_home);
    }

    /**
     * Moves the window's current content, action bar included, into the drawer layout's container
     * and makes the drawer layout the decor's child in its place.
     */
    public final void wrapWithDrawer(int layoutId) {
        View drawerView = inflateDrawerLayout(layoutId);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View childAt = decorView.getChildAt(0);
        // The child has to leave the decor first, because adding a view that still has a parent
        // throws IllegalStateException.
        decorView.removeView(childAt);
        ((FrameLayout) drawerView.findViewById(R.id.container)).addView(childAt);
        // Sets the drawer's top padding to the status bar height measured by
        // DisplayMetricsRunnable, keeping its contents below the bar; the other paddings become 0.
        drawerView.findViewById(R.id.drawer).setPadding(0, SightApplication.instance.systemWindowTop, 0, 0);
        decorView.addView(drawerView);
    }

    /**
     * Turns off the action bar's default home-as-up display.
     */
    public final void setNavigationEnabled() {
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
    }

    /**
     * Wraps the intent in a system chooser; if resolveActivity finds nothing to handle it, a long
     * toast replaces startActivity, which would otherwise throw ActivityNotFoundException.
     */
    public final void startChooserIntent(Intent paramIntent) {
        paramIntent = Intent.createChooser(paramIntent, null);
        ComponentName componentName = paramIntent.resolveActivity(getPackageManager());
        if (componentName == null) {
            ToastUtil.showToast(Toast.LENGTH_LONG, getString(R.string.toast_browse_open_invalid));
        } else {
            startActivity(paramIntent);
        }
    }

    /**
     * The transition call must follow finish(); on API 34 and up overrideTransition does nothing
     * and the close transition registered in onCreate applies instead.
     */
    public void finishWithTransition() {
        finish();
        overrideTransition(R.anim.hold, R.anim.slide_to_right);
    }

    /**
     * An Animation alone does not change a view's visibility, so the listener attached after the
     * fade starts sets the view GONE when it ends.
     */
    public void fadeOutLoadingView() {
        if (this.loadingView == null)
            return;
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out);
        this.loadingView.startAnimation(animation);
        animation.setAnimationListener(new LoadingAnimListener(this));
    }

    /**
     * Slides the search bar up and only in onAnimationEnd detaches it and resets the search state,
     * so searchOpen stays true until then.
     */
    public void hideSearchBar(SearchView paramSearchView) {
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_to_top);
        animation.setStartOffset(0L);
        this.searchBar.startAnimation(animation);
        animation.setAnimationListener((Animation.AnimationListener)new Animation.AnimationListener() {
            public final void onAnimationEnd(Animation param1Animation) {
                SightBaseActivity.this.actionBarContainer.removeView((View)SightBaseActivity.this.searchBar);
                // Restores the query to defaultQuery and empties the field without submitting it.
                SightBaseActivity.this.searchQuery = SightBaseActivity.this.defaultQuery;
                paramSearchView.setQuery("", false);
                paramSearchView.clearFocus();
                // Reset last, so openSearch is accepted again only after the bar has been removed.
                SightBaseActivity.this.searchOpen = false;
            }

            public final void onAnimationRepeat(Animation param1Animation) {}

            public final void onAnimationStart(Animation param1Animation) {}
        });
    }

    /**
     * Does nothing when the layout has no warning view.
     */
    public void hideWarning() {
        Warning warning = this.warningView;
        if (warning == null)
            return;
        warning.setVisibility(View.GONE);
    }

    /**
     * Looks up the shared views in the current content; a missing id leaves its field null, which
     * the show and hide helpers check before use.
     */
    public final void bindViews() {
        this.progressBar = findViewById(R.id.progress_bar);
        this.announceView = (Announce) findViewById(R.id.announce);
        this.warningView = (Warning) findViewById(R.id.warning);
        this.contentView = findViewById(R.id.view_content);
        this.loadingView = findViewById(R.id.view_loading);
    }

    /**
     * Ties an optional R.id.search_overlay view to the search text field: focus on the field shows
     * the overlay, and a tap on the overlay clears focus, which hides it again. Without that view
     * nothing is wired.
     */
    public void setupSearchOverlay(SearchView paramSearchView) {
        View view = findViewById(R.id.search_overlay);
        if (view == null)
            return;
        view.setOnClickListener(new SearchClearFocusListener(paramSearchView));
        ((TextView)paramSearchView.findViewById(R.id.search_src_text)).setOnFocusChangeListener(new SearchOverlayFocusListener(view));
    }

    /**
     * Records the flag for later menu preparation and applies it at once to whichever of the
     * search item and the bar already exists.
     */
    public final void setSearchVisible(boolean paramBoolean) {
        this.searchVisible = paramBoolean;
        MenuItem menuItem2 = this.searchMenuItem;
        if (menuItem2 != null)
            menuItem2.setVisible(paramBoolean);
        LinearLayout linearLayout = this.searchBar;
        if (linearLayout == null)
            return;
        int b = (paramBoolean == true) ? View.VISIBLE : View.GONE;
        linearLayout.setVisibility(b);
    }

    /**
     * Needs searchBar from onCreate and a QUANEFENAppIcon as the search item's action view. The
     * item is visible only when hasSearch and searchVisible are both true; hasSearch true with
     * searchVisible false still wires the listeners but hides the item.
     */
    public final void setupSearchMenu(Menu paramMenu) {
        MenuItem menuItem = this.searchMenuItem = paramMenu.findItem(R.id.search);
        menuItem.setVisible(this.hasSearch && this.searchVisible);
        if (!this.hasSearch)
            return;
        QUANEFENAppIcon actionView = (QUANEFENAppIcon) this.searchMenuItem.getActionView();
        actionView.setText(R.string.ICON_app_navi_search);
        SearchManager searchManager = (SearchManager) getSystemService("search");
        SearchView searchView = (SearchView) this.searchBar.findViewById(R.id.search_view);
        String hint = this.searchHint;
        if (hint != null)
            searchView.setQueryHint(hint);
        // Uses this activity's searchable configuration, obtained from the search system service.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this.queryTextListener);
        // The search icon opens the bar through openSearch, and the bar's cancel icon closes it
        // through hideSearchBar.
        actionView.setOnClickListener(new SearchIconClickListener(this, searchView));
        ((QUANEFENAppIcon) this.searchBar.findViewById(R.id.icon_search_cancel)).setOnClickListener(new SearchIconResetListener(this, searchView));
        setupSearchOverlay(searchView);
    }

    /**
     * Binds the drawer by view id, attaches a toggle that slides the content along with the
     * drawer, applies the lock mode and marks the drawer ready for the menu; the drawer layout
     * must contain R.id.container.
     */
    public final void setupDrawerToggle(Activity paramActivity, int paramInt) {
        DrawerLayout drawerLayout1 = (DrawerLayout) findViewById(paramInt);
        this.drawerLayout = drawerLayout1;
        final FrameLayout container = (FrameLayout) drawerLayout1.findViewById(R.id.container);

        DrawerLayout mDrawerLayout = this.drawerLayout;
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(paramActivity, mDrawerLayout, 0, 0) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // Moves the content the opposite way by the drawer's shown width: a 300 px drawer
                // at offset 0.5 shifts the container by -150 px.
                float p = -slideOffset * drawerView.getWidth();
                container.setTranslationX(p);
                // Keeps the drawer drawn above the shifted content, with a layout pass requested
                // for the new order.
                SightBaseActivity.this.drawerLayout.bringChildToFront(drawerView);
                SightBaseActivity.this.drawerLayout.requestLayout();
            }
        };

        // Turn the drawer indicator on, choosing the description by the start drawer's state
        // The description names the next action: close when the drawer is open, open otherwise.
        drawerToggle.setDrawerIndicatorEnabled(true);

        mDrawerLayout.addDrawerListener(drawerToggle);
        DrawerLayout d = this.drawerLayout;
        // LOCK_MODE_UNLOCKED (0) when drawerUnlocked is true, otherwise LOCK_MODE_LOCKED_CLOSED
        // (1).
        if (d != null)
            d.setDrawerLockMode(this.drawerUnlocked ? 0 : 1);

        // Read by the menu callbacks, which show and wire the drawer item only once this is true.
        this.drawerReady = true;
    }

    /**
     * Runs bindViews after every layout-id setContentView so the shared view fields refer to the
     * new layout.
     */
    @Override
    public final void setContentView(int paramInt){
        super.setContentView(paramInt);
        bindViews();
    }

    /**
     * titleText comes from the action bar built in onCreate, so these title setters need onCreate
     * to have run.
     */
    public final void setTitleClickListener(View.OnClickListener paramOnClickListener) {
        this.titleText.setOnClickListener(paramOnClickListener);
    }

    public final void setTitleRes(int paramInt) {
        this.titleText.setText(paramInt);
    }

    public final void setTitleText(String paramString) {
        this.titleText.setText(paramString);
    }

    /**
     * Takes effect at the next onPrepareOptionsMenu, which attaches the view to the action item.
     */
    public final void setCustomActionView(View view) {
        this.customActionView = view;
        this.customActionViewActive = true;
    }

    /**
     * Posts OverlayDialogRunnable to the UI thread with the given code and flag.
     */
    public final void handleResultOnUi(final int requestCode, final boolean enable) {
        runOnUiThread(new OverlayDialogRunnable(this, enable, requestCode));
    }

    /**
     * Stores the flag for future menu preparation and updates the item now if the menu exists;
     * onPrepareOptionsMenu also requires customActionViewActive before showing it.
     */
    public final void setActionItemVisible(boolean paramBoolean) {
        this.actionVisible = paramBoolean;
        MenuItem menuItem2 = this.actionMenuItem;
        if (menuItem2 == null)
            return;
        menuItem2.setVisible(paramBoolean);
    }

    /**
     * Registers a StartActivityForResult launcher whose result goes to ActivityResultHandler
     * together with the callback. AndroidX requires this registration before the activity is
     * started, so a later call throws IllegalStateException.
     */
    public void registerResultCallback(IntentResultCallback paramIntentResultCallback) {
        this.activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(paramIntentResultCallback, 1));
    }

    /**
     * Turns the drawer item's action view into the drawer icon and routes its clicks to
     * DrawerToggleClickListener.
     */
    public void setupDrawerIcon(MenuItem menuItem) {
        QUANEFENAppIcon drawerIcon = (QUANEFENAppIcon) menuItem.getActionView();
        drawerIcon.setText(R.string.ICON_app_navi_drawer);
        drawerIcon.setOnClickListener(new DrawerToggleClickListener(this));
    }

    public void onContentReady() {}

    /**
     * Finds the announcement by numeric id in GameDataCache and binds it with the given strings;
     * does nothing without an announce view.
     */
    public final void showAnnounceById(int paramInt, List<String> paramList) {
        Announce announce = this.announceView;
        if (announce == null)
            return;
        Announcement announcement = GameDataCache.instance.findAnnouncementById(paramInt);
        announce.bindAnnouncement(announcement, paramList);
    }

    /**
     * Same as showAnnounceById, with the announcement found by name.
     */
    public final void showAnnounceByKey(String paramString, List<String> paramList) {
        Announce announce = this.announceView;
        if (announce == null)
            return;
        Announcement announcement = GameDataCache.instance.findAnnouncementByName(paramString);
        announce.bindAnnouncement(announcement, paramList);
    }

    /**
     * Posted to the UI thread: hides the progress bar and shows the content view, the reverse of
     * showLoading2.
     */
    public final void showContent() {
        runOnUiThread(new ShowContentRunnable(this));
    }

    public void showCustomView(View paramView) {
        // Detaching first keeps the add from failing on a view that already has this parent;
        // removeView does nothing if it was not a child.
        this.actionBarContainer.removeView(paramView);
        this.actionBarContainer.addView(paramView);
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_from_top);
        animation.setStartOffset(0L);
        paramView.startAnimation(animation);
    }

    /**
     * The view stays attached during the slide-up and is removed only when the animation ends.
     */
    public void hideCustomView(final View customView) {
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_to_top);
        animation.setStartOffset(0L);
        customView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationEnd(Animation param1Animation) {
                SightBaseActivity.this.actionBarContainer.removeView(customView);
            }

            public final void onAnimationRepeat(Animation param1Animation) {}

            public final void onAnimationStart(Animation param1Animation) {}
        });
    }

    /**
     * Hands the string, map and callback to DeferredRequestRunnable on the UI thread.
     */
    public final void showDataOnUi(String paramString, HashMap paramHashMap, ScheduleCallback paramScheduleCallback) {
        runOnUiThread(new DeferredRequestRunnable(this, paramString, paramHashMap, paramScheduleCallback));
    }

    /**
     * Shows the error through ErrorDialogs on the UI thread with no retry callback; showErrors is
     * read when the runnable runs, not when this is called.
     */
    public final void showErrorDialog(final Throwable t) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SightBaseActivity activity = SightBaseActivity.this;
                ErrorDialogs.handleError(activity, t, null, activity.showErrors);
            }
        });
    }

    /**
     * Same as the one-argument form, but passes retryCallback on to the dialog.
     */
    public void showErrorDialog(final Throwable t, final ScheduleCallback retryCallback) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SightBaseActivity activity = SightBaseActivity.this;
                ErrorDialogs.handleError(activity, t, retryCallback, activity.showErrors);
            }
        });
    }

    /**
     * Uses the caller's flag instead of showErrors; the Boolean is unboxed on the UI thread, so a
     * null suppress throws NullPointerException there.
     */
    public final void showErrorWithCallback(final Throwable t, final ScheduleCallback retryCallback, final Boolean suppress) {
        runOnUiThread(new Runnable() {
            public final void run() {
                ErrorDialogs.handleError(SightBaseActivity.this, t, retryCallback, suppress.booleanValue());
            }
        });
    }

    /**
     * Posted to the UI thread: shows the progress bar and hides the content view, skipping either
     * one that is missing.
     */
    public final void showLoading2() {
        runOnUiThread(new Runnable() {
            public final void run() {
                View view = SightBaseActivity.this.progressBar;
                if (view != null)
                    view.setVisibility(View.VISIBLE);
                view = SightBaseActivity.this.contentView;

                if (view == null) {
                    return;
                }

                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows paramString through ErrorDialogs.showErrorDialog on the UI thread, with a null third
     * argument and the given callback.
     */
    public final void showMessageOnUi(final String paramString, final ScheduleCallback paramScheduleCallback) {
        runOnUiThread(new Runnable() {
            public final void run() {
                ErrorDialogs.showErrorDialog(SightBaseActivity.this, paramString, null, paramScheduleCallback);
            }
        });
    }

    /**
     * Order matters: transitions are registered first, then a start outside the splash flow is
     * redirected, the theme is set before the action bar is obtained, and the custom bar and
     * splash dialog are built last.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        overrideExitAnimation(R.anim.slide_from_right);
        overrideEnterAnimation(R.anim.slide_to_right);
        SightApplication updateApp = (SightApplication) getApplicationContext();
        // The activity the application last tracked through its lifecycle callbacks; when it is
        // null neither branch below runs and the ready flag is left unchanged.
        Activity activity = updateApp.activityLifecycleCallbacks.currentActivity;
        // Two cases: a tracked activity other than SplashActivity while the app is not ready
        // triggers the restart below, and a tracked SplashActivity marks the app ready.
        if (activity != null && !(activity instanceof SplashActivity)) {
            // Not started through the splash screen: restart from it
            if (!((SightApplication)getApplicationContext()).ready) {
                // Closes the database helpers before the task is cleared and rebuilt from
                // SplashActivity.
                SightDatabaseHelper.closeAll();
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.setAction("android.intent.action.MAIN");
                // NEW_TASK with CLEAR_TASK discards the whole current task, so SplashActivity
                // starts alone in a fresh one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // finish() does not return from onCreate; the rest of the setup below still runs
                // on this finishing instance.
                finish();
            }
        } else if (activity != null) {
            ((SightApplication)getApplicationContext()).ready = true;
        }
        if (!this.skinApplied) {
            // The stored skin name picks the style named by appending _App; an empty setting falls
            // back to Param00, giving Param00_App.
            String str = SettingUtil.getString2("app_skin");
            if (str.isEmpty()){
                str = "Param00";
            }
            int i = ResourceUtil.ResourceHelper.getResourceId("style", str.concat("_App"));
            // -1 means no such style exists, and the current theme is kept.
            if (i != -1) {
                setTheme(i);
            }
        } else {
            setTheme(ResourceUtil.ResourceHelper.getResourceId("style", "Param00_App"));
        }
        // Measures display sizes only while the application has no client height; posting to the
        // content view defers the work until after onCreate returns.
        if (SightApplication.instance.clientHeight == 0)
            findViewById(android.R.id.content).post(new DisplayMetricsRunnable(this));

        // Turns on DISPLAY_SHOW_CUSTOM (16) and turns off DISPLAY_SHOW_TITLE (8), so only the
        // custom bar set below is displayed.
        getSupportActionBar().setDisplayOptions(16, 16);
        getSupportActionBar().setDisplayOptions(0, 8);

        // Inflated without a parent; it gains one when set as the action bar's custom view.
        this.actionBarLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.actionbar, null);
        this.previousButton = (QUANEFENAppIcon) this.actionBarLayout.findViewById(R.id.btn_previous);
        this.previousButton.setOnClickListener(new ActionOneClickListener(this));

        this.closeButton = (QUANEFENAppIcon) this.actionBarLayout.findViewById(R.id.btn_close);
        this.closeButton.setOnClickListener(new ActionTwoClickListener(this));

        this.titleView = (LinearLayout) this.actionBarLayout.findViewById(R.id.view_title);
        this.titleNormalImage = (ImageView) this.actionBarLayout.findViewById(R.id.img_title_normal);
        this.titleCircleImage = (ImageView) this.actionBarLayout.findViewById(R.id.img_title_circle);
        this.titleText = (TextView) this.actionBarLayout.findViewById(R.id.txt_title);
        // Looked up by name because the id belongs to the AppCompat decor rather than this app's
        // layouts; null if the decor has no such view.
        this.actionBarContainer = (FrameLayout) findViewById(
                getResources().getIdentifier("action_bar_container", "id", getPackageName()));
        this.searchBar = (LinearLayout) getLayoutInflater().inflate(R.layout.searchbar, null);
        getSupportActionBar().setCustomView(this.actionBarLayout);

        // Zero the toolbar's inset values
        Toolbar toolbar = (Toolbar) this.actionBarLayout.getParent();
        // The custom view's parent is the Toolbar only after setCustomView, so this must follow
        // it; zero insets let the custom bar span the full width.
        toolbar.setContentInsetsAbsolute(0, 0);

        this.splashDialog = new Dialog(this);
        // FEATURE_NO_TITLE (1), which has to be requested before the dialog is shown.
        this.splashDialog.getWindow().requestFeature(1);

        // No dimming and a transparent background leave the dialog with nothing visible; being
        // non-cancelable, back cannot dismiss it.
        this.splashDialog.getWindow().setDimAmount(0.0F);
        this.splashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.splashDialog.setCancelable(false);
        this.splashDialog.show();
        // Dismisses the splash dialog after 500 ms on the main thread; if onDestroy already
        // dismissed and nulled it, the runnable just returns.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                Dialog dialog = SightBaseActivity.this.splashDialog;
                if (dialog == null)
                    return;
                dialog.dismiss();
                SightBaseActivity.this.splashDialog = null;
            }
        }, 500L);
    }

    /**
     * Tears down in order: the web helper and its WebView, the still-active tasks, then both
     * dialogs, each nulled after dismissal.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WebDialog webHelper1 = this.webHelper;
        if (webHelper1 != null) {
            // release() runs before the WebView's child views are removed and the WebView is
            // destroyed.
            webHelper1.release();
            WebView webView = webHelper1.webView;
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
        }
        PlaybackQueue playbackQueue = this.taskHolder;
        if (playbackQueue != null){
            List<CoroutineTask> list = (List) playbackQueue.items;
            if (list != null && !list.isEmpty())
            {
                // Iterator.remove lets cancelled tasks leave the list mid-loop without
                // ConcurrentModificationException; tasks without a job or with a finished job stay
                // in the list.
                Iterator<CoroutineTask> iterator = list.iterator();
                while (iterator.hasNext()) {
                    CoroutineTask coroutineTask = iterator.next();
                    Job activePanel = coroutineTask.job;
                    // Only tasks that are still active are cancelled and dropped
                    if (activePanel == null || !activePanel.isActive())
                        continue;
                    // Both the task's scope and its job are cancelled, with null as the
                    // cancellation cause.
                    CoroutineScope coroutineData = coroutineTask.scope;
                    if (coroutineData != null)
                        CoroutineScopeKt.cancel(coroutineData, null);
                    Job loadingPanel = coroutineTask.job;
                    if (loadingPanel != null)
                        loadingPanel.cancel(null);

                    iterator.remove();
                }
            }
        }
        Dialog dialog = this.splashDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.splashDialog = null;
        }
        dialog = this.blockingDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.blockingDialog = null;
        }
    }

    /**
     * Returning false keeps the menu from being displayed, which happens when no custom action,
     * search or drawer is set up.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.options_menu, paramMenu);
        return (this.customActionViewActive || this.hasSearch || this.drawerReady);
    }

    /**
     * Rebuilds item visibility from the flags each time the menu is prepared; the drawer item must
     * exist in options_menu because it is used without a null check.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu paramMenu) {
        super.onPrepareOptionsMenu(paramMenu);
        this.actionMenuItem = paramMenu.findItem(R.id.action);
        MenuItem menuItem = this.actionMenuItem;
        if (menuItem != null) {
            boolean bool;
            // For example, customActionViewActive true with actionVisible false still attaches the
            // view but hides the item.
            if (this.customActionViewActive && this.actionVisible) {
                bool = true;
            } else {
                bool = false;
            }
            menuItem.setVisible(bool);
            if (this.customActionViewActive)
                this.actionMenuItem.setActionView(this.customActionView);
        }
        setupSearchMenu(paramMenu);
        setupSearchMenu(paramMenu);
        menuItem = paramMenu.findItem(R.id.drawer);

        menuItem.setVisible(this.drawerReady);
        if (drawerReady)
            setupDrawerIcon(menuItem);
        return (this.customActionViewActive || this.hasSearch || drawerReady);
    }

    /**
     * Only below API 34; newer versions rely on the overrideActivityTransition calls in
     * overrideEnterAnimation and overrideExitAnimation.
     */
    public final void overrideTransition(int enter, int exit) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            return;
        overridePendingTransition(enter, exit);
    }

    /**
     * Below API 34 only: pairs the given enter animation with R.anim.hold for the outgoing screen.
     */
    public final void overrideBackTransition(int enter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            return;
        overridePendingTransition(enter, R.anim.hold);
    }

    /**
     * true posts OverlayDialogRunnable with code -1; false dismisses blockingDialog.
     */
    public void setLoadingOverlayVisible(boolean visible) {
        if (visible) handleResultOnUi(-1, visible);
        else dismissBlockingDialog();
    }

    /**
     * Opens a URL either through a system chooser or an in-app preview, depending on whether it
     * matches the portal host pattern and on the setting for that kind of link.
     */
    public void onLinkClick2(String url)
    {
        String regex = "^http(s)?://((.*)\\.)?game-portal.example(/(.*))?$";
        // The pattern is anchored at both ends, so find() needs the whole URL to match, with
        // subdomains and path optional.
        boolean match = Pattern.compile(regex).matcher(url).find();
        boolean enable;
        // Matching URLs use internal_link_setting and all others external_link_setting, both
        // defaulting to true.
        if (match)
            enable = SettingUtil.getBoolean2("internal_link_setting", true);
        else
            enable = SettingUtil.getBoolean2("external_link_setting", true);

        // With the setting off, the link goes to another app through the chooser and no preview is
        // created.
        if (!enable)
        {
            startChooserIntent(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return;
        }

        // Dismisses a preview still on screen, so an old presenter does not stay up beneath the
        // new one.
        if (linkLoader != null)
        {
            if (linkLoader.presenter != null && linkLoader.presenter.isShowing() == true)
                linkLoader.presenter.dismiss();
        }

        // The cast requires subclasses that call this to extend AddressBookBase.
        final LinkPreviewView linkObject = new LinkPreviewView((AddressBookBase) this, url, match);
        // Stored before the presenter check, so a preview without a presenter still replaces the
        // old reference.
        linkLoader = linkObject;

        // Without a presenter nothing is shown and no preview load starts.
        if (linkObject.presenter == null)
            return;

        linkObject.presenter.show();
        // The presenter is already visible when OgPreviewLoader starts through a CoroutineTask.
        new CoroutineTask<>( new OgPreviewLoader(linkObject)).execute();
    }

    public void openSearch(SearchView searchView) {
        // Guarded by searchOpen so repeated taps neither add the bar twice nor restart its
        // animation.
        if (this.searchOpen) {
            return;
        }

        this.searchOpen = true;

        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);

        // Removing first keeps the add valid even if the bar is still attached.
        actionBarContainer.removeView(searchBar);
        actionBarContainer.addView(searchBar);

        Animation slideDownAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_from_top);
        slideDownAnim.setStartOffset(0);
        searchBar.startAnimation(slideDownAnim);

        // A saved query is re-entered and submitted, so the query listener runs its submit
        // handling again; with none, the bar opens empty.
        if (searchQuery == null || searchQuery.isEmpty()) {
            return;
        }

        searchView.setQuery(searchQuery, true);
    }

    /**
     * Shorthand for showWarningWithDetails without details.
     */
    public void showWarning(String text, View.OnClickListener listener) {
        showWarningWithDetails(text, null, listener);
    }

    /**
     * text serves as a lookup key: only the SessionInfo found for it in GameDataCache reaches the
     * warning view, and nothing is shown if the view or the item is missing.
     */
    public void showWarningWithDetails(String text, Map<String, List<String>> details, View.OnClickListener listener) {
        if (warningView == null) {
            return;
        }
        SessionInfo session = GameDataCache.instance.findLinkedItem(text);
        if (session == null) {
            return;
        }
        warningView.showWarning(session, details, listener);

        warningView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading view once its fade-out ends; keeps the activity for that purpose.
     */
    public static class LoadingAnimListener implements Animation.AnimationListener {
        private final SightBaseActivity activity;

        public LoadingAnimListener(SightBaseActivity parent) {
            this.activity = parent;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // Setting GONE makes the fade permanent and frees the view's layout space.
            activity.loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    /**
     * Opens search unless the activity has turned it off through searchAllowed.
     */
    public static class SearchIconClickListener implements View.OnClickListener {
        private final SightBaseActivity activity;
        private final SearchView searchView;

        public SearchIconClickListener(SightBaseActivity activity, SearchView searchView) {
            this.activity = activity;
            this.searchView = searchView;
        }

        @Override
        public final void onClick(View view) {
            if (!activity.searchAllowed)
                return;

            activity.openSearch(searchView);
        }
    }

    /**
     * Closes the search bar with its slide-up, which also resets the query.
     */
    public static class SearchIconResetListener implements View.OnClickListener {
        private final SightBaseActivity activity;
        private final SearchView searchView;

        public SearchIconResetListener(SightBaseActivity activity, SearchView searchView) {
            this.activity = activity;
            this.searchView = searchView;
        }

        @Override
        public final void onClick(View view) {
            activity.hideSearchBar(searchView);
        }

    }

    /**
     * Measures the display once: its full size, the status and navigation bar heights, and the
     * height left between them, kept on the application.
     */
    public static class DisplayMetricsRunnable implements Runnable {
        private final SightBaseActivity activity;

        public DisplayMetricsRunnable(SightBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            SightApplication app = SightApplication.instance;
            // Before API 30, getRealMetrics includes the system bars, and the bar heights come
            // from the platform dimen resources; a missing resource leaves the earlier value in
            // place.
            WindowManager wm = (WindowManager) activity.getSystemService("window");
            app.displayMetrics = app.getResources().getDisplayMetrics();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                DisplayMetrics realMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(realMetrics);
                app.displayWidth = realMetrics.widthPixels;
                app.displayHeight = realMetrics.heightPixels;
                int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (statusBarId > 0) {
                    app.systemWindowTop = activity.getResources().getDimensionPixelSize(statusBarId);
                }
                int navBarId = app.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (navBarId > 0) {
                    app.systemWindowBottom = app.getResources().getDimensionPixelSize(navBarId);
                }
            } else {
                WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
                app.displayWidth = windowMetrics.getBounds().width();
                app.displayHeight = windowMetrics.getBounds().height();
                // getInsetsIgnoringVisibility counts the system bars even while they are hidden,
                // so the result does not depend on the current system UI state.
                Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                app.systemWindowTop = insets.top;
                app.systemWindowBottom = insets.bottom;
            }
            // Height between the bars, e.g. 2400 - 80 - 120 = 2200 px; once it is non-zero,
            // onCreate skips measuring again.
            app.clientHeight = app.displayHeight - app.systemWindowTop - app.systemWindowBottom;
            // The same sizes under the names Home reads them by: its grid's cells
            // (HomeMenuLayout: width, height between the bars) and its insets (HomeListener).
            app.retryCount = app.displayWidth;
            app.cacheHits = app.clientHeight;
            app.errorCount = app.systemWindowTop;
            app.syncCount = app.systemWindowBottom;
        }
    }

    /**
     * Hides the progress bar and then shows the content view; posted by showContent.
     */
    private static class ShowContentRunnable implements Runnable {
        private final SightBaseActivity activity;

        public ShowContentRunnable(SightBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            View progressView = activity.progressBar;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }

            View contentView = activity.contentView;
            if (contentView == null) {
                return;
            }
            contentView.setVisibility(View.VISIBLE);
        }
    }

}
