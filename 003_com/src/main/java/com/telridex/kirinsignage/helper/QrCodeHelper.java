/*
 * Renders text as a black-and-white QR bitmap with ZXing and builds the device URLs that such
 * codes carry. The two QR URL builders share one scheme: a query string of device id, an encrypted
 * key derived from it and the local IP address is deflate-compressed, encoded as URL-safe Base64
 * without padding or line breaks, and appended as _p to the API base URL. getServerUrl gathers
 * more device details the same way but returns a plain address on the local IP at port 8060.
 */
package com.telridex.kirinsignage.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SysControlUtils;

import java.util.HashMap;
import java.util.Map;

import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;
import melvirex.Crypto.Crypto;
import melvirex.ViUtil.DeflateUtil;

public class QrCodeHelper {

    /**
     * Returns null if ZXing cannot encode the data; the matrix is then copied pixel by pixel into
     * a row-major color array, index i*width+j for row i, column j.
     */
    public static Bitmap createQrBitmap(String orgdata, int width, int height) {
        BitMatrix matrix = null;
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            matrix = writer.encode(orgdata, BarcodeFormat.QR_CODE, width, height, hints);
        }catch (WriterException x) {
            x.printStackTrace();
            return null;
        }
        int[] oneDim = new int[width * height];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                //如果有黑块点，记录这个信息
                if(matrix.get(j, i)){
                    // Dark modules become black (0x00) and light ones white; RGB_565 keeps no
                    // alpha, so the black stays opaque.
                    oneDim[i * width + j] = 0x00;
                }else{
                    oneDim[i * width + j] = 0xFFFFFFFF;
                }
            }
        }
        return Bitmap.createBitmap(oneDim, 0, width, width, height, Bitmap.Config.RGB_565);
    }

    public static String getQrLoginUrl(){
        String duid = VikSysInfo.duid();
        String param = "d=" + duid;
        String key = Crypto.StrEncrypt(duid);
        param += "&k=" + key;
        String ip = NetworkUtils2.getIpAddress();
        param += "&ip=" + ip;
        // Compression runs on the bytes of the platform default charset; if it yields null, _p is
        // empty and the URL is still built with an empty parameter.
        byte[] bparam = DeflateUtil.compress(param.getBytes());
        String _p;
        if (bparam != null) {
            _p = android.util.Base64.encodeToString(bparam, android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
        } else {
            _p = "";
        }
        // Only the endpoint name differs from getQrCodeUrl; the result is the API base URL
        // followed by "dintf.checkqr.php?_p=" and the encoded parameters.
        String url = "dintf.checkqr.php?_p=" + _p;
        url = ServerConfig.getApiUrl() + url;

        return url;
    }

    public static String getQrCodeUrl(){
        String duid = VikSysInfo.duid();
        String param = "d=" + duid;
        String key = Crypto.StrEncrypt(duid);
        param += "&k=" + key;
        String ip = NetworkUtils2.getIpAddress();
        param += "&ip=" + ip;
        byte[] bparam = DeflateUtil.compress(param.getBytes());
        String _p;
        if (bparam != null) {
            _p = android.util.Base64.encodeToString(bparam, android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
        } else {
            _p = "";
        }
        String url = "dintf.codqr.php?_p=" + _p;
        url = ServerConfig.getApiUrl() + url;

        return url;
    }

    public static String getServerUrl(){
        String duid = VikSysInfo.duid();
        String userCode = DekManager.getDescription();
        String vertionStr = "";
        if (AppSettings.getContext() != null) {
            vertionStr = VikUtilis.getVersionName(AppSettings.getContext()) + "." + VikUtilis.getVersionCode(AppSettings.getContext());
        }
        String app = VikUtilis.getPackageName();
        String deviceName = AppSettings.getDeviceName();
        int storeId = AppSettings.getStorageIndex();
        String model = SysControlUtils.getModel();

        String param = "d=" + duid + "&p=a&a=" + app + "&m=" + model + "&u=" + userCode;
        String key = Crypto.StrEncrypt(duid);
        param += "&k=" + key;
        param += "&v=" + vertionStr;

        String oem = "";
        Context context = AppSettings.getContext();
        if (context != null) {
            oem = AppSettings.getMetaData(AppSettings.getContext(),"Melvirex_OEM", "");
        }
        param += "&oem=" + oem;

        param += "&lgid=" + storeId;

        param += "&n=" + deviceName;

        String ip = NetworkUtils2.getIpAddress();
        param += "&ip=" + ip;

        param += "&did=" + AppSettings.getDeviceId();

        byte[] bparam = DeflateUtil.compress(param.getBytes());
        String _p;
        if (bparam != null) {
            _p = android.util.Base64.encodeToString(bparam, android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
        } else {
            _p = "";
        }

        // The returned address is formed only from the current local IP and fixed port 8060.
        return "http://"+NetworkUtils2.getIpAddress()+":8060/";
    }
}
