/*
 * Declares one asynchronous POST to /api/v1/hello with pkg and cc query parameters; the answer
 * goes to the callback.
 */
package com.soldetix.serial;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface HelloService {
    @POST("/api/v1/hello")
    public void sendHello(@Query("pkg")String pkg,
                         @Query("cc")String cc,
                         Callback<JsonElement> cb);
}
