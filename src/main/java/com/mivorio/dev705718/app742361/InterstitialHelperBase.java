/*
 * Base for interstitial ad helpers: subclasses report a state, availability and load status, load
 * ads, and call onAdDismissed or onAdFailed from their ad callbacks. show stores an action and, by
 * state, runs it at once, right after the request when no ad is available or the state is
 * RUN_AFTER_REQUEST, or later on dismiss or failure. Each of those paths reports to
 * AdManager.onInterstitialFinished. Static fields also hold audio state that the nested receiver
 * updates.
 */
package com.mivorio.dev705718.app742361;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    private Runnable pendingAction;
    boolean adsEnabled = true;

    protected abstract int getState();
    protected abstract boolean canShowIn(Activity activity);
    protected abstract boolean isLoaded();
    
    protected abstract void loadAd();
    
    protected void onClosed() {
    }
    
    /**
     * Runs the stored action only for the two on-dismiss states; AdManager is told the
     * interstitial finished in every state.
     */
    protected final void onAdDismissed() {
        int state = getState();
        if (state == AdState.RUN_ON_DISMISS || state == AdState.RUN_ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }

        AdManager.onInterstitialFinished();
    }
    
    /**
     * Only RUN_ON_DISMISS_OR_FAIL runs the action on failure; in other states it stays stored
     * until the next show replaces it.
     */
    protected final void onAdFailed() {
        if (getState() == AdState.RUN_ON_DISMISS_OR_FAIL) {
            runPendingAction();
        }

        AdManager.onInterstitialFinished();
    }
    
    /**
     * Clearing after the run means a later dismiss or fail callback finds nothing left to run.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isAvailable();
    
    public final boolean show(final Runnable action) {
        pendingAction = action;

        if (getState() == AdState.RUN_IMMEDIATELY) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }

        boolean available = isAvailable();

        if (!available || getState() == AdState.RUN_AFTER_REQUEST) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }

        // Returns whether an ad was available, not whether the action has already run.
        return available;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String keyAction = "";
                String keyAudio = "";

                String action = intent.getStringExtra(keyAction);

                // Reads a playback state name from the intent; on Paused, if audio was marked as
                // playing, it stores the parcelled audio item and clears that mark.
                PlaybackState.State state = PlaybackState.State.valueOf(action);
                switch (state) {
                    case Paused:
                        if (audioWasPlaying) {
                            currentAudio = (AudioItem) intent.getParcelableExtra(keyAudio);
                            audioWasPlaying = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    static Context appContext = null;
    static AudioServiceReceiver audioReceiver = null;
    static AudioItem currentAudio = null;
    static boolean audioWasPlaying = false;
}
