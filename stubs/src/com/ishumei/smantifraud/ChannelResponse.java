package com.ishumei.smantifraud;

/**
 * Stand-in for the Shumei SDK's com.ishumei.smantifraud.ChannelResponse (not served): the answer a channel request
 * gets; PendingCall only passes it on.
 */
public class ChannelResponse {
}
