/*
 * Binds one row of a file list: the name with an optional size, the path, an icon picked by file
 * kind, and a checkbox and choice button. Both controls are tagged with the position, the data and
 * the holder, so listeners shared by all rows can find the row that fired. initViews must run
 * before bindItem, which uses the looked-up views. bindItem sets selectable, which
 * setCheckBoxVisible then reads, so visibility must be applied after binding, as VikAdapter does.
 */
package com.telridex.kirinsignage.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.helper.ImageLoader;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.util.Map;

/**
 * Row binder for file lists, reading the row keys "name", "path", "total" and "__selected".
 */
public class FileItemViewHolder implements ItemViewHolder {
    private TextView nameView;
    private TextView pathView;
    private CheckBox checkBox;
    private Button choiceButton;
    private ImageView iconView;
    private ImageLoader imageLoader;
    /**
     * Replaced in initViews by 50 dp converted to pixels.
     */
    private int thumbSize = 50;
    /**
     * Set by bindItem: false for directories and true for every other path.
     */
    private boolean selectable = false;
    /**
     * Kept so bindItem can detach the listener and then attach it again.
     */
    private CompoundButton.OnCheckedChangeListener checkListener;

    @Override
    public void bindItem(int position, Map<String, ?> itemData) {
        if (itemData == null)
            return;

        // String.valueOf turns a missing key into the text "null" rather than failing.
        String sname = String.valueOf(itemData.get("name"));

        try {
            // A missing or non-numeric "total" throws and is swallowed, leaving the name
            // unchanged; a size of 0 or less adds no suffix.
            long size = Long.valueOf(String.valueOf(itemData.get("total")));
            if (size > 0) {
                sname = sname + "(" + SystemUtil.formatFileSize(size) + ")";
            }
        } catch (NumberFormatException e) {
        }

        String spath = String.valueOf(itemData.get("path"));
        nameView.setText(sname);
        pathView.setText(spath);

        // Checks the real filesystem, so a path that does not exist falls through to the extension
        // tests.
        File f = new File(spath);
        if (f.isDirectory()) {
            selectable = false;
            iconView.setImageResource(R.drawable.folder);
        } else if (spath.toLowerCase().endsWith(".zip")) {
            selectable = true;
            iconView.setImageResource(R.drawable.zip);
        } else if (FileUtil.isImageFile(spath)) {
            selectable = true;
            iconView.setImageResource(R.drawable.picture);
        } else if (FileUtil.isVideoFile(spath)) {
            iconView.setImageResource(R.drawable.video);
            selectable = true;
        } else {
            iconView.setImageResource(R.drawable.blankfile);
            selectable = true;
        }

        if (checkBox != null) {
            // The listener is detached first so that restoring a recycled row's state does not
            // fire the shared listener.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(false);
            Boolean sel = (Boolean) itemData.get("__selected");
            if (sel != null) {
                checkBox.setChecked(sel.booleanValue());
            } else {
                checkBox.setChecked(false);
            }
            // These tags let the shared listeners recover the row's position, data and holder.
            checkBox.setTag(R.id.vhk_position, position);
            checkBox.setTag(R.id.vhk_data, itemData);
            checkBox.setTag(R.id.vhk_holder, this);
            checkBox.setOnCheckedChangeListener(checkListener);
        }
        if (choiceButton != null) {
            choiceButton.setTag(R.id.vhk_position, position);
            choiceButton.setTag(R.id.vhk_data, itemData);
            choiceButton.setTag(R.id.vhk_holder, this);
        }
    }

    @Override
    public void bindListeners(CompoundButton.OnCheckedChangeListener checkChangeListener, View.OnClickListener leftImgClickListener, View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener) {
        // Stored so that bindItem can attach the listener again after it resets the check state.
        checkListener = checkChangeListener;
        if (checkBox != null)
            checkBox.setOnCheckedChangeListener(checkChangeListener);
        if (choiceButton != null) {
            choiceButton.setOnClickListener(btn2ClickListener);
        }
    }

    @Override
    public void bindMoveListeners(View.OnClickListener btnUpClickListener, View.OnClickListener btnDownClickListener) {
    }

    @Override
    public void initViews(View view) {
        imageLoader = new ImageLoader();
        imageLoader.setEnableBlur(false);
        thumbSize = SystemUtil.dpToPx(
                AppSettings.getContext(), 50.0F);
        checkBox = (CheckBox) view.findViewById(R.id.filecheckBox);
        nameView = (TextView) view.findViewById(R.id.itemName);
        pathView = (TextView) view.findViewById(R.id.itemPath);
        iconView = (ImageView) view.findViewById(R.id.imageIcon);
        choiceButton = (Button) view.findViewById(R.id.buttonChoice);
    }

    @Override
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            if (checkBox != null)
                checkBox.setChecked(true);
        } else {
            if (checkBox != null)
                checkBox.setChecked(false);
        }
    }

    @Override
    public void setCheckBoxVisible(boolean show) {
        if (show) {
            if (checkBox != null) {
                // Even when shown, the checkbox appears only on selectable rows, so never on
                // directories.
                checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
            }
        } else {
            if (checkBox != null) {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setChoiceButtonVisible(boolean show) {
        if (choiceButton != null) {
            choiceButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setHighlighted(boolean isHighlighted) {
    }

}
