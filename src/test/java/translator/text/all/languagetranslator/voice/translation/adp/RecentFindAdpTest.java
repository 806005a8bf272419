/*
 * Tests the history list on the main screen. Rows are written straight into the app's database
 * before launch; then the list is laid out and its rows are read through their view holders. The
 * tests check the order, deletion from both the list and the database, the error path when a row
 * is already gone, and where the native AD sits among the rows.
 */
package translator.text.all.languagetranslator.voice.translation.adp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import translator.text.all.languagetranslator.voice.translation.AppStart;
import translator.text.all.languagetranslator.voice.translation.DbHelper;
import translator.text.all.languagetranslator.voice.translation.R;

@RunWith(RobolectricTestRunner.class)
public class RecentFindAdpTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same database name as the app's own helper, so the rows written here are the ones
     * TextActivity reads at launch.
     */
    private final DbHelper db = new DbHelper(app);

    private void addHistory(String lan1, String str1, String lan2, String str2) {
        ContentValues row = new ContentValues();
        row.put("lan1", lan1);
        row.put("str1", str1);
        row.put("lan2", lan2);
        row.put("str2", str2);
        // The id is left to AUTOINCREMENT, so each call's row is newer than the one before.
        db.getWritableDatabase().insert(DbHelper.TABLE_HISTORY, null, row);
    }

    private static RecyclerView historyOf(Activity screen) {
        RecyclerView history = screen.findViewById(R.id.rv_history);
        // Runs the pending tasks, then measures and lays the list out at a fixed 1080 by 1920, so
        // its rows are bound and their view holders can be found.
        shadowOf(Looper.getMainLooper()).idle();
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 1080, 1920);
        return history;
    }

    private static View row(RecyclerView history, int position) {
        // A position with no bound row gives null, and itemView then throws; the tests only ask
        // for positions that are laid out.
        return history.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The history rows show, newest first, and delete removes one from list and database. */
    @Test
    public void historyRowsShowAndDelete() throws Exception {
        addHistory("English", "hello", "French", "bonjour");
        addHistory("English", "thanks", "German", "danke");
        // No time passes before the count, so the native AD has not loaded and only the two rows
        // are counted.
        RecyclerView history = historyOf(AppStart.launch().get());

        assertEquals(2, history.getAdapter().getItemCount());
        View first = row(history, 0);
        // Newest first: thanks was inserted second.
        assertEquals("English thanks German danke", text(first, R.id.lang1) + " " + text(first, R.id.str1)
                + " " + text(first, R.id.lang2) + " " + text(first, R.id.str2));
        assertEquals("bonjour", text(row(history, 1), R.id.str2));

        // The click removes the row from both the adapter and the database, leaving only hello.
        first.findViewById(R.id.delete).performClick();
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(1, db.getHistory().size());
        assertEquals("hello", db.getHistory().get(0).getStr1());
    }

    @Test
    public void rowAlreadyGoneFromTheDatabaseStaysAndToasts() throws Exception {
        addHistory("English", "hello", "French", "bonjour");
        RecyclerView history = historyOf(AppStart.launch().get());
        // The row is deleted without telling the adapter, so the list still has it.
        db.getWritableDatabase().delete(DbHelper.TABLE_HISTORY, null, null);

        // The database has no row with that id left to delete, so the list keeps the row and the
        // error toast shows.
        row(history, 0).findViewById(R.id.delete).performClick();

        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.history_image_delete_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdIsRowOneOrAloneWithoutHistory() throws Exception {
        addHistory("English", "one", "French", "un");
        addHistory("English", "two", "French", "deux");
        Activity screen = AppStart.launch().get();
        // One second lets the native AD load; it then appears between the two history rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView history = historyOf(screen);

        // Traced: two rows plus the AD make 3 items, with the newer row two at 0, the AD at 1 and
        // one at 2.
        assertEquals(3, history.getAdapter().getItemCount());
        assertEquals("two", text(row(history, 0), R.id.str1));
        View ad = row(history, 1);
        // The AD row hides the history card. Its headline carries the ad unit id, while the body
        // stays invisible and the icon is gone.
        assertEquals(View.GONE, ad.findViewById(R.id.cv_info).getVisibility());
        assertEquals(app.getString(R.string.ad_native), text(ad, R.id.ad_headline));
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals("one", text(row(history, 2), R.id.str1));

        // Deleting the row after the ad removes that row's position, not the ad's.
        int[] removed = {-1};
        // An array lets the anonymous observer record the start position it is told; -1 means no
        // removal was reported.
        history.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] = positionStart;
            }
        });
        row(history, 2).findViewById(R.id.delete).performClick();
        assertEquals(2, removed[0]);

        // With no rows, the ad alone shows.
        ((RecentFindAdp) history.getAdapter()).dataList.clear();
        // dataList is cleared directly and the adapter is told, which leaves no history rows.
        history.getAdapter().notifyDataSetChanged();
        history = historyOf(screen);
        // After a new layout the count is 1, with the AD at position 0, no holder at 1, and its
        // native layout visible.
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.ad_native), text(row(history, 0), R.id.ad_headline));
        assertNull(history.findViewHolderForAdapterPosition(1));
        assertTrue(row(history, 0).findViewById(R.id.layNativeAds).isShown());
    }
}
