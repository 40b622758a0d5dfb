/*
 * With no server started, checks that the back key shows the plain exit dialog and that cancel
 * keeps the activity running. After recreation it checks that the dialog belongs to the new
 * activity and that confirm finishes it.
 */
package welteVan.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** No server answers: the back key shows the plain exit dialog, also after the activity is made anew. */
@RunWith(RobolectricTestRunner.class)
public class PlainExitTest {

    @Test
    public void backKeyAsksToExitWhenThereAreNoRecommendations() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        // pressBack returns once the failed list request has been logged, so the plain dialog is
        // what appears.
        AlertDialog dialog = ExitDialogTesting.pressBack(activity);
        assertEquals("确认退出吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", ExitDialogTesting.click(dialog, DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Turned, the activity is made anew: the dialog is the new one's.
        activity = controller.recreate().get();
        dialog = ExitDialogTesting.pressBack(activity);
        Context owner = dialog.getContext();
        // The dialog's context may wrap the activity in layers of ContextWrapper; unwrapping down
        // to the first Activity shows which activity owns the dialog.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(activity, owner);
        // Confirm reaches AppActivity's exit listener, whose finish call marks the recreated
        // activity as finishing.
        assertEquals("确认", ExitDialogTesting.click(dialog, DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }
}
