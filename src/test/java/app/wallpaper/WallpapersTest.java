/*
 * Checks the launcher grid and its back handling under Robolectric on a fresh Wallpapers activity
 * per test. pressBack sends the back key's down and up events as a real press would, and each
 * dialog button click is followed by idling the main looper because the dialog dismisses itself
 * through a posted message.
 */
package app.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.OfflineHorror.Wallpapers.wallpapers.WallpaperView;
import com.OfflineHorror.Wallpapers.wallpapers.Wallpapers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public final class WallpapersTest {

    private Wallpapers activity;
    private GridView grid;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Wallpapers.class).setup().get();
        grid = activity.findViewById(R.id.grid);
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void gridShowsEveryBundledWallpaper() throws Exception {
        final String[] names = activity.getAssets().list("wallpapers");
        // The other tests tap cells up to 2, so the bundle must hold enough images.
        assertTrue(names.length >= 4);
        assertEquals(names.length, grid.getCount());
        for (int i = 0; i < names.length; i++) {
            // Each grid item must be the listed name with the wallpapers/ prefix, the full path
            // the adapter opens.
            assertEquals("wallpapers/" + names[i], grid.getItemAtPosition(i));
            // A null convertView forces a newly built cell, and its non-null bitmap shows the
            // asset decoded.
            final ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
            assertNotNull(((BitmapDrawable) cell.getDrawable()).getBitmap());
        }
    }

    @Test
    public void tapOnACellOpensItsWallpaper() {
        grid.getAdapter().getView(2, null, grid).performClick();
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperView.class.getName(), started.getComponent().getClassName());
        // The img extra must carry the tapped cell's asset path.
        assertEquals(grid.getItemAtPosition(2), started.getStringExtra("img"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        pressBack();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // No only closes the dialog; the activity keeps running.
        assertFalse(activity.isFinishing());

        pressBack();
        // A fresh press builds a new dialog, and Yes finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAtOnceWhileTheHolderIsDisabled() {
        activity.backCallbackHolder.enabled = false;
        pressBack();
        // No dialog was built at all, and default back handling finished the activity.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }
}
