package com.king.sysclearning.dub.utils;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Posts form requests of the dubbing web API through a Volley queue. Each request carries a tag
 * that comes back with its result, so one listener can tell the replies apart.
 */
public class KingSoftHttpManager {
	private static RequestQueue queue;
	private OnQueueComplete listener;

	public KingSoftHttpManager(Context context) {
		synchronized (KingSoftHttpManager.class) {
			if (queue == null) {
				// HttpURLConnection under Volley, as Volley's own queue takes from Android 2.3 on
				queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
				queue.start();
			}
		}
	}

	public void setOnQueueCompleteListener(OnQueueComplete listener) {
		this.listener = listener;
	}

	/**
	 * Posts params as form fields. The reply comes to onCompleteSu on the main thread, as null
	 * when it is not the API's JSON, and a failed request comes to onCompleteFail.
	 */
	public void startQueuePost(String url, final Map<String, String> params, final int tag) {
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (listener != null) {
							listener.onCompleteSu(parse(response), tag);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							listener.onCompleteFail(error, tag);
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String text;
				try {
					text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					text = new String(response.data);
				}
				return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		request.setShouldCache(false);
		if (listener != null) {
			listener.onQueueStart(tag);
		}
		queue.add(request);
	}

	static KingSoftResultBean parse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			KingSoftResultBean result = new KingSoftResultBean();
			result.Success = json.optBoolean("Success");
			result.Message = json.optString("Message");
			result.data = json.isNull("data") ? null : json.get("data").toString();
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface OnQueueComplete {
		void onQueueStart(int tag);

		void onCompleteSu(KingSoftResultBean result, int tag);

		void onCompleteFail(VolleyError volleryError, int tag);
	}
}
