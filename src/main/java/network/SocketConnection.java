package network;

import com.valtavik.jallalor.utils.ServerLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connexion par socket TCP.
 *
 * <p>Implémente l'interface Connection en utilisant
 * un socket Java standard avec InputStream/OutputStream.
 * Peut aussi fournir des lecteurs/écriveurs ligne-à-ligne.
 *
 * @see Connection
 */
public final class SocketConnection implements Connection {

    public transient Socket socket;
    /**
     * Adresse distante.
     */
    public transient InetSocketAddress inetSocketAddress;


    public BufferedReader in;
    public BufferedWriter out;

    /**
     * Both arguments must be set. The no-arg constructor leaves socket null, so every method fails
     * until it is assigned.
     */
    public SocketConnection(final Socket socket, final InetSocketAddress isa) {
        super();
        this.socket = socket;
        this.inetSocketAddress = isa;
    }

    public SocketConnection() {
    }

    @Override
    public void send(String message) throws IOException {
        Socket socket = this.socket;
        ServerLogger.debug("SEND !! -----" + message + "------");
        // A new writer wraps the stream on each call and is flushed at once. Without the flush,
        // the buffered text would not reach the socket. Each message ends with CRLF.
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
        bw.write(message + "\r\n");
        bw.flush();
    }

    @Override
    public String readResponse() throws IOException {
        Socket socket = this.socket;
        if (in == null) {
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        }
        BufferedReader br = in;
        // Returns null once the peer has closed the stream.
        return br.readLine();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return this.socket.getOutputStream();
    }

    /**
     * Ferme la connexion.
     */
    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // sneakyThrow rethrows the IOException unchecked, so callers see it although close
            // declares no exception.
            throw sneakyThrow(e);
        }
    }

    /**
     * Retourne le flux d'entrée.
     *
     * @return InputStream
     */
    @Override
    public InputStream getInputStream() {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Connecte le socket avec timeout (en ms).
     *
     * <p>Initialise aussi les BufferedReader/Writer ligne-à-ligne.
     */
    @Override
    public final void connect(final int timeoutMs) throws IOException {
        Socket s = socket;
        // connect must run before readLine or writeLine. Those throw IOException while in and out
        // are still null.
        s.connect(inetSocketAddress, timeoutMs);
        in = new BufferedReader(new InputStreamReader(s.getInputStream()));
        out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream()));
    }

    /**
     * Définit le SO_TIMEOUT en ms.
     */
    @Override
    public final void setTimeout(final int timeoutMs) {
        try {
            // 0 disables the read timeout. A positive value makes blocking reads throw
            // SocketTimeoutException.
            socket.setSoTimeout(timeoutMs);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * @return true si le socket est fermé
     */
    @Override
    public final boolean isClosed() {
        return socket.isClosed();
    }

    /**
     * @return true si le socket est connecté
     */
    @Override
    public final boolean isConnected() {
        // Stays true after close once the socket has connected; use isClosed to detect a closed
        // link.
        return socket.isConnected();
    }

    /**
     * Lit une ligne depuis le BufferedReader ligne-à-ligne.
     *
     * @return ligne lue
     * @throws IOException si in est null
     */
    @Override
    public final String readLine() {
        try {
            if (in == null) {
                throw new IOException("No input socket");
            }
            // Returns null at end of stream. An IOException escapes unchecked despite the missing
            // throws clause.
            return in.readLine();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Écrit une ligne dans le BufferedWriter.
     *
     * @param message ligne à écrire
     * @throws IOException si out est null
     */
    @Override
    public final void writeLine(final String message) throws IOException {
        if (out == null) {
            throw new IOException("No output socket");
        }
        out.write(message + "\r\n");
        out.flush();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
