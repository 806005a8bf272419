/*
 * Lists saved translation history entries, each with two language labels, two texts and a delete
 * button, and can insert one AdMob native ad as an extra row. When setAd supplies an ad, the item
 * count grows by one and adapter position 1 holds the ad, so later positions map to data index
 * minus one. Binding the ad row inflates a unified native ad layout and fills each asset view,
 * hiding views whose asset is missing. Delete removes the entry through the DbHelper opened in the
 * constructor, then drops it from dataList and notifies the removed position. The helper is closed
 * when the adapter detaches from its RecyclerView.
 */
package translator.text.all.languagetranslator.voice.translation.adp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

import translator.text.all.languagetranslator.voice.translation.DbHelper;
import translator.text.all.languagetranslator.voice.translation.R;
import translator.text.all.languagetranslator.voice.translation.data.ItemHistory;

public class RecentFindAdp extends RecyclerView.Adapter<RecentFindAdp.MyViewHolder> {

    /**
     * Holds the caller's list itself, so deletions made here also remove items from that same
     * list.
     */
    public List<ItemHistory> dataList;
    Activity m_activity;
    /**
     * When non-null, adds one row at adapter position 1; when null, the list shows history entries
     * only.
     */
    NativeAd m_nativeAd = null;

    DbHelper dbHelper;

    public RecentFindAdp(Activity context, List<ItemHistory> historyList) {
        this.m_activity = context;
        this.dataList = historyList;
        this.dbHelper = new DbHelper(context);
        // The database stays open until the adapter leaves its list and is used by the delete buttons.
        this.dbHelper.openDataBase();
    }

    /**
     * Every row holds both the history card and the ad container, and binding shows one and hides
     * the other, because a recycled row can switch between the two uses.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cvInfo;
        public TextView lang1, str1, lang2, str2;
        ImageView delete;

        public LinearLayout layNativeAds;

        public MyViewHolder(View view) {
            super(view);
            cvInfo = view.findViewById(R.id.cv_info);
            lang1 = view.findViewById(R.id.lang1);
            str1 = view.findViewById(R.id.str1);
            lang2 = view.findViewById(R.id.lang2);
            str2 = view.findViewById(R.id.str2);
            delete = view.findViewById(R.id.delete);
            layNativeAds = view.findViewById(R.id.layNativeAds);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recentsearch_list_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The native ad, when present, occupies position 1
        if(dataList.size() == 0 || (m_nativeAd != null && position == 1) )
        {
            // With an empty list and an ad, the count is 1 and position 0 becomes the ad row; this
            // branch returns without reading history data.
            holder.cvInfo.setVisibility(View.GONE);
            holder.layNativeAds.setVisibility(View.VISIBLE);
            // Inflated fresh on every bind and swapped into layNativeAds, replacing any ad view
            // left in this recycled row.
            NativeAdView adView = (NativeAdView) m_activity.getLayoutInflater().inflate(R.layout.admob_ad_unified, null);
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            // Any exception while filling assets is swallowed before the view swap, so
            // layNativeAds keeps whatever it held before.
            try {
                ((TextView)adView.getHeadlineView()).setText(m_nativeAd.getHeadline());
                // A missing text asset is made INVISIBLE and keeps its space, while a missing icon
                // below uses GONE and collapses.
                if( m_nativeAd.getBody() == null ) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                }
                else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView)adView.getBodyView()).setText(m_nativeAd.getBody());
                }

                if( m_nativeAd.getCallToAction() == null ) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                }
                else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button)adView.getCallToActionView()).setText(m_nativeAd.getCallToAction());
                }

                if( m_nativeAd.getIcon() == null ) {
                    adView.getIconView().setVisibility(View.GONE);
                }
                else {
                    ((ImageView)adView.getIconView()).setImageDrawable(m_nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if( m_nativeAd.getPrice() == null ) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                }
                else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView)adView.getPriceView()).setText(m_nativeAd.getPrice());
                }

                if( m_nativeAd.getStore() == null ) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                }
                else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView)adView.getStoreView()).setText(m_nativeAd.getStore());
                }

                if( m_nativeAd.getStarRating() == null ) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                }
                else {
                    ((RatingBar)adView.getStarRatingView()).setRating(m_nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if( m_nativeAd.getAdvertiser() == null ) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                }
                else {
                    ((TextView)adView.getAdvertiserView()).setText(m_nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Binds the ad to the view only after every asset view has been registered and
                // filled.
                adView.setNativeAd(m_nativeAd);

                holder.layNativeAds.removeAllViews();
                holder.layNativeAds.addView(adView);
            }
            catch (Exception ignore) {}
            return;
        }
        // Maps adapter position to data index: with an ad, position 0 is data 0, position 1 is the
        // ad, position 2 is data 1 and position 3 is data 2.
        final int realPosition = (m_nativeAd == null || position == 0) ? position : position - 1;
        holder.cvInfo.setVisibility(View.VISIBLE);
        holder.layNativeAds.setVisibility(View.GONE);

        final ItemHistory historyItem = dataList.get(realPosition);

        String lang1 = historyItem.getLan1();
        String str1 = historyItem.getStr1();

        String lang2 = historyItem.getLan2();
        String str2 = historyItem.getStr2();

        holder.lang1.setText(lang1);
        holder.str1.setText(str1);

        holder.lang2.setText(lang2);
        holder.str2.setText(str2);


        // The listener captures historyItem rather than a position, so it still acts on the right
        // entry after earlier rows are removed.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry leaves the list only if the database delete reports success; otherwise
                // a toast is shown and the list stays unchanged.
                boolean result = dbHelper.Delete_History_id(historyItem.getId());
                if (result) {
                    // The index is looked up again because it may have shifted since binding; -1
                    // means the item is already gone.
                    int foundIdx = dataList.indexOf(historyItem);
                    if (foundIdx >= 0) {
                        // Past the ad row, the adapter position is one more than the data index.
                        int removedPosition = (m_nativeAd == null || foundIdx == 0) ? foundIdx : foundIdx + 1;
                        dataList.remove(historyItem);
                        notifyItemRemoved(removedPosition);
                        // Rebinds rows from the removed position on, because their data indexes
                        // shift by one; with an ad, deleting data 0 moves data 1 into position 0
                        // while position 1 stays the ad.
                        notifyItemRangeChanged(removedPosition, dataList.size());
                    }
                } else {
                    Toast.makeText(m_activity, m_activity.getString(R.string.history_image_delete_error), Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Adds one row when an ad is set; for example, 4 entries plus an ad gives 5.
        return dataList.size() + (m_nativeAd != null ? 1 : 0);
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with openDataBase in the constructor.
        dbHelper.close();
    }

    /**
     * Setting or clearing the ad changes the count and every position after 1, so the whole list
     * is refreshed rather than a single row.
     */
    public void setAd(NativeAd nativeAd)
    {
        m_nativeAd = nativeAd;
        notifyDataSetChanged();
    }
}
