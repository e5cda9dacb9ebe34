package com.caltaro.comicshopper1;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_in_right = 0x7f010020;
        public static final int slide_out_right = 0x7f010021;

        private anim() {}
    }
    public static final class animator {
        public static final int csa_save_button_state_list_anim = 0x7f020000;

        private animator() {}
    }
    public static final class array {
        public static final int empty = 0x7f030000;
        public static final int pref_favorite_retention_entries = 0x7f030001;
        public static final int pref_favorite_retention_values = 0x7f030002;
        public static final int pref_network_entries = 0x7f030003;
        public static final int pref_network_values = 0x7f030004;
        public static final int pref_publishers_display_entries = 0x7f030005;
        public static final int pref_publishers_display_values = 0x7f030006;

        private array() {}
    }
    public static final class color {
        public static final int accent = 0x7f060019;
        public static final int accent_pressed = 0x7f06001c;
        public static final int android_green = 0x7f06001d;
        public static final int colorAccent = 0x7f060035;
        public static final int colorControlActivated = 0x7f060036;
        public static final int colorPrimary = 0x7f060037;
        public static final int colorPrimaryDark = 0x7f060038;
        public static final int green = 0x7f060072;
        public static final int ic_launcher_background = 0x7f060075;
        public static final int logo2015_blue = 0x7f060076;
        public static final int logo2015_green = 0x7f060077;
        public static final int logo2015_red = 0x7f060078;
        public static final int logo2015_yellow = 0x7f060079;
        public static final int medium_blue = 0x7f0600c5;
        public static final int pressed_comicshopper = 0x7f0600fd;
        public static final int primary = 0x7f0600fe;
        public static final int primary_pressed = 0x7f060103;
        public static final int red = 0x7f060109;
        public static final int ripple = 0x7f06010a;
        public static final int solid_blue = 0x7f060111;
        public static final int solid_green = 0x7f060112;
        public static final int solid_red = 0x7f060113;
        public static final int solid_yellow = 0x7f060114;
        public static final int yellow = 0x7f060121;

        private color() {}
    }
    public static final class dimen {
        public static final int card_margin = 0x7f070055;
        public static final int detail_backdrop_height = 0x7f070091;
        public static final int fab_margin = 0x7f070094;
        public static final int listitem_bought_textsize = 0x7f0700a2;
        public static final int listitem_issue_textsize = 0x7f0700a3;
        public static final int listitem_price_textsize = 0x7f0700a4;
        public static final int listitem_publisher_textsize = 0x7f0700a5;
        public static final int listitem_surround_checkbox_height = 0x7f0700a6;
        public static final int listitem_thumbnail_image_size = 0x7f0700a7;
        public static final int listitem_title_textsize = 0x7f0700a8;
        public static final int listitem_variant_textsize = 0x7f0700a9;
        public static final int spacer_height = 0x7f0701cd;
        public static final int ui_button_height = 0x7f0701db;
        public static final int ui_button_width = 0x7f0701dc;

        private dimen() {}
    }
    public static final class drawable {
        public static final int background_splash = 0x7f080059;
        public static final int blue = 0x7f08005a;
        public static final int btn_cab_done_comicshopper = 0x7f08005b;
        public static final int btn_cab_done_default_comicshopper = 0x7f08005c;
        public static final int btn_cab_done_focused_comicshopper = 0x7f08005d;
        public static final int btn_cab_done_pressed_comicshopper = 0x7f08005e;
        public static final int green = 0x7f080082;
        public static final int ic_add_white_24dp = 0x7f080083;
        public static final int ic_menu = 0x7f080087;
        public static final int ic_stat_notif = 0x7f08008c;
        public static final int list_focused_comicshopper = 0x7f08008d;
        public static final int list_pressed_comicshopper = 0x7f08008e;
        public static final int menu_dropdown_panel_comicshopper = 0x7f0800a0;
        public static final int progress_bg_comicshopper = 0x7f0800b9;
        public static final int progress_horizontal_comicshopper = 0x7f0800ba;
        public static final int progress_primary_comicshopper = 0x7f0800bb;
        public static final int progress_secondary_comicshopper = 0x7f0800bc;
        public static final int red = 0x7f0800bd;
        public static final int screen_background_black = 0x7f0800be;
        public static final int selectable_background_comicshopper = 0x7f0800bf;
        public static final int spinner_ab_default_comicshopper = 0x7f0800c0;
        public static final int spinner_ab_disabled_comicshopper = 0x7f0800c1;
        public static final int spinner_ab_focused_comicshopper = 0x7f0800c2;
        public static final int spinner_ab_pressed_comicshopper = 0x7f0800c3;
        public static final int spinner_background_ab_comicshopper = 0x7f0800c4;
        public static final int tab_indicator_ab_comicshopper = 0x7f0800c5;
        public static final int tab_selected_comicshopper = 0x7f0800c6;
        public static final int tab_selected_focused_comicshopper = 0x7f0800c7;
        public static final int tab_selected_pressed_comicshopper = 0x7f0800c8;
        public static final int tab_unselected_focused_comicshopper = 0x7f0800c9;
        public static final int tab_unselected_pressed_comicshopper = 0x7f0800ca;
        public static final int translucent_background = 0x7f0800cf;
        public static final int transparent_background = 0x7f0800d0;
        public static final int yellow = 0x7f0800d1;

        private drawable() {}
    }
    public static final class id {
        public static final int adView = 0x7f0a0044;
        public static final int ad_container = 0x7f0a0045;
        public static final int addcomic_autocomplete_pub = 0x7f0a0047;
        public static final int addcomic_cancel_button = 0x7f0a0048;
        public static final int addcomic_issue = 0x7f0a0049;
        public static final int addcomic_price = 0x7f0a004a;
        public static final int addcomic_reldate = 0x7f0a004b;
        public static final int addcomic_save_button = 0x7f0a004c;
        public static final int addcomic_title = 0x7f0a004d;
        public static final int addcomic_title_label = 0x7f0a004e;
        public static final int addcomic_variant = 0x7f0a004f;
        public static final int appbar = 0x7f0a005a;
        public static final int billing_cardview_addfree_sub_purchased = 0x7f0a0065;
        public static final int billing_cardview_purchase_addfree_sub = 0x7f0a0066;
        public static final int billing_errors = 0x7f0a0067;
        public static final int billing_identity = 0x7f0a0068;
        public static final int billing_identity_layout = 0x7f0a0069;
        public static final int billing_identity_preamble = 0x7f0a006a;
        public static final int billing_layout = 0x7f0a006b;
        public static final int billing_progress = 0x7f0a006c;
        public static final int billing_purchase_ad_free_sub_button = 0x7f0a006d;
        public static final int bottom_ad_container = 0x7f0a0070;
        public static final int bought = 0x7f0a0071;
        public static final int button = 0x7f0a0078;
        public static final int checkbox = 0x7f0a0081;
        public static final int checkbox_touch_delegate = 0x7f0a0082;
        public static final int collapsing_toolbar = 0x7f0a0090;
        public static final int comiclistadapter_comic_itemviewtype = 0x7f0a0091;
        public static final int comiclistadapter_separator_itemviewtype = 0x7f0a0092;
        public static final int content = 0x7f0a0097;
        public static final int content_frame = 0x7f0a0099;
        public static final int coordinator_layout = 0x7f0a009c;
        public static final int cover = 0x7f0a009f;
        public static final int detail_touch_delegate = 0x7f0a00af;
        public static final int detailv3_bottomhalf = 0x7f0a00b0;
        public static final int detailv3_cover = 0x7f0a00b1;
        public static final int detailv3_description_webview = 0x7f0a00b2;
        public static final int detailv3_details_webview = 0x7f0a00b3;
        public static final int detailv3_netsettings = 0x7f0a00b4;
        public static final int detailv3_tophalf = 0x7f0a00b5;
        public static final int detailv4_description_webview = 0x7f0a00b6;
        public static final int detailv4_root = 0x7f0a00b7;
        public static final int drawer_layout = 0x7f0a00c5;
        public static final int empty_view = 0x7f0a00cc;
        public static final int fab = 0x7f0a00d5;
        public static final int fragment_recyclerview = 0x7f0a00e1;
        public static final int images_retrieved = 0x7f0a00f8;
        public static final int issue = 0x7f0a00fe;
        public static final int list_data_loaded = 0x7f0a010e;
        public static final int list_retrieval_failed = 0x7f0a0110;
        public static final int list_sep_title = 0x7f0a0111;
        public static final int list_sep_total = 0x7f0a0112;
        public static final int listitem_row_four = 0x7f0a0113;
        public static final int listitem_row_one = 0x7f0a0114;
        public static final int listitem_row_three = 0x7f0a0115;
        public static final int listitem_row_two = 0x7f0a0116;
        public static final int listv2_content = 0x7f0a0117;
        public static final int listv2_root = 0x7f0a0118;
        public static final int load_list_data = 0x7f0a0119;
        public static final int main_content = 0x7f0a011c;
        public static final int main_content_frame = 0x7f0a011d;
        public static final int main_listitemv2_layout = 0x7f0a011e;
        public static final int nav_header_image = 0x7f0a0175;
        public static final int nav_header_text = 0x7f0a0176;
        public static final int nav_view = 0x7f0a0177;
        public static final int origin_end = 0x7f0a0182;
        public static final int origin_start = 0x7f0a0183;
        public static final int price = 0x7f0a0198;
        public static final int publisher = 0x7f0a019b;
        public static final int publisher_count = 0x7f0a019c;
        public static final int publisher_favorite_checkbox = 0x7f0a019d;
        public static final int publisher_name = 0x7f0a019e;
        public static final int publisher_titles = 0x7f0a019f;
        public static final int purchase_made = 0x7f0a01a0;
        public static final int purchased_changed = 0x7f0a01a1;
        public static final int recycler_view = 0x7f0a01a5;
        public static final int register_image_service_client = 0x7f0a01a6;
        public static final int retrieve_many_images = 0x7f0a01a8;
        public static final int retrieve_non_cached_images = 0x7f0a01a9;
        public static final int retrieve_single_image = 0x7f0a01aa;
        public static final int settings_container = 0x7f0a01cc;
        public static final int shoplistname_edit = 0x7f0a01cd;
        public static final int shoplistname_view = 0x7f0a01ce;
        public static final int tab_layout = 0x7f0a01f4;
        public static final int tabs = 0x7f0a01f5;
        public static final int text = 0x7f0a0207;
        public static final int textHint = 0x7f0a020a;
        public static final int textTitle = 0x7f0a020e;
        public static final int textView = 0x7f0a0210;
        public static final int title = 0x7f0a021b;
        public static final int toolbar = 0x7f0a021f;
        public static final int unregister_image_service_client = 0x7f0a022e;
        public static final int variant = 0x7f0a0231;
        public static final int view_pager = 0x7f0a0233;
        public static final int viewpager2 = 0x7f0a0238;

        private id() {}
    }
    public static final class layout {
        public static final int activity_main = 0x7f0d001c;
        public static final int activity_settings = 0x7f0d001d;
        public static final int activity_tablayout = 0x7f0d001e;
        public static final int addcomic_form = 0x7f0d001f;
        public static final int alert_dialog_text_entry = 0x7f0d0021;
        public static final int billing_activity = 0x7f0d0022;
        public static final int bottom_ad_container = 0x7f0d0023;
        public static final int detail_frame = 0x7f0d0036;
        public static final int detailv3 = 0x7f0d0037;
        public static final int detailv3cover = 0x7f0d0038;
        public static final int detailv4 = 0x7f0d0039;
        public static final int drawer_group_item = 0x7f0d003a;
        public static final int drawer_list_item = 0x7f0d003b;
        public static final int fragment_listview = 0x7f0d003d;
        public static final int fragment_recyclerview = 0x7f0d003e;
        public static final int listitemv2 = 0x7f0d0040;
        public static final int listv2 = 0x7f0d0041;
        public static final int listv2_separator = 0x7f0d0042;
        public static final int nav_header = 0x7f0d007d;
        public static final int picklistspager = 0x7f0d008d;
        public static final int publisher_list_item = 0x7f0d009e;
        public static final int purchaselist = 0x7f0d009f;
        public static final int shopping_action_provider = 0x7f0d00a3;
        public static final int shopping_list = 0x7f0d00a4;
        public static final int text = 0x7f0d00af;
        public static final int toolbar = 0x7f0d00b5;

        private layout() {}
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_foreground = 0x7f0e0001;
        public static final int ic_launcher_legacy = 0x7f0e0002;
        public static final int ic_launcher_monochrome = 0x7f0e0003;
        public static final int splash = 0x7f0e0004;

        private mipmap() {}
    }
    public static final class plurals {
        public static final int numberOfComics = 0x7f0f0001;

        private plurals() {}
    }
    public static final class raw {
        public static final int detailv3_description = 0x7f100000;
        public static final int detailv3_detail = 0x7f100001;
        public static final int detailv4_description = 0x7f100002;

        private raw() {}
    }
    public static final class string {
        public static final int about_no_media = 0x7f11001b;
        public static final int action_websearch = 0x7f11001c;
        public static final int actionbar_subtitle_current_week = 0x7f11001d;
        public static final int actionbar_subtitle_current_week_and_date = 0x7f11001e;
        public static final int actionbar_subtitle_preview_list = 0x7f11001f;
        public static final int actionbar_subtitle_previous_week = 0x7f110020;
        public static final int actionbar_subtitle_previous_week_and_date = 0x7f110021;
        public static final int actionbar_subtitle_upcoming_week = 0x7f110022;
        public static final int actionbar_subtitle_upcoming_week_and_date = 0x7f110023;
        public static final int ad_clicked = 0x7f110024;
        public static final int ad_closed = 0x7f110025;
        public static final int ad_completed = 0x7f110026;
        public static final int ad_error = 0x7f110027;
        public static final int ad_free_sub_text = 0x7f110028;
        public static final int ad_loaded = 0x7f110029;
        public static final int ad_showed = 0x7f11002a;
        public static final int ad_view = 0x7f11002b;
        public static final int addcomic_cancel_buton = 0x7f11002c;
        public static final int addcomic_dialog_title = 0x7f11002d;
        public static final int addcomic_issue_label = 0x7f11002e;
        public static final int addcomic_no_publisher = 0x7f11002f;
        public static final int addcomic_price_label = 0x7f110030;
        public static final int addcomic_pub_label = 0x7f110031;
        public static final int addcomic_reldate_label = 0x7f110032;
        public static final int addcomic_save_buton = 0x7f110033;
        public static final int addcomic_title_label = 0x7f110034;
        public static final int addcomic_variant_label = 0x7f110035;
        public static final int alert_dialog_cancel = 0x7f110036;
        public static final int alert_dialog_change_setting = 0x7f110037;
        public static final int alert_dialog_ok = 0x7f110038;
        public static final int alert_message = 0x7f110039;
        public static final int alert_ticker_new_comic_list = 0x7f11003a;
        public static final int alert_ticker_new_preview_list = 0x7f11003b;
        public static final int anonymous_billing_identity = 0x7f11003d;
        public static final int app_name = 0x7f11003e;
        public static final int artsource_description = 0x7f110040;
        public static final int artsource_title = 0x7f110041;
        public static final int basic_prepaid_sub_message = 0x7f110042;
        public static final int basic_sub_text = 0x7f110043;
        public static final int billing_ad_free_sub_purchased = 0x7f110044;
        public static final int billing_no_skus = 0x7f110045;
        public static final int billing_preamble = 0x7f110046;
        public static final int billing_purchase_ad_free_sub = 0x7f110047;
        public static final int billing_purchase_ad_free_sub_button_label = 0x7f110048;
        public static final int billing_purchase_ad_free_sub_cost = 0x7f110049;
        public static final int billing_purchase_ad_free_sub_title = 0x7f11004a;
        public static final int billing_purchased_ad_free_sub = 0x7f11004b;
        public static final int bottom_banner_ad_unit_id = 0x7f11004c;
        public static final int bought = 0x7f11004f;
        public static final int button_record_purchases = 0x7f110050;
        public static final int button_share_list = 0x7f110051;
        public static final int change_list_download_network_settings_dialog_message = 0x7f110052;
        public static final int change_list_download_network_settings_dialog_title = 0x7f110053;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f11005b;
        public static final int confirm_remove = 0x7f11006e;
        public static final int context_finder_error = 0x7f11006f;
        public static final int cover_thumbnail = 0x7f110072;
        public static final int custom_title_left = 0x7f110073;
        public static final int custom_title_right = 0x7f110074;
        public static final int default_web_client_id = 0x7f110077;
        public static final int detail_change_settings = 0x7f110078;
        public static final int detail_not_available = 0x7f110079;
        public static final int detail_touch_delegate = 0x7f11007a;
        public static final int drawer_close = 0x7f11007b;
        public static final int drawer_open = 0x7f11007c;
        public static final int empty_favorites_list = 0x7f11007e;
        public static final int empty_list_monday_blues = 0x7f11007f;
        public static final int empty_purchased_list = 0x7f110080;
        public static final int empty_shopping_list = 0x7f110081;
        public static final int empty_shopping_preview_list = 0x7f110082;
        public static final int faqv2 = 0x7f11008b;
        public static final int faqv2_title = 0x7f11008c;
        public static final int feedback_choice_0 = 0x7f11008e;
        public static final int feedback_choice_1 = 0x7f11008f;
        public static final int feedback_click_to_amazon_store = 0x7f110090;
        public static final int feedback_click_to_market = 0x7f110091;
        public static final int feedback_click_to_nook_store = 0x7f110092;
        public static final int feedback_dialog_title = 0x7f110093;
        public static final int feedback_fake_alarm = 0x7f110094;
        public static final int feedback_postamble = 0x7f110095;
        public static final int feedback_preamble = 0x7f110096;
        public static final int feedback_rate_app = 0x7f110097;
        public static final int feedback_rate_app_amazon = 0x7f110098;
        public static final int feedback_rate_app_nook = 0x7f110099;
        public static final int feedback_start_report = 0x7f11009a;
        public static final int firebase_database_url = 0x7f11009b;
        public static final int floating_action_button = 0x7f11009c;
        public static final int flurry_api_key = 0x7f11009d;
        public static final int gcm_defaultSenderId = 0x7f11009e;
        public static final int google_api_key = 0x7f1100a0;
        public static final int google_app_id = 0x7f1100a1;
        public static final int google_crash_reporting_api_key = 0x7f1100a2;
        public static final int google_storage_bucket = 0x7f1100a3;
        public static final int issue = 0x7f1100a8;
        public static final int last_exit_info = 0x7f1100aa;
        public static final int listitem_sample_issue = 0x7f1100ab;
        public static final int listitem_sample_price = 0x7f1100ac;
        public static final int listitem_sample_publisher = 0x7f1100ad;
        public static final int listitem_sample_title = 0x7f1100ae;
        public static final int listitem_sample_variant = 0x7f1100af;
        public static final int lists_last_updated = 0x7f1100b0;
        public static final int loading_message = 0x7f1100b1;
        public static final int menu_about = 0x7f1100e9;
        public static final int menu_add = 0x7f1100ea;
        public static final int menu_add_shoplist = 0x7f1100eb;
        public static final int menu_cancel_record_purchases = 0x7f1100ec;
        public static final int menu_delete = 0x7f1100ed;
        public static final int menu_delete_items = 0x7f1100ee;
        public static final int menu_feedback = 0x7f1100ef;
        public static final int menu_go_shopping = 0x7f1100f0;
        public static final int menu_info = 0x7f1100f1;
        public static final int menu_move_items = 0x7f1100f2;
        public static final int menu_other_list = 0x7f1100f3;
        public static final int menu_preferences = 0x7f1100f4;
        public static final int menu_purchases = 0x7f1100f5;
        public static final int menu_record_purchases = 0x7f1100f6;
        public static final int menu_remove_list = 0x7f1100f7;
        public static final int menu_retrieve_list = 0x7f1100f8;
        public static final int menu_search = 0x7f1100f9;
        public static final int menu_share_list = 0x7f1100fa;
        public static final int menu_share_with = 0x7f1100fb;
        public static final int menu_star = 0x7f1100fc;
        public static final int muzei_attribution = 0x7f110120;
        public static final int new_list_channel_description = 0x7f110125;
        public static final int new_list_channel_name = 0x7f110126;
        public static final int news_channel_description = 0x7f110127;
        public static final int news_channel_name = 0x7f110128;
        public static final int no_media_title = 0x7f110129;
        public static final int other_list_title = 0x7f110138;
        public static final int pick_or_purchase_checkbox = 0x7f11013e;
        public static final int pref_about_title = 0x7f11013f;
        public static final int pref_auto_update_summary = 0x7f110140;
        public static final int pref_auto_update_title = 0x7f110141;
        public static final int pref_category_display = 0x7f110142;
        public static final int pref_category_history = 0x7f110143;
        public static final int pref_category_more = 0x7f110144;
        public static final int pref_category_network = 0x7f110145;
        public static final int pref_category_update = 0x7f110146;
        public static final int pref_display_variants_summary = 0x7f110147;
        public static final int pref_display_variants_title = 0x7f110148;
        public static final int pref_favorites_retention_dialog_title = 0x7f110149;
        public static final int pref_favorites_retention_summary = 0x7f11014a;
        public static final int pref_favorites_retention_title = 0x7f11014b;
        public static final int pref_image_network_dialog_title = 0x7f11014c;
        public static final int pref_image_network_summary = 0x7f11014d;
        public static final int pref_image_network_title = 0x7f11014e;
        public static final int pref_list_network_dialog_title = 0x7f11014f;
        public static final int pref_list_network_summary = 0x7f110150;
        public static final int pref_list_network_title = 0x7f110151;
        public static final int pref_publishers_display_dialog_title = 0x7f110152;
        public static final int pref_publishers_display_summary = 0x7f110153;
        public static final int pref_publishers_display_title = 0x7f110154;
        public static final int pref_publishers_selection_summary = 0x7f110155;
        public static final int pref_publishers_selection_title = 0x7f110156;
        public static final int pref_update_noisily_summary = 0x7f110157;
        public static final int pref_update_noisily_title = 0x7f110158;
        public static final int project_id = 0x7f11015a;
        public static final int publisher_favorite_checkbox = 0x7f11015b;
        public static final int registration_error = 0x7f11015e;
        public static final int registration_succeeded = 0x7f11015f;
        public static final int release_find = 0x7f110160;
        public static final int release_notes = 0x7f110161;
        public static final int release_notes_title = 0x7f110162;
        public static final int select_comics_footer = 0x7f11016b;
        public static final int select_comics_footer2 = 0x7f11016c;
        public static final int select_comics_footer_preview = 0x7f11016d;
        public static final int select_comics_footer_preview2 = 0x7f11016e;
        public static final int server_register_error = 0x7f110170;
        public static final int server_registered = 0x7f110171;
        public static final int server_registering = 0x7f110172;
        public static final int server_unregister_error = 0x7f110173;
        public static final int server_unregistered = 0x7f110174;
        public static final int share_subject = 0x7f110175;
        public static final int shop_comics_footer2 = 0x7f110176;
        public static final int shopping_list = 0x7f110177;
        public static final int shopping_list_action_provider_button = 0x7f110178;
        public static final int subscription_composable_name = 0x7f11017a;
        public static final int sure_remove_permanent = 0x7f11017c;
        public static final int toast_no_list = 0x7f110180;
        public static final int toast_switching_list = 0x7f110181;
        public static final int totalPriceToPurchase = 0x7f110182;
        public static final int totalPriceToPurchase_landscape = 0x7f110183;
        public static final int unregistration_succeeded = 0x7f110184;
        public static final int variants = 0x7f110187;

        private string() {}
    }
    public static final class style {
        public static final int ActionBarTabStyle_Comicshopper = 0x7f120000;
        public static final int ActionButton_CloseMode_Comicshopper = 0x7f120001;
        public static final int AppTheme_Base = 0x7f12000a;
        public static final int DropDownListView_Comicshopper = 0x7f1200ea;
        public static final int DropDownNav_Comicshopper = 0x7f1200eb;
        public static final int PopupMenu_Comicshopper = 0x7f120107;
        public static final int ProgressBar_Comicshopper = 0x7f120127;
        public static final int SplashTheme = 0x7f12014e;
        public static final int TextAppearance_Comicshopper_TextInputLayout_HintText = 0x7f12018a;
        public static final int TextAppearance_Theme_PlainText = 0x7f1201b1;
        public static final int Theme = 0x7f1201b5;
        public static final int Theme_Black = 0x7f1201cc;
        public static final int Theme_Comicshopper = 0x7f1201cd;
        public static final int Theme_Comicshopper_Widget = 0x7f1201ce;
        public static final int Theme_PlainText = 0x7f120207;
        public static final int Widget_CardContent = 0x7f120283;
        public static final int Widget_Comicshopper_Button = 0x7f120284;
        public static final int Widget_Comicshopper_Button_TextButton = 0x7f120285;
        public static final int Widget_Comicshopper_TextInputLayout = 0x7f120286;

        private style() {}
    }
    public static final class xml {
        public static final int backupscheme = 0x7f140000;
        public static final int data_extraction_rules = 0x7f140001;
        public static final int network_security_config = 0x7f140003;
        public static final int preferences = 0x7f140004;

        private xml() {}
    }
}
