/*
 * Wraps another session task; run() hands it, with the session, controller and sequence number, to
 * one of two static targets.
 */
package androidx.media3.session;

public final class s2_2 implements MediaSessionStub.SessionTask {

  public final MediaSessionStub.SessionTask c;
  public final int b;

  public s2_2(MediaSessionStub.SessionTask task, int kind) {
    this.b = kind;
    this.c = task;
  }

@Override
public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controller, int seq) {
    switch (this.b) {
      // Kind 0 casts the session to MediaLibrarySessionImpl, so a plain session throws
      // ClassCastException.
      case 0:  return MediaSessionStub.F(this.c, (MediaLibrarySessionImpl) mediaSessionImpl, controller, seq);
      default: return MediaSessionStub.h0(this.c, mediaSessionImpl, controller, seq);

    }
  }
}
