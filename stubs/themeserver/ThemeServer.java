// Stand-in for the game's theme server: a small HTTP file server on this machine (the JDK's),
// serving the theme archives of stubs/themes (theme_N.zip, N from 2 to 13).
// Run: java -cp target/classes themeserver.ThemeServer [port] [folder]
package themeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ThemeServer {
	/** Serves the files of a folder on 127.0.0.1 at the port; stop() the server when done. */
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		File folder = new File(args.length > 1 ? args[1] : "stubs/themes");
		start(port, folder);
		System.out.println("theme server on http://127.0.0.1:" + port + "/ serving " + folder.getAbsolutePath());
	}
}
