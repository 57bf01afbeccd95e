/*
 * Posts a JSON body through HttpURLConnection and reads the whole response back as a UTF-8 string.
 */
package cn.cydevo.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.cydevo.configure.Configure;

/**
 * HTTP 请求，须在工作线程中调用
 */
public class HttpUtils {

	/**
	 * 以 JSON 形式 POST body 到 Configure.HTTP.API_URL + endpoint，返回响应内容；失败时返回 null。
	 * 设置了系统属性 cydevo.host 时用它代替 API_URL 中的主机
	 */
	public static String httpPostString(String endpoint, String body) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(Configure.HTTP.API_URL + endpoint);
			String host = System.getProperty("cydevo.host");
			if (host != null) {
				// Keeps the configured URL's protocol, port, and path with query, and swaps only
				// the host; a port of -1 means the protocol's default.
				url = new URL(url.getProtocol(), host, url.getPort(), url.getFile());
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Ten-second limits on connecting and on each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// For an error status getInputStream throws, so the caller gets null rather than the
			// error body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is always disconnected, including after a failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
