/*
 * Unchecked exception that extends IllegalArgumentException and carries only a message.
 */
package app.errors;

public final class InvalidArgumentException extends IllegalArgumentException {
    public InvalidArgumentException(String msg) {
        super(msg);
    }
}
