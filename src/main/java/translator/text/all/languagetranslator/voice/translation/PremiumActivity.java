/*
 * Shows the premium screen and opens the limited offer dialog when the main screen asked for it
 * through the shared flag. It starts the offer's purchase through a billing processor that lives
 * as long as the activity.
 */
package translator.text.all.languagetranslator.voice.translation;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.anjlab.android.iab.v3.BillingProcessor;

import translator.text.all.languagetranslator.voice.translation.billing.AppBillingClient;
import translator.text.all.languagetranslator.voice.translation.dialog.LimitedOfferDialog;

/**
 * The premium screen, where the limited offer is bought.
 */
public class PremiumActivity extends FragmentActivity {

    BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A purchase is kept in the billing library's own cache, which the AD manager reads.
        bp = new BillingProcessor(this, null, null);
        if (AppApplication.SHOW_DIALOG_LIMITED_OFFER) {
            new LimitedOfferDialog().show(getSupportFragmentManager(), "limited_offer");
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, pairing the processor that onCreate made.
        bp.release();
        super.onDestroy();
    }

    public void tryBuyNewYearOffer() {
        bp.purchase(this, AppBillingClient.newYearSkuID);
    }
}
