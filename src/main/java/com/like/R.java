package com.like;

/**
 * Only constants live here, and each is a public static final int with a literal value. Java
 * therefore copies the number into every class that reads it. A changed value reaches those
 * callers only after they are recompiled.
 */
public final class R {
    public static final class id {
        /**
         * The 96 values run in the same order as the names but are not consecutive. For example,
         * action_bar_title is 2131296302 and action_context_bar is 2131296304. The whole range spans
         * 2131296295 to 2131296798, a gap of 503. Code must compare against the named constant and
         * never derive one value from another by offset.
         */
        public static final int action0                      = 2131296295;
        public static final int action_bar                   = 2131296296;
        public static final int action_bar_activity_content  = 2131296297;
        public static final int action_bar_container        = 2131296298;
        public static final int action_bar_root             = 2131296299;
        public static final int action_bar_spinner          = 2131296300;
        public static final int action_bar_subtitle         = 2131296301;
        public static final int action_bar_title            = 2131296302;
        public static final int action_context_bar          = 2131296304;
        public static final int action_divider              = 2131296305;
        public static final int action_menu_divider          = 2131296307;
        public static final int action_menu_presenter       = 2131296308;
        public static final int action_mode_bar             = 2131296309;
        public static final int action_mode_bar_stub         = 2131296310;
        public static final int action_mode_close_button    = 2131296311;
        public static final int activity_chooser_view_content = 2131296314;
        public static final int alertTitle                   = 2131296334;
        /**
         * Names such as always, never, ifRoom and withText are plain identifiers. Their values are
         * distinct from every other constant here, so all of them can share one switch without
         * duplicate case labels.
         */
        public static final int always                       = 2131296336;
        public static final int beginning                     = 2131296347;
        public static final int buttonPanel                   = 2131296362;
        public static final int cancel_action                = 2131296364;
        public static final int checkbox                     = 2131296374;
        public static final int chronometer                   = 2131296376;
        public static final int circle = 2131296377;
        public static final int collapseActionView            = 2131296385;
        public static final int contentPanel                  = 2131296388;
        public static final int custom                        = 2131296393;
        public static final int customPanel                   = 2131296394;
        public static final int decor_content_parent          = 2131296396;
        public static final int default_activity_button       = 2131296397;
        public static final int disableHome                   = 2131296410;
        public static final int dots = 2131296412;
        public static final int edit_query                   = 2131296417;
        public static final int end                         = 2131296419;
        public static final int end_padder                    = 2131296420;
        public static final int expand_activities_button      = 2131296449;
        public static final int expanded_menu               = 2131296450;
        public static final int home                        = 2131296480;
        public static final int homeAsUp                     = 2131296481;
        public static final int icon = 2131296483;
        public static final int ifRoom                       = 2131296486;
        public static final int image                        = 2131296495;
        public static final int info                        = 2131296504;
        public static final int line1                         = 2131296524;
        public static final int line3                         = 2131296525;
        public static final int listMode                      = 2131296530;
        public static final int list_item                    = 2131296531;
        public static final int media_actions                = 2131296552;
        public static final int middle                     = 2131296556;
        public static final int multiply                    = 2131296562;
        public static final int never                        = 2131296587;
        public static final int none                       = 2131296588;
        public static final int normal                      = 2131296589;
        public static final int parentPanel                  = 2131296608;
        public static final int progress_circular            = 2131296623;
        public static final int progress_horizontal           = 2131296624;
        public static final int radio                       = 2131296627;
        public static final int screen                     = 2131296650;
        public static final int scrollIndicatorDown            = 2131296652;
        public static final int scrollIndicatorUp             = 2131296653;
        public static final int scrollView                   = 2131296654;
        public static final int search_badge                 = 2131296657;
        public static final int search_bar                   = 2131296658;
        public static final int search_button               = 2131296659;
        public static final int search_close_btn             = 2131296660;
        public static final int search_edit_frame             = 2131296661;
        public static final int search_go_btn                = 2131296662;
        public static final int search_mag_icon               = 2131296664;
        public static final int search_plate                 = 2131296665;
        public static final int search_src_text               = 2131296666;
        public static final int search_voice_btn             = 2131296667;
        public static final int select_dialog_listview         = 2131296670;
        public static final int shortcut                     = 2131296677;
        public static final int showCustom                   = 2131296678;
        public static final int showHome                     = 2131296679;
        public static final int showTitle                    = 2131296680;
        public static final int spacer                       = 2131296697;
        public static final int split_action_bar             = 2131296699;
        public static final int src_atop                     = 2131296702;
        public static final int src_in                       = 2131296703;
        public static final int src_over                     = 2131296704;
        public static final int status_bar_latest_event_content = 2131296707;
        public static final int submit_area                  = 2131296711;
        public static final int tabMode                      = 2131296716;
        public static final int text                         = 2131296727;
        public static final int text2                         = 2131296729;
        public static final int textSpacerNoButtons             = 2131296730;
        public static final int time                         = 2131296739;
        public static final int title                        = 2131296741;
        public static final int title_template                = 2131296748;
        public static final int topPanel                      = 2131296751;
        public static final int up = 2131296778;
        public static final int useLogo                      = 2131296780;
        public static final int withText                    = 2131296795;
        /**
         * Every value stays below Integer.MAX_VALUE (2147483647), so each fits in an int without
         * overflow. A new constant must keep a value unique across the class. Otherwise a switch over
         * these constants stops compiling.
         */
        public static final int wrap_content                 = 2131296798;
    }
}
