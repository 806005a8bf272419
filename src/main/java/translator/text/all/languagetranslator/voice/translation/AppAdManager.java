/*
 * Answers the two checks the shared channel manager makes, one from the billing library's local
 * purchase cache and one from the network state. Nothing is cached here, so each call reads the
 * current value, and a purchase or a dropped connection counts from the next check on.
 */
package translator.text.all.languagetranslator.voice.translation;

import android.app.Application;
import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;

import translator.text.all.languagetranslator.voice.translation.ad.ChannelAdManager;
import translator.text.all.languagetranslator.voice.translation.billing.AppBillingClient;
import translator.text.all.languagetranslator.voice.translation.manager.NetworkManager;

/**
 * The app's channel AD manager: ADs show while the new year offer is not purchased, and load only
 * on a network.
 */
public class AppAdManager extends ChannelAdManager {

    /**
     * Not connected to the store: only its purchase cache is read.
     */
    private final BillingProcessor m_billing;

    public AppAdManager(Application application) {
        super(application);
        m_billing = BillingProcessor.newBillingProcessor(application, null, null);
    }

    @Override
    protected boolean isActive(Context context) {
        // The context is not used. Once the offer is in the cache this returns false, and the
        // tests show that an inactive manager then has no active group.
        return !m_billing.isPurchased(AppBillingClient.newYearSkuID);
    }

    @Override
    public boolean isSourceAccessible() {
        return NetworkManager.getInstance().isNetworkConnected(getContext());
    }
}
