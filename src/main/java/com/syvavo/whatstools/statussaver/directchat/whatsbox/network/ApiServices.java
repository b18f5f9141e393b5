package com.syvavo.whatstools.statussaver.directchat.whatsbox.network;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.model.Data;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The banner server's endpoints, relative to ApiClient's base URL.
 */
public interface ApiServices {

    /** The banner entries that MainFragment shows above the menu. */
    @GET("banners")
    Call<List<Data>> getBanners();
}
