/*
 * Stand-in for the dictionary server, which can't be had here. Serves dictionary files built by
 * DictionaryFileBuilder from the word lists beside this file (<name>.txt):
 *   GET /pdb?file=<name>&header     aplication/x-msdict-header, X-MSDict-Record-Count, X-MSDict-Total-Length
 *   GET /pdb?file=<name>&record=N   aplication/x-msdict-record (record N), X-MSDict-Timestamp (the
 *                                   server's start, as "EEE MMM dd HH:mm:ss yyyy" in UTC, which the app's
 *                                   update check parses)
 *   GET /dicts/<name>               the whole file, for download
 * Start: java -cp target/classes dictserver.DictionaryServer [port] [word-list-dir] (port 8808 by default).
 */
package dictserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class DictionaryServer {
    private final Path wordLists;
    private final String timestamp;
    private HttpServer server;

    public DictionaryServer(Path wordLists) {
        this.wordLists = wordLists;
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.timestamp = format.format(new Date());
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/pdb", this::records);
        this.server.createContext("/dicts/", this::download);
        this.server.start();
        return this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    public byte[] file(String name) throws IOException {
        Path list = this.wordLists.resolve(name + ".txt");
        List<String[]> words = new ArrayList<>();
        for (String line : Files.readAllLines(list, StandardCharsets.UTF_8)) {
            int tab = line.indexOf('\t');
            if (tab > 0) {
                words.add(new String[] {line.substring(0, tab), line.substring(tab + 1)});
            }
        }
        return DictionaryFileBuilder.build(name, words);
    }

    /** Offsets of the records, from the PDB record list. */
    static int[] recordOffsets(byte[] pdb) {
        int count = (pdb[76] & 255) << 8 | pdb[77] & 255;
        int[] offsets = new int[count + 1];
        for (int i = 0; i < count; i++) {
            int at = 78 + 8 * i;
            offsets[i] = (pdb[at] & 255) << 24 | (pdb[at + 1] & 255) << 16 | (pdb[at + 2] & 255) << 8 | pdb[at + 3] & 255;
        }
        offsets[count] = pdb.length;
        return offsets;
    }

    private void records(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String name = null;
        int record = -1;
        boolean header = false;
        for (String part : query == null ? new String[0] : query.split("&")) {
            if (part.startsWith("file=")) {
                name = part.substring(5);
            } else if (part.startsWith("record=")) {
                record = Integer.parseInt(part.substring(7));
            } else if (part.equals("header")) {
                header = true;
            }
        }
        byte[] pdb;
        try {
            pdb = file(name);
        } catch (IOException | RuntimeException e) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        int[] offsets = recordOffsets(pdb);
        if (header) {
            exchange.getResponseHeaders().add("X-MSDict-Record-Count", String.valueOf(offsets.length - 1));
            exchange.getResponseHeaders().add("X-MSDict-Total-Length", String.valueOf(pdb.length));
            reply(exchange, 200, "aplication/x-msdict-header", new byte[0]);
        } else if (record >= 0 && record < offsets.length - 1) {
            byte[] body = new byte[offsets[record + 1] - offsets[record]];
            System.arraycopy(pdb, offsets[record], body, 0, body.length);
            exchange.getResponseHeaders().add("X-MSDict-Timestamp", this.timestamp);
            reply(exchange, 200, "aplication/x-msdict-record", body);
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/dicts/".length());
        try {
            reply(exchange, 200, "application/octet-stream", file(name));
        } catch (IOException e) {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        try (InputStream ignored = exchange.getRequestBody()) {
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8808;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/dictserver");
        int bound = new DictionaryServer(dir).start(port);
        System.out.println("Dictionary server on http://127.0.0.1:" + bound + "/pdb?file=<name>");
    }
}
