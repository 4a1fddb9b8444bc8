/*
 * Supplies resources to the Mist engine by type: the outer provider forwards each request to a
 * nested provider registered for "template" or "image" and ignores other types. Templates are read
 * from a private dev directory first and from assets otherwise, and the remote call only reports,
 * per name, whether that local read works. Images resolve drawable names from app resources, and
 * remote images are loaded through Fresco straight into the requesting ImageView over a
 * placeholder.
 */
package com.tuya.smart.mistbase.config;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.android.mist.api.Config;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.Template;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.api.TemplateStatus;
import com.tuya.android.mist.util.FileUtil;
import com.tuya.android.mist.util.KbdLog;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class TemplateResProvider implements Config.ResProvider {
    /**
     * Keyed by the resource type string that the engine passes to obtainLocal and obtainRemote.
     */
    Map<String, Config.ResProvider> providers = new HashMap<>();
    private static Map<String,String> mUrlCacheMap = new HashMap<>();
    TemplateResProvider() {
        providers.put("template", new TemplateProvider());
        providers.put("image", new ImageProvider());
    }

    @Override
    public void obtainLocal(String type, ResParam resParam, Callback callback, boolean useCdn) {
        Config.ResProvider provider = providers.get(type);
        // For an unregistered type the callback is never invoked.
        if (provider != null) {
            provider.obtainLocal(type, resParam, callback, useCdn);
        }
    }

    @Override
    public void obtainRemote(String type, ResParam resParam, Callback callback, boolean useCdn) {
        Config.ResProvider provider = providers.get(type);
        if (provider != null) {
            provider.obtainRemote(type, resParam, callback, useCdn);
        }
    }

    @Override
    public void saveResource(String s, ResParam resParam, Callback callback, boolean b) {

    }

    @Override
    public int[] obtainCdnSize(int i, int i1) {
        return new int[0];
    }

    static class TemplateProvider implements Config.ResProvider {
        @Override
        public void obtainLocal(String type, ResParam resParam, Callback callback, boolean useCdn) {
            ResResult result = new ResResult();
            // Only the first requested template name is loaded
            for (String key : ((Map<String, TemplateStatus>) resParam.value).keySet()) {
                result.value = readDevTemplate(TuyaSdk.getApplication(), key);
                callback.onCallback(result);
                return;
            }
            // Reached only when the requested map has no keys, so the callback gets a result with
            // no value set.
            callback.onCallback(result);
        }

        @Override
        public void obtainRemote(String type, ResParam resParam, Callback callback, boolean useCdn) {
            // Nothing is downloaded: each name is marked EXIST when a local template can be read
            // for it and FAIL otherwise, and the whole map is returned in one callback.
            List<TemplateModel> templates = (List<TemplateModel>) resParam.value;
            HashMap<String, TemplateStatus> map = new HashMap<>();
            for (TemplateModel model : templates) {
                if (readDevTemplate(TuyaSdk.getApplication(), model.getName()) != null) {
                    map.put(model.getName(), TemplateStatus.EXIST);
                } else {
                    map.put(model.getName(), TemplateStatus.FAIL);
                }
            }
            ResResult result = new ResResult();
            result.value = map;
            callback.onCallback(result);
        }

        @Override
        public int[] obtainCdnSize(int cdnWidth, int cdnHeight) {
            return new int[0];
        }

        @Override
        public void saveResource(String type, ResParam resParam, Callback callback, boolean useCdn) {

        }

        /**
         * 1. dev 目录
         * 2. asset目录
         */
        static Template readDevTemplate(Context context, String fileName) {
            // A file of the same name in the private dev directory takes precedence over the
            // bundled asset.
            File file = new File(context.getDir("tuya_dev_templates", Context.MODE_PRIVATE), fileName);
            if (file.exists()) {
                Template template = null;
                try {
                    // Any read or parse error is logged and swallowed, so the caller receives
                    // null; the file path is recorded only after a successful parse.
                    template = createTemplate(FileUtil.readInputStream(new FileInputStream(file)), fileName,
                            "dev", false);
                    template.file = file.getPath();
                } catch (Throwable e) {
                    KbdLog.e("Error occur while read file:" + file.getPath(), e);
                }
                return template;
            } else {
                // 尝试从asset目录读取模板
                Template template = null;
                try {
                    // Asset templates get the version "preset" and dev files "dev". Both are
                    // parsed with parseEngine false, so the raw text is kept as the template data.
                    template = createTemplate(FileUtil.readAssetFile(context.getResources(), fileName),
                            fileName, "preset", false);
                } catch (Throwable e) {
                    KbdLog.e("Error occur while read file:" + file.getPath(), e);
                }
                return template;
            }
        }

        /**
         * The JSON is always parsed, so malformed text throws even when it would be stored
         * unchanged; both readers catch that.
         */
        static Template createTemplate(String data, String name, String defVersion, boolean parseEngine) {
            Template template = new Template();
            template.id = name;
            JSONObject jsonObject = JSON.parseObject(data);
            // Raw text is kept unless engine parsing is requested and tplVersion is present. In
            // that case only a payload that also has time is unwrapped into data, engine version
            // and publish version; without time, data stays unset.
            if (!parseEngine || !jsonObject.containsKey("tplVersion")) {
                template.data = data;
            } else {
                if (jsonObject.containsKey("time")) {
                    // A caller-supplied version wins. time is used only when defVersion is null or
                    // empty; for example, defVersion "" with a time field yields that time as the
                    // version.
                    if (TextUtils.isEmpty(defVersion)) {
                        defVersion = jsonObject.getString("time");
                    }
                    template.data = jsonObject.getString("data");
                    template.engineVersion = jsonObject.getString("tplVersion");
                    template.publishVersion = jsonObject.getString("publishVersion");
                }
            }
            template.version = defVersion;
            return template;

        }
    }

    static class ImageProvider implements Config.ResProvider {

        OkHttpClient client;

        @Override
        public void obtainLocal(String type, ResParam resParam, Callback callback, boolean useCdn) {
            ResResult result = new ResResult();
            // The value is a drawable resource name; an empty one is reported back with no value.
            String resourcesName = (String) resParam.value;
            if (TextUtils.isEmpty(resourcesName)) {
                KbdLog.e("Error occur while resources name is empty.");
                callback.onCallback(result);
                return;
            }
            Env env = ((Env) resParam.get("env"));
            Application context = TuyaSdk.getApplication();
            Resources resources = context.getResources();
            if (resources == null) {
                KbdLog.e("Error occur while get resourcesId:" + resourcesName + " bundleName:" + env.bundleName);
                callback.onCallback(result);
                return;
            }
            try {
                // getIdentifier returns 0 when nothing matches, so the lookup falls back to the
                // same name under the env package name with ".build" appended.
                int resourceId_old = resources.getIdentifier(resourcesName, "drawable", env.packageName);
                if (resourceId_old > 0) {
                    result.value = resources.getDrawable(resourceId_old);
                } else {
                    int resourceId = resources.getIdentifier(resourcesName, "drawable", env.packageName
                            + ".build");

                    if (resourceId > 0) {
                        result.value = resources.getDrawable(resourceId);
                    }
                }
            } catch (Throwable e) {
                KbdLog.e("Error occur while get resourcesId:" + resourcesName, e);
            }
            // The callback fires whether or not a drawable was found; lookup errors are logged and
            // leave the value null.
            callback.onCallback(result);
        }

        @Override
        public void obtainRemote(String s, ResParam resParam, Callback callback, boolean b) {
            String url = (String) resParam.value;
            int cdnWidth = 0;
            int cdnHeight = 0;
            // A missing width or height stays 0, which later turns off resizing.
            if (resParam.containsKey("width")) {
                cdnWidth = (int) resParam.get("width");
            }
            if (resParam.containsKey("height")) {
                cdnHeight = (int) resParam.get("height");
            }
            // Placeholder drawable shown in the view until the downloaded bitmap replaces it.
            Drawable holderDrawable = (Drawable) resParam.get("defaultRes");
            Env env = ((Env) resParam.get("env"));
            boolean origin = (boolean) resParam.get("origin");

            String custom = (String) resParam.get("bizId");

            View view =  (View)resParam.get("view");
            // Only an ImageView target is handled: it shows the default drawable at once and is
            // replaced when the download finishes. This path never invokes the callback.
            if(view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(holderDrawable);
                frescoHandleImage(cdnWidth, cdnHeight, url, (ImageView) view);
            }
        }

        private static String getImagePathFromCache(String url){
            return "";
        }

        @Override
        public int[] obtainCdnSize(int cdnWidth, int cdnHeight) {
            // Sizes pass through unchanged; for example, 200 by 100 yields {200, 100}.
            int[] newSize = new int[2];
            newSize[0] = cdnWidth;
            newSize[1] = cdnHeight;
            return newSize;
        }

        @Override
        public void saveResource(String s, ResParam resParam, Callback callback, boolean b) {

        }


        private void frescoHandleImage(int cdnWidth, int cdnHeight, String url, final ImageView view) {
            Uri uri = Uri.parse(url);
            ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().build();
            // Resizing applies only when both sizes are positive, so 300 by 0 decodes at full
            // size. FULL_FETCH as the lowest permitted level lets the request go to the network
            // rather than stop at caches.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageDecodeOptions(imageDecodeOptions)
                    .setAutoRotateEnabled(false)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .setResizeOptions(cdnWidth > 0 && cdnHeight > 0 ? new ResizeOptions(cdnWidth, cdnHeight) : null)
                    .build();
            // Fetches and decodes through Fresco's shared pipeline; the null caller context
            // attaches no tag to the request.
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                    .fetchDecodedImage(imageRequest, null);
            BaseDataSubscriber subscriber = new BaseDataSubscriber<CloseableReference<CloseableImage>> () {



                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Results delivered before the data source finishes are skipped.
                    if (!dataSource.isFinished()) {
                        return;
                    }
                    CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                    if (imageReference != null) {
                        CloseableImage image = imageReference.get();
                        if (image instanceof CloseableBitmap) {
                            Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                            // Subscribed on the UI-thread executor, so the view can be updated
                            // directly here. The view keeps a copy, as the reference is closed.
                            view.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                        }
                        // The pipeline reference is released even when the image is not a bitmap
                        // and nothing is shown.
                        CloseableReference.closeSafely(imageReference);
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    dataSource.getFailureCause();
                }
            };
            dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
        }

    }
}
