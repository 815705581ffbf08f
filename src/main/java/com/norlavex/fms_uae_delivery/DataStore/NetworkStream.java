/*
 * Performs blocking HTTP requests through HttpURLConnection: getStream sends form-encoded pairs by
 * GET or POST, and multipartRequest uploads text fields plus one file. Both go through open, which
 * sets the timeouts, and read, which drains the body as UTF-8 and disconnects. Any exception is
 * logged with the URL and turned into an empty reply.
 */
package com.norlavex.fms_uae_delivery.DataStore;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls for the sync thread. Both calls return the reply body, or "" on any failure,
 * never null.
 */
public class NetworkStream {
    /**
     * Only this value selects a query-string GET; every other method value, such as 2, posts a
     * body.
     */
    static final int GET = 1;

    /**
     * Form-encoded request; method 2 posts the pairs as the body, 1 sends them as a query string.
     * Pairs with a null value are left out.
     */
    public String getStream(String url, int method, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    if (pair.getValue() == null) continue;
                    // Separators go only between written pairs, so skipped null pairs leave no
                    // stray ampersand.
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
            if (method == GET) {
                // The form is joined with "?", or with "&" when the URL already has a query, so
                // "s?x=1" plus a=2 becomes "s?x=1&a=2"; an empty form leaves the URL unchanged.
                HttpURLConnection connection = open(form.length() > 0 ? url + (url.contains("?") ? "&" : "?") + form : url);
                return read(connection);
            }
            HttpURLConnection connection = open(url);
            // Asking for output makes HttpURLConnection send the request as POST, with the encoded
            // form as the whole body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
            return read(connection);
        } catch (Exception e) {
            Log.e("NetworkStream", url + " " + e);
            return "";
        }
    }

    /**
     * multipart/form-data POST of the text fields and one file.
     */
    public String multipartRequest(String url, Map<String, String> fields, String filePath, String fileField, String mimeType) {
        String boundary = "----fms" + System.currentTimeMillis();
        try {
            HttpURLConnection connection = open(url);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Each text field becomes one part: the boundary line, a Content-Disposition
                // header naming the field, a blank line, then the value and CRLF.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                        + field.getValue() + "\r\n").getBytes("UTF-8"));
            }
            File file = new File(filePath);
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) out.write(buffer, 0, length);
            in.close();
            // The file bytes end with CRLF before the closing boundary, whose trailing "--" ends
            // the multipart body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.flush();
            return read(connection);
        } catch (Exception e) {
            Log.e("NetworkStream", url + " " + e);
            return "";
        }
    }

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting may take up to 15 seconds and each read may wait up to 35 seconds before the
        // exception leads to the empty reply.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(35000);
        return connection;
    }

    private String read(HttpURLConnection connection) throws Exception {
        // For status 400 and above the error stream is read, so the server's error body comes back
        // as text instead of getInputStream throwing.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getErrorStream can give null when there is no body; the reply is then "".
        if (in != null) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) body.write(buffer, 0, length);
            in.close();
        }
        connection.disconnect();
        return body.toString("UTF-8");
    }
}
