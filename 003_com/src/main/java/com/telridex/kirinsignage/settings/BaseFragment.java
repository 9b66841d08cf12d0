/*
 * Abstract settings page whose subclasses bind their views, fill them with stored values and save
 * edits.
 */
package com.telridex.kirinsignage.settings;

import android.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {
    public abstract void initview(View v);

    public abstract void setDefault();

    public abstract void saveValue();
}
