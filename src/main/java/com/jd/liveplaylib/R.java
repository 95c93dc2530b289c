package com.jd.liveplaylib;

public final class R {
    private R() {}

    public static final class anim {
        public static final int vd_option_entry_from_bottom = 2130772012;
        public static final int vd_option_entry_from_top = 2130772013;
        public static final int vd_option_leave_from_bottom = 2130772014;
        public static final int vd_option_leave_from_top = 2130772015;

        private anim() {}
    }

    public static final class array {
        public static final int pref_entries_pixel_format = 2130903040;
        public static final int pref_entries_player = 2130903041;
        public static final int pref_entry_summaries_pixel_format = 2130903042;
        public static final int pref_entry_summaries_player = 2130903043;
        public static final int pref_entry_values_pixel_format = 2130903044;
        public static final int pref_entry_values_player = 2130903045;

        private array() {}
    }

    public static final class attr {
        public static final int entrySummaries = 2130968804;

        private attr() {}
    }

    public static final class color {
        public static final int black = 2131099680;
        public static final int black_overlay = 2131099681;
        public static final int c_f23030 = 2131099692;
        public static final int c_ffffff = 2131099693;
        public static final int dim_foreground_dark = 2131099722;
        public static final int ijk_color_blue_100 = 2131099740;
        public static final int ijk_color_blue_200 = 2131099741;
        public static final int ijk_color_blue_300 = 2131099742;
        public static final int ijk_color_blue_400 = 2131099743;
        public static final int ijk_color_blue_50 = 2131099744;
        public static final int ijk_color_blue_500 = 2131099745;
        public static final int ijk_color_blue_600 = 2131099746;
        public static final int ijk_color_blue_700 = 2131099747;
        public static final int ijk_color_blue_800 = 2131099748;
        public static final int ijk_color_blue_900 = 2131099749;
        public static final int ijk_color_blue_main = 2131099750;
        public static final int ijk_transparent_dark = 2131099751;
        public static final int trans_white = 2131099849;
        public static final int white = 2131099862;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165263;
        public static final int activity_vertical_margin = 2131165264;
        public static final int ijk_horizontal_margin = 2131165333;
        public static final int ijk_vertical_margin = 2131165334;
        public static final int un_video_default_bottom_height = 2131167436;

        private dimen() {}
    }

    public static final class drawable {
        public static final int common_circle_progress_icon = 2131230891;
        public static final int common_circle_progressbar = 2131230892;
        public static final int ic_action_dark_aspect_ratio = 2131230956;
        public static final int ic_action_dark_filter = 2131230957;
        public static final int ic_action_dark_settings = 2131230958;
        public static final int ic_launcher = 2131230960;
        public static final int ic_media_ff = 2131230961;
        public static final int ic_media_fullscreen = 2131230962;
        public static final int ic_media_next = 2131230963;
        public static final int ic_media_pause = 2131230964;
        public static final int ic_media_play = 2131230965;
        public static final int ic_media_previous = 2131230966;
        public static final int ic_media_rew = 2131230967;
        public static final int ic_theme_description = 2131230982;
        public static final int ic_theme_folder = 2131230983;
        public static final int ic_theme_play_arrow = 2131230984;
        public static final int un_video_screen_h_to_v = 2131231255;
        public static final int un_video_screen_v_to_h = 2131231256;
        public static final int uni_video_live_bottom_bg = 2131231257;
        public static final int vd_enlarge_video = 2131231284;
        public static final int vd_loading_bg = 2131231285;
        public static final int vd_pause_video = 2131231286;
        public static final int vd_play_video = 2131231287;
        public static final int vd_player_fail_bg = 2131231288;
        public static final int vd_progressbar = 2131231289;
        public static final int vd_replay_video = 2131231290;
        public static final int vd_seek_progress = 2131231291;
        public static final int vd_seek_thumb = 2131231292;
        public static final int vd_shrink_video = 2131231293;
        public static final int vd_video_close_btn = 2131231294;
        public static final int vd_video_dialog_left_btn_bg = 2131231295;
        public static final int vd_video_dialog_right_btn_bg = 2131231296;
        public static final int vd_video_loading = 2131231297;
        public static final int vd_video_retry_bg = 2131231298;
        public static final int video_player_back_big = 2131231301;
        public static final int video_player_bottom_bg = 2131231302;
        public static final int video_player_bottom_seek_bg = 2131231303;
        public static final int video_player_center_play_large = 2131231304;
        public static final int video_player_center_play_middle = 2131231305;
        public static final int video_player_close = 2131231306;
        public static final int video_player_close_btn_small = 2131231307;
        public static final int video_player_error_icon = 2131231308;
        public static final int video_player_error_icon_small = 2131231309;
        public static final int video_player_fresh_icon = 2131231310;
        public static final int video_player_loading = 2131231311;
        public static final int video_player_loading_bg = 2131231312;
        public static final int video_player_loading_bg_small = 2131231313;
        public static final int video_player_loading_icon = 2131231314;
        public static final int video_player_loading_icon_small = 2131231315;
        public static final int video_player_loading_small = 2131231316;
        public static final int video_player_play_icon = 2131231317;
        public static final int video_player_play_icon_small = 2131231318;
        public static final int video_player_progress_thumb_bar = 2131231319;
        public static final int video_player_retry_small = 2131231320;
        public static final int video_player_seek_bg = 2131231321;
        public static final int video_player_share = 2131231322;
        public static final int video_player_voice_off = 2131231323;
        public static final int video_player_voice_off_small = 2131231324;
        public static final int video_player_voice_on = 2131231325;
        public static final int video_player_voice_on_small = 2131231326;
        public static final int video_progress_thumb_bar = 2131231328;

        private drawable() {}
    }

    public static final class id {
        public static final int app_video_back = 2131296352;
        public static final int app_video_bottom_progressbar = 2131296353;
        public static final int app_video_bottom_progressbar_small = 2131296354;
        public static final int app_video_box = 2131296355;
        public static final int app_video_currentTime_full = 2131296356;
        public static final int app_video_endTime_full = 2131296357;
        public static final int app_video_finish = 2131296358;
        public static final int app_video_finish_small = 2131296359;
        public static final int app_video_fullscreen = 2131296360;
        public static final int app_video_play = 2131296361;
        public static final int app_video_replay_icon = 2131296362;
        public static final int app_video_seekBar = 2131296363;
        public static final int app_video_share = 2131296364;
        public static final int app_video_title = 2131296365;
        public static final int app_video_top_box = 2131296366;
        public static final int app_video_top_box_small = 2131296367;
        public static final int errorLayout = 2131296561;
        public static final int errorLayoutSmall = 2131296562;
        public static final int errorTipTv = 2131296563;
        public static final int errorTipTvSmall = 2131296564;
        public static final int ffwd = 2131296579;
        public static final int iv_corver = 2131296703;
        public static final int liveIcon = 2131296756;
        public static final int ll_bottom_bar = 2131296760;
        public static final int loadErrorIv = 2131296765;
        public static final int loadingLayout = 2131296766;
        public static final int loadingLayoutSmall = 2131296767;
        public static final int loadingProgressBar = 2131296768;
        public static final int loadingProgressBarSmall = 2131296769;
        public static final int mediacontroller_progress = 2131296789;
        public static final int name = 2131296810;
        public static final int next = 2131296815;
        public static final int parent_linearlayout = 2131296896;
        public static final int pause = 2131296898;
        public static final int play_icon_center = 2131296909;
        public static final int play_icon_voice_small = 2131296910;
        public static final int prev = 2131296920;
        public static final int render_view = 2131297000;
        public static final int retry = 2131297004;
        public static final int retrySmall = 2131297005;
        public static final int rew = 2131297006;
        public static final int shareIcon = 2131297082;
        public static final int table = 2131297157;
        public static final int time = 2131297189;
        public static final int time_current = 2131297190;
        public static final int value = 2131297339;
        public static final int video_view = 2131297351;
        public static final int voiceIcon = 2131297356;

        private id() {}
    }

    public static final class layout {
        public static final int list_media_info = 2131492983;
        public static final int list_media_info_row1 = 2131492984;
        public static final int list_media_info_row2 = 2131492985;
        public static final int list_media_info_section = 2131492986;
        public static final int media_controller = 2131492990;
        public static final int video_play_view = 2131493064;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;

        private mipmap() {}
    }

    public static final class string {
        public static final int N_A = 2131755008;
        public static final int TrackType_audio = 2131755010;
        public static final int TrackType_metadata = 2131755011;
        public static final int TrackType_subtitle = 2131755012;
        public static final int TrackType_timedtext = 2131755013;
        public static final int TrackType_unknown = 2131755014;
        public static final int TrackType_video = 2131755015;
        public static final int VideoView_ar_16_9_fit_parent = 2131755016;
        public static final int VideoView_ar_4_3_fit_parent = 2131755017;
        public static final int VideoView_ar_aspect_fill_parent = 2131755018;
        public static final int VideoView_ar_aspect_fit_parent = 2131755019;
        public static final int VideoView_ar_aspect_wrap_content = 2131755020;
        public static final int VideoView_ar_match_parent = 2131755021;
        public static final int VideoView_error_button = 2131755022;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131755023;
        public static final int VideoView_error_text_unknown = 2131755024;
        public static final int VideoView_player_AndroidMediaPlayer = 2131755025;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131755026;
        public static final int VideoView_player_IjkMediaPlayer = 2131755027;
        public static final int VideoView_player_none = 2131755028;
        public static final int VideoView_render_none = 2131755029;
        public static final int VideoView_render_surface_view = 2131755030;
        public static final int VideoView_render_texture_view = 2131755031;
        public static final int a_cache = 2131755032;
        public static final int app_name = 2131755064;
        public static final int bit_rate = 2131755067;
        public static final int close = 2131755076;
        public static final int exit = 2131755094;
        public static final int fps = 2131755099;
        public static final int load_cost = 2131755151;
        public static final int media_information = 2131755156;
        public static final int mi__selected_audio_track = 2131755157;
        public static final int mi__selected_subtitle_track = 2131755158;
        public static final int mi__selected_video_track = 2131755159;
        public static final int mi_bit_rate = 2131755160;
        public static final int mi_channels = 2131755161;
        public static final int mi_codec = 2131755162;
        public static final int mi_frame_rate = 2131755163;
        public static final int mi_language = 2131755164;
        public static final int mi_length = 2131755165;
        public static final int mi_media = 2131755166;
        public static final int mi_pixel_format = 2131755167;
        public static final int mi_player = 2131755168;
        public static final int mi_profile_level = 2131755169;
        public static final int mi_resolution = 2131755170;
        public static final int mi_sample_rate = 2131755171;
        public static final int mi_stream_fmt1 = 2131755172;
        public static final int mi_type = 2131755173;
        public static final int pref_key_enable_background_play = 2131755223;
        public static final int pref_key_enable_detached_surface_texture = 2131755224;
        public static final int pref_key_enable_no_view = 2131755225;
        public static final int pref_key_enable_surface_view = 2131755226;
        public static final int pref_key_enable_texture_view = 2131755227;
        public static final int pref_key_last_directory = 2131755228;
        public static final int pref_key_media_codec_handle_resolution_change = 2131755229;
        public static final int pref_key_pixel_format = 2131755230;
        public static final int pref_key_player = 2131755231;
        public static final int pref_key_using_android_player = 2131755232;
        public static final int pref_key_using_media_codec = 2131755233;
        public static final int pref_key_using_media_codec_auto_rotate = 2131755234;
        public static final int pref_key_using_mediadatasource = 2131755235;
        public static final int pref_key_using_opensl_es = 2131755236;
        public static final int pref_summary_enable_background_play = 2131755237;
        public static final int pref_summary_enable_detached_surface_texture = 2131755238;
        public static final int pref_summary_enable_no_view = 2131755239;
        public static final int pref_summary_enable_surface_view = 2131755240;
        public static final int pref_summary_enable_texture_view = 2131755241;
        public static final int pref_summary_media_codec_handle_resolution_change = 2131755242;
        public static final int pref_summary_using_android_player = 2131755243;
        public static final int pref_summary_using_media_codec = 2131755244;
        public static final int pref_summary_using_media_codec_auto_rotate = 2131755245;
        public static final int pref_summary_using_mediadatasource = 2131755246;
        public static final int pref_summary_using_opensl_es = 2131755247;
        public static final int pref_title_enable_background_play = 2131755248;
        public static final int pref_title_enable_detached_surface_texture = 2131755249;
        public static final int pref_title_enable_no_view = 2131755250;
        public static final int pref_title_enable_surface_view = 2131755251;
        public static final int pref_title_enable_texture_view = 2131755252;
        public static final int pref_title_general = 2131755253;
        public static final int pref_title_ijkplayer_audio = 2131755254;
        public static final int pref_title_ijkplayer_video = 2131755255;
        public static final int pref_title_media_codec_handle_resolution_change = 2131755256;
        public static final int pref_title_misc = 2131755257;
        public static final int pref_title_pixel_format = 2131755258;
        public static final int pref_title_player = 2131755259;
        public static final int pref_title_render_view = 2131755260;
        public static final int pref_title_using_android_player = 2131755261;
        public static final int pref_title_using_media_codec = 2131755262;
        public static final int pref_title_using_media_codec_auto_rotate = 2131755263;
        public static final int pref_title_using_mediadatasource = 2131755264;
        public static final int pref_title_using_opensl_es = 2131755265;
        public static final int recent = 2131755277;
        public static final int sample = 2131755281;
        public static final int seek_cost = 2131755285;
        public static final int seek_load_cost = 2131755286;
        public static final int settings = 2131755288;
        public static final int show_info = 2131755290;
        public static final int tcp_speed = 2131755293;
        public static final int toggle_player = 2131755303;
        public static final int toggle_ratio = 2131755304;
        public static final int toggle_render = 2131755305;
        public static final int tracks = 2131755307;
        public static final int un_cancel = 2131755309;
        public static final int un_confirm = 2131755310;
        public static final int un_second = 2131755311;
        public static final int un_video_close = 2131755312;
        public static final int un_video_dialog_button_yes = 2131755313;
        public static final int un_video_load_error = 2131755314;
        public static final int un_video_loading = 2131755315;
        public static final int un_video_screen_change = 2131755316;
        public static final int un_video_screen_pause = 2131755317;
        public static final int un_video_screen_start = 2131755318;
        public static final int un_video_share = 2131755319;
        public static final int un_video_un_wifi = 2131755320;
        public static final int v_cache = 2131755340;
        public static final int vdec = 2131755341;
        public static final int video_player_continue_play = 2131755343;
        public static final int video_player_load_error = 2131755344;
        public static final int video_player_load_error_small = 2131755345;
        public static final int video_player_net_error = 2131755346;
        public static final int video_player_net_error_small = 2131755347;
        public static final int video_player_no_wifi = 2131755348;
        public static final int video_player_no_wifi_small = 2131755349;

        private string() {}
    }

    public static final class style {
        public static final int MediaCompatButton = 2131820755;
        public static final int MediaCompatButton_Ffwd = 2131820756;
        public static final int MediaCompatButton_Next = 2131820757;
        public static final int MediaCompatButton_Pause = 2131820758;
        public static final int MediaCompatButton_Play = 2131820759;
        public static final int MediaCompatButton_Previous = 2131820760;
        public static final int MediaCompatButton_Rew = 2131820761;

        private style() {}
    }

    public static final class styleable {
        public static final int[] IjkListPreference = {2130968804};
        public static final int IjkListPreference_entrySummaries = 0;

        private styleable() {}
    }

    public static final class xml {
        public static final int settings = 2131951618;

        private xml() {}
    }
}
