/*
 * Holds a target, three objects and a flag so that a five-parameter static call can run later as a
 * Runnable, with the kind choosing the target.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.session.legacy.MediaSessionManager;

public final class p1 implements Runnable {

  public final Object f;
  public final Object e;
  public final Object d;
  public final Object g;
  public final boolean c;
  public final int b;

  /**
   * Fixes kind 1; the flag sits third in this signature and case 1 passes it third again, while
   * the other kinds pass it last.
   */
  public p1(MediaSessionImpl$1 owner, MediaSession.MediaItemsWithStartPosition mediaItemsWithStartPosition, boolean flag, MediaSession.ControllerInfo controllerInfo, Player.Commands commands) {
    this.b = 1;
    this.d = owner;
    this.e = mediaItemsWithStartPosition;
    this.c = flag;
    this.f = controllerInfo;
    this.g = commands;
  }

  public p1(int kind, Object target, Object first, Object second, Object third, boolean flag) {
    this.b = kind;
    this.d = target;
    this.e = first;
    this.f = second;
    this.g = third;
    this.c = flag;
  }

@Override
  public final void run() {
    // Kind 0 goes to the notification manager; 2 and every other value besides 1 go to the service
    // stub.
    switch (b) {
      case 0: MediaNotificationManager.e((MediaNotificationManager) d, (MediaSession) e, (j3.w0) f, (n0) g, c); return;
      case 1: MediaSessionImpl$1.a((MediaSessionImpl$1) d, (MediaSession.MediaItemsWithStartPosition) e, c, (MediaSession.ControllerInfo) f, (Player.Commands) g); return;
      default: MediaSessionService.MediaSessionServiceStub.a((MediaSessionService.MediaSessionServiceStub) d, (IMediaController) e, (MediaSessionManager.RemoteUserInfo) f, (ConnectionRequest) g, c); return;
    }
  }
}
