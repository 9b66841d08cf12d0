package com.telridex.kirinsignage.uiex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The content manager's grid (view gridView of activity_content_mgnt).
 */
public class ExGridView extends GridView {
    public ExGridView(Context context) {
        super(context);
    }

    public ExGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
