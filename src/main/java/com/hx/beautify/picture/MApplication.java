package com.hx.beautify.picture;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.SoLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import boot.Installer;

import cache.DiskCacheSettings;

import drawee.ControllerBuilderSupplier;
import drawee.FrescoFactory;

import logging.LogUtil;

import pipeline.EvictAllPredicate;
import pipeline.ImageCore;
import pipeline.PipelineFactory;
import pipeline.PipelineSettings;

import trace.Tracer;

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
        DiskCacheSettings.Builder builder = new DiskCacheSettings.Builder(this, null);
        builder.name = "rsSystemPicCache";
        builder.maxCacheSize = 209715200L; // 200M
        builder.maxCacheSizeOnLowDiskSpace = 104857600L; // 100M
        builder.maxCacheSizeOnVeryLowDiskSpace = 52428800L; // 50M
        // This later assignment overrides the 200M value above, so the effective disk cache limit
        // is 80M.
        builder.maxCacheSize = 83886080L; // 80M
        DiskCacheSettings config = builder.build();
        PipelineSettings.Builder pipelineBuilder = new PipelineSettings.Builder(this, null);
        pipelineBuilder.diskCacheConfig = config;
        pipelineBuilder.downsampleEnabled = true;
        PipelineSettings pipelineConfig = new PipelineSettings(pipelineBuilder, null);
        // Fresco initialisation
        Tracer.isTracing();
        // A second initialisation only logs a warning and carries on.
        if (FrescoFactory.initialized) {
            LogUtil.warn(FrescoFactory.class,
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!");
        } else {
            FrescoFactory.initialized = true;
        }
        try {
            Tracer.isTracing();
            boolean soLoaderFlag = SoLoader.a;
            // Disk writes are allowed while SoLoader loads. The finally block restores the
            // previous policy even if loading throws.
            StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
            try {
                SoLoader.b(null);
                SoLoader.c(this, 0);
            } finally {
                StrictMode.setThreadPolicy(policy);
            }
            Tracer.isTracing();
        } catch (IOException e) {
            Tracer.isTracing();
            // Wrapped as unchecked so application start fails instead of running without native
            // libraries.
            throw new RuntimeException("Could not initialize SoLoader", e);
        }
        Context applicationContext = getApplicationContext();
        // The pipeline must exist before the controller builder supplier below is created.
        PipelineFactory.initialize(pipelineConfig);
        Tracer.isTracing();
        SimpleDraweeView.i = FrescoFactory.builderSupplier = new ControllerBuilderSupplier(applicationContext);
        Tracer.isTracing();
        Tracer.isTracing();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        try {
            // Runs before onCreate. Failures are only logged, so startup continues.
            Installer.install(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            ImageCore core = PipelineFactory.getInstance().getImagePipeline();
            EvictAllPredicate predicate = new EvictAllPredicate(core);
            core.bitmapCache.removeAll(predicate);
            core.encodedCache.removeAll(predicate);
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
                ImageCore core = PipelineFactory.getInstance().getImagePipeline();
                EvictAllPredicate predicate = new EvictAllPredicate(core);
                core.bitmapCache.removeAll(predicate);
                core.encodedCache.removeAll(predicate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
