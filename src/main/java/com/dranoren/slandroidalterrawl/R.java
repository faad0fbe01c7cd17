package com.dranoren.slandroidalterrawl;

public final class R {
  private R() {}

  public static final class anim {
    public static int coach_mark_hide = 0x7f010018;
    public static int coach_mark_overshoot_interpolator = 0x7f010019;
    public static int coach_mark_show = 0x7f01001a;
    public static int slide_in_bottom = 0x7f010039;
    public static int slide_out_bottom = 0x7f010040;

    private anim() {}
  }

  public static final class attr {
    public static int dividerColor = 0x7f0401d5;
    public static int gravity = 0x7f04027f;
    public static int textColorCenter = 0x7f040566;
    public static int textColorOut = 0x7f04056b;
    public static int textSize = 0x7f04057e;

    private attr() {}
  }

  public static final class bool {
    public static int pickerview_customTextSize = 0x7f050049;

    private bool() {}
  }

  public static final class color {
    public static int app_dark_gray = 0x7f060022;
    public static int app_very_light_gray = 0x7f060023;
    public static int bell_teal = 0x7f060028;
    public static int bgColor_overlay = 0x7f060029;
    public static int event_website = 0x7f06010a;
    public static int leaderboard_rank = 0x7f060125;
    public static int lift_closed = 0x7f060126;
    public static int lift_long_wait = 0x7f060127;
    public static int lift_open = 0x7f060128;
    public static int lift_scheduled = 0x7f060129;
    public static int lift_small_wait = 0x7f06012a;
    public static int lift_title = 0x7f06012b;
    public static int pickerview_bg_topbar = 0x7f0603b4;
    public static int pickerview_timebtn_nor = 0x7f0603b5;
    public static int pickerview_timebtn_pre = 0x7f0603b6;
    public static int pickerview_topbar_title = 0x7f0603b7;
    public static int pickerview_wheelview_textcolor_center = 0x7f0603b8;
    public static int pickerview_wheelview_textcolor_divider = 0x7f0603b9;
    public static int pickerview_wheelview_textcolor_out = 0x7f0603ba;
    public static int scrim_background = 0x7f0603da;
    public static int settings_div = 0x7f0603e2;
    public static int slalterra_blue = 0x7f0603e5;
    public static int slalterra_blue_disabled = 0x7f0603e6;
    public static int slalterra_darkblue = 0x7f0603e7;
    public static int slalterra_lightblue = 0x7f0603e8;
    public static int slalterra_pie_advanced_black = 0x7f0603e9;
    public static int slalterra_pie_bck = 0x7f0603ea;
    public static int slalterra_pie_border = 0x7f0603eb;
    public static int slalterra_pie_easy_green = 0x7f0603ec;
    public static int slalterra_pie_gray = 0x7f0603ed;
    public static int slalterra_pie_intermediate_blue = 0x7f0603ee;
    public static int slalterra_pie_terrain_orange = 0x7f0603ef;
    public static int slalterra_season_detail_activity_item_status = 0x7f0603f0;
    public static int slalterra_season_detail_item_bkgd = 0x7f0603f1;
    public static int slalterra_season_detail_item_status = 0x7f0603f2;
    public static int slalterra_season_detail_item_subtitle = 0x7f0603f3;
    public static int slalterra_season_detail_item_title = 0x7f0603f4;
    public static int slalterra_season_select_item_bkgd = 0x7f0603f5;
    public static int slalterra_settings_div = 0x7f0603f6;
    public static int slalterra_stat_description = 0x7f0603f7;
    public static int slalterra_top_header_bck = 0x7f0603f8;
    public static int stats_background = 0x7f06040b;
    public static int trail_closed_map_draw = 0x7f060429;
    public static int trail_groomed_map_draw = 0x7f06042a;
    public static int trail_open_map_draw = 0x7f06042b;

    public static int transluscent_background = 0x7f06042c;
    public static int transluscent_white = 0x7f06042d;

    private color() {}
  }

  public static final class dimen {
    public static int coach_mark_border_radius = 0x7f070066;
    public static int pickerview_textsize = 0x7f0703d2;
    public static int pickerview_topbar_btn_textsize = 0x7f0703d3;
    public static int pickerview_topbar_height = 0x7f0703d4;
    public static int pickerview_topbar_paddingleft = 0x7f0703d5;
    public static int pickerview_topbar_paddingright = 0x7f0703d6;
    public static int pickerview_topbar_title_textsize = 0x7f0703d7;

    public static int punchhole_coach_mark_gap = 0x7f0703ed;
    public static int punchhole_coach_mark_horizontal_padding = 0x7f0703ee;
    public static int punchhole_coach_mark_vertical_padding = 0x7f0703ef;

    public static int sl_div_dim_med = 0x7f070401;
    public static int sl_div_dim_thin = 0x7f070402;
    public static int sl_season_detail_item_ht = 0x7f070403;
    public static int sl_touchable_ht = 0x7f070404;
    public static int sl_widget_margin_vert = 0x7f070405;
    public static int sl_widget_margin_vert_med = 0x7f070406;

    private dimen() {}
  }

  public static final class drawable {
    public static int achievements_hdr = 0x7f080079;
    public static int actionbar_lifts = 0x7f08007b;
    public static int actionbar_start = 0x7f08007c;
    public static int actionbar_stats = 0x7f08007d;
    public static int actionbar_stop = 0x7f08007e;
    public static int actionbar_trails = 0x7f08007f;
    public static int add_people = 0x7f080080;
    public static int back_arrow = 0x7f080088;
    public static int back_arrow_black = 0x7f080089;
    public static int bear_mountain_white = 0x7f08008d;
    public static int bearmountain_parking = 0x7f08008e;
    public static int bearmountain_trail_map = 0x7f08008f;
    public static int bkgd_circle_orange = 0x7f080098;
    public static int bkgd_circle_white = 0x7f08009a;
    public static int bkgd_dotted_line = 0x7f08009b;
    public static int bkgd_white_rounded_corners = 0x7f08009e;
    public static int blue_color = 0x7f0800a0;
    public static int blue_white = 0x7f0800a1;
    public static int bluemountainon_parking = 0x7f0800a2;
    public static int bluemountainon_summer_trail_map = 0x7f0800a3;
    public static int bluemountainon_trail_map = 0x7f0800a4;

    public static int bubble_coach_mark_bg = 0x7f0800ef;
    public static int chevron_down = 0x7f0800f7;
    public static int chevron_up = 0x7f0800f8;
    public static int crystal_mountain_white = 0x7f080133;
    public static int crystalmountain_parking = 0x7f080134;
    public static int crystalmountain_trail_map = 0x7f080135;
    public static int deer_valley_color = 0x7f08013d;
    public static int deer_valley_trail_map = 0x7f08013e;
    public static int deer_valley_white = 0x7f08013f;
    public static int deervalley_parking = 0x7f080140;

    public static int drop_shadow_bottom = 0x7f08014b;

    public static int drop_shadow_top = 0x7f08014c;

    public static int group_guest = 0x7f08015e;
    public static int group_guest_map = 0x7f08015f;
    public static int group_lift = 0x7f080160;
    public static int group_selected_button = 0x7f080161;
    public static int group_trail = 0x7f080162;
    public static int group_white_guest = 0x7f080163;

    public static int highlight_coach_mark_bg = 0x7f080168;
    public static int ic_pointy_mark_down = 0x7f080254;
    public static int ic_pointy_mark_up = 0x7f080255;
    public static int ic_tracking_bearmountain = 0x7f080289;
    public static int ic_tracking_bluemountain = 0x7f08028a;
    public static int ic_tracking_crystalmountain = 0x7f08028b;
    public static int ic_tracking_dearvalley = 0x7f08028c;
    public static int ic_tracking_junemountain = 0x7f08028d;
    public static int ic_tracking_mammoth = 0x7f08028e;
    public static int ic_tracking_notification = 0x7f08028f;
    public static int ic_tracking_snowshoe = 0x7f080290;
    public static int ic_tracking_snowsummit = 0x7f080291;
    public static int ic_tracking_snowvalley = 0x7f080292;
    public static int ic_tracking_solitude = 0x7f080293;
    public static int ic_tracking_steamboat = 0x7f080294;
    public static int ic_tracking_stratton = 0x7f080295;
    public static int ic_tracking_sugarbush = 0x7f080296;
    public static int ic_tracking_tremblant = 0x7f080297;
    public static int ic_tracking_winterpark = 0x7f080298;
    public static int icn_lift_wait_closed = 0x7f0802b4;
    public static int icn_lift_wait_long = 0x7f0802b5;
    public static int icn_lift_wait_no = 0x7f0802b6;
    public static int icn_lift_wait_sched = 0x7f0802b7;
    public static int icn_lift_wait_short = 0x7f0802b8;
    public static int icn_season_speed = 0x7f0802ba;
    public static int ikon_color = 0x7f0802d4;
    public static int ikon_white = 0x7f0802d5;
    public static int junemountain_color = 0x7f0802e5;
    public static int junemountain_parking = 0x7f0802e6;
    public static int junemountain_trail_map = 0x7f0802e7;
    public static int junemountain_white = 0x7f0802e8;
    public static int leaderboard_rank = 0x7f0802ea;
    public static int lift_1chair = 0x7f08032d;
    public static int lift_1chair_white = 0x7f08032e;
    public static int lift_2chair = 0x7f08032f;
    public static int lift_2chair_white = 0x7f080330;
    public static int lift_3chair = 0x7f080331;
    public static int lift_3chair_white = 0x7f080332;
    public static int lift_4chair = 0x7f080333;
    public static int lift_4chair_white = 0x7f080334;
    public static int lift_6chair = 0x7f080335;
    public static int lift_6chair_white = 0x7f080336;
    public static int lift_carpet = 0x7f080337;
    public static int lift_carpet_white = 0x7f080338;
    public static int lift_gondola = 0x7f080339;
    public static int lift_gondola_white = 0x7f08033a;
    public static int lift_pulley = 0x7f08033b;
    public static int lift_pulley_white = 0x7f08033c;
    public static int lift_shuttle = 0x7f08033d;
    public static int lift_tram = 0x7f08033e;
    public static int lift_tram_white = 0x7f08033f;
    public static int mammoth_color = 0x7f080368;
    public static int mammoth_parking = 0x7f080369;
    public static int mammoth_trail_map = 0x7f08036a;
    public static int mammoth_white = 0x7f08036b;
    public static int map_layer_button = 0x7f08036c;
    public static int map_layer_button_fr = 0x7f08036d;
    public static int map_layer_close = 0x7f08036e;
    public static int message_people = 0x7f08038f;
    public static int message_people_disabled = 0x7f080390;
    public static int minus = 0x7f0803d2;
    public static int parking_chevron = 0x7f080431;
    public static int parking_closed = 0x7f080432;
    public static int parking_empty = 0x7f080433;
    public static int parking_full = 0x7f080434;
    public static int parking_half = 0x7f080435;
    public static int parking_third = 0x7f080436;
    public static int parking_two_thirds = 0x7f080437;
    public static int plus = 0x7f080443;
    public static int selector_pickerview_btn = 0x7f080465;
    public static int sl_icn_season_days = 0x7f08049e;
    public static int sl_next_button_bold = 0x7f08049f;
    public static int slalterra_stop_border = 0x7f0804a0;
    public static int snow_summit_white = 0x7f0804a3;
    public static int snowshoe_parking = 0x7f0804a5;
    public static int snowshoe_trail_map = 0x7f0804a6;
    public static int snowshoe_white = 0x7f0804a7;
    public static int snowsummit_parking = 0x7f0804a8;
    public static int snowsummit_trail_map = 0x7f0804a9;
    public static int snowvalley_parking = 0x7f0804aa;
    public static int snowvalley_trail_map = 0x7f0804ab;
    public static int snowvalley_white = 0x7f0804ac;
    public static int solitude_color = 0x7f0804ad;
    public static int solitude_parking = 0x7f0804ae;
    public static int solitude_trail_map = 0x7f0804af;
    public static int solitude_white = 0x7f0804b0;
    public static int stats_achievement_complete = 0x7f0804b5;
    public static int stats_calendar = 0x7f0804b6;
    public static int stats_disclosure = 0x7f0804b7;
    public static int stats_no_friends = 0x7f0804b8;
    public static int stats_plus_blue_icon = 0x7f0804b9;
    public static int stats_snowflake = 0x7f0804ba;
    public static int steamboat_color = 0x7f0804bb;
    public static int steamboat_parking = 0x7f0804bc;
    public static int steamboat_trail_map = 0x7f0804bd;
    public static int steamboat_white = 0x7f0804be;
    public static int stratton_color = 0x7f0804bf;
    public static int stratton_parking = 0x7f0804c0;
    public static int stratton_trail_map = 0x7f0804c1;
    public static int stratton_white = 0x7f0804c2;
    public static int sugarbush_parking = 0x7f0804c3;
    public static int sugarbush_trail_map = 0x7f0804c4;
    public static int sugarbush_white = 0x7f0804c5;
    public static int trail_list_advanced = 0x7f0804cf;
    public static int trail_list_easy = 0x7f0804d0;
    public static int trail_list_expert = 0x7f0804d1;
    public static int trail_list_intermediate = 0x7f0804d2;
    public static int trail_list_terrain = 0x7f0804d3;
    public static int tremblant_color = 0x7f0804d4;
    public static int tremblant_parking = 0x7f0804d5;
    public static int tremblant_trail_map = 0x7f0804d6;
    public static int tremblant_white = 0x7f0804d7;
    public static int winter_park_color = 0x7f0804f7;
    public static int winterpark_parking = 0x7f0804f8;
    public static int winterpark_trail_map = 0x7f0804f9;

    private drawable() {}
  }

  public static final class id {
    public static int amPm = 0x7f0a00a3;
    public static int appbar = 0x7f0a00b4;
    public static int bottom_arrow = 0x7f0a00f5;
    public static int btnCancel = 0x7f0a010d;
    public static int btnSubmit = 0x7f0a010e;
    public static int btn_action_bar = 0x7f0a010f;
    public static int btn_add_number = 0x7f0a0110;
    public static int btn_add_people_leaderboard = 0x7f0a0111;
    public static int btn_add_person = 0x7f0a0112;
    public static int btn_add_recent = 0x7f0a0113;
    public static int btn_done = 0x7f0a0115;
    public static int btn_opt_out_leaderboard = 0x7f0a0118;
    public static int btn_send_invites = 0x7f0a0119;
    public static int btn_start_tracking = 0x7f0a011a;
    public static int btn_stop_tracking = 0x7f0a011b;
    public static int center = 0x7f0a014e;
    public static int closeLayers = 0x7f0a0174;
    public static int coach_mark_content = 0x7f0a0179;

    public static int coach_mark_title = 0x7f0a017a;

    public static int content_container = 0x7f0a01a8;

    public static int content_frame = 0x7f0a01a9;
    public static int day = 0x7f0a01ed;
    public static int dragView = 0x7f0a024a;
    public static int hour = 0x7f0a0362;
    public static int img_action_lifts = 0x7f0a037c;
    public static int img_action_stats = 0x7f0a037d;
    public static int img_action_trails = 0x7f0a037e;
    public static int img_start_tracking = 0x7f0a0380;
    public static int iv_add_people = 0x7f0a03b8;
    public static int iv_avatar = 0x7f0a03b9;
    public static int iv_banner_logo = 0x7f0a03ba;
    public static int iv_calendar = 0x7f0a03bb;
    public static int iv_capacity = 0x7f0a03bc;
    public static int iv_completed = 0x7f0a03bd;
    public static int iv_difficultyicon = 0x7f0a03be;
    public static int iv_disclosure = 0x7f0a03bf;
    public static int iv_gps_map = 0x7f0a03c0;
    public static int iv_group_guest = 0x7f0a03c1;
    public static int iv_icon = 0x7f0a03c2;
    public static int iv_minus_button = 0x7f0a03c3;
    public static int iv_objtypeicon = 0x7f0a03c4;
    public static int iv_plus_button = 0x7f0a03c5;
    public static int iv_profile_photo = 0x7f0a03c6;
    public static int iv_send_message = 0x7f0a03c7;
    public static int iv_stop_tracking = 0x7f0a03c8;
    public static int iv_thumb = 0x7f0a03c9;
    public static int iv_usericon = 0x7f0a03ca;
    public static int iv_userselected = 0x7f0a03cb;
    public static int iv_userstats_profile_photo = 0x7f0a03cc;
    public static int l_altitude = 0x7f0a03cf;
    public static int l_leaderboard_name = 0x7f0a03d0;
    public static int layer_button = 0x7f0a03d8;
    public static int left = 0x7f0a03e1;
    public static int ll_duration_widgets = 0x7f0a0402;
    public static int ll_gps_map = 0x7f0a0403;
    public static int ll_image_wrapper = 0x7f0a0404;
    public static int ll_main_panel = 0x7f0a0405;
    public static int ll_name = 0x7f0a0406;
    public static int ll_new_group_list = 0x7f0a0407;
    public static int ll_private = 0x7f0a0408;
    public static int ll_public = 0x7f0a0409;
    public static int ll_side_panel = 0x7f0a040a;
    public static int ll_upper_portion = 0x7f0a040b;
    public static int loading = 0x7f0a040c;
    public static int loading_text = 0x7f0a0412;
    public static int min = 0x7f0a0480;
    public static int month = 0x7f0a0487;
    public static int options1 = 0x7f0a0511;
    public static int options2 = 0x7f0a0512;
    public static int options3 = 0x7f0a0513;
    public static int optionspicker = 0x7f0a0514;

    public static int outmost_container = 0x7f0a0546;

    public static int punch_hole = 0x7f0a05ca;
    public static int right = 0x7f0a05f5;
    public static int rl_altitude_wrapper = 0x7f0a05fa;
    public static int rl_arc = 0x7f0a05fb;
    public static int rl_create_leaderboard = 0x7f0a05fc;
    public static int rl_create_leaderboard_wrapper = 0x7f0a05fd;
    public static int rl_create_view = 0x7f0a05fe;
    public static int rl_info_leaderboard = 0x7f0a05ff;
    public static int rl_leave_leaderboard = 0x7f0a0600;
    public static int rl_new_group_instruction = 0x7f0a0601;
    public static int rl_public_leaderboard = 0x7f0a0602;
    public static int sec = 0x7f0a0658;
    public static int sliding_layout = 0x7f0a068c;
    public static int stats_view = 0x7f0a06bb;
    public static int switch_groomed_layer = 0x7f0a06d4;
    public static int switch_lifts_layer = 0x7f0a06d5;
    public static int switch_open_layer = 0x7f0a06d6;
    public static int timepicker = 0x7f0a0750;
    public static int tiv_map = 0x7f0a0759;
    public static int toolbar = 0x7f0a075d;
    public static int top_arrow = 0x7f0a0774;
    public static int tvTitle = 0x7f0a078b;
    public static int tv_achievement = 0x7f0a078d;
    public static int tv_button = 0x7f0a078e;
    public static int tv_capacity = 0x7f0a078f;
    public static int tv_challenge = 0x7f0a0790;
    public static int tv_change_season = 0x7f0a0791;
    public static int tv_create_info = 0x7f0a0794;
    public static int tv_create_title = 0x7f0a0795;
    public static int tv_date = 0x7f0a0796;
    public static int tv_days_description = 0x7f0a0797;
    public static int tv_days_value = 0x7f0a0798;
    public static int tv_description = 0x7f0a0799;
    public static int tv_detail = 0x7f0a079a;
    public static int tv_difficulty_description = 0x7f0a079b;
    public static int tv_distance_description = 0x7f0a079c;
    public static int tv_distance_value = 0x7f0a079d;
    public static int tv_duration_description = 0x7f0a079e;
    public static int tv_duration_value = 0x7f0a079f;
    public static int tv_expired = 0x7f0a07a0;
    public static int tv_friends = 0x7f0a07a1;
    public static int tv_gps_map = 0x7f0a07a2;
    public static int tv_hours = 0x7f0a07a3;
    public static int tv_instruction_add_friends = 0x7f0a07a5;
    public static int tv_instructions = 0x7f0a07a6;
    public static int tv_label_season = 0x7f0a07ac;
    public static int tv_leaderboard = 0x7f0a07af;
    public static int tv_leaderboard_instructions = 0x7f0a07b0;
    public static int tv_legal = 0x7f0a07b1;
    public static int tv_lifts = 0x7f0a07b2;
    public static int tv_lifts_description = 0x7f0a07b3;
    public static int tv_lifts_value = 0x7f0a07b4;
    public static int tv_message = 0x7f0a07b6;
    public static int tv_message_badge_count = 0x7f0a07b7;
    public static int tv_minutes = 0x7f0a07ba;
    public static int tv_name = 0x7f0a07bb;
    public static int tv_nostats_label = 0x7f0a07bc;
    public static int tv_other_resort = 0x7f0a07bd;
    public static int tv_parking_info = 0x7f0a07be;
    public static int tv_phone = 0x7f0a07bf;
    public static int tv_progress_count = 0x7f0a07c0;
    public static int tv_progress_label = 0x7f0a07c1;
    public static int tv_rank = 0x7f0a07c3;
    public static int tv_ski_days = 0x7f0a07c5;
    public static int tv_skier_altitude = 0x7f0a07c6;
    public static int tv_skier_location = 0x7f0a07c7;
    public static int tv_skier_name = 0x7f0a07c8;
    public static int tv_skier_percentage = 0x7f0a07c9;
    public static int tv_start_tracking = 0x7f0a07ca;
    public static int tv_status = 0x7f0a07cb;
    public static int tv_stop_tracking = 0x7f0a07cc;
    public static int tv_subtitle = 0x7f0a07cd;
    public static int tv_timestamp = 0x7f0a07ce;
    public static int tv_title = 0x7f0a07cf;
    public static int tv_title_duration = 0x7f0a07d0;
    public static int tv_title_invites = 0x7f0a07d1;

    public static int tv_top_25 = 0x7f0a07d2;

    public static int tv_trails_description = 0x7f0a07d3;
    public static int tv_trails_value = 0x7f0a07d4;
    public static int tv_userstats_lifts = 0x7f0a07d5;
    public static int tv_userstats_name = 0x7f0a07d6;
    public static int tv_userstats_ski_days = 0x7f0a07d7;
    public static int tv_userstats_vert_feet = 0x7f0a07d8;
    public static int tv_vert_description = 0x7f0a07df;
    public static int tv_vert_feet = 0x7f0a07e0;
    public static int tv_vert_value = 0x7f0a07e1;

    public static int tv_view_details = 0x7f0a07e2;

    public static int v_achievement = 0x7f0a0814;

    public static int v_actionbar = 0x7f0a0815;
    public static int v_actions_leaderboard_cell = 0x7f0a0816;

    public static int v_background = 0x7f0a0817;

    public static int v_bottom_sep = 0x7f0a0818;
    public static int v_bottom_widgets = 0x7f0a0819;
    public static int v_buttons = 0x7f0a081a;
    public static int v_center_margin = 0x7f0a081b;
    public static int v_content_frame = 0x7f0a081c;
    public static int v_create_disabled = 0x7f0a081d;
    public static int v_days = 0x7f0a081e;
    public static int v_difficulty = 0x7f0a081f;
    public static int v_difficulty_chart = 0x7f0a0820;
    public static int v_distance = 0x7f0a0821;
    public static int v_div = 0x7f0a0822;
    public static int v_duration = 0x7f0a0823;
    public static int v_groupOverlay = 0x7f0a0824;
    public static int v_header_duration = 0x7f0a0825;
    public static int v_header_invites = 0x7f0a0826;
    public static int v_image_background = 0x7f0a0827;
    public static int v_invite_buttons = 0x7f0a0828;
    public static int v_layers_dialog = 0x7f0a082b;
    public static int v_layers_wrapper = 0x7f0a082c;

    public static int v_leaderboard = 0x7f0a082d;

    public static int v_leave_leaderboard = 0x7f0a082e;
    public static int v_liftOverlay = 0x7f0a082f;
    public static int v_lifts = 0x7f0a0830;
    public static int v_lifts_cell = 0x7f0a0831;
    public static int v_lifts_line = 0x7f0a0832;
    public static int v_map_wrapper = 0x7f0a0833;
    public static int v_nostats_view = 0x7f0a0835;

    public static int v_progress_arc = 0x7f0a0838;

    public static int v_recycler = 0x7f0a0839;
    public static int v_resortbar = 0x7f0a083a;
    public static int v_root = 0x7f0a083b;
    public static int v_season = 0x7f0a083c;
    public static int v_ski_days_cell = 0x7f0a083d;
    public static int v_ski_days_line = 0x7f0a083e;
    public static int v_start_tracking = 0x7f0a0841;

    public static int v_stats_view = 0x7f0a0842;

    public static int v_swiperefresh = 0x7f0a0844;
    public static int v_trails = 0x7f0a0845;

    public static int v_vert = 0x7f0a0847;
    public static int v_vert_feet_cell = 0x7f0a0848;
    public static int v_vert_feet_line = 0x7f0a0849;
    public static int webview = 0x7f0a08b4;
    public static int wiv_leaderboard_name = 0x7f0a08ba;
    public static int wiv_phonenumber = 0x7f0a08bb;
    public static int year = 0x7f0a08c8;

    private id() {}
  }

  public static final class integer {
    public static int animation_default_duration = 0x7f0b000c;

    private integer() {}
  }

  public static final class layout {
    public static int activity_achievements = 0x7f0d001e;
    public static int alterra_list_item_skier = 0x7f0d0039;
    public static int bubble_coach_mark = 0x7f0d0043;
    public static int fragment_slalterrawl_user_in_group = 0x7f0d00e9;
    public static int fragment_slalterrawlresort = 0x7f0d00ea;

    public static int highlight_coach_mark = 0x7f0d00fe;
    public static int include_pickerview_topbar = 0x7f0d0106;

    public static int include_punch_hole = 0x7f0d0107;
    public static int include_slloading = 0x7f0d0108;
    public static int item_achievement = 0x7f0d0112;
    public static int item_achievement_header = 0x7f0d0113;
    public static int item_parking = 0x7f0d0116;
    public static int item_parking_find = 0x7f0d0117;
    public static int item_parking_mark = 0x7f0d0118;
    public static int item_sl_recent_group = 0x7f0d011a;
    public static int item_stats_all_achievements = 0x7f0d011b;
    public static int item_stats_all_daily_summary = 0x7f0d011c;
    public static int item_stats_all_days_lifts_trails = 0x7f0d011d;
    public static int item_stats_all_difficulty = 0x7f0d011e;
    public static int item_stats_all_dist_vert_dur = 0x7f0d011f;
    public static int item_stats_all_header = 0x7f0d0120;
    public static int item_stats_all_leaderboards = 0x7f0d0121;
    public static int item_stats_day_detail_activity_collapse = 0x7f0d0122;
    public static int item_stats_day_detail_activity_entry = 0x7f0d0123;
    public static int item_stats_day_detail_activity_expand = 0x7f0d0124;
    public static int item_stats_day_detail_activity_header = 0x7f0d0125;
    public static int item_stats_day_detail_difficulty = 0x7f0d0126;
    public static int item_stats_day_detail_friends = 0x7f0d0127;
    public static int item_stats_day_detail_friends_instance = 0x7f0d0128;
    public static int item_stats_day_detail_lifts_trails_dist = 0x7f0d0129;
    public static int item_stats_day_detail_no_friends = 0x7f0d012a;
    public static int item_stats_day_detail_vert = 0x7f0d012b;
    public static int item_stats_legal = 0x7f0d012c;

    public static int layered_coach_mark = 0x7f0d012d;
    public static int layout_basepickerview = 0x7f0d012e;
    public static int pickerview_options = 0x7f0d01b7;
    public static int pickerview_time = 0x7f0d01b8;
    public static int punchhole_coach_mark = 0x7f0d01d4;
    public static int slactivity_add_number = 0x7f0d01e1;
    public static int slactivity_create_group = 0x7f0d01e2;
    public static int slactivity_leaderboard_private_create = 0x7f0d01e3;
    public static int slactivity_leaderboard_private_detail = 0x7f0d01e4;
    public static int slactivity_leaderboard_public_detail = 0x7f0d01e5;
    public static int slactivity_leaderboards = 0x7f0d01e6;
    public static int slactivity_parking = 0x7f0d01e7;
    public static int slactivity_stats = 0x7f0d01e8;
    public static int slactivity_stats_day_detail = 0x7f0d01e9;
    public static int slactivity_stats_day_list = 0x7f0d01ea;
    public static int slactivity_stats_obj_list = 0x7f0d01eb;
    public static int slitem_stats_no_data = 0x7f0d01ec;
    public static int slitem_stats_one_resort_day = 0x7f0d01ed;
    public static int slitem_stats_one_resort_detail = 0x7f0d01ee;
    public static int slitem_stats_one_resort_lifts = 0x7f0d01ef;
    public static int slitem_stats_one_resort_runs = 0x7f0d01f0;
    public static int sllist_item_add_person = 0x7f0d01f1;
    public static int sllist_item_leaderboard_obj = 0x7f0d01f2;
    public static int sllist_item_leaderboard_private_empty = 0x7f0d01f3;
    public static int sllist_item_leaderboard_private_entry = 0x7f0d01f4;

    private layout() {}
  }

  public static final class string {
    public static int activity = 0x7f140062;
    public static int add = 0x7f140063;
    public static int add_contact = 0x7f140066;
    public static int add_friends = 0x7f140067;
    public static int add_friends_info = 0x7f140068;
    public static int add_number = 0x7f140069;
    public static int altitude = 0x7f140099;
    public static int badge_complete = 0x7f1400a9;
    public static int badge_locked = 0x7f1400aa;
    public static int badge_progress = 0x7f1400ab;
    public static int challenge_your_friends = 0x7f1400e4;
    public static int change_season = 0x7f1400e6;
    public static int completed_badges = 0x7f14012e;
    public static int create_a_leaderboard = 0x7f14013a;
    public static int create_leaderboard = 0x7f14013b;
    public static int current_season = 0x7f140148;
    public static int day = 0x7f140170;
    public static int day_cap = 0x7f140171;
    public static int days = 0x7f140172;
    public static int days_cap = 0x7f140173;
    public static int difficulty = 0x7f14018e;
    public static int difficulty_cap = 0x7f14018f;
    public static int error_sending_sms_invite = 0x7f1401e1;
    public static int friends = 0x7f14030a;
    public static int friends_this_day = 0x7f14030b;
    public static int hours = 0x7f1403bd;
    public static int hours_cap = 0x7f1403be;
    public static int in_progress_badges = 0x7f1403cb;
    public static int invitees = 0x7f1403e0;
    public static int km = 0x7f1403ea;
    public static int km_cap = 0x7f1403eb;
    public static int kph = 0x7f1403ec;
    public static int kph_cap = 0x7f1403ed;
    public static int leaderboard_accept_invite = 0x7f1403f0;
    public static int leaderboard_add_people = 0x7f1403f1;
    public static int leaderboard_create_info = 0x7f1403f2;
    public static int leaderboard_error_already_joined = 0x7f1403f3;
    public static int leaderboard_error_joining = 0x7f1403f4;
    public static int leaderboard_error_leaving = 0x7f1403f5;
    public static int leaderboard_join_with_generic_url = 0x7f1403f6;
    public static int leaderboard_join_with_resort_url = 0x7f1403f7;
    public static int leaderboard_joined = 0x7f1403f8;
    public static int leaderboard_leftleaderboard = 0x7f1403f9;
    public static int leaderboard_name = 0x7f1403fa;
    public static int leaderboard_no_information = 0x7f1403fb;
    public static int leaderboard_no_stats = 0x7f1403fc;
    public static int leaderboard_opted_out_stats = 0x7f1403fe;
    public static int leaderboard_provide_name = 0x7f1403ff;
    public static int leaderboard_server_error_leaving = 0x7f140400;
    public static int leaderboard_shorter_name = 0x7f140401;
    public static int leaderboard_unable_to_connect = 0x7f140402;
    public static int leaderboard_unable_to_create = 0x7f140403;
    public static int lift = 0x7f140428;
    public static int lift_cap = 0x7f140429;
    public static int lifts = 0x7f14042c;
    public static int lifts_cap = 0x7f14042d;
    public static int make_private_leaderboard = 0x7f140451;
    public static int max_speed = 0x7f140477;
    public static int max_speed_cap = 0x7f140478;
    public static int miles = 0x7f1404a5;
    public static int miles_cap = 0x7f1404a6;
    public static int missing_login = 0x7f1404aa;
    public static int mph = 0x7f1404bb;
    public static int mph_cap = 0x7f1404bc;
    public static int no_friends_this_day = 0x7f14052c;
    public static int no_stats = 0x7f140538;
    public static int no_stats_yet = 0x7f140539;
    public static int parking_available = 0x7f14058e;
    public static int parking_closed = 0x7f14058f;
    public static int parking_find_vehicle = 0x7f140590;
    public static int parking_full = 0x7f140591;
    public static int parking_have_saved_location = 0x7f140592;
    public static int parking_limited = 0x7f140593;
    public static int parking_mark_spot = 0x7f140594;
    public static int parking_view_directions = 0x7f140595;
    public static int parking_view_map = 0x7f140596;
    public static int phone_number = 0x7f1405b0;
    public static int pickerview_all_time = 0x7f1405b1;
    public static int pickerview_ampm = 0x7f1405b2;
    public static int pickerview_cancel = 0x7f1405b3;
    public static int pickerview_day = 0x7f1405b4;
    public static int pickerview_hours = 0x7f1405b5;
    public static int pickerview_minutes = 0x7f1405b6;
    public static int pickerview_month = 0x7f1405b7;
    public static int pickerview_month_full = 0x7f1405b8;
    public static int pickerview_month_this = 0x7f1405b9;
    public static int pickerview_season_full = 0x7f1405ba;
    public static int pickerview_season_this = 0x7f1405bb;
    public static int pickerview_seconds = 0x7f1405bc;
    public static int pickerview_submit = 0x7f1405bd;
    public static int pickerview_today_full = 0x7f1405be;
    public static int pickerview_week_full = 0x7f1405bf;
    public static int pickerview_week_this = 0x7f1405c0;
    public static int pickerview_year = 0x7f1405c1;
    public static int send_invite = 0x7f14064a;
    public static int session_duration = 0x7f14064c;
    public static int sign_in = 0x7f14065c;
    public static int slalterra_agree = 0x7f140680;
    public static int slalterra_agree_opt_in_leaderboard = 0x7f140681;
    public static int slalterra_button_add_people_leaderboards = 0x7f140682;
    public static int slalterra_button_create_leaderboards = 0x7f140683;
    public static int slalterra_button_opt_out_leaderboards = 0x7f140684;
    public static int slalterra_coachmark_add_friends = 0x7f140685;
    public static int slalterra_coachmark_add_friends_info_message = 0x7f140686;
    public static int slalterra_coachmark_closed_tracking = 0x7f140687;
    public static int slalterra_coachmark_link_stats = 0x7f140688;
    public static int slalterra_coachmark_link_trails_lifts_stats = 0x7f140689;
    public static int slalterra_coachmark_stats = 0x7f14068a;
    public static int slalterra_coachmark_tap_to_change = 0x7f14068b;
    public static int slalterra_coachmark_tap_to_change_text = 0x7f14068c;
    public static int slalterra_coachmark_tap_to_learn_more = 0x7f14068d;
    public static int slalterra_coachmark_tap_to_learn_more_text = 0x7f14068e;
    public static int slalterra_coachmark_tracking = 0x7f14068f;
    public static int slalterra_coachmark_trails_lifts_stats = 0x7f140690;
    public static int slalterra_contacts_permission = 0x7f140691;
    public static int slalterra_disagree = 0x7f140692;
    public static int slalterra_error = 0x7f140693;
    public static int slalterra_error_guid_no_exist_spec = 0x7f140694;
    public static int slalterra_feet_spec = 0x7f140695;
    public static int slalterra_ft_spec = 0x7f140696;
    public static int slalterra_info_leave_leaderboard = 0x7f140697;
    public static int slalterra_invalid_group = 0x7f140698;
    public static int slalterra_km_spec = 0x7f140699;
    public static int slalterra_leaderboard_instructions = 0x7f14069a;
    public static int slalterra_lift_status_closed = 0x7f14069b;
    public static int slalterra_lift_status_closed_short = 0x7f14069c;
    public static int slalterra_lift_status_minutes_short = 0x7f14069d;
    public static int slalterra_lift_status_on_hold = 0x7f14069e;
    public static int slalterra_lift_status_on_hold_short = 0x7f14069f;
    public static int slalterra_lift_status_open = 0x7f1406a0;
    public static int slalterra_lift_status_open_short = 0x7f1406a1;
    public static int slalterra_lift_status_scheduled = 0x7f1406a2;
    public static int slalterra_lift_status_scheduled_short = 0x7f1406a3;
    public static int slalterra_m_spec = 0x7f1406a4;
    public static int slalterra_message_contacts_settings = 0x7f1406a5;
    public static int slalterra_message_end_day = 0x7f1406a6;
    public static int slalterra_message_group_ended = 0x7f1406a7;
    public static int slalterra_message_group_expired = 0x7f1406a8;
    public static int slalterra_message_invalid_group = 0x7f1406a9;
    public static int slalterra_message_no_invites = 0x7f1406aa;
    public static int slalterra_meters_spec = 0x7f1406ab;
    public static int slalterra_miles_spec = 0x7f1406ac;
    public static int slalterra_no_internet = 0x7f1406ad;
    public static int slalterra_no_registered_resorts = 0x7f1406ae;
    public static int slalterra_no_sms_functionality = 0x7f1406af;
    public static int slalterra_no_valid_group = 0x7f1406b0;
    public static int slalterra_not_registered = 0x7f1406b1;
    public static int slalterra_num_members = 0x7f1406b2;
    public static int slalterra_one_member = 0x7f1406b3;
    public static int slalterra_only_ten_people = 0x7f1406b4;
    public static int slalterra_permission_explanation_always_location = 0x7f1406b5;
    public static int slalterra_permission_explanation_hardware_power_saver = 0x7f1406b6;
    public static int slalterra_permission_explanation_ignore_battery_optimizations = 0x7f1406b7;
    public static int slalterra_permission_explanation_location = 0x7f1406b8;
    public static int slalterra_permission_explanation_power_saver = 0x7f1406b9;
    public static int slalterra_phone_number = 0x7f1406ba;
    public static int slalterra_prompt_create_empty_group = 0x7f1406bb;
    public static int slalterra_prompt_create_group = 0x7f1406bc;
    public static int slalterra_remaining_session_time = 0x7f1406bd;
    public static int slalterra_skier_left_group = 0x7f1406be;
    public static int slalterra_skier_lost_connection = 0x7f1406bf;
    public static int slalterra_skier_unknown_location = 0x7f1406c0;
    public static int slalterra_stats_legal = 0x7f1406c1;
    public static int slalterra_success = 0x7f1406c2;
    public static int slalterra_title_achievements = 0x7f1406c3;
    public static int slalterra_title_add_number = 0x7f1406c4;
    public static int slalterra_title_add_recent = 0x7f1406c5;
    public static int slalterra_title_battery_settings = 0x7f1406c6;
    public static int slalterra_title_change = 0x7f1406c7;
    public static int slalterra_title_create_empty_group = 0x7f1406c8;
    public static int slalterra_title_create_leaderboards = 0x7f1406c9;
    public static int slalterra_title_creating_group = 0x7f1406ca;
    public static int slalterra_title_creating_leaderboard = 0x7f1406cb;
    public static int slalterra_title_difficulty = 0x7f1406cc;
    public static int slalterra_title_end_day = 0x7f1406cd;
    public static int slalterra_title_friends = 0x7f1406ce;
    public static int slalterra_title_group_create_new_group = 0x7f1406cf;
    public static int slalterra_title_group_ended = 0x7f1406d0;
    public static int slalterra_title_group_expired = 0x7f1406d1;
    public static int slalterra_title_info = 0x7f1406d2;
    public static int slalterra_title_joining_group = 0x7f1406d3;
    public static int slalterra_title_joining_leaderboard = 0x7f1406d4;
    public static int slalterra_title_kph = 0x7f1406d5;
    public static int slalterra_title_leaderboards = 0x7f1406d6;
    public static int slalterra_title_leaving_leaderboard = 0x7f1406d7;
    public static int slalterra_title_linear_km = 0x7f1406d8;
    public static int slalterra_title_linear_miles = 0x7f1406d9;
    public static int slalterra_title_location_settings = 0x7f1406da;
    public static int slalterra_title_max_speed = 0x7f1406db;
    public static int slalterra_title_mph = 0x7f1406dc;
    public static int slalterra_title_my_day = 0x7f1406dd;
    public static int slalterra_title_my_days = 0x7f1406de;
    public static int slalterra_title_my_difficulty = 0x7f1406df;
    public static int slalterra_title_my_distance = 0x7f1406e0;
    public static int slalterra_title_my_friends = 0x7f1406e1;
    public static int slalterra_title_my_hours = 0x7f1406e2;
    public static int slalterra_title_my_leaderboards = 0x7f1406e3;
    public static int slalterra_title_my_lifts = 0x7f1406e4;
    public static int slalterra_title_my_list_my_day = 0x7f1406e5;
    public static int slalterra_title_my_max_speed = 0x7f1406e6;
    public static int slalterra_title_my_runs = 0x7f1406e7;
    public static int slalterra_title_my_stats = 0x7f1406e8;
    public static int slalterra_title_my_vertical = 0x7f1406e9;
    public static int slalterra_title_parking = 0x7f1406ea;
    public static int slalterra_title_private_leaderboards = 0x7f1406eb;
    public static int slalterra_title_recent_day = 0x7f1406ec;
    public static int slalterra_title_resort_leaderboard = 0x7f1406ed;
    public static int slalterra_title_settings = 0x7f1406ee;
    public static int slalterra_title_stats_achievements = 0x7f1406ef;
    public static int slalterra_title_total_days = 0x7f1406f0;
    public static int slalterra_title_total_hikes = 0x7f1406f1;
    public static int slalterra_title_total_hours = 0x7f1406f2;
    public static int slalterra_title_total_lifts = 0x7f1406f3;
    public static int slalterra_title_total_runs = 0x7f1406f4;
    public static int slalterra_title_track_your_day = 0x7f1406f5;
    public static int slalterra_title_vertical_feet = 0x7f1406f6;
    public static int slalterra_title_vertical_meters = 0x7f1406f7;
    public static int slalterra_too_many_people = 0x7f1406f8;
    public static int slalterra_tracking_at_resort_with_name = 0x7f1406f9;
    public static int slalterra_tracking_message = 0x7f1406fa;
    public static int slalterra_tracking_other_resort = 0x7f1406fb;
    public static int slalterra_trail_status_groomed = 0x7f1406fc;
    public static int slalterra_trail_status_groomed_trails = 0x7f1406fd;
    public static int slalterra_trail_status_open_trails = 0x7f1406fe;
    public static int slalterra_unable_create_session = 0x7f1406ff;
    public static int slalterra_unable_to_connect = 0x7f140700;
    public static int slalterra_unable_to_connect_short = 0x7f140701;
    public static int slalterra_unable_to_save_prefs = 0x7f140702;
    public static int slalterra_unknown = 0x7f140703;
    public static int slalterra_vertical_feet_spec = 0x7f140704;
    public static int slalterra_vertical_meters_spec = 0x7f140705;
    public static int slatlerra_join_group_with_url = 0x7f140706;
    public static int slatlerra_unable_create_group = 0x7f140707;
    public static int start_tracking = 0x7f140712;
    public static int start_tracking_friends = 0x7f140713;
    public static int start_tracking_solo = 0x7f140714;
    public static int stat_picker_all = 0x7f140715;
    public static int stat_picker_all_destinations = 0x7f140716;
    public static int stat_picker_done = 0x7f140717;
    public static int stat_picker_season = 0x7f140718;
    public static int stop_tracking = 0x7f14071a;
    public static int tap_send_invite = 0x7f140730;
    public static int this_season = 0x7f1407ad;
    public static int top_season = 0x7f140814;
    public static int tracking_at_resort = 0x7f140815;
    public static int trail = 0x7f140816;
    public static int trail_cap = 0x7f140817;
    public static int trails = 0x7f14081c;
    public static int trails_cap = 0x7f14081d;
    public static int trying_to_reach_server = 0x7f14081e;
    public static int user_not_signed_in = 0x7f14084d;
    public static int vert_ft = 0x7f140862;
    public static int vert_ft_cap = 0x7f140863;
    public static int vert_m = 0x7f140864;
    public static int vert_m_cap = 0x7f140865;
    public static int vertical_ft = 0x7f140866;
    public static int view_details = 0x7f140868;

    private string() {}
  }

  public static final class style {
    public static int AlterraFriendsTitle = 0x7f150005;
    public static int CoachMarkAnimation = 0x7f150139;
    public static int StyledButtonStartTracking = 0x7f15026c;
    public static int StyledButtonStopTracking = 0x7f15026d;

    public static int StyledFontAchievementDescription = 0x7f15026e;

    public static int StyledFontAchievementHeader = 0x7f15026f;

    public static int StyledFontAchievementProgressCount = 0x7f150270;

    public static int StyledFontAchievementProgressLabel = 0x7f150271;

    public static int StyledFontAchievementTitle = 0x7f150272;

    public static int StyledFontCreateLeaderboardName = 0x7f150273;

    public static int StyledFontDetailDetails = 0x7f150274;

    public static int StyledFontDetailLiftRunStatus = 0x7f150275;
    public static int StyledFontDetailLiftRunSubtitle = 0x7f150276;
    public static int StyledFontDetailLiftRunTitle = 0x7f150277;
    public static int StyledFontDetailNoData = 0x7f150278;
    public static int StyledFontDetailStatus = 0x7f150279;

    public static int StyledFontDetailSubtitle = 0x7f15027a;

    public static int StyledFontDetailTitle = 0x7f15027b;

    public static int StyledFontFriendName = 0x7f15027c;

    public static int StyledFontGroomingType = 0x7f15027d;
    public static int StyledFontGroomingTypeLegend = 0x7f15027e;

    public static int StyledFontHomeWidgetTitle = 0x7f15027f;

    public static int StyledFontLeaderboardButton = 0x7f150280;
    public static int StyledFontLeaderboardEntry = 0x7f150281;
    public static int StyledFontLeaderboardNameRankEntry = 0x7f150282;
    public static int StyledFontLeaderboardStats = 0x7f150283;
    public static int StyledFontLeaderboardTime = 0x7f150284;
    public static int StyledFontLeaderboardType = 0x7f150285;
    public static int StyledFontLeaderboardUserEntry = 0x7f150286;
    public static int StyledFontMyDayDate = 0x7f150287;
    public static int StyledFontMyDayTitle = 0x7f150288;
    public static int StyledFontMySeasonMPH = 0x7f150289;
    public static int StyledFontMySeasonValLarge = 0x7f15028a;
    public static int StyledFontMySeasonValMedium = 0x7f15028b;
    public static int StyledFontMySeasonValSmall = 0x7f15028c;

    public static int StyledFontParkingButton = 0x7f15028d;

    public static int StyledFontParkingHeader = 0x7f15028e;

    public static int StyledFontParkingMessage = 0x7f15028f;

    public static int StyledFontParkingName = 0x7f150290;

    public static int StyledFontParkingViewMaps = 0x7f150291;

    public static int StyledFontPrivateLeaderboardCreateInfo = 0x7f150292;

    public static int StyledFontPrivateLeaderboardCreateTitle = 0x7f150293;

    public static int StyledFontPrivateLeaderboardDescription = 0x7f150294;

    public static int StyledFontPrivateLeaderboardEntrySubtitle = 0x7f150295;

    public static int StyledFontPrivateLeaderboardEntryTitle = 0x7f150296;

    public static int StyledFontPrivateLeaderboardHeader = 0x7f150297;

    public static int StyledFontPrivateLeaderboardInfo = 0x7f150298;
    public static int StyledFontPrivateLeaderboardLeave = 0x7f150299;

    public static int StyledFontPrivateLeaderboardName = 0x7f15029a;

    public static int StyledFontPrivateLeaderboardRank = 0x7f15029b;

    public static int StyledFontPublicLeaderboardEntry = 0x7f15029c;

    public static int StyledFontPublicLeaderboardHeader = 0x7f15029d;

    public static int StyledFontSeasonChangeSeason = 0x7f15029e;

    public static int StyledFontSeasonDisplaySeason = 0x7f15029f;

    public static int StyledFontSeasonThisSeason = 0x7f1502a0;

    public static int StyledFontSeasonWidgetTitle = 0x7f1502a1;

    public static int StyledFontStatsPanelDrillDown = 0x7f1502a2;

    public static int StyledFontStatsPanelLeaderboardTitle = 0x7f1502a3;

    public static int StyledFontStatsPanelLegal = 0x7f1502a4;

    public static int StyledFontStatsPanelName = 0x7f1502a5;

    public static int StyledFontStatsPanelTitle = 0x7f1502a6;

    public static int StyledFontStatsPanelTypeName = 0x7f1502a7;

    public static int StyledFontStatsPanelTypeValue = 0x7f1502a8;

    public static int StyledToolbar = 0x7f1502a9;

    public static int StyledViewRipple = 0x7f1502aa;

    public static int alterra_StyledFontSkierLocation = 0x7f150642;

    public static int alterra_StyledFontSkierName = 0x7f150643;

    public static int alterra_StyledFontSkierPercentage = 0x7f150644;
    public static int roundedCornersImageView = 0x7f150681;

    public static int slalterra_StyledFontAddNumberTitle = 0x7f150686;

    public static int slalterra_StyledFontButton = 0x7f150687;

    public static int slalterra_StyledFontCreateGroupTitle = 0x7f150688;

    public static int slalterra_StyledFontInviteName = 0x7f150689;

    public static int slalterra_StyledFontInviteTimestamp = 0x7f15068a;

    public static int slalterra_StyledFontLeaderboardInstructions = 0x7f15068b;
    public static int slalterra_StyledFontLeaveLeaderboard = 0x7f15068c;

    private style() {}
  }

  public static final class styleable {
    public static int[] wheelview =
        new int[] {
          com.dranoren.slandroidalterrawl.R.attr.dividerColor,
          com.dranoren.slandroidalterrawl.R.attr.gravity,
          com.dranoren.slandroidalterrawl.R.attr.textColorCenter,
          com.dranoren.slandroidalterrawl.R.attr.textColorOut,
          com.dranoren.slandroidalterrawl.R.attr.textSize
        };
    /**
     * <p>This symbol is the offset where the {@link
     * com.dranoren.slandroidalterrawl.R.attr#dividerColor}
     * attribute's value can be found in the {@link #wheelview} array.
     */
    public static int wheelview_dividerColor = 0;
    /**
     * <p>This symbol is the offset where the {@link
     * com.dranoren.slandroidalterrawl.R.attr#gravity} attribute's
     * value can be found in the {@link #wheelview} array.
     */
    public static int wheelview_gravity = 1;
    /**
     * <p>This symbol is the offset where the {@link
     * com.dranoren.slandroidalterrawl.R.attr#textColorCenter}
     * attribute's value can be found in the {@link #wheelview} array.
     */
    public static int wheelview_textColorCenter = 2;
    /**
     * <p>This symbol is the offset where the {@link
     * com.dranoren.slandroidalterrawl.R.attr#textColorOut}
     * attribute's value can be found in the {@link #wheelview} array.
     */
    public static int wheelview_textColorOut = 3;
    /**
     * <p>This symbol is the offset where the {@link
     * com.dranoren.slandroidalterrawl.R.attr#textSize} attribute's
     * value can be found in the {@link #wheelview} array.
     */
    public static int wheelview_textSize = 4;

    private styleable() {}
  }
}
