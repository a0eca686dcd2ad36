/*
 * Chains put calls into an ordered list. For example, create().put("a","1").put("b","2") gives two
 * params that IntentUtils.startActivityWithExtras turns into extras.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序收集 Intent 的 extra 键值。
 */
public class ParamsBuilder {

    private final List<Param> params = new ArrayList<>();

    private ParamsBuilder() {
    }

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder put(String key, String value) {
        params.add(new Param(key, value));
        return this;
    }

    public List<Param> getParams() {
        // Returns the live list, not a copy, so later put calls show up in it.
        return params;
    }

    public static class Param {
        public final String key;
        public final String value;

        Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
