/*
 * Picks a file acceptance rule from the mode given at construction. Mode 0 passes each file to
 * DevicePerformanceGrader.acceptsFile, and any other value keeps regular .mp3 files.
 */
package app.media;

import com.varbto.utils.performance.DevicePerformanceGrader;

import java.io.File;
import java.io.FileFilter;

import kotlin.io.FilesKt;

public final class MediaFileFilter implements FileFilter {
    public final int mode;

    public MediaFileFilter(int i) {
        this.mode = i;
    }

    @Override
    public final boolean accept(File file) {
        switch (this.mode) {
            case 0:
                return DevicePerformanceGrader.acceptsFile(file);
            default:
                // Accepts only regular files whose extension equals "mp3" exactly; the
                // comparison is case-sensitive.
                return file.isFile() && FilesKt.getExtension(file).equals("mp3");
        }
    }
}
