/*
 * Callbacks that receive the channel id when an ad opens, closes with its rewarded flag, or
 * finishes.
 */
package translator.text.all.languagetranslator.voice.translation.ad;

public interface AdListener {

	void onAdOpened(String channel);

	void onAdClosed(String channel, boolean rewarded);

	void onAdFinished(String channel);
}
