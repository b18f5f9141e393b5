package com.syvavo.whatstools.statussaver.directchat.whatsbox.network;

public class ApiClient {

    /**
     * The trailing slash lets relative endpoint paths resolve under api/1.0/.
     */
    public static final String BASE_URL = "http://apps.example/apps/whatstools/api/1.0/";

}
