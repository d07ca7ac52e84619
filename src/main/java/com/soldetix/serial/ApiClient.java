package com.soldetix.serial;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Holds a shared static session cookie and wraps org.json lookups that return null instead of
 * throwing.
 */
public class ApiClient implements Serializable {

    /**
     * Built once in the constructor, so every call shares the adapter's endpoint, logging and
     * cookie interceptor.
     */
    HelloService service;
    /**
     * Session cookie; once set it is sent as a "Cookie" header with every request.
     */
    static String cookie;
    /**
     * Static, so one interceptor reads the shared cookie for every ApiClient instance.
     */
    private static final RequestInterceptor cookieInterceptor = new CookieInterceptor();
    /**
     * FULL keeps each answer's body as a TypedByteArray, which JsonResponseCallback reads; the log
     * writes nothing, so no Cookie header or body reaches logcat.
     */
    RestAdapter restAdapter = new RestAdapter.Builder()
            .setLogLevel(RestAdapter.LogLevel.FULL)
            .setLog(RestAdapter.Log.NONE)
            .setEndpoint(System.getProperty("serial.endpoint", "http://api.backend.example/"))
            .setRequestInterceptor(cookieInterceptor)
            .build();

    public ApiClient() {
        service = restAdapter.create(HelloService.class);
    }

    /**
     * A wrapper for JSONObject.getString(String str)
     * create a jsonObject from the response and get string from it
     *
     * @param responseString (Response Object)
     * @param str            (Application Resource Key)
     * @return String (will be null when any exception is generated)
     */
    public String getJsonString(String responseString, String str) {
        // Stays null if the text is not JSON, is a top-level array, or lacks the key.
        String data = null;
        if (isJson(responseString)) {
            try {
                // isJson also accepts arrays, so this can still throw; the catch turns that into
                // null.
                JSONObject jsonObject = new JSONObject(responseString);
                data = jsonObject.getString(str);
            } catch (JSONException e) {
                Log.e("Yparser Error", e.getMessage());
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Test if the String passed as argument is JSON or not
     *
     * @param test text to check
     * @return boolean
     */
    public boolean isJson(String test) {
        // True for a JSON object or a JSON array, false for anything else.
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * A wrapper for JSONObject.getJSONArray(String str)
     * create a jsonObject from the response and get an array from it
     *
     * @param responseString (Response Object)
     * @param str            (Application Resource Key)
     * @return JSONArray (will be null when any exception is generated)
     */
    public JSONArray getJsonArray(String responseString, String str) {
        JSONArray data = null;
        if (isJson(responseString)) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // Throws, and so yields null, when the value under the key is not an array.
                data = jsonObject.getJSONArray(str);
            } catch (JSONException e) {
                Log.e("Yparser Error", e.getMessage());
                e.printStackTrace();
            }
        }
        return data;
    }

}
