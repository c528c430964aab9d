/*
 * Stand-in for the online conversion service: a small HTTP server on 127.0.0.1. It takes the
 * multipart upload (parts file and ApiKey) at any path, hands the file to LibreOffice
 * (soffice --headless --convert-to pdf) and answers with the headers result ("True" or "False")
 * and filesize, and the PDF as the body.
 * Run: java -cp target/classes conversion.ConvertServer [port]; the app reads its address from the
 * system property convert.api (e.g. http://127.0.0.1:8765/).
 */
package conversion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

public class ConvertServer {

	private final HttpServer server;

	public ConvertServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ConvertServer s = new ConvertServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("Conversion stand-in on http://127.0.0.1:" + s.port() + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] pdf = null;
		try {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = ex.getRequestBody().readAllBytes();
			pdf = convert(type.substring(type.indexOf("boundary=") + 9), body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ex.getResponseHeaders().add("result", pdf != null ? "True" : "False");
		ex.getResponseHeaders().add("filesize", String.valueOf(pdf != null ? pdf.length : 0));
		ex.sendResponseHeaders(200, pdf != null ? pdf.length : -1);
		if (pdf != null) {
			OutputStream out = ex.getResponseBody();
			out.write(pdf);
		}
		ex.close();
	}

	/** Finds the part named file in the multipart body and converts it; null when that fails. */
	private byte[] convert(String boundary, byte[] body) throws Exception {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		for (String part : text.split(delimiter)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\""))
				continue;
			String headers = part.substring(0, headerEnd);
			int fn = headers.indexOf("filename=\"");
			String name = fn < 0 ? "upload" : headers.substring(fn + 10, headers.indexOf('"', fn + 10));
			byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			File dir = Files.createTempDirectory("convert").toFile();
			File in = new File(dir, new File(name).getName());
			Files.write(in.toPath(), content);
			Process p = new ProcessBuilder("soffice", "--headless", "-env:UserInstallation=file://" + dir + "/profile",
					"--convert-to", "pdf", "--outdir", dir.getPath(), in.getPath()).redirectErrorStream(true)
					.redirectOutput(new File(dir, "log")).start();
			p.waitFor(120, TimeUnit.SECONDS);
			String base = in.getName().contains(".") ? in.getName().substring(0, in.getName().lastIndexOf('.')) : in.getName();
			File out = new File(dir, base + ".pdf");
			return out.isFile() ? Files.readAllBytes(out.toPath()) : null;
		}
		return null;
	}
}
