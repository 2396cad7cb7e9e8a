package com.galtanex.charm.api;

import c.c.c.j;

import f.q.d_2;
import f.q.h;
import f.q.p;
import f.q.r;

import java.util.Map;

public interface ApiService {

    /**
     * The url argument fills the {path} placeholder and is inserted without percent-encoding.
     */
    @d_2("{path}")
    f.b_2<j> getPage(@p(value = "path", encoded = true) String url, @r Map<String, String> query, @h Map<String, String> headers);

}
