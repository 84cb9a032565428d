package com.welvarel

import android.app.Application
import app.analytics.AnalyticsManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.welvarel.io.managers.CameraDataManager
import com.welvarel.io.managers.OwlrPreferenceManager
import com.welvarel.io.managers.OwlrServiceManager
import timber.log.Timber

class OwlrApplication : Application() {

    companion object {
        lateinit var instance: OwlrApplication
    }

    val analyticsManager = AnalyticsManager()
    val owlrPreferenceManager by lazy { OwlrPreferenceManager(this) }
    val serviceManager by lazy { OwlrServiceManager(this) }
    val cameraDataManager = CameraDataManager()

    override fun onCreate() {
        super.onCreate()
        instance = this
        if (Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
        val config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build()
        Fresco.initialize(this, config, null, false)
    }
}
