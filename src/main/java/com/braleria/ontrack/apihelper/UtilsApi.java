/*
 * Holds the two base URLs and builds BaseApiService proxies from the Retrofit client
 * RetrofitClient returns for each URL.
 */
package com.braleria.ontrack.apihelper;

public class UtilsApi {

    public static final String BASE_URL_API = "https://api-host.example/";

    public static final String BASE_URL_API_GOOGLE = "https://roads.googleapis.com/v1/snapToRoads";

    // Mendeklorasikan Interface BaseApiService
    public static BaseApiService getAPIService() {
            return RetrofitClient.getClient(BASE_URL_API).create(BaseApiService.class);
    }

    public static BaseApiService getAPIServiceGoogle() {
        return RetrofitClient.getClient(BASE_URL_API_GOOGLE).create(BaseApiService.class);
    }
}
