package melvirex.Core;

import android.os.Handler;
import android.os.Message;

class Counters$1
		extends Handler
	{
		
		private final Callback callback;
		
		Counters$1(Callback paramCallback)
		  {
		    this.callback = paramCallback;
		  }

		@Override
		public void handleMessage(Message msg) {
			if (this.callback != null) {
				// Only arg1 is delivered, boxed as an Integer. The other message fields are
				// dropped.
				this.callback.onResult(msg.arg1);
			}
		}
	}
