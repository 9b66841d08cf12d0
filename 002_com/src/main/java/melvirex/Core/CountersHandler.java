/*
 * Android Handler that passes only a message's arg1, boxed as an Integer, to a Callback.
 */
package melvirex.Core;

import android.os.Handler;
import android.os.Message;

class CountersHandler
		extends Handler
	{
		
		private final Callback callback;
		
		CountersHandler(Callback callback)
		  {
		    this.callback = callback;
		  }

		@Override
		public void handleMessage(Message msg) {
			if (this.callback != null) {
				this.callback.onResult(msg.arg1);
			}
		}
	}
