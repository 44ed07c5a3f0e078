/*
 * Holds int constants that name string resources for the appcompat package, so code can pass a
 * field such as abc_search_hint where a string resource identifier is expected instead of a
 * literal number. The class has no state or behaviour; callers only read its static finals, which
 * the compiler can inline as constants.
 */
package androidx.appcompat;

public final class R$string {
    /**
     * Values from here through abc_toolbar_collapse_description rise by one per field in
     * declaration order, so each name maps to a distinct identifier.
     */
    public static final int abc_action_bar_home_description = 2131952208;
    public static final int abc_action_bar_up_description = 2131952209;
    public static final int abc_action_menu_overflow_description = 2131952210;
    public static final int abc_action_mode_done = 2131952211;
    public static final int abc_activity_chooser_view_see_all = 2131952212;
    public static final int abc_activitychooserview_choose_application = 2131952213;
    public static final int abc_capital_off = 2131952214;
    public static final int abc_capital_on = 2131952215;
    public static final int abc_menu_alt_shortcut_label = 2131952216;
    public static final int abc_menu_ctrl_shortcut_label = 2131952217;
    public static final int abc_menu_delete_shortcut_label = 2131952218;
    public static final int abc_menu_enter_shortcut_label = 2131952219;
    public static final int abc_menu_function_shortcut_label = 2131952220;
    public static final int abc_menu_meta_shortcut_label = 2131952221;
    public static final int abc_menu_shift_shortcut_label = 2131952222;
    public static final int abc_menu_space_shortcut_label = 2131952223;
    public static final int abc_menu_sym_shortcut_label = 2131952224;
    public static final int abc_prepend_shortcut_label = 2131952225;
    public static final int abc_search_hint = 2131952226;
    public static final int abc_searchview_description_clear = 2131952227;
    public static final int abc_searchview_description_query = 2131952228;
    public static final int abc_searchview_description_search = 2131952229;
    public static final int abc_searchview_description_submit = 2131952230;
    public static final int abc_searchview_description_voice = 2131952231;
    public static final int abc_shareactionprovider_share_with = 2131952232;
    public static final int abc_shareactionprovider_share_with_application = 2131952233;
    public static final int abc_toolbar_collapse_description = 2131952234;
    /**
     * This value stands apart from the consecutive run above; nothing in the class relies on
     * values being adjacent.
     */
    public static final int search_menu_title = 2131954268;

    /**
     * The private constructor and the final class keep the type from being instantiated or
     * extended.
     */
    private R$string() {
    }
}
