/*
 * Coordinates ad channels for the application: channels are registered into groups keyed by id, a
 * stack of groups decides which group is active, and show requests go to that active group.
 * Activity lifecycle callbacks, registered in the constructor, resume and pause the tracked
 * activity, and they register or unregister activities that implement AdListener. One Handler runs
 * the delayed show attempt and any runnable posted through postDelayed. m_on and m_show decide
 * whether that attempt does anything. The opened, closed and finished callbacks fan out to weakly
 * held listeners.
 */
package translator.text.all.languagetranslator.voice.translation.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public abstract class ChannelAdManager extends AdManager {
    static final long AD_PERIOD_TICK = TimeUnit.MINUTES.toMillis(5);
    /**
     * Listeners are held weakly, so a registered activity can still be collected. Cleared
     * references are pruned by checkAliveListeners before each use.
     */
    private final List<WeakReference<AdListener>> m_listeners = new ArrayList<>();
    /**
     * m_on is true from resume or showOnReadiness until pause. m_show marks a pending
     * show-when-ready request that stays set until the active group's poll succeeds.
     */
    private boolean m_on = false;
    private boolean m_show = false;
    /**
     * Groups are created lazily in addChannel and dropped once their last channel is removed.
     */
    private final SparseArray<AdGroup> m_groups = new SparseArray<>();
    private final ArrayList<AdChannel> m_channels = new ArrayList<>();
    /**
     * The top of the stack is the active group. An empty stack makes every show method return
     * false or do nothing.
     */
    private final Stack<AdGroup> m_groupStack = new Stack<>();
    private final Runnable m_showAdRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable never reposts itself, so a failed attempt waits for the next
            // onAdLoaded, resume or launchShowAd call to post it again.
            if (m_on && m_show) {
                AdGroup group = getActiveGroup();
                if (group != null)
                    m_show = !group.pollChannels(null);
            }
        }
    };
    /**
     * Handler() binds to the Looper of the constructing thread, so the manager must be built on a
     * thread that has one, and every posted runnable runs there.
     */
    private final Handler m_handler = new Handler();

    protected ChannelAdManager(Application application) {
        super(application);
        // Callbacks arrive for every activity, so each handler compares against m_activity.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public Context getContext() {
        return m_application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == m_activity)
            resume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == m_activity)
            pause();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (activity instanceof AdListener)
            unregisterAdListener((AdListener) activity);
    }

    @Override
    protected void setActivity(Activity activity) {
        if (activity != m_activity) {
            // The previous activity is captured before super.setActivity replaces it, because
            // channels are told which activity is being left, not the new one.
            Activity old = m_activity;
            super.setActivity(activity);
            if (activity instanceof AdListener)
                registerAdListener((AdListener) activity);
            for (AdChannel channel : m_channels)
                channel.onActivityChanged(old);
        }
    }

    protected abstract boolean isActive(Context context);

    public abstract boolean isSourceAccessible();

    public void addChannel(AdChannel channel) {
        // An inactive manager ignores the channel completely. A channel already in the list is
        // also ignored.
        boolean active = isActive(m_application);
        if (active && !m_channels.contains(channel)) {
            channel.setManager(this);
            m_channels.add(channel);
            for (int id : channel.getGroupIdList()) {
                AdGroup group = m_groups.get(id);
                if (group == null) {
                    group = new AdGroup(id, this);
                    m_groups.put(id, group);
                }
                group.addChannel(channel);
            }
            channel.scheduleRequestAd(TimeUnit.SECONDS.toMillis(1));
        }
    }

    public void removeChannel(AdChannel channel) {
        if (m_channels.remove(channel)) {
            channel.setManager(null);
            // After removeAt, --i makes the loop re-examine the slot that the next group shifted
            // into. For example, with groups at indices 0, 1 and 2 and index 1 emptied, the old
            // index 2 becomes 1 and is checked next.
            for (int i = 0; i < m_groups.size(); ++i) {
                AdGroup group = m_groups.valueAt(i);
                group.removeChannel(channel);
                if (group.isEmpty()) {
                    m_groups.removeAt(i);
                    --i;
                }
            }
        }
    }

    /**
     * An unknown id is ignored. The push happens before the callbacks, so getActiveGroup already
     * returns the new group while they run.
     */
    public void pushActiveGroup(int groupId) {
        AdGroup group = m_groups.get(groupId);
        if (group != null) {
            AdGroup from = getActiveGroup();
            m_groupStack.push(group);
            if (from != null)
                from.onGroupDeactivated(group);
            group.onGroupActivated(from);
        }
    }

    /**
     * The stack is popped only when its top has this id. A mismatch or an empty stack leaves the
     * state unchanged, so pops must mirror pushes in order.
     */
    public void popActiveGroup(int groupId) {
        AdGroup from = getActiveGroup();
        if (from != null && from.getId() == groupId) {
            m_groupStack.pop();
            AdGroup to = getActiveGroup();
            from.onGroupDeactivated(to);
            if (to != null)
                to.onGroupActivated(from);
        }
    }

    /**
     * Listeners, m_on and m_show survive. Removing the handler callbacks cancels the pending show
     * attempt and anything queued through postDelayed.
     */
    public void clear() {
        m_groupStack.clear();
        m_groups.clear();
        m_channels.clear();
        m_handler.removeCallbacksAndMessages(null);
    }

    public boolean showNow() {
        return showNow(null);
    }

    /**
     * Returns false when the manager is inactive or no group is active. A null channelId names no
     * specific channel.
     */
    public boolean showNow(String channelId) {
        boolean activated = false;
        if (isActive(m_application)) {
            AdGroup group = getActiveGroup();
            if (group != null)
                activated = group.pollChannels(channelId);
        }
        return activated;
    }

    public void showOnReadiness() {
        if (isActive(m_application)) {
            m_on = true;
            launchShowAd();
        }
    }

    public boolean showPeriodical() {
        boolean activated = false;
        if (isActive(m_application)) {
            AdGroup group = getActiveGroup();
            if (group != null)
                activated = group.showPeriodical();
        }
        return activated;
    }

    public void startPeriodical(boolean auto) {
        if (isActive(m_application)) {
            AdGroup group = getActiveGroup();
            if (group != null)
                group.startPeriodical(auto);
        }
    }

    /**
     * Unlike startPeriodical, this runs even when the manager is inactive, and it also drops every
     * callback on the shared handler.
     */
    public void stopPeriodical() {
        AdGroup group = getActiveGroup();
        if (group != null)
            group.stopPeriodical();
        if (m_handler != null)
            m_handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        if (isActive(m_application)) {
            m_on = true;
            scheduleShowAd(TimeUnit.SECONDS.toMillis(1));
        }
    }

    public void pause() {
        // m_show is left as it is, so a pending request survives the pause and is retried after
        // the next resume.
        m_on = false;
    }

    /**
     * Runnables posted here share the manager's handler, so clear and stopPeriodical cancel them
     * as well.
     */
    protected boolean postDelayed(Runnable runnable, long period) {
        return m_handler.postDelayed(runnable, period);
    }

    /**
     * The channel argument is unused. Any load posts a show attempt one second later, and that
     * attempt acts only when m_on and m_show are both set.
     */
    protected void onAdLoaded(AdChannel channel) {
        scheduleShowAd(TimeUnit.SECONDS.toMillis(1));
    }

    protected void onAdOpened(String adid) {
        m_adOpened = true;
        checkAliveListeners();
        // A reference can clear between pruning and the loop, so get() is still checked for null.
        for (WeakReference<AdListener> item : m_listeners) {
            AdListener listener = item.get();
            if (listener != null)
                listener.onAdOpened(adid);
        }
    }

    protected void onAdClosed(String adid, boolean rewarded) {
        m_adOpened = false;
        checkAliveListeners();
        for (WeakReference<AdListener> item : m_listeners) {
            AdListener listener = item.get();
            if (listener != null)
                listener.onAdClosed(adid, rewarded);
        }
    }

    protected void onAdFinished(String adid) {
        checkAliveListeners();
        for (WeakReference<AdListener> item : m_listeners) {
            AdListener listener = item.get();
            if (listener != null)
                listener.onAdFinished(adid);
        }
    }

    void launchShowAd() {
        m_show = true;
        scheduleShowAd(TimeUnit.SECONDS.toMillis(1));
    }

    private void scheduleShowAd(long period) {
        m_handler.postDelayed(m_showAdRunnable, period);
    }

    protected AdGroup getActiveGroup() {
        AdGroup group = null;
        if (!m_groupStack.empty())
            group = m_groupStack.peek();
        return group;
    }

    public void registerAdListener(AdListener listener) {
        checkAliveListeners();
        // Listeners are compared by identity, so registering the same listener twice keeps one
        // entry.
        for (WeakReference item : m_listeners)
            if (item.get() == listener)
                return;
        m_listeners.add(new WeakReference<>(listener));
    }

    public void unregisterAdListener(AdListener listener) {
        checkAliveListeners();
        for (WeakReference item : m_listeners)
            if (item.get() == listener) {
                m_listeners.remove(item);
                // The break is required, because continuing a for-each over an ArrayList after
                // remove throws ConcurrentModificationException.
                break;
            }
    }

    private void checkAliveListeners() {
        for (int i = 0; i < m_listeners.size(); ++i) {
            WeakReference<AdListener> item = m_listeners.get(i);
            if (item.get() == null) {
                m_listeners.remove(item);
                // This step-back has the same purpose as in removeChannel.
                --i;
            }
        }
    }
}
