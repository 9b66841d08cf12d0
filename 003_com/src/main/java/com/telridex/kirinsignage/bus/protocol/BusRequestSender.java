/*
 * Sends a bus request to a configured socket server and turns the reply into a typed response.
 * sendRequest encodes the request JSON with EncodeUtil, puts a 32-character header in front and
 * hands the frame to SocketClient.sendAsync. On reply, the header is checked, the rest is decoded,
 * and it is parsed into a response class chosen by the request command before going to the
 * caller's callback. Both the outgoing frame and the raw reply are broadcast as log messages. A
 * failed socket result, a bad header or an undecodable body shows "*" on the LED screens instead
 * of invoking the callback.
 */
package com.telridex.kirinsignage.bus.protocol;

import android.content.Intent;

import com.telridex.kirinsignage.busstop.hengwu.LedScreens;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.socket.SocketClient;
import com.telridex.kissdk.socket.SocketResult;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.IOException;

import melvirex.Core.ResultCallback;

public class BusRequestSender {
    // A valid response carries a 32-character header that starts with the fixed reply prefix.
    private static boolean isValidResponse(String data) {
        if (data == null) return false;
        if (data.length() < 32) return false;
        if (!data.startsWith("demo.elc.rep")) return false;

        return true;
    }

    /**
     * Returns false only for a null request or an encoding failure. True means the frame was
     * handed to SocketClient.sendAsync, not that a reply arrived.
     */
    public static boolean sendRequest(BusRequest request, ResultCallback callback) {
        if (request == null) return false;
        // The sequence field carries the device id, the same number that goes into the header.
        request.setSequence(AppSettings.getDeviceId());

        String conent = "";
        try {
            conent = EncodeUtil.encode(request.toJson());
        } catch (IOException e) {

            e.printStackTrace();
            return false;
        }
        final String serverIp = AppSettings.readSetting("AoerBusSvrIp", "", "203.0.113.10");
        final String serverPort = AppSettings.readSetting("AoerBusSvrPort", "", "10003");
        // Header: fixed request prefix, device id and body length, each number padded to 10 digits
        String factory = "demo.elc.req";
        // Example: device id 42 gives "0000000042" and a 1234-character hex body gives
        // "0000001234". The header is then 12 + 10 + 10 = 32 characters, the same width stripped
        // from replies.
        String residCar = ByteUtils2.padLeft("" + AppSettings.getDeviceId(), 10, '0');
        String contentSize = ByteUtils2.padLeft("" + conent.length(), 10, '0');
        final String data = factory + residCar + contentSize + conent;

        Intent intent = new Intent("com.telridex.kirinsignage.ACT_LED_TEST_LOG_MSG");
        intent.putExtra("msg", String.format("Socket请求[%s:%s]%s", serverIp, serverPort, data));
        BroadcastHelper.sendPackageBroadcast(intent);

        // A port setting that is not a number falls back to 10003 through parseIntOr.
        SocketClient.sendAsync(serverIp, SystemUtil.parseIntOr(serverPort, 10003), data, new ResultCallback() {


            @Override
            public void onResult(Object result) {
                // Results that are null or not a SocketResult are ignored: no log, no "*" and no
                // callback.
                if (result != null && result instanceof SocketResult) {
                    SocketResult rs = (SocketResult) result;
                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_LED_TEST_LOG_MSG");
                    intent.putExtra("msg", String.format("Socket响应[%s:%s]%s", serverIp, serverPort, rs.toString()));
                    BroadcastHelper.sendPackageBroadcast(intent);
                    // Retcode 0 is the only success path. Any other value is logged and shows "*"
                    // on the LED screens.
                    if (rs.getRetcode() == 0) {
                        String data = new String(rs.getData());
                        // Rejects replies shorter than 32 characters or lacking the reply prefix
                        // before any substring is taken, so substring(32) below cannot fail.
                        if (!isValidResponse(data)) {
                            AppLog.logForClass(BusRequestSender.class, "request...checkResultValid FAIL! data=" + data);
                            LedScreens.sendText("*");
                            return;
                        }
                        // Skips the 32-character header; what remains is the hex text that
                        // EncodeUtil.decode reverses.
                        String body = data.substring(32);

                        try {
                            body = EncodeUtil.decode(body);
                        } catch (IOException e) {

                            AppLog.logForClass(BusRequestSender.class, "request...EncodeUtil.decode IOException...body=" + body);
                            LedScreens.sendText("*");
                            return;
                        }

                        // An unrecognised command leaves response null, and the callback still
                        // receives that null. A known command whose body fails to parse still
                        // yields an object with default fields, because the constructors ignore
                        // parseJson's result.
                        BusResponse response = null;
                        if ("GETLINES".equals(request.getCommand())) {
                            response = new LinesResponse(body);
                        } else if ("GETBUS".equals(request.getCommand())) {
                            response = new BusListResponse(body);
                        } else if ("GETENVIROMENT".equals(request.getCommand())) {
                            response = new EnvironmentResponse(body);
                        } else if ("GETBUSLED".equals(request.getCommand())) {
                            response = new BusLedResponse(body);
                        }
                        if (callback != null) {
                            callback.onResult(response);
                        }
                    } else {
                        AppLog.logForClass(BusRequestSender.class, "request...result FAIL! result=" + rs.toString());
                        LedScreens.sendText("*");
                    }
                }
            }

        });
        return true;
    }
}
