/*
 * Drives a bus-stop LED sign by turning parsed arrival data into paged text zones and sending them
 * as byte packets through the inherited packet builders and sendData. setBusData replaces the
 * shared busStops list from JSON. startUpdate2 starts an UpdateThread that first sends a zone
 * layout chosen by the ledSize string, then loops, cutting the current list into pages of pageRows
 * rows and pushing each page through updateBusData every few seconds. busStatusText turns one
 * arrival's progress value into the status text and color shown beside its line name. All of this
 * is gated by isEnabled, which reads a per-sign setting once and caches it.
 */
package com.telridex.kirinsignage.busdata;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telridex.kirinsignage.bus.BusArrival;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.ArrayList;

public class BusStopLedSign  extends  LedController{
    /**
     * Bus rows per page, replaced by the return value of the layout method UpdateThread picks;
     * keeps its value when ledSize matches no layout.
     */
    private int pageRows=4;
    /**
     * Overwritten by UpdateThread before paging starts, so this initial value is not used for
     * paging.
     */
    private int pageIntervalSeconds=3;
    /**
     * Starts at -1 so the first increment in the update loop shows page 0.
     */
    private  int pageIndex=-1;

    /**
     * Device address byte written into every zone and text packet and into the updateBusData
     * header.
     */
    private  byte address=100;
    /**
     * Set by UpdateThread from the LedMarqueeOnly setting; when true the thread shows the marquee
     * text and never pages bus data.
     */
    private boolean marqueeOnly=false;

    public BusStopLedSign(){

    }

    public BusStopLedSign(int screenId){
        super(screenId);
    }

    /**
     * Replaced as a whole by setBusData and read by UpdateThread; null until the first successful
     * parse.
     */
    private ArrayList<BusArrival> busStops;

    /**
     * Picks the status by the arrival's p value: below 0 the waiting text, from 0 up to 0.5 the
     * arrived text, from 0.5 up to 1 the arriving-soon text, and from 1 up the floored stop count,
     * with the metre distance added only when d is positive and t added only when non-empty. For
     * example p = 2.7 with space " " gives "距离 2站". A null arrival yields empty text; color stays
     * 255 except in the first three cases on a multiColor sign, and speed is always 0.
     */
    private TextItem busStatusText(BusArrival arrival,String space){
        int color=255;
        String busStatusText="";
        // A null separator counts as none, so the stop count then follows the prefix directly.
        if(space==null)space="";

        if(arrival!=null){
            if(arrival.getP()<0) {

                // Only the color depends on multiColor; both branches set the same text, and
                // single-color signs keep 255.
                if (this.multiColor) {
                    busStatusText="等待发车";
                    color=16711680;
                }else{
                    busStatusText="等待发车" ;
                }
            }
            else if( arrival.getP()<0.5){
                if(this.multiColor) {

                    busStatusText = "已经进站";
                    color=0xff00;
                }else{
                    busStatusText = "已经进站" ;
                }
            }
            else if( arrival.getP()<1){

                if(this.multiColor ) {
                    busStatusText = "即将进站";
                    color=0xffff;
                }else{
                    busStatusText = "即将进站";
                }
            }else {
                // Math.floor keeps the lower whole stop, so p = 1.9 still shows one stop.
                busStatusText = "距离"+space + (int) Math.floor( arrival.getP()) + "站";
                 if( arrival.getD()>0){
                     busStatusText+=",约" + arrival.getD() + "米";
                 }
                 if(arrival.getT()!=null && !arrival.getT().isEmpty()){
                     busStatusText+="," + arrival.getT();
                 }
            }

            AppLog.logForClass(BusStopLedSign.class,logPrefix() +"getBusSatusTextObject...text=" +arrival.getLn() + " " + busStatusText);
        }
        return   new TextItem(busStatusText,color,0);
    }

    /**
     * Sends a two-row layout 160 pixels wide: each row has a 72-pixel line-name zone (even index)
     * beside an 88-pixel status zone (odd index), all shifted by offsetX, and each zone is filled
     * with a single space so no old text remains. The zone packet and the four text packets are
     * joined in that order and wrapped once by buildPacket. Returns 2, the bus rows per page,
     * which UpdateThread stores in pageRows.
     */
    public int showLayout160x32(byte address ){
        ArrayList<BusRect> brl=new ArrayList<>();
        brl.add(new BusRect((byte)0,this.offsetX,(short)0,(short)72,(short)16));
        brl.add(new BusRect((byte)1,(short)(this.offsetX+72),(short)0,(short)88,(short)16));
        brl.add(new BusRect((byte)2,this.offsetX,(short)16,(short)72,(short)16));
        brl.add(new BusRect((byte)3,(short)(this.offsetX+72),(short)16,(short)88,(short)16));

        byte[] dpkg = buildZonePacket((byte)1,address,true,brl);
        ArrayList<TextItem> texts=new ArrayList<>();
        texts.add(new TextItem(" "));
        byte[] d=buildTextPacket((byte)1,address,(byte)0,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)2,(byte)0,texts);
        byte[] d1=buildTextPacket((byte)1,address,(byte)1,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)0,(byte)0,texts);
        byte[] d2=buildTextPacket((byte)1,address,(byte)2,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)2,(byte)0,texts);
        byte[] d3=buildTextPacket((byte)1,address,(byte)3,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)0,(byte)0,texts);

        // The buffer is the exact sum of the five packet lengths; each copy advances startIndex by
        // the length just written so the packets sit back to back.
        byte[] pkg=new byte[dpkg.length+d.length+d1.length+d2.length+d3.length];
        int startIndex=0;
        ByteUtils2.copyBytes(dpkg,0,dpkg.length,pkg,startIndex);
        startIndex+= dpkg.length;

        ByteUtils2.copyBytes(d,0,d.length,pkg,startIndex);
        startIndex+= d.length;

        ByteUtils2.copyBytes(d1,0,d1.length,pkg,startIndex);
        startIndex+= d1.length;

        ByteUtils2.copyBytes(d2,0,d2.length,pkg,startIndex);
        startIndex+=d2.length;

        ByteUtils2.copyBytes(d3,0,d3.length,pkg,startIndex);

        sendData(buildPacket(pkg,true,false,(byte)2),false);
        return 2;
    }
    /**
     * Same two-row layout as showLayout160x32, but the status zones are 120 pixels wide so 72 +
     * 120 fills 192 columns; also returns 2.
     */
    public int showLayout192x32(byte address ){

        ArrayList<BusRect> brl=new ArrayList<>();

        brl.add(new BusRect((byte)0,this.offsetX,(short)0,(short)72,(short)16));
        brl.add(new BusRect((byte)1,(short)(this.offsetX+72),(short)0,(short)120,(short)16));
        brl.add(new BusRect((byte)2,this.offsetX,(short)16,(short)72,(short)16));
        brl.add(new BusRect((byte)3,(short)(this.offsetX+72),(short)16,(short)120,(short)16));

        byte[] dpkg = buildZonePacket((byte)1,address,true,brl);
        ArrayList<TextItem> texts=new ArrayList<>();
        texts.add(new TextItem(" "));
        byte[] d=buildTextPacket((byte)1,address,(byte)0,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)2,(byte)0,texts);
        byte[] d1=buildTextPacket((byte)1,address,(byte)1,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)0,(byte)0,texts);
        byte[] d2=buildTextPacket((byte)1,address,(byte)2,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)2,(byte)0,texts);
        byte[] d3=buildTextPacket((byte)1,address,(byte)3,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)0,(byte)0,texts);

        byte[] pkg=new byte[dpkg.length+d.length+d1.length+d2.length+d3.length];
        int startIndex=0;
        ByteUtils2.copyBytes(dpkg,0,dpkg.length,pkg,startIndex);
        startIndex+= dpkg.length;

        ByteUtils2.copyBytes(d,0,d.length,pkg,startIndex);
        startIndex+= d.length;

        ByteUtils2.copyBytes(d1,0,d1.length,pkg,startIndex);
        startIndex+= d1.length;

        ByteUtils2.copyBytes(d2,0,d2.length,pkg,startIndex);
        startIndex+=d2.length;

        ByteUtils2.copyBytes(d3,0,d3.length,pkg,startIndex);

        sendData(buildPacket(pkg,true,false,(byte)2),false);
        return 2;
    }

    /**
     * Four-row form of the 192-pixel layout: zones 0 to 7 alternate name and status, one row every
     * 16 pixels down to y = 48, so it returns 4. Zones i*2 and i*2+1 are the indices
     * UpdateThread's default branch writes for row i.
     */
    public int showLayout192x64(byte address ){
        ArrayList<BusRect> brl=new ArrayList<>();
        brl.add(new BusRect((byte)0,this.offsetX,(short)0,(short)72,(short)16));
        brl.add(new BusRect((byte)1,(short)(this.offsetX+72),(short)0,(short)120,(short)16));
        brl.add(new BusRect((byte)2,this.offsetX,(short)16,(short)72,(short)16));
        brl.add(new BusRect((byte)3,(short)(this.offsetX+72),(short)16,(short)120,(short)16));

        brl.add(new BusRect((byte)4,this.offsetX,(short)32,(short)72,(short)16));
        brl.add(new BusRect((byte)5,(short)(this.offsetX+72),(short)32,(short)120,(short)16));
        brl.add(new BusRect((byte)6,this.offsetX,(short)48,(short)72,(short)16));
        brl.add(new BusRect((byte)7,(short)(this.offsetX+72),(short)48,(short)120,(short)16));

        byte[] dpkg = buildZonePacket((byte)1,address,true,brl);
        ArrayList<TextItem> texts=new ArrayList<>();
        texts.add(new TextItem(" "));
        byte[] d=buildTextPacket((byte)1,address,(byte)0,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)2,(byte)0,texts);
        byte[] d1=buildTextPacket((byte)1,address,(byte)1,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)0,(byte)0,texts);

        byte[] d2=buildTextPacket((byte)1,address,(byte)2,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)2,(byte)0,texts);
        byte[] d3=buildTextPacket((byte)1,address,(byte)3,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)0,(byte)0,texts);

        byte[] d4=buildTextPacket((byte)1,address,(byte)4,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)2,(byte)0,texts);
        byte[] d5=buildTextPacket((byte)1,address,(byte)5,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)0,(byte)0,texts);

        byte[] d6=buildTextPacket((byte)1,address,(byte)6,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)2,(byte)0,texts);
        byte[] d7=buildTextPacket((byte)1,address,(byte)7,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)0,(byte)0,texts);

        // zone packet first, then the eight text packets
        byte[] pkg=new byte[dpkg.length+d.length+d1.length+d2.length+d3.length+d4.length+d5.length+d6.length+d7.length];
        int startIndex=0;
        ByteUtils2.copyBytes(dpkg,0,dpkg.length,pkg,startIndex);
        startIndex+= dpkg.length;

        ByteUtils2.copyBytes(d,0,d.length,pkg,startIndex);
        startIndex+= d.length;

        ByteUtils2.copyBytes(d1,0,d1.length,pkg,startIndex);
        startIndex+= d1.length;

        ByteUtils2.copyBytes(d2,0,d2.length,pkg,startIndex);
        startIndex+=d2.length;

        ByteUtils2.copyBytes(d3,0,d3.length,pkg,startIndex);
        startIndex+=d3.length;

        ByteUtils2.copyBytes(d4,0,d4.length,pkg,startIndex);
        startIndex+=d4.length;

        ByteUtils2.copyBytes(d5,0,d5.length,pkg,startIndex);
        startIndex+=d5.length;

        ByteUtils2.copyBytes(d6,0,d6.length,pkg,startIndex);
        startIndex+=d6.length;

        ByteUtils2.copyBytes(d7,0,d7.length,pkg,startIndex);

        sendData(buildPacket(pkg,true,false,(byte)2),false);
        return 4;
    }

    /**
     * Wide layout with two full-width 416-pixel zones stacked at y = 0 and 16, one per row and no
     * separate name column; UpdateThread puts three buses side by side in each zone. Returns 2.
     */
    public int showLayout416x32(byte address ){
        ArrayList<BusRect> brl=new ArrayList<>();

        brl.add(new BusRect((byte)0,this.offsetX,(short)0,(short)416,(short)16));
        brl.add(new BusRect((byte)1,this.offsetX,(short)16,(short)416,(short)16));

        byte[] dpkg = buildZonePacket((byte)1,address,true,brl);
        ArrayList<TextItem> texts=new ArrayList<>();
        texts.add(new TextItem(" "));
        byte[] d=buildTextPacket((byte)1,address,(byte)0,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)1,(byte)0,texts);
        byte[] d1=buildTextPacket((byte)1,address,(byte)1,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)1,(byte)0,texts);

        byte[] pkg=new byte[dpkg.length+d.length+d1.length];

        int startIndex=0;
        ByteUtils2.copyBytes(dpkg,0,dpkg.length,pkg,startIndex);
        startIndex+= dpkg.length;

        ByteUtils2.copyBytes(d,0,d.length,pkg,startIndex);
        startIndex+= d.length;

        ByteUtils2.copyBytes(d1,0,d1.length,pkg,startIndex);

        sendData(buildPacket(pkg,true,false,(byte)2),false);
        return 2;
    }

    /**
     * Same as showLayout416x32 for a sign 448 pixels wide.
     */
    public int showLayout448x32(byte address ){
        ArrayList<BusRect> brl=new ArrayList<>();

        brl.add(new BusRect((byte)0,this.offsetX,(short)0,(short)448,(short)16));
        brl.add(new BusRect((byte)1,this.offsetX,(short)16,(short)448,(short)16));

        byte[] dpkg = buildZonePacket((byte)1,address,true,brl);
        ArrayList<TextItem> texts=new ArrayList<>();
        texts.add(new TextItem(" "));
        byte[] d=buildTextPacket((byte)1,address,(byte)0,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)1,(byte)0,texts);
        byte[] d1=buildTextPacket((byte)1,address,(byte)1,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)1,(byte)0,texts);

        byte[] pkg=new byte[dpkg.length+d.length+d1.length];

        int startIndex=0;
        ByteUtils2.copyBytes(dpkg,0,dpkg.length,pkg,startIndex);
        startIndex+= dpkg.length;

        ByteUtils2.copyBytes(d,0,d.length,pkg,startIndex);
        startIndex+= d.length;

        ByteUtils2.copyBytes(d1,0,d1.length,pkg,startIndex);

        sendData(buildPacket(pkg,true,false,(byte)2),false);
        return 2;
    }

   /**
    * Narrow layout with two full-width 136-pixel zones, one bus per row with name and status in
    * the same zone; returns 2.
    */
   public  int showLayout136x32(byte address){
       ArrayList<BusRect> brl=new ArrayList<>();

       brl.add(new BusRect((byte)0,this.offsetX,(short)0,(short)136,(short)16));
       brl.add(new BusRect((byte)1,this.offsetX,(short)16,(short)136,(short)16));

       byte[] dpkg = buildZonePacket((byte)1,address,true,brl);
       ArrayList<TextItem> texts=new ArrayList<>();
       texts.add(new TextItem(" "));
       byte[] d=buildTextPacket((byte)1,address,(byte)0,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)1,(byte)0,texts);
       byte[] d1=buildTextPacket((byte)1,address,(byte)1,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)1,(byte)0,texts);

       byte[] pkg=new byte[dpkg.length+d.length+d1.length];

       int startIndex=0;
       ByteUtils2.copyBytes(dpkg,0,dpkg.length,pkg,startIndex);
       startIndex+= dpkg.length;

       ByteUtils2.copyBytes(d,0,d.length,pkg,startIndex);
       startIndex+= d.length;

       ByteUtils2.copyBytes(d1,0,d1.length,pkg,startIndex);

       sendData(buildPacket(pkg,true,false,(byte)2),false);
       return 2;
   }

    /**
     * Same as showLayout136x32 for a sign 128 pixels wide.
     */
    public  int showLayout128x32(byte address){

        ArrayList<BusRect> brl=new ArrayList<>();

        brl.add(new BusRect((byte)0,this.offsetX,(short)0,(short)128,(short)16));
        brl.add(new BusRect((byte)1,this.offsetX,(short)16,(short)128,(short)16));

        byte[] dpkg = buildZonePacket((byte)1,address,true,brl);
        ArrayList<TextItem> texts=new ArrayList<>();
        texts.add(new TextItem(" "));
        byte[] d=buildTextPacket((byte)1,address,(byte)0,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)1,(byte)0,texts);
        byte[] d1=buildTextPacket((byte)1,address,(byte)1,(byte)1,(byte)9,(byte)1,(byte) 16,(byte)1,(byte)0,texts);

        byte[] pkg=new byte[dpkg.length+d.length+d1.length];

        int startIndex=0;
        ByteUtils2.copyBytes(dpkg,0,dpkg.length,pkg,startIndex);
        startIndex+= dpkg.length;

        ByteUtils2.copyBytes(d,0,d.length,pkg,startIndex);
        startIndex+= d.length;

        ByteUtils2.copyBytes(d1,0,d1.length,pkg,startIndex);

        sendData(buildPacket(pkg,true,false,(byte)2),false);
        return 2;

    }

    // -1 until the setting has been read, then 1 (enabled) or 0
    protected   int enabledState=-1;
    /**
     * Reads the setting keyed by "LanLedBusStop" plus logPrefix() on the first call only, treating
     * exactly "1" as enabled and anything else, including the "0" default, as disabled. The result
     * is cached in enabledState, so later changes to the setting are not seen while it holds 0 or
     * 1.
     */
    public boolean isEnabled(){
        if(enabledState!=-1)return enabledState==1;

        boolean enabled="1".equals( AppSettings.readSetting("LanLedBusStop"+logPrefix(),"","0"))   ;
        enabledState=enabled? 1: 0;
        return  enabled;

    }

    public boolean isMarqueeOnly() {
        return marqueeOnly;
    }

    /**
     * Replaces busStops with the JSON array parsed into BusArrival objects and returns true;
     * returns false without parsing when the sign is disabled. On malformed JSON the exception is
     * logged, the previous list is kept and false is returned. A JSON null parses to null, which
     * makes UpdateThread wait instead of paging.
     */
    public boolean  setBusData(String busData1){
        if(!isEnabled())return  false;
        AppLog.logForClass(BusStopLedSign.class,logPrefix() +"setBusData...json=" + busData1);
        try {

            Gson g=new Gson();
            busStops= g.fromJson(busData1,new TypeToken<ArrayList<BusArrival>>(){}.getType());

            return  true;
        }catch(JsonSyntaxException e) {

            AppLog.logForClass(BusStopLedSign.class, logPrefix() + "setBusData...JsonSyntaxException...e=" + e.getLocalizedMessage() + ",json=" + busData1);

        }
        return  false;
    }

    /**
     * Background loop for one sign. Cancellation is cooperative: cancel sets a volatile flag that
     * run checks after its first delay and at the top of each page cycle, so a sleep in progress
     * finishes before the thread exits.
     */
    public class  UpdateThread extends Thread {
        private volatile boolean cancelled=false;

        public void cancel(){ cancelled=true;}

        @Override
        public void run() {
            AppLog.logForClass(BusStopLedSign.class,"UpdateThread...run...ENTER...");
            // Waits six seconds before sending anything; a cancel during this wait ends the thread
            // without sending.
            SystemUtil.sleepQuietly(6000L);

            if(cancelled)return ;

            // Marquee mode sends the LedMarquee setting text once through showFullText and ends
            // the thread, so no bus pages follow; the default single space blanks the sign.
            marqueeOnly="1".equals( AppSettings.readSetting("LedMarqueeOnly"+logPrefix(),"","0"))   ;
            if(marqueeOnly ){
                String txt;
                txt=AppSettings.readSetting("LedMarquee"+logPrefix(),"", " ");
                showFullText(txt,(byte)24,255);
                return;
            }



            // Page dwell time is 4 s by default, 6 s for the four-row 192x64 sign and 8 s for the
            // wide signs, whose pages carry up to three buses per row.
            pageIntervalSeconds=4;
            if("192x64".equals(ledSize) ) pageIntervalSeconds=6;
            else   if("448x32".equals(ledSize)|| "416x32".equals(ledSize)) pageIntervalSeconds=8;


            // The layout call sends the zone setup and sets pageRows; if ledSize matches none of
            // these sizes, no layout is sent, pageRows keeps its value (4 at first) and paging
            // uses the default branch below.
            if("192x64".equals(ledSize) ){
                pageRows=showLayout192x64(address);
            }else if("192x32".equals(ledSize)){
                pageRows=showLayout192x32(address);
            }

            else if("160x32".equals(ledSize)){
                pageRows=showLayout160x32(address);
            }else if( "448x32".equals(ledSize)){
                pageRows=showLayout448x32(address);
            }
            else if(  "416x32".equals(ledSize)){
                pageRows=showLayout416x32(address);
            }
            else if(  "136x32".equals(ledSize)){
                pageRows=showLayout136x32(address);
            }
            else if(  "128x32".equals(ledSize)){
                pageRows=showLayout128x32(address);
            }

            ArrayList<LedDisplayItem> brl = new ArrayList<>();

            while (true) {
                if (cancelled || updateThread.isInterrupted()) {
                    cancelled = true;
                    break;
                }

                // Takes one reference to the list so a setBusData call during this cycle cannot
                // change which list the page is built from. Until data is set, the loop polls
                // every ten seconds.
                final ArrayList<BusArrival> stops = busStops;
                if (stops == null) {
                    SystemUtil.sleepQuietly(10000L);
                    continue;
                }
                final  int num=stops.size();
                brl.clear();
                if("448x32".equals(ledSize) || "416x32".equals(ledSize)){
                   // three buses share one row
                   int pageNum = num / (3 * pageRows);
                   // Each page holds three buses per row times pageRows rows, rounded up: 7 buses
                   // with 2 rows give 7 / 6 = 1, plus one for the remainder, so 2 pages.
                   if (num % ( 3 * pageRows) > 0)
                        pageNum++;
                    // The first cycle shows page 0 and later ones step 1, 2 and so on, wrapping at
                    // pageNum. With no buses pageNum is 0, the wrap is skipped and every slot is
                    // blank until buses arrive and the modulo brings pageIndex back into range.
                    pageIndex++;
                    if (pageNum > 0)
                        pageIndex = pageIndex % pageNum;

                    AppLog.logForClass(BusStopLedSign.class, logPrefix() + "updateThread.run...maxPageRow=" + pageRows + ",lastPageId=" + pageIndex + ",pageNum=" + pageNum + ",num=" + num);

                    for (int i = 0; i < pageRows; i++) {
                        final ArrayList<TextItem> texts = new ArrayList<>();
                        for (int j = 0; j < 3; j++) {
                            // Buses fill the page row by row, three per row: on page 1 with 2
                            // rows, row 1 slot 2 reads bus 1*2*3 + 1*3 + 2 = 11.
                            final int index = pageIndex * pageRows * 3 + i * 3 + j;
                            if (index < num) {
                                BusArrival arrival = stops.get(index);
                                TextItem busText = busStatusText(arrival, "");

                                texts.add(new TextItem(arrival.getLn() + " " + busText.getText() + " ", busText.getColor(), busText.getSpeed()));

                            } else {
                                // Slots past the end of the list get a single space so the row
                                // still has three items and old text is overwritten.
                                texts.add(new TextItem(" ", 255, 0));
                            }
                        }
                        // Row i writes zone i, matching the one-zone-per-row wide layouts.
                        brl.add(new LedDisplayItem(address, (byte) i, (byte) 16, (byte) 1, (byte) 0, (byte) 1, (byte) 9, texts));
                    }
                }else if(  "128x32".equals(ledSize)|| "136x32".equals(ledSize)  ){
                    // One bus per row: 5 buses with 2 rows give 5 / 2 = 2, plus 1 = 3 pages, and
                    // the third page shows bus 4 above a blank row.
                    int pageNum = num / (pageRows  );
                    if (num % pageRows  > 0)
                        pageNum++;
                    pageIndex++;
                    if (pageNum > 0)
                        pageIndex = pageIndex % pageNum;
                    for (int i = 0; i < pageRows; i++) {
                        final int index = pageIndex * pageRows  + i  ;
                        if (index < num) {
                            BusArrival arrival = stops.get(index);
                            TextItem busText = busStatusText(arrival,"");
                            ArrayList<TextItem> texts = new ArrayList<>();

                            // Line name and status are joined with no separator in the single
                            // full-width zone.
                            texts.add(new TextItem(arrival.getLn()+busText.getText(), busText.getColor(), busText.getSpeed()));
                            brl.add(new LedDisplayItem(address, (byte) i, (byte) 16, (byte) 1, (byte) 0, (byte) 1, (byte) 9, texts));

                        } else {
                            ArrayList<TextItem> texts = new ArrayList<>();
                            texts.add(new TextItem(" ", 255, 0));
                            brl.add(new LedDisplayItem(address, (byte) i, (byte) 16, (byte) 1, (byte) 0, (byte) 1, (byte) 9, texts));
                        }

                    }
                }else {
                    // each bus uses two zones: line name, then status
                    int pageNum = num / pageRows;
                    // Page count is rounded up the same way, one bus per pair of name and status
                    // zones.
                    if (num % pageRows > 0)
                        pageNum++;
                    pageIndex++;
                    if (pageNum > 0)
                        pageIndex = pageIndex % pageNum;
                    for (int i = 0; i < pageRows; i++) {

                        final int index = pageIndex * pageRows + i;
                        if (index < num) {
                            BusArrival arrival = stops.get(index);
                            // Passing " " puts a space between the count prefix and the number,
                            // unlike the other branches.
                            TextItem busText = busStatusText(arrival," ");
                            ArrayList<TextItem> texts = new ArrayList<>();

                            // The name zone takes the status color, so a bus's line name and
                            // status show in the same color.
                            texts.add(new TextItem(arrival.getLn(), busText.getColor(), busText.getSpeed()));
                            brl.add(new LedDisplayItem(address, (byte) (i * 2), (byte) 16, (byte) 2, (byte) 0, (byte) 1, (byte) 9, texts));

                            texts = new ArrayList<>();
                            texts.add(new TextItem(busText.getText(), busText.getColor(), busText.getSpeed()));
                            brl.add(new LedDisplayItem(address, (byte) (i * 2 + 1), (byte) 16, (byte) 0, (byte) 0, (byte) 1, (byte) 9, texts));

                        } else {

                            // An empty row sends the same space item to both of its zones,
                            // blanking the name and the status.
                            ArrayList<TextItem> texts = new ArrayList<>();
                            texts.add(new TextItem(" ", 255, 0));
                            brl.add(new LedDisplayItem(address, (byte) (i * 2), (byte) 16, (byte) 2, (byte) 0, (byte) 1, (byte) 9, texts));
                            brl.add(new LedDisplayItem(address, (byte) (i * 2 + 1), (byte) 16, (byte) 0, (byte) 0, (byte) 1, (byte) 9, texts));
                        }

                    }
                }

                // Sends the whole page as one packet, then waits the page interval before building
                // the next page.
                updateBusData(brl);

               SystemUtil.sleepQuietly(pageIntervalSeconds * 1000L);
            }
            cancelled=true;
        }

    }

    /**
     * Packs one page into a single transmission: each display item becomes a text packet, the
     * packets follow a 4-byte header carrying this sign's address, and the result is wrapped by
     * buildPacket and passed to sendData, whose result is returned. Items with null texts, index
     * -1 or a null packet are skipped; a null or empty list returns false and sends nothing.
     */
    public boolean updateBusData(ArrayList<LedDisplayItem> brl){
       if(brl==null || brl.size()==0)return  false;
       // blen and boff both start at 4 to leave room for the header; blen grows by each kept
       // packet, so two 30-byte packets give a 64-byte buffer.
       int blen=4,boff=4;
       ArrayList<byte[]> pkgs=new ArrayList<>();
       for(int i=0;i<brl.size();i++){
           LedDisplayItem br=brl.get(i);
           if(br.getTexts()==null) continue;
           if(br.getIndex()==-1)continue;
           byte[] tmp=buildTextPacket((byte)0, br.getAddress(),br.getIndex(), br.getWidth(), br.getHeight(), (byte)1, br.getX(), br.getY(), br.getMode(),br.getTexts());
           if(tmp==null) continue;
           pkgs.add(tmp);
           blen+=tmp.length;
       }
       byte[] dpkg=new byte[blen];
       // 4-byte header followed by the text packets
       ByteUtils2.copyBytes(new byte[]{25,2,0, address},0,4,dpkg,0);
       byte[] pk;

       if(!pkgs.isEmpty()){
           for(int i=0;i<pkgs.size();i++){
               pk=pkgs.get(i);
               if(pk==null)continue;
               ByteUtils2.copyBytes(pk,0,pk.length,dpkg,boff);
               boff+=pk.length;
           }
       }

       byte[] dpkg1=buildPacket(dpkg,true,false,(byte)2);

       AppLog.logForClass(BusStopLedSign.class,logPrefix() +"updateBusData...brlist.size=" + brl.size() + ",dpkg.length=" + dpkg1.length);

       return  sendData(dpkg1,false);

   }

    private UpdateThread updateThread;
    /**
     * Starts or restarts paging when the sign is enabled: showConfig runs first, then any previous
     * UpdateThread is cancelled and a new one started. The old thread stops at its next flag
     * check, so both can run briefly, and because pageIndex belongs to the sign the new thread
     * continues the page sequence.
     */
    public  void startUpdate2() {
        boolean enable= isEnabled();
        AppLog.logForClass(BusStopLedSign.class,logPrefix() +"startIf...enable=" + enable);
       if( !isEnabled()) return;



       showConfig();


       if(updateThread!=null)updateThread.cancel();
       updateThread=new UpdateThread();
       updateThread.start();
   }



}
