/*
 * Switches test mode by command: MTB plays the MTB-marked program in partition A and sets GPIO pin
 * 1 low and pin 2 high, while MTA skips A to its next item and reverses both pins.
 */
package com.telridex.kirinsignage.mtmode;

import com.telridex.kirinsignage.helper.GpioControl;
import com.telridex.kirinsignage.helper.PlayControl;

public class MtModeSwitch {
    /**
     * 测试模式切换：MTB进入测试模式，MTA退出测试模式。
     */

    public static void switchMode(String cmd) {
        // Any other command, null included, changes nothing.
        if("MTB".equals(cmd)) {
            PlayControl.playMark("MTB","A");
            GpioControl.writePin("1", 0x00); //引脚1低电平
            GpioControl.writePin("2", 0x01); //引脚2高电平
        }else if("MTA".equals(cmd)) {
            PlayControl.playNextImmediate("A");
            GpioControl.writePin("1", 0x01); //引脚1高电平
            GpioControl.writePin("2", 0x00); //引脚2低电平
        }
    }

}
