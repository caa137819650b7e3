/*
 * Stands in for the sticker catalogue server (not available): serves a folder that holds one
 * sub-folder of PNG stickers per category. POST /stickers answers the catalogue JSON the editor
 * parses ({"data":[{"cat_id","cat_thumb","stickers":[{"sticker_id","sticker_thumb"}]}]}, names
 * relative to /files/, a category's picture being its first sticker); GET /files/<name> sends
 * a picture. Point AdState.stickerApiUrl at base + "stickers" and the two thumb URLs at
 * base + "files/". Run alone: java stickerserver.StickerServer <folder> <port>
 */
package stickerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class StickerServer {
    public final HttpServer server;
    public final File folder;

    public StickerServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/stickers", exchange ->
                send(exchange, "application/json", catalogue().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/files/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
            boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
            send(exchange, "image/png", inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null);
        });
        server.start();
    }

    /** "http://127.0.0.1:<port>/" */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String catalogue() {
        StringBuilder json = new StringBuilder("{\"data\":[");
        File[] categories = folder.listFiles(File::isDirectory);
        Arrays.sort(categories);
        for (File category : categories) {
            String[] names = category.list((dir, name) -> name.endsWith(".png"));
            Arrays.sort(names);
            if (names.length == 0) {
                continue;
            }
            String id = category.getName();
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"cat_id\":\"").append(id)
                    .append("\",\"cat_thumb\":\"").append(id).append('/').append(names[0])
                    .append("\",\"stickers\":[");
            for (int i = 0; i < names.length; i++) {
                String name = id + "/" + names[i];
                json.append(i == 0 ? "" : ",").append("{\"sticker_id\":\"").append(name)
                        .append("\",\"sticker_thumb\":\"").append(name).append("\"}");
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StickerServer server = new StickerServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Sticker catalogue at " + server.base() + "stickers");
    }
}
