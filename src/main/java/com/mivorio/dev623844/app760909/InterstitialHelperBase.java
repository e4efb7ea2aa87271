/*
 * Base for interstitial ad helpers: subclasses supply availability, loading, showing and a state
 * code, and this class decides when the caller's pending action runs relative to the ad.
 * showWithCallback stores the action and runs it before showing, after showing or at once when the
 * show fails, depending on getState. cleanupOnPause and cleanupOnDestroy run it for the pause and
 * destroy states. Each run clears the action, so a second run does nothing.
 * AdLoader.onInterstitialDone follows each of these runs. Static fields hold a local broadcast
 * receiver that records the audio item reported as paused.
 */
package com.mivorio.dev623844.app760909;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    /**
     * When the playback-state extra parses to Paused and capturePausedItem is set, stores the
     * intent's parcelable item and clears the flag. Only the first pause after the flag is set is
     * kept.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = "";
            if (intent != null && str.equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra(str);
                switch (AudioState.PlaybackState.valueOf(stringExtra)) {
                    case Paused:
                        if (InterstitialHelperBase.capturePausedItem) {
                            InterstitialHelperBase.pausedAudioItem = intent.getParcelableExtra(str);
                            InterstitialHelperBase.capturePausedItem = false;
                        }
                        break;
                    case Stopped:
                    case Preparing:
                    case Playing:
                    default:
                        break;
                }
            }
        }
    }

    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
    static AudioItem pausedAudioItem;
    static boolean capturePausedItem;
    boolean pendingAllowed = true;
    private Runnable pendingAction;

    /**
     * Unregisters the receiver from LocalBroadcastManager; the field is reset to null afterwards,
     * so a second call does nothing.
     */
    static void unregisterAudioServiceReceiver() {
        if (audioServiceReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioServiceReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            audioServiceReceiver = null;
        }
    }

    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * Traced cases: with RUN_BEFORE_SHOW the action runs first, and the later runPendingAction
     * finds nothing. With RUN_AFTER_SHOW it runs once showInterstitial returns. In any state, a
     * show that returns false runs it immediately.
     */
    public final boolean showWithCallback(Runnable runnable) {
        this.pendingAction = runnable;
        if (getState() == InterstitialState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }
        boolean showInterstitial = showInterstitial();
        if (!showInterstitial || getState() == InterstitialState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialDone();
        }
        return showInterstitial;
    }

    protected abstract boolean isAvailable();

    protected abstract boolean isAvailableFor(Activity activity);

    protected abstract boolean isLoaded();

    protected abstract void loadInterstitial();

    protected abstract boolean showInterstitial();

    protected void onDismissed() {
    }

    /**
     * An action tied to RUN_ON_DESTROY also runs here, so it fires at whichever of pause or
     * destroy comes first, and cleanupOnDestroy then finds nothing pending.
     */
    protected final void cleanupOnPause() {
        if (getState() == InterstitialState.RUN_ON_PAUSE || getState() == InterstitialState.RUN_ON_DESTROY) {
            runPendingAction();
        }
        AdLoader.onInterstitialDone();
    }

    protected final void cleanupOnDestroy() {
        if (getState() == InterstitialState.RUN_ON_DESTROY) {
            runPendingAction();
        }
        AdLoader.onInterstitialDone();
    }

    /**
     * Returns one of the InterstitialState codes, which the methods above compare against to
     * choose when the pending action runs.
     */
    protected abstract int getState();
}
