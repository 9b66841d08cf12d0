package melvirex.Core;

import android.os.Handler;
import android.os.Message;

class FileUtils2$1
		extends Handler
	{
		
		private final Callback callback;
		
		FileUtils2$1(Callback callback)
		  {
		    this.callback = callback;
		  }

		@Override
		public void handleMessage(Message msg) {
			if (this.callback != null) {
				// The whole Message is passed, unlike CountersHandler, which passes only arg1.
				this.callback.onResult(msg);
			}
		}
	}
