/*
 * Decides once whether the device is a JWS board and caches the answer in jwsState, first from the
 * configured board type in any letter case, otherwise from a system property.
 */
package com.telridex.kirinsignage.hwapi;

import com.telridex.kissdk.AppSettings;
import melvirex.Core.sysprop.SystemProps;

public class JwsDeviceApi {
   // -1 = not checked yet, 1 = JWS board, 0 = other board
   private static int jwsState = -1;

   public static boolean isJws() {
      boolean result = true;
      if(jwsState != -1) {
         if(jwsState != 1) {
            result = false;
         }

         return result;
      } else if("JWS".equalsIgnoreCase(AppSettings.getBoardType())) {
         jwsState = 1;
         return true;
      } else {
         // Any non-empty ro.jws.api value counts as a JWS board; null or empty does not.
         String apiProperty = SystemProps.getSystemProperty(AppSettings.getContext(), "ro.jws.api");
         int state;
         if(apiProperty != null && !apiProperty.isEmpty()) {
            state = 1;
         } else {
            state = 0;
         }

         jwsState = state;
         if(state != 1) {
            result = false;
         }

         return result;
      }
   }
}
