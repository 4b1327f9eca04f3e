package com.mivorio.dev705718.app742361;

/**
 * When an action waiting on an interstitial runs.
 */
public final class AdState {
    public static final int RUN_IMMEDIATELY = 0;
    public static final int RUN_AFTER_REQUEST = 1;
    public static final int RUN_ON_DISMISS = 2;
    /**
     * Unlike RUN_ON_DISMISS, this also runs the action when the ad fails.
     */
    public static final int RUN_ON_DISMISS_OR_FAIL = 3;
}
