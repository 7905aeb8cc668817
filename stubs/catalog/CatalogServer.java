// Stand-in for the catalogue server behind https://data.example/lockscreens.php, which can't be
// had here: a small server on loopback that the JVM reaches through its https.proxyHost /
// https.proxyPort settings. It answers the proxy's CONNECT to data.example:443, then speaks TLS
// as data.example with a self-signed certificate that keytool makes at start (clients trust it
// through clientContext()), and answers GET /lockscreens.php with the JSON array in the given
// file. The app's URL stays.
package catalog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class CatalogServer {

    private final ServerSocket serverSocket;
    private final SSLContext serverContext;
    private final SSLContext clientContext;
    private final Path json;

    private CatalogServer(Path json, int port) throws IOException, GeneralSecurityException {
        this.json = json;
        String password = UUID.randomUUID().toString();
        KeyStore keys = makeCertificate(password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password.toCharArray());
        serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("data.example", keys.getCertificate("data.example"));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trustManagers.getTrustManagers(), null);

        serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
    }

    /** A key pair and a self-signed certificate for data.example, made by the JDK's keytool. */
    private static KeyStore makeCertificate(String password) throws IOException, GeneralSecurityException {
        Path dir = Files.createTempDirectory("catalog");
        Path store = dir.resolve("catalog.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "data.example", "-keyalg", "EC", "-dname", "CN=data.example",
                "-ext", "SAN=dns:data.example", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", password).inheritIO().start();
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store.toFile())) {
            keys.load(in, password.toCharArray());
        }
        Files.delete(store);
        Files.delete(dir);
        return keys;
    }

    public static CatalogServer start(final Path json, int port) throws IOException, GeneralSecurityException {
        CatalogServer server = new CatalogServer(json, port);
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.serverSocket.accept();
                    Thread connection = new Thread(() -> server.serve(socket));
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "catalog-server");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** A TLS context that trusts this server's certificate. */
    public SSLContext clientContext() {
        return clientContext;
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            // The CONNECT comes in the clear; the client waits for the answer before its TLS hello.
            String connect = requestLine(plain.getInputStream());
            if (!connect.startsWith("CONNECT data.example:443 ")) {
                answer(plain.getOutputStream(), "403 Forbidden", new byte[0]);
                return;
            }
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            plain.getOutputStream().flush();

            try (SSLSocket secure = (SSLSocket) serverContext.getSocketFactory().createSocket(plain, "data.example", 443, true)) {
                secure.setUseClientMode(false);
                String get = requestLine(secure.getInputStream());
                if (get.startsWith("GET /lockscreens.php ")) {
                    answer(secure.getOutputStream(), "200 OK", Files.readAllBytes(json));
                } else {
                    answer(secure.getOutputStream(), "404 Not Found", new byte[0]);
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Reads a request up to its blank line and returns its first line. */
    private static String requestLine(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
        String first = reader.readLine();
        String header = first;
        while (header != null && !header.isEmpty()) {
            header = reader.readLine();
        }
        return first == null ? "" : first;
    }

    private static void answer(OutputStream out, String status, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** java stubs/catalog/CatalogServer.java FILE PORT */
    public static void main(String[] args) throws Exception {
        start(Paths.get(args[0]), Integer.parseInt(args[1]));
        Thread.currentThread().join();
    }
}
