package com.google.android.gms.plus;

public final class R {
  public static final class attr {
    public static final int ambientEnabled = 0x7f010063;
    public static final int buttonSize = 0x7f010085;
    public static final int cameraBearing = 0x7f010054;
    public static final int cameraTargetLat = 0x7f010055;
    public static final int cameraTargetLng = 0x7f010056;
    public static final int cameraTilt = 0x7f010057;
    public static final int cameraZoom = 0x7f010058;
    public static final int circleCrop = 0x7f010052;
    public static final int colorScheme = 0x7f010086;
    public static final int imageAspectRatio = 0x7f010051;
    public static final int imageAspectRatioAdjust = 0x7f010050;
    public static final int liteMode = 0x7f010059;
    public static final int mapType = 0x7f010053;
    public static final int scopeUris = 0x7f010087;
    public static final int uiCompass = 0x7f01005a;
    public static final int uiMapToolbar = 0x7f010062;
    public static final int uiRotateGestures = 0x7f01005b;
    public static final int uiScrollGestures = 0x7f01005c;
    public static final int uiTiltGestures = 0x7f01005d;
    public static final int uiZoomControls = 0x7f01005e;
    public static final int uiZoomGestures = 0x7f01005f;
    public static final int useViewLifecycle = 0x7f010060;
    public static final int zOrderOnTop = 0x7f010061;
  }
  public static final class color {
    public static final int common_action_bar_splitter = 0x7f0b002a;
    public static final int common_google_signin_btn_text_dark = 0x7f0b008e;
    public static final int common_google_signin_btn_text_dark_default = 0x7f0b002b;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0b002c;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0b002d;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0b002e;
    public static final int common_google_signin_btn_text_light = 0x7f0b008f;
    public static final int common_google_signin_btn_text_light_default = 0x7f0b002f;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f0b0030;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0b0031;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0b0032;
    public static final int common_plus_signin_btn_text_dark = 0x7f0b0090;
    public static final int common_plus_signin_btn_text_dark_default = 0x7f0b0033;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0b0034;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f0b0035;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0b0036;
    public static final int common_plus_signin_btn_text_light = 0x7f0b0091;
    public static final int common_plus_signin_btn_text_light_default = 0x7f0b0037;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f0b0038;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f0b0039;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f0b003a;
  }
  public static final class drawable {
    public static final int common_full_open_on_phone = 0x7f02008d;
    public static final int common_google_signin_btn_icon_dark = 0x7f02008e;
    public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02008f;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f020090;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f020091;
    public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020092;
    public static final int common_google_signin_btn_icon_light = 0x7f020093;
    public static final int common_google_signin_btn_icon_light_disabled = 0x7f020094;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f020095;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f020096;
    public static final int common_google_signin_btn_icon_light_pressed = 0x7f020097;
    public static final int common_google_signin_btn_text_dark = 0x7f020098;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f020099;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f02009a;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f02009b;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f02009c;
    public static final int common_google_signin_btn_text_light = 0x7f02009d;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f02009e;
    public static final int common_google_signin_btn_text_light_focused = 0x7f02009f;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0200a0;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0200a1;
    public static final int common_ic_googleplayservices = 0x7f0200a2;
    public static final int common_plus_signin_btn_icon_dark = 0x7f0200a3;
    public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f0200a4;
    public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0200a5;
    public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0200a6;
    public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0200a7;
    public static final int common_plus_signin_btn_icon_light = 0x7f0200a8;
    public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0200a9;
    public static final int common_plus_signin_btn_icon_light_focused = 0x7f0200aa;
    public static final int common_plus_signin_btn_icon_light_normal = 0x7f0200ab;
    public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0200ac;
    public static final int common_plus_signin_btn_text_dark = 0x7f0200ad;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0200ae;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f0200af;
    public static final int common_plus_signin_btn_text_dark_normal = 0x7f0200b0;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0200b1;
    public static final int common_plus_signin_btn_text_light = 0x7f0200b2;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f0200b3;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f0200b4;
    public static final int common_plus_signin_btn_text_light_normal = 0x7f0200b5;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200b6;
    public static final int ic_plusone_medium_off_client = 0x7f0200d9;
    public static final int ic_plusone_small_off_client = 0x7f0200da;
    public static final int ic_plusone_standard_off_client = 0x7f0200db;
    public static final int ic_plusone_tall_off_client = 0x7f0200dc;
    public static final int powered_by_google_dark = 0x7f02010b;
    public static final int powered_by_google_light = 0x7f02010c;
  }
  public static final class id {
    public static final int adjust_height = 0x7f0c0032;
    public static final int adjust_width = 0x7f0c0033;
    public static final int auto = 0x7f0c003f;
    public static final int dark = 0x7f0c0040;
    public static final int hybrid = 0x7f0c0034;
    public static final int icon_only = 0x7f0c003c;
    public static final int light = 0x7f0c0041;
    public static final int none = 0x7f0c0010;
    public static final int normal = 0x7f0c000c;
    public static final int satellite = 0x7f0c0035;
    public static final int standard = 0x7f0c003d;
    public static final int terrain = 0x7f0c0036;
    public static final int wide = 0x7f0c003e;
    public static final int wrap_content = 0x7f0c0044;
  }
  public static final class integer {
    public static final int google_play_services_version = 0x7f0a0005;
  }
  public static final class raw {
  }
  public static final class string {
    public static final int auth_google_play_services_client_facebook_display_name = 0x7f060055;
    public static final int auth_google_play_services_client_google_display_name = 0x7f060056;
    public static final int common_android_wear_notification_needs_update_text = 0x7f060024;
    public static final int common_android_wear_update_text = 0x7f060025;
    public static final int common_android_wear_update_title = 0x7f060026;
    public static final int common_google_play_services_api_unavailable_text = 0x7f060027;
    public static final int common_google_play_services_enable_button = 0x7f060028;
    public static final int common_google_play_services_enable_text = 0x7f060029;
    public static final int common_google_play_services_enable_title = 0x7f06002a;
    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f06002b;
    public static final int common_google_play_services_install_button = 0x7f06002c;
    public static final int common_google_play_services_install_text_phone = 0x7f06002d;
    public static final int common_google_play_services_install_text_tablet = 0x7f06002e;
    public static final int common_google_play_services_install_title = 0x7f06002f;
    public static final int common_google_play_services_invalid_account_text = 0x7f060030;
    public static final int common_google_play_services_invalid_account_title = 0x7f060031;
    public static final int common_google_play_services_needs_enabling_title = 0x7f060032;
    public static final int common_google_play_services_network_error_text = 0x7f060033;
    public static final int common_google_play_services_network_error_title = 0x7f060034;
    public static final int common_google_play_services_notification_needs_update_title = 0x7f060035;
    public static final int common_google_play_services_notification_ticker = 0x7f060036;
    public static final int common_google_play_services_sign_in_failed_text = 0x7f060037;
    public static final int common_google_play_services_sign_in_failed_title = 0x7f060038;
    public static final int common_google_play_services_unknown_issue = 0x7f060039;
    public static final int common_google_play_services_unsupported_text = 0x7f06003a;
    public static final int common_google_play_services_unsupported_title = 0x7f06003b;
    public static final int common_google_play_services_update_button = 0x7f06003c;
    public static final int common_google_play_services_update_text = 0x7f06003d;
    public static final int common_google_play_services_update_title = 0x7f06003e;
    public static final int common_google_play_services_updating_text = 0x7f06003f;
    public static final int common_google_play_services_updating_title = 0x7f060040;
    public static final int common_open_on_phone = 0x7f060041;
    public static final int common_signin_button_text = 0x7f060042;
    public static final int common_signin_button_text_long = 0x7f060043;
  }
  public static final class style {
  }
  public static final class styleable {
    public static final int[] LoadingImageView = { 0x7f010050, 0x7f010051, 0x7f010052 };
    public static final int LoadingImageView_circleCrop = 2; // 0x2
    public static final int LoadingImageView_imageAspectRatio = 1; // 0x1
    public static final int LoadingImageView_imageAspectRatioAdjust = 0; // 0x0
    public static final int[] MapAttrs = { 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063 };
    public static final int MapAttrs_ambientEnabled = 16; // 0x10
    public static final int MapAttrs_cameraBearing = 1; // 0x1
    public static final int MapAttrs_cameraTargetLat = 2; // 0x2
    public static final int MapAttrs_cameraTargetLng = 3; // 0x3
    public static final int MapAttrs_cameraTilt = 4; // 0x4
    public static final int MapAttrs_cameraZoom = 5; // 0x5
    public static final int MapAttrs_liteMode = 6; // 0x6
    public static final int MapAttrs_mapType = 0; // 0x0
    public static final int MapAttrs_uiCompass = 7; // 0x7
    public static final int MapAttrs_uiMapToolbar = 15; // 0xf
    public static final int MapAttrs_uiRotateGestures = 8; // 0x8
    public static final int MapAttrs_uiScrollGestures = 9; // 0x9
    public static final int MapAttrs_uiTiltGestures = 10; // 0xa
    public static final int MapAttrs_uiZoomControls = 11; // 0xb
    public static final int MapAttrs_uiZoomGestures = 12; // 0xc
    public static final int MapAttrs_useViewLifecycle = 13; // 0xd
    public static final int MapAttrs_zOrderOnTop = 14; // 0xe
    public static final int[] SignInButton = { 0x7f010085, 0x7f010086, 0x7f010087 };
    public static final int SignInButton_buttonSize = 0; // 0x0
    public static final int SignInButton_colorScheme = 1; // 0x1
    public static final int SignInButton_scopeUris = 2; // 0x2
  }
}
