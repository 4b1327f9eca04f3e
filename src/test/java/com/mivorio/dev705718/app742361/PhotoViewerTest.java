/*
 * Drives the photo viewer through Robolectric, either directly with an intent or by tapping a
 * thumbnail on the index. Pages are reached through the pager adapter's fragment references. Each
 * page is checked by polling until its photo drawable appears and then comparing one pixel, the
 * title and the caption. Caption visibility is checked across the menu toggle, paging, recreation
 * and calls to the fragment before and after its view exists. Also covered are the up navigation,
 * the long-press menu and the bounds of the private getPhotoPath.
 */
package com.mivorio.dev705718.app742361;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Expected colour and title of the photos at positions 0 to 2, indexed by pager or recycler
     * position.
     */
    private static final int[] COLOURS = {0xD32F2F, 0x388E3C, 0x1976D2};
    private static final String[] TITLES = {"Red", "Green", "Blue"};

    /** Taps the thumbnail at position on the index and returns the intent it starts. */
    private static Intent tapThumbnail(int position) throws Exception {
        Gallery127588 index = Robolectric.buildActivity(Gallery127588.class).setup().get();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        // The thumbnails must be laid out before getChildAt(position) can return a view to click.
        GalleryIndexTest.awaitThumbnails(recycler);
        recycler.getChildAt(position).performClick();
        return shadowOf(index).getNextStartedActivity();
    }

    static ActivityController<Gallery127588_Content> startViewer(Intent intent) {
        // Shared with ShareWallpaperTest; setup runs the viewer through create, start and resume.
        return Robolectric.buildActivity(Gallery127588_Content.class, intent).setup();
    }

    static PhotoViewerFragment page(Gallery127588_Content viewer, int position) {
        // Reads the live fragment for position from the adapter's fragmentRefs list, whose entries
        // are references read with get.
        return (PhotoViewerFragment) viewer.pagerAdapter.fragmentRefs.get(position).get();
    }

    private static View pageView(Gallery127588_Content viewer, int position, int id) {
        return page(viewer, position).getView().findViewById(id);
    }

    /** Asserts the page at position shows that photo's pixels, title and caption. */
    private static void assertShowsPhoto(Gallery127588_Content viewer, int position) throws Exception {
        ImageView photo = (ImageView) pageView(viewer, position, R.id.photo);
        // The drawable may arrive later, so this polls up to 100 times, 50 ms apart (about 5
        // seconds), running the main looper each time.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        GalleryIndexTest.assertColourNear(COLOURS[position], ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5));
        assertEquals(TITLES[position], ((TextView) pageView(viewer, position, R.id.title)).getText().toString());
        // Only the start of the caption is checked: "A " plus the lowercased title, e.g. "A red"
        // for position 0.
        assertTrue(((TextView) pageView(viewer, position, R.id.caption)).getText().toString().startsWith("A " + TITLES[position].toLowerCase()));
    }

    private static boolean captionsShown(Gallery127588_Content viewer, int position) {
        // True only when both views are VISIBLE; GONE or INVISIBLE on either counts as hidden.
        return pageView(viewer, position, R.id.title).getVisibility() == View.VISIBLE
                && pageView(viewer, position, R.id.caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tapOnThumbnailOpensViewerOnThatPhoto() throws Exception {
        // Positions 1 and 2 show that the viewer opens on the tapped photo and not on the first
        // one.
        for (int position : new int[] {1, 2}) {
            Intent intent = tapThumbnail(position);
            assertEquals(Gallery127588_Content.class.getName(), intent.getComponent().getClassName());
            // The -1 default makes a missing index_position extra fail the check.
            assertEquals(position, intent.getIntExtra("index_position", -1));
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

            Gallery127588_Content viewer = startViewer(intent).get();
            assertEquals(position, viewer.pager.getCurrentItem());
            assertShowsPhoto(viewer, position);
        }
    }

    @Test
    public void pagingShowsNeighbourPhotoWithCaptionsInStep() throws Exception {
        Gallery127588_Content viewer = startViewer(tapThumbnail(0)).get();
        // Turns captions off, so every page should now be hidden.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // A live page out of step is brought back in step when it is selected.
        page(viewer, 1).setCaptionsVisible(true, false);
        // Selecting page 1 is expected to apply the hidden state again, undoing the visible flag
        // set just above.
        viewer.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertShowsPhoto(viewer, 1);
        assertFalse(captionsShown(viewer, 1));

        // After going to 2 and back to 1, page 2 stays live as the neighbour; it too should show
        // its photo with captions hidden.
        viewer.pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        viewer.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertShowsPhoto(viewer, 2);
        assertFalse(captionsShown(viewer, 2));
        assertEquals(1, viewer.pager.getCurrentItem());
    }

    @Test
    public void captionsItemTogglesLivePagesAndSurvivesRecreation() throws Exception {
        ActivityController<Gallery127588_Content> controller = startViewer(tapThumbnail(0));
        Gallery127588_Content viewer = controller.get();
        assertTrue(captionsShown(viewer, 0));

        // One toggle hides captions on both the current page and its live neighbour.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertFalse(captionsShown(viewer, 0));
        assertFalse(captionsShown(viewer, 1));

        // Toggling them back on fades in only the current page's title and caption; the neighbour
        // becomes visible without an animation.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        ShadowLooper.idleMainLooper();
        assertTrue(captionsShown(viewer, 0));
        assertTrue(captionsShown(viewer, 1));
        assertFalse(shadowOf(pageView(viewer, 0, R.id.title)).getAnimations().isEmpty());
        assertFalse(shadowOf(pageView(viewer, 0, R.id.caption)).getAnimations().isEmpty());
        assertTrue(shadowOf(pageView(viewer, 1, R.id.title)).getAnimations().isEmpty());

        // A third toggle leaves captions hidden, and recreation is expected to keep that state and
        // still show photo 0.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        viewer = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertFalse(captionsShown(viewer, viewer.pager.getCurrentItem()));
        assertShowsPhoto(viewer, 0);
    }

    @Test
    public void upOnViewerGoesBackToIndexAndIndexHasNoUp() throws Exception {
        Gallery127588_Content viewer = startViewer(tapThumbnail(1)).get();
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Home is expected to start the index with CLEAR_TOP and finish the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery127588.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());

        Gallery127588 index = Robolectric.buildActivity(Gallery127588.class).setup().get();
        // The index is the top level, so its action bar has no up flag.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void longPressOnPhotoOpensContextMenuWithWallpaperAndShare() throws Exception {
        Gallery127588_Content viewer = startViewer(tapThumbnail(0)).get();
        // performLongClick returns true only if a listener took the long press; the menu is then
        // read from the latest AlertDialog.
        assertTrue(pageView(viewer, 0, R.id.photo).performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItem(0).toString());
        assertEquals("Share", items.getItem(1).toString());
    }

    @Test
    public void photoPathStaysWithinTheFilesArray() throws Exception {
        // An empty intent is enough here; the viewer only has to exist so that the private
        // getPhotoPath can be called by reflection.
        Gallery127588_Content viewer = startViewer(new Intent()).get();
        Method getPhotoPath = Gallery127588_Content.class.getDeclaredMethod("getPhotoPath", int.class);
        getPhotoPath.setAccessible(true);
        assertEquals("Gallery127588/gallery_742361_705718_127588/photo_red.jpg", getPhotoPath.invoke(viewer, 0));
        assertEquals("Gallery127588/gallery_742361_705718_127588/photo_blue.jpg", getPhotoPath.invoke(viewer, 2));
        // Positions -1 and 3 fall outside the three photos and give an empty path.
        assertEquals("", getPhotoPath.invoke(viewer, -1));
        assertEquals("", getPhotoPath.invoke(viewer, 3));
    }

    @Test
    public void fragmentCaptionsFadeInOnlyWhenForcedVisible() throws Exception {
        Gallery127588_Content viewer = startViewer(new Intent()).get();
        PhotoViewerFragment fragment = page(viewer, 0);
        View title = fragment.getView().findViewById(R.id.title);

        // Going by the asserts, the first argument sets visibility and the second asks for the
        // fade. Showing with false sets visibility at once, and showing with true also adds an
        // animation.
        fragment.setCaptionsVisible(false, true);
        ShadowLooper.idleMainLooper();
        assertFalse(captionsShown(viewer, 0));
        fragment.setCaptionsVisible(true, false);
        ShadowLooper.idleMainLooper();
        assertTrue(captionsShown(viewer, 0));
        assertTrue(shadowOf(title).getAnimations().isEmpty());
        fragment.setCaptionsVisible(true, true);
        ShadowLooper.idleMainLooper();
        assertTrue(captionsShown(viewer, 0));
        assertFalse(shadowOf(title).getAnimations().isEmpty());

        // A page whose view is not made yet takes the flag when it is.
        PhotoViewerFragment unmade = PhotoViewerFragment.newInstance("Gallery127588/gallery_742361_705718_127588/photo_red.jpg", "t", "c", true, null);
        // The fragment is called before it is added, so it has no view yet. commitNow then builds
        // the view at once, and the title must come up GONE.
        unmade.setCaptionsVisible(false, true);
        viewer.getSupportFragmentManager().beginTransaction().add(unmade, "unmade").commitNow();
        assertEquals(View.GONE, unmade.getView().findViewById(R.id.title).getVisibility());
    }
}
