/*
 * Sends the app's network calls and hands their results back to the caller. The payment-gateway
 * order and status calls and the bottom-menu call share one Volley queue and report through
 * Common's success and error listeners. The action and list calls use OkHttp against the "host"
 * preference and update the screen themselves on the UI thread. Every method reads its settings
 * from the "label" shared preferences, so those values must be stored before a call is made.
 * Several endpoints return JSON objects each followed by a trailing separator, so the code trims
 * the last two characters and closes the array before parsing.
 */
package com.dalriza.online_teer_return;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class APICalling
{
    /** One request queue for every call: each Volley queue starts its own threads and keeps them. */
    private static RequestQueue requestQueue;

    /**
     * The queue is created on first use from the application context, so the shared static field
     * holds no reference to the calling Activity.
     */
    private static RequestQueue queue(Activity activity) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Posts a create-order request to the payment gateway and passes the JSON reply, as text, to
     * successListener; amount and client_txn_id are sent as given, unchecked.
     */
    public static void Call_UPI_API(Activity activity, Common.APISuccessListener successListener, Common.APIErrorListener errorListener, String amount, String client_txn_id) {
        SharedPreferences mPrefs = activity.getSharedPreferences("label", 0);
        String url = System.getProperty("upigateway.url", "https://merchant.upigateway.com/") + "api/create_order";
        String apikey = "YOUR_UPI_GATEWAY_KEY";
        JSONObject jsonBody = new JSONObject();

        // A stored, non-empty "apikey" preference replaces the built-in key; an empty or missing
        // one keeps the default.
        String api_Key = mPrefs.getString("apikey", "");
        if (!api_Key.equals("")) {
            apikey = mPrefs.getString("apikey", "");
        }

        try {
            jsonBody.put("key", apikey);
            jsonBody.put("client_txn_id", client_txn_id);
            jsonBody.put("amount", amount);
            jsonBody.put("p_info", "MSSHEET_PRODUCT");
            jsonBody.put("customer_name", mPrefs.getString("Username", ""));
            jsonBody.put("customer_email", "customer@mail.example");
            jsonBody.put("customer_mobile", mPrefs.getString("Phone", ""));
            jsonBody.put("redirect_url", "http://google.com");
            jsonBody.put("udf1", "Optional");

            // Log the request without the gateway key
            JSONObject loggedBody = new JSONObject(jsonBody.toString());
            // The copy is made by re-parsing the text, so removing the key here leaves jsonBody,
            // which is the one sent, untouched.
            loggedBody.remove("key");
            Log.e("upi_data", loggedBody.toString());
        } catch (JSONException e) {
            // If a put fails, the request below is still sent with the fields set before the
            // failure.
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, which is why the error path can show
        // a Toast directly; HTTP error statuses also arrive at the error listener.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject result) {
                Log.e("UPI_Respons", result.toString());
                successListener.onSuccessReceived(result.toString());
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorReceived(error);
                Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                Log.e("onError_UPI", error.toString());
            }
        });
        queue(activity).add(request);
    }

    public static void Call_Check_Order_Status_API(Activity activity, Common.APISuccessListener successListener, Common.APIErrorListener errorListener, String client_txn_id) {
        SharedPreferences mPrefs = activity.getSharedPreferences("label", 0);
        String apikey = "YOUR_UPI_GATEWAY_KEY";

        String api_Key = mPrefs.getString("apikey", "");
        if (!api_Key.equals("")) {
            apikey = mPrefs.getString("apikey", "");
        }

        String url = System.getProperty("upigateway.url", "https://merchant.upigateway.com/") + "api/check_order_status";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("key", apikey);
            jsonBody.put("client_txn_id", client_txn_id);
            // The date comes from the device clock, as a two-digit day, a two-digit month and a
            // four-digit year joined by dashes.
            jsonBody.put("txn_date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));

            // Log the request without the gateway key
            JSONObject loggedBody = new JSONObject(jsonBody.toString());
            loggedBody.remove("key");
            Log.e("upi_satus_data", loggedBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject result) {
                Log.e("UPI_Status_Respons", result.toString());
                successListener.onSuccessReceived(result.toString());
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorReceived(error);
                Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                Log.e("onError_Status_UPI", error.toString());
            }
        });
        queue(activity).add(request);
    }

    /**
     * Fetches the bottom-menu list from Utils.BASE_URL and hands successListener a closed JSON
     * array string; unlike the gateway calls it shows no Toast on error.
     */
    public static void Call_Bottom_Menu_API(Activity activity, Common.APISuccessListener successListener, Common.APIErrorListener errorListener) {

        String url = Utils.BASE_URL + "bottommenu.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            public void onResponse(String result) {
                Log.e("bottommenu", result);
                // Drop the last two characters and close the array
                String menuJson = result.substring(0, result.length()-2);
                menuJson +="]";
                successListener.onSuccessReceived(menuJson);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorReceived(error);
                Log.e("bottommenu_err", error.toString());
            }
        });
        queue(activity).add(stringRequest);
    }

    /** GETs an action endpoint, or POSTs it with the form fields given as name, value pairs; status "true" runs done, any other status is shown. */
    public static void Call_Action_API(final Activity act, String link, final Runnable done, String... form) {
        // The full URL is the "host" preference followed by link; with no host saved, link alone
        // must be an absolute URL or the builder throws.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(act.getSharedPreferences("label", 0).getString("host", "") + link);
        FormBody.Builder body = new FormBody.Builder();
        // form holds alternating names and values, e.g. ("id", "5", "note", "x") gives two fields;
        // an odd count makes form[i + 1] go past the end and throw.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // No fields means a plain GET; any fields turn the request into a POST with a form-encoded
        // body.
        okhttp3.Request request = (form.length == 0 ? builder : builder.post(body.build())).build();
        // Callbacks run on an OkHttp background thread, so every UI step is posted back with
        // runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                act.runOnUiThread(() -> Toast.makeText(act.getApplicationContext(), "Connection Error", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read here, off the UI thread, because reading it blocks; the HTTP
                // status code is not checked, so an error page is parsed like any reply.
                final String resString = response.body().string();
                act.runOnUiThread(() -> {
                    try {
                        // status is compared as text, so a JSON true and the string "true" both
                        // count as success; a missing status or non-JSON body ends in the generic
                        // toast.
                        String status = new JSONObject(new JSONTokener(resString)).get("status").toString();
                        if (status.equals("true")) {
                            done.run();
                        } else {
                            Toast.makeText(act.getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(act.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /** Loads a list endpoint (objects each followed by ",\n") into a screen's list; the empty view shows when it has none. */
    public static <T> void Call_List_API(final Activity act, String link, final Type type, final List<T> into, final RecyclerView.Adapter<?> adapter, final View empty) {
        // type must describe a List of T, such as a Gson TypeToken type, since the parsed result
        // is used as List<T>.
        okhttp3.Request request = new okhttp3.Request.Builder().url(act.getSharedPreferences("label", 0).getString("host", "") + link).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String resString = response.body().string();
                act.runOnUiThread(() -> {
                    try {
                        List<T> list = new Gson().fromJson(resString.substring(0, resString.length() - 2) + "]", type);
                        // into is cleared only after parsing succeeds, so a bad reply leaves the
                        // previous items and the empty view as they were; adapter should read its
                        // data from into.
                        into.clear();
                        into.addAll(list);
                        adapter.notifyDataSetChanged();
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        Log.e("ERROR", e.toString());
                    }
                });
            }
        });
    }
}
