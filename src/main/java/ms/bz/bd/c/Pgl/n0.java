/*
 * Describes the default time zone as its ID, then a separator from pgla.a, then its raw offset in
 * whole hours.
 */
package ms.bz.bd.c.Pgl;

import java.util.TimeZone;

final class n0 extends pblz.pgla {
    @Override
    public final Object b(String key, Object param) {
        String zoneId = null;
        int offsetHours;
        try {
            TimeZone timeZone = TimeZone.getDefault();
            zoneId = timeZone.getID();
            // The raw offset ignores daylight saving, and integer division truncates toward zero,
            // so +5:30 gives 5 and -3:30 gives -3. On failure the offset is 0, and a null ID is
            // appended as "null".
            offsetHours = timeZone.getRawOffset() / 60 / 60 / 1000;
        } catch (Throwable ignored) {
            offsetHours = 0;
        }
        return new StringBuilder().append(zoneId)
                .append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{110}))
                .append(offsetHours).toString();
    }

    public n0() {
    }
}
