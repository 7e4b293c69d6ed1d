/*
 * Mutable record of a string value, an integer code and an expired field defaulting to 0. toString
 * renders all three as ValueData{value='…', code=…, expired=…}.
 */
package app.model;

public final class ValueData {

    public String value;
    public int code;
    public long expired = 0;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ValueData{");
        // value is wrapped in single quotes; a null value prints as 'null'.
        sb.append("value='").append(value).append('\'');
        sb.append(", code=").append(code);
        sb.append(", expired=").append(expired);
        sb.append('}');
        return sb.toString();
    }
}
