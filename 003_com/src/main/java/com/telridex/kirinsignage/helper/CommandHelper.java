package com.telridex.kirinsignage.helper;

import com.telridex.kirinsignage.content.ContentCommandHelper;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.ApkInstaller;
import com.telridex.kissdk.helper.BrightnessHelper;
import com.telridex.kissdk.helper.FirmwareUpdater;
import com.telridex.kissdk.utils.NumberUtil;
import com.telridex.kissdk.utils.SystemUtil;

public class CommandHelper {
    public static boolean doContentCommand(int cmd, String data){
        if(cmd>=0 && ContentCommandHelper.isSupported(cmd,data)){
            return ContentCommandHelper.execute(cmd,data);
        }
        return false;
    }

    public static boolean doCmd(int cmd, String data){
        boolean ret=false;
        if(cmd==16){
            int value=NumberUtil.parseInt(data,-1);
            if(value>=0){
                BrightnessHelper.setBrightness(value,0L);
                ret=true;
            }
        }else if(cmd==22){
            String[] args=data.split(",");
            if(args.length>0){
                int action=NumberUtil.parseInt(args[0],-1);
                if(action>0){
                    ret=doSystemCommand(action,args.length>1?args[1]:null);
                }
            }
        }else if(cmd==24){
            int action=NumberUtil.parseInt(data,-1);
            if(action>0){
                ret=doPlayCommand(action);
            }
        }else if(cmd==32){
            if(data!=null && !data.isEmpty()){
                String[] args=data.split("[,]");
                if(args.length>=2){
                    int index=NumberUtil.parseInt(args[0],-1);
                    if(index>=0){
                        ret=PlaybackHelper.playAt(index,args[1]);
                    }
                }
            }
        }else if(cmd==34){
            if(data!=null && !data.isEmpty()){
                ret=PlaybackHelper.playByName(data,"A");
            }
        }
        AppLog.logForClass(CommandHelper.class,"doCmd...cmd="+cmd+",data="+data+",ret="+ret);
        return ret;
    }

    public static boolean doPlayCommand(int action){
        switch(action){
            case 1:
                PlaybackHelper.play(null);
                break;
            case 2:
                PlaybackHelper.pause(null);
                break;
            case 3:
                PlaybackHelper.stop(null);
                break;
            case 4:
                PlaybackHelper.previous(null);
                break;
            case 5:
                PlaybackHelper.next(null);
                break;
            default:
                return false;
        }
        return true;
    }

    public static boolean doSystemCommand(int action, String data){
        switch(action){
            case 1:
                SystemUtil.reboot(AppSettings.getContext(),2000L);
                break;
            case 2:
                SystemUtil.shutdown(AppSettings.getContext(),2000L);
                break;
            case 3:
                SystemUtil.restartApp(2000);
                break;
            case 4:
                AppSettings.setApkUpdating(true);
                ApkInstaller.install(data,true);
                break;
            case 5:
                AppSettings.setFirmwareUpdating(true);
                FirmwareUpdater.update(data);
                break;
            default:
                return false;
        }
        return true;
    }
}
