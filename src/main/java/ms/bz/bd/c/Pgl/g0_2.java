/*
 * Reports the device's accessibility services as a JSON array string. It reflectively invokes a
 * no-argument AccessibilityManager method whose name comes from pgla.a. For each returned
 * AccessibilityServiceInfo it writes one object holding the eventTypes mask and the id, under two
 * keys also produced by pgla.a. The key and param arguments are ignored.
 */
package ms.bz.bd.c.Pgl;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class g0_2 extends pblz.pgla {
    @Override
    public final Object b(String key, Object param) {
        Context context = pblw.b.a;
        JSONArray jsonArray = new JSONArray();
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
        if (accessibilityManager != null) {
            List list = null;
            // Any reflection failure leaves list null, which yields the empty array string, just
            // as a missing manager or an empty list does.
            try {
                Method declaredMethod = accessibilityManager.getClass().getDeclaredMethod((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), null);
                if (declaredMethod != null) {
                    list = (List) declaredMethod.invoke(accessibilityManager, null);
                }
            } catch (Throwable ignored) {
            }
            if (list == null || list.size() == 0) {
                return jsonArray.toString();
            }
            for (AccessibilityServiceInfo accessibilityServiceInfo : (List<AccessibilityServiceInfo>) list) {
                JSONObject jsonObject = new JSONObject();
                // An entry whose put fails is skipped; the remaining entries are still added.
                try {
                    jsonObject.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), accessibilityServiceInfo.eventTypes);
                    jsonObject.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), accessibilityServiceInfo.getId());
                    jsonArray.put(jsonObject);
                } catch (Throwable ignored) {
                }
            }
        }
        return jsonArray.toString();
    }

    public g0_2() {
    }
}
