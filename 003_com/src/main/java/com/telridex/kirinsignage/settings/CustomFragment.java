/*
 * Settings page that lists stored configuration entries for editing. updateCustomConfigItemUI
 * takes the entry names from AppConfig.listConfigFiles, sorts them and splits each at "@" into a
 * name and a section. It then inflates one row per entry, showing its current value with modify
 * and delete buttons. Each row button saves or deletes right away, and the add dialog writes a new
 * setting and then rebuilds the list, so setDefault and saveValue do nothing here. hideInputMethod
 * is called on scroll touches and shortly after resume to keep the soft keyboard closed.
 */
package com.telridex.kirinsignage.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.DialogHelper;
import com.telridex.kissdk.utils.ToastUtils;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;

public class CustomFragment extends BaseFragment implements View.OnClickListener {
    public static final String tag = CustomFragment.class.getSimpleName();

    LayoutInflater mInflater;
    /**
     * Entries dropped from the list; the match is case-insensitive against the whole entry string,
     * so "startwith" is hidden but "StartWith@Sect" is not.
     */
    private String notshowitems[]={"StartWith","OldVersion","UserAndPassword.User",
            "UserAndPassword.Password","AppRunDate"};
    private LinearLayout linearLayoutItems;

    public void hideInputMethod()
    {
        if(getActivity()==null)
            return;

        // Returns quietly when the fragment is detached or no focused view has a window token to
        // hide the keyboard from.
        if(null == getActivity().getCurrentFocus() || null == getActivity().getCurrentFocus().getWindowToken())
            return;

        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void initview(View v) {

        View scrollView = v.findViewById(R.id.scrollView);
        // Returning false lets the scroll view still handle the touch after the keyboard is
        // hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        View button = v.findViewById(R.id.buttonCancel);
        button.setOnClickListener(this);
        // Giving focus to the cancel button keeps the first value field from taking focus when the
        // page opens.
        button.requestFocus();

        button = v.findViewById(R.id.buttonAddItem);
        button.setOnClickListener(this);

        linearLayoutItems = (LinearLayout)v.findViewById(R.id.linearLayoutItems);
        updateCustomConfigItemUI();
    }

    private void updateCustomConfigItemUI() {
        ArrayList<String> itemnames = AppConfig.listConfigFiles();
        // A null list returns before removeAllViews, so the rows already shown stay in place.
        if( itemnames == null )
            return;

        int count = itemnames.size();
        AppLog.logForClass(CustomFragment.class, "updateCustomConfigItemUI...itemnames.size="+count);

        // Old rows are cleared first so that each rebuild, after an add or a delete, shows no
        // duplicate rows.
        linearLayoutItems.removeAllViews();

        // Sorting in place gives rows in string order, for example "Alpha" before "Beta@Net".
        Collections.sort(itemnames); //按字符顺序排列
        for (String item:itemnames ) {
            if(item==null)
                continue;
            if(item.equals(""))
                continue;

            String itemName="";
            String itemSect="";

            // "Volume@Audio" splits into name "Volume" and section "Audio", and "Volume" gives a
            // section of "". A string made only of "@" characters splits to an empty array, which
            // the check below skips. Parts after the second one are ignored.
            String itemstr[] = item.split("@");
            if( itemstr==null || itemstr.length<=0 )
                continue;

            boolean bFound = false;
            for (String aNotshowitems : notshowitems) {
                if (item.equalsIgnoreCase(aNotshowitems)) {
                    bFound = true;
                    break;
                }
            }

            if( bFound )
                continue;

            itemName = itemstr[0];
            String resname = itemName;
            if(itemstr.length>1) {
                itemSect = itemstr[1];
                resname += "@" + itemSect;
            }

            // Hidden entries were skipped above, so bFound is false here and the row, its field
            // and both buttons are enabled.
            View itemlayout = View.inflate(getActivity(),R.layout.customconfigitem,null);
            itemlayout.setEnabled(!bFound);

            TextView textVItemName = (TextView)itemlayout.findViewById(R.id.textViewName);
            textVItemName.setText(resname);

            EditText editTextVal = (EditText)itemlayout.findViewById(R.id.editTextValue);
            // The value is read through the split name and section, not through the raw entry
            // string.
            editTextVal.setText(AppSettings.getSettingValue(itemName,itemSect));
            editTextVal.setEnabled(!bFound);

            View modButton = itemlayout.findViewById(R.id.buttonMod);
            modButton.setEnabled(!bFound);
            // Each button carries its own name, section and EditText as tags, so a click reads the
            // values of its own row.
            modButton.setTag(R.id.editTextItemName, itemName);
            modButton.setTag(R.id.editTextItemSect, itemSect);
            modButton.setTag(R.id.editTextValue, editTextVal);
            modButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String itemName = (String)v.getTag(R.id.editTextItemName);
                    String itemSect = (String)v.getTag(R.id.editTextItemSect);
                    EditText editVal = (EditText)v.getTag(R.id.editTextValue);

                    if ((itemName == null) || itemName.equals("") || (editVal==null))
                        return;

                    // Saves the trimmed field text at once and shows a toast; the list is not
                    // rebuilt because the row already shows the new value.
                    AppSettings.writeSetting(itemName, itemSect, editVal.getText().toString().trim());
                    ToastUtils.showToast(getActivity(), getString(R.string.modcustomitemok));
                }
            });

            View delButton = itemlayout.findViewById(R.id.buttonDel);
            delButton.setEnabled(!bFound);
            delButton.setTag(R.id.editTextItemName, itemName);
            delButton.setTag(R.id.editTextItemSect, itemSect);
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String itemName = (String)v.getTag(R.id.editTextItemName);
                    final String itemSect = (String)v.getTag(R.id.editTextItemSect);

                    if ((itemName == null) || itemName.equals(""))
                        return;

                    // Deletion waits for the confirm dialog; on confirm the entry is removed and
                    // the whole list is rebuilt.
                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.deletecustomitem),
                            getString(R.string.deletecustomitemhint, itemName, itemSect), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppConfig.deleteConfig(itemName, itemSect);
                                    updateCustomConfigItemUI(); //更新列表
                                }
                            });
                }
            });

            // Appending at the current child count keeps the rows in the sorted order.
            linearLayoutItems.addView(itemlayout,linearLayoutItems.getChildCount()); //添加到列表末尾
        }
    }


    /**
     * Values are saved per row by the buttons, so this page has nothing to fill or save here.
     */
    @Override
    public void setDefault() {
    }

    @Override
    public void saveValue() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the keyboard 300 ms after resume; Handler() posts to the looper of the thread
        // calling onResume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideInputMethod();
            }
        },300);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;

        View view = inflater.inflate(R.layout.fragment_settings_custom, container, false);//加载布局
        initview(view);

        setDefault();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonAddItem:
            {
                // The dialog passes its inflated input layout back through BitmapCallback as an
                // Object, which is cast to View below.
                DialogHelper.showInputViewDialog(getActivity(), getString(R.string.addcustomitem), new BitmapCallback() {
                    @Override
                    public void onResult(Object bitmap) {
                        View layItem = (View)bitmap;
                        if(layItem==null)
                            return;

                        EditText editTextName =  (EditText)layItem.findViewById(R.id.editTextItemName);
                        EditText editTextSect =  (EditText)layItem.findViewById(R.id.editTextItemSect);
                        EditText editTextVal =  (EditText)layItem.findViewById(R.id.editTextItemValue);

                        if( (editTextName==null) || (editTextSect==null) || (editTextVal==null))
                            return;

                        // Writes the trimmed name, section and value, then rebuilds so the new
                        // entry appears in sorted position.
                        AppSettings.writeSetting(editTextName.getText().toString().trim(),editTextSect.getText().toString().trim(),
                                editTextVal.getText().toString().trim());
                        updateCustomConfigItemUI();
                    }
                }, R.layout.input_customconfigitem);
            }
            break;
        }
    }
}
