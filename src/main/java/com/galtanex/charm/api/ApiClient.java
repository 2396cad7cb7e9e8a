package com.galtanex.charm.api;

import f.m;

/**
 * Built once when the class is loaded, so every caller shares this single instance.
 */
public class ApiClient {

    private static m retrofit;

    static {
        m.b_2 builder = new m.b_2();
        builder.b("https://content.example");
        builder.a(f.p.a.a_2.d());
        retrofit = builder.d();
    }

    public static m getRetrofit() {
        return retrofit;
    }

}
