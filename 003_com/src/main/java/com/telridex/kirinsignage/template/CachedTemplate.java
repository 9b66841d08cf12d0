/*
 * Builds the template's view once through the parent's getView and hands back that same instance
 * on later calls, whatever context is passed.
 */
package com.telridex.kirinsignage.template;

import android.content.Context;
import android.view.View;

public class CachedTemplate extends TemplateInfo {
    private View view;

    @Override
    public View getView(Context context) {
        if (this.view != null) {
            return view;
        } else {
            this.view = super.getView(context);
            return this.view;
        }
    }
}
