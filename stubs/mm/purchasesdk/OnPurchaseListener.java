// Stand-in for the mobile billing SDK's callback interface: the callbacks that IAPListener overrides.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int statusCode, HashMap arg1);

	void onInitFinish(int statusCode);

	void onQueryFinish(int statusCode, HashMap arg1);

	void onUnsubscribeFinish(int statusCode);
}
