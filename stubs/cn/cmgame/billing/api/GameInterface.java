package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the China Mobile GC billing SDK, which can't be had here. It holds only the members
 * that the project calls. Billing answers unpaid: a pay code is paid only after a test's own call
 * to approve it. The SDK's own more-games page and exit step are not rebuilt.
 */
public class GameInterface {
	public static final int BILLING_SUCCESS = 1;
	public static final int BILLING_FAILED = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex);
	}

	public interface GameExitCallback {
		void onConfirmExit();
	}

	private static final Set<String> approvedCodes = new HashSet<String>();
	private static boolean musicEnabled = true;

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp");
	}

	/** A test's own call: the pay code is paid from now on. */
	public static void approve(String billingIndex) {
		approvedCodes.add(billingIndex);
	}

	public static void doBilling(Context context, int useSms, int repeated, String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(billingIndex != null && approvedCodes.contains(billingIndex) ? BILLING_SUCCESS : BILLING_FAILED, billingIndex);
	}

	/** A test's own call: the user's music setting in the SDK. */
	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	public static void viewMoreGames(Context context) {
		Log.i("GameInterface", "viewMoreGames");
	}

	/** The SDK's exit step: the stand-in asks nothing and confirms. */
	public static void exit(Context context, GameExitCallback callback) {
		callback.onConfirmExit();
	}
}
