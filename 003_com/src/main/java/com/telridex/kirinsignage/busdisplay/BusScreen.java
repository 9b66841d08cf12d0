/*
 * Draws a bus-stop board on an e-ink panel through an EinkManager. The board is a 2560x1440 frame
 * with a background image, title, date, time, two route rows and an arrival status per row. start2
 * checks the EinkBusEnable setting and creates the manager once. On a new thread it pushes the
 * background and the title, then schedules refreshTask to rebuild the whole frame every 10 s.
 * stationCountdown is state shared by the refresh and countdown tasks. The update methods push
 * small patches at fixed positions and need einkManager set, so start2 must run first.
 */
package com.telridex.kirinsignage.busdisplay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telridex.kirinsignage.eink.display.DrawObject;
import com.telridex.kirinsignage.eink.display.EinkManager;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class BusScreen {
    /**
     * Set by start2 and cleared by stop; resetBackground checks it for null, but the update
     * methods use it without a check.
     */
    private static EinkManager einkManager;

    //背景图固定为2560*1440
    private static int screenWidth = 2560;
    /**
     * Size of the full refresh bitmap; the background asset is scaled to fill it whatever its own
     * size.
     */
    private static int screenHeight = 1440;

    //标题区域
    private static int titleWidth = 1000,titleHeight = 230;
    /**
     * Position of the patch pushed by updateTitle; the full refresh draws the title at (30,120)
     * instead.
     */
    private static int titleX = 0,titleY = 1210;
    //时间和日期区域
    private static int timeWidth = 400,timeHeight = 130;
    private static int timeX = 1800,timeY = 1320;
    private static int dateWidth = 400,dateHeight = 90;
    private static int dateX = 1800,dateY = 1220;

    //路线图区域
    private static int stationBitmapWidth = 2460, stationBitmapHeight = 150;
    /**
     * Used as the width (400) and height (110) of the status patch in updateStationStatus.
     */
    private static int rowHeight = 400;
    private static int stationBaseY=110;
    /**
     * Used as a Y base in updateStationStatus, not as an X.
     */
    private static int stationTextX = 1000;
    private static int textStartX = 50;
    private static int lineEndX = 2100;

    //标题主文字和副文字
    private static String titleText ="樟坑";
    private static String subtitleText ="Zhangkeng";

    private static Timer clockTimer;
    private static Timer countdownTimer;
    private static Timer refreshTimer;//刷新整个画面计时器

    /**
     * Cached so that clockTask redraws only the part that changed; refreshTask overwrites both on
     * every frame.
     */
    private static String currentTime; //HH:mm格式
    private static String currentDate; //yyyy-MM-dd

    private static ArrayList<?> items = new ArrayList<>();

    private static TimerTask clockTask = new TimerTask() {
        @Override
        public void run() {
            long ms = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The pattern has one space, so ss[0] is the date and ss[1] is the time.
            String[] ss = sdf.format(new Date(ms)).split(" ");

            // A new date or time is pushed only when it differs from the cache, so a plain minute
            // change redraws only the time patch.
            if(ss[0].equals(currentDate) == false) {
               currentDate = ss[0];
               updateDate(currentDate);
            }
            if(ss[1].equals(currentTime) == false) {
                currentTime = ss[1];
                updateTime(currentTime);
            }
        }
    };

    /**
     * Each tick decrements before formatting, so the first text shows 10 stops.
     */
    static int stationCountdown = 11;
    private static TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            stationCountdown --;
            // A value of 0 or less gives the arrived text and 1 gives the approaching text; any
            // other value gives the stop count, e.g. 5 gives "距 5站".
            String str = stationCountdown <=0 ?"已到站":(stationCountdown==1 ? "即将进站" :"距 "+ stationCountdown +"站");

            updateStationStatus(0, str);
            updateStationStatus(1, str);

            // Resetting after the arrived text has been shown makes the next tick show 10 again,
            // so one cycle takes 11 ticks.
            if(stationCountdown<=0)stationCountdown = 11;
        }
    };

    private static TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {

            stationCountdown --;
            String str = stationCountdown <=0 ?"已到站":(stationCountdown==1 ? "即将进站" :"距 "+ stationCountdown +"站");

            // The whole frame is built off-screen and queued as one DrawObject at (0,0).
            Bitmap bmp = Bitmap.createBitmap(screenWidth,screenHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bmp);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            // If the asset is missing, the text is drawn over the new bitmap's transparent pixels.
            Bitmap sbmp = BitmapUtil.loadAssetBitmap("EinkBus/eink_bus_bg.png");
            if (sbmp != null) {
                Rect orgin = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());
                Rect desc = new Rect(0, 0, screenWidth, screenHeight);
                canvas.drawBitmap(sbmp, orgin, desc, paint);
            }

            //文字
            paint.setColor(Color.rgb(255,255,255));
            paint.setTextSize(120);
            paint.setAntiAlias(true);
            canvas.drawText(titleText,30,120, paint);

            paint.setTextSize(80);
            canvas.drawText(subtitleText,30,200, paint);

            long ms = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String[] ss = sdf.format(new Date(ms)).split(" ");

            currentDate = ss[0];
            drawDate(canvas, currentDate);

            currentTime = ss[1];
            drawTime(canvas, currentTime);

            // The two routes are fixed, and pos picks the row.
            drawRoute(canvas, 0,"M353", "大浪三联总站");
            drawRoute(canvas, 1,"M354", "观澜长途客运站");

            drawStationStatus(canvas,0,str);
            drawStationStatus(canvas,1,str);

            einkManager.addDrawObject(new DrawObject(bmp,0,0));
            // The background is recycled only after it has been drawn into the frame.
            if (sbmp != null) sbmp.recycle();

            if(stationCountdown<=0)stationCountdown = 11;
        }
    };

    //将画面清理干净
    public static void resetBackground(){
        // Does nothing until start2 has created the manager.
        if(einkManager != null){
            Bitmap bmp = BitmapUtil.loadAssetBitmap("EinkBus/eink_bus_bg.png");
            if(bmp != null){
                einkManager.addDrawObject(new DrawObject(bmp,0,0));
                bmp.recycle();
            }else{
                AppLog.logForClass(BusScreen.class,"clean...NOT FOUND eink_bus_bg.png");
            }
        }
    }
    public static void drawDate(Canvas canvas, String date){
        Paint paint = new Paint();
        paint.setColor(Color.rgb(255,255,255));
        paint.setTextSize(70);
        paint.setAntiAlias(true);
        canvas.drawText(date,2000,180, paint);
    }

    public static void drawRoute(Canvas canvas, int pos, String num, String text){
        // Row base y = pos*150 + 250, so pos 0 gives 250 and pos 1 gives 400; the text baseline
        // sits 100 below the base and the separator 120 below.
        int x = textStartX,y = pos*stationBitmapHeight + 250;

        Paint paint = new Paint();
        paint.setColor(Color.rgb(0,0,0));
        paint.setTextSize(90);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        canvas.drawText(num,x,y+100, paint);
        canvas.drawText(text,x+1000,y+100, paint);

        paint.setColor(Color.rgb(127,127,127));
        // A gray separator runs from x+10 to 2450, the bitmap width less 10.
        canvas.drawLine(x+10,y+120,stationBitmapWidth-10,y+120, paint);

        Bitmap bmp = BitmapUtil.loadAssetBitmap("EinkBus/eink_bus_arrowToRight.png");
        if(bmp != null) {
            // The arrow sits 850 right of the text start, scaled into a 108x108 box from y+10 to
            // y+118.
            x += 850;
            canvas.drawBitmap(bmp, new Rect(0,0,bmp.getWidth(),bmp.getHeight()),
                    new Rect(x,y + 10,x + 108,y + 118), paint);
            bmp.recycle();
        }
    }

    public static void drawStationStatus(Canvas canvas, int pos, String status) {

        int x = lineEndX;
        // Uses the same row formula as drawRoute, so the status shares the route text baseline,
        // e.g. 500 for pos 1.
        int y = pos * stationBitmapHeight + 250;

        Paint paint = new Paint();
        paint.setColor(Color.rgb(0,0,0));
        paint.setTextSize(90);
        paint.setAntiAlias(true);

        canvas.drawText(status,x,y + 100, paint);
    }

    public static void drawTime(Canvas canvas, String time){
        Paint paint = new Paint();
        paint.setColor(Color.rgb(255,255,255));
        paint.setTextSize(110);
        paint.setAntiAlias(true);
        canvas.drawText(time,2000,100, paint);
    }

    /**
     * Runs only when setting EinkBusEnable is "1". The manager is created once and reused. Drawing
     * runs on its own thread. The refresh timer is created once per start: first frame after 1 s,
     * then one every 10 s.
     */
    public static void start2() {

        // The default is "0", and only the exact string "1" enables drawing.
        String enable = AppSettings.readSetting("EinkBusEnable","","0");
        // 未开启墨水屏公交屏显示功能
        if("1".equals(enable)==false) return;
        
        if(einkManager == null) {
            einkManager = new EinkManager(AppSettings.getContext());
            einkManager.start();
        }

        // Asset loading and queueing run off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //画布
                resetBackground();

                updateTitle();

                // The null guard stops repeated start2 calls from adding timers; stop clears the
                // field so a later start2 schedules again.
                if(refreshTimer == null) {
                    refreshTimer = new Timer();
                    // refreshTask is wrapped in a new TimerTask because one TimerTask instance can
                    // be scheduled only once.
                    refreshTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            refreshTask.run();
                        }
                    }, 1000, 10000);
                }
            }
        }).start();
    }

    public static void stop() {
        if(einkManager != null){
            einkManager.release();
            // Cleared so that the next start2 creates a fresh manager.
            einkManager = null;
        }
        if(clockTimer!=null)clockTimer.cancel();
        if(countdownTimer!=null)countdownTimer.cancel();
        // Nulled because a cancelled Timer cannot take new tasks, so start2 needs to build a new
        // one.
        if(refreshTimer!=null){refreshTimer.cancel(); refreshTimer = null;}
    }

    public static void updateTitle(){
        Bitmap bmp = Bitmap.createBitmap(titleWidth,titleHeight,Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        // Fully transparent fill, so only the text pixels carry content.
        canvas.drawARGB(0,0,0,0);

        Paint paint = new Paint();
        paint.setColor(Color.rgb(255,255,255));
        paint.setTextSize(120);
        canvas.drawText(titleText,30, 120, paint);

        paint.setTextSize(80);
        canvas.drawText(subtitleText,30,200, paint);

        // Throws if start2 has not yet set einkManager.
        einkManager.addDrawObject(new DrawObject(bmp,titleX,titleY));
        bmp.recycle();
    }
    public static void updateTime(String time){
        Bitmap bmp = Bitmap.createBitmap(timeWidth,timeHeight,Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bmp);

        canvas.drawARGB(0,0,0,0);

        Paint paint = new Paint();
        paint.setColor(Color.rgb(255,255,255));
        paint.setTextSize(110);

        canvas.drawText(time,20,120,paint);
        einkManager.addDrawObject(new DrawObject(bmp,timeX,timeY));
        bmp.recycle();
    }

    public static void updateDate(String date){
        Bitmap bmp = Bitmap.createBitmap(dateWidth,dateHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);

        canvas.drawARGB(0,0,0,0);

        Paint paint = new Paint();
        paint.setColor(Color.rgb(255,255,255));
        paint.setTextSize(70);

        canvas.drawText(date,0,80, paint);
        einkManager.addDrawObject(new DrawObject(bmp,dateX,dateY));
        bmp.recycle();
    }

    //该参数 pos 表示是第几站点，同时用于计算Y坐标
    public static void updateStationStatus(int pos,  String status){
        // The patch is 400 wide and 110 tall; the baseline of 100 keeps the glyphs inside it.
        Bitmap bmp = Bitmap.createBitmap(rowHeight, stationBaseY, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);

        // An opaque white fill makes the patch overwrite the previous status text instead of
        // drawing over it.
        canvas.drawARGB(255,255,255,255);

        Paint paint = new Paint();
        paint.setColor(Color.rgb(0,0,0));
        paint.setTextSize(90);
        canvas.drawText(status, 0, 100, paint);

        // Y = 1000 - pos*150 + 30, so pos 0 gives 1030 and pos 1 gives 880.
        einkManager.addDrawObject(new DrawObject(bmp,lineEndX, stationTextX - pos*stationBitmapHeight + 30));
        bmp.recycle();
    }
}
