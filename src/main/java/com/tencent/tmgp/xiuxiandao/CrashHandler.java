/*
 * Posts a map of strings as one UTF-8 url-encoded form and tells whether the answer was status
 * 200. Each call builds and closes its own client, whose single-connection manager registers only
 * the http scheme, so no connection or state is kept between calls.
 */
package com.tencent.tmgp.xiuxiandao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;

public class CrashHandler {

	//以表单(UTF-8)提交到日志服务器，服务器应答200时返回true；代理取系统设置http.proxyHost/http.proxyPort
	public static boolean submitDataByHttpClientDoPost(Map<String, String> map, String url) throws IOException
	{
		// Each entry becomes one form field, in the map's iteration order; an empty map posts an
		// empty body.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		//只用http：Android自带的org.apache.http.conn.ssl旧类会挡住httpclient的SSL类
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		// With only http registered, an https url has no socket factory and fails with an
		// exception rather than returning false.
		CloseableHttpClient client = HttpClientBuilder.create().useSystemProperties()
				.setConnectionManager(new BasicHttpClientConnectionManager(registry)).build();
		try {
			HttpResponse response = client.execute(post);
			// Any other status, even 204, gives false; transport failures propagate as IOException
			// instead.
			return response.getStatusLine().getStatusCode() == 200;
		} finally {
			client.close();
		}
	}
}
