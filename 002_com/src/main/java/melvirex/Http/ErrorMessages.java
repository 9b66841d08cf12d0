package melvirex.Http;

import melvirex.Core.Callback;

public class ErrorMessages
{
	/**
	 * ErrorMessagesHandler reads this on every message. While it is null, messages are dropped.
	 */
	Callback callback;
}
