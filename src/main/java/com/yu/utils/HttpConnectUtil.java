/*
 * Sends HTTP requests to paths resolved by AppServer.url, each on a new background thread, and
 * reports to an HttpCallbackListener. That listener gets notNet when NetWork reports no
 * connection, onSuccess with the body on status 200, and onError otherwise. Callbacks run on the
 * worker thread, not the UI thread. The map-based send methods all go through sendHttpByType,
 * which puts parameters in the query string and always sends a token header. The older array-based
 * POSTs send a form body and share the static session id. The HTTPS variant trusts a certificate
 * loaded from assets.
 */
package com.yu.utils;

import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.apache.http.util.TextUtils;

public class HttpConnectUtil {
	/**
	 * Shared by every request thread without synchronization. The array-based POSTs send it as a
	 * JSESSIONID cookie when non-null and replace it with the JSESSIONID from the client's cookie
	 * store after a 200 reply.
	 */
	public static String SESSID;
	/**
	 * Used for both the connect timeout and the socket read timeout, in milliseconds (30 seconds).
	 */
	private static final int OUT_TIME=30000;
	/**
	 * 发送post请求
	 */
	public static void sendPost(final String url, final @Nullable String[] strs, final @Nullable String[] strs2
			, final HttpCallbackListener callbackListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network check runs on the worker thread, so notNet is called there as well.
				if(!NetWork.isNetWork()){
					callbackListener.notNet();
					return ;
				}
				// Builds a multi-line log entry that is written once the outcome is known.
				String sb ="";
				sb+="===================================================>>\n";
				sb+= "请求路径:"+url+";\n";
				sb+= "请求方式:旧POST;\n";
				HttpPost httpPost = new HttpPost(AppServer.url(url));
				List<NameValuePair> params = new ArrayList<>();
				// Parameters are added only when both arrays are non-null and non-empty. strs2
				// must be at least as long as strs, since it is indexed with the same counter.
				if(strs!=null&&strs.length!=0){
					if(strs2!=null&&strs2.length!=0) {
						for (int i = 0; i < strs.length; i++) {
							params.add(new BasicNameValuePair(strs[i], strs2[i]));
						}
					}
				}
				sb+="请求参数集合:"+params.toString()+"\n";
				String result ="";
				if(SESSID!=null){
					httpPost.setHeader("Cookie", "JSESSIONID="+SESSID);// 服务器端用Cookie
				}
				String cookie= SharedPreferencesUtils.getParam("cookie","");
				// The token header is added only when a non-empty value is stored under "cookie".
				if (!TextUtils.isEmpty(cookie)){
					httpPost.addHeader("token", cookie);
				}
				try {
					// The pairs are sent as a UTF-8 form-encoded body. With no pairs the body is
					// empty.
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
					httpPost.setEntity(entity);
					// A new client is created for every request, so its cookie store holds only
					// this response's cookies.
					HttpClient httpClient = new DefaultHttpClient();
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, OUT_TIME);//设置连接超时
					HttpConnectionParams.setSoTimeout(httpParams, OUT_TIME);//设置请求超时
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						// 将响应内容转换成字符串
						result = EntityUtils.toString(httpResponse
								.getEntity(), "UTF-8");
						sb+="连接成功,结果码200,返回数据==>>"+result;
						LogUtil.d(sb);
						// onSuccess runs before SESSID is refreshed below. A request started from
						// inside the callback may therefore still send the previous id.
						callbackListener.onSuccess(result);
						List<Cookie> cookies = ((DefaultHttpClient) httpClient)
								.getCookieStore().getCookies();
						// Keeps the first JSESSIONID cookie found; SESSID is left unchanged if
						// none was set.
						for (int i = 0; i < cookies.size(); i++) {
							if ("JSESSIONID".equals(cookies.get(i).getName())) {
								SESSID = cookies.get(i).getValue();
								break;
							}
						}
					} else {
						sb+="连接时失败,结果码==>>"+statusCode;
						LogUtil.d(sb);
						callbackListener.onError(new IOException("访问失败"));
					}
				} catch (Exception e) {
					// Failures from encoding, connecting or reading the body all reach onError
					// with the original exception.
					sb+="连接时捕获异常==>>";
					Log.d("WWW",sb,e);
					callbackListener.onError(e);
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * POST with no body and no token header. Only the stored session cookie is sent. The
	 * JSESSIONID handling matches the array-based version.
	 */
	public static void sendPost(final String url, final HttpCallbackListener callbackListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!NetWork.isNetWork()){
					callbackListener.notNet();
					return ;
				}
				HttpPost httpPost = new HttpPost(AppServer.url(url));
				String result ="";
				if(SESSID!=null){
					httpPost.setHeader("Cookie", "JSESSIONID="+SESSID);// 服务器端用Cookie
				}
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, OUT_TIME);//设置连接超时
					HttpConnectionParams.setSoTimeout(httpParams, OUT_TIME);//设置请求超时
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						// 将响应内容转换成字符串
						result = EntityUtils.toString(httpResponse
								.getEntity(), "UTF-8");
						callbackListener.onSuccess(result);
						List<Cookie> cookies = ((DefaultHttpClient) httpClient)
								.getCookieStore().getCookies();
						for (int i = 0; i < cookies.size(); i++) {
							if ("JSESSIONID".equals(cookies.get(i).getName())) {
								SESSID = cookies.get(i).getValue();
								break;
							}
						}
					} else {
						callbackListener.onError(new IOException("访问失败"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					callbackListener.onError(e);
				}
			}
		}).start();
	}



	/**
	 * Form-encoded POST over HTTPS that trusts the X.509 certificate from the assets file
	 * zhengshu.cer. str1 and str2 must be non-null, with str2 at least as long as str1. No session
	 * cookie or token header is sent, and SESSID is not updated.
	 */
	public static void sendHttpsClient(final String url, final String[] str1, final String[] str2
			, final HttpCallbackListener callbackListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!NetWork.isNetWork()){
					callbackListener.notNet();
					return ;
				}
				InputStream in = null;
				AssetManager assetManager = MyApplication.getContext().getAssets();
				try {
					in = assetManager.open("zhengshu.cer");// 证书的路径（string）
					// The certificate is parsed from the asset stream, which the finally block
					// closes whatever the outcome.
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					Certificate ca = cf.generateCertificate(in);
					KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");//指定证书容器
					// Loading with null creates an empty in-memory key store, whose only entry is
					// the certificate added next.
					keyStore.load(null, null);
					keyStore.setCertificateEntry("trust", ca);
					// The socket factory trusts the certificates held in the key store.
					// Browser-compatible hostname checking also accepts wildcard names.
					SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
					socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
					Scheme sch = new Scheme("https", socketFactory, 443 /* standard SSL port */);
					HttpClient httpClient = new DefaultHttpClient();
					// Registers the custom factory for the https scheme on port 443 of this client
					// only.
					httpClient.getConnectionManager().getSchemeRegistry().register(sch);
					// The path is trimmed before resolution, so stray spaces around it do not
					// reach the URI.
					HttpPost httpPost = new HttpPost(AppServer.url(url.trim()));
					List<NameValuePair> paramList = new ArrayList<>();   // 存放请求参数
					for (int i = 0; i < str1.length; i++) {            // 封装请求参数
						paramList.add(new BasicNameValuePair(str1[i], str2[i]));
					}
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
					httpPost.setEntity(entity);       // 设置请求参数
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, OUT_TIME);//设置连接超时
					HttpConnectionParams.setSoTimeout(httpParams, OUT_TIME);//设置请求超时
					HttpResponse httpResponse = httpClient.execute(httpPost);                        // 执行请求
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						callbackListener.onSuccess(result);
					}else {
						callbackListener.onError(new IOException("访问失败"));
					}
				} catch (Exception e) {
					callbackListener.onError(e);
					e.printStackTrace();
				}finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}


	/**
	 * 使用post方式访问服务器，参数通过map来传递
	 * @param url	地址
	 * @param paramMap	参数集合（通过map来传递）
	 * @param callbackListener	请求回调
	 */
	public static void sendPost(final String url, final @Nullable Map<String, String> paramMap,final HttpCallbackListener callbackListener){
		// Type 1 selects POST in sendHttpByType.
		sendHttpByType(1,url,paramMap,callbackListener);
	}
	/**
	 * 使用get方式访问服务器，参数通过map来传递
	 * @param url	地址
	 * @param paramMap	参数集合（通过map来传递）
	 * @param callbackListener	请求回调
	 */
	public static void sendGet(final String url, final @Nullable Map<String, String> paramMap,final HttpCallbackListener callbackListener){
		// Type 2 selects GET.
		sendHttpByType(2,url,paramMap,callbackListener);
	}
	/**
	 * 使用put方式访问服务器，参数通过map来传递
	 * @param url	地址
	 * @param paramMap	参数集合（通过map来传递）
	 * @param callbackListener	请求回调
	 */
	public static void sendPut(final String url, final @Nullable Map<String, String> paramMap,final HttpCallbackListener callbackListener){
		// Type 3 selects PUT.
		sendHttpByType(3,url,paramMap,callbackListener);
	}
	/**
	 * 使用patch方式访问服务器，参数通过map来传递
	 * @param url	地址
	 * @param paramMap	参数集合（通过map来传递）
	 * @param callbackListener	请求回调
	 */
	public static void sendPatch(final String url, final @Nullable Map<String, String> paramMap,final HttpCallbackListener callbackListener){
		// Type 4 selects PATCH.
		sendHttpByType(4,url,paramMap,callbackListener);
	}
	/**
	 * 使用delete方式访问服务器，参数通过map来传递
	 * @param url	地址
	 * @param paramMap	参数集合（通过map来传递）
	 * @param callbackListener	请求回调
	 */
	public static void sendDelete(final String url, final @Nullable Map<String, String> paramMap,final  HttpCallbackListener callbackListener){
		// Type 5 selects DELETE.
		sendHttpByType(5,url,paramMap,callbackListener);
	}

	/**
	 * 发送http请求，最终的发送方法
	 * @param type	发送类型（1post2get3put4patch5delete）
	 * @param url 	地址
	 * @param paramMap 参数集合（通过map来传递）
	 * @param callbackListener 	请求回调
	 */
	private static void sendHttpByType(final int type, final String url, final @Nullable Map<String, String> paramMap, final  HttpCallbackListener callbackListener){
		// For every type, the parameters are put in the query string and no body is sent. Example:
		// sendPut("a", {k=v}) requests AppServer.url("a") + "?k=v" with PUT.
		new Thread(new Runnable() {
			@RequiresApi(api = 19)
			@Override
			public void run() {
				String log ="";
				log +="===================================================>>\n";
				log+= "请求路径:"+url+";\n";
				log+= "请求参数集合:"+(paramMap==null?"":paramMap.toString())+"\n";
				// The log text is built before the network check but is written only after a 200
				// reply.
				if(!NetWork.isNetWork()){
					callbackListener.notNet();
					return ;
				}
					HttpClient httpClient = new DefaultHttpClient();
					HttpParams httpParams = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, OUT_TIME);//设置连接超时
					HttpConnectionParams.setSoTimeout(httpParams, OUT_TIME);//设置请求超时
				HttpRequestBase httpRequestBase = null;
					// Any type outside 1 to 5 leaves the request null, and the null check below
					// reports it as an error.
					switch (type){
						case 1:
							httpRequestBase = new HttpPost();
							log+= "请求方式:POST\n";
							break;
						case 2:
							httpRequestBase = new HttpGet();
							log+= "请求方式:GET\n";
							break;
						case 3:
							httpRequestBase = new HttpPut();
							log+= "请求方式:PUT\n";
							break;
						case 4:
							httpRequestBase = new HttpPatch();
							log+= "请求方式:PATCH\n";
							break;
						case 5:
							httpRequestBase = new HttpDelete();
							log+= "请求方式:DELETE\n";
							break;
					}
					if(httpRequestBase==null){
						callbackListener.onError(new IOException("创建请求失败"));
						return;
					}
				// The token header is always sent, even when nothing is stored and the value is an
				// empty string.
				String cookie= SharedPreferencesUtils.getParam("cookie","");

				httpRequestBase.addHeader("token", cookie);
					// setHttpParams returns an empty list for a null map, and format then gives an
					// empty string. The URL still ends with "?".
					String param = URLEncodedUtils.format(setHttpParams(paramMap), "UTF-8");
					// URI.create throws IllegalArgumentException on an invalid URI, and the
					// IOException catch below does not handle it.
					httpRequestBase.setURI(URI.create(AppServer.url(url)+"?"+param));
					try {
						HttpResponse httpResponse = httpClient.execute(httpRequestBase);
						int statusCode = httpResponse.getStatusLine().getStatusCode();
						String result = "";
						// Only status 200 counts as success. Any other code goes to onError with
						// the status number appended to the message.
						if (statusCode == HttpStatus.SC_OK) {
							result = getHttpEntityContent(httpResponse);
							log+="连接成功,结果码200,返回数据==>>"+result;
							LogUtil.d(log);
							callbackListener.onSuccess(result);
						} else {
							callbackListener.onError(new IOException("请求超时"+statusCode));
						}
					// Aborting after the result is read releases this request's connection.
					httpRequestBase.abort();
					} catch (IOException e) {
						// The original exception is replaced by a generic one, so its cause does
						// not reach the callback.
						callbackListener.onError(new IOException("请求异常"));
					}
			}
		}).start();

	}

	/**
	 * 请求http数据的回调接口
	 */
	public interface HttpCallbackListener{
		/**
		 * 请求成功
		 * @param responseString 返回的Json内容
		 */
		void onSuccess(String responseString);
		
		/**
		 * 请求失败
		 * @param e	失败的异常
		 */
		void onError(Exception e);
		
		/**
		 * Called instead of sending when NetWork.isNetWork() returns false.
		 */
		void notNet();

	}
	/**
	 * 设置参数
	 * @param paramMap 参数集合（通过map来传递）
	 * @return 返回的list参数对象
	 */
	private static List<NameValuePair> setHttpParams(Map<String, String> paramMap){
		// The pairs follow the map's own iteration order, which sets the order of the query
		// parameters.
		List<NameValuePair> params = new ArrayList<>();/*参数集合*/
		if (paramMap != null){
			for (Map.Entry<String, String> entry : paramMap.entrySet()) {
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return params;
	}

	/**
	 * 解析返回的Json值
	 * @param httpResponse	返回的响应
	 * @return 返回的json内容
	 * @throws IOException	获取内容的异常
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private static String getHttpEntityContent(HttpResponse httpResponse) throws IOException{
		HttpEntity httpEntity = httpResponse.getEntity();
		// A response without an entity gives an empty string rather than null.
		if (httpEntity != null){
			InputStream inputStream = httpEntity.getContent();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
			// Reads the body as UTF-8 line by line and appends a newline after each line, so a
			// non-empty result always ends with "\n".
			String line = bufferedReader.readLine();/*以下是从返回的输入流中解析响应结果*/
			StringBuilder result= new StringBuilder();
			while (line != null){
				result.append(line).append("\n");
				line = bufferedReader.readLine();
			}
			bufferedReader.close();
			inputStream.close();
			return result.toString();
		}
		return "";
	}
}
