/*
 * Tests two kinds of behaviour: the store-link action of Market216140 and the analytics events the
 * gallery activities send when they stop. For the store link, each call to runIntent should start
 * one activity, which opened() consumes. A store link comes first, with a web page as the fallback
 * and then a toast. Events are read back from the log under the Analytics tag, where session class
 * a writes each one when it sends it.
 */
package com.mivorio.dev705718.app742361;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MarketAnalyticsTest {
    private static final String APP = "com.mivorio.dev705718.app742361";

    /** The application, as runIntent sees it, with Market216140_sublink set to link. */
    private static Context withSublink(final String link) {
        final Application app = RuntimeEnvironment.getApplication();
        // Built from the app's own assets, metrics and configuration, so every other id resolves
        // as usual and only the sublink id is replaced.
        final Resources res = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market216140_sublink ? link : super.getString(id);
            }
        };
        // The replaced resources are reached only through getApplicationContext, so the override
        // works only for code that reads the sublink from the application context.
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(app) {
                    @Override
                    public Resources getResources() {
                        return res;
                    }
                };
            }
        };
    }

    private static Intent opened() {
        // Each call removes one started intent from the shadow's queue; null means nothing was
        // started since the last call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void marketLinkOpensStoreThenWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        new Market216140().runIntent(app);
        Intent market = opened();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + APP), market.getData());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // No store app: the web page; no browser either: the toast.
        shadowOf(app).checkActivities(true);
        new Market216140().runIntent(app);
        assertNull(opened());
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());

        // A browser activity that handles VIEW on http and https lets the web fallback resolve
        // while the market scheme still does not.
        ComponentName browser = new ComponentName("browser", "browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        new Market216140().runIntent(app);
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + APP), opened().getData());
        // Each sublink is expected to pick its own web form: a developer link keeps the apps path
        // over http, a dev link switches to https, and a search link drops the apps segment.
        new Market216140().runIntent(withSublink("developer?id=Mivorio"));
        assertEquals(Uri.parse("http://play.google.com/store/apps/developer?id=Mivorio"), opened().getData());
        new Market216140().runIntent(withSublink("dev?id=42"));
        assertEquals(Uri.parse("https://play.google.com/store/apps/dev?id=42"), opened().getData());
        new Market216140().runIntent(withSublink("search?q=gallery"));
        assertEquals(Uri.parse("http://play.google.com/store/search?q=gallery"), opened().getData());
        // Only the call made before the browser existed showed a toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static String sent() {
        // Joins the logged messages one per line; each has the form "send <event> <params>
        // properties <properties>".
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    @Test
    public void screensAndBannersAreSentOnStop() {
        ActivityController<Gallery127588> index = Robolectric.buildActivity(Gallery127588.class).setup();
        // setup runs the activity through resume, and nothing should be sent before stop.
        assertEquals("", sent());
        index.pause().stop();
        String sent = sent();
        assertTrue(sent, sent.contains("send app_launch {package_name=" + APP + "} properties {package_name=" + APP + "}"));
        // The params are copied into a HashMap, whose order is not fixed, so both orders of the
        // two page_view entries are accepted.
        assertTrue(sent, sent.contains("send page_view {activity_type=Photo Index, package_name=" + APP + "}")
                || sent.contains("send page_view {package_name=" + APP + ", activity_type=Photo Index}"));
        assertTrue(sent, sent.contains("send banner_ad {package_name=" + APP + "}"));

        ShadowLog.clear();
        // The viewer is expected to log a Photo page view but no app launch.
        Robolectric.buildActivity(Gallery127588_Content.class).setup().pause().stop();
        assertTrue(sent(), sent().contains("activity_type=Photo"));
        assertFalse(sent(), sent().contains("app_launch"));
    }

    @Test
    public void nothingIsSentWhileSessionIsInactive() throws Exception {
        // Flushing and clearing first keeps events recorded earlier out of the log read below.
        Analytics.flush();
        ShadowLog.clear();
        // Switches off the static active flag of class a by reflection, so Analytics.isEnabled
        // should report false while the index runs.
        Field active = com.flurry.android.a.class.getDeclaredField("active");
        active.setAccessible(true);
        active.setBoolean(null, false);
        assertFalse(Analytics.isEnabled());
        Robolectric.buildActivity(Gallery127588.class).setup().pause().stop();
        // The flag is restored before flushing, so any event recorded while inactive would be
        // logged now; the asserts check that none was.
        active.setBoolean(null, true);
        Analytics.flush();
        assertFalse(sent(), sent().contains("page_view"));
        assertFalse(sent(), sent().contains("banner_ad"));
    }
}
