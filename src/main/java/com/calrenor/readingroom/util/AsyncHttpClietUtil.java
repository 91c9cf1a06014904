/*
 * Sends every GET and POST through one shared AsyncHttpClient, so settings made on it apply to all
 * callers. Each overload differs only in its parameter and handler types and passes straight to
 * the matching client method. getClient hands out the same instance for requests the wrappers do
 * not cover.
 */
package com.calrenor.readingroom.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncHttpClietUtil {
	private static AsyncHttpClient httpclient = new AsyncHttpClient();
	static {

		// The timeout is in milliseconds, so 10000 gives each request ten seconds; it is set once,
		// when the class loads.
		httpclient.setTimeout(10000);
	}

	// ~~~~~~~~~~get~~~~~~~~~

	public static void get(String urlString,
			AsyncHttpResponseHandler res)
	{
		httpclient.get(urlString, res);

	}
	

	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res)
	{
		httpclient.get(urlString, params, res);
	}

	public static void get(String urlString,
			JsonHttpResponseHandler res)
	{
		httpclient.get(urlString, res);
	}

	public static void get(String urlString, RequestParams params,
			JsonHttpResponseHandler res)
	{
		httpclient.get(urlString, params, res);
	}

	public static void get(String uString, BinaryHttpResponseHandler bHandler)
	{
		httpclient.get(uString, bHandler);
	}

	// ~~~~~~~~~~post~~~~~~~~~

	public static void post(String uString, RequestParams params,
			JsonHttpResponseHandler bHandler) {
		httpclient.post(uString, params, bHandler);
	}

	public static void post(String uString, RequestParams params,
			AsyncHttpResponseHandler res)
	{
		httpclient.post(uString, params, res);

	}

	/**
	 * Changes made through this reference affect every later request sent through these wrappers.
	 */
	public static AsyncHttpClient getClient() {
		return httpclient;

	}

}
