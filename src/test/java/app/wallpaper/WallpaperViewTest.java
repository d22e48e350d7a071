/*
 * Drives WallpaperView under Robolectric along the user's path: open builds the launcher, taps a
 * grid cell and starts WallpaperView from the intent that tap recorded. Work the activity posts is
 * run by idling the main looper, and awaitToast polls for the toast that ends a save or a
 * wallpaper set, since that work finishes on another thread. Older Android levels are faked by
 * writing Build.VERSION.SDK_INT through reflection, and restoreSdk writes the real value back
 * after each test so no later test inherits it.
 */
package app.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import com.OfflineHorror.Wallpapers.wallpapers.WallpaperView;
import com.OfflineHorror.Wallpapers.wallpapers.Wallpapers;
import com.google.android.gms.internal.ads.cp;
import com.google.android.gms.internal.ads.d9;

import interstitial.InterstitialHandle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public final class WallpaperViewTest {

    /**
     * The first bytes of every PNG file; the save tests read this many bytes back from the saved
     * image and compare.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};
    /**
     * Read when the test instance is built, before any test changes SDK_INT, so restoreSdk has the
     * real level to put back.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** Taps a cell of the launcher's grid and starts the WallpaperView that OpenImageClick asks for. */
    private static WallpaperView open(int cell) {
        final Wallpapers wallpapers = Robolectric.buildActivity(Wallpapers.class).setup().get();
        final GridView grid = wallpapers.findViewById(R.id.grid);
        // A null convertView makes the adapter build a fresh cell with its click listener; the
        // click only records the intent, carrying the img extra, on the launcher's shadow.
        grid.getAdapter().getView(cell, null, grid).performClick();
        return Robolectric.buildActivity(WallpaperView.class, shadowOf(wallpapers).getNextStartedActivity()).setup().get();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until a toast shows, as the wallpaper work posts its result from a thread. */
    private static String awaitToast() throws InterruptedException {
        // Up to 1000 rounds 5 ms apart, about five seconds; it stops at the first toast of any
        // kind, so a test expecting a later toast must reset ShadowToast first.
        for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(5);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheImageNamedByImg() throws Exception {
        final WallpaperView view = open(1);
        // setImageBitmap wraps the bitmap in a BitmapDrawable, so the cast holds and assertSame
        // shows the field is the very bitmap on screen.
        final Bitmap shown = ((BitmapDrawable) view.wallpaperImage.getDrawable()).getBitmap();
        assertSame(view.wallpaperBitmap, shown);
        try (InputStream asset = view.getAssets().open(view.getIntent().getStringExtra("img"))) {
            // A second decode gives a new Bitmap object, so the pixel at 0,0 is compared instead.
            assertEquals(BitmapFactory.decodeStream(asset).getPixel(0, 0), shown.getPixel(0, 0));
        }
    }

    @Test
    public void tapsOnTheImageHideAndShowTheButtons() {
        final WallpaperView view = open(0);
        view.wallpaperImage.performClick();
        assertEquals(View.INVISIBLE, view.contentLayout.getVisibility());
        view.wallpaperImage.performClick();
        assertEquals(View.VISIBLE, view.contentLayout.getVisibility());
    }

    private static void assertSharesTheJpeg(WallpaperView view, Intent chooser) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must read back through the content resolver as exactly the bytes of
        // image_file.jpg in the external files dir, opening with the JPEG start marker.
        try (InputStream read = view.getContentResolver().openInputStream(stream)) {
            final byte[] bytes = read.readAllBytes();
            assertArrayEquals(Files.readAllBytes(new File(view.getExternalFilesDir(null), "image_file.jpg").toPath()), bytes);
            assertEquals((byte) 0xFF, bytes[0]);
            assertEquals((byte) 0xD8, bytes[1]);
        }
    }

    @Test
    public void shareWaitsForTheAdThenSendsTheJpeg() throws Exception {
        final WallpaperView view = open(0);
        assertNotNull(view.interstitialAd);
        view.findViewById(R.id.share).performClick();
        // With an ad loaded, share only shows it; the chooser starts once idling runs the ad's
        // posted events through to dismissal.
        assertNull(shadowOf(view).getNextStartedActivity());
        idle();
        assertSharesTheJpeg(view, shadowOf(view).getNextStartedActivity());

        // The handle is gone after dismissal, so the second share starts the chooser straight
        // away, without idling.
        assertNull(view.interstitialAd);
        view.findViewById(R.id.share).performClick();
        assertSharesTheJpeg(view, shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void adLoadsFailuresAndReloadsKeepInterstitialAdInStep() {
        final WallpaperView view = open(0);
        // An empty ad unit id makes the load fail, which must leave interstitialAd null.
        InterstitialHandle.load(view, "", new InterstitialCallback(view));
        idle();
        assertNull(view.interstitialAd);
        // For each AdCallback kind 1 to 4, dismissal clears the handle at once and idling lets the
        // reload store a new one, unlike the one held before; in the first round that is null.
        for (int kind = 1; kind <= 4; kind++) {
            final InterstitialHandle shown = view.interstitialAd;
            new AdCallback(view, kind).onDismissed();
            assertNull(view.interstitialAd);
            idle();
            assertNotNull(view.interstitialAd);
            assertNotSame(shown, view.interstitialAd);
        }
    }

    @Test
    public void mediatedEventsReachTheListenerOnTheMainThreadOnly() throws Exception {
        final List<String> calls = new ArrayList<>();
        // With a null activity and a cp, AdCallback forwards to the mediation listener: onShown
        // reaches o and onDismissed reaches c, in that order.
        final AdCallback callback = new AdCallback(null, new cp(new d9() {
            @Override
            public void c() {
                calls.add("closed");
            }

            @Override
            public void o() {
                calls.add("opened");
            }
        }));
        callback.onShown();
        callback.onDismissed();
        assertEquals(List.of("opened", "closed"), calls);

        final AdCallback failing = new AdCallback(null, new cp(new d9() {
            @Override
            public void c() throws RemoteException {
                throw new RemoteException();
            }

            @Override
            public void o() throws RemoteException {
                throw new RemoteException();
            }
        }));
        failing.onShown();
        failing.onDismissed();
        // Listener calls that throw RemoteException don't escape; each of the two is logged under
        // the Ads tag with a message starting #007.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("#007")).count());

        final Throwable[] thrown = new Throwable[1];
        // Off the main thread, onShown throws IllegalStateException with the #008 message before
        // reaching the listener, so calls stays at two.
        final Thread thread = new Thread(() -> {
            try {
                callback.onShown();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        thread.start();
        thread.join();
        assertEquals(IllegalStateException.class, thrown[0].getClass());
        assertEquals("#008 Must be called on the main UI thread.", thrown[0].getMessage());
        assertEquals(2, calls.size());
    }

    @Test
    public void saveInsertsAPngUnderTheAppFolder() throws Exception {
        // At the default SDK level save shows no permission prompt.
        final WallpaperView view = open(0);
        view.findViewById(R.id.save).performClick();
        assertEquals("Wallpaper saved successfully", awaitToast());
        assertFalse(view.progressDialog.isShowing());
        final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Columns come back in projection order: 0 is _id, 1 mime_type and 2 relative_path.
        try (Cursor row = view.getContentResolver().query(images, new String[] {"_id", "mime_type", "relative_path"}, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("image/png", row.getString(1));
            assertEquals("DCIM/Wallpapers", row.getString(2));
            try (InputStream saved = view.getContentResolver().openInputStream(ContentUris.withAppendedId(images, row.getLong(0)))) {
                assertArrayEquals(PNG, saved.readNBytes(PNG.length));
            }
        }
    }

    @Test
    public void belowApi31SaveAsksForStorageFirst() throws Exception {
        // Level 30 is a case that must ask: save requests WRITE_EXTERNAL_STORAGE with code 100
        // before anything is written.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        final WallpaperView view = open(0);
        view.findViewById(R.id.save).performClick();
        final ShadowActivity.PermissionsRequest request = shadowOf(view).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Cleared so the last null check sees only activities started by the permission dialogs.
        shadowOf(view).clearNextStartedActivities();
        idle();
        assertFalse(view.progressDialog.isShowing());
        assertTrue(shadowOf(view.getContentResolver()).getInsertStatements().isEmpty());

        view.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Wallpaper saved successfully", awaitToast());
        assertEquals(1, shadowOf(view.getContentResolver()).getInsertStatements().size());

        final int[] refused = {PackageManager.PERMISSION_DENIED};
        // A refusal shows the settings dialog; Settings opens this app's details screen through a
        // package: URI.
        view.onRequestPermissionsResult(100, request.requestedPermissions, refused);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        final Intent settings = shadowOf(view).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + view.getPackageName(), settings.getDataString());

        // A second refusal, answered Cancel, must close the dialog, toast that nothing was saved
        // and start nothing.
        view.onRequestPermissionsResult(100, request.requestedPermissions, refused);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("The image was not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void belowApi29SaveWritesThePngFileUnderTheAppFolder() throws Exception {
        // Level 28 takes the older route of writing a file into shared storage.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // The media store below API 29 takes a _data path, which Robolectric's newer one refuses
        ShadowContentResolver.registerProviderInternal("media", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final WallpaperView view = open(0);
        view.findViewById(R.id.save).performClick();
        assertEquals("Wallpaper saved successfully", awaitToast());
        // The file lands under DCIM/Wallpapers of external storage, its path is the _data value of
        // the insert, and the media scanner is handed that same path.
        final File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Wallpapers").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        try (InputStream png = new FileInputStream(saved[0])) {
            assertArrayEquals(PNG, png.readNBytes(PNG.length));
        }
        assertEquals(saved[0].getAbsolutePath(),
                shadowOf(view.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].toString()));
    }

    @Test
    public void eachDisplayChoiceSetsItsScreensAndToasts() throws Exception {
        // Dialog item 0 sets the home screen, 1 the lock screen and 2 both, each with its own
        // toast.
        final String[] toasts = {"Wallpaper set successfully!", "Lock screen wallpaper set successfully!",
                "Wallpaper set successfully on both screens!"};
        final Bitmap[] set = new Bitmap[3];
        for (int choice = 0; choice < 3; choice++) {
            // Each round opens a different cell, so the three bitmaps are distinct objects and
            // assertSame tells them apart.
            final WallpaperView view = open(choice);
            set[choice] = view.wallpaperBitmap;
            // Cleared so awaitToast can't return the previous round's toast.
            ShadowToast.reset();
            view.findViewById(R.id.set_wallpaper).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            assertEquals(toasts[choice], awaitToast());
            final ShadowWallpaperManager manager = shadowOf(WallpaperManager.getInstance(view));
            // WallpaperManager state carries over between rounds: after round 1 (lock only) the
            // home screen still holds round 0's bitmap, hence set[0]; round 0 leaves the lock slot
            // null; round 2 puts set[2] in both.
            assertSame(set[choice == 1 ? 0 : choice], manager.getBitmap(WallpaperManager.FLAG_SYSTEM));
            assertSame(choice == 0 ? null : set[choice], manager.getBitmap(WallpaperManager.FLAG_LOCK));
        }
    }
}
