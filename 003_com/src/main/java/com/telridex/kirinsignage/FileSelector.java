/*
 * Lets the user browse storage from a start directory and hand one or more file entries back to
 * the calling activity as a result intent. refreshItemData rebuilds itemList, the list the adapter
 * shows, from currPath. Each move to another directory (tapping a directory, the go-up button, the
 * back key, refresh) sets currPath, calls refreshItemData, then notifies the adapter. In "single"
 * mode a tap on a file returns its name, path, size and image size at once. In "multi" mode
 * checked rows collect in mList, which the save button sends back inside a MapListContainer.
 */
package com.telridex.kirinsignage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telridex.kirinsignage.adapter.FileItemViewHolder;
import com.telridex.kirinsignage.adapter.ItemViewHolder;
import com.telridex.kirinsignage.adapter.VikAdapter;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.MapListContainer;
import com.telridex.kissdk.utils.BitmapUtil;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.StorageUtils2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileSelector extends BaseActivity implements View.OnClickListener {
    private VikAdapter mAdapter;
    /**
     * type_exts is kept as ";ext;ext;" so a lookup of ";jpg;" matches whole extensions only; null
     * means every file passes the filter.
     */
    private String rootPath, currPath, orig_file_path, select_type, type_exts = null;
    private Button buttonSave, buttonSelect;
    private TextView textviewCurrPath;
    /**
     * Row maps that refreshItemData fills in place; the adapter wraps this same list object, so it
     * must be mutated, never replaced.
     */
    private List<Map<String, Object>> itemList;
    /**
     * Selected row maps, in the order they were picked; these are the same map objects held in
     * itemList, flagged with "__selected".
     */
    private List<Map<String, Object>> mList = new ArrayList<>();
    private boolean writabledir = false;
    private String hint;
    /**
     * Taken from the starting intent and copied unchanged into every result intent.
     */
    private int vwidth = 0, vheight = 0;

    /**
     * Callers must call notifyDataSetChanged afterwards, because the list is changed in place.
     * Does nothing before onCreate creates itemList. A null currPath falls back to rootPath, then
     * to "/".
     */
    private void refreshItemData() {
        if (itemList == null) {
            return;
        }

        if (currPath == null) {
            currPath = rootPath;
        }

        if (currPath == null) {
            currPath = "/";
        }

        if (textviewCurrPath != null) {
            textviewCurrPath.setText(getString(R.string.currpath) + ' ' + currPath);
        }

        AppSettings.setLastBrowseDir(currPath);

        File fd = new File(currPath);

        // Returning before clear() keeps the previous listing on screen when the directory has
        // vanished.
        if (!fd.exists()) {
            AppLog.logMessage(FileSelector.class.getSimpleName(), "!fd.exists()..." + currPath);
            return;
        }

        itemList.clear();

        // Only non-empty directories under /mnt or /storage, and files matching type_exts
        File[] files = fd.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {

                File f = new File(dir + "/" + filename);

                if (f.isDirectory()) {
                    String fpath = f.getAbsolutePath();
                    if ((!fpath.startsWith("/mnt")) && (!fpath.startsWith("/storage"))) return false;

                    String[] files = f.list();

                    // list() gives null for an unreadable directory, so such directories are
                    // dropped along with empty ones.
                    return (files != null && files.length > 0);
                }

                String ext = FileUtil.getLowerCaseExtension(filename);

                // With type_exts ";jpg;png;", "A.PNG" gives ";png;" and is kept, while "a.gif"
                // gives ";gif;" and is dropped.
                return (type_exts == null || type_exts.contains(";" + ext + ";"));
            }
        });

        // hasUsb records whether the real listing already reaches the USB path, so the synthetic
        // USB row below is not added twice.
        boolean hasUsb = false;
        String usbRealPath = StorageUtils2.getRealUsbPath();

        if (files != null) {
            for (File f : files) {
                Map<String, Object> map = new HashMap<>();
                map.put("name", f.getName());
                map.put("path", "" + f.getAbsolutePath());

                if ((usbRealPath != null && !usbRealPath.isEmpty()) && f.getAbsolutePath().startsWith(usbRealPath)) {
                    hasUsb = true;
                }

                if (f.isFile()) {
                    // "total" is the byte count as a String; directories get "0", so readers must
                    // parse it.
                    map.put("total", "" + f.length());
                    if (FileUtil.isImageFile(f.getAbsolutePath())) {
                        Map<?, ?> imageSize = BitmapUtil.getImageSize(f.getAbsolutePath());
                        map.put("width", imageSize.get("width"));
                        map.put("height", imageSize.get("height"));
                    }
                } else {
                    map.put("total", "0");
                }
                itemList.add(map);
            }
        }

        // At "/" only, a "USB" row pointing at the real USB path is added when no listed entry
        // lies under it and the path exists.
        if ((usbRealPath != null && !usbRealPath.isEmpty()) && !hasUsb) {
            File usb = new File(usbRealPath);
            if (usb.exists() && "/".equals(currPath)) {
                Map<String, Object> map = new HashMap<>();
                map.put("name", "USB");
                map.put("path", usbRealPath);
                map.put("total", "0");
                itemList.add(map);
            }
        }

        // If "/" yields nothing (for example listFiles returns null), fixed /mnt and /storage rows
        // still give the user a way down.
        if (itemList.isEmpty() && "/".equals(currPath)) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", "mnt");
            map.put("path", "/mnt");
            map.put("total", "0");
            itemList.add(map);
            map = new HashMap<>();
            map.put("name", "storage");
            map.put("path", "/storage");
            map.put("total", "0");
            itemList.add(map);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonCancel:
                finish();
                break;
            case R.id.buttonGoUp:
                File currf = new File(currPath);

                // Selections refer to rows of the listing about to be replaced, so flags and mList
                // are cleared first. This also happens when already at root.
                for (Map<String, Object> m : mList) m.put("__selected", false);
                mList.clear();

                // rootPath "/" is the upper limit; at "/" or in a missing directory the button
                // does nothing more.
                if (currf.exists() && !currPath.equals(rootPath)) {
                    File fp = currf.getParentFile();

                    if (fp != null) {
                        currPath = fp.getAbsolutePath();
                        refreshItemData();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.buttonRefresh:
                refreshItemData();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.buttonSelect:
                if (mAdapter != null) {
                    // The tag toggles the mode: a first press (tag null) selects every row and
                    // sets the tag to invertselection; the next press clears mList and sets it
                    // back to allselect.
                    if (buttonSelect.getTag() != null && !buttonSelect.getTag().equals(R.string.allselect)) {
                        buttonSelect.setTag(R.string.allselect);
                        for (Map<String, Object> m : mList) m.put("__selected", false);
                        mList.clear();
                        mAdapter.setShowSelect(false);
                        buttonSelect.setText(R.string.allselect);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.setShowSelect(true);

                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            Map<String, Object> m = (Map<String, Object>) mAdapter.getItem(i);
                            if (!mList.contains(m)) mList.add(m);
                        }

                        buttonSelect.setTag(R.string.invertselection);
                        buttonSelect.setText(R.string.invertselection);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                break;
            case R.id.buttonSave:
                // With nothing selected no result is set, so the caller receives the default
                // RESULT_CANCELED.
                if (mList != null && mList.size() > 0) {
                    Intent intent = new Intent();
                    MapListContainer mlc = new MapListContainer();
                    mlc.setList(mList);
                    Bundle b = new Bundle();
                    b.putSerializable("map", mlc);
                    intent.putExtras(b);
                    intent.putExtra("vwidth", vwidth);
                    intent.putExtra("vheight", vheight);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filefinder);

        // Defaults: browsing stops at "/", starts in /mnt, and returns a single file.
        rootPath = "/";
        currPath = "/mnt";
        select_type = "single";
        hint = "";
        Intent intent = getIntent();
        
        if (intent != null) {
            String t_exts = intent.getStringExtra("type_exts");
            // Normalises the list: "jpg;png" becomes ";jpg;png;", and "jpg;png;" becomes
            // ";jpg;png;;", which replaceAll reduces to ";jpg;png;".
            if (t_exts != null) type_exts = ";" + t_exts + ";";
            if (type_exts != null) type_exts = type_exts.replaceAll(";;", ";");

            String c_path = intent.getStringExtra("currPath");
            if (c_path != null) currPath = c_path;

            String sel_type = intent.getStringExtra("select_type");

            if (sel_type != null) {
                select_type = sel_type;
            }

            String hint_msg = intent.getStringExtra("hint");
            if (hint_msg != null) {
                hint = hint_msg;
            }

            String orig_path = intent.getStringExtra("orig_file_path");
            if(orig_path != null) orig_file_path = orig_path;

            writabledir = intent.getBooleanExtra("writabledir", false);
            vwidth = intent.getIntExtra("vwidth", 0);
            vheight = intent.getIntExtra("vheight", 0);
        }

        TextView textviewHint = (TextView) findViewById(R.id.textviewHint);
        // The hint is shown only when non-empty; otherwise the layout's own text stays.
        if (!hint.isEmpty()) {

            textviewHint.setText(hint);
        }

        textviewCurrPath = (TextView) findViewById(R.id.textviewCurrPath);

        findViewById(R.id.buttonCancel).setOnClickListener(this);
        findViewById(R.id.buttonGoUp).setOnClickListener(this);
        findViewById(R.id.buttonRefresh).setOnClickListener(this);

        buttonSave = (Button) findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(this);
        buttonSelect = (Button) findViewById(R.id.buttonSelect);
        buttonSelect.setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.listview);
        itemList = new ArrayList<>();
        // Safe to call before the adapter exists, since it only touches itemList; the adapter then
        // wraps the filled list.
        refreshItemData();
        mAdapter = new VikAdapter(this, itemList, R.layout.listitem_pkg, FileItemViewHolder.class);
        mAdapter.setChkBoxChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The adapter tags each checkbox with its row position, data map and holder. This
                // listener keeps the map's "__selected" flag and mList in step; contains()
                // prevents duplicates.
                final int position = (Integer) buttonView.getTag(R.id.vhk_position);
                final Map<String, Object> item = (Map<String, Object>) buttonView.getTag(R.id.vhk_data);
                final ItemViewHolder holder = (ItemViewHolder)buttonView.getTag(R.id.vhk_holder);

                if (item.containsKey("__selected")) item.remove("__selected");
                item.put("__selected", isChecked);

                if (isChecked) {
                    if (!mList.contains(item)) mList.add(item);
                } else {
                    mList.remove(item);
                }

                AppLog.logForClass(FileSelector.class, "onCreate.onCheckedChanged...isChecked:" + isChecked + ",position:" + position);
            }
        });
        // The choice button returns the tapped row, directories included, with the same extras as
        // a single-file tap. It is shown only in the ";/;" case below.
        mAdapter.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.logForClass(FileSelector.class, "onCreate.mAdapter.OnClickListener...v.position=" + view.getTag(R.id.vhk_position));

                final int position = (Integer) view.getTag(R.id.vhk_position);
                Map<String, Object> map = (Map<String, Object>) mAdapter.getItem(position);

                String file_path = (String) map.get("path");
                Intent intent = new Intent();
                intent.putExtra("name", (String) map.get("name"));
                intent.putExtra("path", file_path);
                intent.putExtra("total", (String) map.get("total"));
                intent.putExtra("orig_file_path", orig_file_path);

                if (FileUtil.isImageFile(file_path)) {
                    intent.putExtra("width", (String) map.get("width"));
                    intent.putExtra("height", (String) map.get("height"));
                }

                intent.putExtra("vwidth", vwidth);
                intent.putExtra("vheight", vheight);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);

                String file_path = (String) map.get("path");

                // A directory tap always navigates, in either mode. A file tap returns at once in
                // single mode. In multi mode it toggles the checkbox, which runs the
                // checked-change listener above to update mList.
                if (new File(file_path).isDirectory()) {
                    currPath = file_path;
                    refreshItemData();
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (select_type.equals("single")) {
                        Intent intent = new Intent();
                        intent.putExtra("name", (String) map.get("name"));
                        intent.putExtra("path", file_path);
                        intent.putExtra("total", (String) map.get("total"));
                        intent.putExtra("orig_file_path", orig_file_path);

                        if (FileUtil.isImageFile(file_path)) {
                            intent.putExtra("width", (String) map.get("width"));
                            intent.putExtra("height", (String) map.get("height"));
                        }

                        intent.putExtra("vwidth", vwidth);
                        intent.putExtra("vheight", vheight);

                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.filecheckBox);
                        if(checkBox != null) {
                            boolean isChecked = checkBox.isChecked();

                            AppLog.logForClass(FileSelector.class, "listview.setOnItemClickListener...isChecked:" + isChecked + ",position:" + position);

                            checkBox.toggle();
                        }
                    }
                }
            }
        });

        // Multi mode shows the save and select buttons and the checkboxes. Otherwise they are
        // hidden, and the per-row choice button appears only when the caller passed "/" as the
        // sole type.
        if (select_type.equals("multi")) {
            if (mAdapter != null) {
                buttonSave.setVisibility(View.VISIBLE);
                buttonSelect.setVisibility(View.VISIBLE);
                mAdapter.setShowCheckBox(true);
            }
        } else {
            if (mAdapter != null) {
                buttonSave.setVisibility(View.GONE);
                buttonSelect.setVisibility(View.GONE);
                mAdapter.setShowCheckBox(false);
                if (";/;".equals(type_exts)) mAdapter.setShowChoiceButton(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves up one directory like go-up, but leaves the selection alone.
        // Returning true consumes the key. At root, or when the directory is missing, default
        // handling runs and the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            File currf = new File(currPath);

            if (currf.exists() && !currPath.equals(rootPath)) {
                File fp = currf.getParentFile();

                if (fp != null) {
                    currPath = fp.getAbsolutePath();
                    refreshItemData();
                    mAdapter.notifyDataSetChanged();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
