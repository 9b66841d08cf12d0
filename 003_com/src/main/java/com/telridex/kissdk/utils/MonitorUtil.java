/*
 * Records a display's pixel width, height and density, plus a depth fixed at 32, when the object
 * is built, and exposes them through getters and setters. The context-based and display-based
 * constructors both read a display's real metrics. They then try to replace the height by calling
 * a display method looked up by name through reflection on API 13 and later, and keep the metrics
 * height when that lookup gives nothing. A null context, or a null display, makes construction
 * return early with every field left at 0.
 */
package com.telridex.kissdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;

public class MonitorUtil {
    private float density;
    private int Width;
    private int Height;
    private int Depth;
    public int getDepth() {
        return Depth;
    }

    public int getHeight() {
        return Height;
    }

    public int getWidth() {
        return Width;
    }

    public float getDensity() {
        return density;
    }
    public void setDensity(float density) {
        this.density = density;
    }
    public void setDepth(int depth) {
        Depth = depth;
    }
    public void setHeight(int height) {
        Height = height;
    }
    public void setWidth(int width) {
        Width = width;
    }
    /**
     * Uses the shared context from AppSettings, and the fields stay 0 if that context is null.
     */
    public MonitorUtil(){
        Init(AppSettings.getContext());
    }

    public MonitorUtil(Context context) {
        Init(context);
    }
    public MonitorUtil(Display display){
        // AppSettings' context is used only as a guard here, and the metrics come from the given
        // display.
        if(AppSettings.getContext()==null||display==null) {
            return;
        }
        DisplayMetrics dm=new DisplayMetrics();
        display.getRealMetrics(dm);
        int w=dm.widthPixels;
        int h=dm.heightPixels;
        AppLog.logForClass(MonitorUtil.class,"display.dm.width="+w+",display.dm.height="+h);

        int width = dm.widthPixels;
        // null means the reflective lookup failed or was not attempted
        Integer height=null;
        // API 13 tries getRealHeight and later levels try getRawHeight. Any failure leaves height
        // null.
        if (Build.VERSION.SDK_INT == 13) {
            try{
                Method mt = display.getClass().getMethod("getRealHeight");
                height = (Integer) mt.invoke(display);
            } catch (Exception ex) {
                AppLog.printException(ex);

            }
        } else if (Build.VERSION.SDK_INT > 13) {
            try{
                Method  mt = display.getClass().getMethod("getRawHeight");
                height = (Integer) mt.invoke(display);
            }catch(Exception ex){

            }
        }
        // Falls back to the metrics height, so a value of 1080 from getRealMetrics is kept when
        // the reflective call fails.
        if(height==null){
            height=dm.heightPixels;
        }
        this.Width = width;
        this.Height = height;
        // Depth is always set to 32 and is not read from the display.
        this.Depth=32;
        this.density = dm.density;
        AppLog.logForClass(MonitorUtil.class,"MonitorUtil...display.Width="+Width+",Height="+Height+",Depth="+Depth+",density="+this.density);
    }
    private void Init(Context context) {
        if(context==null) {
            return;
        }
        // Measures the window manager's default display.
        WindowManager winManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = winManager.getDefaultDisplay();

        DisplayMetrics dm=new DisplayMetrics();
        display.getRealMetrics(dm);
        int w=dm.widthPixels;
        int h=dm.heightPixels;
        float density=dm.density;
        int densityDpi=dm.densityDpi;
        float scaledDensity=dm.scaledDensity;
        float xdpi=dm.xdpi;
        float ydpi=dm.ydpi;
        AppLog.logForClass(MonitorUtil.class,"dm.width="+w+",height="+h+",density="+density+",densityDpi="+densityDpi+",scaledDensity="+scaledDensity+",xdpi="+xdpi+",ydpi="+ydpi);

        int width = dm.widthPixels;
        // null means the reflective lookup failed or was not attempted
        Integer height=null;
        // Same version split as the display constructor: getRealHeight on API 13 and getRawHeight
        // above it, each through reflection.
        if (Build.VERSION.SDK_INT == 13) {
            try{
                Method mt = display.getClass().getMethod("getRealHeight");
                height = (Integer) mt.invoke(display);
            }catch(Exception ex){
                AppLog.printException(ex);
            }
        } else if (Build.VERSION.SDK_INT > 13) {
            try{
                Method   mt = display.getClass().getMethod("getRawHeight");
                height = (Integer) mt.invoke(display);
            }catch(Exception ex){

            }
        }
        if(height==null){
            height=dm.heightPixels;
        }
        this.Width = width;
        this.Height = height;
        this.Depth=32;
        this.density = dm.density;
        AppLog.logForClass(MonitorUtil.class,"MonitorUtil...Width="+Width+",Height="+Height+",Depth="+Depth+",density="+this.density);
    }
}
