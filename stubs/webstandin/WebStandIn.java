/*
 * Stand-in for the web sites the app reads, which can't be had here: the web search that names the
 * film site (QuestionCacheService.populate), the film site's film-list search, film pages, stills
 * index, still pages and actor pages (in the shapes FilmSearchUtil's XPaths and patterns read),
 * and every image the app downloads (question images, the seed rows' image URLs included), which
 * all get one plain generated PNG.
 *
 * It is an HTTP proxy on 127.0.0.1: the app reaches it only through the JVM proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N), which HttpClientUtils and HttpURLConnection
 * honour, so requests carry the absolute URL in the request line and nothing else is contacted.
 * Its answers come from the film data in stubs/webstandin/films.json.
 *
 *   java -cp <classes and gson> webstandin.WebStandIn [port [films.json]]
 */
package webstandin;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Answers HTTP as a proxy on a loopback socket: the constructor loads the film data with Gson,
 * binds the socket and starts a daemon accept thread, which gives each connection its own daemon
 * thread. handle reads the request line and headers, records the absolute URL in requests, and
 * answer picks the reply by path: the generated PNG, the search JSON, or HTML built from the data,
 * else a 404. useAsProxy saves and sets http.proxyHost and http.proxyPort, and close puts them
 * back (clearing any that were unset) before closing the socket, which ends the accept loop.
 */
public class WebStandIn implements AutoCloseable {

	public static final String DEFAULT_DATA_FILE = "stubs/webstandin/films.json";

	private static final Pattern IMAGE = Pattern.compile(".*\\.(png|jpg|jpeg|gif|bmp)$", Pattern.CASE_INSENSITIVE);
	private static final Pattern FILM = Pattern.compile("/title/([^/]+)/");
	private static final Pattern FILM_STILLS = Pattern.compile("/title/([^/]+)/mediaindex");
	private static final Pattern STILL = Pattern.compile("/media/still-(\\d+)/([^/]+)");
	private static final Pattern PERSON = Pattern.compile("/name/([^/]+)/");

	/** The film data file's shape. */
	static class Data {
		String searchResult;
		String imageBase;
		List<Film> films;
	}

	static class Film {
		String id, name, year, tagline, plot;
		Person director;
		List<Person> cast;
		List<List<Integer>> stills;
	}

	static class Person {
		String id, name, born, character;
	}

	private final Data data;
	private final ServerSocket server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final byte[] image = placeholderPng();
	private String previousHost;
	private String previousPort;
	private boolean proxySet;

	/**
	 * Starts serving on 127.0.0.1 at the port (0: a free one) from the film data file.
	 */
	public WebStandIn(int port, String dataFile) throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			data = new Gson().fromJson(reader, Data.class);
		}
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this::acceptLoop, "WebStandIn-" + server.getLocalPort());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static WebStandIn start() throws IOException {
		return new WebStandIn(0, DEFAULT_DATA_FILE);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The absolute URLs asked for so far, in order. */
	public List<String> getRequests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/**
	 * Points this JVM's HTTP proxy setting at this stand-in; close() restores the previous setting.
	 */
	public WebStandIn useAsProxy() {
		previousHost = System.getProperty("http.proxyHost");
		previousPort = System.getProperty("http.proxyPort");
		proxySet = true;
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		return this;
	}

	@Override
	public void close() throws IOException {
		if (proxySet) {
			restore("http.proxyHost", previousHost);
			restore("http.proxyPort", previousPort);
			proxySet = false;
		}
		server.close();
	}

	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				Thread handler = new Thread(() -> handle(socket), "WebStandIn-request");
				handler.setDaemon(true);
				handler.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void handle(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			String requestLine = readLine(in);
			String host = null;
			String line;
			while ((line = readLine(in)) != null && line.length() > 0) {
				if (line.toLowerCase().startsWith("host:")) {
					host = line.substring(5).trim();
				}
			}
			String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
			if (parts.length < 2) {
				return;
			}
			String target = parts[1];
			// a proxy request carries the absolute URL; a direct one only the path
			URI uri = URI.create(target.startsWith("/") ? "http://" + host + target : target);
			requests.add(uri.toString());
			answer(s.getOutputStream(), parts[0], uri);
		} catch (Exception e) {
			System.err.println("WebStandIn: " + e);
		}
	}

	private void answer(OutputStream out, String method, URI uri) throws IOException {
		String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
		String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
		Matcher m;
		// Any path ending in an image extension gets the same 16x16 grey PNG, sent as image/png
		// even for a .jpg or .gif URL, unlike a real site, which sends the actual image in its own
		// format.
		if (IMAGE.matcher(path).matches()) {
			send(out, 200, "image/png", image);
		} else if (path.startsWith("/ajax/services/search/web")) {
			// Whatever the query string asks, the web search answers with the same single result
			// naming data.searchResult, unlike a real search service, whose results depend on the
			// query.
			send(out, 200, "application/json", searchReply().getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/search/title")) {
			// The film-list search lists every film in the data whatever query it is given, unlike
			// a real film site, which filters and pages its results by the query.
			send(out, 200, "text/html", html(filmList()));
		} else if ((m = FILM_STILLS.matcher(path)).matches() && film(m.group(1)) != null && query.contains("still_frame")) {
			send(out, 200, "text/html", html(stillsIndex(film(m.group(1)))));
		} else if ((m = FILM.matcher(path)).matches() && film(m.group(1)) != null) {
			send(out, 200, "text/html", html(filmPage(film(m.group(1)))));
		} else if ((m = STILL.matcher(path)).matches() && film(m.group(2)) != null
				&& Integer.parseInt(m.group(1)) < film(m.group(2)).stills.size()) {
			send(out, 200, "text/html", html(stillPage(film(m.group(2)), Integer.parseInt(m.group(1)))));
		} else if ((m = PERSON.matcher(path)).matches() && person(m.group(1)) != null) {
			send(out, 200, "text/html", html(personPage(person(m.group(1)))));
		} else {
			send(out, 404, "text/html", html("<html><body><h1>Not found</h1></body></html>"));
		}
	}

	private Film film(String id) {
		for (Film film : data.films) {
			if (film.id.equals(id)) {
				return film;
			}
		}
		return null;
	}

	private Person person(String id) {
		for (Film film : data.films) {
			if (film.director != null && film.director.id.equals(id)) {
				return film.director;
			}
			for (Person person : film.cast) {
				if (person.id.equals(id)) {
					return person;
				}
			}
		}
		return null;
	}

	private String searchReply() {
		return "{\"responseData\": {\"results\": [{\"GsearchResultClass\": \"GwebSearch\", "
				+ "\"unescapedUrl\": \"" + data.searchResult + "\", \"url\": \"" + data.searchResult + "\", "
				+ "\"titleNoFormatting\": \"Movie Database\"}]}, \"responseStatus\": 200}";
	}

	/** Film-list search page: //div[@id='main']/table/tbody/tr/td[@class='title'] */
	private String filmList() {
		StringBuilder b = new StringBuilder("<html><head><title>Feature Film Search</title></head><body>"
				+ "<div id=\"main\"><table class=\"results\"><tbody>\n");
		int i = 1;
		for (Film film : data.films) {
			b.append("<tr><td class=\"number\">").append(i++).append(".</td><td class=\"title\"><a href=\"/title/")
					.append(film.id).append("/\">").append(esc(film.name)).append("</a> <span class=\"year_type\">(")
					.append(film.year).append(")</span></td></tr>\n");
		}
		return b.append("</tbody></table></div></body></html>").toString();
	}

	/** Film page as the mobile site shows it. */
	private String filmPage(Film film) {
		StringBuilder b = new StringBuilder("<html><head><title>").append(esc(film.name)).append("</title></head><body>\n");
		b.append("<section class=\"titleMain\"><div class=\"poster\"></div><div class=\"mainInfo\"><h1>")
				.append(esc(film.name)).append(" (").append(film.year).append(")</h1></div></section>\n");
		b.append("<section class=\"overview\"><div><h1>Tagline</h1></div><div><p>").append(esc(film.tagline))
				.append("</p></div></section>\n");
		b.append("<section class=\"topCrew\"><div><p><a href=\"/name/").append(film.director.id).append("/\">")
				.append(esc(film.director.name)).append("</a></p></div></section>\n");
		b.append("<section class=\"topCast posters\">");
		for (Person cast : film.cast) {
			b.append("<div class=\"poster \"><div><div><a href=\"/name/").append(cast.id).append("/\">")
					.append(esc(cast.name)).append("</a></div><div>").append(esc(cast.character)).append("</div></div></div>");
		}
		b.append("</section>\n");
		b.append("<section class=\"details\"><div><h1>Plot Summary</h1><p>").append(esc(film.plot))
				.append("</p></div></section>\n");
		return b.append("</body></html>").toString();
	}

	/** Stills index: //*[@id='main']/div[@class='thumb_list']/a/@href */
	private String stillsIndex(Film film) {
		StringBuilder b = new StringBuilder("<html><body><div id=\"main\"><h1>").append(esc(film.name))
				.append(" stills</h1><div class=\"thumb_list\">");
		for (int i = 0; i < film.stills.size(); i++) {
			b.append("<a href=\"/media/still-").append(i).append('/').append(film.id).append("\"><img src=\"")
					.append(stillImage(film, i)).append("\"></a>");
		}
		return b.append("</div></div></body></html>").toString();
	}

	/** Still page: the primary image and the film, name and character links shown on it. */
	private String stillPage(Film film, int still) {
		StringBuilder b = new StringBuilder("<html><body><div id=\"main\">\n<img id=\"primary-img\" src=\"")
				.append(stillImage(film, still)).append("\">\n<div id=\"photo-links\"><a href=\"/title/")
				.append(film.id).append("/\">").append(esc(film.name)).append("</a>");
		for (Integer index : film.stills.get(still)) {
			Person cast = film.cast.get(index);
			b.append(", <a href=\"/name/").append(cast.id).append("/\">").append(esc(cast.name)).append("</a>");
			b.append(", <a href=\"/character/ch").append(cast.id.substring(2)).append("/\">")
					.append(esc(cast.character)).append("</a>");
		}
		return b.append("</div>\n</div></body></html>").toString();
	}

	/** Actor page as the mobile site shows it. */
	private String personPage(Person person) {
		StringBuilder b = new StringBuilder("<html><body>\n<section class=\"mainInfo\"><div>").append(esc(person.name))
				.append("</div></section>\n");
		if (person.born != null) {
			b.append("<section class=\"born\"><div>Born</div><div>").append(esc(person.born)).append("</div></section>\n");
		}
		b.append("<div class=\"poster\"><a href=\"").append(data.imageBase).append("name-").append(person.id)
				.append(".jpg\">photo</a></div>\n");
		return b.append("</body></html>").toString();
	}

	private String stillImage(Film film, int still) {
		return data.imageBase + "still-" + film.id + "-" + still + ".jpg";
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] html(String html) {
		return html.getBytes(StandardCharsets.UTF_8);
	}

	private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
				+ "Content-Type: " + type + (type.startsWith("text") ? "; charset=utf-8" : "") + "\r\n"
				+ "Content-Length: " + body.length + "\r\n"
				+ "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		return c == -1 && line.size() == 0 ? null : line.toString("ISO-8859-1");
	}

	/** A plain 16x16 grey PNG. */
	static byte[] placeholderPng() {
		try {
			int size = 16;
			byte[] raw = new byte[size * (1 + size * 3)];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size * 3; x++) {
					raw[y * (1 + size * 3) + 1 + x] = (byte) 0x99;
				}
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw);
			deflater.finish();
			byte[] buffer = new byte[1024];
			int length = deflater.deflate(buffer);
			deflater.end();

			ByteArrayOutputStream png = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(png);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(size);
			h.writeInt(size);
			h.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 bit RGB
			chunk(out, "IHDR", header.toByteArray());
			byte[] idat = new byte[length];
			System.arraycopy(buffer, 0, idat, 0, length);
			chunk(out, "IDAT", idat);
			chunk(out, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		out.writeInt(body.length);
		out.write(typeBytes);
		out.write(body);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(body);
		out.writeInt((int) crc.getValue());
	}

	/**
	 * Runs the stand-in until stopped: WebStandIn [port [films.json]]. Point the app at it with
	 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port.
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		String dataFile = args.length > 1 ? args[1] : DEFAULT_DATA_FILE;
		WebStandIn standIn = new WebStandIn(port, dataFile);
		System.out.println("Web stand-in serving " + dataFile + " as HTTP proxy on 127.0.0.1:" + standIn.getPort()
				+ " (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + standIn.getPort() + ")");
		Thread.currentThread().join();
	}
}
