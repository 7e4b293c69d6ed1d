/*
 * Makes a native library available to the process, first through pm.t. If that raises
 * UnsatisfiedLinkError, it extracts the library from an archive located through pbld into a folder
 * from com.byazt.gt.z.t and passes the file to System.load. A j1 loader built on each call carries
 * the set of recorded names, an x1 hook and the pbld helper. A null context ends in
 * ErrorThrower.throwIllegalArgumentPlain, and any throwable, checked or not, leaves unchanged
 * through rethrow.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.byazt.gc.pm;

import errors.ErrorThrower;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.zip.ZipFile;

public final class h1 {
    public static void a(Context context) {
        try {
            j1 loader = new j1(new x1(), new pbld());
            if (context != null) {
                Locale locale = Locale.US;
                pblb hook = loader.b;
                HashSet loaded = loader.a;
                // Once the name is recorded in this loader's set, there is nothing left to do.
                if (loaded.contains("")) {
                    return;
                }
                try {
                    ((x1) hook).getClass();
                    // On success the name is recorded and the method returns. Only
                    // UnsatisfiedLinkError falls through to the extraction path below; other
                    // errors reach the outer catch.
                    pm.t("");
                    loaded.add("");
                    return;
                } catch (UnsatisfiedLinkError e) {
                    Log.getStackTraceString(e);
                    Locale locale1 = Locale.US;
                    ((x1) hook).getClass();
                    String mapLibraryName = System.mapLibraryName("");
                    File file = new File(com.byazt.gt.z.t(context, "lib", 0), mapLibraryName);
                    // An existing extracted file is loaded directly, and extraction runs only when
                    // the file is absent.
                    if (!file.exists()) {
                        File libraryDir = com.byazt.gt.z.t(context, "lib", 0);
                        String currentName = System.mapLibraryName("");
                        File currentFile = new File(com.byazt.gt.z.t(context, "lib", 0), currentName);
                        String filterName = System.mapLibraryName("");
                        // Delete the other matching files in the library folder.
                        File[] listFiles = libraryDir.listFiles(new i1_2(filterName));
                        if (listFiles != null) {
                            for (File listed : listFiles) {
                                if (!listed.getAbsolutePath().equals(currentFile.getAbsolutePath())) {
                                    listed.delete();
                                }
                            }
                        }
                        // An empty SUPPORTED_ABIS is replaced by CPU_ABI followed by CPU_ABI2,
                        // with CPU_ABI2 included only when non-empty.
                        String[] abis = Build.SUPPORTED_ABIS;
                        if (abis.length <= 0) {
                            String abi2 = Build.CPU_ABI2;
                            if (abi2 != null && abi2.length() != 0) {
                                abis = new String[]{Build.CPU_ABI, abi2};
                            } else {
                                abis = new String[]{Build.CPU_ABI};
                            }
                        }
                        String mapLibraryName2 = System.mapLibraryName("");
                        loader.c.getClass();
                        pbld.pgla entry = null;
                        ZipFile zipFile;
                        try {
                            // pbld.a looks for the library entry under the given ABIs, and null
                            // means none was found. The b1 message then lists the ABIs tried and
                            // the names pbld.c reports, or the lookup exception's text if that
                            // listing fails.
                            entry = pbld.a(context, abis, mapLibraryName2, loader);
                            if (entry == null) {
                                String[] candidates;
                                try {
                                    candidates = pbld.c(context, mapLibraryName2);
                                } catch (Exception lookupError) {
                                    candidates = new String[]{lookupError.toString()};
                                }
                                throw new b1(new StringBuilder("").append(mapLibraryName2).append("")
                                        .append(Arrays.toString(abis)).append("").append(Arrays.toString(candidates)).append("").toString());
                            }
                            zipFile = entry.a;
                            // Up to five attempts to copy the library out of the archive.
                            for (int attempt = 0; attempt < 5; attempt++) {
                                Locale locale2 = Locale.US;
                                try {
                                    // A file that cannot be created, or an IOException while
                                    // creating it, skips straight to the next attempt.
                                    if (!file.exists() && !file.createNewFile()) {
                                        continue;
                                    }
                                } catch (IOException createError) {
                                    continue;
                                }
                                InputStream inputStream = null;
                                FileOutputStream fileOutputStream = null;
                                long copied = 0L;
                                long length;
                                // Streams the entry in 4 KB chunks while counting bytes, then
                                // flushes and syncs so that file.length() reflects what reached
                                // the disk.
                                try {
                                    inputStream = zipFile.getInputStream(entry.b);
                                    fileOutputStream = new FileOutputStream(file);
                                    byte[] buffer = new byte[4096];
                                    while (true) {
                                        int read = inputStream.read(buffer);
                                        if (read == -1) {
                                            break;
                                        }
                                        fileOutputStream.write(buffer, 0, read);
                                        copied += read;
                                    }
                                    fileOutputStream.flush();
                                    fileOutputStream.getFD().sync();
                                    length = file.length();
                                } catch (IOException copyError) {
                                    // An IOException during the copy closes both streams and
                                    // starts the next attempt.
                                    pbld.b(inputStream);
                                    pbld.b(fileOutputStream);
                                    continue;
                                } catch (Throwable copyFailure) {
                                    // Any other throwable closes both streams and propagates to
                                    // the catch that closes the archive.
                                    pbld.b(inputStream);
                                    pbld.b(fileOutputStream);
                                    throw copyFailure;
                                }
                                pbld.b(inputStream);
                                pbld.b(fileOutputStream);
                                // The copy counts only when the bytes written match the file's
                                // length, e.g. 120000 copied and 120000 on disk. The file is then
                                // made readable and executable by all and writable by its owner.
                                // The loop ends after such a match or after five attempts, and
                                // loading follows in both cases.
                                if (copied == length) {
                                    file.setReadable(true, false);
                                    file.setExecutable(true, false);
                                    file.setWritable(true);
                                    break;
                                }
                            }
                        } catch (Throwable failure) {
                            // Closes the archive before rethrowing, so a failed extraction does
                            // not leave it open.
                            if (entry != null) {
                                try {
                                    ZipFile entryZip = entry.a;
                                    if (entryZip != null) {
                                        entryZip.close();
                                    }
                                } catch (IOException ignored) {
                                }
                            }
                            throw failure;
                        }
                        // On the normal path the archive is closed here, after copying and before
                        // loading.
                        if (zipFile != null) {
                            try {
                                zipFile.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // The name is recorded only after System.load returns; a load failure goes
                        // to the outer catch instead.
                        System.load(file.getAbsolutePath());
                        loaded.add("");
                        Locale locale3 = Locale.US;
                        return;
                    }
                    System.load(file.getAbsolutePath());
                    loaded.add("");
                    Locale locale4 = Locale.US;
                    return;
                }
            }
            // Reached only when context is null.
            ErrorThrower.throwIllegalArgumentPlain("");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so checked throwables get past the
     * compiler without being wrapped. The method never returns; writing throw rethrow(...) only
     * tells the compiler that the path ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface pgla {
    }

    public interface pblb {
    }
}
