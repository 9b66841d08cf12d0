/*
 * Settings page for the server connection. onCreateView inflates the layout, initview looks up the
 * EditTexts and the checkbox and wires the buttons, and setDefault fills those views from
 * AppSettings, AppConfig and ServerConfig. The order matters: setDefault skips every view that
 * initview left null. saveValue writes the edited fields back through the same stores. The buttons
 * only change field text; nothing reaches storage until saveValue runs.
 */
package com.telridex.kirinsignage.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telridex.kirinsignage.NetStatusActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.intf.ServerConfig;

import app.config.AppConfig;

public class ConnectFragmrnt extends BaseFragment implements View.OnClickListener {
    public static final String tag = ConnectFragmrnt.class.getSimpleName();

    LayoutInflater mInflater;
    EditText editTextIntfAddr;
    EditText editTextLocName;
    EditText editTextCoid;
    EditText editTextUserName;
    EditText editTextPasswd;
    EditText editTextDldServer;//附件下载地址
    CheckBox checkBoxShowNetStateButton;

    /**
     * The getters below return null until onCreateView has run initview.
     */
    public EditText getEditTextCoid() {
        return editTextCoid;
    }

    public EditText getEditTextDldServer() {
        return editTextDldServer;
    }

    public EditText getEditTextIntfAddr() {
        return editTextIntfAddr;
    }

    public EditText getEditTextLocName() {
        return editTextLocName;
    }

    public EditText getEditTextPasswd() {
        return editTextPasswd;
    }

    public EditText getEditTextUserName() {
        return editTextUserName;
    }

    @Override
    public void initview(View v) {
        editTextIntfAddr = (EditText) v.findViewById(R.id.editTextIntfAddr);
        editTextLocName = (EditText) v.findViewById(R.id.editTextLocName);
        editTextCoid = (EditText) v.findViewById(R.id.editTextCoid);
        editTextUserName = (EditText) v.findViewById(R.id.editTextUserName);
        editTextPasswd = (EditText) v.findViewById(R.id.editTextPasswd);
        editTextDldServer = (EditText) v.findViewById(R.id.editTextDldServer);

        v.findViewById(R.id.buttonSetDefIp).setOnClickListener(this);
        v.findViewById(R.id.buttonSetDefCoid).setOnClickListener(this);
        v.findViewById(R.id.buttonchecknet).setOnClickListener(this);
        checkBoxShowNetStateButton = (CheckBox) v.findViewById(R.id.checkBoxShowNetStateButton);
        UpdateUIByStartMode(v);

        // When DekManager matches type "aln", the whole server-address row is hidden, but the
        // field is still filled and saved.
        if (DekManager.matchesAnyType(new String[]{"aln"})) {
            View view = v.findViewById(R.id.lineServerIp);
            if (view!=null)
                view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDefault() {
        // The checkbox is checked only when the stored value is exactly "1"; an empty or missing
        // value leaves it unchecked.
        String str_show_net_state = AppSettings.getSettingValue("ShowNetState", "");
        if (editTextIntfAddr != null) {
            String ipaddr = ServerConfig.getServerHost();
            editTextIntfAddr.setText(ipaddr);
        }
        if (editTextCoid != null) {
            editTextCoid.setText(AppConfig.getCustomCode());
        }

        if (editTextLocName != null) {
            String lname = AppSettings.getDeviceName();
            AppLog.logForClass(ConnectFragmrnt.class, "SettingActivity.onCreate...lname=" + lname);
            // An empty stored device name leaves whatever text the layout already holds in the
            // field.
            if ((lname != null) && !lname.equals("")) {
                AppLog.logForClass(ConnectFragmrnt.class, "SettingActivity.onCreate...lname not null");
                editTextLocName.setText(lname);
            } else {
                AppLog.logForClass(ConnectFragmrnt.class, "SettingActivity.onCreate...lname is null");
            }
        }
        if (editTextDldServer != null) {
            editTextDldServer.setText(AppSettings.getSettingValue("LocalFileServer", ""));
        }
        if (editTextUserName != null) {
            editTextUserName.setText(AppConfig.getUser());
        }
        if (editTextPasswd != null) {
            editTextPasswd.setText(AppConfig.getPassword());
        }
        if (checkBoxShowNetStateButton != null) {
            checkBoxShowNetStateButton.setChecked("1".equals(str_show_net_state));
            checkBoxShowNetStateButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                }
            });
        }
    }

    @Override
    public void saveValue() {
        if ((editTextIntfAddr != null)) {
            // A blank address is not written, so the previously stored ServerAddress stays in
            // place.
            if (editTextIntfAddr.getText().toString().trim().length() > 0) {
                String ipaddr = editTextIntfAddr.getText().toString().trim().replaceAll("\uff1a", ":");
                AppSettings.writeSetting("ServerAddress", "", ipaddr);
            }
        }

        if (editTextCoid != null) {
            // Unlike the address, the code and the remaining fields are written even when they
            // trim to an empty string.
            AppConfig.setCustomCode(editTextCoid.getText().toString().trim());
        }

        if (editTextLocName != null) {
            AppSettings.setDeviceName(editTextLocName.getText().toString().trim());
        }
        if (editTextUserName != null) {
            AppConfig.setUser(editTextUserName.getText().toString().trim());
        }
        if (editTextPasswd != null) {
            AppConfig.setPassword(editTextPasswd.getText().toString().trim());
        }
        if (editTextDldServer != null) {
            AppSettings.writeSetting("LocalFileServer", "", editTextDldServer.getText().toString().trim());
        }
        if (checkBoxShowNetStateButton != null) {
            // Stores "1" or "0", the same values setDefault reads back to set the checkbox.
            AppSettings.writeSetting("ShowNetState", "", checkBoxShowNetStateButton.isChecked() ? "1" : "0");
        }
    }

    private void UpdateUIByStartMode(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logMessage(tag, "ManInfFragmrnt...onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;

        // initview must run before setDefault, because setDefault writes only to views that
        // initview found.
        View view = inflater.inflate(R.layout.fragment_settings_connect, container, false);//加载布局
        initview(view);

        setDefault();

        AppLog.logMessage(tag, "ManInfFragmrnt...onCreateView");
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Fills the field with the default server; it is stored only when saveValue later
            // runs.
            case R.id.buttonSetDefIp:
                if (editTextIntfAddr != null) {
                    String ipaddr = ServerConfig.getDefaultServer();
                    editTextIntfAddr.setText(ipaddr);
                }
                break;
            case R.id.buttonSetDefCoid:
                if (editTextCoid != null) {
                    editTextCoid.setText("default");
                }
                break;
            case R.id.buttonchecknet:
            {
                // Opens the network status screen from the fragment's host activity.
                Intent intent = new Intent(getActivity(), NetStatusActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }
}
