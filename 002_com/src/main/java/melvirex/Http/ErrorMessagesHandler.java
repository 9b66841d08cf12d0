/*
 * Android Handler that forwards each Message to the callback held by its ErrorMessages, which it
 * reads again on every message.
 */
package melvirex.Http;

import android.os.Handler;
import android.os.Message;

class ErrorMessagesHandler
		extends Handler
	{
		
		final ErrorMessages outer;
		
		ErrorMessagesHandler(ErrorMessages messages)
		  {
		    this.outer = messages;
		  }

		@Override
		public void handleMessage(Message msg) {
			if (this.outer.callback != null) {
				this.outer.callback.onResult(msg);
			}
		}
	}
