/*
 * Maps each drawable resource name to its Android resource ID, one public static final int per
 * name, so code can refer to a drawable by a checked Java identifier instead of a raw number. Each
 * value has three parts: the top byte 0x7f, which Android uses for an app's own resources; the
 * type byte 0x08, shared by every field here; and a low 16-bit entry index. Indices run from
 * 0x0000 to 0x028f with no gaps, in the order the names are sorted. Nothing is computed at run
 * time: the class holds only constants and cannot be instantiated.
 */
package com.zb.global;

/**
 * Final, with a private constructor and only static fields, so the class serves purely as a
 * namespace. Callers read a field such as R$drawable.back_bg and pass the int to an Android
 * resource or view API. Each field is a compile-time constant (a static final int set from a
 * literal), so Java copies the number into every class that reads it when that class is compiled.
 * A caller compiled against one version of this table keeps the old numbers until it is
 * recompiled, so all code that uses these IDs must be rebuilt together whenever the table changes.
 */
public final class R$drawable {
  /**
   * First entry, index 0x0000. To split 0x7f080000: id >>> 24 gives 0x7f, (id >>> 16) & 0xff gives
   * 0x08, and id & 0xffff gives 0x0000. Every value in the class is below 0x80000000, so each one
   * is a positive int. Sign extension therefore never changes a value when it is widened to long
   * or compared numerically.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f080000;
  public static final int abc_action_bar_item_background_material=0x7f080001;
  public static final int abc_btn_borderless_material=0x7f080002;
  /**
   * Names are ordered by the character codes of their text. A name that extends another name sorts
   * directly after it, because the shorter name is a prefix. Here abc_btn_check_material is
   * 0x0003, abc_btn_check_material_anim is 0x0004, and only then comes
   * abc_btn_check_to_on_mtrl_000 at 0x0005, because 'm' comes before 't'.
   */
  public static final int abc_btn_check_material=0x7f080003;
  public static final int abc_btn_check_material_anim=0x7f080004;
  public static final int abc_btn_check_to_on_mtrl_000=0x7f080005;
  public static final int abc_btn_check_to_on_mtrl_015=0x7f080006;
  public static final int abc_btn_colored_material=0x7f080007;
  public static final int abc_btn_default_mtrl_shape=0x7f080008;
  public static final int abc_btn_radio_material=0x7f080009;
  public static final int abc_btn_radio_material_anim=0x7f08000a;
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f08000b;
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f08000c;
  /**
   * These two frame names use five-digit zero-padded suffixes, so text order and numeric order
   * agree: 00001 is 0x000d and 00012 is the next index, 0x000e. Nothing in the values records that
   * any frames between them are absent.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f08000d;
  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f08000e;
  public static final int abc_cab_background_internal_bg=0x7f08000f;
  public static final int abc_cab_background_top_material=0x7f080010;
  public static final int abc_cab_background_top_mtrl_alpha=0x7f080011;
  public static final int abc_control_background_material=0x7f080012;
  public static final int abc_dialog_material_background=0x7f080013;
  public static final int abc_edit_text_material=0x7f080014;
  public static final int abc_ic_ab_back_material=0x7f080015;
  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f080016;
  public static final int abc_ic_clear_material=0x7f080017;
  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f080018;
  public static final int abc_ic_go_search_api_material=0x7f080019;
  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f08001a;
  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f08001b;
  public static final int abc_ic_menu_overflow_material=0x7f08001c;
  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f08001d;
  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f08001e;
  public static final int abc_ic_menu_share_mtrl_alpha=0x7f08001f;
  public static final int abc_ic_search_api_material=0x7f080020;
  public static final int abc_ic_star_black_16dp=0x7f080021;
  public static final int abc_ic_star_black_36dp=0x7f080022;
  public static final int abc_ic_star_black_48dp=0x7f080023;
  public static final int abc_ic_star_half_black_16dp=0x7f080024;
  public static final int abc_ic_star_half_black_36dp=0x7f080025;
  public static final int abc_ic_star_half_black_48dp=0x7f080026;
  public static final int abc_ic_voice_search_api_material=0x7f080027;
  public static final int abc_item_background_holo_dark=0x7f080028;
  public static final int abc_item_background_holo_light=0x7f080029;
  public static final int abc_list_divider_material=0x7f08002a;
  public static final int abc_list_divider_mtrl_alpha=0x7f08002b;
  public static final int abc_list_focused_holo=0x7f08002c;
  public static final int abc_list_longpressed_holo=0x7f08002d;
  public static final int abc_list_pressed_holo_dark=0x7f08002e;
  public static final int abc_list_pressed_holo_light=0x7f08002f;
  public static final int abc_list_selector_background_transition_holo_dark=0x7f080030;
  public static final int abc_list_selector_background_transition_holo_light=0x7f080031;
  public static final int abc_list_selector_disabled_holo_dark=0x7f080032;
  public static final int abc_list_selector_disabled_holo_light=0x7f080033;
  public static final int abc_list_selector_holo_dark=0x7f080034;
  public static final int abc_list_selector_holo_light=0x7f080035;
  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080036;
  public static final int abc_popup_background_mtrl_mult=0x7f080037;
  public static final int abc_ratingbar_indicator_material=0x7f080038;
  public static final int abc_ratingbar_material=0x7f080039;
  public static final int abc_ratingbar_small_material=0x7f08003a;
  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08003b;
  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f08003c;
  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f08003d;
  public static final int abc_scrubber_primary_mtrl_alpha=0x7f08003e;
  public static final int abc_scrubber_track_mtrl_alpha=0x7f08003f;
  public static final int abc_seekbar_thumb_material=0x7f080040;
  public static final int abc_seekbar_tick_mark_material=0x7f080041;
  public static final int abc_seekbar_track_material=0x7f080042;
  public static final int abc_spinner_mtrl_am_alpha=0x7f080043;
  public static final int abc_spinner_textfield_background_material=0x7f080044;
  public static final int abc_switch_thumb_material=0x7f080045;
  public static final int abc_switch_track_mtrl_alpha=0x7f080046;
  public static final int abc_tab_indicator_material=0x7f080047;
  public static final int abc_tab_indicator_mtrl_alpha=0x7f080048;
  public static final int abc_text_cursor_material=0x7f080049;
  public static final int abc_text_select_handle_left_mtrl_dark=0x7f08004a;
  public static final int abc_text_select_handle_left_mtrl_light=0x7f08004b;
  public static final int abc_text_select_handle_middle_mtrl_dark=0x7f08004c;
  public static final int abc_text_select_handle_middle_mtrl_light=0x7f08004d;
  public static final int abc_text_select_handle_right_mtrl_dark=0x7f08004e;
  public static final int abc_text_select_handle_right_mtrl_light=0x7f08004f;
  public static final int abc_textfield_activated_mtrl_alpha=0x7f080050;
  public static final int abc_textfield_default_mtrl_alpha=0x7f080051;
  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080052;
  public static final int abc_textfield_search_default_mtrl_alpha=0x7f080053;
  public static final int abc_textfield_search_material=0x7f080054;
  /**
   * Last name with the abc_ prefix, at index 0x0055 (85). The next field, back_bg, takes 0x0056.
   * Indices continue across prefix boundaries and do not restart for each group of names.
   */
  public static final int abc_vector_test=0x7f080055;
  public static final int back_bg=0x7f080056;
  public static final int back_white=0x7f080057;
  public static final int back_white_pressed=0x7f080058;
  /**
   * bg_emoticon_pressed (0x0059) sorts before btn_bg (0x005a) because the comparison goes
   * character by character and 'g' comes before 't' in the second position. The result does not
   * depend on how long the names are or what they mean.
   */
  public static final int bg_emoticon_pressed=0x7f080059;
  public static final int btn_bg=0x7f08005a;
  public static final int btn_checkbox_checked_mtrl=0x7f08005b;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f08005c;
  public static final int btn_checkbox_unchecked_mtrl=0x7f08005d;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f08005e;
  public static final int btn_concat=0x7f08005f;
  public static final int btn_delete=0x7f080060;
  public static final int btn_flash_selector=0x7f080061;
  /**
   * The radio entries follow the same text order as the checkbox entries above them.
   * btn_radio_off_mtrl (0x0062) comes before btn_radio_off_to_on_mtrl_animation (0x0063) because
   * it is a prefix of it, and both come before the "on" names at 0x0064 and 0x0065.
   */
  public static final int btn_radio_off_mtrl=0x7f080062;
  public static final int btn_radio_off_to_on_mtrl_animation=0x7f080063;
  public static final int btn_radio_on_mtrl=0x7f080064;
  public static final int btn_radio_on_to_off_mtrl_animation=0x7f080065;
  public static final int btn_record=0x7f080066;
  public static final int btn_red=0x7f080067;
  public static final int btn_transaction_red=0x7f080068;
  public static final int camera_crop_height=0x7f080069;
  public static final int camera_crop_width=0x7f08006a;
  public static final int chat_item_gift_price_bg_img=0x7f08006b;
  public static final int chat_plus_func_card_normal=0x7f08006c;
  public static final int chat_plus_func_exchange_normal=0x7f08006d;
  public static final int chat_plus_func_favorite_normal=0x7f08006e;
  public static final int chat_plus_func_image_normal=0x7f08006f;
  public static final int chat_plus_func_photo_normal=0x7f080070;
  public static final int chat_plus_func_red_packet_normal=0x7f080071;
  public static final int chat_plus_func_video_normal=0x7f080072;
  public static final int chat_plus_function_location_normal=0x7f080073;
  public static final int chat_plus_normal_bg=0x7f080074;
  public static final int chat_plus_pressed_bg=0x7f080075;
  /**
   * chatfrom_bg_gift (0x0076) comes after every chat_ name and before every chatting_ name. At the
   * fifth character, '_' (0x5f) sorts below 'f', and "chatf" sorts below "chatt". Related names
   * can therefore end up separated by unrelated ones.
   */
  public static final int chatfrom_bg_gift=0x7f080076;
  public static final int chatting_gift_cell_forget_bg_img=0x7f080077;
  public static final int chatting_gift_cell_score_big_icon=0x7f080078;
  public static final int chatting_gift_cell_score_icon=0x7f080079;
  /**
   * Four entries with one-digit suffixes, 1 to 4, at 0x007a through 0x007d. Text order matches
   * numeric order here only because no suffix has two digits. Adding a suffix such as 10 would
   * place it between 1 and 2.
   */
  public static final int chatting_gift_efeect_anim_1=0x7f08007a;
  public static final int chatting_gift_efeect_anim_2=0x7f08007b;
  public static final int chatting_gift_efeect_anim_3=0x7f08007c;
  public static final int chatting_gift_efeect_anim_4=0x7f08007d;
  public static final int chatting_gift_in_package_count_bg_icon=0x7f08007e;
  public static final int chatting_gifttools_cell_price_bg_img=0x7f08007f;
  public static final int chatting_gifttools_chongzhi_btn_normal=0x7f080080;
  public static final int chatting_gifttools_chongzhi_btn_pressed=0x7f080081;
  public static final int chatting_gifttools_duihuan_btn_normal=0x7f080082;
  public static final int chatting_gifttools_duihuan_btn_pressed=0x7f080083;
  public static final int chatting_gifttools_head_bg_img=0x7f080084;
  public static final int chatting_gifttools_head_btn_inpressedl_icon=0x7f080085;
  public static final int chatting_gifttools_head_btn_normal_icon=0x7f080086;
  public static final int chatting_gifttools_head_get_icon=0x7f080087;
  public static final int chatting_gifttools_head_gift_icon=0x7f080088;
  public static final int chatting_gifttools_head_package_count_bg_img=0x7f080089;
  public static final int chatting_gifttools_head_package_icon=0x7f08008a;
  public static final int chatting_gifttools_head_package_null_arrow=0x7f08008b;
  public static final int chatting_gifttools_head_package_null_icon=0x7f08008c;
  public static final int chatting_gifttools_oprbtns_bg_img=0x7f08008d;
  public static final int chatting_gifttools_pager_indicator_selected_icon=0x7f08008e;
  public static final int chatting_gifttools_pager_indicator_unselected_icon=0x7f08008f;
  public static final int chatting_list_view_record_frame=0x7f080090;
  public static final int chatting_list_view_record_frame_btn_light=0x7f080091;
  public static final int chatting_send_pic_defalt=0x7f080092;
  public static final int chatting_send_pic_faild=0x7f080093;
  /**
   * The unsuffixed name comes first, at 0x0094, and the suffixed frames _1 to _3 follow at 0x0095
   * to 0x0097. The _r set then takes 0x0098 to 0x009b, because "l" sorts before "r". The two
   * four-entry runs are adjacent but kept separate by name.
   */
  public static final int chatting_voice_normal_l=0x7f080094;
  public static final int chatting_voice_normal_l_1=0x7f080095;
  public static final int chatting_voice_normal_l_2=0x7f080096;
  public static final int chatting_voice_normal_l_3=0x7f080097;
  public static final int chatting_voice_normal_r=0x7f080098;
  public static final int chatting_voice_normal_r_1=0x7f080099;
  public static final int chatting_voice_normal_r_2=0x7f08009a;
  public static final int chatting_voice_normal_r_3=0x7f08009b;
  public static final int close_white=0x7f08009c;
  /**
   * Indices 0x009d through 0x00af share a single name prefix: 0xaf - 0x9d = 0x12, giving 19
   * entries. The grouping comes only from the name sort and is not a reserved range. The first
   * name that sorts after this prefix continues at 0x00b0.
   */
  public static final int com_facebook_auth_dialog_background=0x7f08009d;
  public static final int com_facebook_auth_dialog_cancel_background=0x7f08009e;
  public static final int com_facebook_auth_dialog_header_background=0x7f08009f;
  public static final int com_facebook_button_background=0x7f0800a0;
  public static final int com_facebook_button_icon=0x7f0800a1;
  public static final int com_facebook_button_like_background=0x7f0800a2;
  public static final int com_facebook_button_like_icon_selected=0x7f0800a3;
  public static final int com_facebook_close=0x7f0800a4;
  public static final int com_facebook_favicon_blue=0x7f0800a5;
  public static final int com_facebook_profile_picture_blank_portrait=0x7f0800a6;
  public static final int com_facebook_profile_picture_blank_square=0x7f0800a7;
  public static final int com_facebook_tooltip_black_background=0x7f0800a8;
  public static final int com_facebook_tooltip_black_bottomnub=0x7f0800a9;
  public static final int com_facebook_tooltip_black_topnub=0x7f0800aa;
  public static final int com_facebook_tooltip_black_xout=0x7f0800ab;
  public static final int com_facebook_tooltip_blue_background=0x7f0800ac;
  public static final int com_facebook_tooltip_blue_bottomnub=0x7f0800ad;
  public static final int com_facebook_tooltip_blue_topnub=0x7f0800ae;
  public static final int com_facebook_tooltip_blue_xout=0x7f0800af;
  /**
   * A normal-state name and a pressed-state name that differ only at the end sit at neighbouring
   * indices, 0x00b0 and 0x00b1. No rule in the values links the two, so code that needs both must
   * reference both fields.
   */
  public static final int common_blue_btn_nor=0x7f0800b0;
  public static final int common_blue_btn_pressed=0x7f0800b1;
  public static final int common_full_open_on_phone=0x7f0800b2;
  /**
   * Indices 0x00b3 through 0x00c4 form one block of 18 names that share a long prefix. Inside the
   * block, the icon names come before the text names, and within each theme the plain name comes
   * before its _focused, _normal and _normal_background variants, following the same prefix-first
   * ordering.
   */
  public static final int common_google_signin_btn_icon_dark=0x7f0800b3;
  public static final int common_google_signin_btn_icon_dark_focused=0x7f0800b4;
  public static final int common_google_signin_btn_icon_dark_normal=0x7f0800b5;
  public static final int common_google_signin_btn_icon_dark_normal_background=0x7f0800b6;
  public static final int common_google_signin_btn_icon_disabled=0x7f0800b7;
  public static final int common_google_signin_btn_icon_light=0x7f0800b8;
  public static final int common_google_signin_btn_icon_light_focused=0x7f0800b9;
  public static final int common_google_signin_btn_icon_light_normal=0x7f0800ba;
  public static final int common_google_signin_btn_icon_light_normal_background=0x7f0800bb;
  public static final int common_google_signin_btn_text_dark=0x7f0800bc;
  public static final int common_google_signin_btn_text_dark_focused=0x7f0800bd;
  public static final int common_google_signin_btn_text_dark_normal=0x7f0800be;
  public static final int common_google_signin_btn_text_dark_normal_background=0x7f0800bf;
  public static final int common_google_signin_btn_text_disabled=0x7f0800c0;
  public static final int common_google_signin_btn_text_light=0x7f0800c1;
  public static final int common_google_signin_btn_text_light_focused=0x7f0800c2;
  public static final int common_google_signin_btn_text_light_normal=0x7f0800c3;
  public static final int common_google_signin_btn_text_light_normal_background=0x7f0800c4;
  public static final int common_image_view_image_save_pics_btn_normal=0x7f0800c5;
  public static final int common_image_view_image_save_pics_btn_press=0x7f0800c6;
  public static final int common_list_item_rightarrow_icon=0x7f0800c7;
  public static final int common_list_rightarrow_icon_nor=0x7f0800c8;
  /**
   * These frame names have no zero padding, so name order differs from numeric order. _0 is 0x00c9
   * and _1 is 0x00ca, but then _10 is 0x00cb and _11 is 0x00cc, and only after those does _2
   * appear at 0x00cd, running up to _9 at 0x00d4. Adding 2 to the ID of common_loading_small1_0
   * therefore gives _10, not _2. Each frame has to be reached through its own field.
   */
  public static final int common_loading_small1_0=0x7f0800c9;
  public static final int common_loading_small1_1=0x7f0800ca;
  public static final int common_loading_small1_10=0x7f0800cb;
  public static final int common_loading_small1_11=0x7f0800cc;
  public static final int common_loading_small1_2=0x7f0800cd;
  public static final int common_loading_small1_3=0x7f0800ce;
  public static final int common_loading_small1_4=0x7f0800cf;
  public static final int common_loading_small1_5=0x7f0800d0;
  public static final int common_loading_small1_6=0x7f0800d1;
  public static final int common_loading_small1_7=0x7f0800d2;
  public static final int common_loading_small1_8=0x7f0800d3;
  public static final int common_loading_small1_9=0x7f0800d4;
  public static final int common_mall_bg=0x7f0800d5;
  public static final int common_progress_bar_bg_green2_background=0x7f0800d6;
  public static final int common_progress_bar_bg_green2_foraground=0x7f0800d7;
  public static final int common_pull_down_footer_bg=0x7f0800d8;
  public static final int common_title_btn_back=0x7f0800d9;
  public static final int common_toast_bg=0x7f0800da;
  public static final int common_toast_image_right=0x7f0800db;
  public static final int common_toast_image_wrong=0x7f0800dc;
  /**
   * The suffixes are zero-padded to four digits, so the 48 entries follow numeric order. While
   * this list stays as shown, the ID for d_n is 0x7f0800dc + n: d_0001 is 0x7f0800dd, and d_0048
   * is 0x7f0800dc + 0x30 = 0x7f08010c, which matches the last field of the run. Named fields
   * remain the dependable reference.
   */
  public static final int d_0001=0x7f0800dd;
  public static final int d_0002=0x7f0800de;
  public static final int d_0003=0x7f0800df;
  public static final int d_0004=0x7f0800e0;
  public static final int d_0005=0x7f0800e1;
  public static final int d_0006=0x7f0800e2;
  public static final int d_0007=0x7f0800e3;
  public static final int d_0008=0x7f0800e4;
  public static final int d_0009=0x7f0800e5;
  public static final int d_0010=0x7f0800e6;
  public static final int d_0011=0x7f0800e7;
  public static final int d_0012=0x7f0800e8;
  public static final int d_0013=0x7f0800e9;
  public static final int d_0014=0x7f0800ea;
  public static final int d_0015=0x7f0800eb;
  public static final int d_0016=0x7f0800ec;
  public static final int d_0017=0x7f0800ed;
  public static final int d_0018=0x7f0800ee;
  public static final int d_0019=0x7f0800ef;
  public static final int d_0020=0x7f0800f0;
  public static final int d_0021=0x7f0800f1;
  public static final int d_0022=0x7f0800f2;
  public static final int d_0023=0x7f0800f3;
  public static final int d_0024=0x7f0800f4;
  public static final int d_0025=0x7f0800f5;
  public static final int d_0026=0x7f0800f6;
  public static final int d_0027=0x7f0800f7;
  public static final int d_0028=0x7f0800f8;
  public static final int d_0029=0x7f0800f9;
  public static final int d_0030=0x7f0800fa;
  public static final int d_0031=0x7f0800fb;
  public static final int d_0032=0x7f0800fc;
  public static final int d_0033=0x7f0800fd;
  public static final int d_0034=0x7f0800fe;
  public static final int d_0035=0x7f0800ff;
  public static final int d_0036=0x7f080100;
  public static final int d_0037=0x7f080101;
  public static final int d_0038=0x7f080102;
  public static final int d_0039=0x7f080103;
  public static final int d_0040=0x7f080104;
  public static final int d_0041=0x7f080105;
  public static final int d_0042=0x7f080106;
  public static final int d_0043=0x7f080107;
  public static final int d_0044=0x7f080108;
  public static final int d_0045=0x7f080109;
  public static final int d_0046=0x7f08010a;
  public static final int d_0047=0x7f08010b;
  public static final int d_0048=0x7f08010c;
  /**
   * Right after d_0048 at 0x010c, this entry continues at 0x010d. The five names in this run that
   * share a prefix occupy 0x010d to 0x0111.
   */
  public static final int fingerprint_dialog_error=0x7f08010d;
  public static final int fingerprint_dialog_fp_icon=0x7f08010e;
  public static final int fingerprint_initial_icon=0x7f08010f;
  public static final int fingerprint_success_icon=0x7f080110;
  public static final int fingerprint_warning_icon=0x7f080111;
  public static final int gifts_1_default=0x7f080112;
  public static final int googleg_disabled_color_18=0x7f080113;
  public static final int googleg_standard_color_18=0x7f080114;
  public static final int groupchat_groups_icon_default=0x7f080115;
  /**
   * Four call-answer names and two call-decline names. Shorter names come before their _low
   * variants: ic_call_answer (0x0116), ic_call_answer_low (0x0117), ic_call_answer_video (0x0118),
   * ic_call_answer_video_low (0x0119), and then ic_call_decline and its _low variant at 0x011a and
   * 0x011b.
   */
  public static final int ic_call_answer=0x7f080116;
  public static final int ic_call_answer_low=0x7f080117;
  public static final int ic_call_answer_video=0x7f080118;
  public static final int ic_call_answer_video_low=0x7f080119;
  public static final int ic_call_decline=0x7f08011a;
  public static final int ic_call_decline_low=0x7f08011b;
  public static final int ic_done_white_24dp=0x7f08011c;
  public static final int ic_draft=0x7f08011d;
  public static final int ic_fingerprint_white_24dp=0x7f08011e;
  public static final int ic_priority_high_white_24dp=0x7f08011f;
  /**
   * icon_add_nomal (0x0120) comes after ic_priority_high_white_24dp (0x011f). Both names begin
   * with "ic", and at the third character '_' (0x5f) sorts below 'o' (0x6f), so every ic_ name
   * comes before every icon_ name.
   */
  public static final int icon_add_nomal=0x7f080120;
  public static final int icon_add_press=0x7f080121;
  public static final int icon_arrow_white=0x7f080122;
  public static final int icon_face_nomal=0x7f080123;
  public static final int icon_face_pop=0x7f080124;
  public static final int icon_menu_addfriend=0x7f080125;
  public static final int icon_menu_scan=0x7f080126;
  public static final int icon_menu_start_group_chat=0x7f080127;
  public static final int icon_mute=0x7f080128;
  public static final int icon_no_result=0x7f080129;
  /**
   * These ten icon_send_ names, 0x012a through 0x0133, are in alphabetical order by their middle
   * word, not grouped by kind. icon_send_file sits between excel and image only because "f" falls
   * between "e" and "i".
   */
  public static final int icon_send_excel_file=0x7f08012a;
  public static final int icon_send_file=0x7f08012b;
  public static final int icon_send_image_file=0x7f08012c;
  public static final int icon_send_music_file=0x7f08012d;
  public static final int icon_send_other_file=0x7f08012e;
  public static final int icon_send_pdf_file=0x7f08012f;
  public static final int icon_send_ppt_file=0x7f080130;
  public static final int icon_send_video_file=0x7f080131;
  public static final int icon_send_word_file=0x7f080132;
  public static final int icon_send_zip_file=0x7f080133;
  public static final int icon_share_moment=0x7f080134;
  public static final int icon_share_wechat=0x7f080135;
  public static final int icon_softkeyboard_nomal=0x7f080136;
  public static final int icon_softkeyboard_press=0x7f080137;
  public static final int icon_voice_nomal=0x7f080138;
  public static final int icon_voice_press=0x7f080139;
  public static final int indicator_autocrop=0x7f08013a;
  public static final int indicator_point_nomal=0x7f08013b;
  public static final int indicator_point_select=0x7f08013c;
  public static final int input_bg_gray=0x7f08013d;
  public static final int item_bg_selector=0x7f08013e;
  public static final int jz_add_volume=0x7f08013f;
  public static final int jz_back_normal=0x7f080140;
  public static final int jz_back_pressed=0x7f080141;
  public static final int jz_back_tiny_normal=0x7f080142;
  public static final int jz_back_tiny_pressed=0x7f080143;
  public static final int jz_backward_icon=0x7f080144;
  /**
   * The battery names also sort as text: 10, 100, 30, 50, 70, 90. level_100 (0x0146) therefore
   * sits between level_10 (0x0145) and level_30 (0x0147), and the indices do not rise with the
   * level. Mapping a level to a field requires an explicit switch or table over these names.
   * Arithmetic on the IDs would give the wrong entry.
   */
  public static final int jz_battery_level_10=0x7f080145;
  public static final int jz_battery_level_100=0x7f080146;
  public static final int jz_battery_level_30=0x7f080147;
  public static final int jz_battery_level_50=0x7f080148;
  public static final int jz_battery_level_70=0x7f080149;
  public static final int jz_battery_level_90=0x7f08014a;
  public static final int jz_bottom_bg=0x7f08014b;
  public static final int jz_bottom_progress=0x7f08014c;
  public static final int jz_bottom_seek_progress=0x7f08014d;
  public static final int jz_bottom_seek_thumb=0x7f08014e;
  public static final int jz_brightness_video=0x7f08014f;
  public static final int jz_clarity_popwindow_bg=0x7f080150;
  public static final int jz_click_back_selector=0x7f080151;
  public static final int jz_click_back_tiny_selector=0x7f080152;
  public static final int jz_click_pause_selector=0x7f080153;
  public static final int jz_click_play_selector=0x7f080154;
  public static final int jz_click_replay_selector=0x7f080155;
  public static final int jz_click_share_selector=0x7f080156;
  public static final int jz_close_volume=0x7f080157;
  public static final int jz_dialog_progress=0x7f080158;
  public static final int jz_dialog_progress_bg=0x7f080159;
  public static final int jz_enlarge=0x7f08015a;
  public static final int jz_forward_icon=0x7f08015b;
  public static final int jz_loading=0x7f08015c;
  public static final int jz_loading_bg=0x7f08015d;
  /**
   * Each normal name comes directly before its pressed name, because "n" sorts below "p": pause at
   * 0x015e and 0x015f, play at 0x0160 and 0x0161, restart at 0x0162 and 0x0163. Each state is
   * still a separate ID.
   */
  public static final int jz_pause_normal=0x7f08015e;
  public static final int jz_pause_pressed=0x7f08015f;
  public static final int jz_play_normal=0x7f080160;
  public static final int jz_play_pressed=0x7f080161;
  public static final int jz_restart_normal=0x7f080162;
  public static final int jz_restart_pressed=0x7f080163;
  public static final int jz_seek_thumb_normal=0x7f080164;
  public static final int jz_seek_thumb_pressed=0x7f080165;
  public static final int jz_share_normal=0x7f080166;
  public static final int jz_share_pressed=0x7f080167;
  public static final int jz_shrink=0x7f080168;
  public static final int jz_title_bg=0x7f080169;
  public static final int jz_volume_icon=0x7f08016a;
  public static final int jz_volume_progress_bg=0x7f08016b;
  public static final int keyboard_add=0x7f08016c;
  public static final int launch_background=0x7f08016d;
  public static final int list_blockbg_single_selector=0x7f08016e;
  /**
   * m00_popup_bg (0x016f) comes before main_alarms_head_right_btn_nor (0x0174). Both start with
   * 'm', and at the second character the digit '0' (0x30) sorts below the letter 'a' (0x61).
   */
  public static final int m00_popup_bg=0x7f08016f;
  public static final int m00_radio_box_off=0x7f080170;
  public static final int m00_radio_box_on=0x7f080171;
  public static final int m00_selection_box_off=0x7f080172;
  public static final int m00_selection_box_on=0x7f080173;
  public static final int main_alarms_head_right_btn_nor=0x7f080174;
  public static final int main_alarms_head_right_btn_pressed=0x7f080175;
  public static final int main_alarms_list_item_alwaytop=0x7f080176;
  public static final int main_more_profile_photo_default_thumb=0x7f080177;
  public static final int main_more_profile_photo_view_icon=0x7f080178;
  public static final int more_white=0x7f080179;
  public static final int more_white_sel=0x7f08017a;
  /**
   * Worked split: 0x7f08017b & 0xffff = 0x017b, which is entry 379. (0x7f08017b >>> 16) & 0xff =
   * 0x08, the same type byte as every other field here. The index alone is meaningful only
   * alongside those two upper bytes.
   */
  public static final int notification_action_background=0x7f08017b;
  public static final int notification_bg=0x7f08017c;
  public static final int notification_bg_low=0x7f08017d;
  public static final int notification_bg_low_normal=0x7f08017e;
  public static final int notification_bg_low_pressed=0x7f08017f;
  public static final int notification_bg_normal=0x7f080180;
  public static final int notification_bg_normal_pressed=0x7f080181;
  public static final int notification_icon_background=0x7f080182;
  public static final int notification_template_icon_bg=0x7f080183;
  public static final int notification_template_icon_low_bg=0x7f080184;
  public static final int notification_tile_bg=0x7f080185;
  public static final int notify_panel_notification_icon_bg=0x7f080186;
  public static final int progress_custom_bg=0x7f080187;
  public static final int pull_down=0x7f080188;
  public static final int push_pure_close=0x7f080189;
  /**
   * Two-digit zero-padded suffixes, so the five entries follow numeric order: _01 at 0x018a
   * through _05 at 0x018e, one index apart.
   */
  public static final int record_animate_01=0x7f08018a;
  public static final int record_animate_02=0x7f08018b;
  public static final int record_animate_03=0x7f08018c;
  public static final int record_animate_04=0x7f08018d;
  public static final int record_animate_05=0x7f08018e;
  public static final int retry_bg=0x7f08018f;
  public static final int roster_list_item_reddot_icon=0x7f080190;
  public static final int scan_back_white=0x7f080191;
  /**
   * The scankit_ names run from 0x0192 to 0x01a3, which is 18 entries. scan_back_white (0x0191)
   * comes just before them because at the fifth character '_' sorts below 'k'.
   */
  public static final int scankit_appbar_pressed_selected=0x7f080192;
  public static final int scankit_appbar_pressed_shape=0x7f080193;
  public static final int scankit_back=0x7f080194;
  public static final int scankit_dialog_bg=0x7f080195;
  public static final int scankit_flash_selected_selector2=0x7f080196;
  public static final int scankit_flash_selector=0x7f080197;
  public static final int scankit_flashlight_layer_off=0x7f080198;
  public static final int scankit_flashlight_layer_on=0x7f080199;
  public static final int scankit_flashlight_off=0x7f08019a;
  public static final int scankit_flashlight_on=0x7f08019b;
  public static final int scankit_hivision_light=0x7f08019c;
  public static final int scankit_ic_back=0x7f08019d;
  public static final int scankit_ic_light_off=0x7f08019e;
  public static final int scankit_ic_light_on=0x7f08019f;
  public static final int scankit_ic_photo=0x7f0801a0;
  public static final int scankit_photo=0x7f0801a1;
  public static final int scankit_scan_light=0x7f0801a2;
  public static final int scankit_scan_tail=0x7f0801a3;
  /**
   * shape_ededed_bg (0x01a4) and wc_shape_ededed_bg (0x024f, further down) share a suffix but are
   * separate fields with different IDs. Nothing in the values links them, so changing code that
   * uses one has no effect on code that uses the other.
   */
  public static final int shape_ededed_bg=0x7f0801a4;
  public static final int shape_hollow_red_border=0x7f0801a5;
  public static final int shape_radius_green1=0x7f0801a6;
  public static final int shape_radius_green2=0x7f0801a7;
  public static final int shape_red_fill_btn=0x7f0801a8;
  public static final int shape_share_hotchat_bg=0x7f0801a9;
  public static final int shape_user_confirm_bg=0x7f0801aa;
  public static final int shape_white_coroner_bg=0x7f0801ab;
  public static final int stat_sys_third_app_notify=0x7f0801ac;
  public static final int toast_fail_icon=0x7f0801ad;
  public static final int toast_succeed_icon=0x7f0801ae;
  public static final int toast_warn_icon=0x7f0801af;
  /**
   * The dark and light names differ only in their last word and sit next to each other at 0x01b0
   * and 0x01b1, with "dark" before "light".
   */
  public static final int tooltip_frame_dark=0x7f0801b0;
  public static final int tooltip_frame_light=0x7f0801b1;
  public static final int update_apk_pop=0x7f0801b2;
  public static final int vioce_grey=0x7f0801b3;
  public static final int vioce_red=0x7f0801b4;
  public static final int voice_window=0x7f0801b5;
  /**
   * First wc_ entry, at 0x01b6. The wc_ names run to 0x0268: 0x0268 - 0x01b6 = 0xb2, giving 179
   * entries, the largest single prefix run in the class.
   */
  public static final int wc_add_admin=0x7f0801b6;
  public static final int wc_bg_emoticon=0x7f0801b7;
  public static final int wc_bg_index=0x7f0801b8;
  public static final int wc_big_show=0x7f0801b9;
  public static final int wc_black_transparent_30=0x7f0801ba;
  public static final int wc_btn_accept=0x7f0801bb;
  public static final int wc_btn_accept_pressed=0x7f0801bc;
  public static final int wc_btn_back_white=0x7f0801bd;
  public static final int wc_btn_cancel=0x7f0801be;
  public static final int wc_btn_cancel_pressed=0x7f0801bf;
  public static final int wc_btn_chatting_send_voice_cancel=0x7f0801c0;
  public static final int wc_btn_chatting_send_voice_ok=0x7f0801c1;
  public static final int wc_btn_more_white=0x7f0801c2;
  public static final int wc_btn_multi_bg=0x7f0801c3;
  public static final int wc_btn_mute=0x7f0801c4;
  public static final int wc_btn_mute_pressed=0x7f0801c5;
  public static final int wc_btn_navbar_right=0x7f0801c6;
  public static final int wc_btn_photoes_mode_color_bg=0x7f0801c7;
  public static final int wc_btn_send_bg=0x7f0801c8;
  public static final int wc_btn_send_bg_disable=0x7f0801c9;
  public static final int wc_btn_speaker=0x7f0801ca;
  public static final int wc_btn_speaker_pressed=0x7f0801cb;
  public static final int wc_btn_speaker_unavailable=0x7f0801cc;
  public static final int wc_btn_toolbtn_bg=0x7f0801cd;
  public static final int wc_btn_voice=0x7f0801ce;
  public static final int wc_btn_voice_call_mute=0x7f0801cf;
  public static final int wc_btn_voice_call_ok=0x7f0801d0;
  public static final int wc_btn_voice_call_refuse=0x7f0801d1;
  /**
   * wc_btn_voice_nomal (0x01d3) comes before wc_btn_voice_or_text (0x01d4), which comes before
   * wc_btn_voice_or_text_keyboard (0x01d5) and then wc_btn_voice_press (0x01d6). This is the
   * prefix-first text order again; "n" < "o" < "p".
   */
  public static final int wc_btn_voice_call_speaker=0x7f0801d2;
  public static final int wc_btn_voice_nomal=0x7f0801d3;
  public static final int wc_btn_voice_or_text=0x7f0801d4;
  public static final int wc_btn_voice_or_text_keyboard=0x7f0801d5;
  public static final int wc_btn_voice_press=0x7f0801d6;
  public static final int wc_chat_plus_func_audio_selector=0x7f0801d7;
  public static final int wc_chat_plus_func_card_selector=0x7f0801d8;
  public static final int wc_chat_plus_func_favorite_selector=0x7f0801d9;
  public static final int wc_chat_plus_func_gift_selector=0x7f0801da;
  public static final int wc_chat_plus_func_image_selector=0x7f0801db;
  public static final int wc_chat_plus_func_photo_selector=0x7f0801dc;
  public static final int wc_chat_plus_func_red_packet_selector=0x7f0801dd;
  public static final int wc_chat_plus_func_selector=0x7f0801de;
  public static final int wc_chat_plus_func_video_selector=0x7f0801df;
  public static final int wc_chat_popup_window_bg=0x7f0801e0;
  public static final int wc_chatting_gift_efeect_anim=0x7f0801e1;
  public static final int wc_chatting_gifttools_chongzhi_btn=0x7f0801e2;
  public static final int wc_chatting_gifttools_duihuan_btn=0x7f0801e3;
  public static final int wc_chatting_voice_playing_anim_l=0x7f0801e4;
  public static final int wc_chatting_voice_playing_anim_r=0x7f0801e5;
  public static final int wc_circle_red=0x7f0801e6;
  public static final int wc_circle_send_voice_normal=0x7f0801e7;
  public static final int wc_circle_send_voice_pressed=0x7f0801e8;
  public static final int wc_common_btn_blue=0x7f0801e9;
  public static final int wc_common_btn_green_usedindark=0x7f0801ea;
  public static final int wc_common_btn_red_abc=0x7f0801eb;
  public static final int wc_common_check_box=0x7f0801ec;
  public static final int wc_common_checkbox_checked=0x7f0801ed;
  public static final int wc_common_checkbox_uncheck=0x7f0801ee;
  public static final int wc_common_image_view_btns_button_bg=0x7f0801ef;
  public static final int wc_common_image_view_save_to_galary_btn=0x7f0801f0;
  public static final int wc_common_list_item_rightarrow_icon=0x7f0801f1;
  public static final int wc_common_loading_small1=0x7f0801f2;
  public static final int wc_common_login_btn_bg=0x7f0801f3;
  public static final int wc_common_progress_bar_green_small=0x7f0801f4;
  public static final int wc_common_pull_down_arrow=0x7f0801f5;
  public static final int wc_common_radio_btn_off=0x7f0801f6;
  public static final int wc_common_radio_btn_on=0x7f0801f7;
  public static final int wc_common_title_btn_back=0x7f0801f8;
  public static final int wc_cosplay_preview_small_bg=0x7f0801f9;
  public static final int wc_country_code_sidebar_background=0x7f0801fa;
  public static final int wc_custom_dialog_right_btn_bg=0x7f0801fb;
  /**
   * The unsuffixed name takes 0x01fc, and the names ending in 2 and 3 follow at 0x01fd and 0x01fe,
   * because a prefix always sorts before any extension of it.
   */
  public static final int wc_demolition=0x7f0801fc;
  public static final int wc_demolition2=0x7f0801fd;
  public static final int wc_demolition3=0x7f0801fe;
  public static final int wc_download_progressbar=0x7f0801ff;
  public static final int wc_emotionstore_progresscancelbtn=0x7f080200;
  public static final int wc_envelopes=0x7f080201;
  public static final int wc_group_head=0x7f080202;
  public static final int wc_head_avatar=0x7f080203;
  public static final int wc_icon_add_group_member=0x7f080204;
  public static final int wc_icon_backspace=0x7f080205;
  public static final int wc_icon_close=0x7f080206;
  public static final int wc_icon_delete_group_member=0x7f080207;
  public static final int wc_icon_download_gif=0x7f080208;
  public static final int wc_icon_im_service=0x7f080209;
  /**
   * _selected (0x020b) comes before _selector (0x020c) because they first differ at "e" versus
   * "o". The plain name is at 0x020a. The same three-part pattern repeats for emoji, file and plus
   * further down.
   */
  public static final int wc_icon_keyboard_album=0x7f08020a;
  public static final int wc_icon_keyboard_album_selected=0x7f08020b;
  public static final int wc_icon_keyboard_album_selector=0x7f08020c;
  public static final int wc_icon_keyboard_camera=0x7f08020d;
  public static final int wc_icon_keyboard_deduction_redpacket=0x7f08020e;
  public static final int wc_icon_keyboard_emoji=0x7f08020f;
  public static final int wc_icon_keyboard_emoji_selected=0x7f080210;
  public static final int wc_icon_keyboard_emoji_selector=0x7f080211;
  public static final int wc_icon_keyboard_file=0x7f080212;
  public static final int wc_icon_keyboard_file_selected=0x7f080213;
  public static final int wc_icon_keyboard_file_selector=0x7f080214;
  public static final int wc_icon_keyboard_helplist=0x7f080215;
  public static final int wc_icon_keyboard_multi_redpacket=0x7f080216;
  public static final int wc_icon_keyboard_plus_normal=0x7f080217;
  public static final int wc_icon_keyboard_plus_selected=0x7f080218;
  public static final int wc_icon_keyboard_plus_selector=0x7f080219;
  public static final int wc_icon_keyboard_red_packet_selector=0x7f08021a;
  public static final int wc_icon_keyboard_redpacket=0x7f08021b;
  public static final int wc_icon_keyboard_redpacket_selected=0x7f08021c;
  public static final int wc_icon_keyboard_send_voice=0x7f08021d;
  public static final int wc_icon_keyboard_send_voice_selected=0x7f08021e;
  public static final int wc_icon_keyboard_send_voice_selector=0x7f08021f;
  public static final int wc_icon_keyboard_sendvideo_selector=0x7f080220;
  public static final int wc_icon_keyboard_video=0x7f080221;
  public static final int wc_icon_keyboard_video_call_normal=0x7f080222;
  public static final int wc_icon_keyboard_video_red=0x7f080223;
  public static final int wc_icon_keyboard_voice_call=0x7f080224;
  public static final int wc_icon_keyboard_with_gold_redpacket=0x7f080225;
  public static final int wc_icon_red_packet_dialog_close=0x7f080226;
  public static final int wc_icon_red_packet_expired=0x7f080227;
  public static final int wc_icon_red_packet_normal=0x7f080228;
  public static final int wc_icon_red_packet_opened=0x7f080229;
  public static final int wc_icon_search=0x7f08022a;
  public static final int wc_icon_search_user_no=0x7f08022b;
  public static final int wc_icon_send_voice_cancel=0x7f08022c;
  public static final int wc_icon_send_voice_micphone_off=0x7f08022d;
  public static final int wc_icon_send_voice_micphone_recording=0x7f08022e;
  public static final int wc_icon_share_link_default=0x7f08022f;
  public static final int wc_icon_unread_to_lower=0x7f080230;
  public static final int wc_icon_unread_to_top=0x7f080231;
  public static final int wc_item_trade_bg=0x7f080232;
  public static final int wc_iv_flash=0x7f080233;
  public static final int wc_lib_comfirm=0x7f080234;
  public static final int wc_list_blockbg_single_selector=0x7f080235;
  public static final int wc_listbg_white=0x7f080236;
  public static final int wc_m00_check_box_selector=0x7f080237;
  public static final int wc_m00_check_radio_selector=0x7f080238;
  public static final int wc_m00_pop_up_divider=0x7f080239;
  public static final int wc_main_alarms_head_right_btn=0x7f08023a;
  public static final int wc_main_more_switch_msgtone_checkbtn=0x7f08023b;
  public static final int wc_menu_share_c=0x7f08023c;
  public static final int wc_multi_red_packet_icon=0x7f08023d;
  public static final int wc_narrow=0x7f08023e;
  public static final int wc_progress_indeterminate=0x7f08023f;
  public static final int wc_progressbar_circle=0x7f080240;
  public static final int wc_red_envelopes_arrow=0x7f080241;
  public static final int wc_red_packet_icon=0x7f080242;
  public static final int wc_redpacket_open=0x7f080243;
  public static final int wc_roster_list_view_bluetooth_status_on_ico2=0x7f080244;
  public static final int wc_send_voice_bg_light=0x7f080245;
  public static final int wc_send_voice_bg_night=0x7f080246;
  public static final int wc_send_voice_loading_color=0x7f080247;
  public static final int wc_shape_alarm_pop_up_bg=0x7f080248;
  public static final int wc_shape_chat_left_bg=0x7f080249;
  public static final int wc_shape_chat_right_bg=0x7f08024a;
  public static final int wc_shape_common_button_gray_bg=0x7f08024b;
  public static final int wc_shape_common_button_red_bg=0x7f08024c;
  public static final int wc_shape_detail_bg=0x7f08024d;
  public static final int wc_shape_e91c41_bg=0x7f08024e;
  public static final int wc_shape_ededed_bg=0x7f08024f;
  public static final int wc_shape_floating_bg=0x7f080250;
  public static final int wc_shape_full_red_border=0x7f080251;
  public static final int wc_shape_gif_download_bg=0x7f080252;
  public static final int wc_shape_hollow_red_border=0x7f080253;
  public static final int wc_shape_input_bg=0x7f080254;
  public static final int wc_shape_input_send_btn_bg=0x7f080255;
  public static final int wc_shape_menu_item_bg=0x7f080256;
  public static final int wc_shape_no_radius_bg=0x7f080257;
  public static final int wc_shape_not_read_bg=0x7f080258;
  public static final int wc_shape_not_read_mute_bg=0x7f080259;
  public static final int wc_shape_red_packet_disable=0x7f08025a;
  public static final int wc_shape_red_packet_normal=0x7f08025b;
  public static final int wc_shape_top_radius_bg=0x7f08025c;
  public static final int wc_shape_update_apk_bottom_bg=0x7f08025d;
  public static final int wc_shape_vip_bg=0x7f08025e;
  public static final int wc_shape_white_bg=0x7f08025f;
  public static final int wc_shape_white_bottom_bg=0x7f080260;
  public static final int wc_shape_white_bottom_bg_60=0x7f080261;
  public static final int wc_shape_white_coroner_bg=0x7f080262;
  public static final int wc_titlepop_item_selector=0x7f080263;
  public static final int wc_toast_bg=0x7f080264;
  public static final int wc_transfer_creators=0x7f080265;
  public static final int wc_unread_to_top_bg_night=0x7f080266;
  public static final int wc_web_progressbar_bg=0x7f080267;
  /**
   * Last wc_ entry, at 0x0268. The next field starts with "wi", which sorts after "wc" because 'i'
   * comes after 'c', so widget_ names continue from 0x0269.
   */
  public static final int wc_widget_loading_infinite_colorfull=0x7f080268;
  /**
   * Two-digit zero-padded suffixes from 01 to 34, so name order is numeric order.
   * widget_colorfull_loading_n has index 0x0268 + n: 01 is 0x0269, 10 is 0x0272, and 34 is 0x0268
   * + 0x22 = 0x028a. That matches the field for 34, and the run holds 34 entries.
   */
  public static final int widget_colorfull_loading_01=0x7f080269;
  public static final int widget_colorfull_loading_02=0x7f08026a;
  public static final int widget_colorfull_loading_03=0x7f08026b;
  public static final int widget_colorfull_loading_04=0x7f08026c;
  public static final int widget_colorfull_loading_05=0x7f08026d;
  public static final int widget_colorfull_loading_06=0x7f08026e;
  public static final int widget_colorfull_loading_07=0x7f08026f;
  public static final int widget_colorfull_loading_08=0x7f080270;
  public static final int widget_colorfull_loading_09=0x7f080271;
  public static final int widget_colorfull_loading_10=0x7f080272;
  public static final int widget_colorfull_loading_11=0x7f080273;
  public static final int widget_colorfull_loading_12=0x7f080274;
  public static final int widget_colorfull_loading_13=0x7f080275;
  public static final int widget_colorfull_loading_14=0x7f080276;
  public static final int widget_colorfull_loading_15=0x7f080277;
  public static final int widget_colorfull_loading_16=0x7f080278;
  public static final int widget_colorfull_loading_17=0x7f080279;
  public static final int widget_colorfull_loading_18=0x7f08027a;
  public static final int widget_colorfull_loading_19=0x7f08027b;
  public static final int widget_colorfull_loading_20=0x7f08027c;
  public static final int widget_colorfull_loading_21=0x7f08027d;
  public static final int widget_colorfull_loading_22=0x7f08027e;
  public static final int widget_colorfull_loading_23=0x7f08027f;
  public static final int widget_colorfull_loading_24=0x7f080280;
  public static final int widget_colorfull_loading_25=0x7f080281;
  public static final int widget_colorfull_loading_26=0x7f080282;
  public static final int widget_colorfull_loading_27=0x7f080283;
  public static final int widget_colorfull_loading_28=0x7f080284;
  public static final int widget_colorfull_loading_29=0x7f080285;
  public static final int widget_colorfull_loading_30=0x7f080286;
  public static final int widget_colorfull_loading_31=0x7f080287;
  public static final int widget_colorfull_loading_32=0x7f080288;
  public static final int widget_colorfull_loading_33=0x7f080289;
  public static final int widget_colorfull_loading_34=0x7f08028a;
  /**
   * Follows the 34 colorfull frames because at the word after "widget_" the letter 'c' sorts below
   * 'l'. Its index is 0x028b.
   */
  public static final int widget_loading_dialog_bg=0x7f08028b;
  public static final int widget_pagger_dot_black=0x7f08028c;
  public static final int widget_pagger_dot_white=0x7f08028d;
  public static final int widget_title_btn_back_normal=0x7f08028e;
  /**
   * Last entry, at index 0x028f = 655. The class therefore holds 656 drawable IDs, from 0x0000
   * through 0x028f with no gaps.
   */
  public static final int widget_unduplitoast_icon=0x7f08028f;

  /**
   * The constructor is private and empty, so no code outside the class can create an instance.
   * With the class final and every field static, this class is used only through its name, never
   * through an object.
   */
  private R$drawable() {
  }
}
