package com.facebook.ads;

public final class R {
  public static final class attr {
    public static final int adSize = 0x7f010067;
    public static final int adSizes = 0x7f010068;
    public static final int adUnitId = 0x7f010069;
    public static final int font = 0x7f010147;
    public static final int fontProviderAuthority = 0x7f010140;
    public static final int fontProviderCerts = 0x7f010143;
    public static final int fontProviderFetchStrategy = 0x7f010144;
    public static final int fontProviderFetchTimeout = 0x7f010145;
    public static final int fontProviderPackage = 0x7f010141;
    public static final int fontProviderQuery = 0x7f010142;
    public static final int fontStyle = 0x7f010146;
    public static final int fontWeight = 0x7f010148;
    public static final int layoutManager = 0x7f010175;
    public static final int reverseLayout = 0x7f010177;
    public static final int spanCount = 0x7f010176;
    public static final int stackFromEnd = 0x7f010178;
    public static final int fastScrollEnabled = 0x7f010179;
    public static final int fastScrollVerticalThumbDrawable = 0x7f01017a;
    public static final int fastScrollVerticalTrackDrawable = 0x7f01017b;
    public static final int fastScrollHorizontalThumbDrawable = 0x7f01017c;
    public static final int fastScrollHorizontalTrackDrawable = 0x7f01017d;
  }
  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f0f0000;
  }
  public static final class color {
    public static final int secondary_text_default_material_dark = 0x7f11004b;
    public static final int notification_icon_bg_color = 0x7f11003d;
    public static final int notification_material_background_media_default_color = 0x7f11003f;
    public static final int secondary_text_default_material_light = 0x7f11004c;
    public static final int primary_text_default_material_dark = 0x7f110044;
    public static final int notification_action_color_filter = 0x7f110000;
    public static final int ripple_material_light = 0x7f11004a;
  }
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f0c0086;
    public static final int compat_button_inset_vertical_material = 0x7f0c0087;
    public static final int compat_button_padding_horizontal_material = 0x7f0c0088;
    public static final int compat_button_padding_vertical_material = 0x7f0c0089;
    public static final int compat_control_corner_material = 0x7f0c008a;
    public static final int fastscroll_default_thickness = 0x7f0c00c2;
    public static final int notification_action_icon_size = 0x7f0c00df;
    public static final int notification_action_text_size = 0x7f0c00e0;
    public static final int fastscroll_margin = 0x7f0c00c4;
    public static final int fastscroll_minimum_range = 0x7f0c00c5;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0c00dc;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0c00dd;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0c00de;
    public static final int notification_big_circle_margin = 0x7f0c00e1;
    public static final int notification_content_margin_start = 0x7f0c0036;
    public static final int notification_large_icon_height = 0x7f0c00eb;
    public static final int notification_large_icon_width = 0x7f0c00ec;
    public static final int notification_main_column_padding_top = 0x7f0c0037;
    public static final int notification_media_narrow_margin = 0x7f0c0038;
    public static final int notification_right_icon_size = 0x7f0c00f3;
    public static final int notification_right_side_padding_top = 0x7f0c0034;
    public static final int notification_small_icon_background_padding = 0x7f0c00f4;
    public static final int notification_small_icon_size_as_large = 0x7f0c00f5;
    public static final int notification_subtext_size = 0x7f0c00f6;
    public static final int notification_top_pad = 0x7f0c00f7;
    public static final int notification_top_pad_large_text = 0x7f0c00f8;
  }
  public static final class drawable {
    public static final int notification_action_background = 0x7f0200a4;
    public static final int notification_bg = 0x7f0200a5;
    public static final int notification_bg_low = 0x7f0200a6;
    public static final int notification_bg_low_normal = 0x7f0200a7;
    public static final int notification_bg_low_pressed = 0x7f0200a8;
    public static final int notification_bg_normal = 0x7f0200a9;
    public static final int notification_bg_normal_pressed = 0x7f0200aa;
    public static final int notification_icon_background = 0x7f0200ab;
    public static final int notification_template_icon_bg = 0x7f0200f2;
    public static final int notification_template_icon_low_bg = 0x7f0200f3;
    public static final int notification_tile_bg = 0x7f0200ac;
    public static final int notify_panel_notification_icon_bg = 0x7f0200ad;
  }
  public static final class id {
    public static final int action0 = 0x7f12013b;
    public static final int action_container = 0x7f120134;
    public static final int action_divider = 0x7f12013f;
    public static final int action_image = 0x7f120135;
    public static final int action_text = 0x7f120136;
    public static final int actions = 0x7f120147;
    public static final int ad_container = 0x7f12010c;
    public static final int async = 0x7f12006d;
    public static final int auto = 0x7f12005a;
    public static final int blocking = 0x7f12006e;
    public static final int cancel_action = 0x7f12013c;
    public static final int center = 0x7f120061;
    public static final int chronometer = 0x7f120144;
    public static final int end_padder = 0x7f12014a;
    public static final int forever = 0x7f12006f;
    public static final int icon = 0x7f120088;
    public static final int icon_group = 0x7f120148;
    public static final int info = 0x7f120145;
    public static final int italic = 0x7f120070;
    public static final int item_touch_helper_previous_elevation = 0x7f120013;
    public static final int line1 = 0x7f120014;
    public static final int line3 = 0x7f120015;
    public static final int media_actions = 0x7f12013e;
    public static final int normal = 0x7f120045;
    public static final int notification_background = 0x7f120146;
    public static final int notification_main_column = 0x7f120141;
    public static final int notification_main_column_container = 0x7f120140;
    public static final int none = 0x7f120042;
    public static final int radio = 0x7f12009b;
    public static final int right_icon = 0x7f120149;
    public static final int right_side = 0x7f120142;
    public static final int standard = 0x7f120043;
    public static final int status_bar_latest_event_content = 0x7f12013d;
    public static final int text = 0x7f120024;
    public static final int text2 = 0x7f120025;
    public static final int time = 0x7f120143;
    public static final int title = 0x7f120028;
    public static final int toolbar = 0x7f120168;
    public static final int wrap_content = 0x7f120059;
  }
  public static final class integer {
    public static final int google_play_services_version = 0x7f100021;
    public static final int cancel_button_image_alpha = 0x7f100006;
    public static final int status_bar_notification_info_maxnum = 0x7f100024;
  }
  public static final class layout {
    public static final int notification_action = 0x7f040045;
    public static final int notification_action_tombstone = 0x7f040046;
    public static final int notification_media_action = 0x7f040049;
    public static final int notification_media_cancel_action = 0x7f04004a;
    public static final int notification_template_big_media = 0x7f04004c;
    public static final int notification_template_big_media_custom = 0x7f04004d;
    public static final int notification_template_big_media_narrow = 0x7f04004e;
    public static final int notification_template_big_media_narrow_custom = 0x7f04004f;
    public static final int notification_template_custom_big = 0x7f040050;
    public static final int notification_template_icon_group = 0x7f040051;
    public static final int notification_template_lines_media = 0x7f040052;
    public static final int notification_template_media = 0x7f040053;
    public static final int notification_template_media_custom = 0x7f040054;
    public static final int notification_template_part_chronometer = 0x7f040055;
    public static final int notification_template_part_time = 0x7f040056;
  }
  public static final class string {
    public static final int common_google_play_services_unknown_issue = 0x7f0a0038;
    public static final int status_bar_notification_info_overflow = 0x7f0a007a;
  }
  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f0d008a;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0d008b;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d0118;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d0119;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d008c;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f0d008d;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0d008e;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d008f;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0d0090;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d0091;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0d0092;
    public static final int Widget_Compat_NotificationActionText = 0x7f0d0093;
    public static final int Theme_IAPTheme = 0x7f0d0139;
  }
  public static final class styleable {
    public static final int[] AdsAttrs = { 0x7f010067, 0x7f010068, 0x7f010069 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] FontFamily = {
      0x7f010140, 0x7f010141, 0x7f010142, 0x7f010143,
      0x7f010144, 0x7f010145
    };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 3;
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    public static final int FontFamily_fontProviderPackage = 1;
    public static final int FontFamily_fontProviderQuery = 2;
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x7f010146,
      0x7f010147, 0x7f010148
    };
    public static final int FontFamilyFont_font = 4;
    public static final int FontFamilyFont_fontStyle = 3;
    public static final int FontFamilyFont_fontWeight = 5;
    public static final int[] RecyclerView = {
      0x010100c4, 0x010100f1, 0x7f010175, 0x7f010176,
      0x7f010177, 0x7f010178, 0x7f010179, 0x7f01017a,
      0x7f01017b, 0x7f01017c, 0x7f01017d
    };
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_layoutManager = 2;
    public static final int RecyclerView_spanCount = 3;
    public static final int RecyclerView_reverseLayout = 4;
    public static final int RecyclerView_stackFromEnd = 5;
    public static final int RecyclerView_fastScrollEnabled = 6;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
  }
}
