/*
 * Routes payments through the mm purchase SDK as a lazily built singleton. Each getInstance call
 * first stores the given activity in a static field. The constructor, run only on the first call,
 * reads PayConfig and initializes Purchase with that activity, so the listener from the first call
 * is the one registered.
 */
package welteVan.billingDemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class CmccMmBilling extends BillingChannel {
	private static CmccMmBilling instance;
	private static Activity activity;
	/** 应用ID */
	private String appId;
	/** 应用秘钥*/
	private String appKey;

	private CmccMmBilling(OnPurchaseListener onPurchaseListener) {
		payCodes = PayConfig.getInstance(activity).getMmPayCodes();
		appId = PayConfig.getInstance(activity).getMmAppId();
		Log.e("================", appId);
		appKey = PayConfig.getInstance(activity).getMmAppKey();

		// Each SDK setup step is wrapped separately, so a failing setAppInfo still lets init run.
		try {
			Purchase.getInstance().setAppInfo(appId, appKey, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 初始化购买参数
			Purchase.getInstance().init(activity, onPurchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static CmccMmBilling getInstance(Activity a, OnPurchaseListener onPurchaseListener) {
		activity = a;
		if (instance == null) {
			instance = new CmccMmBilling(onPurchaseListener);
		}
		return instance;
	}

	@Override
	public void pay(Context context, int id, SmsPayFactory.PayCallback payCallback, boolean enabled) {
		Log.e("***** SmsPayCMCC_MM *****", "paycode: " + getPayCode(id));
		// The mapped pay code goes to order with the callback, and unknown ids pass null.
		Purchase.getInstance().order(context, getPayCode(id), payCallback);
	}

	@Override
	public boolean isMusicEnabled() {
		return true;
	}

	@Override
	public void viewMoreGames(Context context) {
		Uri uri = Uri.parse(PayConfig.getInstance().getMmMoreGamesUrl());//指定网址
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		context.startActivity(intent);
	}

	@Override
	public void exit(Context context, SmsPayFactory.ExitCallback exitCallback) {
		// There is no SDK exit step here: the callback runs at once.
		exitCallback.onExit();
	}
}
