/*
 * Thin wrappers that turn JSON, given as an org.json JSONObject or as a string, into Java objects
 * through one shared Gson; JSONObject input is first serialized back to text.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class JsonUtils {

  /**
   * A Gson instance is thread-safe, so one is shared by every call.
   */
  private static Gson gson = new Gson();

  private JsonUtils() {
  }

  public static <T> T parserJSONObject(JSONObject response, Class<T> tClass) {
    return gson.fromJson(response.toString(), tClass);
  }

  public static <T> T parserJSONObject(String jsonStr, Class<T> tClass) {
    return gson.fromJson(jsonStr, tClass);
  }

  public static <T> List<T> parserJSONArray(JSONObject response, Type type) {
    return gson.fromJson(response.toString(), type);
  }
}
