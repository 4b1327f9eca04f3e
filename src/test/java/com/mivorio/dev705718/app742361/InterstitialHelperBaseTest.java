/*
 * Tests InterstitialHelperBase through a stub whose state and ad availability are fixed per
 * instance and whose action counts its runs. One test drives show, onAdDismissed and onAdFailed
 * across the AdState values and checks how many times the action ran. The other feeds intents to
 * AudioServiceReceiver and checks the static currentAudio and audioWasPlaying fields it updates on
 * the base class.
 */
package com.mivorio.dev705718.app742361;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    private static final class Interstitial extends InterstitialHelperBase {
        final int state;
        final boolean available;
        int runs = 0;

        Interstitial(int state, boolean available) {
            this.state = state;
            this.available = available;
        }

        /**
         * Returns what show returns; the checks expect true when an ad is available and false
         * otherwise.
         */
        boolean show() {
            return show(new Runnable() {
                @Override
                public void run() {
                    runs++;
                }
            });
        }

        @Override protected int getState() { return state; }
        @Override protected boolean canShowIn(Activity activity) { return true; }
        @Override protected boolean isLoaded() { return available; }
        @Override protected void loadAd() { }
        @Override protected boolean isAvailable() { return available; }
    }

    @Test
    public void showRunsTheActionOncePerState() {
        // For both states the action runs inside show, and a later dismissal does not run it
        // again.
        for (int state : new int[] {AdState.RUN_IMMEDIATELY, AdState.RUN_AFTER_REQUEST}) {
            Interstitial ad = new Interstitial(state, true);
            assertTrue(ad.show());
            assertEquals(1, ad.runs);
            ad.onAdDismissed();
            assertEquals(1, ad.runs);
        }

        // Without an ad, show returns false and runs the action at once even though the state
        // waits for dismissal.
        Interstitial noAd = new Interstitial(AdState.RUN_ON_DISMISS, false);
        assertFalse(noAd.show());
        assertEquals(1, noAd.runs);

        Interstitial onDismiss = new Interstitial(AdState.RUN_ON_DISMISS, true);
        onDismiss.show();
        // RUN_ON_DISMISS ignores a failure, and only the first of two dismissals runs the action.
        onDismiss.onAdFailed();
        assertEquals(0, onDismiss.runs);
        onDismiss.onAdDismissed();
        onDismiss.onAdDismissed();
        assertEquals(1, onDismiss.runs);

        // RUN_ON_DISMISS_OR_FAIL does not run the action in show and runs it once the ad fails.
        Interstitial onFail = new Interstitial(AdState.RUN_ON_DISMISS_OR_FAIL, true);
        onFail.show();
        assertEquals(0, onFail.runs);
        onFail.onAdFailed();
        assertEquals(1, onFail.runs);
    }

    @Test
    public void audioReceiverKeepsPausedItemOnlyWhilePlaying() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem before = new AudioItem();
        // The static fields are set first so each step can check whether the receiver kept or
        // cleared them.
        InterstitialHelperBase.currentAudio = before;
        InterstitialHelperBase.audioWasPlaying = true;

        // A playing state and an intent with another action both leave the stored item and flag
        // unchanged.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.audioWasPlaying);
        assertSame(before, InterstitialHelperBase.currentAudio);

        // Both extras share the key "", so the intent holds the state name and no AudioItem.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.audioWasPlaying);
        assertNull(InterstitialHelperBase.currentAudio);

        // With the flag now false, a further paused intent leaves currentAudio alone, so clearing
        // happens only while playing.
        InterstitialHelperBase.currentAudio = before;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertSame(before, InterstitialHelperBase.currentAudio);
    }
}
