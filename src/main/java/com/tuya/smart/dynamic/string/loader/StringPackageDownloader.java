package com.tuya.smart.dynamic.string.loader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.dynamic.resource.StringRepository;
import com.tuya.smart.dynamic.string.LanguageTransformer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a string package, a JSON object of entry name to text, and stores its strings under
 * the current language.
 */
public class StringPackageDownloader {
  private static final String TAG = "StringPackageDownloader";

  private static final class InstanceHolder {
    private static final StringPackageDownloader INSTANCE = new StringPackageDownloader();
  }

  public static StringPackageDownloader getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private final OkHttpClient client = new OkHttpClient();

  private StringPackageDownloader() {
  }

  /**
   * Runs on the IO scheduler. A failed download or a package that is not a JSON object leaves the
   * repository as it was.
   */
  public void downloadPackage(final StringRepository repository, final String url) {
    final String zone = LanguageTransformer.getTransformLanguage();
    ThreadEnv.io().execute(() -> {
      try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
          L.e(TAG, "download failed: " + response.code() + " " + url);
          return;
        }
        JSONObject json = JSON.parseObject(body.string());
        if (json == null || json.isEmpty()) {
          return;
        }
        Map<String, String> strings = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
          if (entry.getValue() != null) {
            strings.put(entry.getKey(), String.valueOf(entry.getValue()));
          }
        }
        repository.setStrings(zone, strings);
      } catch (Exception e) {
        L.e(TAG, "download failed: " + url, e);
      }
    });
  }
}
