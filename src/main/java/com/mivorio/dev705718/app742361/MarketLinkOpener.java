package com.mivorio.dev705718.app742361;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens store links for the market this build is made for.
 */
public final class MarketLinkOpener {
    private static final String GOOGLE_PLAY = "google";
    private static final String AMAZON = "amazon";
    private static final String ALTERNATE = "alternate";
    private static final String RESTRICTED = "restricted";

    /** The store this build is for. */
    private static final String MARKET = GOOGLE_PLAY;

    /**
     * All three checks compare against the fixed MARKET; for this build all three are false.
     */
    public static boolean isAmazonMarket() {
        return AMAZON.equals(MARKET);
    }

    public static boolean isAlternateMarket() {
        return ALTERNATE.equals(MARKET);
    }

    public static boolean isRestrictedMarket() {
        return RESTRICTED.equals(MARKET);
    }

    /**
     * The id= value of a details?id=... link, or "" when it has none.
     */
    public static String extractPackageName(String link) {
        // Example: "details?id=com.example.app&hl=en" gives "com.example.app"; a link not starting
        // with "details?" gives "" even when it holds id=.
        int start = link.indexOf("id=");
        if (!link.startsWith("details?") || start < 0) {
            return "";
        }
        start += "id=".length();
        // The value runs to the next & or, when there is none, to the end.
        int end = link.indexOf('&', start);
        return end < 0 ? link.substring(start) : link.substring(start, end);
    }

    /**
     * The app's page on the alternate store, or "" when the link names no package.
     */
    public static String getAlternateMarketUrl(Context context, String link) {
        String packageName = extractPackageName(link);
        // An empty name from extractPackageName means no page, so "" is returned.
        return packageName.length() > 0 ? "https://galaxystore.samsung.com/detail/" + packageName : "";
    }

    /**
     * Views nativeUrl, then webUrl when no activity takes it, then tells the user when neither
     * opens.
     */
    public static void openLink(Context context, String nativeUrl, String webUrl) {
        try {
            context.startActivity(viewIntent(context, nativeUrl));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(viewIntent(context, webUrl));
            } catch (ActivityNotFoundException e2) {
                // When neither URL opens, the user sees a toast and nothing is thrown.
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static Intent viewIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs a new task, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
