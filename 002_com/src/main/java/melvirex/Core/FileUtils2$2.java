/*
 * Android Handler that hands the whole Message to a Callback, and does nothing while the callback
 * is null.
 */
package melvirex.Core;

import android.os.Handler;
import android.os.Message;

class FileUtils2$2
		extends Handler
	{
		
		private final Callback callback;
		
		FileUtils2$2(Callback callback)
		  {
		    this.callback = callback;
		  }

		@Override
		public void handleMessage(Message msg) {
			if (this.callback != null) {
				this.callback.onResult(msg);
			}
		}
	}
