/*
 * Assigns 1138 names to int identifiers in the Android resource-ID layout: the top byte is the
 * package (0x7f), the next byte is the type (0x09), and the low 16 bits are an entry index. Values
 * run without gaps from 0x7f090000 to 0x7f090471. Each value equals 0x7f090000 plus the name's
 * rank in plain character-code order, so no two fields share a value. Callers only read the static
 * fields; there is no mutable state and no call order to keep. Every field is a compile-time
 * constant, so a changed value reaches reading classes only after they are recompiled.
 */
package com.zb.global;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated from outside, and it serves purely as a holder of static fields. The '$' is an
 * ordinary Java identifier character, so callers write R$id.name like any other qualified field
 * reference.
 */
public final class R$id {
  /**
   * First entry, with entry index 0. Decoding 0x7f090000 gives (id >>> 24) = 0x7f for the package,
   * (id >> 16) & 0xff = 0x09 for the type and id & 0xffff = 0 for the entry. The full value is not
   * 0 and not -1, so it never collides with the usual "no id" markers even though its entry index
   * is zero.
   */
  public static final int ALT = 0x7f090000;

  /**
   * Sits at entry 1, directly after ALT, because the ordering compares raw character codes: the
   * second characters are 'L' (0x4C) and 'u' (0x75), and the lower code sorts first. A
   * case-insensitive sort would put these two names in the same order here, but it would not
   * elsewhere in the list.
   */
  public static final int AudioChannelNumSpinner = 0x7f090001;

  public static final int BOTTOM = 0x7f090002;

  public static final int CIRCLE = 0x7f090003;

  public static final int CTRL = 0x7f090004;

  /**
   * The three Encoding*LevelSpinner names take entries 5, 6 and 7 in the order Bitrate, Mode,
   * Size. They share the prefix "Encoding" and are separated only by their next letters 'B', 'M'
   * and 'S'. Adding another name with this prefix would shift every later value by one.
   */
  public static final int EncodingBitrateLevelSpinner = 0x7f090005;

  public static final int EncodingModeLevelSpinner = 0x7f090006;

  public static final int EncodingSizeLevelSpinner = 0x7f090007;

  public static final int FULL = 0x7f090008;

  public static final int FUNCTION = 0x7f090009;

  /**
   * FuncName (entry 0x0a) follows FUNCTION (0x09) because at the second character 'U' is 0x55 and
   * 'u' is 0x75. Names that differ only in letter case are distinct Java identifiers with distinct
   * values, so mixing them up selects a different view.
   */
  public static final int FuncName = 0x7f09000a;

  public static final int META = 0x7f09000b;

  public static final int MIDDLE = 0x7f09000c;

  public static final int NORMAL = 0x7f09000d;

  /**
   * PreviewSizeLevelSpinner and PreviewSizeRatioSpinner hold adjacent entries 0x0e and 0x0f. 'L'
   * sorts before 'R', so Level gets the lower value. Their low bytes differ by exactly one, which
   * holds for any two neighbouring fields in this class.
   */
  public static final int PreviewSizeLevelSpinner = 0x7f09000e;

  public static final int PreviewSizeRatioSpinner = 0x7f09000f;

  public static final int RADIO = 0x7f090010;

  public static final int ROUND = 0x7f090011;

  public static final int SHIFT = 0x7f090012;

  public static final int SYM = 0x7f090013;

  /**
   * TOP, at entry 0x14 (20), is the last of the 21 names that begin with an uppercase letter.
   * Those names occupy entries 0x00 to 0x14 because uppercase codes 0x41 to 0x5A sort before every
   * lowercase code 0x61 to 0x7A.
   */
  public static final int TOP = 0x7f090014;

  /**
   * First name that begins with a lowercase letter, at entry 0x15 (21). Every lowercase-led name
   * that follows gets an entry index one higher than its predecessor, up to 0x471 at the end of
   * the class.
   */
  public static final int accessibility_action_clickable_span = 0x7f090015;

  /**
   * Starts a run of 32 consecutive entries, 0x16 through 0x35, whose names differ only in a
   * trailing number from 0 to 31. The number is not the offset into the run, so code cannot
   * compute a value as 0x7f090016 + n.
   */
  public static final int accessibility_custom_action_0 = 0x7f090016;

  public static final int accessibility_custom_action_1 = 0x7f090017;

  /**
   * Entry 0x18 holds suffix 10, ahead of suffix 2, because the ordering compares the character '1'
   * (0x31) with '2' (0x32) and never reads the suffix as a number. For example, suffix 10 maps to
   * 0x7f090018 while suffix 2 maps to 0x7f090022, ten entries later.
   */
  public static final int accessibility_custom_action_10 = 0x7f090018;

  public static final int accessibility_custom_action_11 = 0x7f090019;

  public static final int accessibility_custom_action_12 = 0x7f09001a;

  public static final int accessibility_custom_action_13 = 0x7f09001b;

  public static final int accessibility_custom_action_14 = 0x7f09001c;

  public static final int accessibility_custom_action_15 = 0x7f09001d;

  public static final int accessibility_custom_action_16 = 0x7f09001e;

  public static final int accessibility_custom_action_17 = 0x7f09001f;

  public static final int accessibility_custom_action_18 = 0x7f090020;

  public static final int accessibility_custom_action_19 = 0x7f090021;

  /**
   * Suffix 2 lands at entry 0x22 (34). It comes after every name whose suffix starts with '1' (1
   * and 10 through 19) and before suffix 20, because at that position the characters compared are
   * '2' against '\0'-less end-of-string and '2' against '20'. The shorter string, which is a
   * prefix of the longer one, sorts first.
   */
  public static final int accessibility_custom_action_2 = 0x7f090022;

  public static final int accessibility_custom_action_20 = 0x7f090023;

  public static final int accessibility_custom_action_21 = 0x7f090024;

  public static final int accessibility_custom_action_22 = 0x7f090025;

  public static final int accessibility_custom_action_23 = 0x7f090026;

  public static final int accessibility_custom_action_24 = 0x7f090027;

  public static final int accessibility_custom_action_25 = 0x7f090028;

  public static final int accessibility_custom_action_26 = 0x7f090029;

  public static final int accessibility_custom_action_27 = 0x7f09002a;

  public static final int accessibility_custom_action_28 = 0x7f09002b;

  public static final int accessibility_custom_action_29 = 0x7f09002c;

  /**
   * Suffix 3 is at entry 0x2d (45), directly after suffix 29 (0x2c) and before suffix 30 (0x2e).
   * This shows again that the numeric suffix gives no arithmetic route to the value.
   */
  public static final int accessibility_custom_action_3 = 0x7f09002d;

  public static final int accessibility_custom_action_30 = 0x7f09002e;

  public static final int accessibility_custom_action_31 = 0x7f09002f;

  public static final int accessibility_custom_action_4 = 0x7f090030;

  public static final int accessibility_custom_action_5 = 0x7f090031;

  public static final int accessibility_custom_action_6 = 0x7f090032;

  public static final int accessibility_custom_action_7 = 0x7f090033;

  public static final int accessibility_custom_action_8 = 0x7f090034;

  /**
   * Suffix 9 closes the 32-entry run at 0x35 (53). The next field starts a new name family at
   * 0x36, so the run's span 0x35 - 0x16 + 1 = 32 matches the count of suffixes 0 through 31.
   */
  public static final int accessibility_custom_action_9 = 0x7f090035;

  /**
   * action0 (0x36) precedes action_bar (0x37) because the digit '0' is 0x30, below the underscore
   * at 0x5F. Digits sort ahead of underscores and of all letters wherever two names first differ.
   */
  public static final int action0 = 0x7f090036;

  public static final int action_bar = 0x7f090037;

  public static final int action_bar_activity_content = 0x7f090038;

  public static final int action_bar_container = 0x7f090039;

  public static final int action_bar_root = 0x7f09003a;

  public static final int action_bar_spinner = 0x7f09003b;

  public static final int action_bar_subtitle = 0x7f09003c;

  public static final int action_bar_title = 0x7f09003d;

  public static final int action_container = 0x7f09003e;

  public static final int action_context_bar = 0x7f09003f;

  public static final int action_divider = 0x7f090040;

  public static final int action_image = 0x7f090041;

  public static final int action_menu_divider = 0x7f090042;

  public static final int action_menu_presenter = 0x7f090043;

  public static final int action_mode_bar = 0x7f090044;

  public static final int action_mode_bar_stub = 0x7f090045;

  public static final int action_mode_close_button = 0x7f090046;

  public static final int action_text = 0x7f090047;

  /**
   * actions (0x48) comes after every action_ name because 's' (0x73) sorts above '_' (0x5F). The
   * names of that whole family lie between action0 and actions, entries 0x36 to 0x47.
   */
  public static final int actions = 0x7f090048;

  public static final int activity_chooser_view_content = 0x7f090049;

  public static final int add = 0x7f09004a;

  public static final int adjust_brightness = 0x7f09004b;

  public static final int adjust_brightness_button = 0x7f09004c;

  public static final int adjust_height = 0x7f09004d;

  public static final int adjust_width = 0x7f09004e;

  public static final int alertTitle = 0x7f09004f;

  /**
   * all (0x50) and always (0x51) are adjacent entries. "all" is a prefix of "always", and a string
   * that is a prefix of another sorts first.
   */
  public static final int all = 0x7f090050;

  public static final int always = 0x7f090051;

  public static final int androidx_window_activity_scope = 0x7f090052;

  public static final int async = 0x7f090053;

  public static final int audio_mix_button = 0x7f090054;

  public static final int auto = 0x7f090055;

  public static final int auto_focus = 0x7f090056;

  public static final int automatic = 0x7f090057;

  public static final int back = 0x7f090058;

  public static final int back_img_in = 0x7f090059;

  public static final int back_tiny = 0x7f09005a;

  public static final int battery_level = 0x7f09005b;

  public static final int battery_time_layout = 0x7f09005c;

  public static final int bd = 0x7f09005d;

  public static final int beginning = 0x7f09005e;

  public static final int blocking = 0x7f09005f;

  /**
   * Lowercase bottom is entry 0x60 (96), far from uppercase BOTTOM at 0x02. The two are separate
   * constants with separate values, and a lookup with one never finds a view tagged with the
   * other.
   */
  public static final int bottom = 0x7f090060;

  /**
   * Entries 0x60 through 0x65 all begin with "bottom", ordered bottom, bottom_btns, bottom_center,
   * bottom_control_panel, bottom_progress, bottom_seek_progress. After the shared prefix, the
   * underscore-led suffixes are compared letter by letter.
   */
  public static final int bottom_btns = 0x7f090061;

  public static final int bottom_center = 0x7f090062;

  public static final int bottom_control_panel = 0x7f090063;

  public static final int bottom_progress = 0x7f090064;

  public static final int bottom_seek_progress = 0x7f090065;

  public static final int box_count = 0x7f090066;

  public static final int brightness_panel = 0x7f090067;

  public static final int brightness_progressbar = 0x7f090068;

  public static final int browser_actions_header_text = 0x7f090069;

  public static final int browser_actions_menu_item_icon = 0x7f09006a;

  public static final int browser_actions_menu_item_text = 0x7f09006b;

  public static final int browser_actions_menu_items = 0x7f09006c;

  public static final int browser_actions_menu_view = 0x7f09006d;

  public static final int btn_addbook = 0x7f09006e;

  public static final int btn_face = 0x7f09006f;

  public static final int btn_head_back = 0x7f090070;

  public static final int btn_multimedia = 0x7f090071;

  public static final int btn_no = 0x7f090072;

  public static final int btn_re_auth = 0x7f090073;

  public static final int btn_send = 0x7f090074;

  public static final int btn_upload = 0x7f090075;

  public static final int btn_video_rerecord = 0x7f090076;

  public static final int btn_voice = 0x7f090077;

  public static final int btn_voice_or_text = 0x7f090078;

  public static final int btn_yes = 0x7f090079;

  /**
   * btns (0x7a) follows btn_yes (0x79) because after "btn", 's' (0x73) sorts above '_' (0x5F). The
   * next field, button, comes after btns because 't' is below 'u' at the third character.
   */
  public static final int btns = 0x7f09007a;

  public static final int button = 0x7f09007b;

  public static final int buttonPanel = 0x7f09007c;

  public static final int cancel_action = 0x7f09007d;

  public static final int cancel_button = 0x7f09007e;

  /**
   * Entry 0x7f (127) is the largest index that fits in seven bits. Since ids are full 32-bit ints,
   * crossing 127 or 255 has no effect on how the value is stored or compared.
   */
  public static final int capture_frame_button = 0x7f09007f;

  public static final int cb_choose = 0x7f090080;

  public static final int center = 0x7f090081;

  /**
   * centerCrop (0x82) comes before center_horizontal (0x83) because 'C' (0x43) sorts below '_'
   * (0x5F). Camel-case names therefore fall in front of their underscore-separated siblings that
   * share the same stem.
   */
  public static final int centerCrop = 0x7f090082;

  public static final int center_horizontal = 0x7f090083;

  public static final int center_vertical = 0x7f090084;

  public static final int chatting_gift_main_popup_bottomMainRL = 0x7f090085;

  public static final int chatting_gift_package_null_ll = 0x7f090086;

  /**
   * checkbox (0x87) and checked (0x88) differ first at the fifth character, 'b' against 'e'. The
   * later field unchecked, at 0x1ef, is unrelated in value to checked despite sharing its
   * spelling.
   */
  public static final int checkbox = 0x7f090087;

  public static final int checked = 0x7f090088;

  public static final int chronometer = 0x7f090089;

  public static final int clarity = 0x7f09008a;

  public static final int clip_horizontal = 0x7f09008b;

  public static final int clip_vertical = 0x7f09008c;

  public static final int collapseActionView = 0x7f09008d;

  /**
   * First of ten consecutive entries, 0x8e through 0x97, whose names share this prefix up to the
   * second underscore. Their order within the run comes from the rest of each name, which starts
   * with 'b', 'b', 'd', 'f', 'l', 's', 's' and 't'.
   */
  public static final int com_facebook_body_frame = 0x7f09008e;

  public static final int com_facebook_button_xout = 0x7f09008f;

  public static final int com_facebook_device_auth_instructions = 0x7f090090;

  public static final int com_facebook_fragment_container = 0x7f090091;

  public static final int com_facebook_login_fragment_progress_bar = 0x7f090092;

  public static final int com_facebook_smart_instructions_0 = 0x7f090093;

  public static final int com_facebook_smart_instructions_or = 0x7f090094;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f090095;

  public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f090096;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f090097;

  public static final int concat = 0x7f090098;

  public static final int confirmation_code = 0x7f090099;

  /**
   * content (0x9a) precedes contentPanel (0x9b) because it is a strict prefix. The same rule puts
   * customPanel at 0xa0 directly after custom at 0x9f.
   */
  public static final int content = 0x7f09009a;

  public static final int contentPanel = 0x7f09009b;

  public static final int ctb_search_chatting_records = 0x7f09009c;

  public static final int ctv_set_star_friend = 0x7f09009d;

  public static final int current = 0x7f09009e;

  public static final int custom = 0x7f09009f;

  public static final int customPanel = 0x7f0900a0;

  public static final int dark = 0x7f0900a1;

  public static final int decor_content_parent = 0x7f0900a2;

  public static final int default_activity_button = 0x7f0900a3;

  public static final int delete = 0x7f0900a4;

  public static final int dialog_button = 0x7f0900a5;

  public static final int dialog_confirm_v_divider = 0x7f0900a6;

  public static final int dialog_sure_btn = 0x7f0900a7;

  public static final int dialog_tilte = 0x7f0900a8;

  /**
   * disableHome, at entry 0xa9 (169), sits between dialog_tilte and display_always. It is ordered
   * by its third character, 's' (0x73), which is higher than 'a' (0x61) in "dialog" and lower than
   * 'p' (0x70)? No: display_always follows because their fourth characters are 'a' (0x61) and 'p'
   * (0x70), and 'a' is lower.
   */
  public static final int disableHome = 0x7f0900a9;

  public static final int display_always = 0x7f0900aa;

  public static final int duration_image_tip = 0x7f0900ab;

  public static final int duration_progressbar = 0x7f0900ac;

  public static final int edit_query = 0x7f0900ad;

  public static final int ek_bar = 0x7f0900ae;

  public static final int ek_group_bar = 0x7f0900af;

  public static final int empty_view = 0x7f0900b0;

  public static final int enable_service_text = 0x7f0900b1;

  public static final int end = 0x7f0900b2;

  public static final int end_padder = 0x7f0900b3;

  public static final int et_chat = 0x7f0900b4;

  public static final int et_remark_customer_info = 0x7f0900b5;

  public static final int et_remarkname_info = 0x7f0900b6;

  public static final int expand_activities_button = 0x7f0900b7;

  public static final int expanded_menu = 0x7f0900b8;

  /**
   * fill (0xb9), fill_horizontal (0xba) and fill_vertical (0xbb) form a run in which the bare stem
   * sorts first and the suffixes follow alphabetically. The clip_horizontal and clip_vertical pair
   * at 0x8b and 0x8c follows the same pattern.
   */
  public static final int fill = 0x7f0900b9;

  public static final int fill_horizontal = 0x7f0900ba;

  public static final int fill_vertical = 0x7f0900bb;

  /**
   * Seven consecutive entries, 0xbc through 0xc2, begin with "fingerprint_". Any code that loops
   * over them by range has to stop at 0xc2, because 0xc3 already belongs to fitCenter.
   */
  public static final int fingerprint_description = 0x7f0900bc;

  public static final int fingerprint_error = 0x7f0900bd;

  public static final int fingerprint_icon = 0x7f0900be;

  public static final int fingerprint_required = 0x7f0900bf;

  public static final int fingerprint_signin = 0x7f0900c0;

  public static final int fingerprint_status = 0x7f0900c1;

  public static final int fingerprint_subtitle = 0x7f0900c2;

  /**
   * fitCenter (0xc3) precedes fitXY (0xc4) because 'C' is below 'X'. Both come after every
   * fingerprint_ name because 't' (0x74) sorts above 'n' (0x6E) at the third character.
   */
  public static final int fitCenter = 0x7f0900c3;

  public static final int fitXY = 0x7f0900c4;

  public static final int flash_light_ll = 0x7f0900c5;

  public static final int flash_light_text = 0x7f0900c6;

  public static final int focus_indicator = 0x7f0900c7;

  public static final int forever = 0x7f0900c8;

  public static final int fragment_container_view_tag = 0x7f0900c9;

  public static final int fullscreen = 0x7f0900ca;

  /**
   * The top byte of this value is 0x7f, which is at least 2. View.setTag(int, Object) requires
   * that of its key, so the value is accepted as a key there. The same holds for every field in
   * this class.
   */
  public static final int glide_custom_view_target_tag = 0x7f0900cb;

  public static final int go_to_setting_description = 0x7f0900cc;

  public static final int grid = 0x7f0900cd;

  public static final int group_divider = 0x7f0900ce;

  public static final int gv_emotion = 0x7f0900cf;

  /**
   * home (0xd0) is directly followed by homeAsUp (0xd1); the bare name is a prefix, so it sorts
   * first. The two values differ by one, like any neighbouring pair.
   */
  public static final int home = 0x7f0900d0;

  public static final int homeAsUp = 0x7f0900d1;

  public static final int hsv_toolbar = 0x7f0900d2;

  public static final int icon = 0x7f0900d3;

  public static final int icon_group = 0x7f0900d4;

  public static final int icon_only = 0x7f0900d5;

  public static final int ifRoom = 0x7f0900d6;

  public static final int image = 0x7f0900d7;

  /**
   * imageView1 (0xd8) and imageView2 (0xd9) differ only in the last digit, and '1' is below '2'.
   * They are followed by img_btn because 'a' (0x61), the third character of "imageView", is below
   * 'g' (0x67).
   */
  public static final int imageView1 = 0x7f0900d8;

  public static final int imageView2 = 0x7f0900d9;

  public static final int img_btn = 0x7f0900da;

  public static final int img_share_download = 0x7f0900db;

  public static final int img_share_more = 0x7f0900dc;

  public static final int img_share_qq = 0x7f0900dd;

  public static final int img_share_short_url = 0x7f0900de;

  public static final int img_share_wb = 0x7f0900df;

  public static final int img_share_wx = 0x7f0900e0;

  public static final int img_share_wxpyq = 0x7f0900e1;

  public static final int img_share_zb = 0x7f0900e2;

  public static final int info = 0x7f0900e3;

  public static final int inline = 0x7f0900e4;

  public static final int invisible = 0x7f0900e5;

  public static final int italic = 0x7f0900e6;

  public static final int item_touch_helper_previous_elevation = 0x7f0900e7;

  /**
   * ivFlash (0xe8) and ivScan (0xe9) come before every iv_ name, which starts at 0xea with
   * iv_auth_state_img, because 'F' and 'S' are both below '_'. Renaming one of them into the iv_
   * style would move it into the middle of that run.
   */
  public static final int ivFlash = 0x7f0900e8;

  public static final int ivScan = 0x7f0900e9;

  public static final int iv_auth_state_img = 0x7f0900ea;

  public static final int iv_emoticon = 0x7f0900eb;

  public static final int iv_empty = 0x7f0900ec;

  public static final int iv_friend_info_collect = 0x7f0900ed;

  public static final int iv_icon = 0x7f0900ee;

  public static final int iv_img = 0x7f0900ef;

  public static final int iv_join_group_ico = 0x7f0900f0;

  public static final int iv_kyc_video_record = 0x7f0900f1;

  public static final int iv_pic = 0x7f0900f2;

  public static final int iv_progress_icon = 0x7f0900f3;

  public static final int iv_qr_code_alpha = 0x7f0900f4;

  public static final int iv_qr_code_alpha_hint = 0x7f0900f5;

  public static final int iv_qr_code_img = 0x7f0900f6;

  public static final int iv_qrcode_head = 0x7f0900f7;

  public static final int iv_type = 0x7f0900f8;

  public static final int iv_video_info = 0x7f0900f9;

  public static final int iv_video_record = 0x7f0900fa;

  public static final int iv_zb_share_hotchat_qr = 0x7f0900fb;

  public static final int iv_zb_share_logo = 0x7f0900fc;

  public static final int iv_zb_web_site2 = 0x7f0900fd;

  public static final int join_group_titleBar = 0x7f0900fe;

  /**
   * Entry 0xff (255) is the last index whose value fits in the low byte alone. From here on, the
   * entry index uses both bytes of the low 16-bit half.
   */
  public static final int jz_kyc_video = 0x7f0900ff;

  /**
   * Entry 0x100 (256): the value 0x7f090100 still decodes to package 0x7f and type 0x09, because
   * the entry index occupies the full low 16 bits. Those bits cap the index at 0xffff, well above
   * this class's final index of 0x471.
   */
  public static final int jz_video = 0x7f090100;

  /**
   * large (0x101, 257) and small (0x191, 401) are 144 entries apart. Names that read as opposites
   * carry no fixed numeric relationship; only the sort order places them.
   */
  public static final int large = 0x7f090101;

  public static final int layoutContent = 0x7f090102;

  public static final int layout_background = 0x7f090103;

  public static final int layout_bottom = 0x7f090104;

  public static final int layout_info = 0x7f090105;

  public static final int layout_item_root = 0x7f090106;

  public static final int layout_path = 0x7f090107;

  public static final int layout_progress = 0x7f090108;

  public static final int layout_progress_holder = 0x7f090109;

  public static final int layout_qrcode = 0x7f09010a;

  public static final int layout_secondary_progress = 0x7f09010b;

  public static final int layout_top = 0x7f09010c;

  public static final int left = 0x7f09010d;

  public static final int left_center = 0x7f09010e;

  public static final int light = 0x7f09010f;

  /**
   * line, line1 and line3 hold 0x110, 0x111 and 0x112. The digit at the end of a name says nothing
   * about its value, so line3 is exactly one above line1.
   */
  public static final int line = 0x7f090110;

  public static final int line1 = 0x7f090111;

  public static final int line3 = 0x7f090112;

  public static final int linearLayout2 = 0x7f090113;

  /**
   * listMode (0x114) precedes list_item (0x115), again because 'M' sorts below '_'. That places
   * the camel-case name ahead of the underscore form even though both read as "list" followed by a
   * word.
   */
  public static final int listMode = 0x7f090114;

  public static final int list_item = 0x7f090115;

  public static final int ll_activity_auth_state = 0x7f090116;

  public static final int ll_bottom = 0x7f090117;

  public static final int ll_control_panel = 0x7f090118;

  public static final int ll_dialog = 0x7f090119;

  public static final int ll_head_back = 0x7f09011a;

  public static final int ll_imageview_activity = 0x7f09011b;

  public static final int ll_join_group_content = 0x7f09011c;

  public static final int ll_otc_advert_dqbj = 0x7f09011d;

  public static final int ll_qr_code_info = 0x7f09011e;

  public static final int ll_search_main_no_history = 0x7f09011f;

  public static final int ll_searchinfo_top = 0x7f090120;

  public static final int ll_share = 0x7f090121;

  public static final int ll_top = 0x7f090122;

  public static final int ll_upload_progress = 0x7f090123;

  public static final int ll_widget_title_bar_parent = 0x7f090124;

  public static final int loading = 0x7f090125;

  public static final int locale = 0x7f090126;

  public static final int lottie_layer_name = 0x7f090127;

  /**
   * ltr (0x128) and rtl (0x16f) are 71 entries apart. 0x16f - 0x128 = 0x47 = 71, which is the
   * number of names sorting between "ltr" and "rtl", plus one.
   */
  public static final int ltr = 0x7f090128;

  public static final int lv_kyc_button_view = 0x7f090129;

  public static final int ly_kvml = 0x7f09012a;

  public static final int ly_root = 0x7f09012b;

  public static final int ly_tool = 0x7f09012c;

  /**
   * This name sorts under 'm' at entry 0x12d, while names that repeat its text after a "wc_"
   * prefix start at 0x33f. Prefixing a name moves it to a different region of the sequence and
   * gives it an unrelated value.
   */
  public static final int main_more_profile_photo_gridview_list_rootLL = 0x7f09012d;

  public static final int media_actions = 0x7f09012e;

  public static final int message = 0x7f09012f;

  public static final int middle = 0x7f090130;

  public static final int multiply = 0x7f090131;

  /**
   * never (0x132) is followed by never_display (0x133), since the shorter name is a prefix of the
   * longer. The pairing of always at 0x51 and display_always at 0xaa does not follow the same
   * pattern, because there the shared word is not at the start.
   */
  public static final int never = 0x7f090132;

  public static final int never_display = 0x7f090133;

  public static final int newspaper_list_menu_back = 0x7f090134;

  public static final int none = 0x7f090135;

  public static final int normal = 0x7f090136;

  public static final int notification_background = 0x7f090137;

  public static final int notification_main_column = 0x7f090138;

  public static final int notification_main_column_container = 0x7f090139;

  /**
   * off (0x13a) precedes on (0x13b) because 'f' (0x66) is below 'n' (0x6E). Code that checks a
   * boolean state against these two must compare with the exact constant, since the values are
   * only one apart.
   */
  public static final int off = 0x7f09013a;

  public static final int on = 0x7f09013b;

  public static final int open_graph = 0x7f09013c;

  public static final int page = 0x7f09013d;

  public static final int parentPanel = 0x7f09013e;

  public static final int preview = 0x7f09013f;

  /**
   * progressBar (0x140) and progress_bar (0x141) are adjacent but distinct. A layout that declares
   * one and a lookup that asks for the other gets no match, and View.findViewById returns null in
   * that case.
   */
  public static final int progressBar = 0x7f090140;

  public static final int progress_bar = 0x7f090141;

  public static final int progress_circular = 0x7f090142;

  public static final int progress_hint = 0x7f090143;

  public static final int progress_horizontal = 0x7f090144;

  /**
   * Starts a run of 14 entries, 0x145 through 0x152, that share the prefix "push_". Within the
   * run, "big" names precede "pure" names because 'b' is below 'p'.
   */
  public static final int push_big_bigtext_defaultView = 0x7f090145;

  public static final int push_big_bigview_defaultView = 0x7f090146;

  public static final int push_big_defaultView = 0x7f090147;

  public static final int push_big_notification = 0x7f090148;

  public static final int push_big_notification_content = 0x7f090149;

  public static final int push_big_notification_date = 0x7f09014a;

  public static final int push_big_notification_icon = 0x7f09014b;

  public static final int push_big_notification_icon2 = 0x7f09014c;

  public static final int push_big_notification_title = 0x7f09014d;

  public static final int push_big_pic_default_Content = 0x7f09014e;

  public static final int push_big_text_notification_area = 0x7f09014f;

  public static final int push_pure_bigview_banner = 0x7f090150;

  public static final int push_pure_bigview_expanded = 0x7f090151;

  public static final int push_pure_close = 0x7f090152;

  /**
   * Lowercase radio (0x153) and uppercase RADIO (0x10) are separate constants 323 entries apart:
   * 0x153 - 0x10 = 0x143 = 323.
   */
  public static final int radio = 0x7f090153;

  public static final int record = 0x7f090154;

  public static final int record_progressbar = 0x7f090155;

  public static final int recording_percentage = 0x7f090156;

  public static final int rect_view = 0x7f090157;

  public static final int recylerview = 0x7f090158;

  public static final int relativeLayout1 = 0x7f090159;

  public static final int replay_text = 0x7f09015a;

  public static final int restart = 0x7f09015b;

  public static final int retry_btn = 0x7f09015c;

  public static final int retry_layout = 0x7f09015d;

  public static final int reverse = 0x7f09015e;

  public static final int right = 0x7f09015f;

  public static final int right_center = 0x7f090160;

  public static final int right_icon = 0x7f090161;

  public static final int right_side = 0x7f090162;

  /**
   * First of the rl_ names at 0x163; that family runs through rl_zb_share_hot_chat_top at 0x16e.
   * rtl follows at 0x16f because 't' (0x74) sorts above 'l' (0x6C) at the second character.
   */
  public static final int rl_aprogress = 0x7f090163;

  public static final int rl_capture_video = 0x7f090164;

  public static final int rl_input = 0x7f090165;

  public static final int rl_multi_and_send = 0x7f090166;

  public static final int rl_play_video = 0x7f090167;

  public static final int rl_qrcode = 0x7f090168;

  public static final int rl_remark_name = 0x7f090169;

  public static final int rl_searchinifo_search = 0x7f09016a;

  public static final int rl_timer_View = 0x7f09016b;

  public static final int rl_toolbtn_icon = 0x7f09016c;

  public static final int rl_zb_share_hot_chat_mid = 0x7f09016d;

  public static final int rl_zb_share_hot_chat_top = 0x7f09016e;

  public static final int rtl = 0x7f09016f;

  public static final int rv_searchinfo_chatting_records_list = 0x7f090170;

  public static final int rv_searchinfo_list = 0x7f090171;

  public static final int save_to_draft_button = 0x7f090172;

  /**
   * scan_title (0x173) and title_scan (0x1bd) hold the same words in reverse order but are
   * unrelated values 74 entries apart. 0x1bd - 0x173 = 0x4a = 74.
   */
  public static final int scan_title = 0x7f090173;

  /**
   * Starts seven consecutive entries, 0x174 to 0x17a, sharing the "scankit_" prefix. These values
   * are plain ints like all the others, so they can also serve as case labels in a switch, and
   * uniqueness rules out duplicate labels.
   */
  public static final int scankit_decode = 0x7f090174;

  public static final int scankit_decode_failed = 0x7f090175;

  public static final int scankit_decode_succeeded = 0x7f090176;

  public static final int scankit_launch_product_query = 0x7f090177;

  public static final int scankit_quit = 0x7f090178;

  public static final int scankit_restart_preview = 0x7f090179;

  public static final int scankit_return_scan_result = 0x7f09017a;

  public static final int screen = 0x7f09017b;

  public static final int screen_rotate_button = 0x7f09017c;

  /**
   * scrollIndicatorDown (0x17d) precedes scrollIndicatorUp (0x17e) because 'D' is below 'U'. Both
   * come before scrollView (0x17f) since 'I' is below 'V'.
   */
  public static final int scrollIndicatorDown = 0x7f09017d;

  public static final int scrollIndicatorUp = 0x7f09017e;

  /**
   * scrollView (0x17f) and scrollView1 (0x180) differ by one, and the increment carries from the
   * low byte's 0x7f to 0x80. Such carries matter only when reading the value as hex, never to how
   * it is used.
   */
  public static final int scrollView = 0x7f09017f;

  public static final int scrollView1 = 0x7f090180;

  /**
   * Starts ten entries, 0x181 to 0x18a, beginning with "search_". Their order, from search_badge
   * to search_voice_btn, follows the first letter after the underscore.
   */
  public static final int search_badge = 0x7f090181;

  public static final int search_bar = 0x7f090182;

  public static final int search_button = 0x7f090183;

  public static final int search_close_btn = 0x7f090184;

  public static final int search_edit_frame = 0x7f090185;

  public static final int search_go_btn = 0x7f090186;

  public static final int search_mag_icon = 0x7f090187;

  public static final int search_plate = 0x7f090188;

  public static final int search_src_text = 0x7f090189;

  public static final int search_voice_btn = 0x7f09018a;

  /**
   * select_dialog_listview (0x18b) and wc_select_dialog_listview (0x39e) share all but the prefix
   * and are 531 entries apart: 0x39e - 0x18b = 0x213 = 531.
   */
  public static final int select_dialog_listview = 0x7f09018b;

  public static final int selector_view = 0x7f09018c;

  public static final int shortcut = 0x7f09018d;

  public static final int showCustom = 0x7f09018e;

  public static final int showHome = 0x7f09018f;

  public static final int showTitle = 0x7f090190;

  public static final int small = 0x7f090191;

  public static final int spacer = 0x7f090192;

  public static final int special_effects_controller_view_tag = 0x7f090193;

  public static final int spinnerImageView = 0x7f090194;

  public static final int split_action_bar = 0x7f090195;

  public static final int src_atop = 0x7f090196;

  public static final int src_in = 0x7f090197;

  public static final int src_over = 0x7f090198;

  public static final int standard = 0x7f090199;

  public static final int start = 0x7f09019a;

  public static final int start_layout = 0x7f09019b;

  public static final int status_bar_latest_event_content = 0x7f09019c;

  public static final int submenuarrow = 0x7f09019d;

  public static final int submit_area = 0x7f09019e;

  /**
   * surfaceView (0x19f) sorts ahead of surface_container (0x1a0) because 'V' (0x56) is below '_'
   * (0x5F). Entry 0x1a0 also begins a new block of 16 in hex without any other effect.
   */
  public static final int surfaceView = 0x7f09019f;

  public static final int surface_container = 0x7f0901a0;

  public static final int switch_camera = 0x7f0901a1;

  public static final int switch_flash = 0x7f0901a2;

  public static final int tabMode = 0x7f0901a3;

  /**
   * Starts 13 entries, 0x1a4 to 0x1b0, that begin with "tag_". Each value's top byte, 0x7f, meets
   * View.setTag's rule that a key's top byte must be at least 2; a key failing that rule makes
   * setTag throw IllegalArgumentException.
   */
  public static final int tag_accessibility_actions = 0x7f0901a4;

  public static final int tag_accessibility_clickable_spans = 0x7f0901a5;

  public static final int tag_accessibility_heading = 0x7f0901a6;

  public static final int tag_accessibility_pane_title = 0x7f0901a7;

  /**
   * tag_on_apply_window_listener (0x1a8) begins three "tag_on_" entries.
   * tag_on_receive_content_listener and tag_on_receive_content_mime_types follow, ordered by 'l'
   * and 'm' after the shared "content_".
   */
  public static final int tag_on_apply_window_listener = 0x7f0901a8;

  public static final int tag_on_receive_content_listener = 0x7f0901a9;

  public static final int tag_on_receive_content_mime_types = 0x7f0901aa;

  public static final int tag_screen_reader_focusable = 0x7f0901ab;

  public static final int tag_state_description = 0x7f0901ac;

  public static final int tag_transition_group = 0x7f0901ad;

  public static final int tag_unhandled_key_event_manager = 0x7f0901ae;

  public static final int tag_unhandled_key_listeners = 0x7f0901af;

  public static final int tag_window_insets_animation_callback = 0x7f0901b0;

  /**
   * text (0x1b1), text2 (0x1b2) and textSpacerNoButtons (0x1b3) sort that way because '2' (0x32)
   * is below 'S' (0x53). textView1 comes three later, since "textSpacerNoTitle" still sorts before
   * 'V'.
   */
  public static final int text = 0x7f0901b1;

  public static final int text2 = 0x7f0901b2;

  public static final int textSpacerNoButtons = 0x7f0901b3;

  public static final int textSpacerNoTitle = 0x7f0901b4;

  public static final int textView1 = 0x7f0901b5;

  public static final int textView2 = 0x7f0901b6;

  public static final int thumb = 0x7f0901b7;

  public static final int time = 0x7f0901b8;

  public static final int timer = 0x7f0901b9;

  /**
   * title (0x1ba) is followed by titleDividerNoCustom (0x1bb) and only then by title_bar_qr_code
   * (0x1bc). 'D' sorts below '_', which is below the 'b' of titlebar_personal_info at 0x1c0.
   */
  public static final int title = 0x7f0901ba;

  public static final int titleDividerNoCustom = 0x7f0901bb;

  public static final int title_bar_qr_code = 0x7f0901bc;

  public static final int title_scan = 0x7f0901bd;

  public static final int title_set_remark_name = 0x7f0901be;

  public static final int title_template = 0x7f0901bf;

  public static final int titlebar_personal_info = 0x7f0901c0;

  public static final int toast_hint = 0x7f0901c1;

  public static final int toast_icon = 0x7f0901c2;

  public static final int toolbar = 0x7f0901c3;

  /**
   * Lowercase top (0x1c4) is distinct from uppercase TOP (0x14). The neighbours topPanel (0x1c5)
   * and top_center (0x1c6) again show 'P' sorting below '_'.
   */
  public static final int top = 0x7f0901c4;

  public static final int topPanel = 0x7f0901c5;

  public static final int top_center = 0x7f0901c6;

  public static final int total = 0x7f0901c7;

  /**
   * tvClose (0x1c8) precedes every tv_ name, which starts at 0x1c9, because 'C' is below '_'. The
   * tv_ run continues through tv_zb_share_app_name at 0x1ec.
   */
  public static final int tvClose = 0x7f0901c8;

  public static final int tv_auth_state_info = 0x7f0901c9;

  public static final int tv_auth_state_tip = 0x7f0901ca;

  public static final int tv_back = 0x7f0901cb;

  public static final int tv_brightness = 0x7f0901cc;

  public static final int tv_cancel = 0x7f0901cd;

  public static final int tv_center = 0x7f0901ce;

  public static final int tv_current = 0x7f0901cf;

  public static final int tv_detail = 0x7f0901d0;

  public static final int tv_duration = 0x7f0901d1;

  public static final int tv_empty = 0x7f0901d2;

  public static final int tv_head_title = 0x7f0901d3;

  public static final int tv_item_date = 0x7f0901d4;

  public static final int tv_join_group_invite = 0x7f0901d5;

  public static final int tv_join_group_name = 0x7f0901d6;

  public static final int tv_name = 0x7f0901d7;

  public static final int tv_path = 0x7f0901d8;

  public static final int tv_progress = 0x7f0901d9;

  public static final int tv_qr_code_hint = 0x7f0901da;

  public static final int tv_qr_code_name = 0x7f0901db;

  public static final int tv_record_again = 0x7f0901dc;

  public static final int tv_save = 0x7f0901dd;

  public static final int tv_save_video = 0x7f0901de;

  public static final int tv_search_chatting_records_little_title = 0x7f0901df;

  public static final int tv_search_main_no_history_hint = 0x7f0901e0;

  public static final int tv_searchinfo_cancel = 0x7f0901e1;

  public static final int tv_searchinfo_list_item_big_title = 0x7f0901e2;

  public static final int tv_searchinfo_list_item_more_hint = 0x7f0901e3;

  public static final int tv_searchinfo_list_item_msg = 0x7f0901e4;

  public static final int tv_searchinfo_list_item_title = 0x7f0901e5;

  public static final int tv_test_new_msg = 0x7f0901e6;

  public static final int tv_time_limit = 0x7f0901e7;

  public static final int tv_tip = 0x7f0901e8;

  public static final int tv_tip_number = 0x7f0901e9;

  public static final int tv_video_count = 0x7f0901ea;

  public static final int tv_volume = 0x7f0901eb;

  public static final int tv_zb_share_app_name = 0x7f0901ec;

  public static final int txt_content = 0x7f0901ed;

  public static final int txt_title = 0x7f0901ee;

  /**
   * unchecked (0x1ef) is unrelated in value to checked (0x88): 0x1ef - 0x88 = 0x167 = 359 entries
   * separate them, all decided by the names in between.
   */
  public static final int unchecked = 0x7f0901ef;

  public static final int uniform = 0x7f0901f0;

  public static final int unknown = 0x7f0901f1;

  public static final int up = 0x7f0901f2;

  public static final int useLogo = 0x7f0901f3;

  public static final int v_friend_info_auth_bg = 0x7f0901f4;

  public static final int video_current_time = 0x7f0901f5;

  public static final int video_item = 0x7f0901f6;

  public static final int video_quality_wrapper_area = 0x7f0901f7;

  /**
   * view_eiv (0x1f8) and the longer wc_view_func_emoticon_qq_view_eiv (0x439) end in the same text
   * but are 577 entries apart: 0x439 - 0x1f8 = 0x241 = 577.
   */
  public static final int view_eiv = 0x7f0901f8;

  public static final int view_epv = 0x7f0901f9;

  public static final int view_etv = 0x7f0901fa;

  public static final int view_message = 0x7f0901fb;

  public static final int view_pager = 0x7f0901fc;

  public static final int view_spit = 0x7f0901fd;

  /**
   * Three view_tree_ names sit at 0x1fe, 0x1ff and 0x200. This field and the next end a block of
   * 256 indices; the third begins the next one, with no effect on decoding.
   */
  public static final int view_tree_lifecycle_owner = 0x7f0901fe;

  /**
   * Entry 0x1ff (511) is the highest index below 512; the next field, at 0x200, carries into the
   * ninth bit. (0x7f0901ff >> 16) & 0xff is still 0x09, so the type byte does not change.
   */
  public static final int view_tree_saved_state_registry_owner = 0x7f0901ff;

  public static final int view_tree_view_model_store_owner = 0x7f090200;

  /**
   * viewfinderView (0x201) comes after all the view_ names because 'f' (0x66) is above '_' (0x5F).
   * It precedes visible (0x202) because 'e' is below 's' at the third character.
   */
  public static final int viewfinderView = 0x7f090201;

  public static final int visible = 0x7f090202;

  public static final int visible_removing_fragment_view_tag = 0x7f090203;

  public static final int volume_image_tip = 0x7f090204;

  public static final int volume_progressbar = 0x7f090205;

  /**
   * vt_customer_trade_data (0x206, 518) is the last name before the "wc_" block, since 't' is
   * below 'w'. The next entry, 0x207, starts that block.
   */
  public static final int vt_customer_trade_data = 0x7f090206;

  /**
   * Starts the largest family: 601 consecutive entries from 0x207 to 0x45f whose names begin with
   * "wc_". 0x45f - 0x207 + 1 = 0x259 = 601. Every wc_ value lies in this range, because all wc_
   * names sort together.
   */
  public static final int wc_activity_groupchat_modify_nickname_main = 0x7f090207;

  public static final int wc_alarms_list_item_content = 0x7f090208;

  public static final int wc_animat_calling = 0x7f090209;

  public static final int wc_ban_more_select_dialog_pop_layout = 0x7f09020a;

  /**
   * The 12_hour name (0x20b) sorts before 1_hour (0x20c): after "tv_1", '2' (0x32) is below '_'
   * (0x5F). So the values do not follow the durations the names mention; 24_hour is 0x20d and
   * forever is 0x20e.
   */
  public static final int wc_ban_select_tv_12_hour = 0x7f09020b;

  public static final int wc_ban_select_tv_1_hour = 0x7f09020c;

  public static final int wc_ban_select_tv_24_hour = 0x7f09020d;

  public static final int wc_ban_select_tv_forever = 0x7f09020e;

  public static final int wc_big_file_viewer_activity_downloadbar = 0x7f09020f;

  public static final int wc_big_file_viewer_activity_root = 0x7f090210;

  public static final int wc_big_file_viewer_activity_titlebar = 0x7f090211;

  public static final int wc_big_file_viewer_top_v_line = 0x7f090212;

  public static final int wc_btn_add_friend = 0x7f090213;

  public static final int wc_btn_big_file_viewer_activity_opr = 0x7f090214;

  public static final int wc_btn_chatting_gift_main_popup_exchange = 0x7f090215;

  public static final int wc_btn_chatting_gift_main_popup_pay = 0x7f090216;

  public static final int wc_btn_chatting_list_view_unread_ballon = 0x7f090217;

  public static final int wc_btn_common_image_view_save_to_galery = 0x7f090218;

  public static final int wc_btn_friend_info_addfriend = 0x7f090219;

  public static final int wc_btn_friend_request_process_form_agree = 0x7f09021a;

  public static final int wc_btn_friend_request_process_form_reject = 0x7f09021b;

  public static final int wc_btn_go_groupchat = 0x7f09021c;

  public static final int wc_btn_info_more_del = 0x7f09021d;

  public static final int wc_btn_join_group_cancel = 0x7f09021e;

  public static final int wc_btn_join_group_join = 0x7f09021f;

  public static final int wc_btn_logout = 0x7f090220;

  public static final int wc_btn_multi_red_packet = 0x7f090221;

  /**
   * The accept (0x222) and reject (0x223) names share everything up to their last word, so they
   * are adjacent. out_end (0x224) follows because "come" sorts below "out".
   */
  public static final int wc_btn_real_time_voice_request_come_dialog_accept = 0x7f090222;

  public static final int wc_btn_real_time_voice_request_come_dialog_reject = 0x7f090223;

  public static final int wc_btn_real_time_voice_request_out_end = 0x7f090224;

  public static final int wc_btn_red_packet = 0x7f090225;

  public static final int wc_btn_select_friend_list = 0x7f090226;

  public static final int wc_btn_select_group_list = 0x7f090227;

  public static final int wc_btn_sendpic_choice_dialog_btn_pick_photo = 0x7f090228;

  public static final int wc_btn_sendpic_choice_dialog_cancel = 0x7f090229;

  public static final int wc_btn_sendpic_choice_dialog_take_photo = 0x7f09022a;

  public static final int wc_btn_show_more_members = 0x7f09022b;

  public static final int wc_btn_transfer_group_owner = 0x7f09022c;

  public static final int wc_chat_activity_root = 0x7f09022d;

  public static final int wc_chatcontent_progressbar_process = 0x7f09022e;

  public static final int wc_chatroom_entrance_ll_main = 0x7f09022f;

  public static final int wc_chatting_gift_forget_gridview_id = 0x7f090230;

  public static final int wc_chatting_gift_forsend_gridview_id = 0x7f090231;

  public static final int wc_chatting_gift_forsend_gridview_item_price = 0x7f090232;

  public static final int wc_chatting_gift_history_list_item_desc = 0x7f090233;

  public static final int wc_chatting_gift_history_list_item_givetime = 0x7f090234;

  public static final int wc_chatting_gift_history_list_item_nickname = 0x7f090235;

  public static final int wc_chatting_gift_main_popup_score = 0x7f090236;

  public static final int wc_chatting_gift_package_gridview_id = 0x7f090237;

  public static final int wc_chatting_gift_package_gridview_item_count = 0x7f090238;

  public static final int wc_chatting_gift_package_gridview_item_price = 0x7f090239;

  public static final int wc_chatting_gift_package_viewpager_layout_bottom = 0x7f09023a;

  public static final int wc_chatting_list_view_record_frame_cancel = 0x7f09023b;

  public static final int wc_chatting_list_view_record_frame_duration = 0x7f09023c;

  public static final int wc_chatting_list_view_record_frame_light_effect = 0x7f09023d;

  public static final int wc_chatting_list_view_record_frame_send = 0x7f09023e;

  public static final int wc_chatting_list_view_record_frame_volumn = 0x7f09023f;

  public static final int wc_civ_hotchat_add_speak_permission = 0x7f090240;

  public static final int wc_civ_hotchat_hold_amount = 0x7f090241;

  public static final int wc_civ_topicchat_banned_speak = 0x7f090242;

  public static final int wc_common_image_view_layout_btnFunction = 0x7f090243;

  public static final int wc_common_image_view_layout_viewImageFL = 0x7f090244;

  public static final int wc_common_image_view_viewImage = 0x7f090245;

  public static final int wc_common_imageview_gif = 0x7f090246;

  public static final int wc_common_toast_layout_root = 0x7f090247;

  public static final int wc_common_toast_text = 0x7f090248;

  public static final int wc_cropimage_discard = 0x7f090249;

  public static final int wc_cropimage_image = 0x7f09024a;

  public static final int wc_cropimage_save = 0x7f09024b;

  public static final int wc_ctb_chatting_gift_history_title = 0x7f09024c;

  public static final int wc_ctv_set_customer_info_title = 0x7f09024d;

  /**
   * Starts 16 entries, 0x24e to 0x25d, that begin with "wc_custom_alert_dialog_". They follow the
   * same character-code order as everywhere else, so alertTitle (uppercase 'T') comes before
   * button1.
   */
  public static final int wc_custom_alert_dialog_alertTitle = 0x7f09024e;

  /**
   * button1, button2 and button3 take 0x24f, 0x250 and 0x251. For this trio the value is
   * 0x7f09024e plus the digit, but that only holds while no other name sorts between them.
   */
  public static final int wc_custom_alert_dialog_button1 = 0x7f09024f;

  public static final int wc_custom_alert_dialog_button2 = 0x7f090250;

  public static final int wc_custom_alert_dialog_button3 = 0x7f090251;

  public static final int wc_custom_alert_dialog_buttonPanel = 0x7f090252;

  public static final int wc_custom_alert_dialog_contentPanel = 0x7f090253;

  public static final int wc_custom_alert_dialog_custom = 0x7f090254;

  public static final int wc_custom_alert_dialog_customPanel = 0x7f090255;

  public static final int wc_custom_alert_dialog_icon = 0x7f090256;

  /**
   * leftSpacer (0x257) precedes message (0x258) and rightSpacer (0x259), so the two spacers do not
   * sit next to each other. Code that expects related names to hold neighbouring values would
   * misread this run.
   */
  public static final int wc_custom_alert_dialog_leftSpacer = 0x7f090257;

  public static final int wc_custom_alert_dialog_message = 0x7f090258;

  public static final int wc_custom_alert_dialog_rightSpacer = 0x7f090259;

  public static final int wc_custom_alert_dialog_scrollView = 0x7f09025a;

  public static final int wc_custom_alert_dialog_titleDivider = 0x7f09025b;

  public static final int wc_custom_alert_dialog_title_template = 0x7f09025c;

  public static final int wc_custom_alert_dialog_topPanel = 0x7f09025d;

  public static final int wc_customer_material_hint_v_line = 0x7f09025e;

  public static final int wc_cvv_palyer_content = 0x7f09025f;

  public static final int wc_dialog_btn_dismiss_dialog = 0x7f090260;

  public static final int wc_dialog_btn_share_to_moment = 0x7f090261;

  public static final int wc_dialog_btn_share_to_wechat = 0x7f090262;

  public static final int wc_dialog_confirm_bg_ll = 0x7f090263;

  public static final int wc_dialog_long_pressed_cancel = 0x7f090264;

  public static final int wc_dialog_long_pressed_copy_pic_url = 0x7f090265;

  public static final int wc_dialog_long_pressed_identify_qrcode = 0x7f090266;

  public static final int wc_dialog_long_pressed_pop_layout = 0x7f090267;

  public static final int wc_dialog_long_pressed_save_pic = 0x7f090268;

  public static final int wc_edit_group_notice = 0x7f090269;

  public static final int wc_et_searchinfo_btn = 0x7f09026a;

  public static final int wc_fl_gift_main_popup_bottom_content = 0x7f09026b;

  public static final int wc_friend_request_msg_view = 0x7f09026c;

  /**
   * radio0, radio1 and radio2 take 0x26d, 0x26e and 0x26f. For example, radio2 = 0x7f09026d + 2 =
   * 0x7f09026f, because no other name falls between these three.
   */
  public static final int wc_gift_main_popup_radio0 = 0x7f09026d;

  public static final int wc_gift_main_popup_radio1 = 0x7f09026e;

  public static final int wc_gift_main_popup_radio2 = 0x7f09026f;

  public static final int wc_grid_group_member = 0x7f090270;

  public static final int wc_groupchat_activity_root = 0x7f090271;

  public static final int wc_groupchat_groupinfo_btn_clear_history = 0x7f090272;

  public static final int wc_groupchat_groupinfo_notice_title = 0x7f090273;

  public static final int wc_groupchat_groupinfo_title_bar = 0x7f090274;

  public static final int wc_groupchat_groupinfo_tv_notice = 0x7f090275;

  public static final int wc_groupchat_groupmember_list_contentMainFL = 0x7f090276;

  public static final int wc_groupchat_groupmember_list_rv = 0x7f090277;

  public static final int wc_groupchat_groupmember_list_view_titleBar = 0x7f090278;

  public static final int wc_groupchat_groupmember_main = 0x7f090279;

  /**
   * wc_groupchat_info_MainLL (0x27a) comes first among the wc_groupchat_info_ names because
   * uppercase 'M' (0x4D) is below every lowercase letter. The run's first lowercase-led entry,
   * btn_group_notice, follows at 0x27b.
   */
  public static final int wc_groupchat_info_MainLL = 0x7f09027a;

  public static final int wc_groupchat_info_btn_group_notice = 0x7f09027b;

  public static final int wc_groupchat_info_btn_group_qrcode = 0x7f09027c;

  public static final int wc_groupchat_info_btn_manage_group = 0x7f09027d;

  public static final int wc_groupchat_info_btn_modify_groupname = 0x7f09027e;

  public static final int wc_groupchat_info_btn_modify_nickname = 0x7f09027f;

  public static final int wc_groupchat_info_grid_group_member = 0x7f090280;

  public static final int wc_groupchat_info_groupname_arrow = 0x7f090281;

  public static final int wc_groupchat_info_invite_btn_dismiss = 0x7f090282;

  public static final int wc_groupchat_info_iv_group_avator = 0x7f090283;

  public static final int wc_groupchat_info_modify_groupname_main = 0x7f090284;

  public static final int wc_groupchat_info_notice_arrow = 0x7f090285;

  public static final int wc_groupchat_info_radio_msg_tone = 0x7f090286;

  public static final int wc_groupchat_info_tv_group_name = 0x7f090287;

  public static final int wc_groupchat_info_tv_group_name_hint = 0x7f090288;

  public static final int wc_groupchat_info_tv_more_people = 0x7f090289;

  public static final int wc_groupchat_info_v_divider_group_name = 0x7f09028a;

  public static final int wc_groupchat_info_v_divider_line1 = 0x7f09028b;

  public static final int wc_groupchat_info_v_divider_line2 = 0x7f09028c;

  public static final int wc_groupchat_ll_main = 0x7f09028d;

  public static final int wc_groupchat_managegroup_main = 0x7f09028e;

  public static final int wc_groupchat_managegroup_title_bar = 0x7f09028f;

  public static final int wc_groupchat_modify_groupname_input_groupname = 0x7f090290;

  public static final int wc_groupchat_modify_groupname_title_bar = 0x7f090291;

  public static final int wc_groupchat_modify_nickname_input_nickname = 0x7f090292;

  public static final int wc_groupchat_modify_nickname_title_bar = 0x7f090293;

  public static final int wc_groupchat_moremember_main = 0x7f090294;

  public static final int wc_groupchat_moremember_title_bar = 0x7f090295;

  public static final int wc_groupchat_multi_chatting_list_view = 0x7f090296;

  public static final int wc_groupchat_notice_main = 0x7f090297;

  public static final int wc_groupchat_notice_title_bar = 0x7f090298;

  public static final int wc_groupchat_orderinfo_layout = 0x7f090299;

  public static final int wc_groupchat_transfer_human_service = 0x7f09029a;

  public static final int wc_groupchat_widget_title_bar = 0x7f09029b;

  public static final int wc_groupmember_hint_imageView1 = 0x7f09029c;

  public static final int wc_groupmember_lblInfo = 0x7f09029d;

  public static final int wc_groupmember_no_invite_member = 0x7f09029e;

  public static final int wc_groupmember_rl_search = 0x7f09029f;

  public static final int wc_head_arrow_imageview = 0x7f0902a0;

  public static final int wc_head_contentLayout = 0x7f0902a1;

  public static final int wc_head_last_updated_textView = 0x7f0902a2;

  public static final int wc_head_progressBar = 0x7f0902a3;

  public static final int wc_head_tips_textview = 0x7f0902a4;

  public static final int wc_hold_count_hint = 0x7f0902a5;

  public static final int wc_hold_currency_hint = 0x7f0902a6;

  public static final int wc_hotchat_consumer_info_iv_no_bigshot = 0x7f0902a7;

  public static final int wc_hotchat_consumer_info_rl_no_bigshot = 0x7f0902a8;

  public static final int wc_hotchat_consumer_info_title_bar = 0x7f0902a9;

  public static final int wc_hotchat_consumer_info_tv_group_member = 0x7f0902aa;

  public static final int wc_hotchat_consumer_info_tv_group_name = 0x7f0902ab;

  public static final int wc_hotchat_consumer_info_tv_notice = 0x7f0902ac;

  public static final int wc_hotchat_groupinfo_notice_title = 0x7f0902ad;

  public static final int wc_hotchat_info_btn_group_notice = 0x7f0902ae;

  public static final int wc_hotchat_info_groupname_arrow = 0x7f0902af;

  public static final int wc_hotchat_info_iv_group_avator = 0x7f0902b0;

  public static final int wc_hotchat_info_rl_name = 0x7f0902b1;

  public static final int wc_hotchat_info_sv_content = 0x7f0902b2;

  public static final int wc_hotchat_info_tv_group_name = 0x7f0902b3;

  public static final int wc_hotchat_manage_civ_bigshot_add = 0x7f0902b4;

  public static final int wc_hotchat_permission_title_bar = 0x7f0902b5;

  public static final int wc_hotchat_save = 0x7f0902b6;

  public static final int wc_hotchat_search_id_no_member = 0x7f0902b7;

  public static final int wc_hotchat_search_id_title = 0x7f0902b8;

  /**
   * wc_id_autolayout (0x2b9) and the three wc_id_ names after it share a prefix.
   * wc_id_tag_pageset, at 0x2ba, is unrelated in value to the tag_ family at 0x1a4 to 0x1b0.
   */
  public static final int wc_id_autolayout = 0x7f0902b9;

  public static final int wc_id_tag_pageset = 0x7f0902ba;

  public static final int wc_id_toolbar_left = 0x7f0902bb;

  public static final int wc_id_toolbar_right = 0x7f0902bc;

  public static final int wc_include_userhead_layout = 0x7f0902bd;

  public static final int wc_item_app_iv_icon = 0x7f0902be;

  public static final int wc_item_app_tv_name = 0x7f0902bf;

  public static final int wc_item_auth_iv = 0x7f0902c0;

  public static final int wc_item_auth_iv_status = 0x7f0902c1;

  public static final int wc_item_auth_rl_root = 0x7f0902c2;

  public static final int wc_item_emoticon_big_iv_emoticon = 0x7f0902c3;

  public static final int wc_item_emoticon_big_ly_root = 0x7f0902c4;

  public static final int wc_item_emoticon_big_tv_content = 0x7f0902c5;

  public static final int wc_item_emoticon_text_ly_root = 0x7f0902c6;

  public static final int wc_item_emoticon_text_tv_content = 0x7f0902c7;

  public static final int wc_item_grid_group_member_include_avator = 0x7f0902c8;

  public static final int wc_item_grid_group_member_tv_name = 0x7f0902c9;

  public static final int wc_item_grid_group_member_tv_nickname_ingroup = 0x7f0902ca;

  public static final int wc_item_grid_group_member_tv_owner_name = 0x7f0902cb;

  public static final int wc_item_grid_iv_type_trade = 0x7f0902cc;

  public static final int wc_item_grid_tv_type_trade_name = 0x7f0902cd;

  public static final int wc_item_group_list_avatarView = 0x7f0902ce;

  public static final int wc_item_group_list_checkbox = 0x7f0902cf;

  public static final int wc_item_group_list_gotochatFL = 0x7f0902d0;

  public static final int wc_item_group_list_nicknameView = 0x7f0902d1;

  public static final int wc_item_group_member_flagNumView = 0x7f0902d2;

  public static final int wc_item_group_member_gotochatFL = 0x7f0902d3;

  public static final int wc_item_group_member_mailView = 0x7f0902d4;

  public static final int wc_item_group_member_nicknameView = 0x7f0902d5;

  public static final int wc_item_group_member_roster_list_checkbox = 0x7f0902d6;

  public static final int wc_item_group_member_statusImageView = 0x7f0902d7;

  public static final int wc_item_group_member_statusView = 0x7f0902d8;

  public static final int wc_item_group_member_tv_index = 0x7f0902d9;

  public static final int wc_item_medal_iv = 0x7f0902da;

  public static final int wc_item_medal_rl = 0x7f0902db;

  public static final int wc_item_toolbtn_qq_iv_icon = 0x7f0902dc;

  public static final int wc_item_toolbtn_qq_rl_toolbtn_icon = 0x7f0902dd;

  public static final int wc_iv_chatcontent_download = 0x7f0902de;

  public static final int wc_iv_chatcontent_fileicon_for_file = 0x7f0902df;

  public static final int wc_iv_chatcontent_red_packet_bg = 0x7f0902e0;

  public static final int wc_iv_chatcontent_red_packet_icon = 0x7f0902e1;

  public static final int wc_iv_chatting_gift_forget_gridview_item = 0x7f0902e2;

  public static final int wc_iv_chatting_gift_forsend_gridview_item = 0x7f0902e3;

  public static final int wc_iv_chatting_gift_history_list_item = 0x7f0902e4;

  public static final int wc_iv_chatting_gift_package_gridview_item = 0x7f0902e5;

  public static final int wc_iv_common_item_arrow = 0x7f0902e6;

  public static final int wc_iv_gift_main_popup_hint_img = 0x7f0902e7;

  public static final int wc_iv_group_avator = 0x7f0902e8;

  public static final int wc_iv_notify_msg = 0x7f0902e9;

  public static final int wc_iv_real_time_shrink = 0x7f0902ea;

  public static final int wc_iv_real_time_speaker = 0x7f0902eb;

  public static final int wc_iv_real_time_voice_request_come_avatar = 0x7f0902ec;

  public static final int wc_iv_search_item_line = 0x7f0902ed;

  public static final int wc_iv_send_voice_bg = 0x7f0902ee;

  public static final int wc_iv_tv_chatcontent_gift_rotate_efect = 0x7f0902ef;

  public static final int wc_iv_user_type = 0x7f0902f0;

  public static final int wc_iv_userhead = 0x7f0902f1;

  public static final int wc_iv_userhead_layout = 0x7f0902f2;

  public static final int wc_iv_userinfo_avatarView = 0x7f0902f3;

  public static final int wc_iv_video_player_bg = 0x7f0902f4;

  public static final int wc_layout_content = 0x7f0902f5;

  public static final int wc_layout_downloading_file = 0x7f0902f6;

  public static final int wc_layout_item_pop_txt_title = 0x7f0902f7;

  public static final int wc_layout_item_pop_v_txt_pop_line = 0x7f0902f8;

  public static final int wc_layout_menuList_item_icon = 0x7f0902f9;

  public static final int wc_layout_menuList_item_ll = 0x7f0902fa;

  public static final int wc_layout_plus_fuction_board_btn_send_file = 0x7f0902fb;

  public static final int wc_layout_plus_helplist_item_content = 0x7f0902fc;

  public static final int wc_layout_plus_helplist_item_icon = 0x7f0902fd;

  public static final int wc_layout_plus_helplist_item_ll = 0x7f0902fe;

  public static final int wc_layout_plus_helplist_item_name = 0x7f0902ff;

  /**
   * The pluginList names (0x300 onward) sort after the helplist names because 'p' is above 'h'.
   * This field, at 0x300 (768), also begins the fourth block of 256 entries.
   */
  public static final int wc_layout_plus_pluginList_item_icon = 0x7f090300;

  public static final int wc_layout_plus_pluginList_item_ll = 0x7f090301;

  public static final int wc_layout_plus_pluginList_item_name = 0x7f090302;

  public static final int wc_layout_send_voice_board_animat_send_voice = 0x7f090303;

  public static final int wc_layout_send_voice_board_btn_send_voice = 0x7f090304;

  public static final int wc_layout_send_voice_board_iv_status_icon = 0x7f090305;

  public static final int wc_layout_send_voice_board_iv_withdraw_sending = 0x7f090306;

  public static final int wc_layout_send_voice_board_tv_prompt = 0x7f090307;

  public static final int wc_listview_chatting_msg = 0x7f090308;

  public static final int wc_listview_recent_chat = 0x7f090309;

  public static final int wc_ll_activity_change_avatar = 0x7f09030a;

  public static final int wc_ll_activity_join_group_main = 0x7f09030b;

  public static final int wc_ll_btn_unreadmsg_top = 0x7f09030c;

  public static final int wc_ll_chatting_gift_main_popup_content = 0x7f09030d;

  public static final int wc_ll_chatting_list_view_record_frame_recording = 0x7f09030e;

  public static final int wc_ll_chatting_list_view_root = 0x7f09030f;

  public static final int wc_ll_common_image_view_layout_function_bar = 0x7f090310;

  public static final int wc_ll_common_image_view_layout_operator = 0x7f090311;

  public static final int wc_ll_content_more = 0x7f090312;

  public static final int wc_ll_custom_alert_dialog = 0x7f090313;

  public static final int wc_ll_customer_info_content = 0x7f090314;

  public static final int wc_ll_friend_info_friend_request = 0x7f090315;

  public static final int wc_ll_friend_info_is_friend = 0x7f090316;

  public static final int wc_ll_friend_info_main = 0x7f090317;

  public static final int wc_ll_member_info_main = 0x7f090318;

  public static final int wc_ll_multi_chatting_list_view_root = 0x7f090319;

  public static final int wc_ll_real_time_voice_request_come_dialog_receive_view = 0x7f09031a;

  public static final int wc_ll_requeset_person_info = 0x7f09031b;

  public static final int wc_ll_search_chatting_records_main = 0x7f09031c;

  public static final int wc_ll_sendpic_choice_dialog_pop = 0x7f09031d;

  public static final int wc_ll_tv_sendstatus_sencondary = 0x7f09031e;

  public static final int wc_ll_user_info = 0x7f09031f;

  public static final int wc_loading_view = 0x7f090320;

  /**
   * wc_login_et_form_password (0x321) precedes wc_login_et_form_uid (0x322) because 'p' is below
   * 'u'. The login names then continue through wc_login_tv_verify_code_error at 0x329.
   */
  public static final int wc_login_et_form_password = 0x7f090321;

  public static final int wc_login_et_form_uid = 0x7f090322;

  public static final int wc_login_form_submigBtn = 0x7f090323;

  public static final int wc_login_tv_mobile_num_error = 0x7f090324;

  public static final int wc_login_tv_phonecode = 0x7f090325;

  public static final int wc_login_tv_private_protocal = 0x7f090326;

  public static final int wc_login_tv_send_code = 0x7f090327;

  public static final int wc_login_tv_user_protocal = 0x7f090328;

  public static final int wc_login_tv_verify_code_error = 0x7f090329;

  public static final int wc_lv_chatting_gift_history = 0x7f09032a;

  public static final int wc_main_alarms_et_search_info = 0x7f09032b;

  public static final int wc_main_alarms_list_hint_img = 0x7f09032c;

  public static final int wc_main_alarms_list_hint_txt = 0x7f09032d;

  /**
   * wc_main_alarms_list_item_alwayTopIconView is at 0x32e. The seven wc_main_alarms_list_item_
   * names run from 0x32e to 0x334 and are ordered by the letter after "item_".
   */
  public static final int wc_main_alarms_list_item_alwayTopIconView = 0x7f09032e;

  public static final int wc_main_alarms_list_item_dateView = 0x7f09032f;

  public static final int wc_main_alarms_list_item_flagNumView = 0x7f090330;

  public static final int wc_main_alarms_list_item_iconView = 0x7f090331;

  public static final int wc_main_alarms_list_item_iconfl = 0x7f090332;

  public static final int wc_main_alarms_list_item_msgView = 0x7f090333;

  public static final int wc_main_alarms_list_item_titleView = 0x7f090334;

  public static final int wc_main_alarms_list_listView = 0x7f090335;

  public static final int wc_main_alarms_list_netFaildRL = 0x7f090336;

  public static final int wc_main_alarms_list_noAlarmsLL = 0x7f090337;

  public static final int wc_main_alarms_list_titleBar = 0x7f090338;

  public static final int wc_main_alarms_list_view_v_title_pop_bg = 0x7f090339;

  public static final int wc_main_alarms_rl_search = 0x7f09033a;

  public static final int wc_main_more_change_avatar_dialog_btn_cancel = 0x7f09033b;

  public static final int wc_main_more_change_avatar_dialog_btn_pick_photo = 0x7f09033c;

  public static final int wc_main_more_change_avatar_dialog_btn_take_photo = 0x7f09033d;

  public static final int wc_main_more_change_avatar_dialog_pop_layout = 0x7f09033e;

  public static final int wc_main_more_profile_photo_gridview_id = 0x7f09033f;

  public static final int wc_main_more_profile_photo_gridview_item_downloadCountView = 0x7f090340;

  public static final int wc_main_more_profile_photo_gridview_item_fileSizeHumanView = 0x7f090341;

  public static final int wc_main_more_profile_photo_gridview_item_hint_look = 0x7f090342;

  public static final int wc_main_more_profile_photo_gridview_item_imageView = 0x7f090343;

  public static final int wc_main_more_profile_photo_gridview_item_imageView2 = 0x7f090344;

  public static final int wc_main_more_profile_photo_gridview_item_imageViewLL = 0x7f090345;

  public static final int wc_main_more_profile_photo_gridview_item_textView = 0x7f090346;

  public static final int wc_main_more_profile_photo_gridview_list_btnUpload = 0x7f090347;

  public static final int wc_main_more_profile_photo_gridview_list_contentLL = 0x7f090348;

  public static final int wc_main_more_profile_photo_gridview_list_titleBar = 0x7f090349;

  public static final int wc_member_info_avatarView = 0x7f09034a;

  public static final int wc_member_info_btn_addfriend = 0x7f09034b;

  public static final int wc_member_info_form_titlebar = 0x7f09034c;

  public static final int wc_member_info_group_ban = 0x7f09034d;

  public static final int wc_member_info_group_block = 0x7f09034e;

  public static final int wc_member_info_group_dismiss = 0x7f09034f;

  public static final int wc_member_info_iv_user_type = 0x7f090350;

  public static final int wc_member_info_layout_content = 0x7f090351;

  public static final int wc_member_info_ll_nickname = 0x7f090352;

  public static final int wc_member_info_ll_user_info = 0x7f090353;

  public static final int wc_member_info_tv_nickname = 0x7f090354;

  public static final int wc_member_info_tv_remarkname = 0x7f090355;

  public static final int wc_member_info_tv_viplevel = 0x7f090356;

  public static final int wc_member_info_tv_zid = 0x7f090357;

  public static final int wc_member_info_v_divider_add = 0x7f090358;

  /**
   * The doubled underscore in this name is part of the identifier; after "select_", the second '_'
   * is compared like any other character. It places the name at 0x359, directly before
   * wc_navbar_iv_title_back.
   */
  public static final int wc_more_select__dialog_btn_cancel = 0x7f090359;

  public static final int wc_navbar_iv_title_back = 0x7f09035a;

  public static final int wc_navbar_left_btn = 0x7f09035b;

  public static final int wc_navbar_main_title = 0x7f09035c;

  public static final int wc_navbar_middle_title = 0x7f09035d;

  public static final int wc_navbar_right_btn = 0x7f09035e;

  public static final int wc_no_group_hint_imageView1 = 0x7f09035f;

  public static final int wc_no_group_layout = 0x7f090360;

  public static final int wc_no_group_tv = 0x7f090361;

  public static final int wc_order_account = 0x7f090362;

  public static final int wc_order_account_hint = 0x7f090363;

  public static final int wc_person_info_more_root_main = 0x7f090364;

  public static final int wc_popup_copy_view = 0x7f090365;

  public static final int wc_popup_group_delete_view = 0x7f090366;

  public static final int wc_popup_local_delete_view = 0x7f090367;

  public static final int wc_popup_pin_view = 0x7f090368;

  public static final int wc_popup_recall_view = 0x7f090369;

  public static final int wc_popup_repost_view = 0x7f09036a;

  public static final int wc_popup_share_view = 0x7f09036b;

  public static final int wc_pulldown_footer_loading = 0x7f09036c;

  public static final int wc_pulldown_footer_text = 0x7f09036d;

  public static final int wc_quick_index_bar = 0x7f09036e;

  public static final int wc_radio_common_item_btn = 0x7f09036f;

  public static final int wc_real_time_voice_request_out_mute = 0x7f090370;

  public static final int wc_real_time_voice_request_out_receive_view = 0x7f090371;

  public static final int wc_real_time_voice_request_out_speaker = 0x7f090372;

  public static final int wc_recent_chat_list_item_avator = 0x7f090373;

  public static final int wc_recent_chat_list_item_name = 0x7f090374;

  /**
   * Starts eight entries, 0x375 to 0x37c, beginning with "wc_redpacket_". The earlier
   * wc_btn_red_packet, at 0x225, is far from this run because "btn" sorts well before "redpacket".
   */
  public static final int wc_redpacket_bg = 0x7f090375;

  public static final int wc_redpacket_close = 0x7f090376;

  public static final int wc_redpacket_expire_time = 0x7f090377;

  public static final int wc_redpacket_head_img = 0x7f090378;

  public static final int wc_redpacket_look_anybody = 0x7f090379;

  public static final int wc_redpacket_name = 0x7f09037a;

  public static final int wc_redpacket_open_btn = 0x7f09037b;

  public static final int wc_redpacket_title = 0x7f09037c;

  public static final int wc_repost_msg_bg = 0x7f09037d;

  public static final int wc_rg_chatting_gift_main_popup = 0x7f09037e;

  public static final int wc_rl_activity_search_main = 0x7f09037f;

  public static final int wc_rl_ban_select_dialog_root = 0x7f090380;

  public static final int wc_rl_chatting_gift_package_viewpager = 0x7f090381;

  public static final int wc_rl_common_item_view = 0x7f090382;

  public static final int wc_rl_download_progress = 0x7f090383;

  public static final int wc_rl_friend_info_add_from = 0x7f090384;

  public static final int wc_rl_friend_info_area = 0x7f090385;

  public static final int wc_rl_friend_info_bottom = 0x7f090386;

  public static final int wc_rl_friend_info_customer_info = 0x7f090387;

  public static final int wc_rl_friend_info_customer_material = 0x7f090388;

  public static final int wc_rl_friend_info_remark = 0x7f090389;

  public static final int wc_rl_friend_info_top_bg = 0x7f09038a;

  public static final int wc_rl_friend_info_whatsup = 0x7f09038b;

  public static final int wc_rl_group_notice_et_bg = 0x7f09038c;

  public static final int wc_rl_group_notice_info_bg = 0x7f09038d;

  public static final int wc_rl_keyboard_main = 0x7f09038e;

  public static final int wc_rl_keyboard_right = 0x7f09038f;

  public static final int wc_rl_main_chat_not_network = 0x7f090390;

  public static final int wc_rl_notify_info = 0x7f090391;

  public static final int wc_rl_pin_layout = 0x7f090392;

  public static final int wc_rl_qr_code_root = 0x7f090393;

  public static final int wc_rl_send_voice_bottom = 0x7f090394;

  public static final int wc_rl_set_customer_info_main = 0x7f090395;

  public static final int wc_rl_set_remark_name_main = 0x7f090396;

  public static final int wc_rl_user_info_avatar = 0x7f090397;

  public static final int wc_rl_widget = 0x7f090398;

  public static final int wc_rv_friend_info_auth = 0x7f090399;

  public static final int wc_rv_friend_info_medal_owner = 0x7f09039a;

  public static final int wc_rv_member_info_medal_owner = 0x7f09039b;

  public static final int wc_scrollView_friend_info = 0x7f09039c;

  public static final int wc_select_dialog_item_text1 = 0x7f09039d;

  public static final int wc_select_dialog_listview = 0x7f09039e;

  public static final int wc_select_group_list_contentMainFL = 0x7f09039f;

  public static final int wc_select_group_list_rv = 0x7f0903a0;

  public static final int wc_select_group_list_view_titleBar = 0x7f0903a1;

  public static final int wc_select_group_main = 0x7f0903a2;

  public static final int wc_separator = 0x7f0903a3;

  public static final int wc_sns_friend_info_form_titlebar = 0x7f0903a4;

  public static final int wc_title_popup_iv_triangle = 0x7f0903a5;

  public static final int wc_title_popup_title_list = 0x7f0903a6;

  public static final int wc_titlebar_chat = 0x7f0903a7;

  public static final int wc_titlebar_repost_msg = 0x7f0903a8;

  public static final int wc_topic_item_rl = 0x7f0903a9;

  /**
   * The wc_topicchat_ names span 0x3aa to 0x3d8. 0x3d8 - 0x3aa + 1 = 0x2f = 47 entries.
   */
  public static final int wc_topicchat_btn_show_more_managers = 0x7f0903aa;

  public static final int wc_topicchat_consumer_info_btn_clear_history = 0x7f0903ab;

  public static final int wc_topicchat_consumer_info_btn_group_notice = 0x7f0903ac;

  public static final int wc_topicchat_consumer_info_btn_invite_leave = 0x7f0903ad;

  public static final int wc_topicchat_consumer_info_btn_modify_room_name = 0x7f0903ae;

  public static final int wc_topicchat_consumer_info_iv_group_avator = 0x7f0903af;

  public static final int wc_topicchat_consumer_info_rl_bigshots_show = 0x7f0903b0;

  public static final int wc_topicchat_consumer_info_rv_big_shots = 0x7f0903b1;

  public static final int wc_topicchat_consumer_info_tv_big_shots_show = 0x7f0903b2;

  public static final int wc_topicchat_consumer_info_tv_no_bigshot = 0x7f0903b3;

  public static final int wc_topicchat_consumer_info_v_divider_line1 = 0x7f0903b4;

  public static final int wc_topicchat_consumer_info_v_divider_line2 = 0x7f0903b5;

  public static final int wc_topicchat_groupinfo_btn_clear_history = 0x7f0903b6;

  public static final int wc_topicchat_info_btn_group_permission = 0x7f0903b7;

  public static final int wc_topicchat_info_btn_manage_group = 0x7f0903b8;

  public static final int wc_topicchat_info_grid_group_manager = 0x7f0903b9;

  public static final int wc_topicchat_info_invite_btn_dismiss = 0x7f0903ba;

  public static final int wc_topicchat_info_ll_main = 0x7f0903bb;

  public static final int wc_topicchat_info_notice_arrow = 0x7f0903bc;

  public static final int wc_topicchat_info_notice_title = 0x7f0903bd;

  public static final int wc_topicchat_info_radio_msg_tone = 0x7f0903be;

  public static final int wc_topicchat_info_titlebar = 0x7f0903bf;

  public static final int wc_topicchat_info_tv_more_people = 0x7f0903c0;

  public static final int wc_topicchat_info_v_divider_group_introduce = 0x7f0903c1;

  public static final int wc_topicchat_info_v_divider_group_name = 0x7f0903c2;

  public static final int wc_topicchat_info_v_divider_line1 = 0x7f0903c3;

  public static final int wc_topicchat_info_v_divider_line2 = 0x7f0903c4;

  public static final int wc_topicchat_manage_ban_v_divider_line = 0x7f0903c5;

  public static final int wc_topicchat_manage_rv_big_shots = 0x7f0903c6;

  public static final int wc_topicchat_manage_rv_managers = 0x7f0903c7;

  public static final int wc_topicchat_manage_tv_big_shots = 0x7f0903c8;

  public static final int wc_topicchat_manage_tv_manager_add = 0x7f0903c9;

  public static final int wc_topicchat_manage_tv_manager_title = 0x7f0903ca;

  public static final int wc_topicchat_manage_tv_transfer_creator = 0x7f0903cb;

  public static final int wc_topicchat_manage_v_divider_item = 0x7f0903cc;

  public static final int wc_topicchat_manage_v_divider_line = 0x7f0903cd;

  public static final int wc_topicchat_manage_v_divider_nickname_line = 0x7f0903ce;

  public static final int wc_topicchat_managegroup_main = 0x7f0903cf;

  public static final int wc_topicchat_managegroup_title_bar = 0x7f0903d0;

  public static final int wc_topicchat_permission_main = 0x7f0903d1;

  public static final int wc_topicchat_permission_title_bar = 0x7f0903d2;

  public static final int wc_topicchat_search_id = 0x7f0903d3;

  public static final int wc_topicchat_search_id_et_nickname = 0x7f0903d4;

  public static final int wc_topicchat_search_id_iv_clean = 0x7f0903d5;

  public static final int wc_topicchat_search_id_iv_search = 0x7f0903d6;

  public static final int wc_topicchat_search_id_v_divider_line = 0x7f0903d7;

  public static final int wc_topicchat_search_rv_members = 0x7f0903d8;

  /**
   * wc_tv_30_trade_login_time (0x3d9) is the first wc_tv_ name because the digit '3' (0x33) sorts
   * below every letter. The same rule puts wc_view_30_trade_hint_v_line first among its own
   * neighbours.
   */
  public static final int wc_tv_30_trade_login_time = 0x7f0903d9;

  public static final int wc_tv_big_file_viewer_activity_filename = 0x7f0903da;

  public static final int wc_tv_big_file_viewer_activity_filesize = 0x7f0903db;

  public static final int wc_tv_chat_nickname = 0x7f0903dc;

  public static final int wc_tv_chat_plugin_icon = 0x7f0903dd;

  public static final int wc_tv_chat_send_faild = 0x7f0903de;

  public static final int wc_tv_chat_title = 0x7f0903df;

  /**
   * wc_tv_chatcontent (0x3e0) is followed by wc_tv_chatcontent_Progress (0x3e1) and then by the
   * dialog names. Uppercase 'P' (0x50) is below lowercase 'd' (0x64), so the order is not
   * alphabetical in the everyday sense.
   */
  public static final int wc_tv_chatcontent = 0x7f0903e0;

  public static final int wc_tv_chatcontent_Progress = 0x7f0903e1;

  public static final int wc_tv_chatcontent_dialog_4getgift = 0x7f0903e2;

  public static final int wc_tv_chatcontent_dialogue_4getgift = 0x7f0903e3;

  /**
   * The suffix 11111 (0x3e4) sorts before 222 (0x3e5), which sorts before 22222 (0x3e6). The first
   * comparison is '1' against '2', and in the second pair "222" is a prefix of "22222".
   */
  public static final int wc_tv_chatcontent_dialogue_4getgift11111 = 0x7f0903e4;

  public static final int wc_tv_chatcontent_dialogue_4getgift222 = 0x7f0903e5;

  public static final int wc_tv_chatcontent_dialogue_4getgift22222 = 0x7f0903e6;

  public static final int wc_tv_chatcontent_file_upload_process = 0x7f0903e7;

  public static final int wc_tv_chatcontent_filesize_for_file = 0x7f0903e8;

  public static final int wc_tv_chatcontent_main_layout = 0x7f0903e9;

  public static final int wc_tv_chatcontent_playStatus_for_voice = 0x7f0903ea;

  public static final int wc_tv_chatcontent_price_4sendgift = 0x7f0903eb;

  public static final int wc_tv_chatcontent_red_packet = 0x7f0903ec;

  public static final int wc_tv_chatcontent_red_packet_status = 0x7f0903ed;

  public static final int wc_tv_chatting_gift_forget_gridview_item_hint = 0x7f0903ee;

  public static final int wc_tv_chatting_gift_forget_gridview_item_name = 0x7f0903ef;

  public static final int wc_tv_chatting_gift_forsend_gridview_item_name = 0x7f0903f0;

  public static final int wc_tv_chatting_gift_package_gridview_item_name = 0x7f0903f1;

  public static final int wc_tv_close_pin = 0x7f0903f2;

  public static final int wc_tv_common_item_content = 0x7f0903f3;

  public static final int wc_tv_common_item_title = 0x7f0903f4;

  public static final int wc_tv_customer_info_content = 0x7f0903f5;

  public static final int wc_tv_customer_info_title = 0x7f0903f6;

  public static final int wc_tv_customer_material_content = 0x7f0903f7;

  public static final int wc_tv_customer_material_hint = 0x7f0903f8;

  public static final int wc_tv_download_process = 0x7f0903f9;

  public static final int wc_tv_download_status = 0x7f0903fa;

  public static final int wc_tv_floating_voice_state_img = 0x7f0903fb;

  public static final int wc_tv_floating_voice_time = 0x7f0903fc;

  public static final int wc_tv_friend_info_send_msg = 0x7f0903fd;

  public static final int wc_tv_friend_info_video_call = 0x7f0903fe;

  /**
   * Entry 0x3ff (1023) is the last index below 1024. The placeholder name on the next line takes
   * 0x400.
   */
  public static final int wc_tv_gift_main_popup_count = 0x7f0903ff;

  /**
   * Entry 0x400 (1024): the full value 0x7f090400 still decodes with id & 0xffff = 0x400, so no
   * entry index in this class comes anywhere near the 16-bit limit of 0xffff.
   */
  public static final int wc_tv_gift_main_popup_placeholder = 0x7f090400;

  public static final int wc_tv_group_name = 0x7f090401;

  public static final int wc_tv_group_name_hint = 0x7f090402;

  public static final int wc_tv_hold_set_hint = 0x7f090403;

  public static final int wc_tv_hotchat_currency_name = 0x7f090404;

  public static final int wc_tv_match_content = 0x7f090405;

  public static final int wc_tv_msg_context = 0x7f090406;

  public static final int wc_tv_msg_date = 0x7f090407;

  public static final int wc_tv_msg_num = 0x7f090408;

  public static final int wc_tv_msg_title = 0x7f090409;

  public static final int wc_tv_my_friend = 0x7f09040a;

  public static final int wc_tv_my_group = 0x7f09040b;

  public static final int wc_tv_order_money = 0x7f09040c;

  public static final int wc_tv_order_money_hint = 0x7f09040d;

  public static final int wc_tv_order_unitprice = 0x7f09040e;

  public static final int wc_tv_order_unitprice_hint = 0x7f09040f;

  public static final int wc_tv_pin_desc = 0x7f090410;

  public static final int wc_tv_real_time_voice_request_come_nickname = 0x7f090411;

  public static final int wc_tv_recent_chatting = 0x7f090412;

  public static final int wc_tv_remark_hint = 0x7f090413;

  public static final int wc_tv_repeal_pin = 0x7f090414;

  public static final int wc_tv_request_process_info = 0x7f090415;

  public static final int wc_tv_sendstatus_sencondary_hint = 0x7f090416;

  public static final int wc_tv_sendtime = 0x7f090417;

  public static final int wc_tv_test_show = 0x7f090418;

  public static final int wc_tv_trade_legal_unitprice = 0x7f090419;

  public static final int wc_tv_trade_rise_hint = 0x7f09041a;

  public static final int wc_tv_trade_rise_rate = 0x7f09041b;

  public static final int wc_tv_unreadmsg_bottom = 0x7f09041c;

  public static final int wc_tv_unreadmsg_top = 0x7f09041d;

  public static final int wc_tv_update_time = 0x7f09041e;

  public static final int wc_tv_user_info_convert_status = 0x7f09041f;

  public static final int wc_tv_user_info_nickname = 0x7f090420;

  public static final int wc_tv_user_info_remarkname = 0x7f090421;

  public static final int wc_tv_user_info_zid = 0x7f090422;

  public static final int wc_tv_voipcall_status_msg = 0x7f090423;

  /**
   * The five wc_update_apk_alert_dialog_ names hold 0x424 to 0x428. iv_close sorts first because
   * "iv" is below "parentPanel" and "tv".
   */
  public static final int wc_update_apk_alert_dialog_iv_close = 0x7f090424;

  public static final int wc_update_apk_alert_dialog_parentPanel = 0x7f090425;

  public static final int wc_update_apk_alert_dialog_tv_message = 0x7f090426;

  public static final int wc_update_apk_alert_dialog_tv_now_update = 0x7f090427;

  public static final int wc_update_apk_alert_dialog_tv_title = 0x7f090428;

  public static final int wc_user_info_avatarView = 0x7f090429;

  public static final int wc_user_info_iv_user_type = 0x7f09042a;

  public static final int wc_user_info_ll_nickname = 0x7f09042b;

  public static final int wc_user_info_tv_viplevel = 0x7f09042c;

  public static final int wc_v_avatar_line = 0x7f09042d;

  public static final int wc_v_ban_select_dialog_line = 0x7f09042e;

  public static final int wc_v_big_file_viewer_activity_fileicon = 0x7f09042f;

  public static final int wc_v_line_save_pic = 0x7f090430;

  public static final int wc_v_top_line = 0x7f090431;

  public static final int wc_video_palyer_titleBar = 0x7f090432;

  public static final int wc_view_30_trade_hint_v_line = 0x7f090433;

  public static final int wc_view_30_trade_rv = 0x7f090434;

  public static final int wc_view_30_trade_tv_hint = 0x7f090435;

  public static final int wc_view_30_trade_v_line = 0x7f090436;

  public static final int wc_view_apps_gv = 0x7f090437;

  public static final int wc_view_common_item_divide = 0x7f090438;

  /**
   * The four wc_view_func_emoticon_qq_view_ names at 0x439 to 0x43c end with the same short codes
   * as the unprefixed view_eiv, view_epv, view_etv and view_spit at 0x1f8 to 0x1fd. The two groups
   * share no values.
   */
  public static final int wc_view_func_emoticon_qq_view_eiv = 0x7f090439;

  public static final int wc_view_func_emoticon_qq_view_epv = 0x7f09043a;

  public static final int wc_view_func_emoticon_qq_view_etv = 0x7f09043b;

  public static final int wc_view_func_emoticon_qq_view_spit = 0x7f09043c;

  public static final int wc_view_func_emotion_qq_line = 0x7f09043d;

  public static final int wc_view_func_help_vertical_rv = 0x7f09043e;

  public static final int wc_view_func_menu_view_eiv = 0x7f09043f;

  public static final int wc_view_func_menu_viewpager = 0x7f090440;

  public static final int wc_view_func_plugin_view_eiv = 0x7f090441;

  public static final int wc_view_func_plugin_viewpager = 0x7f090442;

  public static final int wc_view_keyboard_help_close = 0x7f090443;

  public static final int wc_view_keyboard_help_hint = 0x7f090444;

  public static final int wc_view_keyboard_wowchat_btn_emoticon = 0x7f090445;

  public static final int wc_view_keyboard_wowchat_btn_plug = 0x7f090446;

  public static final int wc_view_keyboard_wowchat_btn_send = 0x7f090447;

  public static final int wc_view_keyboard_wowchat_btn_send_voice = 0x7f090448;

  public static final int wc_view_keyboard_wowchat_et_wow_chat = 0x7f090449;

  public static final int wc_view_keyboard_wowchat_ly_kvml = 0x7f09044a;

  public static final int wc_vp_chatting_gift_package_viewpager = 0x7f09044b;

  public static final int wc_webview = 0x7f09044c;

  public static final int wc_webview_titlebar = 0x7f09044d;

  public static final int wc_widget_asynloadable_imageview_content = 0x7f09044e;

  public static final int wc_widget_asynloadable_imageview_msg = 0x7f09044f;

  public static final int wc_widget_asynloadable_imageview_pb = 0x7f090450;

  public static final int wc_widget_asynloadable_imageview_pblayout = 0x7f090451;

  public static final int wc_widget_multi_images_view_nextBtn = 0x7f090452;

  public static final int wc_widget_multi_images_view_pageCountView = 0x7f090453;

  public static final int wc_widget_multi_images_view_preBtn = 0x7f090454;

  public static final int wc_widget_multi_images_view_vf = 0x7f090455;

  public static final int wc_widget_progress_dialog_img = 0x7f090456;

  public static final int wc_widget_progress_dialog_tipTextView = 0x7f090457;

  public static final int wc_widget_progress_dialog_view = 0x7f090458;

  public static final int wc_widget_simple_viewpager_layoutBottom = 0x7f090459;

  public static final int wc_widget_simple_viewpager_viewPager = 0x7f09045a;

  /**
   * waves_indicator1 to 4 hold 0x45b to 0x45e, so indicator n here equals 0x7f09045a + n. For
   * example, indicator3 = 0x7f09045a + 3 = 0x7f09045d.
   */
  public static final int wc_widget_simple_viewpager_waves_indicator1 = 0x7f09045b;

  public static final int wc_widget_simple_viewpager_waves_indicator2 = 0x7f09045c;

  public static final int wc_widget_simple_viewpager_waves_indicator3 = 0x7f09045d;

  public static final int wc_widget_simple_viewpager_waves_indicator4 = 0x7f09045e;

  /**
   * wc_widget_title_bar (0x45f, 1119) closes the 601-entry wc_ block. It is unrelated in value to
   * ll_widget_title_bar_parent at 0x124.
   */
  public static final int wc_widget_title_bar = 0x7f09045f;

  /**
   * wide (0x460) follows every wc_ name because 'i' (0x69) is above 'c' (0x63) at the second
   * character. withText and wrap_content follow at 0x461 and 0x462.
   */
  public static final int wide = 0x7f090460;

  public static final int withText = 0x7f090461;

  public static final int wrap_content = 0x7f090462;

  /**
   * zb_tv_membercount (0x463) and zb_tv_name (0x464) are the only names starting with "zb_". "zb"
   * sorts before "zx", so they precede the final zxing_ run.
   */
  public static final int zb_tv_membercount = 0x7f090463;

  public static final int zb_tv_name = 0x7f090464;

  /**
   * Starts the last run, 13 entries from 0x465 to 0x471, whose names begin with "zxing_". 0x471 -
   * 0x465 + 1 = 13.
   */
  public static final int zxing_back_button = 0x7f090465;

  public static final int zxing_barcode_scanner = 0x7f090466;

  public static final int zxing_barcode_surface = 0x7f090467;

  public static final int zxing_camera_closed = 0x7f090468;

  public static final int zxing_camera_error = 0x7f090469;

  /**
   * zxing_decode (0x46a) and scankit_decode (0x174) share their final word but differ in value by
   * 0x2f6 = 758 entries. A switch that handles one does not handle the other.
   */
  public static final int zxing_decode = 0x7f09046a;

  public static final int zxing_decode_failed = 0x7f09046b;

  public static final int zxing_decode_succeeded = 0x7f09046c;

  public static final int zxing_possible_result_points = 0x7f09046d;

  public static final int zxing_preview_failed = 0x7f09046e;

  public static final int zxing_prewiew_size_ready = 0x7f09046f;

  public static final int zxing_status_view = 0x7f090470;

  /**
   * Final entry, 0x471 (1137). Since the first index is 0 and there are no gaps, the class holds
   * 1137 + 1 = 1138 constants. viewfinderView at 0x201 is a separate field despite the similar
   * wording.
   */
  public static final int zxing_viewfinder_view = 0x7f090471;

  /**
   * Declaring this constructor keeps the compiler from adding a public default one. With no code
   * here calling it, no instance ever exists, and every field is reached through the class name.
   */
  private R$id() {}
}
