/*
 * At startup, when the EinkUsbEnable setting reads "1", this starts an EinkManager held in a
 * static field, plus a background thread. The thread shows the logo image if present, then device
 * info, then keeps mirroring the screen: whenever the manager reports not ready, it captures the
 * screen to a temp file and queues that file. The thread never ends.
 */
package com.telridex.kirinsignage.einkusb;

import com.telridex.kirinsignage.eink.rallabex.EinkManager;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;

public class EinkBootLogo {

    private static EinkManager einkManager = null;

    public static void showUsbLogo(){
        // The setting defaults to "0", so mirroring runs only when it is set to exactly "1".
        boolean bCanUsb = "1".equals(AppSettings.readSetting("EinkUsbEnable","","0"));
        if(bCanUsb){
            String logoPath = AppSettings.getBaseDir() + "EinkLogo.jpg";
            einkManager = new EinkManager(AppSettings.getContext());
            einkManager.start();
            //直接进行usb投屏
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemUtil.sleepQuietly(1000);
                    String einkShotFile = AppSettings.getTempDir() + "/einkshot.jpg";
                    if(new File(logoPath).exists()){
                        einkManager.drawLogo(logoPath,3000);
                    }
                    einkManager.drawDevInfo(3000);
                    // Polls every 100 ms. The old shot is deleted before each capture, so the
                    // callback's existence check reflects only the new capture.
                    while (true){
                        if(!einkManager.isReady()){
                            if(new File(einkShotFile).exists()){
                                new File(einkShotFile).delete();
                            }
                            ScreenCapture.captureAuto(einkShotFile, new BitmapCallback() {
                                @Override
                                public void onResult(Object result) {
                                    if(new File(einkShotFile).exists()){
                                        einkManager.addImageFile(einkShotFile,0,0,0);
                                    }
                                }
                            });
                        }
                        SystemUtil.sleepQuietly(100);
                    }
                }
            }).start();
        }
    }
}
