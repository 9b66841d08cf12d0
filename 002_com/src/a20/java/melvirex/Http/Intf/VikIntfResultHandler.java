/*
 * Android Handler that passes each message to a ResultCallback, giving arg1 as the return code,
 * the wrapped VikIntfResult as caller and arg2 boxed as the result.
 */
package melvirex.Http.Intf;

import android.os.Handler;
import android.os.Message;

class VikIntfResultHandler
		extends Handler
	{
		
		final VikIntfResult outer;
		private final ResultCallback callback;
		
		VikIntfResultHandler(VikIntfResult result, ResultCallback callback)
		  {
			this.callback = callback;
			outer=result;
		}

		@Override
		public void handleMessage(Message msg) {
			if (this.callback != null) {
				this.callback.onResult(msg.arg1,outer,msg.arg2);
			}
		}
	}
