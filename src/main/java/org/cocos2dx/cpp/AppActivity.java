/*
 * Connects the engine's native calls to the billing layer. onCreate gives SmsPayFactory this
 * activity and a single pay callback, and pay, isMusicEnabled, viewMoreGames and the back key then
 * all go through that factory. pay stores the item's PayData before the purchase starts, so the
 * callback's toast can name the item when the result arrives. The back key leaves it to the
 * channel's exit flow whether the activity finishes.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import welteVan.billingDemo.SmsPayFactory;

/**
 * The launcher. The engine's native side calls its public methods.
 */
public class AppActivity extends Activity {
    /**
     * A single PayManager for the class, shared by every instance of the activity.
     */
    private static PayManager payManager = new PayManager();
    private PayData payData;

    private final SmsPayFactory.PayCallback payCallback = new SmsPayFactory.PayCallback() {
        @Override
        public void onPayResult(boolean bought) {
            Toast.makeText(AppActivity.this, payData.payPrompt + (bought ? " 购买成功" : " 购买失败"), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmsPayFactory.init(this, payCallback);
    }

    /** Pays for the item of an ERmbID ordinal. */
    public void pay(int rmbId) {
        payData = payManager.GetPayData(rmbId);
        SmsPayFactory.pay(this, payData.payPoint, payCallback);
    }

    public boolean isMusicEnabled() {
        return SmsPayFactory.isMusicEnabled();
    }

    public void viewMoreGames() {
        SmsPayFactory.viewMoreGames(this);
    }

    @Override
    public void onBackPressed() {
        SmsPayFactory.exit(this, new SmsPayFactory.SmsExitGameListener() {
            @Override
            public void onExitGameConfirmExit() {
                finish();
            }

            @Override
            public void onExitGameCancelExit() {
            }
        });
    }
}
