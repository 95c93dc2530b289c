/*
 * Gives the older screens a main-thread message handler, screen launching and Volley networking.
 * All screens in the process share one request queue, built lazily from the application context
 * with a URL rewriter from Configuration. Each request builder keeps its request in a one-slot
 * array. That lets the listeners hand the request itself, with its tag, to the overridable
 * response and error callbacks.
 */
package jd.video.basecomponent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jd.lib.devkit.network.Configuration;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

import jd.video.net.request.VolleyRequest;

/**
 * Base of the older screens: a main-thread handler that dispatches to handleMessage, screen
 * opening, and Volley requests whose answers come back, tagged, to onVolleyResponse or
 * onVolleyError. Requests go through the host-rewrite setting; queued messages are dropped with the screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Static and built once, so every screen adds to the same queue.
     */
    private static RequestQueue sRequestQueue;

    private Handler mUIHandler;

    /**
     * Static nested class holding only a weak reference, so pending messages do not keep a
     * destroyed screen reachable. Messages for a finishing or collected screen are dropped.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<BaseActivity> mRef;

        UIHandler(BaseActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Created on first call through Handler's no-argument constructor, which binds it to the
     * calling thread's looper. The first call must therefore come from the main thread.
     */
    public Handler getUIMainHandler() {
        if (mUIHandler == null) {
            mUIHandler = new UIHandler(this);
        }
        return mUIHandler;
    }

    protected void handleMessage(Message msg) {
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    private RequestQueue getRequestQueue() {
        // Locks on the class because the queue is static; checking and creating inside the lock
        // gives one queue even with concurrent first calls.
        synchronized (BaseActivity.class) {
            if (sRequestQueue == null) {
                sRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                    @Override
                    public String rewriteUrl(String originalUrl) {
                        return Configuration.rewrite(originalUrl);
                    }
                }));
            }
            return sRequestQueue;
        }
    }

    /** A request whose answer is text. */
    public VolleyRequest getVolleyRequest(int method, String url, String tag) {
        // The listeners need the request they belong to, which exists only after its constructor
        // returns. The final one-slot array lets them read it after assignment.
        final VolleyRequest[] holder = new VolleyRequest[1];
        holder[0] = new VolleyRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onVolleyResponse(holder[0], response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onVolleyError(holder[0], error);
            }
        });
        // The request is only built and tagged here; it is not sent until passed to
        // addVolleyRequest.
        holder[0].setTag(tag);
        return holder[0];
    }

    public void addVolleyRequest(VolleyRequest request) {
        // Untagged requests get this screen's class name, so requests from one screen class share
        // a tag.
        if (request.getTag() == null) {
            request.setTag(getClass().getName());
        }
        getRequestQueue().add(request);
    }

    /** A request whose answer is text: onVolleyResponse(Request&lt;String&gt;, String). */
    public void addVolleyRequest(int method, String url, String tag) {
        final StringRequest[] holder = new StringRequest[1];
        holder[0] = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onVolleyResponse(holder[0], response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onVolleyError(holder[0], error);
            }
        });
        holder[0].setTag(tag);
        getRequestQueue().add(holder[0]);
    }

    /** A request whose answer is JSON (body may be null): onVolleyResponse(Request&lt;JSONObject&gt;, JSONObject). */
    public void addVolleyRequest(int method, String url, JSONObject body, String tag) {
        final JsonObjectRequest[] holder = new JsonObjectRequest[1];
        holder[0] = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onVolleyResponse(holder[0], response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onVolleyError(holder[0], error);
            }
        });
        holder[0].setTag(tag);
        getRequestQueue().add(holder[0]);
    }

    /**
     * The three callbacks do nothing here. A subclass overrides the overloads for the answer types
     * it requests, and every request kind reports errors through onVolleyError.
     */
    protected void onVolleyResponse(Request<JSONObject> request, JSONObject response) {
    }

    protected void onVolleyResponse(Request<String> request, String response) {
    }

    protected void onVolleyError(Request<?> request, VolleyError error) {
    }

    /** The log tag of the screen. */
    protected String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending message and callback, so none reaches handleMessage after
        // destruction. A handler that was never requested is not created here.
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
