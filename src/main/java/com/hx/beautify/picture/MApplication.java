package com.hx.beautify.picture;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.SoLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import android.support.multidex.MultiDex;

import com.facebook.cache.disk.DiskCacheConfig;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.common.logging.FLog;

import com.facebook.imagepipeline.core.EvictAllPredicate;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import com.facebook.imagepipeline.systrace.FrescoSystrace;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Application entry point. It publishes itself and the WeChat API through static fields.
 */
public class MApplication extends Application {
    public static MApplication instance;
    public static IWXAPI wxApi;

    public MApplication() {
        new ArrayList();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        DiskCacheConfig.Builder builder = DiskCacheConfig.newBuilder(this);
        builder.setBaseDirectoryName("rsSystemPicCache");
        builder.setMaxCacheSize(209715200L); // 200M
        builder.setMaxCacheSizeOnLowDiskSpace(104857600L); // 100M
        builder.setMaxCacheSizeOnVeryLowDiskSpace(52428800L); // 50M
        // This later assignment overrides the 200M value above, so the effective disk cache limit
        // is 80M.
        builder.setMaxCacheSize(83886080L); // 80M
        DiskCacheConfig config = builder.build();
        ImagePipelineConfig.Builder pipelineBuilder = ImagePipelineConfig.newBuilder(this);
        pipelineBuilder.setMainDiskCacheConfig(config);
        pipelineBuilder.setDownsampleEnabled(true);
        ImagePipelineConfig pipelineConfig = pipelineBuilder.build();
        // Fresco initialisation
        FrescoSystrace.isTracing();
        // A second initialisation only logs a warning and carries on.
        if (Fresco.sIsInitialized) {
            FLog.w(Fresco.class,
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!");
        } else {
            Fresco.sIsInitialized = true;
        }
        try {
            FrescoSystrace.isTracing();
            boolean soLoaderFlag = SoLoader.a;
            // Disk writes are allowed while SoLoader loads. The finally block restores the
            // previous policy even if loading throws.
            StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
            try {
                SoLoader.initSoLoader(null);
                SoLoader.initSoSources(this, 0, null);
            } finally {
                StrictMode.setThreadPolicy(policy);
            }
            FrescoSystrace.isTracing();
        } catch (IOException e) {
            FrescoSystrace.isTracing();
            // Wrapped as unchecked so application start fails instead of running without native
            // libraries.
            throw new RuntimeException("Could not initialize SoLoader", e);
        }
        Context applicationContext = getApplicationContext();
        // The pipeline must exist before the controller builder supplier below is created.
        ImagePipelineFactory.initialize(pipelineConfig);
        FrescoSystrace.isTracing();
        SimpleDraweeView.sDraweecontrollerbuildersupplier = Fresco.sDraweeControllerBuilderSupplier = new PipelineDraweeControllerBuilderSupplier(applicationContext);
        FrescoSystrace.isTracing();
        FrescoSystrace.isTracing();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        try {
            // Runs before onCreate. Failures are only logged, so startup continues.
            MultiDex.install(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            ImagePipeline core = ImagePipelineFactory.getInstance().getImagePipeline();
            EvictAllPredicate predicate = new EvictAllPredicate(core);
            core.mBitmapMemoryCache.removeAll(predicate);
            core.mEncodedMemoryCache.removeAll(predicate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 60 is TRIM_MEMORY_MODERATE and 80 is TRIM_MEMORY_COMPLETE. Only those levels clear the
        // bitmap and encoded caches.
        if (level >= 60) {
            try {
                ImagePipeline core = ImagePipelineFactory.getInstance().getImagePipeline();
                EvictAllPredicate predicate = new EvictAllPredicate(core);
                core.mBitmapMemoryCache.removeAll(predicate);
                core.mEncodedMemoryCache.removeAll(predicate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
