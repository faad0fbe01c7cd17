package com.dranoren.slandroidui;

public final class R {
    private R() {}

    public static final class color {
        public static int slui_app_blue = 2131100665;
        public static int slui_app_dark_blue = 2131100666;
        public static int slui_app_dark_blue_40 = 2131100667;
        public static int slui_app_dark_blue_50 = 2131100668;
        public static int slui_app_faint_blue = 2131100669;
        public static int slui_app_light_blue = 2131100670;
        public static int slui_app_medium_blue = 2131100671;
        public static int slui_div_bkgd = 2131100672;
        public static int slui_div_lt_gray = 2131100673;
        public static int slui_goldenrod = 2131100674;
        public static int slui_gray_text = 2131100675;
        public static int slui_invite_item_subtitle = 2131100676;
        public static int slui_invite_item_title = 2131100677;
        public static int slui_lt_gray_text = 2131100678;
        public static int slui_text_skier_location = 2131100679;
        public static int slui_text_skier_name = 2131100680;
        public static int slui_text_skier_percentage = 2131100681;
        public static int text_selector_borderless_button = 2131100702;
        public static int text_selector_message = 2131100703;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int slui_button_radius = 2131166216;
        public static int slui_div_dim_med = 2131166217;
        public static int slui_div_dim_thin = 2131166218;
        public static int slui_draw_skier_radius = 2131166219;
        public static int slui_fontsize_resort_prompt = 2131166220;
        public static int slui_fontsize_resort_title = 2131166221;
        public static int slui_fontsize_skier_location = 2131166222;
        public static int slui_fontsize_skier_name = 2131166223;
        public static int slui_fontsize_skier_percentage = 2131166224;
        public static int slui_fontsize_yellow_button = 2131166225;
        public static int slui_skier_icon_dim = 2131166226;
        public static int slui_skier_icon_padding = 2131166227;
        public static int slui_step_indicator_dim = 2131166228;
        public static int slui_step_indicator_gap = 2131166229;
        public static int slui_step_indicator_margin = 2131166230;
        public static int slui_text_bubble_offset = 2131166231;
        public static int slui_text_bubble_padding = 2131166232;
        public static int slui_text_bubble_radius = 2131166233;
        public static int slui_text_bubble_textsize = 2131166234;
        public static int slui_touchable_ht = 2131166235;
        public static int slui_yellow_button_ht = 2131166236;
        public static int slui_yellow_button_view = 2131166237;

        private dimen() {}
    }

    public static final class drawable {
        public static int bkgd_circle_red = 2131230873;
        public static int bkgd_edit_text = 2131230876;
        public static int bkgd_roundrect_edittext = 2131230877;
        public static int bubble_mine = 2131230960;
        public static int bubble_someone = 2131230961;
        public static int icn_message = 2131231417;
        public static int minus = 2131231698;
        public static int plus = 2131231811;
        public static int powered_by = 2131231812;

        private drawable() {}
    }

    public static final class id {
        public static int action_edit = 2131361886;
        public static int appbar = 2131361972;
        public static int btn_add_number = 2131362064;
        public static int btn_add_person = 2131362066;
        public static int btn_add_recent = 2131362067;
        public static int btn_done = 2131362069;
        public static int btn_send_invites = 2131362073;
        public static int button_group_add_people = 2131362101;
        public static int button_group_leave_group = 2131362102;
        public static int button_quick_messages = 2131362103;
        public static int content_frame = 2131362217;
        public static int duration_title = 2131362380;
        public static int et_input = 2131362429;
        public static int group_message_edit_text = 2131362610;
        public static int group_message_form = 2131362611;
        public static int group_message_wrapper = 2131362612;
        public static int iv_icon = 2131362754;
        public static int iv_usericon = 2131362762;
        public static int ll_buttons = 2131362817;
        public static int ll_duration_widgets = 2131362818;
        public static int ll_new_group_list = 2131362823;
        public static int loading = 2131362828;
        public static int loading_text = 2131362834;
        public static int main_layout = 2131362855;
        public static int new_group_hours_text = 2131363012;
        public static int new_group_mins_text = 2131363013;
        public static int new_group_minus_button = 2131363014;
        public static int new_group_plus_button = 2131363015;
        public static int text_build_num = 2131363608;
        public static int text_quick_messages = 2131363617;
        public static int tiv_map = 2131363673;
        public static int toolbar = 2131363677;
        public static int tv_clear = 2131363730;
        public static int tv_copy = 2131363731;
        public static int tv_expired = 2131363744;
        public static int tv_index = 2131363748;
        public static int tv_label_avg_speed = 2131363751;
        public static int tv_label_cur_alt = 2131363752;
        public static int tv_label_distance = 2131363753;
        public static int tv_label_duration = 2131363754;
        public static int tv_label_max_speed = 2131363755;
        public static int tv_label_vertical = 2131363757;
        public static int tv_log = 2131363765;
        public static int tv_message = 2131363766;
        public static int tv_message_mine = 2131363768;
        public static int tv_message_other = 2131363769;
        public static int tv_name = 2131363771;
        public static int tv_phone = 2131363775;
        public static int tv_prompt = 2131363778;
        public static int tv_send_message = 2131363780;
        public static int tv_skier_location = 2131363783;
        public static int tv_skier_name = 2131363784;
        public static int tv_skier_percentage = 2131363785;
        public static int tv_status = 2131363787;
        public static int tv_timestamp = 2131363790;
        public static int tv_title_invites = 2131363793;
        public static int tv_value_avg_speed = 2131363801;
        public static int tv_value_cur_alt = 2131363802;
        public static int tv_value_distance = 2131363803;
        public static int tv_value_duration = 2131363804;
        public static int tv_value_max_speed = 2131363805;
        public static int tv_value_vertical = 2131363806;
        public static int v_bottom_widgets = 2131363865;
        public static int v_buttons = 2131363866;
        public static int v_center_margin = 2131363867;
        public static int v_div = 2131363874;
        public static int v_invite_buttons = 2131363880;
        public static int v_labels_row1 = 2131363881;
        public static int v_labels_row2 = 2131363882;
        public static int v_message_background = 2131363892;
        public static int v_overlay = 2131363894;
        public static int v_pager = 2131363895;
        public static int v_recycler = 2131363897;
        public static int v_skier_info_pager = 2131363903;
        public static int v_skier_layout = 2131363904;
        public static int v_step_indicator = 2131363907;
        public static int v_values_row1 = 2131363910;
        public static int wiv_phonenumber = 2131364027;

        private id() {}
    }

    public static final class layout {
        public static int activity_add_number = 2131558431;
        public static int activity_add_people = 2131558432;
        public static int activity_dev_log = 2131558435;
        public static int activity_edit_messages = 2131558436;
        public static int activity_messages_view = 2131558441;
        public static int activity_new_group = 2131558444;
        public static int activity_quick_message = 2131558446;
        public static int activity_recycler_view = 2131558447;
        public static int fragment_group_status = 2131558588;
        public static int fragment_group_view = 2131558589;
        public static int include_loading = 2131558661;
        public static int item_edit_message = 2131558676;
        public static int item_invite = 2131558677;
        public static int item_quick_message = 2131558681;
        public static int layout_recycler_view = 2131558704;
        public static int list_item_add_person = 2131558707;
        public static int list_item_group_message = 2131558712;
        public static int list_item_skier = 2131558721;
        public static int view_paged_skier_info = 2131558965;

        private layout() {}
    }

    public static final class menu {
        public static int send_messages = 2131689483;

        private menu() {}
    }

    public static final class string {
        public static int action_done = 2132017248;
        public static int button_send = 2132017355;
        public static int error_guid_no_exist_spec = 2132017616;
        public static int error_no_connect = 2132017630;
        public static int hint_phone = 2132018037;
        public static int join_group_with_url = 2132018151;
        public static int join_message_spec = 2132018152;
        public static int menuitem_edit = 2132018308;
        public static int message_contacts_settings = 2132018310;
        public static int message_end_day = 2132018311;
        public static int message_group_created = 2132018312;
        public static int message_group_ended = 2132018313;
        public static int message_group_expired = 2132018314;
        public static int message_group_invites_sent = 2132018315;
        public static int message_group_not_created = 2132018316;
        public static int message_invalid_group = 2132018317;
        public static int message_invites_sent = 2132018318;
        public static int message_no_invites = 2132018320;
        public static int message_no_valid_group = 2132018321;
        public static int message_sms_settings = 2132018331;
        public static int message_spec = 2132018332;
        public static int message_too_long = 2132018333;
        public static int messages_button_title = 2132018336;
        public static int need_contact_permission = 2132018462;
        public static int no_sms_functionality = 2132018486;
        public static int only_ten_people = 2132018528;
        public static int permission_explanation_always_location = 2132018599;
        public static int permission_explanation_hardware_power_saver = 2132018600;
        public static int permission_explanation_ignore_battery_optimizations = 2132018601;
        public static int permission_explanation_location = 2132018602;
        public static int permission_explanation_notification = 2132018603;
        public static int permission_explanation_power_saver = 2132018604;
        public static int prompt_add_people = 2132018682;
        public static int prompt_create_empty_group = 2132018683;
        public static int prompt_create_group = 2132018684;
        public static int prompt_phone = 2132018685;
        public static int remaining_session_time = 2132018720;
        public static int skier_left_group = 2132018814;
        public static int skier_lost_connection = 2132018815;
        public static int title_add_number = 2132019157;
        public static int title_add_people = 2132019158;
        public static int title_add_person = 2132019159;
        public static int title_add_recent = 2132019160;
        public static int title_alert = 2132019161;
        public static int title_avg_speed = 2132019162;
        public static int title_battery_settings = 2132019163;
        public static int title_create_empty_group = 2132019165;
        public static int title_creating_group = 2132019166;
        public static int title_cur_alt = 2132019167;
        public static int title_dev_log = 2132019168;
        public static int title_distance = 2132019169;
        public static int title_duration = 2132019170;
        public static int title_edit_messages = 2132019171;
        public static int title_end_day = 2132019172;
        public static int title_end_my_day = 2132019173;
        public static int title_error = 2132019174;
        public static int title_expired = 2132019175;
        public static int title_group_create = 2132019176;
        public static int title_group_create_new_group = 2132019177;
        public static int title_group_created = 2132019178;
        public static int title_group_ended = 2132019179;
        public static int title_group_expired = 2132019180;
        public static int title_group_messages = 2132019181;
        public static int title_hours = 2132019182;
        public static int title_info = 2132019183;
        public static int title_invites = 2132019184;
        public static int title_invites_sent = 2132019185;
        public static int title_joining_group = 2132019186;
        public static int title_location_settings = 2132019188;
        public static int title_max_speed = 2132019189;
        public static int title_min = 2132019192;
        public static int title_no_invites = 2132019193;
        public static int title_notification_settings = 2132019194;
        public static int title_quick_message = 2132019195;
        public static int title_recent = 2132019196;
        public static int title_send_invites = 2132019197;
        public static int title_send_to_group = 2132019198;
        public static int title_settings = 2132019199;
        public static int title_success = 2132019200;
        public static int title_vertical = 2132019201;
        public static int too_many_people = 2132019208;

        private string() {}
    }

    public static final class style {
        public static int slui_StyledButtonYellow = 2132084365;
        public static int slui_StyledEditTextMessage = 2132084366;
        public static int slui_StyledFontButton = 2132084367;
        public static int slui_StyledFontCreateGroupDuration = 2132084368;
        public static int slui_StyledFontCreateGroupTitle = 2132084369;
        public static int slui_StyledFontDevLog = 2132084370;
        public static int slui_StyledFontDevLogButtons = 2132084371;
        public static int slui_StyledFontEditMessage = 2132084372;
        public static int slui_StyledFontEditMessageIndex = 2132084373;
        public static int slui_StyledFontGroupPrompt = 2132084374;
        public static int slui_StyledFontGroupPromptSmall = 2132084375;
        public static int slui_StyledFontGroupResortName = 2132084376;
        public static int slui_StyledFontGroupStatusLabel = 2132084377;
        public static int slui_StyledFontGroupStatusTitle = 2132084378;
        public static int slui_StyledFontGroupStatusValue = 2132084379;
        public static int slui_StyledFontGroupWelcome = 2132084380;
        public static int slui_StyledFontInviteName = 2132084381;
        public static int slui_StyledFontInviteTimestamp = 2132084382;
        public static int slui_StyledFontLoadingText = 2132084383;
        public static int slui_StyledFontMessageBadgeCount = 2132084384;
        public static int slui_StyledFontMessageDate = 2132084385;
        public static int slui_StyledFontMessageMine = 2132084386;
        public static int slui_StyledFontMessageOther = 2132084387;
        public static int slui_StyledFontQuickMessage = 2132084388;
        public static int slui_StyledFontQuickMessageTitle = 2132084389;
        public static int slui_StyledFontSendMessageButton = 2132084390;
        public static int slui_StyledFontSkierLocation = 2132084391;
        public static int slui_StyledFontSkierName = 2132084392;
        public static int slui_StyledFontSkierPercentage = 2132084393;
        public static int slui_StyledFontVersionNumber = 2132084394;

        private style() {}
    }
}
