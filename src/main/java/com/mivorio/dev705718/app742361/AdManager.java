package com.mivorio.dev705718.app742361;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network: banners are a plain placeholder strip and the interstitial never
 * has an ad, so what waits on it runs at once.
 */
public final class AdManager {
    /**
     * Shared by all screens: with no ad and RUN_ON_DISMISS_OR_FAIL, waiting actions run at once.
     */
    static final InterstitialHelperBase interstitial = new PlaceholderInterstitial();

    /**
     * Puts the placeholder banner into layout.
     */
    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.BannerSlot slot) {
        // A screen without an ad layout gets no banner and no banner tracking.
        if (layout == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        // 50dp in pixels: at density 2.0 the strip is 100 px tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
        layout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        Analytics.trackBannerAd();
    }

    static void onInterstitialFinished() {
        // The placeholder interstitial holds nothing to release.
    }

    /**
     * Reports no ad at all: never available, never loaded, never showable in any activity.
     */
    private static final class PlaceholderInterstitial extends InterstitialHelperBase {
        @Override
        protected int getState() {
            return AdState.RUN_ON_DISMISS_OR_FAIL;
        }

        @Override
        protected boolean canShowIn(Activity activity) {
            return false;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isAvailable() {
            return false;
        }
    }
}
