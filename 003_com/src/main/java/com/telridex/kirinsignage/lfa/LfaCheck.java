/*
 * Reacts to an active LFA signal: notifyLfaState picks the next program in partition A from the
 * current item's mark, and sendLfaCheck sends a check broadcast once per active period, tracked by
 * a static flag.
 */
package com.telridex.kirinsignage.lfa;

import android.content.Intent;

import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kissdk.helper.BroadcastHelper;

public class LfaCheck {

    /**
     * Set by the first broadcast of an active period and cleared by any inactive call, so repeated
     * active calls after the first send nothing.
     */
    private static boolean sent=false;
    public static void notifyLfaState(boolean active,ContentInfo currentProgramItem){
        //按当前内容的分类标识依次切换：LFA1 -> LFA2 -> A分区下一个内容
        if(!active){
            return;//下垫板激活后才干活
        }
        if(currentProgramItem==null){
            //没有当前播放内容时，播放LFA1
            PlayControl.playMark("LFA1","A");
            return;
        }
        String mark=currentProgramItem.getMark();//提取当前播放内容的分类标识
        if("LFA1".equalsIgnoreCase(mark)){
            PlayControl.playMark("LFA2","A");//取A分区，分类标识为LFA2的节目播放
            return;
        }else if("LFA2".equalsIgnoreCase(mark)){
            PlayControl.playNextImmediate("A");//控制A分区立即跳到下一个内容播放
            return;
        }else{
            PlayControl.playMark("LFA1","A");//取A分区，分类标识为LFA1的节目播放
            return;
        }
    }
    public static void sendLfaCheck(boolean active){
        if(!active){
            sent=false;
            return;
        }
        if(sent)return;//激活期间只发送一次
        sent=true;

        Intent intent = new Intent("com.telridex.kirinsignage.ACT_LFA_CHECK");
        // The extra is always true here, because inactive calls return before this point.
        intent.putExtra("down", active);
        BroadcastHelper.sendPackageBroadcast(intent);
    }
}
