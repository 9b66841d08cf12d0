/*
 * Handles message 100 by cancelling and clearing the Merrii's timer, if one is set; any other
 * message goes to the default Handler.
 */
package com.telridex.kiringuarder.custom;

import android.os.Handler;
import android.os.Message;

class MerriiHandler extends Handler {
	MerriiHandler(Merrii h) {
		merrii = h;
	}
	
 	@Override
    public void handleMessage(Message msg) 
	{
 		if (msg.what == 100) 
 		{
 			if (merrii.timer != null) 
 			{
 				merrii.timer.cancel();
 				// Clearing the field makes a repeated message 100 do nothing.
 				merrii.timer = null;
 				merrii.getTag();
 			}
		}
        else 
	        super.handleMessage(msg);
	}
	
	Merrii merrii;
}
