/*
 * Builds a Volley RequestQueue whose HTTP connections are opened by OkHttp. A HurlStack subclass
 * swaps in OkUrlFactory connections, and Volley's own request and response handling stays the
 * same.
 */
package com.evdafen.app.http.okvolley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Volley 请求队列，底层连接走 OkHttp
 */
public class OkVolley {

    public static RequestQueue newRequestQueue(Context context) {
        // Each call creates a new OkHttpClient, so separate queues do not share a client.
        return Volley.newRequestQueue(context, new OkHttpStack(new OkHttpClient()));
    }

    static class OkHttpStack extends HurlStack {
        private final OkUrlFactory mFactory;

        OkHttpStack(OkHttpClient client) {
            mFactory = new OkUrlFactory(client);
        }

        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            // This is the only HurlStack method overridden. OkUrlFactory returns an
            // HttpURLConnection that HurlStack then uses as usual.
            return mFactory.open(url);
        }
    }
}
