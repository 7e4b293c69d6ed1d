/*
 * Binds a target and one argument to a kind code so that a two-argument static call can be queued
 * as a Runnable and run later. The constructor only stores the three values; run() casts target
 * and argument to the types its kind expects and makes the matching call each time it runs.
 */
package androidx.media3.session;

import android.content.Intent;
import android.os.ResultReceiver;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.legacy.MediaSessionCompat;

import com.google.common.util.concurrent.g0_2;

import java.util.ArrayList;

/** Runs one of several session tasks, chosen by its kind. */
public final class f implements Runnable {

  public final Object d;
  public final Object c;
  /**
   * Kinds 0 to 13 each have their own target; 14 and any other value, negative ones included, fall
   * to the default MediaBrowser.b call.
   */
  public final int b;

  public f(Object target, Object arg, int kind) {
    this.b = kind;
    this.c = target;
    this.d = arg;
  }

@Override
public final void run() {
    // Casts happen only here, so an object built with the wrong pair for its kind fails with
    // ClassCastException when run, not when constructed.
    switch (b) {
      case 0: MediaBrowser.Builder.a((MediaControllerHolder) this.c, (MediaBrowser) this.d); return;
      case 1: MediaControllerImplLegacy.d((MediaControllerImplLegacy) this.c, (MediaSessionCompat.Token) this.d); return;
      case 2: MediaControllerStub.f((MediaControllerImplBase) this.c, (MediaControllerStub.ControllerTask) this.d); return;
      case 3: MediaLibraryServiceLegacyStub.h((g0_2) this.c, (ArrayList) this.d); return;
      case 4: MediaLibraryServiceLegacyStub.j((g0_2) this.c, (com.google.common.util.concurrent.a0_2) this.d); return;
      case 5: MediaLibraryServiceLegacyStub.BrowserLegacyCb.a((MediaLibraryServiceLegacyStub.BrowserLegacyCb) this.c, (ArrayList) this.d); return;
      case 6: MediaSessionImpl.p((MediaSessionImpl) this.c, (g0_2) this.d); return;
      case 7: MediaSessionImpl.E((MediaSessionImpl) this.c, (PlayerWrapper) this.d); return;
      case 8: MediaSessionLegacyStub.c((MediaSessionLegacyStub.SessionTask) this.c, (MediaSession.ControllerInfo) this.d); return;
      case 9: MediaSessionLegacyStub.A((com.google.common.util.concurrent.a0_2) this.c, (ResultReceiver) this.d); return;
      case 10: MediaSessionService.a((MediaSessionImpl) this.c, (Intent) this.d); return;
      case 11: MediaSessionService.c((MediaNotificationManager) this.c, (MediaSession) this.d); return;
      case 12: MediaSessionStub.c((MediaSessionStub) this.c, (IMediaController) this.d); return;
      case 13: MediaSessionStub.U((MediaSessionStub) this.c, (MediaSession.ControllerInfo) this.d); return;
      default: MediaBrowser.b((Consumer) this.c, (MediaBrowser.Listener) this.d); return;
    }
  }
}
