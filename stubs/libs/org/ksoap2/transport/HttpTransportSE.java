// Stand-in for ksoap2's HttpTransportSE (not served by any registry): SOAP 1.1 over HTTP POST, the response parsed with XmlPullParser into a SoapObject.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private final String url;
    private final int timeout = 20 * 1000;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** 发送 envelope.bodyOut，把响应元素放入 envelope.bodyIn；SOAP Fault 时抛出 IOException */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        writeObject(xml, (SoapObject) envelope.bodyOut, true, envelope.dotNet);
        xml.append("</v:Body></v:Envelope>");

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
        OutputStream out = conn.getOutputStream();
        out.write(xml.toString().getBytes("UTF-8"));
        out.close();
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + code);
        }
        try {
            envelope.bodyIn = parse(in);
        } finally {
            in.close();
            conn.disconnect();
        }
    }

    private static void writeObject(StringBuilder xml, SoapObject obj, boolean top, boolean dotNet) {
        String ns = obj.getNamespace();
        boolean qualified = ns != null && ns.length() > 0 && (top || dotNet);
        String tag = (qualified ? "n0:" : "") + obj.getName();
        xml.append('<').append(tag);
        if (qualified && top) {
            xml.append(" xmlns:n0=\"").append(escape(ns)).append('"');
        }
        xml.append('>');
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            Object value = obj.getProperty(i);
            if (value instanceof SoapObject) {
                writeObject(xml, (SoapObject) value, false, dotNet);
                continue;
            }
            String child = (qualified && dotNet ? "n0:" : "") + obj.getPropertyName(i);
            // Properties are written with no xsi:type attribute, whereas ksoap2 by default types
            // each property unless implicitTypes is set.
            xml.append('<').append(child).append('>')
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(child).append('>');
        }
        xml.append("</").append(tag).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 取 Body 的第一个子元素 */
    private static SoapObject parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, null);
        boolean inBody = false;
        for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
            if (ev != XmlPullParser.START_TAG) {
                continue;
            }
            if (!inBody) {
                inBody = "Body".equals(p.getName()) && ENV.equals(p.getNamespace());
            } else if ("Fault".equals(p.getName()) && ENV.equals(p.getNamespace())) {
                Object fault = readElement(p, true);
                // A Fault is thrown here as an IOException carrying the fault's text, whereas
                // ksoap2 stores a SoapFault in bodyIn and returns from call normally.
                throw new IOException("SOAP Fault: " + fault);
            } else {
                return (SoapObject) readElement(p, true);
            }
        }
        throw new XmlPullParserException("no SOAP Body in response");
    }

    /** 读当前元素到其结束标签：有子元素时为 SoapObject，否则为文本 */
    private static Object readElement(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
        SoapObject obj = asObject ? new SoapObject(p.getNamespace(), p.getName()) : null;
        String ns = p.getNamespace();
        String name = p.getName();
        StringBuilder text = new StringBuilder();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) {
                if (obj == null) {
                    obj = new SoapObject(ns, name);
                }
                String child = p.getName();
                // Text-only children are stored as String, whereas ksoap2 gives a SoapPrimitive
                // for them, so toString() is the only reading that matches both; attributes are
                // not read at all.
                obj.addProperty(child, readElement(p, false));
            } else if (ev == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (ev == XmlPullParser.END_TAG) {
                return obj != null ? obj : text.toString();
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
    }
}
