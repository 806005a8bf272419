/*
 * A FrameLayout that inflates R.layout.ad_banner and then appends a banner-size Google AdView. It
 * loads an ad at once when the adId styleable attribute supplies a unit id. All four constructors
 * funnel into init, so code and XML construction differ only in the attributes they pass.
 */
package translator.text.all.languagetranslator.voice.translation.ad.google;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import translator.text.all.languagetranslator.voice.translation.ad.R;

public class GoogleAdBanner extends FrameLayout {
    public GoogleAdBanner(Context context) {
        super(context);
        init(context, null);
    }

    public GoogleAdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GoogleAdBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public GoogleAdBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated before the AdView is added, so the AdView becomes the last child
        // and FrameLayout draws it on top.
        inflate(context, R.layout.ad_banner, this);
        final AdView adView = new AdView(context);
        // The size must be set before loadAd is called.
        adView.setAdSize(AdSize.BANNER);
        if (attrs != null) {
            TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.GoogleAdBanner, 0, 0);
            final String id = typed.getString(R.styleable.GoogleAdBanner_adId);
            // A missing or empty attribute leaves the unit id unset, as does construction from
            // code without attributes; then no ad is requested.
            if (!TextUtils.isEmpty(id))
                adView.setAdUnitId(id);
            // A TypedArray from obtainStyledAttributes must be recycled after its values are read.
            typed.recycle();
        }
        // Each override only calls super, so this listener adds nothing to the library's default
        // behaviour.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        addView(adView);
        // Loading starts in the constructor, so every inflated instance with a unit id issues its
        // own request. The ads library refuses a request without one.
        if (!TextUtils.isEmpty(adView.getAdUnitId()))
            adView.loadAd(new AdRequest.Builder().build());
    }
}
