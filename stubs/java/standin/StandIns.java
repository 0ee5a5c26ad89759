// Not a vendor stand-in: starts the stand-in servers (standin.S3Server, standin.BackendServer) on
// 127.0.0.1 and points the app at them through the settings api.base.url and s3.endpoint.
package standin;

import java.io.IOException;

public final class StandIns {
    /** The running servers, for tests to reach their state; null until start. */
    public static S3Server s3;
    public static BackendServer backend;

    private StandIns() {
    }

    /**
     * Starts both servers once per class loader (the backend reads the S3 stand-in's uploads) and
     * points both settings at this class loader's servers. Call it before the app first builds ApiClient, which reads api.base.url once.
     */
    public static synchronized BackendServer start() {
        if (backend == null) {
            try {
                s3 = new S3Server();
                backend = new BackendServer(s3);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("s3.endpoint", s3.url());
        System.setProperty("api.base.url", backend.url());
        return backend;
    }
}
