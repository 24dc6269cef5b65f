/*
 * Stand-in for the dictionary server, which can't be had here. Serves dictionary files built by
 * DictionaryFileBuilder from the word lists beside this file (<name>.txt) and, where there is one,
 * their contents list (<name>-contents.txt: a word per line, or a folder "title<TAB>word<TAB>word..."):
 *   GET /pdb?file=<name>&header     aplication/x-msdict-header, X-MSDict-Record-Count, X-MSDict-Total-Length
 *   GET /pdb?file=<name>&record=N   aplication/x-msdict-record (record N), X-MSDict-Timestamp (the
 *                                   word list's last change, as "EEE MMM dd HH:mm:ss yyyy" in UTC, which
 *                                   the app's update check parses)
 *   GET /dicts/<name>               the whole file, for download
 * and, as the audio server of a word list, sound for the words listed in <name>-audio.txt:
 *   GET /audio/<name>/AWL.dat       the word list (little-endian: u16 1, u16 0, u32 count, u32 offsets[count+1],
 *                                   then per word u16 type 0 and its UTF-8 bytes), sorted by the collator
 *   GET /audio/<name>/ASC.dat       that collator (the dictionary file's collator block)
 *   GET /audio/<name>/wav/<word>.wav  the word spoken by espeak-ng (Debian's package), as a 16 kHz mono
 *                                   16-bit WAV with a 44-byte header; 404 for a word without sound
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
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DictionaryServer {
    private final Path wordLists;
    private final SimpleDateFormat timestamp = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US);
    private HttpServer server;

    public DictionaryServer(Path wordLists) {
        this.wordLists = wordLists;
        this.timestamp.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/pdb", this::records);
        this.server.createContext("/dicts/", this::download);
        this.server.createContext("/audio/", this::audio);
        // The app asks concurrently (the engine's records while the download service fetches a file).
        this.server.setExecutor(Executors.newCachedThreadPool());
        this.server.start();
        return this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
        ((ExecutorService) this.server.getExecutor()).shutdownNow();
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
        Path contentsList = this.wordLists.resolve(name + "-contents.txt");
        List<String[]> contents = null;
        if (Files.exists(contentsList)) {
            contents = new ArrayList<>();
            for (String line : Files.readAllLines(contentsList, StandardCharsets.UTF_8)) {
                contents.add(line.split("\t"));
            }
        }
        return DictionaryFileBuilder.build(name, words, contents);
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
            Date changed = new Date(Files.getLastModifiedTime(this.wordLists.resolve(name + ".txt")).toMillis());
            synchronized (this.timestamp) {
                exchange.getResponseHeaders().add("X-MSDict-Timestamp", this.timestamp.format(changed));
            }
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

    private void audio(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().substring("/audio/".length()).split("/", 2);
        List<String> words;
        try {
            words = new ArrayList<>(Files.readAllLines(this.wordLists.resolve(path[0] + "-audio.txt"), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        words.removeIf(String::isEmpty);
        words.sort(DictionaryFileBuilder::compare);
        String file = path.length > 1 ? path[1] : "";
        if (file.equals("AWL.dat")) {
            reply(exchange, 200, "application/octet-stream", wordList(words));
        } else if (file.equals("ASC.dat")) {
            reply(exchange, 200, "application/octet-stream", DictionaryFileBuilder.collator());
        } else if (file.startsWith("wav/") && file.endsWith(".wav")) {
            String word = URLDecoder.decode(file.substring(4, file.length() - 4), StandardCharsets.UTF_8);
            if (words.stream().anyMatch(word::equalsIgnoreCase)) {
                reply(exchange, 200, "audio/wav", speak(word));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    static byte[] wordList(List<String> words) {
        ByteBuffer out = ByteBuffer.allocate(12 + 4 * words.size()
                + words.stream().mapToInt(w -> 2 + w.getBytes(StandardCharsets.UTF_8).length).sum());
        out.order(ByteOrder.LITTLE_ENDIAN);
        out.putShort((short) 1).putShort((short) 0).putInt(words.size());
        int at = 12 + 4 * words.size();
        for (String word : words) {
            out.putInt(at);
            at += 2 + word.getBytes(StandardCharsets.UTF_8).length;
        }
        out.putInt(at);
        for (String word : words) {
            out.putShort((short) 0).put(word.getBytes(StandardCharsets.UTF_8));
        }
        return out.array();
    }

    /** The word spoken by espeak-ng, resampled to 16 kHz mono 16-bit PCM in a 44-byte-header WAV. */
    static byte[] speak(String word) throws IOException {
        Process process = new ProcessBuilder("espeak-ng", "--stdout", word).redirectErrorStream(false).start();
        byte[] wav;
        try (InputStream in = process.getInputStream()) {
            wav = in.readAllBytes();
        }
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int rate = in.getInt(24);
        int channels = in.getShort(22);
        int data = 12;
        while (data + 8 <= wav.length && !new String(wav, data, 4, StandardCharsets.US_ASCII).equals("data")) {
            data += 8 + in.getInt(data + 4);
        }
        data += 8;
        int frames = (wav.length - data) / (2 * channels);
        int count = (int) ((long) frames * 16000 / rate);
        ByteBuffer out = ByteBuffer.allocate(44 + 2 * count).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * count)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * count);
        for (int i = 0; i < count; i++) {
            double at = (double) i * rate / 16000;
            int j = (int) at;
            int a = in.getShort(data + 2 * channels * j);
            int b = j + 1 < frames ? in.getShort(data + 2 * channels * (j + 1)) : a;
            out.putShort((short) Math.round(a + (b - a) * (at - j)));
        }
        return out.array();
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
