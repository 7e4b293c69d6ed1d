package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the metasec SDK's obfuscated class ms.bz.bd.c.Pgl.pbld (not served): finds a native library inside the
 * app's APK (a), lists where a library of that name stands (c) and closes streams quietly (b), as h1 calls them.
 */
public final class pbld {

    public static pgla a(Context context, String[] abis, String libraryName, j1 loader) throws IOException {
        ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
        for (String abi : abis) {
            ZipEntry entry = zipFile.getEntry("lib/" + abi + "/" + libraryName);
            if (entry != null) {
                return new pgla(zipFile, entry);
            }
        }
        zipFile.close();
        return null;
    }

    public static String[] c(Context context, String libraryName) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.endsWith("/" + libraryName)) {
                    names.add(name);
                }
            }
        }
        return names.toArray(new String[0]);
    }

    public static void b(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static final class pgla {
        public final ZipFile a;
        public final ZipEntry b;

        public pgla(ZipFile a, ZipEntry b) {
            this.a = a;
            this.b = b;
        }
    }
}
