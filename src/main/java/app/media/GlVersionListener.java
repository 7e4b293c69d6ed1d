/*
 * Reads the device's EGL version string when a TextureView's surface becomes available and writes
 * it into slot 0 of an array that the caller passes in and reads afterwards. The other surface
 * callbacks do nothing.
 */
package app.media;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class GlVersionListener implements TextureView.SurfaceTextureListener {
    public final String[] result;

    /**
     * The array must have at least one slot, or the availability callback throws
     * ArrayIndexOutOfBoundsException.
     */
    public GlVersionListener(String[] strArr) {
        this.result = strArr;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The display is initialized before the query and terminated right after it, so the
        // callback leaves no EGL display open.
        egl.eglInitialize(display, null);
        // 12372 = EGL_VERSION
        this.result[0] = egl.eglQueryString(display, 12372);
        egl.eglTerminate(display);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
