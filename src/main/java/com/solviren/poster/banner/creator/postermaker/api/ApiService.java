/*
 * Declares the Retrofit HTTP endpoints and builds one shared implementation at class load. Callers
 * use the static apiService field and run the returned Calls to fetch poster models or ad entries
 * as JSON lists.
 */
package com.solviren.poster.banner.creator.postermaker.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviren.poster.banner.creator.postermaker.util.AppConstants;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import java.util.List;

public interface ApiService {

    /**
     * gson must be declared before apiService because createApiService reads it, and interface
     * fields initialise in declaration order.
     */
    Gson gson = createGson();
    static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        return gsonBuilder.create();
    }

    ApiService apiService = createApiService();
    static ApiService createApiService() {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The endpoint paths below are relative and resolve against this base URL, which Retrofit
        // requires to end with a slash.
        retrofitBuilder.baseUrl(AppConstants.baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(ApiService.class);
    }

    @GET("api/poster")
    Call<List<Model>> getAll();

    @GET("api/getid/ca-app-pub-0000000000000000~0000000000/")
    Call<List<AdsModel>> callAdsSplash();
}
