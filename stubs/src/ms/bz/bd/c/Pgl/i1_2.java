package ms.bz.bd.c.Pgl;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Stand-in for the metasec SDK's obfuscated class ms.bz.bd.c.Pgl.i1 (not served): the filter h1 lists its library
 * folder with, matching the files that carry the library's name.
 */
public final class i1_2 implements FilenameFilter {
    public final String a;

    public i1_2(String name) {
        this.a = name;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(a);
    }
}
