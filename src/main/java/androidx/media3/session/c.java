/*
 * Packs one deferred call into a Runnable: a kind code picks one of ten static targets, and the
 * stored objects are cast to that target's parameter types only when run() executes. Fields are
 * final, so the packed call cannot change after construction.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.Consumer;
import androidx.media3.session.legacy.MediaBrowserServiceCompat;

import com.google.common.util.concurrent.g0_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class c implements Runnable {

  /**
   * Slots are plain Objects; which slot holds which parameter depends on the constructor and the
   * kind, not on the order of the field names.
   */
  public final Object e;
  public final Object d;
  public final Object c;
  public final Object f;
  public final int b;

  /**
   * Fixes the kind at 0 and stores the record in f and the second flag in e, so case 0 reads d, f,
   * e and the manager receives firstFlag, record, secondFlag in that order.
   */
  public c(ConnectedControllersManager manager, AtomicBoolean firstFlag, ConnectedControllersManager.ConnectedControllerRecord record, AtomicBoolean secondFlag) {
    this.b = 0;
    this.c = manager;
    this.d = firstFlag;
    this.f = record;
    this.e = secondFlag;
  }

@Override
public final void run() {
    switch (b) {
      case 0: ConnectedControllersManager.a((ConnectedControllersManager) this.c, (AtomicBoolean) this.d, (ConnectedControllersManager.ConnectedControllerRecord) this.f, (AtomicBoolean) this.e); return;
      case 1: MediaLibraryServiceLegacyStub.b((MediaLibraryServiceLegacyStub) this.c, (MediaSession.ControllerInfo) this.d, (Bundle) this.e, (String) this.f); return;
      case 2: MediaLibraryServiceLegacyStub.k((MediaLibraryServiceLegacyStub) this.c, (MediaSession.ControllerInfo) this.d, (MediaBrowserServiceCompat.Result) this.e, (String) this.f); return;
      case 3: MediaLibrarySessionImpl.P((MediaLibrarySessionImpl) this.c, (com.google.common.util.concurrent.a0_2) this.d, (MediaSession.ControllerInfo) this.e, (String) this.f); return;
      case 4: MediaNotificationManager.g((MediaNotificationManager) this.c, (MediaController) this.d, (String) this.e, (Bundle) this.f); return;
      case 5: MediaNotificationManager.h((MediaNotificationManager) this.c, (com.google.common.util.concurrent.a0_2) this.d, (MediaNotificationManager.MediaControllerListener) this.e, (MediaSession) this.f); return;
      case 6: MediaSessionServiceLegacyStub.a((MediaSessionServiceLegacyStub) this.c, (AtomicReference) this.d, (MediaSession.ControllerInfo) this.e, (ConditionVariable) this.f); return;
      case 7: MediaSessionStub.u0((MediaSessionImpl) this.c, (g0_2) this.d, (Consumer) this.e, (com.google.common.util.concurrent.a0_2) this.f); return;
      case 8: MediaSessionStub.W((MediaSessionStub) this.c, (MediaSession.ControllerInfo) this.d, (MediaSessionImpl) this.e, (IMediaController) this.f); return;
      // Any kind outside 0 to 8 lands here and reads e before d, so with the five-argument
      // constructor the controller info must be the second object and the task the first; a
      // mismatch throws ClassCastException at the cast.
      default: MediaSessionStub.t0((MediaSessionImpl) this.c, (MediaSession.ControllerInfo) this.e, (MediaSessionStub.MediaItemPlayerTask) this.d, (List) this.f); return;
    }
  }

  public c(Object target, Object first, Object second, Object third, int kind) {
    this.b = kind;
    this.c = target;
    this.d = first;
    this.e = second;
    this.f = third;
  }
}
