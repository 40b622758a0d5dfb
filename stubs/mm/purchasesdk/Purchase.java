package mm.purchasesdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the China Mobile MM purchase SDK, which can't be had here. It holds only the
 * members that the project calls. An order answers unpaid: a pay code is paid only after a test's
 * own call to approve it.
 */
public class Purchase {
	public static final int ORDER_OK = 0;
	public static final int ORDER_FAILED = 1;

	private static Purchase instance;
	private final Set<String> approvedCodes = new HashSet<String>();

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void init(Context context, OnPurchaseListener listener) {
	}

	/** A test's own call: the pay code is paid from now on. */
	public void approve(String payCode) {
		approvedCodes.add(payCode);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		listener.onBillingFinish(payCode != null && approvedCodes.contains(payCode) ? ORDER_OK : ORDER_FAILED, payCode);
	}
}
