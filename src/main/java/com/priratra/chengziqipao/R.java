package com.priratra.chengziqipao;

public final class R {

    public static final class color {
        public static int black = 2131099705;
        public static int transparent = 2131100517;
        public static int white = 2131100594;

        private color() {
        }
    }

    public static final class drawable {
        public static int ads_bg6 = 2131230839;
        public static int ads_bg_gradient = 2131230840;
        public static int bg_dark_card = 2131230971;
        public static int bg_dialog_scrim = 2131230972;
        public static int bg_gold_gradient_button = 2131230973;
        public static int bg_gold_gradient_card = 2131230974;
        public static int bg_gradient_button = 2131230975;
        public static int bg_progress_container = 2131230976;
        public static int bg_read_dialog_card = 2131230977;
        public static int bg_rounded_text = 2131230978;
        public static int bg_unlock_close_circle = 2131230979;
        public static int bottom_gradient_line = 2131230980;
        public static int built_in_ad_btn_bg = 2131230989;
        public static int built_in_ad_icon = 2131230990;
        public static int built_in_ad_progress_background = 2131230991;
        public static int built_in_ad_progress_drawable = 2131230992;
        public static int built_in_ad_success = 2131230993;
        public static int circle_decorative = 2131230994;
        public static int ic_ads_ad = 2131231085;
        public static int ic_arrow_right = 2131231087;
        public static int ic_back_arrow = 2131231088;
        public static int ic_play_circle = 2131231105;
        public static int ic_welfare = 2131231109;
        public static int local_bg = 2131231367;
        public static int out_icon = 2131231516;
        public static int progress_bar_background = 2131231517;
        public static int progress_bar_gradient = 2131231518;
        public static int progress_gold_drawable = 2131231519;
        public static int radius_10_grey_bg = 2131231520;
        public static int radius_15_white_bg = 2131231521;
        public static int radius_28_gold_gradient = 2131231522;
        public static int radius_8_gold_gradient = 2131231523;
        public static int radius_8_outline_button = 2131231524;
        public static int tab_welfare_normal = 2131231663;
        public static int tab_welfare_selected = 2131231664;
        public static int watch_voice = 2131231824;
        public static int welfare_bg = 2131231825;

        private drawable() {
        }
    }

    public static final class id {
        public static int background_image = 2131361984;
        public static int banner_ad_container = 2131361985;
        public static int bgImage = 2131361993;
        public static int btn_back = 2131362003;
        public static int btn_watch_read_ad = 2131362006;
        public static int button = 2131362007;
        public static int button_text = 2131362011;
        public static int cancel = 2131362014;
        public static int card_root = 2131362018;
        public static int item_about_us = 2131362218;
        public static int item_privacy_policy = 2131362219;
        public static int item_user_agreement = 2131362221;
        public static int item_version = 2131362222;
        public static int layout_user_info = 2131362928;
        public static int logo = 2131362943;
        public static int overlay_view = 2131363052;
        public static int page_content = 2131363840;
        public static int page_footer = 2131363841;
        public static int page_footer_clock = 2131363842;
        public static int page_footer_progress = 2131363843;
        public static int page_header = 2131363844;
        public static int page_header_chap_title = 2131363845;
        public static int page_header_quit_img = 2131363846;
        public static int popupWord = 2131363076;
        public static int popup_words_text = 2131363077;
        public static int progressBar = 2131363083;
        public static int progressText = 2131363084;
        public static int progress_bar = 2131363085;
        public static int progress_bar_container = 2131363086;
        public static int progress_bar_external = 2131363087;
        public static int progress_bar_external_bar = 2131363088;
        public static int progress_bar_text = 2131363089;
        public static int progress_bar_title_container = 2131363090;
        public static int progress_bar_title_image = 2131363091;
        public static int progress_slider_icon = 2131363094;
        public static int progress_slider_icon_external = 2131363095;
        public static int subtitle_text = 2131363469;
        public static int sure = 2131363471;
        public static int text = 2131363490;
        public static int title = 2131363508;
        public static int tv_content = 2131363566;
        public static int tv_read_skip = 2131363571;
        public static int tv_read_unlock_desc = 2131363572;
        public static int tv_read_unlock_title = 2131363573;
        public static int tv_title = 2131363574;
        public static int tv_user_uid = 2131363575;
        public static int tv_version_name = 2131363576;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_ads3_enhanced = 2131558428;
        public static int activity_text_detail = 2131558429;
        public static int dialog_main_ads_enhanced = 2131558493;
        public static int dialog_read_unlock = 2131558494;
        public static int fragment_settings = 2131558505;
        public static int libreadview_item_read_page = 2131558912;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class string {
        public static int ads_advertiser = 2131886107;
        public static int app_name = 2131886143;
        public static int channel = 2131886162;
        public static int lorem_ipsum = 2131886294;
        public static int product_id = 2131886479;
        public static int product_type_id = 2131886480;
        public static int sm_appid = 2131886645;
        public static int sm_key = 2131886646;
        public static int sub_channel_id = 2131886652;
        public static int um_appkey = 2131886829;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Chengziqipao = 2131952223;

        private style() {
        }
    }

    private R() {
    }
}
