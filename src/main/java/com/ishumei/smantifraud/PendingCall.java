/*
 * Holds one deferred call for one of two channels, chosen by constructor. The low-frequency form
 * is completed through onResult, which hands a ChannelResponse to
 * LowFrequencyChannel.handleResult. The high-frequency form is run through execute, which passes
 * the gzip bytes and fp to DataSender.send with the cancel flag.
 */
package com.ishumei.smantifraud;

import com.belrenor.s4.CancellableTask;
import com.belrenor.s4.DataSender;

import java.io.Serializable;
import java.security.KeyPair;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PendingCall implements CancellableTask, AsyncRequest.Callback {

    public final Object target; // LowFrequencyChannel 或 DataSender
    public final Object payload; // AsyncRequest.Task 或 byte[]
    public final String tag;
    /**
     * Typed Serializable so it can hold either a KeyPair or the fp String.
     */
    public final Serializable keyPair; // KeyPair (低频) 或 String(fp) (高频)

    /** 低频通道构造 */
    public PendingCall(LowFrequencyChannel owner, AsyncRequest.Task task, String tag, KeyPair keyPair) {
        this.target = owner;
        this.payload = task;
        this.tag = tag;
        this.keyPair = keyPair;
    }

    /** 高频通道构造 */
    public PendingCall(DataSender sender, String tag, byte[] gzData, String fp) {
        this.target = sender;
        this.tag = tag;
        this.payload = gzData;
        this.keyPair = fp;
    }

    /**
     * Valid only on the high-frequency form; on the other form the casts throw ClassCastException.
     */
    @Override
    public void execute(AtomicBoolean isCancelled) {
        DataSender sender = (DataSender) target;
        sender.send(tag, (byte[]) payload, (String) keyPair, isCancelled);
    }

    /**
     * Valid only on the low-frequency form, and result must be a ChannelResponse.
     */
    @Override
    public void onResult(Object result) {
        LowFrequencyChannel owner = (LowFrequencyChannel) target;
        AsyncRequest.Task task = (AsyncRequest.Task) payload;
        KeyPair keys = (KeyPair) keyPair;
        ChannelResponse r = (ChannelResponse) result;
        LowFrequencyChannel.handleResult(owner, task, tag, keys, r);
    }
}
