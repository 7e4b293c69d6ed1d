/*
 * Adapts a stored list into a session task: run() passes the list with the session, controller and
 * sequence number to one of two static targets and returns that target's result.
 */
package androidx.media3.session;

import java.util.List;

public final class m2 implements MediaSessionStub.SessionTask {

  public final List c;
  public final int b;

  public m2(int kind, j3.w0 items) {
    this.b = kind;
    this.c = items;
  }

@Override
public final Object run(MediaSessionImpl sessionImpl, MediaSession.ControllerInfo controller, int seq) {
    switch (this.b) {
      case 0:  return MediaSessionStub.t(this.c, sessionImpl, controller, seq);
      default: return MediaSessionStub.C(this.c, sessionImpl, controller, seq);

    }
  }
}
