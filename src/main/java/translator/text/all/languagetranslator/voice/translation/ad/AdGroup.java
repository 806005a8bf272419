/*
 * Holds the channels of one group id, ordered by ascending priority value, and picks which channel
 * shows an ad. In periodic mode, startPeriodical loads each channel's countdown with its start
 * ticks and starts a Timer. Every AD_PERIOD_TICK the Timer ticks all countdowns and flags the
 * group once any of them reaches zero; if auto is set, it asks the manager to launch a show.
 * pollChannels then lets only elapsed channels show, and a successful show reloads every countdown
 * with the regular period. Counter changes on the timer thread and in the reset path lock on the
 * ChannelAdManager class.
 */
package translator.text.all.languagetranslator.voice.translation.ad;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class AdGroup {
    //////////////////////////////////////////////////////////////////////
    // Data members
    //////////////////////////////////////////////////////////////////////
    private final int m_id;
    private final ChannelAdManager m_manager;
    private final ArrayList<AdChannel> m_channels = new ArrayList<>();

    // Period
    private Timer m_timer = null;
    /**
     * Set on the timer thread and read and cleared by callers; true once any channel's countdown
     * has hit zero.
     */
    private boolean m_periodElapsed = false;
    private boolean m_auto = false;

    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////
    AdGroup(int id, ChannelAdManager manager) {
        m_id = id;
        m_manager = manager;
    }

    //////////////////////////////////////////////////////////////////////
    // Object overrides
    //////////////////////////////////////////////////////////////////////
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AdGroup)) return false;
		AdGroup adGroup = (AdGroup) o;
		return m_id == adGroup.m_id;
	}

	@Override
	public int hashCode() {
    	return Objects.hash(m_id);
	}

	//////////////////////////////////////////////////////////////////////
	// Getters
	//////////////////////////////////////////////////////////////////////
	public int getId() {
		return m_id;
	}

	boolean isEmpty() {
    	return m_channels.size() == 0;
	}

    //////////////////////////////////////////////////////////////////////
    // Channel management
    //////////////////////////////////////////////////////////////////////
    void addChannel(AdChannel chan) {
    	// The channel must have settings for this group, or p is null. It is inserted before the
    	// first channel with a larger priority value, so equal values keep arrival order: [1,3]
    	// plus 3 gives [1,3,3], plus 2 gives [1,2,3].
    	AdChannelGroupParam p = chan.getGroupParam(m_id);
        // Insert by priority
        int i;
        for (i = 0; i < m_channels.size(); ++i) {
        	AdChannelGroupParam cp = m_channels.get(i).getGroupParam(m_id);
            if (p.priority < cp.priority) {
                break;
            }
        }
        m_channels.add(i, chan);
    }

    void removeChannel(AdChannel chan) {
        m_channels.remove(chan);
        // The timer stops when the last channel leaves.
        if (isEmpty() && isPeriodical()) {
            stopPeriodical();
		}
    }

    /**
	 * Show AD from higher priority channel.
	 */
	boolean pollChannels(String adId) {
		// With an id, only the first channel with that id is tried; if it cannot show, false is
		// returned without trying others.
		if (!TextUtils.isEmpty(adId)) {
			for (AdChannel chan : m_channels) {
				if (chan.m_adId.equals(adId)) {
					if ((!isPeriodical() || chan.isPeriodElapsed(m_id)) && chan.showAd()) {
						if (isPeriodical()) {
							// A show resets every channel's countdown to periodTick, not only the
							// channel that showed.
							resetChannelPeriodCounters(false);
							m_periodElapsed = false;
						}
						return true;
					} else {
						return false;
					}
				}
			}
		} else {
			for (AdChannel chan : m_channels) {
				// Channels are tried in priority order; showAd is only called on channels that are
				// eligible, and the first one that succeeds wins.
				if ((!isPeriodical() || chan.isPeriodElapsed(m_id)) && chan.showAd()) {
					if (isPeriodical()) {
						resetChannelPeriodCounters(false);
						m_periodElapsed = false;
					}
					return true;
				}
			}
		}
		return false;
	}

    //////////////////////////////////////////////////////////////////////
    // Event handles
    //////////////////////////////////////////////////////////////////////
    void onGroupActivated(AdGroup grp) {
        for (AdChannel chan : m_channels) {
            // grp is the other group involved in the switch; the flag is true when grp is null or
            // lacks this channel.
            chan.onGroupActivate(grp == null || !grp.m_channels.contains(chan));
        }
    }

    void onGroupDeactivated(AdGroup grp) {
        for (AdChannel chan : m_channels) {
            chan.onGroupDeactivate(grp == null || !grp.m_channels.contains(chan));
        }
    }

	//////////////////////////////////////////////////////////////////////
	// Period control
	//////////////////////////////////////////////////////////////////////
	protected boolean isPeriodical() {
		// A non-null timer is what marks the group as periodic.
		return m_timer != null;
	}

	public boolean showPeriodical() {
		// Nothing is shown until a tick or start has flagged an elapsed countdown.
		if (m_periodElapsed) {
			return pollChannels(null);
		}
		return false;
	}

	public void startPeriodical(boolean auto) {
		m_auto = auto;
		resetChannelPeriodCounters(true);
		m_periodElapsed = false;
		// A channel with startPeriodTick 0 is elapsed at once, so a show can be launched before
		// the first tick.
		for (AdChannel ch : m_channels) {
			if (ch.isPeriodElapsed(m_id)) {
				m_periodElapsed = true;
			}
		}
		if (m_periodElapsed && m_auto) {
			m_manager.launchShowAd();
		}

		m_timer = new Timer();
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				synchronized (ChannelAdManager.class) {
					for (AdChannel ch : m_channels) {
						if (ch.tickPeriodCounter(m_id)) {
							m_periodElapsed = true;
						}
					}
					if (m_periodElapsed && m_auto) {
						m_manager.launchShowAd();
					}
				}
			}
		};
		// The first tick comes one period after start, then one every period.
		m_timer.schedule(tt, ChannelAdManager.AD_PERIOD_TICK, ChannelAdManager.AD_PERIOD_TICK);
	}

	public void stopPeriodical() {
		if (m_timer != null) {
			m_timer.cancel();
			m_timer = null;
		}
		m_periodElapsed = false;
		// After a stop, the countdowns hold periodTick, not startPeriodTick.
		resetChannelPeriodCounters(false);
	}

	private void resetChannelPeriodCounters(boolean init) {
		synchronized (ChannelAdManager.class) {
			for (AdChannel ch : m_channels) {
				ch.resetPeriodCounter(m_id, init);
			}
		}
	}
}
