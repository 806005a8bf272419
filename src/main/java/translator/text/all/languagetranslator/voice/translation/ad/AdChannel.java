/*
 * Base for one ad source, identified by its ad id string, that can belong to several numbered
 * groups, each with its own priority and tick-based period. For each group it keeps a countdown:
 * resetPeriodCounter loads it from the group settings, tickPeriodCounter lowers it to zero, and
 * isPeriodElapsed reports zero. Subclasses implement requestAd and showAd and report ad events
 * through the on* methods. Those methods forward to the attached manager, or schedule a new
 * request after a load failure or expiry. setManager must run before events arrive, otherwise they
 * are only logged.
 */
package translator.text.all.languagetranslator.voice.translation.ad;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class AdChannel {

	//////////////////////////////////////////////////////////////////////
	// Data members
	//////////////////////////////////////////////////////////////////////
	protected ChannelAdManager m_manager = null;
	/**
	 * Sole identity of the channel: equals and hashCode use it, so AdGroup's contains and remove
	 * match channels by id. It is also the log tag.
	 */
	protected final String m_adId;
	/**
	 * Keyed by group id; a repeated groupId in the constructor list keeps the last entry.
	 */
	private final SparseArray<AdChannelGroupParam> m_groupParams = new SparseArray<>();
	/**
	 * Remaining ticks per group; a missing key means no countdown has been started for that group.
	 */
	private final SparseIntArray m_periodCounters = new SparseIntArray();

	//////////////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////////////
	protected AdChannel(String id, List<AdChannelGroupParam> groupParams) {
		m_adId = id;
		for (AdChannelGroupParam p : groupParams) {
			m_groupParams.put(p.groupId, p);
		}
	}

	//////////////////////////////////////////////////////////////////////
	// Object overrides
	//////////////////////////////////////////////////////////////////////
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AdChannel)) return false;
		AdChannel adChannel = (AdChannel) o;
		return m_adId.equals(adChannel.m_adId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(m_adId);
	}

	/**
	 * SparseArray keeps keys sorted, so the ids come out ascending, e.g. groups added as 5 then 2
	 * give [2, 5].
	 */
	int[] getGroupIdList() {
		int[] a = new int[m_groupParams.size()];
		for (int i = 0; i < m_groupParams.size(); ++i) {
			a[i] = m_groupParams.valueAt(i).groupId;
		}
		return a;
	}

	AdChannelGroupParam getGroupParam(int groupId) {
		return m_groupParams.get(groupId);
	}

	/**
	 * init selects startPeriodTick for the first period and periodTick for later ones; a group
	 * this channel has no settings for is ignored.
	 */
	void resetPeriodCounter(int groupId, boolean init) {
		AdChannelGroupParam p = m_groupParams.get(groupId);
		if (p != null) {
			m_periodCounters.put(groupId, init ? p.startPeriodTick : p.periodTick);
		}
	}

	/**
	 * Example: counter 2 → first tick 1 (false), second tick 0 (true); further ticks leave it at 0
	 * and keep returning true until reset. With no counter it returns false.
	 */
	boolean tickPeriodCounter(int groupId) {
		if (m_periodCounters.indexOfKey(groupId) >= 0) {
			int c = m_periodCounters.get(groupId) - 1;
			if (c >= 0) {
				m_periodCounters.put(groupId, c);
			}
		}
		return isPeriodElapsed(groupId);
	}

	boolean isPeriodElapsed(int groupId) {
		return m_periodCounters.indexOfKey(groupId) >= 0 && m_periodCounters.get(groupId) == 0;
	}

	//////////////////////////////////////////////////////////////////////
	// Operations
	//////////////////////////////////////////////////////////////////////
	protected void setManager(ChannelAdManager man) {
		m_manager = man;
	}

	protected Activity getActivity() {
		return m_manager != null ? m_manager.m_activity : null;
	}

	protected abstract void requestAd();

	protected abstract boolean showAd();

	/**
	 * Requires the manager to be set; requestAd runs after the delay through the manager's
	 * postDelayed.
	 */
	protected void scheduleRequestAd(long delay) {
		m_manager.postDelayed(this::requestAd, delay);
	}

	protected void onActivityChanged(Activity activity) {}

	/**
	 * newch is true when the channel was not in the other group passed to
	 * AdGroup.onGroupActivated.
	 */
	protected void onGroupActivate(boolean newch) {}

	protected void onGroupDeactivate(boolean lastch) {}

	protected void onAdLoaded() {
		if (m_manager != null) {
			Log.i(m_adId, "AD loaded");
			m_manager.onAdLoaded(this);
		} else {
			Log.e(m_adId, "AD loaded before initialized");
		}
	}

	protected void onAdFailedToLoad() {
		if (m_manager != null) {
			Log.i(m_adId, "AD failed to load");
			// Retry a failed load after five minutes.
			scheduleRequestAd(TimeUnit.MINUTES.toMillis(5));
		} else {
			Log.e(m_adId, "AD failed to load before initialized");
		}
	}

	protected void onAdOpened() {
		if (m_manager != null) {
			Log.i(m_adId, "AD opened");
			m_manager.onAdOpened(m_adId);
		} else {
			Log.e(m_adId, "AD opened before initialized");
		}
	}

	protected void onAdClosed(boolean rewarded) {
		if (m_manager != null) {
			Log.i(m_adId, "AD closed");
			m_manager.onAdClosed(m_adId, rewarded);
		} else {
			Log.e(m_adId, "AD closed before initialized");
		}
	}

	protected void onAdFinished() {
		if (m_manager != null) {
			Log.i(m_adId, "AD finished");
			m_manager.onAdFinished(m_adId);
		} else {
			Log.e(m_adId, "AD finished before initialized");
		}
	}

	protected void onAdExpired() {
		if (m_manager != null) {
			Log.i(m_adId, "AD expired");
			// An expired ad is re-requested after five seconds.
			scheduleRequestAd(TimeUnit.SECONDS.toMillis(5));
		} else {
			Log.e(m_adId, "AD expired before initialized");
		}
	}
}
