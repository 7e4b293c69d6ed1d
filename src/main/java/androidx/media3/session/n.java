/*
 * The kind is read by both methods with separate mappings: kind 1 makes invoke call l0 but run
 * call e0, and kind 0 makes run call j but invoke call e.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

/** Runs a session call or notifies a listener for the controller, chosen by its kind. */
public final class n
    implements MediaControllerImplBase.RemoteSessionTask, ListenerSet.Event {

  /**
   * Passed unchanged to every target as its second argument.
   */
  public final boolean d;
  public final MediaControllerImplBase c;
  public final int b;

  public n(MediaControllerImplBase base, boolean flag, int kind) {
    this.b = kind;
    this.c = base;
    this.d = flag;
  }

@Override
public void invoke(final Object listener) {
    switch (this.b) {
      case 1:  MediaControllerImplBase.l0(this.c, this.d, (Player.Listener) listener); return;
      default: MediaControllerImplBase.e(this.c, this.d, (Player.Listener) listener); return;
    }
  }

@Override
public void run(IMediaSession iMediaSession, int i) throws RemoteException {
    // Forwards the session binder and sequence number unchanged; a RemoteException from the target
    // propagates to the caller.
    switch (this.b) {
      case 0: MediaControllerImplBase.j(this.c, this.d, iMediaSession, i); return;
      case 2: MediaControllerImplBase.p0(this.c, this.d, iMediaSession, i); return;
      default: MediaControllerImplBase.e0(this.c, this.d, iMediaSession, i); return;
    }
  }
}
