package com.example.promo;

public final class R {

    private R() {
    }

    public static final class color {

        public static int ad_timer_text_color = 2131034140;

        public static int colorAccent = 2131034166;

        public static int colorPrimary = 2131034167;

        public static int colorPrimaryDark = 2131034168;

        private color() {
        }
    }


    public static final class dimen {

        public static int ic_ad_height = 2131099815;

        public static int ic_ad_margin = 2131099816;

        public static int ic_ad_width = 2131099817;

        public static int ic_close_height = 2131099818;

        public static int ic_close_width = 2131099819;

        private dimen() {
        }
    }


    public static final class drawable {

        public static int background_circle = 2131165308;

        public static int ic_ad = 2131165408;

        public static int ic_baseline_close_24 = 2131165410;

        public static int ic_close = 2131165419;

        public static int ic_launcher_background = 2131165428;

        public static int ic_launcher_foreground = 2131165429;

        private drawable() {
        }
    }


    public static final class id {

        public static int btn_close = 2131230839;

        public static int ic_ad = 2131230992;

        public static int pv_ad_interstitial = 2131231162;

        public static int root = 2131231173;

        public static int tv_timer_text = 2131231309;

        private id() {
        }
    }


    public static final class layout {

        public static int interstitial_dialog = 2131427393;

        private layout() {
        }
    }


    public static final class string {

        public static int app_name = 2131689505;

        private string() {
        }
    }


    public static final class style {

        public static int AppTheme = 2131755019;

        public static int FullScreenDialog = 2131755311;

        private style() {
        }
    }
}
