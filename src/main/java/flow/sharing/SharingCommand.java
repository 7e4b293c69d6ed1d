/*
 * Commands a sharing strategy issues: start, stop, or stop and clear the replay cache.
 */
package flow.sharing;

public enum SharingCommand {
    START,
    STOP,
    STOP_AND_RESET_REPLAY_CACHE
}
