/*
 * Routes payments, music settings, more-games and exit through the cmgame billing SDK's
 * GameInterface, as a lazily built singleton. The first getInstance call loads this channel's pay
 * codes from PayConfig and initializes the SDK with its activity. Later calls return that same
 * object and ignore their arguments.
 */
package welteVan.billingDemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

public class CmccGcBilling extends BillingChannel {
    private static CmccGcBilling instance;


    private CmccGcBilling() {

    }

    private CmccGcBilling(Activity activity, SmsPayFactory.PayCallback payCallback) {
        payCodes = PayConfig.getInstance(activity).getGcPayCodes();
        GameInterface.initializeApp(activity);
    }

    public static CmccGcBilling getInstance(Activity activity, SmsPayFactory.PayCallback payCallback) {
        if (instance == null) {
            instance = new CmccGcBilling(activity, payCallback);
        }
        return instance;
    }

    @Override
    public void pay(Context context, int id, final SmsPayFactory.PayCallback payCallback, boolean enabled) {

        Log.e("***** SmsPayCMCC_GC *****", "paycode: " + getPayCode(id));
        // The item id is mapped to a pay code, so an unknown id passes null to doBilling.
        GameInterface.doBilling(context, 2, 2, getPayCode(id), null, payCallback);
    }

    @Override
    public boolean isMusicEnabled() {

        return GameInterface.isMusicEnabled();
    }

    @Override
    public void viewMoreGames(Context context) {
        // 商家自定义 跳转页面
        String url = PayConfig.getInstance().getGcMoreGamesUrl();
        // An empty configured URL falls back to the SDK's own more-games page; otherwise the URL
        // is opened with an ACTION_VIEW intent.
        if (url.equals("")) {
            GameInterface.viewMoreGames(context);
        } else {
            Uri uri = Uri.parse(url);//指定网址
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    @Override
    public void exit(Context context, final SmsPayFactory.ExitCallback exitCallback) {
        // When SDK exit is disabled, the callback runs at once without the SDK's exit flow.
        if (PayConfig.getInstance().isSdkExitEnabled()) {
            GameInterface.exit(context, exitCallback);
        } else {
            exitCallback.onExit();
        }
    }
}
