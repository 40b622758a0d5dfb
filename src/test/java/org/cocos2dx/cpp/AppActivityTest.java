/*
 * Runs the launcher activity under Robolectric and checks how it is wired to the billing layer:
 * the manifest's application and launcher class, the pay toast for a failed and then an approved
 * GC pay code, MM paying by its own code, the music flag, and the more-games intent. approve and
 * setMusicEnabled set up the SDK answers that the calls after them check.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import cn.cmgame.billing.api.GameInterface;
import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import welteVan.RuiGameApplication;
import welteVan.billingDemo.CmccMmBilling;
import welteVan.billingDemo.PayConfig;
import welteVan.billingDemo.SmsPayFactory;
import welteVan.extension.ExitGameDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** The start: the application and the launcher activity of the manifest, as Android makes them. */
    @Test
    public void startsFromTheLauncherOfTheManifest() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof RuiGameApplication);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // Builds the activity named by the launch intent's component rather than AppActivity
        // directly, so the check below tests what the manifest actually launches.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("started " + activity.getClass().getName() + " in " + application.getClass().getName());
        assertTrue(activity instanceof AppActivity);
        // The exit dialog exists once onCreate has run SmsPayFactory.init.
        assertNotNull(ExitGameDialog.getInstance());
    }

    @Test
    public void buysAnItemWithThePayCodeOfItsPayPoint() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);

        // Before any approval the pay fails, and the toast joins the item's prompt with the
        // failure word.
        activity.pay(PayManager.ERmbID.eRmbIdGemB.ordinal());
        assertEquals("gem B 购买失败", ShadowToast.getTextOfLatestToast());

        // Approving code 003 makes the same item succeed, which shows that eRmbIdGemB pays with
        // that GC code.
        GameInterface.approve("003");
        activity.pay(PayManager.ERmbID.eRmbIdGemB.ordinal());
        assertEquals("gem B 购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mmPaysWithItsOwnPayCode() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // A one-element array lets the anonymous callback store a result that the test method can
        // read.
        final boolean[] bought = new boolean[1];
        SmsPayFactory.PayCallback callback = new SmsPayFactory.PayCallback() {
            @Override
            public void onPayResult(boolean result) {
                bought[0] = result;
            }
        };
        Purchase.getInstance().approve("30000000000003");
        // Pay point 3 maps to the approved MM code and reports bought, while pay point 15 reports
        // not bought, so the result follows each pay point's own code.
        CmccMmBilling.getInstance(activity, callback).pay(activity, 3, callback, true);
        assertTrue(bought[0]);
        CmccMmBilling.getInstance(activity, callback).pay(activity, 15, callback, true);
        assertFalse(bought[0]);
    }

    @Test
    public void musicSettingComesFromTheGcSdk() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // The music flag comes from the GC SDK, so it follows GameInterface.setMusicEnabled.
        assertTrue(activity.isMusicEnabled());
        GameInterface.setMusicEnabled(false);
        assertFalse(activity.isMusicEnabled());
    }

    @Test
    public void moreGamesOpensTheConfiguredUrl() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        activity.viewMoreGames();
        // viewMoreGames starts an ACTION_VIEW activity whose data is the configured GC more-games
        // URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(PayConfig.getInstance().getGcMoreGamesUrl()), intent.getData());
    }
}
