/*
 * Sends a JSON body by HTTPS POST and returns the response body as one string. URL and network
 * errors are printed and swallowed, so on failure the caller gets an empty or partial string
 * instead of an exception.
 */
package com.lantelix.commonlibrary.file;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {

    /**
     * strUrlPath must be an https URL because the connection is cast to HttpsURLConnection, and
     * sendHttpDataJson must not be null.
     */
    public static String postRequest(String strUrlPath, String sendHttpDataJson) {
        String jsonStr = "";
        HttpsURLConnection connection = null;
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader reader = null;
        DataOutputStream out = null;
        try {
            URL url = new URL(strUrlPath);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);

            // Every request carries this fixed role header as well as the JSON content type.
            connection.addRequestProperty("role", "Admin");
            //设置请求体的类型是JSON
            connection.addRequestProperty("Content-Type", "application/json");
            connection.connect();
            out = new DataOutputStream(connection.getOutputStream());
            //写入请求的字符串
            if (!"".equals(sendHttpDataJson)) {
                out.write(sendHttpDataJson.getBytes("utf-8"));
            }
            out.flush();
            // getInputStream throws IOException for HTTP error statuses, which leaves the result
            // empty.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Lines are joined without their line breaks, so a multi-line response comes back as
            // one line.
            while ((jsonStr = reader.readLine()) != null) {
                // Each line is turned into bytes in the default charset and decoded again as
                // UTF-8.
                stringBuffer.append(new String(jsonStr.getBytes(), "utf-8"));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {
                if (out != null) {
                    out.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after the streams are closed and releases the connection on success and failure
            // alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return stringBuffer.toString();
    }
}
