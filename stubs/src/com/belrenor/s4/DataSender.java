package com.belrenor.s4;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for com.belrenor.s4.DataSender (the Shumei SDK's high-frequency upload sender under this package, not
 * served): send(tag, gzipped data, fingerprint, cancel flag).
 */
public interface DataSender {
    void send(String tag, byte[] data, String fp, AtomicBoolean isCancelled);
}
