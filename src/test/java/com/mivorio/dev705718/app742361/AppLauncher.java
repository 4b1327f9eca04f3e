/*
 * Runs the app under Robolectric the way a launcher would and reports what appears. main runs the
 * single test through JUnitCore, prints each failure trace and exits with 0 on success and 1
 * otherwise. The test resolves the MAIN/LAUNCHER activity from the manifest, builds it through
 * setup, then idles the main looper until every thumbnail has a drawable or the tries run out. It
 * then draws the decor view into a PNG and prints the action bar title and the thumbnail count.
 */
package com.mivorio.dev705718.app742361;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the Android launcher does: its MAIN/LAUNCHER activity, under Robolectric.
 * Writes target/screen.png and prints the action bar title and how many thumbnails show.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        // The first matching activity is used when the manifest declares more than one.
        ResolveInfo info = found.isEmpty() ? null : found.get(0);
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", info);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // The intent gets the resolved class as its component, as a launcher's start intent
        // carries it.
        launch.setClassName(context, info.activityInfo.name);

        // setup drives the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(launcherClass, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        List<ImageView> thumbnails = new ArrayList<ImageView>();
        // At most 100 passes with 50 ms sleeps, about five seconds, let thumbnails loaded off the
        // main thread post back; an empty list keeps waiting, since the grid may not be laid out
        // yet.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            thumbnails.clear();
            collectThumbnails(root, thumbnails);
            if (!thumbnails.isEmpty() && countShown(thumbnails) == thumbnails.size()) {
                break;
            }
            Thread.sleep(50);
        }

        // Native graphics mode makes the draw produce real pixels, at the decor view's laid-out
        // size.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target directory must already exist, or opening the file throws.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        System.out.println("Action bar title: " + ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getTitle());
        // The count comes from the last pass, so it can be below the total when the wait ran out.
        System.out.println("Thumbnails shown: " + countShown(thumbnails) + " of " + thumbnails.size());
        System.out.println("Screenshot: target/screen.png");
    }

    private static int countShown(List<ImageView> views) {
        int shown = 0;
        for (ImageView view : views) {
            if (view.getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }

    private static void collectThumbnails(View view, List<ImageView> out) {
        // Matches by id and casts every view with the thumbnail id to ImageView; the walk goes
        // depth-first through all descendants.
        if (view.getId() == R.id.thumbnail) {
            out.add((ImageView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectThumbnails(group.getChildAt(i), out);
            }
        }
    }
}
