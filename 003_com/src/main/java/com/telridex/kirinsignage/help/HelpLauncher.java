/*
 * Opens the help screen after checking whether a help PDF exists for the device language, either
 * as a file in the help folder or as an asset under help.
 */
package com.telridex.kirinsignage.help;

import android.content.Context;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.R;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;

public class HelpLauncher {
    public static boolean isHelpAvailable(Context context,String lang){
        String path = AppSettings.getHelpPath()+lang+".pdf";
        if(new File(path).exists()){
            return true;
        }
        return FileUtil.assetExists(context,"help",lang+".pdf");
    }

    public static void  showHelp(Context context){
        String lang=context.getResources().getConfiguration().locale.getLanguage();
        if("zh".equals(lang)){
            lang="zh-CN";
        }
        // A missing PDF blocks the launch only when the DontShowOtherLangHelp setting is 1;
        // otherwise HelpActivity opens and picks its own fallback language.
        if(!isHelpAvailable(context,lang)){
            if("1".equals(com.telridex.kissdk.AppSettings.readSetting("DontShowOtherLangHelp","",""))){
                ToastUtils.showToastMessage(context.getString(R.string.nohelpforsyslang));
                return;
            }
        }
        AppUtils.startActivity(context, HelpActivity.class);
    }
}
