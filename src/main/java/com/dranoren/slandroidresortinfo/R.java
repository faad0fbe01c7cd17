package com.dranoren.slandroidresortinfo;

public final class R {
    private R() {
    }

    public static final class color {
        /* Dark color for Android Status Bar */
        public static int colorPrimaryDark = 2131099790;
        public static int colorPrimary = 2131099788;
        public static int colorAccent = 2131099734;

        private color() {
        }
    }

    public static final class drawable {
        public static int icn_lift_wait_closed = 2131231412;
        public static int icn_lift_wait_long = 2131231413;
        public static int icn_lift_wait_no = 2131231414;
        public static int icn_lift_wait_sched = 2131231415;
        public static int icn_lift_wait_short = 2131231416;
        public static int icn_weather_cloudy = 2131231419;
        public static int icn_weather_cloudy_blue = 2131231420;
        public static int icn_weather_icy = 2131231421;
        public static int icn_weather_icy_blue = 2131231422;
        public static int icn_weather_mostly_sunny = 2131231423;
        public static int icn_weather_mostly_sunny_blue = 2131231424;
        public static int icn_weather_rain_snow = 2131231425;
        public static int icn_weather_rain_snow_blue = 2131231426;
        public static int icn_weather_rainy = 2131231427;
        public static int icn_weather_rainy_blue = 2131231428;
        public static int icn_weather_snowy = 2131231429;
        public static int icn_weather_snowy_blue = 2131231430;
        public static int icn_weather_sun_clouds = 2131231431;
        public static int icn_weather_sun_clouds_blue = 2131231432;
        public static int icn_weather_sun_rain = 2131231433;
        public static int icn_weather_sun_rain_blue = 2131231434;
        public static int icn_weather_sunny = 2131231435;
        public static int icn_weather_sunny_blue = 2131231436;
        public static int icn_weather_tstorms = 2131231437;
        public static int icn_weather_tstorms_blue = 2131231438;
        public static int icn_weather_windy = 2131231439;
        public static int icn_weather_windy_blue = 2131231440;
        public static int lift_1chair = 2131231533;
        public static int lift_1chair_white = 2131231534;
        public static int lift_2chair = 2131231535;
        public static int lift_2chair_white = 2131231536;
        public static int lift_3chair = 2131231537;
        public static int lift_3chair_white = 2131231538;
        public static int lift_4chair = 2131231539;
        public static int lift_4chair_white = 2131231540;
        public static int lift_6chair = 2131231541;
        public static int lift_6chair_white = 2131231542;
        public static int lift_carpet = 2131231543;
        public static int lift_carpet_white = 2131231544;
        public static int lift_gondola = 2131231545;
        public static int lift_gondola_white = 2131231546;
        public static int lift_pulley = 2131231547;
        public static int lift_pulley_white = 2131231548;
        public static int lift_shuttle = 2131231549;
        public static int lift_tram = 2131231550;
        public static int lift_tram_white = 2131231551;

        private drawable() {
        }
    }

    public static final class string {
        /* Default format for range centimeters */
        public static int centimeters_range_spec = 2132017377;
        /* Default format for centimeters */
        public static int centimeters_spec = 2132017378;
        /* Default format for centimeters without units label */
        public static int centimeters_spec_no_units = 2132017379;
        /* Message shown when communication with the server fails */
        public static int error_connecting_to_server = 2132017614;
        /* Message shown when the server responds with an error */
        public static int error_from_server = 2132017615;
        public static int feet = 2132017725;
        public static int hours_spec = 2132018111;
        /* Default format for range inches */
        public static int inches_range_spec = 2132018126;
        /* Default format for inches */
        public static int inches_spec = 2132018127;
        /* Default format for inches without units label */
        public static int inches_spec_no_units = 2132018128;
        /* Name displayed for kilometers */
        public static int km = 2132018154;
        public static int metres = 2132018340;
        public static int miles = 2132018341;
        /* Status description for lift status: Closed */
        public static int slresortinfo_lift_status_closed = 2132018952;
        /* Status description for lift status: On hold */
        public static int slresortinfo_lift_status_on_hold = 2132018953;
        /* Status description for lift status: Open */
        public static int slresortinfo_lift_status_open = 2132018954;
        /* Status description for lift status: Scheduled */
        public static int slresortinfo_lift_status_scheduled = 2132018955;
        /* Default temperature format containing temperature value and units label parameters */
        public static int temperature_spec = 2132019105;
        /* Message shown when a user profile has not been registered */
        public static int user_not_registered = 2132019276;
        /* Default wind gust speed format kph */
        public static int wind_gust_kph_spec = 2132019440;
        /* Default wind gust speed format mph */
        public static int wind_gust_mph_spec = 2132019441;
        /* Default format for winds with speed, degrees and direction */
        public static int winds_kph_spec = 2132019442;
        /* Default format for winds with speed, degrees and direction */
        public static int winds_mph_spec = 2132019443;
        /* Default format for winds without degrees. */
        public static int winds_nodeg_kph_spec = 2132019444;
        /* Default format for winds without degrees. */
        public static int winds_nodeg_mph_spec = 2132019445;

        private string() {
        }
    }

    public static final class style {
        /* Application theme. */
        public static int AppTheme = 2132082703;

        private style() {
        }
    }
}
