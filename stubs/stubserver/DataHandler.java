package stubserver;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the measurement SDK's data server (/android/v3/&lt;table&gt;): checks the X-hmac
 * header against the HMAC-SHA256 of the posted bytes under the SDK's key, unzips a gzip body,
 * reads its JSON and answers with the number of reports received (401 for a wrong HMAC, 400 for a
 * body it cannot read). It prints what it received. The property stubserver.data.status, when set,
 * is the status it answers instead (e.g. 503: the rows stay in the SDK's tables).
 */
class DataHandler implements HttpHandler {

    /** The SDK's HMAC key (ndc_hmac_key in strings_sdk.xml). */
    static final String HMAC_KEY = "6e64632d686d61632d6b6579";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        int code;
        String answer;
        if (!hmac(body).equalsIgnoreCase(String.valueOf(exchange.getRequestHeaders().getFirst("X-hmac")))) {
            code = 401;
            answer = "{\"error\":\"hmac\"}";
        } else {
            try {
                boolean gzip = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"));
                code = 200;
                answer = "{\"received\":" + countReports(gzip ? readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body))) : body) + "}";
            } catch (IOException e) {
                code = 400;
                answer = "{\"error\":\"body\"}";
            }
        }
        code = Integer.getInteger("stubserver.data.status", code);
        System.out.println("stub server: " + exchange.getRequestURI().getPath() + " " + body.length + " bytes, " + code + " " + answer);
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(out);
        }
    }

    /** The entries of the body's "reports" array. */
    static int countReports(byte[] json) throws IOException {
        JsonParser parser = new JsonFactory().createParser(json);
        if (parser.nextToken() != JsonToken.START_OBJECT) throw new IOException("not a JSON object");
        int reports = 0;
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            if (parser.nextToken() == JsonToken.START_ARRAY && name.equals("reports")) {
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    reports++;
                    parser.skipChildren();
                }
            } else {
                parser.skipChildren();
            }
        }
        return reports;
    }

    static String hmac(byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = new byte[HMAC_KEY.length() / 2];
            for (int i = 0; i < key.length; i++) key[i] = (byte) Integer.parseInt(HMAC_KEY.substring(2 * i, 2 * i + 2), 16);
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return String.format("%064x", new BigInteger(1, mac.doFinal(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
