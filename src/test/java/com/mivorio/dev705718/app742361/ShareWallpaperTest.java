/*
 * Tests sharing a photo and setting it as wallpaper from both the index and the viewer, as well as
 * the content provider that serves the photo assets. Sharing is checked through the chooser intent
 * and its provider URI. For the wallpaper, the tests follow the storage permission request and the
 * answer to it. They then check the copy saved to the public Pictures folder, the MediaStore row
 * that is found or inserted, and the "Set as" chooser. When no activity can handle that chooser,
 * they instead check that the wallpaper is set directly, followed by one toast per change.
 */
package com.mivorio.dev705718.app742361;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest {
    /**
     * Asset folder of the photos; provider URIs and asset reads add a file name to it.
     */
    private static final String ROOT = "Gallery127588/gallery_742361_705718_127588/";
    /**
     * Content URI prefix of the app's asset provider; adding ROOT and a file name gives the URI
     * that share intents are expected to carry.
     */
    private static final String PROVIDER = "content://com.mivorio.dev705718.app742361.provider.FileAssetProvider/";

    private static Gallery127588 startIndex() throws Exception {
        Gallery127588 index = Robolectric.buildActivity(Gallery127588.class).setup().get();
        // The thumbnails must be laid out before a position can be long-pressed.
        GalleryIndexTest.awaitThumbnails((RecyclerView) index.findViewById(R.id.recycler));
        return index;
    }

    /** Long-presses the thumbnail at position and chooses item of its context menu. */
    private static void chooseOnThumbnail(Gallery127588 index, int position, int item) {
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
        // Item 0 is "Set as wallpaper" and item 1 is "Share", as in the viewer's long-press menu.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void grantStorage() {
        // The grant goes to the whole application, which covers both activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void assertShareChooser(Intent chooser, String photo) {
        // The share path wraps an ACTION_SEND of image/jpeg in a chooser titled "Share using". Its
        // stream is PROVIDER + ROOT + photo, e.g. photo_blue.jpg for position 2.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + ROOT + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Asserts activity started the "Set as" chooser on a MediaStore Uri and returns that Uri. */
    private static Uri assertSetAsChooser(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Only the prefix of the data URI is checked, since the row id depends on what MediaStore
        // returns.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        return attach.getData();
    }

    private static File savedPhoto(String name) {
        // Saved copies go to a fixed subfolder of the public Pictures directory.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Kata Kata Dilan"), name);
    }

    private static byte[] asset(String photo) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(ROOT + photo);
        // The buffer is sized by available(), and the assert fails if one read returns fewer
        // bytes.
        byte[] data = new byte[in.available()];
        assertEquals(data.length, in.read(data));
        in.close();
        return data;
    }

    @Test
    public void shareStartsChooserWithProviderUriFromIndexAndViewer() throws Exception {
        Gallery127588 index = startIndex();
        chooseOnThumbnail(index, 2, 1);
        assertShareChooser(shadowOf(index).getNextStartedActivity(), "photo_blue.jpg");

        // The viewer opened at position 1 shares photo_green.jpg both from the options menu and
        // from item 1 of the photo's long-press menu.
        Gallery127588_Content viewer = PhotoViewerTest.startViewer(new Intent().putExtra("index_position", 1)).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertShareChooser(shadowOf(viewer).getNextStartedActivity(), "photo_green.jpg");
        PhotoViewerTest.page(viewer, 1).getView().findViewById(R.id.photo).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertShareChooser(shadowOf(viewer).getNextStartedActivity(), "photo_green.jpg");
    }

    @Test
    public void providerServesAssetsToOtherApps() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + ROOT + "photo_red.jpg");
        byte[] expected = asset("photo_red.jpg");

        // The row is expected to carry the display name, a size equal to the asset length, the
        // mime type and a DATA column that holds just the file name.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        assertEquals("photo_red.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        cursor.close();
        assertEquals("image/jpeg", resolver.getType(uri));

        // The plain and the typed open must both stream exactly the asset's bytes.
        for (InputStream in : Arrays.asList(resolver.openAssetFileDescriptor(uri, "r").createInputStream(),
                resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream())) {
            byte[] read = new byte[expected.length];
            assertEquals(expected.length, in.read(read));
            assertArrayEquals(expected, read);
            in.close();
        }

        // Writes are refused: insert returns null, and update and delete report 0 rows.
        assertNull(resolver.insert(uri, null));
        assertEquals(0, resolver.update(uri, null, null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }

    @Test
    public void providerRejectsPathThatIsNoAsset() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse(PROVIDER + ROOT + "missing.jpg");
        try {
            // Opening a missing asset must throw FileNotFoundException whose message names the
            // URI; the typed open below must do the same.
            resolver.openAssetFileDescriptor(missing, "r");
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        // The query still returns a row for a missing asset, but without a SIZE column.
        Cursor cursor = resolver.query(missing, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        cursor.close();
    }

    /** Denied, the request does nothing; granted, it goes on setting photo as wallpaper. */
    private static void answerStorageRequest(Activity activity, String photo) throws Exception {
        // Clearing the queue first keeps an earlier start from being taken as a reaction to the
        // denial.
        shadowOf(activity).clearNextStartedActivities();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 2 is the one both activities are shown using for the storage request.
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        grantStorage();
        // The grant is recorded first, then the result is delivered. The activity should then
        // start the "Set as" chooser and save the chosen photo as wallpaper.jpg.
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(activity);
        assertArrayEquals(asset(photo), Files.readAllBytes(savedPhoto("wallpaper.jpg").toPath()));
    }

    @Test
    public void wallpaperWithoutPermissionAsksForItFirst() throws Exception {
        // Index, rationale due: the dialog's positive button asks; granted, the same photo goes on.
        Gallery127588 index = startIndex();
        // With a rationale due, the wallpaper item should show a dialog and not request the
        // permission yet.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        chooseOnThumbnail(index, 1, 0);
        assertNull(shadowOf(index).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button should make the request; idling the looper lets it run.
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(index).getLastRequestedPermission().requestedPermissions);
        // Position 1 is photo_green.jpg.
        answerStorageRequest(index, "photo_green.jpg");
    }

    @Test
    public void viewerWithoutPermissionRequestsItAtOnce() throws Exception {
        Gallery127588_Content viewer = PhotoViewerTest.startViewer(new Intent().putExtra("index_position", 2)).get();
        // No rationale is set, so the viewer should request the permission straight from the menu
        // item.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        answerStorageRequest(viewer, "photo_blue.jpg");
    }

    @Test
    public void wallpaperCopiesPhotoUnderNewNameAndFindsOrInsertsMediaRow() throws Exception {
        // With the permission granted, the first wallpaper saves photo 0 as wallpaper.jpg and
        // inserts a MediaStore row with that path in DATA.
        grantStorage();
        Gallery127588_Content viewer = PhotoViewerTest.startViewer(new Intent()).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsChooser(viewer);
        ContentResolver resolver = viewer.getContentResolver();
        assertEquals(savedPhoto("wallpaper.jpg").getAbsolutePath(),
                shadowOf(resolver).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(resolver).getInsertStatements().get(0).getUri());

        // A cursor with _ID 42 now answers the MediaStore query, so the second wallpaper should
        // reuse row 42. The "Set as" URI then ends in 42 and the insert count stays at 1.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][] {{42}});
        shadowOf(resolver).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        viewer.pager.setCurrentItem(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), assertSetAsChooser(viewer));
        // The first file stays in place, and the green photo goes to wallpaper1.jpg.
        assertArrayEquals(asset("photo_red.jpg"), Files.readAllBytes(savedPhoto("wallpaper.jpg").toPath()));
        assertArrayEquals(asset("photo_green.jpg"), Files.readAllBytes(savedPhoto("wallpaper1.jpg").toPath()));
        assertEquals(1, shadowOf(resolver).getInsertStatements().size());
    }

    @Test
    public void withoutSetAsAppWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        grantStorage();
        // With checkActivities on, the "Set as" chooser cannot resolve, so the wallpaper is
        // expected to be set directly through WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery127588 index = startIndex();
        // A wallpaper change the app did not make shows no toast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        chooseOnThumbnail(index, 0, 0);
        WallpaperManager wallpaper = WallpaperManager.getInstance(index);
        GalleryIndexTest.assertColourNear(0xD32F2F, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        // Only the first change broadcast after the app sets the wallpaper shows "Wallpaper set";
        // the second leaves the count at 1.
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            ShadowLooper.idleMainLooper();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        }

        // Setting it again from the viewer (position 2, blue) allows one more toast, which raises
        // the count to 2.
        Gallery127588_Content viewer = PhotoViewerTest.startViewer(new Intent().putExtra("index_position", 2)).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        GalleryIndexTest.assertColourNear(0x1976D2, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
