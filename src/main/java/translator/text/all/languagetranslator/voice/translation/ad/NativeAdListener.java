/*
 * Lets an activity accept native ads: say whether an id is wanted, receive the ad, and hear of
 * loads.
 */
package translator.text.all.languagetranslator.voice.translation.ad;

import com.google.android.gms.ads.nativead.NativeAd;

public interface NativeAdListener extends AdListener {
    boolean isNativeAdExpected(String adid);

    void showNativeAd(NativeAd nativeAd);

    void onNativeAdLoaded(String adid);
}
