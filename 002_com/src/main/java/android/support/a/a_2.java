/*
 * Declares only int constants and int arrays, grouped into static nested classes, with no methods,
 * no changing state and no call order. Callers read a value by nested class and field name, so
 * a_2.d.icon yields 2131165242. Only class h holds arrays. It pairs each array with small index
 * constants that name positions inside it.
 */
package android.support.a;

public final class a_2 {
    
    /**
     * Values rise in the same order as the field names sort, with gaps between some of them. For
     * example, action_image is 2131165200 and action_text is 2131165206, and the values in between
     * are not assigned in this class.
     */
    public static final class d {
        
        public static final int action_container = 2131165197;
        public static final int action_divider = 2131165199;
        public static final int action_image = 2131165200;
        public static final int action_text = 2131165206;
        public static final int actions = 2131165207;
        public static final int async = 2131165213;
        public static final int blocking = 2131165215;
        public static final int chronometer = 2131165222;
        public static final int forever = 2131165239;
        public static final int icon = 2131165242;
        public static final int icon_group = 2131165243;
        public static final int info = 2131165246;
        public static final int italic = 2131165247;
        public static final int line1 = 2131165249;
        public static final int line3 = 2131165250;
        public static final int normal = 2131165258;
        public static final int notification_background = 2131165259;
        public static final int notification_main_column = 2131165260;
        public static final int notification_main_column_container = 2131165261;
        public static final int right_icon = 2131165267;
        public static final int right_side = 2131165268;
        public static final int tag_transition_group = 2131165297;
        public static final int text = 2131165298;
        public static final int text2 = 2131165299;
        public static final int time = 2131165302;
        public static final int title = 2131165303;
    }
    
    /**
     * Six values run consecutively, one apart, from 2131296284 to 2131296289.
     */
    public static final class f {
        
        public static final int notification_action = 2131296284;
        public static final int notification_action_tombstone = 2131296285;
        public static final int notification_template_custom_big = 2131296286;
        public static final int notification_template_icon_group = 2131296287;
        public static final int notification_template_part_chronometer = 2131296288;
        public static final int notification_template_part_time = 2131296289;
    }
    
    /**
     * Twelve consecutive values, from 2131099734 to 2131099745, in field-name order.
     */
    public static final class c {
        
        public static final int notification_action_background = 2131099734;
        public static final int notification_bg = 2131099735;
        public static final int notification_bg_low = 2131099736;
        public static final int notification_bg_low_normal = 2131099737;
        public static final int notification_bg_low_pressed = 2131099738;
        public static final int notification_bg_normal = 2131099739;
        public static final int notification_bg_normal_pressed = 2131099740;
        public static final int notification_icon_background = 2131099741;
        public static final int notification_template_icon_bg = 2131099742;
        public static final int notification_template_icon_low_bg = 2131099743;
        public static final int notification_tile_bg = 2131099744;
        public static final int notify_panel_notification_icon_bg = 2131099745;
    }
    
    /**
     * A single constant. Class g below likewise holds just one.
     */
    public static final class e {
        
        public static final int status_bar_notification_info_maxnum = 2131230724;
    }
    
    public static final class g {
        
        public static final int status_bar_notification_info_overflow = 2131427360;
    }
    
    /**
     * The five compat_* values (2131034187 to 2131034191) are consecutive. The list then jumps to
     * 2131034201 for the notification_* run, which continues without gaps to 2131034215.
     */
    public static final class b_2 {
        
        public static final int compat_button_inset_horizontal_material = 2131034187;
        public static final int compat_button_inset_vertical_material = 2131034188;
        public static final int compat_button_padding_horizontal_material = 2131034189;
        public static final int compat_button_padding_vertical_material = 2131034190;
        public static final int compat_control_corner_material = 2131034191;
        public static final int notification_action_icon_size = 2131034201;
        public static final int notification_action_text_size = 2131034202;
        public static final int notification_big_circle_margin = 2131034203;
        public static final int notification_content_margin_start = 2131034204;
        public static final int notification_large_icon_height = 2131034205;
        public static final int notification_large_icon_width = 2131034206;
        public static final int notification_main_column_padding_top = 2131034207;
        public static final int notification_media_narrow_margin = 2131034208;
        public static final int notification_right_icon_size = 2131034209;
        public static final int notification_right_side_padding_top = 2131034210;
        public static final int notification_small_icon_background_padding = 2131034211;
        public static final int notification_small_icon_size_as_large = 2131034212;
        public static final int notification_subtext_size = 2131034213;
        public static final int notification_top_pad = 2131034214;
        public static final int notification_top_pad_large_text = 2131034215;
    }
    
    /**
     * Four values that are not contiguous: 2130968638 and 2130968639, then 2130968649 and
     * 2130968651.
     */
    public static final class a_3 {
        
        public static final int notification_action_color_filter = 2130968638;
        public static final int notification_icon_bg_color = 2130968639;
        public static final int ripple_material_light = 2130968649;
        public static final int secondary_text_default_material_light = 2130968651;
    }
    
    public static final class h {
        
        /**
         * The six entries equal the fontProviderAuthority through fontProviderQuery constants in
         * android.support.b.a_2.a_3, in the same order. The FontFamily_* indexes below pick them
         * out, so FontFamily_fontProviderFetchTimeout = 3 selects 2130837622. The same array also
         * appears in android.support.b.a_2.c, and nothing links the two copies.
         */
        public static final int[] FontFamily = { 2130837619, 2130837620, 2130837621, 2130837622, 2130837623, 2130837624 };
        
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * The first three entries come from a separate numeric range. The last three equal font,
         * fontStyle and fontWeight in android.support.b.a_2.a_3.
         */
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130837617, 2130837625, 2130837626 };
        
        public static final int FontFamilyFont_android_font = 0;
        /**
         * Indexes follow the array's order, not the order in which the fields are declared.
         * android_fontStyle is 2 and selects 16844095, while android_fontWeight is 1 and selects
         * 16844083. If the array is reordered, these indexes must change with it.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
