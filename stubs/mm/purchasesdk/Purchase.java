// Stand-in for the mobile billing SDK's entry point. No billing service is reached: init succeeds
// and every order answers unpaid.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	private static final int INIT_OK = 100;
	private static final int ORDER_UNPAID = 401;
	private static Purchase instance;

	protected Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/**
	 * Both arguments are ignored in this stub, whereas the SDK's own setAppInfo records the app ID
	 * and key that init and order use.
	 */
	public void setAppInfo(final String appId, final String appKey) {
	}

	public void init(final Context context, final OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	/**
	 * Here the callback runs inside order, on the caller's thread, with null fields.
	 */
	public void order(final Context context, final String paycode, final int count,
			final OnPurchaseListener listener) {
		listener.onBillingFinish(ORDER_UNPAID, null);
	}

	public static String getReason(final int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_UNPAID:
			return "未付费，订购失败";
		default:
			return "状态码 " + code;
		}
	}
}
