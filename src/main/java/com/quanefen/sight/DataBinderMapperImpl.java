/*
 * Resolves data binding classes for 36 layouts through three tables that must agree. layoutCodes
 * turns a layout resource id into a local code from 1 to 36, layoutIds turns a root view's tag
 * string back into a layout id, and the switch in getDataBinder turns each code plus a matching
 * tag into one binding instance. A code of 0 means the layout is not handled here, so lookups give
 * 0 or null instead of failing. convertBrIdToString names the bindable property ids, and
 * collectDependencies supplies one further mapper. Both tables are filled in static blocks when
 * the class initialises, before any method here can run.
 */
package com.quanefen.sight;

import app.listeners.MiscUtils;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.BackgroundListBinding;
import app.databinding.HomeButtonBinding;
import app.databinding.HomeMenuBinding;
import app.databinding.CharacterDetailBinding;
import app.databinding.HomeMenuButtonBinding;
import app.databinding.AlarmListBinding;
import app.databinding.CharacterHeaderBinding;
import app.databinding.BaseTimeBinding;
import app.databinding.LodestoneHeaderBindingImpl;
import app.databinding.AlarmItemBindingImpl;
import app.databinding.HomeBinding;
import app.databinding.AlarmListBindingImpl;
import app.databinding.CategoryIconBindingImpl;
import app.databinding.ColorSettingsBinding;
import app.databinding.CommandInputBinding;
import app.databinding.BackgroundItemBindingImpl;
import app.databinding.SettingsBinding;
import app.databinding.ViewPagerBinding;
import app.databinding.BackgroundItemBinding2;
import app.databinding.EmbeddedWebViewBinding;
import app.databinding.TopicsTabBinding;
import app.databinding.LodestoneTopicItemBinding;
import app.databinding.CommonItemIconBinding;
import app.databinding.FragmentWidgetLayoutPreviewBinding;
import app.databinding.SpinnerDropdownItemWithLeftButtonAlertBinding;
import app.databinding.IconTextBinding2;
import app.databinding.HomeButtonDeleteBindingImpl;
import app.databinding.SpinnerSelectedItemWithAlertBinding;
import app.databinding.IconButtonBinding;
import app.databinding.TimelineItemBinding;
import app.databinding.DialogMinutePickerBinding;
import app.databinding.HomeEditSelectionHeaderBinding;
import app.databinding.DrawerHomeBinding;
import app.databinding.HomeEorzeaAlarmBindingImpl;
import app.databinding.DrawerHomeInnerBinding;
import app.databinding.AlarmEditBindingImpl;

/**
 * Every answer comes from fixed tables and a switch. Adding a layout means one entry in
 * layoutCodes, one in layoutIds and one case in getDataBinder, all using the same code and the
 * same "layout/<name>_0" string.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are the local codes 1 to 36 that the switch uses.
     * SparseIntArray.get returns 0 for a missing key, and no entry stores 0, so 0 always means
     * "layout not mapped here". The 36 is only an initial capacity.
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(36);

    static {
        // Codes follow the alphabetical order of the layout names, so dialog215 (9) sorts before
        // dialog_minute_picker (11) because '2' comes before '_'. A code with no matching case
        // would fall out of the switch and return null.
        layoutCodes.put(R.layout.activity_edit_home_menu, 1);
        layoutCodes.put(R.layout.activity_eorzea_alarm, 2);
        layoutCodes.put(R.layout.activity_eorzea_alarm_setting, 3);
        layoutCodes.put(R.layout.activity_home, 4);
        layoutCodes.put(R.layout.activity_home_style_setting, 5);
        layoutCodes.put(R.layout.activity_widget_configure, 6);
        layoutCodes.put(R.layout.common_embedded_web_view, 7);
        layoutCodes.put(R.layout.common_item_icon, 8);
        layoutCodes.put(R.layout.dialog215, 9);
        layoutCodes.put(R.layout.dialog216, 10);
        layoutCodes.put(R.layout.dialog_minute_picker, 11);
        layoutCodes.put(R.layout.drawer_home, 12);
        layoutCodes.put(R.layout.drawer_home_inner, 13);
        layoutCodes.put(R.layout.fragment_background_selection, 14);
        layoutCodes.put(R.layout.fragment_character_detail, 15);
        layoutCodes.put(R.layout.fragment_character_info, 16);
        layoutCodes.put(R.layout.fragment_character_web_view, 17);
        layoutCodes.put(R.layout.fragment_eorzea_alarm_export, 18);
        layoutCodes.put(R.layout.fragment_eorzea_alarm_import, 19);
        layoutCodes.put(R.layout.fragment_home_menu_selection, 20);
        layoutCodes.put(R.layout.fragment_lodestone_news, 21);
        layoutCodes.put(R.layout.fragment_widget_layout_preview, 22);
        layoutCodes.put(R.layout.home_button_delete, 23);
        layoutCodes.put(R.layout.home_clock, 24);
        layoutCodes.put(R.layout.home_edit_selection_header, 25);
        layoutCodes.put(R.layout.home_eorzea_alarm, 26);
        layoutCodes.put(R.layout.home_layout_spacer, 27);
        layoutCodes.put(R.layout.home_menu_button, 28);
        layoutCodes.put(R.layout.row_eorzea_alarm, 29);
        layoutCodes.put(R.layout.row_eorzea_alarm_base_time_filter, 30);
        layoutCodes.put(R.layout.row_eorzea_alarm_category_filter, 31);
        layoutCodes.put(R.layout.row_home_background_category, 32);
        layoutCodes.put(R.layout.row_home_background_image, 33);
        layoutCodes.put(R.layout.row_lodestone_banner, 34);
        layoutCodes.put(R.layout.spinner_dropdown_item_with_left_button_alert, 35);
        layoutCodes.put(R.layout.spinner_selected_item_with_alert, 36);
    }

    /**
     * The layout id of each view tag ("layout/<name>_0") the bindings here map.
     */
    private static final HashMap<String, Integer> layoutIds = new HashMap<>(36);

    static {
        // Each key is "layout/" plus the layout name plus "_0", which is exactly the string
        // getDataBinder compares against the root tag. For example, "layout/home_clock_0" gives
        // R.layout.home_clock, and layoutCodes maps that to 24. A capacity of 36 makes the HashMap
        // use 64 buckets with a resize threshold of 48, so these 36 puts never cause a rehash.
        layoutIds.put("layout/activity_edit_home_menu_0", R.layout.activity_edit_home_menu);
        layoutIds.put("layout/activity_eorzea_alarm_0", R.layout.activity_eorzea_alarm);
        layoutIds.put("layout/activity_eorzea_alarm_setting_0", R.layout.activity_eorzea_alarm_setting);
        layoutIds.put("layout/activity_home_0", R.layout.activity_home);
        layoutIds.put("layout/activity_home_style_setting_0", R.layout.activity_home_style_setting);
        layoutIds.put("layout/activity_widget_configure_0", R.layout.activity_widget_configure);
        layoutIds.put("layout/common_embedded_web_view_0", R.layout.common_embedded_web_view);
        layoutIds.put("layout/common_item_icon_0", R.layout.common_item_icon);
        layoutIds.put("layout/dialog215_0", R.layout.dialog215);
        layoutIds.put("layout/dialog216_0", R.layout.dialog216);
        layoutIds.put("layout/dialog_minute_picker_0", R.layout.dialog_minute_picker);
        layoutIds.put("layout/drawer_home_0", R.layout.drawer_home);
        layoutIds.put("layout/drawer_home_inner_0", R.layout.drawer_home_inner);
        layoutIds.put("layout/fragment_background_selection_0", R.layout.fragment_background_selection);
        layoutIds.put("layout/fragment_character_detail_0", R.layout.fragment_character_detail);
        layoutIds.put("layout/fragment_character_info_0", R.layout.fragment_character_info);
        layoutIds.put("layout/fragment_character_web_view_0", R.layout.fragment_character_web_view);
        layoutIds.put("layout/fragment_eorzea_alarm_export_0", R.layout.fragment_eorzea_alarm_export);
        layoutIds.put("layout/fragment_eorzea_alarm_import_0", R.layout.fragment_eorzea_alarm_import);
        layoutIds.put("layout/fragment_home_menu_selection_0", R.layout.fragment_home_menu_selection);
        layoutIds.put("layout/fragment_lodestone_news_0", R.layout.fragment_lodestone_news);
        layoutIds.put("layout/fragment_widget_layout_preview_0", R.layout.fragment_widget_layout_preview);
        layoutIds.put("layout/home_button_delete_0", R.layout.home_button_delete);
        layoutIds.put("layout/home_clock_0", R.layout.home_clock);
        layoutIds.put("layout/home_edit_selection_header_0", R.layout.home_edit_selection_header);
        layoutIds.put("layout/home_eorzea_alarm_0", R.layout.home_eorzea_alarm);
        layoutIds.put("layout/home_layout_spacer_0", R.layout.home_layout_spacer);
        layoutIds.put("layout/home_menu_button_0", R.layout.home_menu_button);
        layoutIds.put("layout/row_eorzea_alarm_0", R.layout.row_eorzea_alarm);
        layoutIds.put("layout/row_eorzea_alarm_base_time_filter_0", R.layout.row_eorzea_alarm_base_time_filter);
        layoutIds.put("layout/row_eorzea_alarm_category_filter_0", R.layout.row_eorzea_alarm_category_filter);
        layoutIds.put("layout/row_home_background_category_0", R.layout.row_home_background_category);
        layoutIds.put("layout/row_home_background_image_0", R.layout.row_home_background_image);
        layoutIds.put("layout/row_lodestone_banner_0", R.layout.row_lodestone_banner);
        layoutIds.put("layout/spinner_dropdown_item_with_left_button_alert_0", R.layout.spinner_dropdown_item_with_left_button_alert);
        layoutIds.put("layout/spinner_selected_item_with_alert_0", R.layout.spinner_selected_item_with_alert);
    }

    /**
     * Does the reverse of the tag comparison. It returns the layout id registered for a root tag,
     * and returns 0 both for a null tag and for any tag missing from layoutIds. A tag for a layout
     * variant other than "_0" therefore also gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The value is unboxed only after the null test, so a missing key returns 0 and does not
        // throw a NullPointerException.
        Integer layoutId = layoutIds.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /**
     * Builds a new one-element list with a new base-adapters mapper on every call. Ids and layouts
     * that this class does not map can then be resolved by that mapper. The list capacity of 1
     * matches its single entry.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> dependencies = new ArrayList<>(1);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dependencies;
    }

    /**
     * Builds the binding for a single root view in three steps. First it maps layoutId to a local
     * code. If the code is 0, it returns null without reading the tag. Otherwise the view must
     * carry a tag equal to that layout's "layout/<name>_0" string, or an exception is thrown. For
     * example, R.layout.home_clock gives code 24, and a view tagged "layout/home_clock_0" yields a
     * new TimelineItemBinding.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unmapped id gets 0 from SparseIntArray.get, so the test below skips the whole block
        // and returns null at the end.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // For a mapped layout, a missing tag throws rather than returning null, so a null
            // result from this method only ever means the layout is not mapped.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case from 1 to 36 either returns or throws, so control reaches the final
            // return only when the code was 0. The binding class in a case often does not match
            // the layout name; for example, case 24 (home_clock) builds TimelineItemBinding. Edit
            // by case number, not by name.
            switch (localizedLayoutId) {
                case 1:
                    // The literal is the receiver of equals, so a tag that is not a String, such
                    // as an Integer, simply fails the match and reaches the throw below instead of
                    // causing a ClassCastException.
                    if ("layout/activity_edit_home_menu_0".equals(tag)) {
                        return new HomeMenuBinding(component, view);
                    }
                    // Any other tag for this layout lands here, for example
                    // "layout/activity_edit_home_menu_1". The message is built by
                    // MiscUtils.INSTANCE.concatObject from the fixed text and the received tag
                    // object.
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for activity_edit_home_menu is invalid. Received: ", tag));
                case 2:
                    if ("layout/activity_eorzea_alarm_0".equals(tag)) {
                        return new AlarmListBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for activity_eorzea_alarm is invalid. Received: ", tag));
                case 3:
                    if ("layout/activity_eorzea_alarm_setting_0".equals(tag)) {
                        return new AlarmEditBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for activity_eorzea_alarm_setting is invalid. Received: ", tag));
                case 4:
                    if ("layout/activity_home_0".equals(tag)) {
                        return new HomeBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for activity_home is invalid. Received: ", tag));
                case 5:
                    if ("layout/activity_home_style_setting_0".equals(tag)) {
                        return new ColorSettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for activity_home_style_setting is invalid. Received: ", tag));
                case 6:
                    if ("layout/activity_widget_configure_0".equals(tag)) {
                        return new SettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for activity_widget_configure is invalid. Received: ", tag));
                case 7:
                    if ("layout/common_embedded_web_view_0".equals(tag)) {
                        return new EmbeddedWebViewBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for common_embedded_web_view is invalid. Received: ", tag));
                case 8:
                    if ("layout/common_item_icon_0".equals(tag)) {
                        return new CommonItemIconBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for common_item_icon is invalid. Received: ", tag));
                case 9:
                    if ("layout/dialog215_0".equals(tag)) {
                        // Layout dialog215 is bound with IconTextBinding2 and dialog216 with
                        // IconButtonBinding. Only the code and the tag decide which class is
                        // built.
                        return new IconTextBinding2(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for dialog215 is invalid. Received: ", tag));
                case 10:
                    if ("layout/dialog216_0".equals(tag)) {
                        return new IconButtonBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for dialog216 is invalid. Received: ", tag));
                case 11:
                    if ("layout/dialog_minute_picker_0".equals(tag)) {
                        return new DialogMinutePickerBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for dialog_minute_picker is invalid. Received: ", tag));
                case 12:
                    if ("layout/drawer_home_0".equals(tag)) {
                        return new DrawerHomeBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for drawer_home is invalid. Received: ", tag));
                case 13:
                    if ("layout/drawer_home_inner_0".equals(tag)) {
                        return new DrawerHomeInnerBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for drawer_home_inner is invalid. Received: ", tag));
                case 14:
                    if ("layout/fragment_background_selection_0".equals(tag)) {
                        return new BackgroundListBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for fragment_background_selection is invalid. Received: ", tag));
                case 15:
                    if ("layout/fragment_character_detail_0".equals(tag)) {
                        return new CharacterDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for fragment_character_detail is invalid. Received: ", tag));
                case 16:
                    if ("layout/fragment_character_info_0".equals(tag)) {
                        return new CharacterHeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for fragment_character_info is invalid. Received: ", tag));
                case 17:
                    if ("layout/fragment_character_web_view_0".equals(tag)) {
                        return new LodestoneHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for fragment_character_web_view is invalid. Received: ", tag));
                case 18:
                    if ("layout/fragment_eorzea_alarm_export_0".equals(tag)) {
                        // Case 18 builds AlarmListBindingImpl while case 2 builds
                        // AlarmListBinding. These are two separate classes, so changing one case
                        // does not affect the other.
                        return new AlarmListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for fragment_eorzea_alarm_export is invalid. Received: ", tag));
                case 19:
                    if ("layout/fragment_eorzea_alarm_import_0".equals(tag)) {
                        return new CommandInputBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for fragment_eorzea_alarm_import is invalid. Received: ", tag));
                case 20:
                    if ("layout/fragment_home_menu_selection_0".equals(tag)) {
                        return new ViewPagerBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for fragment_home_menu_selection is invalid. Received: ", tag));
                case 21:
                    if ("layout/fragment_lodestone_news_0".equals(tag)) {
                        return new TopicsTabBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for fragment_lodestone_news is invalid. Received: ", tag));
                case 22:
                    if ("layout/fragment_widget_layout_preview_0".equals(tag)) {
                        return new FragmentWidgetLayoutPreviewBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for fragment_widget_layout_preview is invalid. Received: ", tag));
                case 23:
                    if ("layout/home_button_delete_0".equals(tag)) {
                        return new HomeButtonDeleteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for home_button_delete is invalid. Received: ", tag));
                case 24:
                    if ("layout/home_clock_0".equals(tag)) {
                        return new TimelineItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for home_clock is invalid. Received: ", tag));
                case 25:
                    if ("layout/home_edit_selection_header_0".equals(tag)) {
                        return new HomeEditSelectionHeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for home_edit_selection_header is invalid. Received: ", tag));
                case 26:
                    if ("layout/home_eorzea_alarm_0".equals(tag)) {
                        return new HomeEorzeaAlarmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for home_eorzea_alarm is invalid. Received: ", tag));
                case 27:
                    if ("layout/home_layout_spacer_0".equals(tag)) {
                        // The spacer layout is bound with HomeButtonBinding, while
                        // home_button_delete (case 23) uses HomeButtonDeleteBindingImpl. Each case
                        // is tied to exactly one class and one tag.
                        return new HomeButtonBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for home_layout_spacer is invalid. Received: ", tag));
                case 28:
                    if ("layout/home_menu_button_0".equals(tag)) {
                        return new HomeMenuButtonBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for home_menu_button is invalid. Received: ", tag));
                case 29:
                    if ("layout/row_eorzea_alarm_0".equals(tag)) {
                        return new AlarmItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for row_eorzea_alarm is invalid. Received: ", tag));
                case 30:
                    if ("layout/row_eorzea_alarm_base_time_filter_0".equals(tag)) {
                        return new BaseTimeBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for row_eorzea_alarm_base_time_filter is invalid. Received: ", tag));
                case 31:
                    if ("layout/row_eorzea_alarm_category_filter_0".equals(tag)) {
                        return new CategoryIconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for row_eorzea_alarm_category_filter is invalid. Received: ", tag));
                case 32:
                    if ("layout/row_home_background_category_0".equals(tag)) {
                        return new BackgroundItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for row_home_background_category is invalid. Received: ", tag));
                case 33:
                    if ("layout/row_home_background_image_0".equals(tag)) {
                        return new BackgroundItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for row_home_background_image is invalid. Received: ", tag));
                case 34:
                    if ("layout/row_lodestone_banner_0".equals(tag)) {
                        return new LodestoneTopicItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for row_lodestone_banner is invalid. Received: ", tag));
                case 35:
                    if ("layout/spinner_dropdown_item_with_left_button_alert_0".equals(tag)) {
                        return new SpinnerDropdownItemWithLeftButtonAlertBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for spinner_dropdown_item_with_left_button_alert is invalid. Received: ", tag));
                // This is the highest code. A new layout would take 37 in layoutCodes and here,
                // plus an entry in layoutIds. The capacities of 36 are only starting sizes, and
                // the tables would grow past them.
                case 36:
                    if ("layout/spinner_selected_item_with_alert_0".equals(tag)) {
                        return new SpinnerSelectedItemWithAlertBinding(component, view);
                    }
                    throw new IllegalArgumentException(MiscUtils.INSTANCE.concatObject("The tag for spinner_selected_item_with_alert is invalid. Received: ", tag));
            }
        }
        // Reached only when layoutCodes had no entry for layoutId, because every mapped code
        // returns or throws inside the switch.
        return null;
    }

    /**
     * Names of the bindable property ids the bindings here use; an id not listed gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // The mapped ids are 0, 3, 5, 14, 16 and 18, so the range has gaps. For example, 16
        // returns "topics", 0 returns "_all", and 1, 2 or 4 fall to default and return null.
        switch (localId) {
            case 0: return "_all";
            case 3: return "viewModel";
            case 5: return "primaryFlag";
            case 14: return "secondaryFlag";
            case 16: return "topics";
            case 18: return "loadingState";
            default: return null;
        }
    }

    /**
     * A multi-root variant that runs the same first checks as the single-view method. An empty
     * array or an unmapped layout returns null, and a mapped layout whose first view has no tag
     * throws. Only views[0] has its tag read, and a null array fails at views.length.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The length test runs first, so views[0] is never read from an empty array. For example,
        // an empty array with a mapped id returns null rather than throwing
        // ArrayIndexOutOfBoundsException.
        if (views.length == 0 || layoutCodes.get(layoutId) <= 0) {
            return null;
        }
        // This tag check runs even though a non-null tag still leads to null below. As a result, a
        // mapped layout with an untagged first view throws instead of returning null.
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // None of the mapped layouts is bound from several root views
        return null;
    }
}
