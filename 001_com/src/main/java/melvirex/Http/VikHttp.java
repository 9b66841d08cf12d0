package melvirex.Http;

import melvirex.Core.Callback;

public class VikHttp {

	// Read by the handler in VikHttpHandler.
	Callback callback;
}
