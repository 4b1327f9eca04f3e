/*
 * Base activity that the app's screens extend to share one setup order and Up navigation. onCreate
 * applies the detail style overlay before super.onCreate, then calls the subclass's
 * setContentView, and only after that resolves a parent class and turns on the action bar's Up
 * arrow. The resolved parentClass is the state read later by onOptionsItemSelected, which restarts
 * that parent with CLEAR_TOP and finishes this screen. Page views are reported to Analytics on
 * each resume and flushed on each stop. The nested ThemeChecker separately matches an activity's
 * manifest theme by resource entry name.
 */
package com.mivorio.dev705718.app742361;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail style, sets the content view, offers Up to the
 * first parent class that loads and tracks each screen in Analytics.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Stays null unless isParentReachable is true and a listed class loads; while it is null, Home
     * falls through to the default handling.
     */
    private Class<?> parentClass = null;

    protected abstract boolean getHandleCustomWindowColor();
    protected abstract boolean isParentReachable();
    public abstract String[] getParentClassNamesArray();
    protected abstract boolean isToolbarEnabled();
    protected abstract boolean isDetailActivity();
    protected abstract String getActivityTypeForAnalytics();
    protected abstract String getActivityTitleForAnalytics();
    protected abstract void setContentView();

    protected int getDetailOverridesResId() {
        // The app has no background image.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so views inflated afterwards use the
        // overridden theme attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        // The parent is resolved after the content view is set; with no support action bar the Up
        // arrow is not shown, but parentClass is still kept for Home handling.
        if (isParentReachable()) {
            parentClass = findParentClass();
            ActionBar actionBar = getSupportActionBar();
            if (parentClass != null && actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * The first class named in getParentClassNamesArray that loads and is not this screen's own.
     */
    private Class<?> findParentClass() {
        String[] names = getParentClassNamesArray();
        if (names != null) {
            for (String name : names) {
                try {
                    Class<?> c = Class.forName(name);
                    // Names that fail to load are skipped, as is this screen's own class, so for
                    // names {Missing, ThisScreen, Home} the result is Home.
                    if (c != getClass()) {
                        return c;
                    }
                } catch (ClassNotFoundException e) {
                    // Try the next name
                }
            }
        }
        return null;
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Home item with a resolved parent is handled here; any other item, or Home
        // without a parent, goes to the superclass.
        if (item.getItemId() == android.R.id.home && parentClass != null) {
            Intent intent = new Intent(this, parentClass);
            // CLEAR_TOP brings back an existing parent instance in the task by removing the
            // screens above it, instead of stacking a new copy; finish then drops this screen as
            // well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen counts as another page view.
        Analytics.trackPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so events recorded while the screen was visible are flushed whenever
        // it leaves view.
        Analytics.flush();
    }

    /**
     * Tells whether an activity's theme, by its resource entry name, is the named one.
     */
    public static final class ThemeChecker {
        public boolean usesTheme(Activity activity, String theme) {
            try {
                // Reads the theme declared for the activity in the manifest, not one applied at
                // run time; the match is a case-insensitive substring, so theme "dark" matches an
                // entry named MyDarkTheme.
                int themeResId = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
                String name = activity.getResources().getResourceEntryName(themeResId);
                return name.toLowerCase().contains(theme.toLowerCase());
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            } catch (android.content.res.Resources.NotFoundException e) {
                return false;
            }
        }
    }
}
