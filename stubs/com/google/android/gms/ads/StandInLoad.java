/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK, only what
 * this app calls. Every load answers later on the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

/** How every load of the stand-in answers: on the main looper, failing for an empty unit id. */
public final class StandInLoad {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private StandInLoad() {}

    public static void answer(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        // Posted rather than run inline, so the answer comes only once the main looper runs, much
        // as SDK loads answer later.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId))
                failed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "No ad unit id"));
            else
                loaded.run();
        });
    }

    /** For the full-screen ads: the callback hears the ad loaded or the error. */
    public static <AdT> void answer(String adUnitId, AdT ad, AdLoadCallback<AdT> callback) {
        answer(adUnitId, () -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }
}
