/*
 * Builds the main screen. It loads the history rows once from the database into the list adapter,
 * makes the main AD group active, asks the AD manager to show an AD as soon as one is ready, and
 * offers the limited offer dialog. As the native AD listener it accepts only the native channel's
 * id, asks for that AD to show at once when it loads, and hands the AD to the adapter. The group
 * pushed in onCreate is popped in onDestroy, which keeps the manager's group stack balanced.
 */
package translator.text.all.languagetranslator.voice.translation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import translator.text.all.languagetranslator.voice.translation.ad.NativeAdListener;
import translator.text.all.languagetranslator.voice.translation.adp.RecentFindAdp;
import translator.text.all.languagetranslator.voice.translation.dialog.LimitedOfferDialog;

/**
 * The main screen: the translation history with a native AD among its rows, and a banner.
 */
public class TextActivity extends FragmentActivity implements NativeAdListener {

    RecentFindAdp m_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        RecyclerView history = findViewById(R.id.rv_history);
        history.setLayoutManager(new LinearLayoutManager(this));
        DbHelper db = new DbHelper(this);
        m_adapter = new RecentFindAdp(this, db.getHistory());
        // The rows are already copied into ItemHistory objects, so the helper can close before the
        // list binds.
        db.close();
        history.setAdapter(m_adapter);

        AppApplication.getAdManager().pushActiveGroup(AppApplication.AD_GROUP_MAIN);
        AppApplication.getAdManager().showOnReadiness();
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // dialog, and showing it again would stack a second one.
        if (savedInstanceState == null) {
            new LimitedOfferDialog().show(getSupportFragmentManager(), "limited_offer");
        }
    }

    @Override
    protected void onDestroy() {
        // Pops the group that onCreate pushed; without this the main group stays active after the
        // screen is gone.
        AppApplication.getAdManager().popActiveGroup(AppApplication.AD_GROUP_MAIN);
        // The adapter closes its database when it leaves the list.
        ((RecyclerView) findViewById(R.id.rv_history)).setAdapter(null);
        super.onDestroy();
    }

    public void openPremiumWithDialog() {
        // Set before the start so that PremiumActivity.onCreate sees it.
        AppApplication.SHOW_DIALOG_LIMITED_OFFER = true;
        startActivity(new Intent(this, PremiumActivity.class));
    }

    @Override
    public boolean isNativeAdExpected(String adid) {
        return getString(R.string.ad_native).equals(adid);
    }

    @Override
    public void showNativeAd(NativeAd nativeAd) {
        m_adapter.setAd(nativeAd);
    }

    @Override
    public void onNativeAdLoaded(String adid) {
        if (isNativeAdExpected(adid)) {
            AppApplication.getAdManager().showNow(adid);
        }
    }

    @Override
    public void onAdOpened(String channel) {
    }

    @Override
    public void onAdClosed(String channel, boolean rewarded) {
    }

    @Override
    public void onAdFinished(String channel) {
    }
}
