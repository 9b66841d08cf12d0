/*
 * Builds a settings dialog from an inflated layout and fills it from stored settings: device id,
 * network state, login state, device name, custom code, server host and license. A network that is
 * attached is probed on a worker thread by ConnectionCheckTask, which posts an updater that
 * rewrites the network-state views later. OK saves the edited fields and then either requests a
 * license or runs a device login, and it reports true to the SetListener. Cancel reports false and
 * closes the dialog. Both buttons are routed through this class's onClick.
 */
package com.telridex.kissdk.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekInfo;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.intf.DeviceLogin;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;
import app.config.AppConfig;

import melvirex.Core.VikSysInfo;
import melvirex.Core.ResultCallback;

public class QuicklySettingDialog extends AlertDialog implements DialogInterface.OnClickListener {
    /**
     * May be null; each call site checks it first. It receives true after OK has saved and false
     * on Cancel.
     */
    private final SetListener mSetListener;
    /**
     * Holds the inflated layout; onClick and the default buttons look up the edit fields here by
     * id, so these ids must exist in the layout.
     */
    View parentView;

    public QuicklySettingDialog(Context context, SetListener listener) {
        super(context);
        mSetListener = listener;

        final Context c = getContext();

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        parentView = inflater.inflate(R.layout.dlg_quickly_setting, null);
        // The layout is inflated without a parent and attached to the dialog only here.
        setView(parentView);

        // Both buttons use this object as listener, so the switch in onClick tells them apart by
        // the which value.
        setButton(AlertDialog.BUTTON_POSITIVE, c.getString(R.string.ok), this);
        setButton(AlertDialog.BUTTON_NEGATIVE, c.getString(R.string.cancel), this);
        setTitle(R.string.quicklysetting);

        TextView textviewDuid = parentView.findViewById(R.id.textViewDuid);
        textviewDuid.setText(VikSysInfo.duid());

        TextView textviewNetState = parentView.findViewById(R.id.textViewNetState);
        Button buttonSettingNet = parentView.findViewById(R.id.buttonSetNet);
        buttonSettingNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openSettings(getContext().getApplicationContext());
            }
        });

        // A reachability ping runs only when a network is attached. Its result reaches the views
        // later through a post from the worker thread. With no network, the red unconnected text
        // and the visible settings button are set at once.
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            // The thread keeps a reference to this dialog and writes to textviewNetState and
            // buttonSettingNet after the dialog may already be shown.
            new Thread(new ConnectionCheckTask(this, textviewNetState, buttonSettingNet)).start();
        } else {
            buttonSettingNet.setVisibility(View.VISIBLE);
            textviewNetState.setText(getContext().getString(R.string.unconnect));
            textviewNetState.setTextColor(getContext().getResources().getColor(R.color.red));
        }

        TextView textviewSvrState = parentView.findViewById(R.id.textViewSvrState);
        if (AppSettings.isLoggedIn()) {
            textviewSvrState.setText(R.string.logined);
            textviewSvrState.setTextColor(getContext().getResources().getColor(R.color.green));
        } else {
            textviewSvrState.setText(R.string.unlogin);
            textviewSvrState.setTextColor(getContext().getResources().getColor(R.color.defstatus));
        }

        EditText edittext = parentView.findViewById(R.id.editTextDname);
        edittext.setText(AppSettings.getDeviceName());

        edittext = parentView.findViewById(R.id.editTextCoid);
        edittext.setText(AppConfig.getCustomCode());

        edittext = parentView.findViewById(R.id.editTextSvrIp);
        edittext.setText(ServerConfig.getServerHost());

        edittext = parentView.findViewById(R.id.editTextLisence);
        DekInfo dekInfo = DekManager.getInstance();
        // When the product is supported, the license field is disabled and filled with a
        // description. onClick then sees isEnabled false and skips the license request, going
        // straight to device login.
        if (dekInfo != null && dekInfo.isSupportedProduct()) {
            edittext.setEnabled(false);
            edittext.setTextSize(SystemUtil.pxToDp(context, 12.0F));
            edittext.setText(dekInfo.describe(context));
        }

        Button button = parentView.findViewById(R.id.buttonSetDefCoid);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edittext = parentView.findViewById(R.id.editTextCoid);
                if (edittext != null) {
                    // Fills the literal "default" as the custom code; the value is saved only when
                    // OK is pressed.
                    edittext.setText("default");
                }
            }
        });

        button = parentView.findViewById(R.id.buttonSetDefIp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edittext = parentView.findViewById(R.id.editTextSvrIp);
                if (edittext != null) {
                    edittext.setText(ServerConfig.getDefaultServer());
                }
            }
        });
    }

    /**
     * Builds the toast text from the login outcome. Result 0 with status V equal to 0 shows
     * success. Result 0 with a missing or non-zero status shows failure, plus " - " and status S
     * when a status exists. Any other result shows failure with the code, e.g. result 5 gives
     * "<fail> - 5".
     */
    private void deviceLogin() {
        DeviceLogin.Login(false, false, new melvirex.Http.Intf.ResultCallback() {
            @Override
            public void onResult(int result, Object detail, Object arg) {
                String msg;
                if(result == 0) {
                    DeviceLogin devLogin = (DeviceLogin)detail;
                    if(devLogin!=null && devLogin.getStatus()!=null && devLogin.getStatus().getV() == 0) {
                        msg = getContext().getString(R.string.loginok);
                    } else {
                        msg = getContext().getString(R.string.loginfail) + (devLogin!=null&&devLogin.getStatus()!=null?" - " + devLogin.getStatus().getS():"");
                    }
                } else {
                    msg = getContext().getString(R.string.loginfail) + " - " + result;
                }
                ToastUtils.showToastMessage(msg);
            }

            @Override
            public void onProgress(int progress, int total, Object arg) {

            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                EditText edittext = parentView.findViewById(R.id.editTextDname);
                // Each field is trimmed before saving, so surrounding spaces are never stored.
                AppSettings.setDeviceName(edittext.getText().toString().trim());
                edittext = parentView.findViewById(R.id.editTextCoid);
                AppConfig.setCustomCode(edittext.getText().toString().trim());
                edittext = parentView.findViewById(R.id.editTextSvrIp);
                // Full-width colons are turned into ASCII ones before storing, e.g. "host：8080"
                // becomes "host:8080".
                AppSettings.writeSetting("ServerAddress", "", edittext.getText().toString().trim().replaceAll("：", ":"));
                // The save toast appears before any license request or login starts, so it
                // reflects only the local save.
                ToastUtils.showToastMessage(getContext().getString(R.string.saveok));
                edittext = parentView.findViewById(R.id.editTextLisence);
                // The license path runs only for an enabled, non-blank field. A length of 15 or 16
                // requests a license. Any other length, e.g. 14, shows the format hint and falls
                // back to device login.
                if(edittext.isEnabled() && !edittext.getText().toString().trim().isEmpty()) {
                    String lic = edittext.getText().toString().trim();
                    if(lic.isEmpty() || (lic.length()!=16 && lic.length()!=15)) {
                        ToastUtils.showToast(getContext(), getContext().getString(R.string.auth_formaterrorhint));
                        deviceLogin();
                    } else {
                        DekManager.requestLicense(getContext(), lic, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                // The result object is ignored; only isLicenseActive is called
                                // once the request reports back.
                                DekManager.isLicenseActive();
                            }
                        });
                    }
                } else {
                    deviceLogin();
                }
                // Reported as true no matter how the license or login step turns out.
                if(mSetListener!=null)mSetListener.onSet(true);
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                if(mSetListener!=null)mSetListener.onSet(false);
                // The listener is told before the dialog is cancelled.
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Callback for the dialog outcome: true for OK, false for Cancel.
     */
    public interface SetListener {
        void onSet(boolean ok);
    }
}
