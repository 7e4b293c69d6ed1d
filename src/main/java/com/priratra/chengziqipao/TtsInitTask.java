/*
 * Finishes text-to-speech setup once the engine reports its init status in mode. Only on success
 * (status 0) with an engine present does it attach the progress listener and try Simplified
 * Chinese. The latch is released on every path, so threads waiting for init always resume.
 */
package com.priratra.chengziqipao;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

public final class TtsInitTask implements Runnable {
	public final int mode;

	public TtsInitTask(int mode) {
		this.mode = mode;
	}

	@Override
	public final void run() {
		int mode = this.mode;
		TextToSpeech tts = PlayerHolder.tts;
		// 0 is the engine's success status
		if (mode == 0 && tts != null) {
			tts.setOnUtteranceProgressListener(new TtsProgressListener());
			int result = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
			// -1 and -2 are LANG_MISSING_DATA and LANG_NOT_SUPPORTED; any other result counts as
			// available.
			PlayerHolder.ttsLanguageAvailable = result != -1 && result != -2;
		}
		PlayerHolder.ttsInitLatch.countDown();
	}
}
