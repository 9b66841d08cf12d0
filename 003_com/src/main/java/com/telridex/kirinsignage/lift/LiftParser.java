/*
 * Reads lift status frames from a serial port and pushes them to a web page. Frames are bounded by
 * a start flag and an end flag, and checkData checks both. parseData turns a frame into a
 * LiftData, which strips the start flag, maps key characters back to digits and splits out 15
 * comma-separated fields. Valid results reach dataCallback, which throttles them and broadcasts a
 * JavaScript call carrying the JSON for a WebView to run.
 */
package com.telridex.kirinsignage.lift;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.UnsupportedEncodingException;

public class LiftParser  extends AbstractSerialPort {
    /**
     * Default key, used when the DctaLiftDekey setting is absent; the index of a character in the
     * key is the digit it decodes to.
     */
    public static final String DEKEY = "1357902468";
    private static final byte[] STARTFLAG = new byte[]{0x23};
    /**
     * These are the same three bytes as the "$\r\n" that LiftData cuts the text at.
     */
    private static final byte[] ENDFLAG = new byte[]{0x24,0x0D,0x0A};

    /**
     * Time and JSON of the last broadcast, read and written only by dataCallback to throttle its
     * output.
     */
    private long lastUpdate = 0;
    private String lastJson="";
    public LiftParser(Context context, String portName, int baudRate) {
        super(context, portName, baudRate);
        // Field initializers run before this constructor body, so dataCallback is already built
        // when it is assigned here.
        mCallBack = dataCallback;
        this.startcode = STARTFLAG;
        this.endcode = ENDFLAG;
    }
    /**
     * No checksum is used; a frame is accepted on its start and end flags alone.
     */
    @Override
    protected boolean checkCC(byte[] buf, int size) {
        return true;
    }

    @Override
    protected int checkData(byte[] buf, int size) {
        int minlen = 11;
        if (buf == null || size < minlen) {
            AppLog.logForClass(LiftParser.class, "checkData...buffer is null or size invalid");
            return 0;
        }
        if (!startsWith(buf, 0, this.startcode)) {
            AppLog.logForClass(LiftParser.class, "checkData...startcode invalid 1");
            return -2;
        }
        // The end flag is searched from index 1; a frame without it returns 0, while a wrong start
        // byte returns -2.
        if (containsData(buf, size, 1, this.endcode) < 0) {
            AppLog.logForClass(LiftParser.class, "checkData...endcode invalid");
            return 0;
        }
        return size;
    }

    @Override
    protected Object parseData(byte[] buf, int size) {
        AppLog.logForClass(LiftParser.class, "parseData...size=" + size);
        if (checkData(buf, size) <= 0) {
            return null;
        }
        LiftData liftData = new LiftData(buf, size);
        // Frames that decode to fewer than 15 fields give null, never a partial object.
        return liftData.valid ? liftData : null;
    }

    private BitmapCallback dataCallback = new BitmapCallback() {
        @Override
        public void onResult(Object data) {
            if(data==null) return;
            if(data instanceof  LiftData){


                String json = ((LiftData)data).toJson();
                // A frame is sent if more than 1000 ms have passed since the last send, or if more
                // than 100 ms have passed and the JSON differs, ignoring case. With the last send
                // at t, the same JSON at t+500 is dropped, a changed one at t+150 is sent, and the
                // same one at t+1001 is sent.
                if( (lastUpdate+1000 <System.currentTimeMillis()) ||
                    (lastUpdate+100 <System.currentTimeMillis() && ! json.equalsIgnoreCase(lastJson))){
                    lastUpdate = System.currentTimeMillis();
                    lastJson = json;
                    // The JSON object goes straight into the script as the first argument of
                    // PageApi.onGetData, with 'DctaLift' as the second.
                    String js = "PageApi.onGetData("+json+",'DctaLift')";
                    Intent inte = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                    inte.putExtra("js", js);
                    BroadcastHelper.sendPackageBroadcast(inte);
                    AppLog.logForClass(getClass(), js);


                }
            }
        }
    } ;

    /**
     * 电梯实时数据：报文去掉起始符后按密钥还原为数字，再按逗号拆分解析
     */

    public class LiftData {

        private float speed; // 轿厢速度
        private float high; // 高度
        private int dir; // 运行方向
        private int floor;// 楼层
        private int total;// 总楼层
        private int state1; // 电梯状态1
        private int state2;
        private int state3; // 电梯状态３
        private int trapped; // 困人标志
        private int ecar; // 电梯轿厢号
        private int func1; // 功能设置１
        private int func2; //（同上）
        private int func3; //（同上）
        private int mcfg1; // 机型配置1
        private int mcfg2; // 机型配置2
        /**
         * Transient, so Gson leaves it out of toJson; it only tells parseData whether every field
         * was reached.
         */
        private transient boolean valid;

        /// <param name="data">原始的 Byte数据</param>
        /// <param name="datalen">原始数据长度</param>
        public LiftData(byte[] data, int datalen) {
            // Early returns leave every field at its Java default of 0, including dir, and the
            // object is not returned or published.
            if (data == null || datalen < 3) {
                return;
            }
            String mstr = "";
            try {
                // Decoded as GBK and cut at the first "$\r\n" found from index 1 on, so anything
                // after the end flag is dropped.
                mstr = new String(data, 0, datalen, "gbk");
                int end = mstr.indexOf("$\r\n", 1);
                if (end > 0) {
                    mstr = mstr.substring(0, end);
                }
            } catch (UnsupportedEncodingException e) {
                AppLog.logForClass(LiftData.class, "DctaLiftData..." + e.getMessage());
            }

            // 解密起始符之后的内容
            String dstr = decryptData(mstr.substring(1));
            if (dstr == null || dstr.isEmpty()) {
                AppLog.logForClass(LiftData.class, "DctaLiftData...decryptData return error. "+dstr);
                return;
            }

            // String.split drops trailing empty strings, so a frame whose last fields are empty
            // can fall below the 15 needed here.
            String[] sArr = dstr.split(",");
            if(sArr.length<=14){
                AppLog.logForClass(LiftData.class, "DctaLiftData...decryptData dstr lenght error. "+dstr);
                return;
            }
            speed = SystemUtil.parseFloatOr(sArr[0], 0f);
            high = SystemUtil.parseFloatOr(sArr[1], 0f);
            // dir gets -1 as its fallback, where the other int fields get 0.
            dir = SystemUtil.parseIntOr(sArr[2], -1);
            floor = SystemUtil.parseIntOr(sArr[3] , 0);
            total = SystemUtil.parseIntOr(sArr[4] , 0);
            state1 = SystemUtil.parseIntOr(sArr[5] , 0);
            state2 = SystemUtil.parseIntOr(sArr[6] , 0);
            state3 = SystemUtil.parseIntOr(sArr[7] , 0);
            trapped = SystemUtil.parseIntOr(sArr[8] , 0);
            ecar = SystemUtil.parseIntOr(sArr[9] , 0);
            func1 = SystemUtil.parseIntOr(sArr[10] , 0);
            func2 = SystemUtil.parseIntOr(sArr[11] , 0);
            func3 = SystemUtil.parseIntOr(sArr[12] , 0);
            mcfg1 = SystemUtil.parseIntOr(sArr[13] , 0);
            mcfg2 = SystemUtil.parseIntOr(sArr[14] , 0);
            // Set last, so it is true only when all 15 fields were reached.
            valid = true;

        }

        /**
         * 解码 输入：待解码的字符串 输出：解码后的字符串
         *
         * @param str
         * @return
         */
        private String decryptData(String str) {
            // Null or empty input is returned unchanged, and the constructor then rejects it.
            if (str == null || str.isEmpty())
                return str;
            String[] basechars = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
            String sb = "";

            // 读取密钥
            String dekey = AppSettings.readSetting("DctaLiftDekey","",DEKEY);
            for (int ii = 0; ii < str.length(); ii++) {
                String cV = str.substring(ii, ii+1);
                // indexOf finds the first match, so a key with a repeated character decodes it to
                // the lower digit.
                int p = dekey.indexOf(cV);
                // A character found at key index 0 to 9 becomes that digit; for example, the key's
                // character at index 7 becomes "7". Characters that are not in the key, or that
                // sit past index 9, pass through unchanged.
                if (p>= 0 && p <= 9) {
                    sb += basechars[p];
                } else {
                    sb += cV;
                }
            }
            AppLog.logForClass(LiftData.class, "decryptData str=" + str + ",dstr=" + sb);
            return sb;
        }



        public int getDir() {
            return dir;
        }

        public int getEcar() {
            return ecar;
        }

        public int getFloor() {
            return floor;
        }

        public int getFunc1() {
            return func1;
        }

        public int getFunc2() {
            return func2;
        }

        public int getFunc3() {
            return func3;
        }

        public float getHigh() {
            return high;
        }

        public int getMcfg1() {
            return mcfg1;
        }

        public int getMcfg2() {
            return mcfg2;
        }

        public float getSpeed() {
            return speed;
        }

        public int getState1() {
            return state1;
        }

        public int getState2() {
            return state2;
        }

        public int getState3() {
            return state3;
        }

        public int getTotal() {
            return total;
        }

        public int getTrapped() {
            return trapped;
        }

        public void setDir(int dir) {
            this.dir = dir;
        }

        public void setEcar(int ecar) {
            this.ecar = ecar;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public void setFunc1(int func1) {
            this.func1 = func1;
        }

        public void setFunc2(int func2) {
            this.func2 = func2;
        }

        public void setFunc3(int func3) {
            this.func3 = func3;
        }

        public void setHigh(float high) {
            this.high = high;
        }

        public void setMcfg1(int mcfg1) {
            this.mcfg1 = mcfg1;
        }

        public void setMcfg2(int mcfg2) {
            this.mcfg2 = mcfg2;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void setState1(int state1) {
            this.state1 = state1;
        }

        public void setState2(int state2) {
            this.state2 = state2;
        }

        public void setState3(int state3) {
            this.state3 = state3;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTrapped(int trapped) {
            this.trapped = trapped;
        }

        /**
         * valid is skipped because it is transient; the other fields appear under their own names.
         */
        public String toJson(){
            Gson gson = new Gson();
            return gson.toJson(this);
        }

    }


}
