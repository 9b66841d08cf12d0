/*
 * Gives static access to one shared DekInfo and to license actions built on it. getInstance
 * creates the instance lazily and reloads it whenever it is incomplete, so every query retries the
 * stored DEK until a complete one is found; reset() forces a fresh load. New DEKs reach settings
 * from files in a directory or from the server in requestLicense. Neither path reloads a complete
 * cached instance, so reset() is needed for new values to show. The allowed flag is cached and
 * changes only when updateOemFlag runs.
 */
package com.telridex.kissdk.auth;

import android.content.Context;
import android.os.Looper;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.DialogHelper;
import com.telridex.kissdk.intf.DeviceAuth;
import com.telridex.kissdk.intf.DeviceLogin;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;

import melvirex.Core.ResultCallback;
import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;

public class DekManager {
    /**
     * Starts true and is recomputed only by updateOemFlag, while isAllowed just returns it.
     */
    private static boolean allowed=true;
    public static void reset()
    {
        instance=new DekInfo();
    }
    public static void importFromDirectory(Context ctx, String dir)
    {
        if(ctx==null) return;
        // The DEK file is named after the device id. A new one is saved only when it has 96 or 128
        // characters and differs, ignoring case, from the stored value, and saving it skips the
        // serial-number file.
        String dekfile = dir + "/" + VikSysInfo.duid() + ".dek";
        if (new File(dekfile).exists()) {
            String dek = VikUtilis.readFileToString(dekfile);
            if (dek != null && !dek.isEmpty() && (dek.length() == 96||dek.length()==128) && !dek.equalsIgnoreCase(AppSettings.loadDek())) {
                AppSettings.saveDek(dek);
                ToastUtils.showToast(ctx,"Update DEK file from U disk OK!");
                return;
            }
        }
        String snfile = dir + "/viksn.txt";
        if (new File(snfile).exists()) {
            String sn = VikUtilis.readFileToString(snfile);
            // A serial of 15 or 16 characters starts a server request with no callback.
            if(sn!=null&&!sn.isEmpty()&& (sn.length() == 15 || sn.length() == 16))
                requestLicense(ctx, sn, null);
        }

    }

    public static boolean isNotRestricted()
    {
        // Only an active license of type aln or smp restricts, so with no active license this
        // returns true.
        return !matchesAnyType(new String[]{"aln","smp"});
    }

    public static void updateOemFlag(Context context)
    {
        // Access is refused when the active license is aln, or when no license is active and the
        // OEM metadata reads AST in any case.
        if(isAlnOnly()||(!isActiveOem()&&"AST".equalsIgnoreCase(AppSettings.getMetaData(context,"Melvirex_OEM",""))))
            allowed=false;
        else
            allowed = true;
    }

    public static boolean  isLicenseActive()
    {
        DekInfo dinfo=getInstance();
        if(dinfo==null) return false;
        return dinfo.isActive();
    }

    public static boolean matchesAnyType(String... typelist)
    {
        DekInfo dinfo=getInstance();
        if(dinfo==null||!dinfo.isActive()) return false;
        return dinfo.matchesType(typelist);
    }

    public static String getHintMessage(Context context)
    {
        DekInfo dinfo=getInstance();
        String msg="";
        // A missing, incomplete or unsupported license gives the hint with only the device id.
        if(dinfo==null||dinfo.isIncomplete()||!dinfo.isSupportedProduct())
            msg= context.getString(R.string.dekhint, VikSysInfo.duid(),"");
        else if(!dinfo.isActive())
        {
            if(dinfo.isSupportedProduct()&&!dinfo.isNotExpired())
                msg= context.getString(R.string.dekhint, VikSysInfo.duid(),"\n"+dinfo.describe(context)+" - "+ context.getString(R.string.authexpired));
            else
                msg= context.getString(R.string.dekhint, VikSysInfo.duid(),"\n"+dinfo.describe(context));
        }
        else {
            String oem= AppSettings.getMetaData(context,"Melvirex_OEM","");
            // An active license yields a message only for the T-CMS or Yeay OEM when its type is
            // not pro, and otherwise the result stays empty.
            if(("T-CMS".equalsIgnoreCase(oem)||"Yeay".equalsIgnoreCase(oem))&&!dinfo.matchesType(new String[]{"pro"}))
            {
                msg= context.getString(R.string.dekhint, VikSysInfo.duid(),"\nOEM ERRPR:"+dinfo.describe(context)+" - "+ context.getString(R.string.belimitedbydektype));
            }
        }
        // The toast is suppressed for the AST OEM, but the message is still returned.
        if(!msg.isEmpty()&&!"AST".equalsIgnoreCase(AppSettings.getMetaData(context,"Melvirex_OEM","")))
               ToastUtils.showToast(context,msg);
        return msg;
    }

    public static DekInfo getInstance()
    {
        if(instance==null) instance=new DekInfo();
        // Reloading on every call while incomplete means a DEK saved later is picked up by the
        // next query without reset().
        if(instance.isIncomplete())
            instance.load();
        return instance;
    }
    public static String getDescription()
    {
        DekInfo dinfo=getInstance();
        if(dinfo==null) return "";
        return dinfo.describe(AppSettings.getContext());
    }

    static DekInfo instance=null;

    public static String getInfo() {
        DekInfo dinfo=getInstance();
        if(dinfo==null) return "";
        return dinfo.serialize();
    }

    public static String getAuthType() {
        DekInfo dinfo=getInstance();
        if(dinfo==null) return "";
        return dinfo.getAuthType();
    }

    public static  boolean isAllowed()
    {
        return allowed;
    }

    public static boolean isDekMissing()
    {
        // Checks only that a raw value is stored, so a DEK that fails to parse still counts as
        // present.
        String dek =AppSettings.loadDek();
        return (dek == null || dek.isEmpty());
    }

    public static boolean isAlnOnly()
    {
        return matchesAnyType(new String[]{"aln"});
    }

    public static boolean isActiveOem()
    {
        return isLicenseActive() ;
    }

    public static void requestLicense(Context context, String usn, final ResultCallback callback)
    {
        ToastUtils.showToast(context, context.getString(R.string.auth_checking)+ usn);
        if(Looper.myLooper()==null) Looper.prepare();
        DeviceAuth.request(usn, new melvirex.Http.Intf.ResultCallback() {
            @Override
            public void onResult(int idresult, Object result, Object param) {
                DeviceAuth aobj=(DeviceAuth) result;
                // A missing result or status only shows a toast, while a nonzero status shows the
                // server's message in a dialog.
                if(aobj==null||aobj.getStatus()==null)
                    ToastUtils.showToast(context, context.getString(R.string.auth_ckeckfail));
                else if(aobj.getStatus().getV()!=0) {
                    String dtitle=context.getString(R.string.auth_ckeckfail);
                    String dmsg= aobj.getStatus().getS();
                    DialogHelper.showConfirmDialog(context,dtitle,dmsg,null);
                }
                else {// status==OK,begin get dek info
                    String jsobj = aobj.toString();
                    AppLog.logForClass(DekManager.class, "requestLisence...aobj="+jsobj);
                    String dek=aobj.getDek();
                    if(dek==null||dek.isEmpty())
                        ToastUtils.showToast(context, context.getString(R.string.auth_ckeckfailnotdek));
                    else{
                        // On success the DEK is saved and a login is started before the summary
                        // dialog. The caller's callback, if any, receives the DEK and is never
                        // called on failure.
                        AppSettings.saveDek(dek);
                        DeviceLogin.Login(false,true,null);
                        int dekcount=aobj.getCount();
                        int dekauthed=aobj.getAuthed();
                        String dektype=DekInfo.typeLabel(context,aobj.getType());
                        String dekplat= aobj.getPlatName();
                        String dekexp=aobj.getExpdate();
                        String dmsg=context.getString(R.string.auth_checkokhint,dektype,dekplat,dekcount,dekauthed,dekexp);
                        DialogHelper.showConfirmDialog(context,context.getString(R.string.auth_checkok),dmsg,null);
                        if(callback!=null)  callback.onResult(dek);
                    }
                }
                }

            @Override
            public void onProgress(int i, int count, Object o) {

            }
        });
    }
}
