package com.soldetix.serial;

import retrofit.RequestInterceptor;

/**
 * Adds the stored session cookie to every request
 */
final class CookieInterceptor implements RequestInterceptor {
    @Override
    public void intercept(RequestFacade request) {
        // An empty cookie counts as unset, so no blank Cookie header is sent.
        if (ApiClient.cookie != null && ApiClient.cookie.length() > 0)
            request.addHeader("Cookie", ApiClient.cookie);
    }
}
