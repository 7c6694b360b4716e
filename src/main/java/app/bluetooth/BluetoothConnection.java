/*
 * Wraps an Android BluetoothSocket as a line-oriented Connection. connect() must run first: it
 * opens the socket and builds the shared reader and writer that readLine(), writeLine() and
 * readResponse() use. waitForInput() gates reads on the value given to setTimeout(). Stream
 * failures in send(), readResponse() and the stream getters clear the connected flag before
 * rethrowing.
 */
package app.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import app.util.ActionUtils;
import com.valtavik.jallalor.utils.ServerLogger;
import network.Connection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class BluetoothConnection implements Connection {
    public final BluetoothSocket socket;
    /**
     * Set by a successful close() or by the first stream failure seen while connected; a failure
     * before connect() leaves it false.
     */
    public boolean closed = false;
    /**
     * True only after connect() succeeds; any caught stream failure clears it, but close() does
     * not.
     */
    public boolean connected = false;
    public BufferedReader reader;
    public BufferedWriter writer;
    /**
     * Read-wait limit in milliseconds, set only through setTimeout(); the argument given to
     * connect() is not stored here.
     */
    public int timeout;

    public BluetoothConnection(BluetoothSocket socket) {
        this.socket = socket;
    }

    @Override
    public void connect(int timeout) throws IOException {
        try {
            BluetoothSocket socket = this.socket;
            // Blocks until the socket connects or throws. The reader and writer are built only
            // afterwards, so a failed connect leaves them null and later reads and writes report
            // Socket closed.
            socket.connect();
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            connected = true;
        } catch (IOException e) {
            Log.e("JallalorBluetooth", "Cannot connect", e);
            throw e;
        }
    }

    @Override
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Polls available() every 250 ms until data arrives or timeout ms have passed. A timeout of 0
     * or less returns at once and leaves the read to block; data already buffered in the reader
     * returns at once too. Example: timeout 1000 allows four sleeps, and data that shows up only
     * after the fourth still ends in the timeout exception, because the check is on total.
     */
    public void waitForInput() throws IOException {
        if (timeout > 0 && (reader == null || !reader.ready())) {
            int total = 0;
            while (socket.getInputStream().available() == 0 && total < timeout) {
                total += 250;
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    throw new IOException("Bluetoot socket Interrupted !!");
                }
            }
            if (total >= timeout) {
                throw new IOException("Bluetooth socket timeout !!");
            }
        }
    }

    @Override
    public String readLine() {
        try {
            // Before connect() the reader is null, so the wait polls the socket's raw stream and
            // the null check below then reports Socket closed.
            waitForInput();
            if (reader == null) {
                throw new IOException("Socket closed");
            }
            try {
                return reader.readLine();
            } catch (IllegalArgumentException e) {
                Throwable error = new Exception("[SILENT] error reading BT " + e.getMessage(), e);
                int tag = ActionUtils.SILENT_TAG;
                Log.e("Error", error.getMessage(), error);
                throw new IOException("Cannot read line");
            }
        } catch (IOException e) {
            // Rethrows the IOException unchanged even though readLine() declares none, so callers
            // receive it as an unchecked exception.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void writeLine(String line) throws IOException {
        final Writer writer = this.writer;
        if (writer == null) {
            throw new IOException("Socket closed");
        }
        try {
            // Each line ends with CRLF and is flushed at once, so the peer gets it without waiting
            // for the buffer to fill.
            writer.write(line + "\r\n");
            this.writer.flush();
        } catch (IllegalArgumentException e) {
            Throwable error = new Exception("[SILENT] error writing BT " + e.getMessage(), e);
            int tag = ActionUtils.SILENT_TAG;
            Log.e("Error", error.getMessage(), error);
            throw new IOException("Cannot write line");
        }
    }

    @Override
    public void send(String data) throws IOException {
        try {
            ServerLogger.debug("SEND !! -----" + data + "------");
            // Writes through a new writer on the socket's output stream rather than the writer
            // field, and flushes before returning so nothing is left in that wrapper.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            writer.write(data + "\r\n");
            writer.flush();
        } catch (IOException e) {
            // Marks closed only if the connection was live; connected is cleared on every failure
            // before the original exception is rethrown.
            if (!closed && connected) {
                closed = true;
            }
            connected = false;
            throw e;
        }
    }

    @Override
    public String readResponse() throws IOException {
        waitForInput();
        try {
            // Falls back to a new reader on the raw stream when connect() has not built one; that
            // reader is not stored, so each such call starts with an empty buffer.
            BufferedReader reader = this.reader != null ? this.reader
                    : new BufferedReader(new InputStreamReader(socket.getInputStream()));
            return reader.readLine();
        } catch (IOException e) {
            if (!closed && connected) {
                closed = true;
            }
            connected = false;
            throw e;
        }
    }

    @Override
    public InputStream getInputStream() {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            if (!closed && connected) {
                closed = true;
            }
            connected = false;
            // Same failure handling as the other getters, but rethrown unchecked because this
            // override declares no checked exception.
            throw sneakyThrow(e);
        }
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            if (!closed && connected) {
                closed = true;
            }
            connected = false;
            throw e;
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        try {
            // closed is set only if socket.close() succeeds; a failing close rethrows unchecked
            // and leaves both flags unchanged.
            socket.close();
            closed = true;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable passes through; the RuntimeException return
        // type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
