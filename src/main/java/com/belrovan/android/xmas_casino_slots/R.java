package com.belrovan.android.xmas_casino_slots;

public final class R {
    public static final class anim {
        public static final int beat = 2130968576;
        public static final int fade_in = 2130968577;
        public static final int fade_out = 2130968578;
        public static final int item_appear = 2130968579;
        public static final int item_disappear = 2130968580;
        public static final int item_grow = 2130968581;
        public static final int item_grow_once = 2130968582;
        public static final int item_shrink = 2130968583;
        public static final int move_grow_back = 2130968584;
        public static final int moving_background = 2130968585;
        public static final int slide_down_in = 2130968586;
        public static final int slide_up_out = 2130968587;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }

    public static final class bool {
        public static final int ga_anonymizeIp = 2131230720;
        public static final int ga_autoActivityTracking = 2131230721;
        public static final int ga_reportUncaughtExceptions = 2131230722;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131296264;
        public static final int common_google_signin_btn_text_dark_default = 2131296256;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296257;
        public static final int common_google_signin_btn_text_dark_focused = 2131296258;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296259;
        public static final int common_google_signin_btn_text_light = 2131296265;
        public static final int common_google_signin_btn_text_light_default = 2131296260;
        public static final int common_google_signin_btn_text_light_disabled = 2131296261;
        public static final int common_google_signin_btn_text_light_focused = 2131296262;
        public static final int common_google_signin_btn_text_light_pressed = 2131296263;
        public static final int common_google_signin_btn_tint = 2131296266;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837504;
        public static final int common_google_signin_btn_icon_dark = 2130837505;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837506;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837507;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837508;
        public static final int common_google_signin_btn_icon_disabled = 2130837509;
        public static final int common_google_signin_btn_icon_light = 2130837510;
        public static final int common_google_signin_btn_icon_light_focused = 2130837511;
        public static final int common_google_signin_btn_icon_light_normal = 2130837512;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837513;
        public static final int common_google_signin_btn_text_dark = 2130837514;
        public static final int common_google_signin_btn_text_dark_focused = 2130837515;
        public static final int common_google_signin_btn_text_dark_normal = 2130837516;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837517;
        public static final int common_google_signin_btn_text_disabled = 2130837518;
        public static final int common_google_signin_btn_text_light = 2130837519;
        public static final int common_google_signin_btn_text_light_focused = 2130837520;
        public static final int common_google_signin_btn_text_light_normal = 2130837521;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837522;
        public static final int googleg_disabled_color_18 = 2130837523;
        public static final int googleg_standard_color_18 = 2130837524;
        public static final int ic_action_search = 2130837525;
        public static final int ic_launcher = 2130837526;
        public static final int ic_plusone_medium_off_client = 2130837527;
        public static final int ic_plusone_small_off_client = 2130837528;
        public static final int ic_plusone_standard_off_client = 2130837529;
        public static final int ic_plusone_tall_off_client = 2130837530;
    }

    public static final class id {
        public static final int adjust_height = 2131492864;
        public static final int adjust_width = 2131492865;
        public static final int auto = 2131492870;
        public static final int dark = 2131492871;
        public static final int icon_only = 2131492867;
        public static final int light = 2131492872;
        public static final int menu_settings = 2131492874;
        public static final int none = 2131492866;
        public static final int plus_one_button = 2131492873;
        public static final int standard = 2131492868;
        public static final int wide = 2131492869;
    }

    public static final class integer {
        public static final int ga_dispatchPeriod = 2131361792;
        public static final int google_play_services_version = 2131361793;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
    }

    public static final class menu {
        public static final int activity_main = 2131427328;
    }

    public static final class raw {
        public static final int bgm = 2131034112;
        public static final int bonus_drag = 2131034113;
        public static final int btn = 2131034114;
        public static final int btn_back = 2131034115;
        public static final int btn_onclick = 2131034116;
        public static final int choose_bonus = 2131034117;
        public static final int click = 2131034118;
        public static final int deal = 2131034119;
        public static final int ingame_bonusfound = 2131034120;
        public static final int ingame_col_done = 2131034121;
        public static final int ingame_doublefound = 2131034122;
        public static final int ingame_free1found = 2131034123;
        public static final int ingame_free2found = 2131034124;
        public static final int ingame_free3found = 2131034125;
        public static final int ingame_free3option = 2131034126;
        public static final int ingame_jokerfound = 2131034127;
        public static final int ingame_wild = 2131034128;
        public static final int light = 2131034129;
        public static final int reward_free = 2131034130;
        public static final int reward_free2 = 2131034131;
        public static final int reward_levelup = 2131034132;
        public static final int showcard = 2131034133;
        public static final int slotting = 2131034134;
        public static final int slotting2 = 2131034135;
        public static final int win_big = 2131034136;
        public static final int win_med = 2131034137;
        public static final int win_small = 2131034138;
    }

    public static final class string {
        public static final int Bonus_change = 2131099675;
        public static final int Bonus_deal = 2131099676;
        public static final int Bonus_header = 2131099677;
        public static final int Bonus_header2 = 2131099678;
        public static final int Bonus_header3 = 2131099679;
        public static final int Bonus_header_bingo = 2131099680;
        public static final int Extras_header = 2131099681;
        public static final int Notify_text_bonus1 = 2131099682;
        public static final int Notify_title_bonus1 = 2131099683;
        public static final int Reward_bigwin_youwon = 2131099684;
        public static final int Reward_freespins = 2131099685;
        public static final int Reward_hotfive = 2131099686;
        public static final int Reward_level = 2131099687;
        public static final int Reward_level_bet = 2131099688;
        public static final int Reward_level_bonus = 2131099689;
        public static final int Reward_level_coins = 2131099690;
        public static final int Reward_level_perline = 2131099691;
        public static final int accept = 2131099648;
        public static final int achievement_b_bonus = 2131099692;
        public static final int achievement_big_win = 2131099693;
        public static final int achievement_corner_champion = 2131099694;
        public static final int achievement_corner_champions = 2131099695;
        public static final int achievement_double_multiplier = 2131099696;
        public static final int achievement_fivefold_multiplier = 2131099697;
        public static final int achievement_fiver_1 = 2131099698;
        public static final int achievement_fiver_2 = 2131099699;
        public static final int achievement_fiver_3 = 2131099700;
        public static final int achievement_free_10 = 2131099701;
        public static final int achievement_free_15 = 2131099702;
        public static final int achievement_free_5 = 2131099703;
        public static final int achievement_gems = 2131099704;
        public static final int achievement_jackpot = 2131099705;
        public static final int achievement_level10 = 2131099706;
        public static final int achievement_level11 = 2131099707;
        public static final int achievement_level12 = 2131099708;
        public static final int achievement_level13 = 2131099709;
        public static final int achievement_level14 = 2131099710;
        public static final int achievement_level2 = 2131099711;
        public static final int achievement_level3 = 2131099712;
        public static final int achievement_level4 = 2131099713;
        public static final int achievement_level5 = 2131099714;
        public static final int achievement_level6 = 2131099715;
        public static final int achievement_level7 = 2131099716;
        public static final int achievement_level8 = 2131099717;
        public static final int achievement_level9 = 2131099718;
        public static final int achievement_triple_multiplier = 2131099719;
        public static final int app_id = 2131099720;
        public static final int app_misconfigured = 2131099721;
        public static final int app_name = 2131099722;
        public static final int common_google_play_services_enable_button = 2131099649;
        public static final int common_google_play_services_enable_text = 2131099650;
        public static final int common_google_play_services_enable_title = 2131099651;
        public static final int common_google_play_services_install_button = 2131099652;
        public static final int common_google_play_services_install_text = 2131099653;
        public static final int common_google_play_services_install_title = 2131099654;
        public static final int common_google_play_services_notification_ticker = 2131099655;
        public static final int common_google_play_services_unknown_issue = 2131099656;
        public static final int common_google_play_services_unsupported_text = 2131099657;
        public static final int common_google_play_services_update_button = 2131099658;
        public static final int common_google_play_services_update_text = 2131099659;
        public static final int common_google_play_services_update_title = 2131099660;
        public static final int common_google_play_services_updating_text = 2131099661;
        public static final int common_google_play_services_wear_update_text = 2131099662;
        public static final int common_open_on_phone = 2131099663;
        public static final int common_signin_button_text = 2131099664;
        public static final int common_signin_button_text_long = 2131099665;
        public static final int create_calendar_message = 2131099666;
        public static final int create_calendar_title = 2131099667;
        public static final int debug_menu_ad_information = 2131099668;
        public static final int debug_menu_creative_preview = 2131099669;
        public static final int debug_menu_title = 2131099670;
        public static final int debug_menu_troubleshooting = 2131099671;
        public static final int decline = 2131099672;
        public static final int default_web_client_id = 2131099723;
        public static final int firebase_database_url = 2131099724;
        public static final int ga_trackingId = 2131099725;
        public static final int game_auto = 2131099726;
        public static final int game_auto_spin = 2131099727;
        public static final int game_autospin = 2131099728;
        public static final int game_bet = 2131099729;
        public static final int game_free = 2131099730;
        public static final int game_lines = 2131099731;
        public static final int game_max_bet = 2131099732;
        public static final int game_more = 2131099733;
        public static final int game_off = 2131099734;
        public static final int game_on = 2131099735;
        public static final int game_pay_table = 2131099736;
        public static final int game_spin = 2131099737;
        public static final int game_total_bet = 2131099738;
        public static final int game_win = 2131099739;
        public static final int game_x2 = 2131099740;
        public static final int gamehelper_app_misconfigured = 2131099741;
        public static final int gamehelper_license_failed = 2131099742;
        public static final int gamehelper_sign_in_failed = 2131099743;
        public static final int gamehelper_unknown_error = 2131099744;
        public static final int gcm_defaultSenderId = 2131099745;
        public static final int google_api_key = 2131099746;
        public static final int google_app_id = 2131099747;
        public static final int google_crash_reporting_api_key = 2131099748;
        public static final int google_storage_bucket = 2131099749;
        public static final int leaderboard_leaderboard = 2131099750;
        public static final int license_failed = 2131099751;
        public static final int menu_achievements = 2131099752;
        public static final int menu_leaderboard = 2131099753;
        public static final int menu_more_games = 2131099754;
        public static final int menu_play = 2131099755;
        public static final int menu_purchace_items = 2131099756;
        public static final int menu_settings = 2131099757;
        public static final int menu_special_bonus = 2131099758;
        public static final int package_name = 2131099759;
        public static final int pay_bonus_stage = 2131099760;
        public static final int pay_free = 2131099761;
        public static final int pay_free_spins = 2131099762;
        public static final int pay_jackpot = 2131099763;
        public static final int pay_remove_any = 2131099764;
        public static final int pay_spins = 2131099765;
        public static final int project_id = 2131099766;
        public static final int sign_in_failed = 2131099767;
        public static final int store_header = 2131099768;
        public static final int store_picture_message = 2131099673;
        public static final int store_picture_title = 2131099674;
        public static final int title_activity_main = 2131099769;
    }

    public static final class style {
        public static final int ActivityAnimation = 2131165208;
        public static final int ActivitySlideAnim = 2131165209;
        public static final int AppTheme = 2131165207;
        public static final int DialogAnimation = 2131165210;
        public static final int DialogSlideAnim = 2131165211;
        public static final int GameOverFont = 2131165184;
        public static final int Theme_IAPTheme = 2131165212;
        public static final int apprater1 = 2131165185;
        public static final int apprater2 = 2131165186;
        public static final int coinsCountstyle = 2131165187;
        public static final int coinsTextstyle = 2131165188;
        public static final int counterText = 2131165189;
        public static final int distanceCountstyle = 2131165190;
        public static final int fbNotificationstyle = 2131165191;
        public static final int highScoreTextstyle = 2131165192;
        public static final int highscorestyle = 2131165193;
        public static final int iconImgstyle = 2131165213;
        public static final int inAppTextstyle = 2131165194;
        public static final int itemDescHeadTextstyle = 2131165195;
        public static final int itemDescTextstyle = 2131165196;
        public static final int levelText = 2131165197;
        public static final int menuTextAch = 2131165198;
        public static final int menuTextSkin = 2131165199;
        public static final int menuTextStart = 2131165200;
        public static final int priceTextstyle = 2131165201;
        public static final int pricestyle = 2131165202;
        public static final int scoreText = 2131165203;
        public static final int skinpointsTextstyle = 2131165204;
        public static final int tasksTextstyle = 2131165205;
        public static final int timerText = 2131165206;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
