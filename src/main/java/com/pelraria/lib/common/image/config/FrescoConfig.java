/*
 * Builds the config Fresco is started with: downsampling lets decoders shrink large images toward
 * their view size, and BUFFER_MEMORY selects the chunk type for encoded data.
 */
package com.pelraria.lib.common.image.config;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The image pipeline set-up that Fresco is initialised with. Encoded images are kept in Java
 * buffers (the memory-type-java module), so no native memory module is needed.
 */
public class FrescoConfig {

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build();
    }
}
