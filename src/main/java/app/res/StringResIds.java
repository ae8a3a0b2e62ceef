/*
 * Holds int constants named after string entries, grouped by prefix (abc_,
 * library_zxingandroidembedded_, scankit_, zxing_ and a few others) and declared in ascending
 * numeric order. Every field except one is a compile-time constant, so Java copies its value into
 * any class that reads it. Only str_picker_image_sdcar_error is assigned in the static initializer
 * and read from this class at run time. There are no methods or mutable state, so callers only
 * read fields.
 */
package app.res;

/**
 * Final, so no subclass can add to or shadow these fields, and all of them are static, so no
 * instance is needed to read them.
 */
public final class StringResIds {
    /**
     * Values rise by one within a block of related names. A gap, as between this block and
     * app_name, means no field here holds those numbers.
     */
    public static final int abc_action_bar_home_description = 2131755016;
    public static final int abc_action_bar_up_description = 2131755017;
    public static final int abc_action_menu_overflow_description = 2131755018;
    public static final int abc_action_mode_done = 2131755019;
    public static final int abc_activity_chooser_view_see_all = 2131755020;
    public static final int abc_activitychooserview_choose_application = 2131755021;
    public static final int abc_capital_off = 2131755022;
    public static final int abc_capital_on = 2131755023;
    public static final int abc_menu_alt_shortcut_label = 2131755024;
    public static final int abc_menu_ctrl_shortcut_label = 2131755025;
    public static final int abc_menu_delete_shortcut_label = 2131755026;
    public static final int abc_menu_enter_shortcut_label = 2131755027;
    public static final int abc_menu_function_shortcut_label = 2131755028;
    public static final int abc_menu_meta_shortcut_label = 2131755029;
    public static final int abc_menu_shift_shortcut_label = 2131755030;
    public static final int abc_menu_space_shortcut_label = 2131755031;
    public static final int abc_menu_sym_shortcut_label = 2131755032;
    public static final int abc_prepend_shortcut_label = 2131755033;
    public static final int abc_search_hint = 2131755034;
    public static final int abc_searchview_description_clear = 2131755035;
    public static final int abc_searchview_description_query = 2131755036;
    public static final int abc_searchview_description_search = 2131755037;
    public static final int abc_searchview_description_submit = 2131755038;
    public static final int abc_searchview_description_voice = 2131755039;
    public static final int abc_shareactionprovider_share_with = 2131755040;
    public static final int abc_shareactionprovider_share_with_application = 2131755041;
    public static final int abc_toolbar_collapse_description = 2131755042;
    public static final int app_name = 2131755045;
    public static final int app_version = 2131755047;
    public static final int define_zxingandroidembedded = 2131755162;
    public static final int library_zxingandroidembedded_author = 2131755223;
    public static final int library_zxingandroidembedded_authorWebsite = 2131755224;
    public static final int library_zxingandroidembedded_isOpenSource = 2131755225;
    public static final int library_zxingandroidembedded_libraryDescription = 2131755226;
    public static final int library_zxingandroidembedded_libraryName = 2131755227;
    public static final int library_zxingandroidembedded_libraryVersion = 2131755228;
    public static final int library_zxingandroidembedded_libraryWebsite = 2131755229;
    public static final int library_zxingandroidembedded_licenseId = 2131755230;
    public static final int library_zxingandroidembedded_repositoryLink = 2131755231;
    public static final int scankit_confirm = 2131755328;
    public static final int scankit_light = 2131755329;
    public static final int scankit_light_off = 2131755330;
    public static final int scankit_no_code_tip = 2131755331;
    public static final int scankit_scan_tip = 2131755332;
    public static final int scankit_talkback_back = 2131755333;
    public static final int scankit_talkback_photo = 2131755334;
    public static final int scankit_title = 2131755335;
    public static final int search_menu_title = 2131755336;
    public static final int status_bar_notification_info_overflow = 2131755351;
    /**
     * Blank final with no initializer here, so it is not a constant expression. It cannot be a
     * switch case label, and readers fetch it from this class instead of having it copied in at
     * compile time.
     */
    public static final int str_picker_image_sdcar_error;
    /**
     * Because these values are inlined, changing one here reaches other classes only after they
     * are recompiled.
     */
    public static final int zxing_app_name = 2131755705;
    public static final int zxing_button_ok = 2131755706;
    public static final int zxing_msg_camera_framework_bug = 2131755707;
    public static final int zxing_msg_default_status = 2131755708;

    static {
        // Runs once when the class is initialized, before any read of the field. The value falls
        // between status_bar_notification_info_overflow and zxing_app_name, so the ascending order
        // holds.
        str_picker_image_sdcar_error = 2131755352;
    }
}
