// Stand-in for the ksoap2-android library (org.ksoap2.transport.HttpTransportSE), written for this
// project: SOAP 1.1 over HttpURLConnection, with only the members that WSClient uses.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Posts a hand-built SOAP 1.1 request and puts the first element inside the answer's Body into
 * envelope.bodyIn, as a SoapFault or as a SoapObject of its children's texts.
 */
public class HttpTransportSE {
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";
	private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

	private final String url;
	/**
	 * Never read here; in ksoap2, setting debug makes call keep the request and answer text in
	 * requestDump and responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Posts envelope.bodyOut (a SoapObject) and puts the answer's wrapper element (a SoapObject
	 * holding the text of each child) or its SOAP Fault into envelope.bodyIn.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = requestXml((SoapObject) envelope.bodyOut).getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
			connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();

			int status = connection.getResponseCode();
			String type = connection.getContentType();
			boolean fault = status == 500 && type != null && type.contains("xml");
			if (status != 200 && !fault) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
			try {
				envelope.bodyIn = parseBody(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	private static String requestXml(SoapObject request) {
		StringBuilder xml = new StringBuilder();
		xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(SoapEnvelope.ENV)
				.append("\"><v:Header /><v:Body>");
		xml.append("<n0:").append(request.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
				.append(request.getNamespace()).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			Object value = request.getProperty(i);
			if (value == null) {
				xml.append('<').append(name).append(" i:null=\"true\" />");
				continue;
			}
			if (!(value instanceof String) && !(value instanceof Integer)) {
				// as ksoap2 does for a byte[] when no MarshalBase64 is registered (WSClient registers none)
				throw new RuntimeException("Cannot serialize: " + value);
			}
			String type = value instanceof Integer ? "d:int" : "d:string";
			xml.append('<').append(name).append(" i:type=\"").append(type).append("\">")
					.append(escape(value.toString())).append("</").append(name).append('>');
		}
		xml.append("</n0:").append(request.getName()).append("></v:Body></v:Envelope>\r\n");
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The first element inside the SOAP Body: a SoapFault, or a SoapObject of its children's texts. */
	private static Object parseBody(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		while (parser.next() != XmlPullParser.START_TAG || !"Body".equals(parser.getName())
				|| !SoapEnvelope.ENV.equals(parser.getNamespace())) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no SOAP Body in the answer");
			}
		}
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return null;
		}
		if ("Fault".equals(parser.getName())) {
			String string = null;
			for (int depth = 1; depth > 0;) {
				int event = parser.next();
				if (event == XmlPullParser.START_TAG && "faultstring".equals(parser.getName())) {
					string = parser.nextText();
				} else if (event == XmlPullParser.START_TAG) {
					depth++;
				} else if (event == XmlPullParser.END_TAG) {
					depth--;
				} else if (event == XmlPullParser.END_DOCUMENT) {
					throw new XmlPullParserException("unfinished SOAP Fault");
				}
			}
			// Only faultstring is kept, while ksoap2's SoapFault also reads faultcode, faultactor
			// and detail.
			return new SoapFault(string);
		}
		SoapObject wrapper = new SoapObject(parser.getNamespace(), parser.getName());
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			// Each child is stored as a plain String, where ksoap2 gives a SoapPrimitive or a
			// nested SoapObject; here a child holding elements makes nextText throw.
			wrapper.addProperty(name, parser.nextText());
		}
		return wrapper;
	}
}
