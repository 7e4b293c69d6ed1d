package com.byazt.gt;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the metasec SDK's helper com.byazt.gt.z (not served): t returns the app's private folder of that name.
 */
public final class z {
    private z() {
    }

    public static File t(Context context, String name, int mode) {
        return context.getDir(name, mode);
    }
}
