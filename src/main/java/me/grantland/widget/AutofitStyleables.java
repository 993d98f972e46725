package me.grantland.widget;

public final class AutofitStyleables {

    public static final class AutofitTextViewAttrs {

       // Attribute resource ids for minTextSize, precision and sizeToFit, in index order
       public static final int[] AutofitTextView = new int[] {
            2130969057,
            2130969125,
            2130969210
        };
        /**
         * Each index must equal its attribute id's position in the AutofitTextView array above.
         */
        public static final int AutofitTextView_minTextSize   = 0;
        public static final int AutofitTextView_precision     = 1;
        public static final int AutofitTextView_sizeToFit     = 2;
    }
}
