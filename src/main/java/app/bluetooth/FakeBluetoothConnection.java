/*
 * Connection backed by two in-memory queues instead of a socket. send() feeds readQueue, which
 * readLine() drains, and writeLine() feeds writeQueue, which readResponse() drains, so lines cross
 * between threads through the queues. Reads poll every 100 ms, and only readResponse() gives up
 * after timeoutMillis.
 */
package app.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

import network.Connection;

public final class FakeBluetoothConnection implements Connection {
    public final ConcurrentLinkedQueue<String> writeQueue = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<String> readQueue = new ConcurrentLinkedQueue<>();

    public boolean closed = false;
    public boolean connected = false;
    /**
     * Fifteen minutes by default; zero or less makes readResponse() wait without limit.
     */
    public int timeoutMillis = 15 * 60 * 1000;

    public FakeBluetoothConnection() {
    }

    /**
     * Sleeps before each re-poll, and the timeout check runs after the sleep but before polling
     * again. Example: timeoutMillis 300 throws after the third sleep even if a line arrived during
     * it. With waitIfEmpty false it polls until a line comes. An interrupt restores the thread's
     * flag and returns null.
     */
    public String pollWithTimeout(ConcurrentLinkedQueue<String> queue, boolean waitIfEmpty) {
        try {
            int elapsed = 0;
            String cmd = pollOne(queue);

            while (cmd == null) {
                elapsed += 100;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                    break;
                }

                if (elapsed >= timeoutMillis && timeoutMillis > 0 && waitIfEmpty) {
                    throw new IOException("FakeBluetoothCOMHandler : Timeout " + timeoutMillis + " milliseconds");
                }

                cmd = pollOne(queue);
            }

            if (cmd != null && cmd.endsWith("\r\n")) {
                // replace drops every CRLF in the line, not only the trailing one, so an embedded
                // CRLF joins the two parts.
                cmd = cmd.replace("\r\n", "");
            }
            return cmd;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Synchronized so that, for callers on this instance, the isEmpty check and remove act as one
     * step; remove would throw on an empty queue.
     */
    public synchronized String pollOne(ConcurrentLinkedQueue<String> queue) {
        return queue.isEmpty() ? null : queue.remove();
    }

    @Override
    public void connect(int port) {
        connected = true;
    }

    @Override
    public void setTimeout(int timeout) {
        timeoutMillis = timeout;
    }

    @Override
    public String readLine() {
        return pollWithTimeout(readQueue, false);
    }

    @Override
    public synchronized void writeLine(String line) {
        writeQueue.add(line);
    }

    @Override
    public void send(String data) {
        synchronized (this) {
            readQueue.add(data);
        }
    }

    @Override
    public String readResponse() {
        return pollWithTimeout(writeQueue, true);
    }

    @Override
    public InputStream getInputStream() {
        return null;
    }

    @Override
    public OutputStream getOutputStream() {
        return null;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
