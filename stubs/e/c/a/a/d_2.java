// Stand-in for the app's own copy of tus-java-client's TusExecutor (obfuscated e.c.a.a.d_2): it
// runs an upload attempt and retries it after a pause when it fails with an IO or retryable
// protocol error. This copy differs from the library's: field b counts the failed attempts, field
// c is set by an attempt that moved the upload forward (the count then starts again), and c() is
// asked after a failure whether the upload can go on at once (it resets the count itself).
package e.c.a.a;

import java.io.IOException;

import io.tus.java.client.ProtocolException;

public abstract class d_2 {

    /** Pauses between attempts, in milliseconds; their number is the number of retries. */
    protected int[] delays = new int[]{500, 1000, 2000, 3000};
    /** Failed attempts so far. */
    protected int b;
    /** Set by an attempt that made progress. */
    protected boolean c;

    /** One upload attempt. */
    protected abstract void a() throws ProtocolException, IOException;

    /** After a failure: true when the upload can go on without a pause. */
    protected boolean c() throws ProtocolException, IOException {
        return false;
    }

    /** Runs attempts until one succeeds or the retries are used up (then the last error is thrown). */
    public boolean b() throws ProtocolException, IOException {
        b = 0;
        while (true) {
            c = false;
            try {
                a();
                return true;
            } catch (ProtocolException e) {
                if (!e.shouldRetry())
                    throw e;
                waitBeforeRetry(e);
            } catch (IOException e) {
                waitBeforeRetry(e);
            }
        }
    }

    private void waitBeforeRetry(Exception e) throws ProtocolException, IOException {
        if (c)
            b = 0;
        if (c())
            return;
        if (b >= delays.length)
            rethrow(e);
        int delay = delays[b++];
        try {
            Thread.sleep(delay);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            rethrow(e);
        }
    }

    private static void rethrow(Exception e) throws ProtocolException, IOException {
        if (e instanceof ProtocolException)
            throw (ProtocolException) e;
        throw (IOException) e;
    }
}
