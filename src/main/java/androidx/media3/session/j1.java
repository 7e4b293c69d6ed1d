/*
 * The constructor takes the kind first, then the target and two arguments, and run() passes them
 * on in that same order, so c is always the callee's first parameter.
 */
package androidx.media3.session;

import android.view.KeyEvent;

import androidx.media3.common.MediaItem;

import com.google.common.util.concurrent.g0_2;

/** Runs one of several session tasks with two arguments, chosen by its kind. */
public final class j1 implements Runnable {

  public final Object e;
  public final Object d;
  public final Object c;
  public final int b;

  public j1(int kind, Object target, Object first, Object second) {
    this.b = kind;
    this.c = target;
    this.d = first;
    this.e = second;
  }

@Override
public final void run() {
    // Kinds 0 to 4 map to fixed targets; any other value runs the default, which expects a
    // MediaSessionImpl, a player task and a MediaItemsWithStartPosition.
    switch (b) {
      case 0: MediaLibraryServiceLegacyStub.c((MediaLibraryServiceLegacyStub) this.c, (MediaSession.ControllerInfo) this.d, (String) this.e); return;
      case 1: MediaLibraryServiceLegacyStub.o((com.google.common.util.concurrent.a0_2) this.c, (g0_2) this.d, (MediaItem) this.e); return;
      case 2: MediaLibrarySessionImpl.N((MediaLibrarySessionImpl) this.c, (MediaSession.ControllerInfo) this.d, (String) this.e); return;
      case 3: MediaSessionImpl.MediaPlayPauseKeyHandler.a((MediaSessionImpl.MediaPlayPauseKeyHandler) this.c, (MediaSession.ControllerInfo) this.d, (KeyEvent) this.e); return;
      case 4: MediaSessionService.b((MediaSessionService) this.c, (MediaNotificationManager) this.d, (MediaSession) this.e); return;
      // A wrong object type for the kind surfaces as ClassCastException at the cast inside run().
      default: MediaSessionStub.m((MediaSessionImpl) this.c, (MediaSessionStub.MediaItemsWithStartPositionPlayerTask) this.d, (MediaSession.MediaItemsWithStartPosition) this.e); return;
    }
  }
}
