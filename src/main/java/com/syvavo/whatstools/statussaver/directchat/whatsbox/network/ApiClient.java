package com.syvavo.whatstools.statussaver.directchat.whatsbox.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The trailing slash lets relative endpoint paths resolve under api/1.0/.
     */
    public static final String BASE_URL = "http://apps.example/apps/whatstools/api/1.0/";

    /**
     * A client on BASE_URL, or on the system property "api.base.url" where it is set (the start
     * and the tests point it at the banner stand-in on this machine).
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
