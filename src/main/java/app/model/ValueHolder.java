/*
 * Pairs a key, fixed in the constructor, with mutable text and timestamp fields.
 */
package app.model;

public final class ValueHolder {

    public final String key;
    public String text;
    public long timestamp;

    public ValueHolder(String key) {
        this.key = key;
    }
}
