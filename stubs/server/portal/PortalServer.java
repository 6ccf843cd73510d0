// Stand-in for the portal's web server, written for this project: the SOAP 1.1 web service
// ".../WebService/serviceBaseService" (and its ?wsdl), the weather service that the app asks
// (api.map.baidu.com/telematics/v3/weather) and the files it holds, on the JDK's HTTP server.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class PortalServer {
	/**
	 * The classes that hold the operations: each operation is a
	 * {@code public static String <op>(Store store, Map<String,String> p)} in one of them, answering
	 * the JSON text that WSClient reads. Add an op by writing such a method; nothing else changes.
	 */
	static final Class<?>[] OPS = { GuideOps.class, NewsOps.class, AreaOps.class, ListOps.class, AskOps.class,
			DeclareOps.class, LookupOps.class, AccountOps.class, PersonalOps.class };

	private static final String SERVICE = "/WebService/serviceBaseService";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final Store store;
	private final HttpServer http;

	private PortalServer(int port) throws IOException {
		store = new Store(new File(System.getProperty("server.data", "stubs/server/data.json")));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					send(exchange, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
				} finally {
					exchange.close();
				}
			}
		});
		http.start();
	}

	/** Starts the server on port (on this machine's loopback address). */
	public static PortalServer start(int port) {
		try {
			return new PortalServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("portal server: " + e, e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	/** Starts on args[0], else the system property server.port, else 80, and keeps running. */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 80);
		start(port);
		System.out.println("portal server on port " + port);
		Thread.currentThread().join();
	}

	private void answer(HttpExchange exchange) throws Exception {
		// toString keeps a request path that starts with "//" (an empty Platform) as it came
		String path = exchange.getRequestURI().toString();
		String query = exchange.getRequestURI().getRawQuery();
		if (path.indexOf('?') >= 0) {
			path = path.substring(0, path.indexOf('?'));
		}
		if (path.endsWith(SERVICE) && exchange.getRequestMethod().equals("POST")) {
			soap(exchange);
		} else if (path.endsWith(SERVICE) && "wsdl".equalsIgnoreCase(query)) {
			send(exchange, 200, "text/xml;charset=utf-8", wsdl().getBytes("UTF-8"));
		} else if (path.endsWith("/telematics/v3/weather")) {
			send(exchange, 200, "application/json;charset=utf-8", weather(query).getBytes("UTF-8"));
		} else {
			String name = path.replaceFirst("^/+", "");
			byte[] bytes = store.file(name);
			if (bytes == null) {
				send(exchange, 404, "text/plain;charset=utf-8", ("not found: " + path).getBytes("UTF-8"));
			} else {
				String type = URLConnection.guessContentTypeFromName(name);
				send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
			}
		}
	}

	/** op = the local name of the Body's first element; its children are the parameters, by name. */
	private void soap(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(exchange.getRequestBody());
		Element body = firstChild(document.getDocumentElement(), "Body");
		Element request = firstChild(body, null);
		String op = request.getLocalName();
		Map<String, String> params = new HashMap<String, String>();
		for (Element param = firstChild(request, null); param != null; param = next(param)) {
			boolean nil = "true".equals(param.getAttributeNS(XSI, "null")) || "true".equals(param.getAttributeNS(XSI, "nil"));
			params.put(param.getLocalName(), nil ? null : param.getTextContent());
		}
		System.out.println("portal: " + op + " " + params);
		String json;
		Method method = operation(op);
		if (method == null) {
			json = Store.reply(0, "unknown operation " + op).toString();
		} else {
			try {
				synchronized (store) {
					json = (String) method.invoke(null, store, params);
				}
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
				String fault = "<S:Fault><faultcode>S:Server</faultcode><faultstring>" + escape(String.valueOf(e.getCause()))
						+ "</faultstring></S:Fault>";
				send(exchange, 500, "text/xml;charset=utf-8", envelope(fault).getBytes("UTF-8"));
				return;
			}
		}
		String wrapper = "<ns:" + op + "Response xmlns:ns=\"http://webservice.ydzw/\"><return>" + escape(json)
				+ "</return></ns:" + op + "Response>";
		send(exchange, 200, "text/xml;charset=utf-8", envelope(wrapper).getBytes("UTF-8"));
	}

	private static Method operation(String op) {
		for (Class<?> ops : OPS) {
			try {
				Method method = ops.getMethod(op, Store.class, Map.class);
				if (Modifier.isStatic(method.getModifiers()) && method.getReturnType() == String.class) {
					return method;
				}
			} catch (NoSuchMethodException e) {
				// not in this class
			}
		}
		return null;
	}

	/** The weather of the city named by location, as the weather service answers it. */
	private String weather(String query) throws IOException {
		String city = null;
		for (String part : (query == null ? "" : query).split("&")) {
			if (part.startsWith("location=")) {
				city = URLDecoder.decode(part.substring("location=".length()), "UTF-8");
			}
		}
		JsonObject weather = store.data.getAsJsonObject("weather");
		boolean known = city != null && weather.has(city);
		JsonObject answer = new JsonObject();
		answer.addProperty("error", known ? 0 : -3);
		answer.addProperty("status", known ? "success" : "No result available");
		answer.addProperty("date", LocalDate.now().toString());
		if (!known) {
			return answer.toString();
		}
		JsonArray results = new JsonArray();
		results.add(weather.get(city));
		answer.add("results", results);
		return answer.toString();
	}

	private static String wsdl() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
				+ " xmlns:tns=\"http://webservice.ydzw/\" targetNamespace=\"http://webservice.ydzw/\" name=\"serviceBaseService\">"
				+ "<service name=\"serviceBaseService\"><port name=\"serviceBasePort\" binding=\"tns:serviceBasePortBinding\">"
				+ "<soap:address location=\"http://www.portal.example/WebService/serviceBaseService\"/>"
				+ "</port></service></definitions>";
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
				+ body + "</S:Body></S:Envelope>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The first child element of parent (with that local name, when name is not null). */
	private static Element firstChild(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (name == null || name.equals(node.getLocalName()))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static Element next(Element element) {
		for (Node node = element.getNextSibling(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
