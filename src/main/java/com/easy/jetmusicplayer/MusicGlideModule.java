/*
 * Empty @GlideModule AppGlideModule, so Glide builds its generated API with default settings.
 */
package com.easy.jetmusicplayer;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MusicGlideModule extends AppGlideModule {
}
