package translator.text.all.languagetranslator.voice.translation.billing;

/**
 * The app's billing products.
 */
public class AppBillingClient {
    /**
     * The limited (new year) offer; while it is not purchased the app shows ads.
     */
    public static final String newYearSkuID = "new_year_offer";
}
