/*
 * Stand-in for the SoundCloud API, which cannot be reached here: a small HTTP server on loopback
 * that serves the calls of the audio module's SoundCloud path from the files of one folder.
 *   GET /resolve?url=.../<slug>  the folder's <slug>.json, "{base}" replaced by this server's address
 *   GET /lookup/<file>           the transcoding lookup: {"url": "<base>/files/<file>"}
 *   GET /files/<file>            the file itself (HLS playlist, init and media segments, any audio),
 *                                or the part a "Range: bytes=N-" header asks for
 * Anything else answers 404. Point the loader at it with -Dmusicdiscmaker.soundcloud.api=<base>.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class SoundCloudServer implements AutoCloseable {
  private final HttpServer server;
  private final Path folder;

  private SoundCloudServer(Path folder, int port) throws IOException {
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public static SoundCloudServer start(Path folder) throws IOException {
    return new SoundCloudServer(folder, 0);
  }

  /** The address to give as the API base, such as http://127.0.0.1:PORT. */
  public String base() {
    return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String query = exchange.getRequestURI().getRawQuery();
    byte[] body = null;
    if (path.equals("/resolve") && query != null && query.startsWith("url=")) {
      String url = URLDecoder.decode(query.substring(4).split("&")[0], StandardCharsets.UTF_8);
      Path json = file(url.substring(url.lastIndexOf('/') + 1) + ".json");
      if (json != null) {
        body = Files.readString(json).replace("{base}", base()).getBytes(StandardCharsets.UTF_8);
      }
    } else if (path.startsWith("/lookup/") && file(path.substring(8)) != null) {
      body = ("{\"url\": \"" + base() + "/files/" + path.substring(8) + "\"}").getBytes(StandardCharsets.UTF_8);
    } else if (path.startsWith("/files/") && file(path.substring(7)) != null) {
      body = Files.readAllBytes(file(path.substring(7)));
    }
    String range = exchange.getRequestHeaders().getFirst("Range");
    int from = range != null && range.matches("bytes=\\d+-\\d*") ? Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1")) : -1;
    if (body == null) {
      exchange.sendResponseHeaders(404, -1);
    } else {
      exchange.getResponseHeaders().set("Content-Type", path.startsWith("/files/")
          ? "application/octet-stream" : "application/json");
      if (from >= 0 && from < body.length) {
        // the rest of the file from the asked offset, as streaming players seek
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        body = java.util.Arrays.copyOfRange(body, from, body.length);
        exchange.sendResponseHeaders(206, body.length);
      } else {
        exchange.sendResponseHeaders(200, body.length);
      }
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
    exchange.close();
  }

  /** A plain file of the folder, or null; names with a path in them are refused. */
  private Path file(String name) {
    Path file = folder.resolve(name);
    return !name.isEmpty() && !name.contains("/") && !name.contains("..") && Files.isRegularFile(file)
        ? file : null;
  }

  @Override
  public void close() {
    server.stop(0);
  }

  /** Serves {@code args[0]} on port {@code args[1]} (default 8089) until the process ends. */
  public static void main(String[] args) throws IOException {
    SoundCloudServer running = new SoundCloudServer(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
    System.out.println("SoundCloud stand-in at " + running.base());
  }
}
