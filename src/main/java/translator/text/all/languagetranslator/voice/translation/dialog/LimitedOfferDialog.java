/*
 * Shows a full-screen promotional offer dialog. Its buy button sends the user to a premium
 * purchase in the hosting activity, and its price label is filled in from billing data.
 * onCreateView inflates the layout, wires the close and buy clicks, logs an opened event and
 * starts a BillingProcessor. Once billing initializes, the offer product's details are fetched
 * asynchronously and the first entry's price text is posted to the UI thread. A static flag on
 * AppApplication is read and cleared at creation, so dismissing the dialog finishes a hosting
 * PremiumActivity only when that flag was set.
 */
package translator.text.all.languagetranslator.voice.translation.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;

import java.util.List;

import translator.text.all.languagetranslator.voice.translation.AppApplication;
import translator.text.all.languagetranslator.voice.translation.PremiumActivity;
import translator.text.all.languagetranslator.voice.translation.R;
import translator.text.all.languagetranslator.voice.translation.TextActivity;
import translator.text.all.languagetranslator.voice.translation.billing.AppBillingClient;

public class LimitedOfferDialog extends DialogFragment {

    ImageView ivClose;
    LinearLayout llBuy;
    TextView price;
    BillingProcessor bp;
    /**
     * Copied from the static AppApplication flag when the view is created, and read in onDismiss
     * to decide whether a PremiumActivity host is closed.
     */
    boolean finishActivityOnDismiss = false;

    @Override
    public void onStart() {
        super.onStart();
        // The size is set in onStart because the dialog window exists by then, which makes the
        // dialog fill the screen instead of wrapping its content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.limited_offer_dialog, container, false);
        finishActivityOnDismiss = AppApplication.SHOW_DIALOG_LIMITED_OFFER;
        // Clearing the shared flag makes it one-shot, so a later dialog instance will not finish
        // the activity unless the flag is set again.
        AppApplication.SHOW_DIALOG_LIMITED_OFFER = false;
        price = rootView.findViewById(R.id.tv_price);
        llBuy = rootView.findViewById(R.id.layBuy);
        llBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The buy action depends on the host: a TextActivity opens premium, and a
                    // PremiumActivity logs an event and starts the offer purchase. Any other host
                    // only dismisses the dialog.
                    if (getActivity() instanceof TextActivity) {
                        ((TextActivity) getActivity()).openPremiumWithDialog();
                    } else
                    if (getActivity() instanceof PremiumActivity) {
                        AppApplication.sendEvent("winter_offer_buy_tab");
                        ((PremiumActivity)getActivity()).tryBuyNewYearOffer();
                    }
                } catch (Exception ignored) {}
                // The dialog is dismissed whether or not the purchase call threw, since exceptions
                // above are swallowed.
                dismiss();
            }
        });
        ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Tapping the outer container also closes the dialog, so it behaves like a tap outside the
        // content.
        View rl_container = rootView.findViewById(R.id.rl_container);
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        AppApplication.sendEvent("winter_offer_opened");

        try {
            // The purchase, error and restore callbacks are empty, and only initialization is
            // used, to load the price.
            bp = new BillingProcessor(getActivity(), null, new BillingProcessor.IBillingHandler() {
                @Override
                public void onProductPurchased(String productId, PurchaseInfo details) {

                }

                @Override
                public void onBillingError(int errorCode, Throwable error) {

                }

                @Override
                public void onBillingInitialized() {
                    // Runs only after initialize() completes, so bp has already been assigned when
                    // this call is made.
                    bp.getPurchaseListingDetailsAsync(AppBillingClient.newYearSkuID, new BillingProcessor.ISkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(final List<SkuDetails> products) {
                            try {
                                // The label is updated on the UI thread because views may only be
                                // changed there. If the fragment has been detached, getActivity()
                                // returns null and the resulting exception is printed.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Puts the first returned product's localized price text
                                        // into the buy-now string resource.
                                        price.setText(getString(R.string.buy_now_for__, products.get(0).priceText));
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSkuDetailsError(String error) {

                        }
                    });

                }

                @Override
                public void onPurchaseHistoryRestored() {

                }
            });
            // Starts the billing connection, and no price is requested until onBillingInitialized
            // fires.
            bp.initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        try {
            // Only a PremiumActivity host whose dialog was opened with the flag set is finished,
            // so closing the offer also leaves that screen.
            if (getActivity() instanceof PremiumActivity && finishActivityOnDismiss) {
                ((PremiumActivity) getActivity()).finish();
            }
        } catch (Exception ignored) {
        }
    }
}
