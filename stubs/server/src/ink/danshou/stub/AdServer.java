// Stand-in for the app's own server (it can't be reached here): serves the files of one folder
// over HTTP on 127.0.0.1 (version.xml, the APK, danjiaxishu.txt, region ad lists and their
// images) and stores ad images posted to /upload.
// Run: java stubs/server/src/ink/danshou/stub/AdServer.java <port> <folder>
package ink.danshou.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Path root;

    private AdServer(HttpServer server, ExecutorService executor, Path root) {
        this.server = server;
        this.executor = executor;
        this.root = root;
    }

    /**
     * Starts a server on 127.0.0.1:port (0 picks a free port) over folder; port() tells the port
     * actually bound, stop() shuts it down.
     */
    public static AdServer start(int port, Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ad-server");
            t.setDaemon(true);
            return t;
        });
        AdServer server = new AdServer(http, executor, root);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java AdServer.java <port> <folder>");
            System.exit(2);
        }
        AdServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Serving " + server.root + " on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            System.out.println("AdServer: " + method + " " + path);
            if (method.equals("POST") && path.equals("/upload")) {
                upload(exchange);
            } else if (method.equals("GET")) {
                get(exchange, path);
            } else {
                send(exchange, 405, "method not allowed");
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "bad request: " + e.getMessage());
        } catch (IOException e) {
            send(exchange, 500, "error: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    private void get(HttpExchange exchange, String path) throws IOException {
        Path file = root.resolve(path.replaceFirst("^/+", ""));
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "not found");
            return;
        }
        long length = Files.size(file);
        // A length of 0 would mean chunked to HttpServer; -1 sends Content-Length: 0.
        exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    /** Saves the multipart part named "imageFile" as upload/<its file name>. */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null ? null : parameter(type, "boundary");
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || boundary == null) {
            send(exchange, 400, "multipart/form-data with a boundary expected");
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int partStart = at + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // closing delimiter
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), partStart);
            int headersEnd = indexOf(body, headerEnd, partStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            String disposition = header(headers, "Content-Disposition");
            if (disposition != null && "imageFile".equals(parameter(disposition, "name"))) {
                String fileName = parameter(disposition, "filename");
                if (fileName == null || fileName.isEmpty() || fileName.contains("/") || fileName.contains("\\")
                        || fileName.equals(".") || fileName.equals("..")) {
                    send(exchange, 400, "the imageFile part needs a plain file name");
                    return;
                }
                Path dir = root.resolve("upload");
                Files.createDirectories(dir);
                Path target = dir.resolve(fileName);
                int dataStart = headersEnd + headerEnd.length;
                try (OutputStream out = Files.newOutputStream(target)) {
                    out.write(body, dataStart, next - dataStart);
                }
                send(exchange, 200, "saved " + fileName);
                return;
            }
            at = next + 2;
        }
        send(exchange, 400, "no part named imageFile");
    }

    /** The value of one header in a block of CRLF-separated part headers, or null. */
    private static String header(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    /** A ;-separated parameter of a header value (quoted or not), or null. */
    private static String parameter(String value, String name) {
        int i = value.indexOf(';');
        while (i >= 0 && i < value.length()) {
            i++;
            while (i < value.length() && value.charAt(i) == ' ') {
                i++;
            }
            int eq = value.indexOf('=', i);
            if (eq < 0) {
                return null;
            }
            String key = value.substring(i, eq).trim();
            StringBuilder v = new StringBuilder();
            int j = eq + 1;
            if (j < value.length() && value.charAt(j) == '"') {
                j++;
                while (j < value.length() && value.charAt(j) != '"') {
                    if (value.charAt(j) == '\\' && j + 1 < value.length()) {
                        j++;
                    }
                    v.append(value.charAt(j++));
                }
                j = value.indexOf(';', j);
            } else {
                int end = value.indexOf(';', j);
                v.append(value, j, end < 0 ? value.length() : end);
                j = end;
            }
            if (key.equalsIgnoreCase(name)) {
                return v.toString().trim();
            }
            i = j;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) {
                if (data[i + k] != pattern[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = (text + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
