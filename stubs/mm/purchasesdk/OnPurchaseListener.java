package mm.purchasesdk;

/** Stand-in for the China Mobile MM purchase SDK's listener: see Purchase. */
public interface OnPurchaseListener {
	void onBillingFinish(int code, String payCode);
}
