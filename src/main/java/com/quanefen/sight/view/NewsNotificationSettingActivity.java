/*
 * Shows and edits news notification settings: a language picked from a dialog list, plus five
 * on/off switches. onCreate builds the language options, wires the dialog and switch listeners,
 * then fills the screen from the locally stored setting if it has a non-empty language. It then
 * asks NotificationProvider for the setting, with success and error callbacks bound to the
 * presenter. applySettings keeps the holder in the shared settings field. toggleSetting flips
 * flags in that holder's map, so it must not run before applySettings has set the field.
 */
package com.quanefen.sight.view;

import app.listeners.DispatchClickListener;
import app.listeners.NewsKeywordPredicate;
import app.listeners.NewsOptionOneCheckListener;
import app.listeners.NewsOptionTwoCheckListener;
import app.listeners.ViewClickDispatcher;
import app.listeners.CheckedChangeDispatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SettingsChoiceAdapter;

import com.quanefen.sight.common.ui.app.SightSwitch;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import app.model.LanguageFilter;

import ui.node.TaggedHolder;

import app.provider.NotificationProvider;

import activity.tracker.GameDataCache;

import java.util.ArrayList;
import java.util.Map;

import app.market.SuccessCallback;
import app.market.ErrorCallback;
import app.market.NewsNotificationPresenter;

import app.ui.view.SettingsListener;

import app.database.NewsNotificationSettingRepository;
import app.database.TaggedCallback;

public class NewsNotificationSettingActivity extends SightBaseActivity implements SettingsListener{

    public static final int INITIAL_SELECTION = 0;
    /**
     * Kept in the order JP, NA, EU, DE, FR; the same list is given to the dialog's adapter and
     * searched by applySettings.
     */
    public ArrayList<SettingsChoiceAdapter.SettingOption> languageOptions;
    public TextView languageText;
    public SightSwitch topicsSwitch;
    public SightSwitch noticesSwitch;
    public SightSwitch maintenanceSwitch;
    public SightSwitch updatesSwitch;
    public SightSwitch statusSwitch;

    /**
     * Null until applySettings runs; its secondary map holds flags keyed 1 to 5 for topics,
     * notices, maintenance, updates and status, in that order.
     */
    public TaggedHolder settings;

    public NewsNotificationPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_notification_setting);

        final GameDataCache cache = GameDataCache.INSTANCE;

        languageOptions = new ArrayList<>();
        languageOptions.add(new SettingsChoiceAdapter.SettingOption(cache.getStringByKey("OPTION_NOTIFICATION_LANGUAGE_JP"), getString(R.string.h225_setting_language_japanese)));
        languageOptions.add(new SettingsChoiceAdapter.SettingOption(cache.getStringByKey("OPTION_NOTIFICATION_LANGUAGE_NA"), getString(R.string.h225_setting_language_english_na)));
        languageOptions.add(new SettingsChoiceAdapter.SettingOption(cache.getStringByKey("OPTION_NOTIFICATION_LANGUAGE_EU"), getString(R.string.h225_setting_language_english_eu)));
        languageOptions.add(new SettingsChoiceAdapter.SettingOption(cache.getStringByKey("OPTION_NOTIFICATION_LANGUAGE_DE"), getString(R.string.h225_setting_language_german)));
        languageOptions.add(new SettingsChoiceAdapter.SettingOption(cache.getStringByKey("OPTION_NOTIFICATION_LANGUAGE_FR"), getString(R.string.h225_setting_language_french)));

        languageText = findViewById(R.id.txt_language);

        // One dialog is built here and reused; the same dialog goes to the adapter's callback and
        // to the language selector's click listener.
        LinearLayout dialogSettingLinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_setting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogSettingLinearLayout);
        Dialog dialog = builder.create();
        // getWindow can return null; when present, the transparent background leaves only the
        // inflated layout visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ((TextView) dialogSettingLinearLayout.findViewById(R.id.txt_title)).setText(getText(R.string.h225_setting_language));

        RecyclerView recyclerView = dialogSettingLinearLayout.findViewById(R.id.recycler_setting);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and the selector listener share this adapter and dialog instance, so the
        // list shown on click is the one built above.
        SettingsChoiceAdapter adapter = new SettingsChoiceAdapter(this, languageOptions, new TaggedCallback(5, this, dialog));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.selector_language).setOnClickListener(new DispatchClickListener(1, this, adapter, dialog));

        topicsSwitch = findViewById(R.id.switch_topics);
        topicsSwitch.consumeTouchEvents();
        // The listener class and its number together pick the switch; no two of the five switches
        // share the same pair.
        topicsSwitch.setOnCheckedChangeListener(new NewsOptionOneCheckListener(this, 0));
        noticesSwitch = findViewById(R.id.switch_notices);
        noticesSwitch.consumeTouchEvents();
        noticesSwitch.setOnCheckedChangeListener(new NewsOptionTwoCheckListener(this, 0));
        maintenanceSwitch = findViewById(R.id.switch_maintenance);
        maintenanceSwitch.consumeTouchEvents();
        maintenanceSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 2));
        updatesSwitch = findViewById(R.id.switch_updates);
        updatesSwitch.consumeTouchEvents();
        updatesSwitch.setOnCheckedChangeListener(new NewsOptionOneCheckListener(this, 1));
        statusSwitch = findViewById(R.id.switch_status);
        statusSwitch.consumeTouchEvents();
        statusSwitch.setOnCheckedChangeListener(new NewsOptionTwoCheckListener(this, 1));
        findViewById(R.id.btn_confirm).setOnClickListener(new ViewClickDispatcher(this, 0));

        setTitleRes(R.string.h225_title);

        // Created before the fetch below, because both fetch callbacks wrap this presenter.
        presenter = new NewsNotificationPresenter(this, this);

        LanguageFilter newsNotificationSetting = NewsNotificationSettingRepository.getNewsNotificationSetting();
        // A missing setting or an empty language skips applySettings, which leaves settings null
        // and every switch unchecked.
        if (newsNotificationSetting != null && !newsNotificationSetting.language.isEmpty()) {
            applySettings(new TaggedHolder(NewsNotificationSettingRepository.getNewsNotificationSetting()));
        }
        handleResultOnUi(Activity.RESULT_OK, false);
        NotificationProvider.Companion.getInstance().fetchNewsNotificationSetting(new SuccessCallback(presenter), new ErrorCallback(presenter), null, false);
    }

    @Override
    public final void finish() {
        // Every close, by confirm, back or onContentReady, reports RESULT_OK with an empty intent.
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    public final void onContentReady() {
        finish();
        // Runs after finish so the screen slides out to the right while the one beneath holds
        // still.
        overrideTransition(R.anim.hold, R.anim.slide_to_right);
    }

    // Flips the stored flag; a missing entry becomes false.
    public final void toggleSetting(int key) {
        ((Map) settings.secondary).put(key, Boolean.FALSE.equals(((Map) settings.secondary).get(key)));
    }

    /**
     * Replaces the held settings, shows the chosen language's label and sets each switch from its
     * flag.
     */
    public final void applySettings(TaggedHolder settings) {
        this.settings = settings;
        // The first option the predicate accepts wins; if none match, languageText keeps its
        // current text.
        SettingsChoiceAdapter.SettingOption selection = languageOptions.stream().filter(new NewsKeywordPredicate(this, 0)::test).findFirst().orElse(null);
        if (selection != null) {
            languageText.setText(selection.label);
        }
        // Setting a switch runs its toggle listener on these flags, so they are put back
        // afterwards: the saved choice is what the switches show.
        Map flags = new java.util.HashMap((Map) this.settings.secondary);
        // Only Boolean.TRUE checks a switch: with flags {1: true, 2: null}, topics is on, notices
        // is off, and the absent keys 3 to 5 leave the rest off.
        topicsSwitch.setChecked(Boolean.TRUE.equals(((Map) this.settings.secondary).get(1)));
        noticesSwitch.setChecked(Boolean.TRUE.equals(((Map) this.settings.secondary).get(2)));
        maintenanceSwitch.setChecked(Boolean.TRUE.equals(((Map) this.settings.secondary).get(3)));
        updatesSwitch.setChecked(Boolean.TRUE.equals(((Map) this.settings.secondary).get(4)));
        statusSwitch.setChecked(Boolean.TRUE.equals(((Map) this.settings.secondary).get(5)));
        ((Map) this.settings.secondary).putAll(flags);
    }
}
