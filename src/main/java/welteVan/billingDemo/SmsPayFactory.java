/*
 * Routes the game's pay, music, more-games and exit requests to one billing channel chosen at init
 * from the configured channel name: MM picks CmccMmBilling, and any other name picks
 * CmccGcBilling. PayCallback folds both SDKs' result callbacks into one bought flag, and
 * ExitCallback passes the channel's exit callbacks on to the game's listener. onApplicationCreated
 * must load the config before init, and init must run before pay, isMusicEnabled, viewMoreGames or
 * exit, since these all use the static channel.
 */
package welteVan.billingDemo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;
import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;
import welteVan.extension.ExitGameDialog;

public class SmsPayFactory {
	/**
	 * Set by init; the most recent init decides the channel for every later call.
	 */
	private static BillingChannel channel;

	/** Turns either SDK's answer into bought or not. */
	public static abstract class PayCallback implements GameInterface.IPayCallback, OnPurchaseListener {
		public abstract void onPayResult(boolean bought);

		/**
		 * Only the SDK's success code counts as bought; any other result code reports not bought.
		 */
		@Override
		public void onResult(int resultCode, String billingIndex) {
			onPayResult(resultCode == GameInterface.BILLING_SUCCESS);
		}

		@Override
		public void onBillingFinish(int code, String payCode) {
			onPayResult(code == Purchase.ORDER_OK);
		}
	}

	public interface SmsExitGameListener {
		void onExitGameConfirmExit();

		void onExitGameCancelExit();
	}

	public static class ExitCallback implements GameInterface.GameExitCallback {
		private final SmsExitGameListener listener;

		ExitCallback(SmsExitGameListener listener) {
			this.listener = listener;
		}

		/** The channel's own exit step is done: the game's exit dialog asks the user. */
		public void onExit() {
			ExitGameDialog.getInstance().showExitDialog(listener);
		}

		@Override
		public void onConfirmExit() {
			listener.onExitGameConfirmExit();
		}
	}

	public static void onApplicationCreated(Application application) {
		PayConfig.getInstance(application);
	}

	public static void init(Activity activity, PayCallback payCallback) {
		if ("MM".equals(PayConfig.getInstance().getChannel())) {
			channel = CmccMmBilling.getInstance(activity, payCallback);
		} else {
			channel = CmccGcBilling.getInstance(activity, payCallback);
		}
		ExitGameDialog.init(activity);
	}

	public static void pay(Context context, int payPoint, PayCallback payCallback) {
		channel.pay(context, payPoint, payCallback, true);
	}

	public static boolean isMusicEnabled() {
		return channel.isMusicEnabled();
	}

	public static void viewMoreGames(Context context) {
		channel.viewMoreGames(context);
	}

	public static void exit(Context context, SmsExitGameListener listener) {
		channel.exit(context, new ExitCallback(listener));
	}
}
