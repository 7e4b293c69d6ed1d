package com.ishumei.smantifraud;

import java.security.KeyPair;

/**
 * Stand-in for the Shumei SDK's low-frequency upload channel com.ishumei.smantifraud.LowFrequencyChannel (not served):
 * handleResult takes a request's answer; there is no Shumei server here, so no answer is acted on.
 */
public class LowFrequencyChannel {
    public static void handleResult(LowFrequencyChannel owner, AsyncRequest.Task task, String tag, KeyPair keys,
            ChannelResponse response) {
    }
}
