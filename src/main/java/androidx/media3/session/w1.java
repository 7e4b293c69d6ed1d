/*
 * Stores a kind and an object for two task roles: the controller-callback run() picks its target
 * by kind, while the session-task run() ignores the kind and always calls MediaSessionStub.K.
 */
package androidx.media3.session;

import android.os.RemoteException;

public final class w1 implements MediaSessionImpl.RemoteControllerTask, MediaSessionStub.SessionTask {

  public final j3.w0 c;
  public final int b;

  public w1(int kind, j3.w0 items) {
    b = kind;
    c = items;
  }

@Override
  public void run(MediaSession.ControllerCb controllerCb, int seq) throws RemoteException {
    switch (b) {
      case 0: MediaSessionImpl.F(c, controllerCb, seq); return;
      default: MediaSessionImpl.a(c, controllerCb, seq);
    }
  }

@Override
  public Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
    return MediaSessionStub.K(c, mediaSessionImpl, controllerInfo, i);
  }
}
