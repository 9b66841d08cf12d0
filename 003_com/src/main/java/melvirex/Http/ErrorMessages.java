/*
 * Maps a numeric result code to a short English message; only codes 2, 21 and 28 have text, and
 * every other code, listed or not, yields an empty string.
 */
package melvirex.Http;

public class ErrorMessages {
	/**
	 * 根据错误代码返回文本消息错误描述。
	 * 
	 * @param code
	 *            错误代码。
	 * @return 错误描述 
	 */
	public static String getErrorMessage(final int code) {
		String msg = "";

		switch (code) {
		case 0:
		case 1:
			break;
		case 2: {
			msg = "Time out";
			break;
		}

		case 3:
		case 4:
		case 5:
			break;

		case 10:
		case 11:
		case 12:
		case 13:
			break;
		case 21: {
			msg = "Network error";
			break;
		}

		case 28: {
			msg = "No authentication"; // 没有授权
			break;
		}
		}

		return msg;
	}

}
