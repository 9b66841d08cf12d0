/*
 * Maps numeric remote commands to device actions: backlight, system commands, playback control and
 * content playback. doCommand picks a branch by command code, parses its text data with
 * SystemUtil.parseIntOr defaulting to -1, and delegates to runSystemCommand, runFunctionCommand or
 * PlayControl. The result tells whether an action was started, and every doCommand call is logged
 * with its result.
 */
package com.telridex.kirinsignage.helper;

import com.telridex.kirinsignage.protocol.model.PlaybackControl;
import com.telridex.kirinsignage.protocol.model.SystemCommand;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.BacklightHelper;
import com.telridex.kissdk.helper.VolumeHelper;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;

public class CommandHelper {
    /** Plays a content (WS server type 80) unless the licence restricts remote play. */
    public static boolean executeIfAllowed(int ctid, String md5){
        // Short-circuit: when restricted, playContent is not called at all and false is returned.
        return DekManager.isNotRestricted() && PlayControl.playContent(ctid, md5);
    }

    public static boolean doCommand(int cmd, String data){
        boolean ret=false;
        // Data 80 sets the backlight to 80; data that does not parse gives -1 and leaves ret
        // false.
        if(cmd==16){
            int value=SystemUtil.parseIntOr(data,-1);
            if(value>=0){
                BacklightHelper.setBacklight(String.valueOf(value));
                ret=true;
            }
        }else if(cmd==22){
            // Data 3,50 yields action 3 with argument 50; a bare 3 passes a null argument.
            String[] args=data.split(",");
            if(args.length>0){
                int action=SystemUtil.parseIntOr(args[0],-1);
                // Action numbers below 1 are ignored and leave ret false.
                if(action>0){
                    ret=runSystemCommand(action,args.length>1?args[1]:null);
                }
            }
        }else if(cmd==24){
            int action=SystemUtil.parseIntOr(data,-1);
            if(action>0){
                ret=runFunctionCommand(action);
            }
        }else if(cmd==32){
            if(data!=null && !data.isEmpty()){
                // Data 5,abc plays content 5 with the second field abc; fewer than two fields or a
                // negative index does nothing.
                String[] args=data.split("[,]");
                if(args.length>=2){
                    int index=SystemUtil.parseIntOr(args[0],-1);
                    if(index>=0){
                        ret=PlayControl.playContent(index,args[1]);
                    }
                }
            }
        }else if(cmd==34){
            if(data!=null && !data.isEmpty()){
                // The mark name is passed as given, with the fixed second argument A.
                ret=PlayControl.playMark(data,"A");
            }
        }
        AppLog.logForClass(CommandHelper.class,"doCommand...cmd="+cmd+",data="+data+",ret="+ret);
        return ret;
    }

    /** Playback control of protocol.model.PlaybackControl. */
    public static boolean runFunctionCommand(int action){
        // Unknown actions return false without touching playback; each known one passes null to
        // PlayControl.
        switch(action){
            case PlaybackControl.RESUME:
                PlayControl.restorePlay(null);
                break;
            case PlaybackControl.PAUSE:
                PlayControl.stopPlay(null);
                break;
            case PlaybackControl.BACK:
                PlayControl.playBackContent(null);
                break;
            case PlaybackControl.NEXT:
                PlayControl.playNextImmediate(null);
                break;
            case PlaybackControl.PREV:
                PlayControl.playPrev(null);
                break;
            default:
                return false;
        }
        return true;
    }

    /** System commands of protocol.model.SystemCommand. */
    public static boolean runSystemCommand(int action, String data){
        switch(action){
            case SystemCommand.REBOOTSYS:
                // Reboot and shutdown are both requested with a 2000 ms delay argument.
                SysControlUtils.rebootDelayed(AppSettings.getContext(),2000L);
                break;
            case SystemCommand.SHUTDOWN:
                SysControlUtils.shutdownDelayed(AppSettings.getContext(),2000L);
                break;
            case SystemCommand.RESTARTAPP:
                SysControlUtils.restartActivity(2);
                break;
            case SystemCommand.SET_VOLUME:
                // Volume and backlight values are passed on as text without parsing; a null
                // argument from doCommand reaches these helpers unchanged.
                VolumeHelper.setSystemVolume(data,true);
                break;
            case SystemCommand.SET_BLIGHT:
                BacklightHelper.setBacklight(data);
                break;
            default:
                return false;
        }
        return true;
    }
}
