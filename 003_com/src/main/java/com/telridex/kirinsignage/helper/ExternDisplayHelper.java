/*
 * Shows an ExternPresentation on a second display and forwards play, pause and resume calls to it.
 * The display and presentation live in static fields shared by all methods: openPresentation
 * creates and shows the presentation, and playOnExtern opens it on demand before playing. Nothing
 * is shown unless a second display exists, ContentManager.hasBmonitor() is true and the DekManager
 * type check passes.
 */
package com.telridex.kirinsignage.helper;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.telridex.kirinsignage.ExternPresentation;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.utils.ToastUtils;

public class ExternDisplayHelper {
    private static Display display=null;
    private static ExternPresentation presentation=null;

    /**
     * Dismisses without clearing the field, so a later openPresentation shows the same
     * presentation object again.
     */
    public static void dismissPresentation(){
        if(presentation!=null) {
            presentation.dismiss();
        }
    }

    /**
     * Takes the entry at index 1 of DisplayManager.getDisplays() as the extern display; with a
     * single display or a null context it returns null.
     */
    public static Display findExternDisplay(Context con){
        DisplayManager mDisplayManager=null;
        Display [] displays;

        if(con==null) return null;
        Display mDisplay =null;
        mDisplayManager = (DisplayManager)con.getSystemService(Context.DISPLAY_SERVICE);
        displays=mDisplayManager.getDisplays();
        if(displays.length > 1) {
            mDisplay = displays[1];
            AppLog.logForClass(ExternDisplayHelper.class, "Get extern display OK.");
        }

        return mDisplay;
    }
    /**
     * False when no presentation has been created.
     */
    public static boolean isPresentationShowing(){
        if(presentation!=null) return presentation.isShowing();
        else return false;
    }
    public static ExternPresentation openPresentation(Context con)
    {
        // Once found, the display is kept for later calls and looked up again only while still
        // null; a failed show clears it.
        if(display==null) display=ExternDisplayHelper.findExternDisplay(con);//get display
        AppLog.logForClass(ExternDisplayHelper.class,"openIf...externDisplay="+display);
        if(display==null) return null;
        if(!ContentManager.hasBmonitor()) return null;
        if(!DekManager.isDekMissing()&&!DekManager.matchesAnyType(new String[]{"tst","pro","std","us1"})){
            ToastUtils.showToastMessage("DUAL SCREEN:"+con.getString(R.string.belimitedbydektype));
            return null;
        }

        // The window type is set only here, when the presentation is first built; a reused
        // presentation keeps what it was given then.
        if(presentation==null)
        {
            presentation=new ExternPresentation(con,display);
            // From R on, a Presentation's window context fixes its type (TYPE_PRESENTATION) at
            // creation; another type makes show() throw "Window type mismatch".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                presentation.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                presentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        AppLog.logForClass(ExternDisplayHelper.class,"openIf...call myPresentation.show()");
        try {
            presentation.show();
        }catch (WindowManager.BadTokenException e)
        {
            AppLog.printException(e);
            ToastUtils.showToastMessage("ERROR:"+e.getLocalizedMessage());
            // Cleared so the next call finds the display again and builds a new presentation; this
            // call returns null.
            presentation=null;
            display=null;
        }catch (WindowManager.InvalidDisplayException e)
        {
            // Handled the same as BadTokenException: logged, shown as a toast, and both fields
            // cleared so this call returns null.
            AppLog.printException(e);
            ToastUtils.showToastMessage("ERROR:"+e.getLocalizedMessage());
            presentation=null;
            display=null;
        }

        return presentation;
    }
    public static void pausePresentation(){
        if(presentation!=null) presentation.pauseMainLoopPlay();
    }
    /**
     * Opens only when nothing is showing, then tests the field rather than openPresentation's
     * return value, so a dismissed presentation left from earlier is still played on when
     * reopening returns null before show. Returns playCtid's result, or false when no presentation
     * exists.
     */
    public static boolean playOnExtern(int temp,String area){
        if(!isPresentationShowing()){
            openPresentation(AppSettings.getContext());
        }
        if(presentation==null) return false;

        return presentation.playCtid(temp,area);
    }
    public static void resumePresentation(){
        if(presentation!=null) presentation.resumeMainLoopPlay();
    }

}
