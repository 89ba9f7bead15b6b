package com.dorvarex.nes.emu.mame;

public final class R {

    public static final class array {
        public static final int emulator_apk_name = 2131361807;
        public static final int emulator_name = 2131361809;
        public static final int emulator_pkg_name = 2131361808;
        public static final int emulator_type = 2131361806;
        public static final int floder_path_name = 2131361810;
        public static final int pref_controller_type_options = 2131361800;
        public static final int pref_controller_type_values = 2131361801;
        public static final int pref_dz_options = 2131361804;
        public static final int pref_dz_values = 2131361805;
        public static final int pref_filter_options = 2131361792;
        public static final int pref_filter_values = 2131361793;
        public static final int pref_global_video_render_options = 2131361798;
        public static final int pref_global_video_render_values = 2131361799;
        public static final int pref_input_external_options = 2131361802;
        public static final int pref_input_external_values = 2131361803;
        public static final int pref_landscape_controllerType_options = 2131361796;
        public static final int pref_landscape_controllerType_values = 2131361797;
        public static final int pref_scaleMode_options;
        public static final int pref_scaleMode_values = 2131361795;

        static {
            pref_scaleMode_options = 2131361794;
        }

        public array() {
        }
    }

    public static final class attr {
        public static final int backgroundColor = 2130771968;
        public static final int keywords = 2130771971;
        public static final int primaryTextColor = 2130771969;
        public static final int refreshInterval = 2130771972;
        public static final int secondaryTextColor = 2130771970;

        public attr() {
        }
    }

    public static final class color {
        public static final int black = 2131427330;
        public static final int emu_back_color = 2131427328;
        public static final int grey = 2131427331;
        public static final int red = 2131427332;
        public static final int white = 2131427329;

        public color() {
        }
    }

    public static final class dimen {
        public static final int dp_0_5 = 2131165188;
        public static final int dp_1 = 2131165189;
        public static final int dp_10 = 2131165200;
        public static final int dp_100 = 2131165226;
        public static final int dp_115 = 2131165227;
        public static final int dp_12 = 2131165201;
        public static final int dp_120 = 2131165228;
        public static final int dp_14 = 2131165202;
        public static final int dp_140 = 2131165229;
        public static final int dp_15 = 2131165203;
        public static final int dp_150 = 2131165230;
        public static final int dp_16 = 2131165204;
        public static final int dp_160 = 2131165231;
        public static final int dp_17 = 2131165205;
        public static final int dp_178 = 2131165232;
        public static final int dp_179 = 2131165233;
        public static final int dp_18 = 2131165206;
        public static final int dp_185 = 2131165234;
        public static final int dp_186 = 2131165235;
        public static final int dp_19 = 2131165207;
        public static final int dp_1_5 = 2131165190;
        public static final int dp_2 = 2131165191;
        public static final int dp_20 = 2131165208;
        public static final int dp_200 = 2131165236;
        public static final int dp_21 = 2131165209;
        public static final int dp_22 = 2131165210;
        public static final int dp_220 = 2131165237;
        public static final int dp_23 = 2131165211;
        public static final int dp_24 = 2131165212;
        public static final int dp_25 = 2131165213;
        public static final int dp_2_5 = 2131165192;
        public static final int dp_3 = 2131165193;
        public static final int dp_30 = 2131165214;
        public static final int dp_300 = 2131165238;
        public static final int dp_32 = 2131165215;
        public static final int dp_35 = 2131165216;
        public static final int dp_4 = 2131165194;
        public static final int dp_40 = 2131165217;
        public static final int dp_400 = 2131165239;
        public static final int dp_430 = 2131165240;
        public static final int dp_48 = 2131165218;
        public static final int dp_5 = 2131165195;
        public static final int dp_50 = 2131165219;
        public static final int dp_500 = 2131165241;
        public static final int dp_53 = 2131165220;
        public static final int dp_6 = 2131165196;
        public static final int dp_60 = 2131165221;
        public static final int dp_64 = 2131165222;
        public static final int dp_7 = 2131165197;
        public static final int dp_70 = 2131165223;
        public static final int dp_700 = 2131165242;
        public static final int dp_8 = 2131165198;
        public static final int dp_80 = 2131165224;
        public static final int dp_88 = 2131165225;
        public static final int dp_9 = 2131165199;
        public static final int dp__0_5 = 2131165187;
        public static final int dp__1 = 2131165186;
        public static final int dp__1_5 = 2131165185;
        public static final int dp__2 = 2131165184;
        public static final int sp_12 = 2131165244;
        public static final int sp_14 = 2131165245;
        public static final int sp_16 = 2131165246;
        public static final int sp_18 = 2131165247;
        public static final int sp_20 = 2131165248;
        public static final int sp_24 = 2131165249;
        public static final int sp_25 = 2131165250;
        public static final int sp_30 = 2131165251;
        public static final int sp_35 = 2131165252;
        public static final int sp_40 = 2131165253;
        public static final int sp_8 = 2131165243;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int back_portrait;
        public static final int black = 2130838335;
        public static final int blank_state = 2130837660;
        public static final int border;
        public static final int button_a;
        public static final int button_a_press;
        public static final int button_b;
        public static final int button_b_press;
        public static final int button_l1;
        public static final int button_l1_press;
        public static final int button_l2;
        public static final int button_l2_press;
        public static final int button_r1;
        public static final int button_r1_press;
        public static final int button_r2;
        public static final int button_r2_press;
        public static final int button_select;
        public static final int button_select_press;
        public static final int button_start_mame;
        public static final int button_start_press_mame;
        public static final int button_x;
        public static final int button_x_press;
        public static final int button_y;
        public static final int button_y_press;
        public static final int ceiling = 2130837718;
        public static final int close_game = 2130837742;
        public static final int close_game_pressed = 2130837743;
        public static final int connected = 2130837751;
        public static final int crt_1;
        public static final int crt_2;
        public static final int directory_icon;
        public static final int directory_up;
        public static final int dpad_down;
        public static final int dpad_down_left;
        public static final int dpad_down_right;
        public static final int dpad_left;
        public static final int dpad_none;
        public static final int dpad_right;
        public static final int dpad_up;
        public static final int dpad_up_left;
        public static final int dpad_up_right;
        public static final int emu_menu_background = 2130837814;
        public static final int emu_menu_sep_land = 2130837815;
        public static final int emu_menu_sep_port = 2130837816;
        public static final int file_icon;
        public static final int floor = 2130837827;
        public static final int game_advance = 2130837833;
        public static final int game_advance_pressed = 2130837834;
        public static final int game_changedisc = 2130837835;
        public static final int game_changedisc_pressed = 2130837836;
        public static final int game_cheat = 2130837837;
        public static final int game_cheat_pressed = 2130837838;
        public static final int game_extrakey_pressed = 2130837839;
        public static final int game_fastforward = 2130837840;
        public static final int game_fastforward_pressed = 2130837841;
        public static final int game_fullscreen = 2130837842;
        public static final int game_fullscreen_pressed = 2130837843;
        public static final int game_landscape = 2130837844;
        public static final int game_landscape_pressed = 2130837845;
        public static final int game_menu = 2130837846;
        public static final int game_menu_bg = 2130837847;
        public static final int game_menu_pressed = 2130837848;
        public static final int game_netplay = 2130837849;
        public static final int game_netplay_pressed = 2130837850;
        public static final int game_normalscreen = 2130837851;
        public static final int game_normalscreen_pressed = 2130837852;
        public static final int game_popwnd_bg = 2130837853;
        public static final int game_portrait = 2130837854;
        public static final int game_portrait_pressed = 2130837855;
        public static final int game_record = 2130837856;
        public static final int game_record_pressed = 2130837857;
        public static final int game_restart = 2130837858;
        public static final int game_restart_pressed = 2130837859;
        public static final int game_screenshot = 2130837860;
        public static final int game_screenshot_port = 2130837861;
        public static final int game_screenshot_port_pressed = 2130837862;
        public static final int game_screenshot_pressed = 2130837863;
        public static final int game_speednormal = 2130837865;
        public static final int game_speednormal_pressed = 2130837866;
        public static final int game_virtualpad = 2130837870;
        public static final int game_virtualpad_pressed = 2130837871;
        public static final int gamemenu_bg = 2130837878;
        public static final int gamemenu_btn = 2130837879;
        public static final int gamemenu_btn_down = 2130837880;
        public static final int gamemenu_btn_on = 2130837881;
        public static final int gamemenu_btn_selector = 2130837882;
        public static final int gamemenu_exit = 2130837883;
        public static final int gamemenu_exit_down = 2130837884;
        public static final int gamemenu_exit_on = 2130837885;
        public static final int gamemenu_exit_selector = 2130837886;
        public static final int gamemenu_logo = 2130837887;
        public static final int gamemenu_restart = 2130837888;
        public static final int gamemenu_restart_down = 2130837889;
        public static final int gamemenu_restart_on = 2130837890;
        public static final int gamemenu_restart_selector = 2130837891;
        public static final int handle_icon_select = 2130837916;
        public static final int handle_icon_unselect = 2130837917;
        public static final int ic_launcher = 2130838013;
        public static final int icon = 2130838031;
        public static final int load_game_state = 2130838054;
        public static final int load_game_state_pressed = 2130838055;
        public static final int menu_cancel = 2130838089;
        public static final int menu_loadstate = 2130838100;
        public static final int menu_nosound = 2130838103;
        public static final int menu_quit = 2130838104;
        public static final int menu_restart = 2130838105;
        public static final int menu_savestate = 2130838106;
        public static final int menu_zoom_full = 2130838114;
        public static final int menu_zoom_normal = 2130838115;
        public static final int not_connect = 2130838128;
        public static final int record_pause = 2130838168;
        public static final int record_pause_pressed = 2130838169;
        public static final int record_start = 2130838170;
        public static final int record_start_pressed = 2130838171;
        public static final int record_stop = 2130838172;
        public static final int record_stop_pressed = 2130838173;
        public static final int record_time = 2130838174;
        public static final int record_time_pressed = 2130838175;
        public static final int save_game_state = 2130838177;
        public static final int save_game_state_pressed = 2130838178;
        public static final int scanline_1;
        public static final int scanline_2;
        public static final int slt_game_advance = 2130838206;
        public static final int slt_game_changedisc = 2130838207;
        public static final int slt_game_cheat = 2130838208;
        public static final int slt_game_exit = 2130838209;
        public static final int slt_game_floatmenu = 2130838210;
        public static final int slt_game_fullscreen = 2130838211;
        public static final int slt_game_landscape = 2130838212;
        public static final int slt_game_load = 2130838213;
        public static final int slt_game_netplay = 2130838214;
        public static final int slt_game_normalscreen = 2130838215;
        public static final int slt_game_portrait = 2130838216;
        public static final int slt_game_restart = 2130838217;
        public static final int slt_game_save = 2130838218;
        public static final int slt_game_screenshot = 2130838219;
        public static final int slt_game_screenshot_port = 2130838220;
        public static final int slt_game_soundoff = 2130838221;
        public static final int slt_game_soundon = 2130838222;
        public static final int slt_game_speednormal = 2130838223;
        public static final int slt_game_speedup = 2130838224;
        public static final int slt_game_virtualpad = 2130838225;
        public static final int slt_layout_focus = 2130838226;
        public static final int slt_menu_text_color = 2130838227;
        public static final int slt_record_pause = 2130838228;
        public static final int slt_record_start = 2130838229;
        public static final int slt_record_stop = 2130838230;
        public static final int slt_record_time = 2130838231;
        public static final int slt_video_bbs = 2130838232;
        public static final int slt_video_center = 2130838233;
        public static final int sound_close = 2130838235;
        public static final int sound_close_pressed = 2130838236;
        public static final int sound_open = 2130838237;
        public static final int sound_open_pressed = 2130838238;
        public static final int stick_down;
        public static final int stick_down_left;
        public static final int stick_down_right;
        public static final int stick_inner;
        public static final int stick_left;
        public static final int stick_none;
        public static final int stick_outer;
        public static final int stick_right;
        public static final int stick_up;
        public static final int stick_up_left;
        public static final int stick_up_right;
        public static final int translucent = 2130838336;
        public static final int transparent = 2130838337;
        public static final int video_bbs = 2130838311;
        public static final int video_bbs_pressed = 2130838312;
        public static final int video_center = 2130838313;
        public static final int video_center_pressed = 2130838314;
        public static final int wood_back = 2130838331;
        public static final int wood_front = 2130838332;
        public static final int wood_left = 2130838333;
        public static final int wood_right = 2130838334;

        static {
            back_portrait = 2130837648;
            border = 2130837661;
            button_a = 2130837671;
            button_a_press = 2130837673;
            button_b = 2130837675;
            button_b_press = 2130837677;
            button_l1 = 2130837686;
            button_l1_press = 2130837687;
            button_l2 = 2130837688;
            button_l2_press = 2130837689;
            button_r1 = 2130837693;
            button_r1_press = 2130837694;
            button_r2 = 2130837695;
            button_r2_press = 2130837696;
            button_select = 2130837697;
            button_select_press = 2130837698;
            button_start_mame = 2130837703;
            button_start_press_mame = 2130837705;
            button_x = 2130837708;
            button_x_press = 2130837709;
            button_y = 2130837710;
            button_y_press = 2130837711;
            crt_1 = 2130837764;
            crt_2 = 2130837765;
            directory_icon = 2130837797;
            directory_up = 2130837798;
            dpad_down = 2130837804;
            dpad_down_left = 2130837805;
            dpad_down_right = 2130837806;
            dpad_left = 2130837807;
            dpad_none = 2130837808;
            dpad_right = 2130837809;
            dpad_up = 2130837810;
            dpad_up_left = 2130837811;
            dpad_up_right = 2130837812;
            file_icon = 2130837825;
            scanline_1 = 2130838179;
            scanline_2 = 2130838180;
            stick_down = 2130838250;
            stick_down_left = 2130838251;
            stick_down_right = 2130838252;
            stick_inner = 2130838253;
            stick_left = 2130838254;
            stick_none = 2130838255;
            stick_outer = 2130838256;
            stick_right = 2130838257;
            stick_up = 2130838258;
            stick_up_left = 2130838259;
            stick_up_right = 2130838260;
        }

        public drawable() {
        }
    }

    public static final class id {
        public static final int ButtonContinue;
        public static final int EmulatorFrame;
        public static final int EmulatorViewGL;
        public static final int EmulatorViewHW;
        public static final int EmulatorViewSW;
        public static final int FilterView;
        public static final int InputView;
        public static final int LinearLayout01 = 2131493342;
        public static final int RelativeLayoutStateItem = 2131493161;
        public static final int RelativeLayout_Item = 2131493154;
        public static final int ScrollView01 = 2131493343;
        public static final int StateImage = 2131493162;
        public static final int StateInfo = 2131493164;
        public static final int StateName = 2131493163;
        public static final int StatePath = 2131493165;
        public static final int TextView01;
        public static final int aipai_layout = 2131493109;
        public static final int btnExit = 2131493160;
        public static final int btnReStart = 2131493157;
        public static final int btnZoomFull = 2131493159;
        public static final int btnZoomNormal = 2131493158;
        public static final int cm_time = 2131492969;
        public static final int gamemenu_exit = 2131493230;
        public static final int gamemenu_full_normal = 2131493232;
        public static final int gamemenu_load_progress = 2131493233;
        public static final int gamemenu_restart = 2131493231;
        public static final int gamemenu_save_progress = 2131493234;
        public static final int gamemenu_show_advance = 2131493235;
        public static final int gridview = 2131493153;
        public static final int item_image = 2131493155;
        public static final int item_text = 2131493156;
        public static final int iv_close_game = 2131493108;
        public static final int iv_close_game2 = 2131492974;
        public static final int iv_game_advance = 2131493106;
        public static final int iv_netplay = 2131493483;
        public static final int iv_or_rec = 2131492967;
        public static final int iv_popo_buttom = 2131493152;
        public static final int iv_screenshot = 2131493502;
        public static final int iv_set_display = 2131493098;
        public static final int iv_set_orient = 2131493178;
        public static final int iv_set_sound_state = 2131493101;
        public static final int iv_speedup = 2131493103;
        public static final int layoutCommon = 2131493245;
        public static final int layoutList = 2131493243;
        public static final int layout_aipai_popwind = 2131492965;
        public static final int layout_popwind = 2131493095;
        public static final int leftLayout = 2131493242;
        public static final int listState = 2131493244;
        public static final int ll_advance = 2131493105;
        public static final int ll_change_disc = 2131493514;
        public static final int ll_cheat = 2131493181;
        public static final int ll_close_game = 2131493107;
        public static final int ll_close_game2 = 2131492973;
        public static final int ll_load_game = 2131493176;
        public static final int ll_netplay = 2131493482;
        public static final int ll_or_rec = 2131492966;
        public static final int ll_playerclub = 2131492972;
        public static final int ll_restart = 2131493096;
        public static final int ll_save_game = 2131493175;
        public static final int ll_screenshot = 2131493501;
        public static final int ll_set_display = 2131493097;
        public static final int ll_set_orientation = 2131493177;
        public static final int ll_set_sound_state = 2131493100;
        public static final int ll_speedup = 2131493102;
        public static final int ll_stop = 2131492970;
        public static final int ll_videostore = 2131492971;
        public static final int ll_virtualpad = 2131493180;
        public static final int menu_options_option;
        public static final int menu_quit_option;
        public static final int seekbar;
        public static final int surfaceView = 2131493246;
        public static final int tv_netplay = 2131493484;
        public static final int tv_or_rec = 2131492968;
        public static final int tv_set_orient = 2131493179;
        public static final int tv_speedup = 2131493104;
        public static final int tv_stretch = 2131493099;
        public static final int value;
        public static final int vkey_A;
        public static final int vkey_B;
        public static final int vkey_MENU;
        public static final int vkey_SELECT;
        public static final int vkey_X;
        public static final int vkey_Y;
        public static final int vkeys = 2131493765;

        static {
            ButtonContinue = 2131493345;
            EmulatorFrame = 2131493472;
            EmulatorViewGL = 2131493172;
            EmulatorViewHW = 2131493173;
            EmulatorViewSW = 2131493174;
            FilterView = 2131493190;
            InputView = 2131493473;
            TextView01 = 2131493344;
            menu_options_option = 2131493772;
            menu_quit_option = 2131493773;
            seekbar = 2131493027;
            value = 2131493026;
            vkey_A = 2131493768;
            vkey_B = 2131493769;
            vkey_MENU = 2131493770;
            vkey_SELECT = 2131493771;
            vkey_X = 2131493766;
            vkey_Y = 2131493767;
        }

        public id() {
        }
    }

    public static final class layout {
        public static final int aipai_popwind = 2130903069;
        public static final int bar;
        public static final int dc_popwind = 2130903099;
        public static final int emu_float_menu = 2130903106;
        public static final int emu_gridview_menu = 2130903107;
        public static final int emu_item_menu = 2130903108;
        public static final int emu_menu_dlg = 2130903109;
        public static final int emu_state_row = 2130903110;
        public static final int emuview_gl;
        public static final int emuview_hw;
        public static final int emuview_sw;
        public static final int fba_popwind = 2130903118;
        public static final int fc_popwind = 2130903119;
        public static final int filterview;
        public static final int game_menu = 2130903130;
        public static final int game_menu_vr = 2130903132;
        public static final int help = 2130903153;
        public static final int help_mame;
        public static final int main = 2130903173;
        public static final int main_mame;
        public static final int mame_popwind = 2130903178;
        public static final int mameadv_popwind = 2130903179;
        public static final int n64_popwind = 2130903185;
        public static final int psx_popwind = 2130903194;
        public static final int wsc_popwind = 2130903239;

        static {
            bar = 2130903084;
            emuview_gl = 2130903115;
            emuview_hw = 2130903116;
            emuview_sw = 2130903117;
            filterview = 2130903122;
            help_mame = 2130903154;
            main_mame = 2130903175;
        }

        public layout() {
        }
    }

    public static final class menu {
        public static final int menu;

        static {
            menu = 2131689478;
        }

        public menu() {
        }
    }

    public static final class raw {
        public static final int controller_landscape;
        public static final int controller_portrait;
        public static final int readme;
        public static final int roms;

        static {
            controller_landscape = 2131099648;
            controller_portrait = 2131099649;
            readme = 2131099651;
            roms = 2131099652;
        }

        public raw() {
        }
    }

    public static final class string {
        public static final int advanced_settings = 2131230735;
        public static final int app_name = 2131230720;
        public static final int cancel = 2131230729;
        public static final int cheat_the_new = 2131230773;
        public static final int dialog_title_cheat_downloading = 2131230762;
        public static final int errcode_cancel = 2131230757;
        public static final int errcode_deny = 2131230758;
        public static final int errcode_success = 2131230756;
        public static final int errcode_unknown = 2131230759;
        public static final int exitGame = 2131230731;
        public static final int full_normal = 2131230734;
        public static final int gameCheat = 2131230748;
        public static final int gameDisplay = 2131230744;
        public static final int gameExtraKey = 2131230746;
        public static final int gameFullscreen = 2131230751;
        public static final int gameLandscape = 2131230740;
        public static final int gameMenuNetplay = 2131230754;
        public static final int gameNormalSpeed = 2131230753;
        public static final int gamePortrait = 2131230741;
        public static final int gameScreenshot = 2131230745;
        public static final int gameStretchNormal = 2131230752;
        public static final int gameVirtualpad = 2131230747;
        public static final int gameWidescreen = 2131230743;
        public static final int gameadvanced_settings = 2131230737;
        public static final int gamechangedisc = 2131230749;
        public static final int gameexitGame = 2131230739;
        public static final int gamemoreConfig = 2131230742;
        public static final int gamerestartGame = 2131230738;
        public static final int gamespeedup = 2131230750;
        public static final int loadStates = 2131230723;
        public static final int menuCancel = 2131230726;
        public static final int menuSound = 2131230725;
        public static final int menu_help = 2131230784;
        public static final int menu_options = 2131230781;
        public static final int menu_quit = 2131230783;
        public static final int menu_quit_game = 2131230782;
        public static final int menu_vkeys = 2131230780;
        public static final int recordBBS = 2131230769;
        public static final int recordCenter = 2131230768;
        public static final int recordNotSupport = 2131230770;
        public static final int recordPause = 2131230764;
        public static final int recordResume = 2131230765;
        public static final int recordStart = 2131230763;
        public static final int recordStop = 2131230766;
        public static final int recordTime = 2131230767;
        public static final int restartGame = 2131230730;
        public static final int saveStates = 2131230724;
        public static final int send_img_file_not_exist = 2131230755;
        public static final int share_game_name = 2131230761;
        public static final int share_title_name = 2131230760;
        public static final int state_load = 2131230732;
        public static final int state_name = 2131230727;
        public static final int state_null_name = 2131230728;
        public static final int state_save = 2131230733;
        public static final int usestick = 2131230736;
        public static final int vrpaused = 2131230771;
        public static final int vrresumed = 2131230772;
        public static final int zoomFull = 2131230721;
        public static final int zoomNormal = 2131230722;
        public static final int menu_vkey_A = 2131230776;
        public static final int menu_vkey_B = 2131230777;
        public static final int menu_vkey_MENU = 2131230778;
        public static final int menu_vkey_SELECT = 2131230779;
        public static final int menu_vkey_X = 2131230774;
        public static final int menu_vkey_Y = 2131230775;

        public string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int ListText;
        public static final int ListTextSmall;
        public static final int Theme_MAME4ALL = 2131296260;
        public static final int Theme_MAME4ALL_TitleBar = 2131296261;

        static {
            ListText = 2131296258;
            ListTextSmall = 2131296259;
        }

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {R.attr.backgroundColor, R.attr.primaryTextColor, R.attr.secondaryTextColor, R.attr.keywords, R.attr.refreshInterval};
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;

        public styleable() {
        }
    }

    public static final class xml {
        public static final int userpreferences;

        static {
            userpreferences = 2131034115;
        }

        public xml() {
        }
    }

    public R() {
    }
}
