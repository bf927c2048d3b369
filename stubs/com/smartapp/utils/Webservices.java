/*
 * Small working replacement for com.smartapp.utils.Webservices, an outside library that no
 * registry serves: sends the parameters as a form body (POST) or a query string (GET) and hands
 * back the status and body as an org.apache.http.HttpResponse, or null when the server can't be
 * reached.
 */
package com.smartapp.utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Webservices {

	public static HttpResponse executePostQuery(String url, HashMap<String, String> params) {
		return execute(url, "POST", encode(params));
	}

	public static HttpResponse executeGetQuery(String url, HashMap<String, String> params) {
		String query = encode(params);
		return execute(query.length() == 0 ? url : url + "?" + query, "GET", null);
	}

	private static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}

	private static HttpResponse execute(String url, String method, String body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, count);
				}
				in.close();
			}
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, connection.getResponseMessage());
			ByteArrayEntity entity = new ByteArrayEntity(bytes.toByteArray());
			entity.setContentType(connection.getContentType());
			response.setEntity(entity);
			return response;
		} catch (IOException e) {
			return null;
		}
	}
}
