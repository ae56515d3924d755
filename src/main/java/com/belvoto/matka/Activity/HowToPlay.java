/*
 * Fetches the how-to-play HTML from the server with a Volley POST and renders it in an
 * AdvancedWebView. onCreate applies the saved language, builds the URL from constant.prefix and
 * the content string resource, then calls apicall. initView must run first because the response
 * callback writes into the text view. A progress dialog is shown for the request and hidden on
 * success, on a parse failure or on a network error. A response containing a nosession key only
 * produces a toast and leaves the page empty.
 */
package com.belvoto.matka.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belvoto.matka.R;
import com.belvoto.matka.Utils.ViewDialog;
import com.belvoto.matka.Utils.constant;
import com.belvoto.matka.language.LanguageManager;
import com.belvoto.matka.prefrence.PrefsHelper;

import im.delight.android.webview.AdvancedWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HowToPlay extends AppCompatActivity {
    /**
     * Created anew in each apicall and hidden by whichever callback runs.
     */
    ViewDialog progressDialog;
    PrefsHelper pref;
    String url;
    protected AdvancedWebView text;
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = LanguageManager.applyLanguage(newBase, LanguageManager.getSavedLanguage(newBase));

        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_howot);
        initView();
        pref = PrefsHelper.getInstance(getApplicationContext());
        String language = pref.getString("language");
        LanguageManager.setLanguage(this, language);
        // The path is resolved through getString against the current configuration, so a
        // locale-specific content resource would change the endpoint.
        url = constant.prefix+getString(R.string.content);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes this screen and returns to whatever launched it, unlike ContactUs, which
                // starts MainActivity.
                finish();
            }
        });
        apicall();
    }


    private void apicall() {
        progressDialog = new ViewDialog(HowToPlay.this);
        progressDialog.showDialog();
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("HowToPlay", "response: " + response);
                        progressDialog.hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the presence of nosession is checked, not its value.
                            if (jsonObject.has("nosession")) {
                                Toast.makeText(HowToPlay.this.getApplicationContext(), "You are not authorized to use this, please login again", Toast.LENGTH_SHORT).show();
                            } else {
                                // getString throws JSONException if howtoplay is absent; the catch
                                // below handles it and the page stays blank.
                                text.loadHtml(jsonObject.getString("howtoplay"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.hideDialog();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.hideDialog();
                // Every Volley error, including server error statuses and timeouts, shows the same
                // connectivity message.
                Toast.makeText(HowToPlay.this, "Check your internet connection", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as form fields; text names the requested content, matching the howtoplay
                // key read from the response.
                params.put("text", "howtoplay");
                // Mobile and session are read from preferences when the request is sent, and are
                // empty if they were never stored (Volley rejects a null value before sending).
                params.put("mobile", HowToPlay.this.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).getString("mobile", ""));
                params.put("session", HowToPlay.this.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).getString("session", ""));
                return params;
            }
        };
        // Initial timeout 0 ms, with Volley's default retry count and backoff multiplier (one retry,
        // 1.0, so a retry keeps the same timeout).
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding the request to the queue
        requestQueue.add(postRequest);
    }


    private void initView() {
        // The view is an AdvancedWebView, so loadHtml can render the server's markup directly.
        text=findViewById(R.id.text);
    }
}
