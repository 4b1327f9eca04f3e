/*
 * Robolectric tests of the gallery's index screen and of its grid layout manager. The first builds
 * the screen, waits until each grid cell has a thumbnail drawable, then checks the title, the
 * recycler and layout manager types, three cells whose sampled pixel matches an expected colour,
 * and the single placeholder banner. The second attaches one recycler twice at double the screen
 * width and expects the span count to be the same each time.
 */
package com.mivorio.dev705718.app742361;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    /** Idles the main looper until every child of the recycler shows its thumbnail. */
    static void awaitThumbnails(RecyclerView recycler) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            // Starts false when there are no children, so a grid not laid out yet keeps the loop
            // waiting; after 100 passes it returns anyway and the caller's assertions report the
            // failure.
            boolean all = recycler.getChildCount() > 0;
            for (int c = 0; c < recycler.getChildCount(); c++) {
                all &= ((ImageView) recycler.getChildAt(c).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (all) {
                return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void indexShowsTitleThumbnailGridAndBanner() throws Exception {
        Gallery127588 activity = Robolectric.buildActivity(Gallery127588.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        awaitThumbnails(recycler);

        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(3, recycler.getChildCount());
        // Expected RGB of the three cells in order, sampled at pixel (10, 10) and compared channel
        // by channel.
        int[] colours = {0xD32F2F, 0x388E3C, 0x1976D2};
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(10, 10);
            assertColourNear(colours[i], pixel);
        }

        LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        // AdManager adds one TextView reading "Ad" to the content ad layout, so exactly one child
        // is expected.
        assertEquals(1, adLayout.getChildCount());
        assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, adLayout.getChildAt(0).getVisibility());
    }

    @Test
    public void gridColumnsStayTheSameWhenAttachedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 4);
        recycler.setLayoutManager(manager);
        // Laid out at twice the screen width; adding and removing the same recycler twice checks
        // that the second attach gives the same span count, 8, as the first.
        int width = 2 * ScreenUtils.getScreenWidth(activity);
        for (int i = 0; i < 2; i++) {
            frame.addView(recycler, width, 100);
            ShadowLooper.idleMainLooper();
            assertEquals(8, manager.getSpanCount());
            frame.removeView(recycler);
        }
    }

    static void assertColourNear(int rgb, int pixel) {
        // Each channel may differ by up to 7, so a pixel of 0xD52F2F still passes for 0xD32F2F;
        // alpha is not compared, and the pixel in hex is the failure message.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(rgb)) < 8
                && Math.abs(Color.green(pixel) - Color.green(rgb)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 8);
    }
}
