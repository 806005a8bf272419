/*
 * Settings of one channel within one group: id, priority (lower values sort first), and tick
 * counts for the first and later periods.
 */
package translator.text.all.languagetranslator.voice.translation.ad;

public class AdChannelGroupParam {

	public int groupId;
	public int priority;
	public int startPeriodTick;
	public int periodTick;

	public AdChannelGroupParam(int id, int pri, int start, int period) {
		groupId = id;
		priority = pri;
		startPeriodTick = start;
		periodTick = period;
	}
}
