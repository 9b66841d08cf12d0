/*
 * SimpleAdapter subclass that hands row drawing to an ItemViewHolder class. It creates one holder
 * per newly inflated view and keeps it in the view's tag for reuse. On every getView, all
 * listeners and display flags are pushed to the holder again. Calling a setter therefore affects
 * only rows bound afterwards, and rows already on screen keep their old state until they are
 * redrawn. Of SimpleAdapter's own behaviour, only its data storage is used, through getItem.
 */
package com.telridex.kirinsignage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;

import com.telridex.kissdk.utils.StorageUtils2;

import java.io.File;
import java.util.List;
import java.util.Map;

public class VikAdapter extends SimpleAdapter {


    private Context context;
    private int resource;
    /**
     * Must implement ItemViewHolder and have a no-argument constructor, since getView creates it
     * with newInstance.
     */
    private Class viewHolderClass;
    private boolean showCheckBox;
    private boolean showSelect;
    private boolean showChoiceButton;
    private ItemChecker itemChecker;

    private CompoundButton.OnCheckedChangeListener chkBoxChangeListener;
    private View.OnClickListener imgLeftClickListener;
    private View.OnClickListener btn1ClickListener;
    private View.OnClickListener btn2ClickListener;

    private View.OnClickListener btnUpClickListener;
    private View.OnClickListener btnDownClickListener;

    public VikAdapter(Context context, List<? extends Map<String, ?>> data, int resource, Class viewHolderClass) {
        // from and to are null because the holder does all the binding.
        super(context, data, resource, null, null);
        this.context = context;
        this.resource = resource;
        this.viewHolderClass = viewHolderClass;
    }


    public View.OnClickListener getBtn1ClickListener() {
        return btn1ClickListener;
    }

    public View.OnClickListener getBtn2ClickListener() {
        return btn2ClickListener;
    }

    public View.OnClickListener getBtnDownClickListener() {
        return btnDownClickListener;
    }

    public View.OnClickListener getBtnUpClickListener() {
        return btnUpClickListener;
    }

    public CompoundButton.OnCheckedChangeListener getChkBoxChangeListener() {
        return chkBoxChangeListener;
    }

    public View.OnClickListener getImgLeftClickListener() {
        return imgLeftClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder = null;
        if (convertView == null) {
            try {
                // If instantiation fails, the holder stays null and getView returns null for this
                // row.
                itemViewHolder = (ItemViewHolder) viewHolderClass.newInstance();
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            }
            if (itemViewHolder == null)
                return null;

            LayoutInflater vi;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(resource, parent, false);

            itemViewHolder.initViews(convertView);

            convertView.setTag(itemViewHolder);
        } else {
            // A recycled view carries the holder that was stored in its tag when it was inflated.
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Listeners are bound again on each call because the setters may have changed them after
        // this view was created.
        itemViewHolder.bindListeners(chkBoxChangeListener, imgLeftClickListener, btn1ClickListener, btn2ClickListener);
        itemViewHolder.bindMoveListeners(btnUpClickListener, btnDownClickListener);

        Map<String, ?> itemData = (Map<String, ?>) getItem(position);
        itemViewHolder.bindItem(position, itemData);

        // Highlighting is set in both branches so a recycled row does not keep an earlier
        // highlight.
        if (itemChecker != null && itemChecker.matches(itemData))
            itemViewHolder.setHighlighted(true);
        else
            itemViewHolder.setHighlighted(false);

        // Comes after bindItem because the holder's selectable state, set there, decides whether
        // the checkbox is shown.
        itemViewHolder.setCheckBoxVisible(showCheckBox);

        // Runs after bindItem: showSelect checks every row, otherwise the per-item check state set
        // there stays.
        if (showSelect)
            itemViewHolder.setChecked(true);
        // The "path" value must be a String, or this cast fails.
        String fpath = (String) itemData.get("path");
        // Only rows whose path is an existing file or a readable directory can show the choice
        // button.
        itemViewHolder.setChoiceButtonVisible(false);
        if (fpath != null && !fpath.isEmpty()) {
            File f = new File(fpath);
            // Example: a path that no longer exists keeps the button hidden even when
            // showChoiceButton is true.
            if ((f.isFile() || StorageUtils2.canAccessDir(fpath)))
                itemViewHolder.setChoiceButtonVisible(showChoiceButton);
        }
        return convertView;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setAdapterItemChecker(ItemChecker itemChecker) {
        this.itemChecker = itemChecker;
    }

    public void setBtn1ClickListener(View.OnClickListener btn1ClickListener) {
        this.btn1ClickListener = btn1ClickListener;
    }

    public void setBtn2ClickListener(View.OnClickListener btn2ClickListener) {
        this.btn2ClickListener = btn2ClickListener;
    }


    public void setBtnDownClickListener(View.OnClickListener btnDownClickListener) {
        this.btnDownClickListener = btnDownClickListener;
    }

    public void setBtnUpClickListener(View.OnClickListener btnUpClickListener) {
        this.btnUpClickListener = btnUpClickListener;
    }

    public void setChkBoxChangeListener(CompoundButton.OnCheckedChangeListener chkBoxChangeListener) {
        this.chkBoxChangeListener = chkBoxChangeListener;
    }

    public void setImgLeftClickListener(View.OnClickListener imgLeftClickListener) {
        this.imgLeftClickListener = imgLeftClickListener;
    }

    // for checkbox visibility
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    // for checkbox checked
    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    // for choice
    public void setShowChoiceButton(boolean showChoiceButton) {
        this.showChoiceButton = showChoiceButton;
    }
}
