package welteVan.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** No server answers: the back key shows the plain exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class PlainExitTest {

    @Test
    public void backKeyAsksToExitWhenThereAreNoRecommendations() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);

        AlertDialog dialog = ExitDialogTesting.pressBack(activity);
        assertEquals("确认退出吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", ExitDialogTesting.click(dialog, DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = ExitDialogTesting.pressBack(activity);
        assertEquals("确认", ExitDialogTesting.click(dialog, DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }
}
