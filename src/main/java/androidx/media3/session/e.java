/*
 * Carries one int plus a kind code and serves as several single-method callbacks at once; each
 * interface method forwards the stored int and its own arguments to a static target.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

public final class e implements i3.c, ListenerSet.Event, MediaSessionImpl.RemoteControllerTask, Consumer, DefaultMediaNotificationProvider.NotificationIdProvider {

  public final int b;
  public final int c;

  /**
   * Argument order is value then kind: new e(2, 3) stores kind 3 and value 2, so run() sends 2 to
   * PlayerListener.s.
   */
  public e(int value, int kind) {
    this.b = kind;
    this.c = value;
  }

@Override
public void accept(final Object play) {
    // Kinds 5, 6 and 7 have their own targets; every other kind falls to MediaSessionStub.s.
    switch (this.b) {
      case 5: MediaSessionStub.j(this.c, (PlayerWrapper) play); return;
      case 6: MediaSessionStub.u(this.c, (PlayerWrapper) play); return;
      case 7: MediaSessionStub.O(this.c, (PlayerWrapper) play); return;
      default: MediaSessionStub.s(this.c, (PlayerWrapper) play); return;
    }
  }

@Override
public Object apply_2(Object arg) {
    switch (this.b) {
    case 0: return ConnectionState.a(this.c, (Bundle) arg);
    default: return MediaControllerStub.o(this.c, (Bundle) arg);
    }
  }

/**
 * Ignores the kind, as invoke below does; only the stored int is forwarded.
 */
@Override
  public int getNotificationId(MediaSession mediaSession) {
    return DefaultMediaNotificationProvider.Builder.a(c, mediaSession);
  }

  @Override
  public void invoke(final Object listener) {
    MediaControllerImplBase.D(c, (Player.Listener) listener);
  }

@Override
  public void run(MediaSession.ControllerCb controllerCb, int seq) {
    switch (this.b) {
      case 3: MediaSessionImpl.PlayerListener.s(this.c, controllerCb, seq); return;
      default: MediaSessionImpl.PlayerListener.c(this.c, controllerCb, seq); return;
    }
  }
}
