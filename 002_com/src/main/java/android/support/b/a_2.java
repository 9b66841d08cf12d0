/*
 * Declares only int constants and int arrays in three static nested classes, with no methods or
 * changing state. The arrays in c hold values from a_3 in a fixed order. Each array is paired with
 * index constants naming positions in it, so an index plus its array recovers an a_3 value.
 */
package android.support.b;

public final class a_2 {
    
    /**
     * The five TextAppearance values (2131493096 to 2131493100) are consecutive. The three Widget
     * values continue from 2131493204 to 2131493206.
     */
    public static final class b_2 {
        
        public static final int TextAppearance_Compat_Notification = 2131493096;
        public static final int TextAppearance_Compat_Notification_Info = 2131493097;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493098;
        public static final int TextAppearance_Compat_Notification_Time = 2131493099;
        public static final int TextAppearance_Compat_Notification_Title = 2131493100;
        public static final int Widget_Compat_NotificationActionContainer = 2131493204;
        public static final int Widget_Compat_NotificationActionText = 2131493205;
        public static final int Widget_Support_CoordinatorLayout = 2131493206;
    }
    
    public static final class a_3 {
        
        /**
         * These values are the ones the arrays in c list. For example, keylines 2130837642 and
         * statusBarBackground 2130837707 make up CoordinatorLayout.
         */
        public static final int coordinatorLayoutStyle = 2130837598;
        public static final int font = 2130837617;
        public static final int fontProviderAuthority = 2130837619;
        public static final int fontProviderCerts = 2130837620;
        public static final int fontProviderFetchStrategy = 2130837621;
        public static final int fontProviderFetchTimeout = 2130837622;
        public static final int fontProviderPackage = 2130837623;
        public static final int fontProviderQuery = 2130837624;
        public static final int fontStyle = 2130837625;
        public static final int fontWeight = 2130837626;
        public static final int keylines = 2130837642;
        public static final int layout_anchor = 2130837644;
        public static final int layout_anchorGravity = 2130837645;
        public static final int layout_behavior = 2130837646;
        public static final int layout_dodgeInsetEdges = 2130837647;
        public static final int layout_insetEdge = 2130837648;
        public static final int layout_keyline = 2130837649;
        public static final int statusBarBackground = 2130837707;
    }
    
    public static final class c {
        
        /**
         * Holds the same six values as android.support.a.a_2.h.FontFamily, with the same indexes,
         * kept as a separate copy.
         */
        public static final int[] FontFamily = { 2130837619, 2130837620, 2130837621, 2130837622, 2130837623, 2130837624 };
        
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130837617, 2130837625, 2130837626 };
        
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        
        /**
         * CoordinatorLayout_keylines = 0 selects 2130837642 and
         * CoordinatorLayout_statusBarBackground = 1 selects 2130837707.
         */
        public static final int[] CoordinatorLayout = { 2130837642, 2130837707 };
        
        /**
         * Entry 0 comes from a different range than entries 1 to 6. Those six match layout_anchor
         * through layout_keyline in a_3, in order. For example,
         * CoordinatorLayout_Layout_layout_behavior = 3 yields 2130837646, which equals
         * a_3.layout_behavior.
         */
        public static final int[] CoordinatorLayout_Layout = { 16842931, 2130837644, 2130837645, 2130837646, 2130837647, 2130837648, 2130837649 };
        
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
    }
}
