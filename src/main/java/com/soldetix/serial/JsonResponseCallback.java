/*
 * Retrofit callback for the hello request. On success it stores the session cookie, saves the raw
 * body through SplashActivity and passes it to onResponse. On failure it prints the error and
 * continues into the app whether or not a saved answer exists.
 */
package com.soldetix.serial;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class JsonResponseCallback implements Callback {

    final SplashActivity activity;

    JsonResponseCallback(SplashActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(JsonElement jsonElement, Response response) {
        // The session cookie that the answer sets goes with every later request.
        for (Header header : response.getHeaders())
            if ("Set-Cookie".equalsIgnoreCase(header.getName()))
                ApiClient.cookie = header.getValue().split(";")[0];
        String resBody = new String(((TypedByteArray) response.getBody()).getBytes());
        activity.saveResponse(resBody);
        activity.onResponse(resBody);

    }

    @Override
    public void failure(RetrofitError error) {
        error.printStackTrace();
        String jsonString = activity.getSavedResponse();
        if (jsonString != null && !jsonString.isEmpty()) {
            activity.continueToApp();
        } else {
            activity.continueToApp();
        }
    }

    @Override
    public void success(Object o, Response response) {
        // The raw Callback type hands o over as Object, and the cast relies on HelloService
        // declaring Callback<JsonElement>.
        handleResponse((JsonElement) o, response);
    }
}
