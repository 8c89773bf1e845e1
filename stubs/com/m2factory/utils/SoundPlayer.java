// Working replacement of the com.m2factory utils library: plays a raw sound through SoundPool once it is loaded.
package com.m2factory.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

public class SoundPlayer {

    public static final int MODE_DEFAULT = AudioAttributes.USAGE_GAME;

    private final Context context;
    private final boolean loop;
    private final int mode;
    private final int rawResId;

    public SoundPlayer(Context context, boolean loop, int mode, int rawResId) {
        this.context = context;
        this.loop = loop;
        this.mode = mode;
        this.rawResId = rawResId;
    }

    public void play() {
        SoundPool pool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(mode).build())
                .build();
        pool.setOnLoadCompleteListener((loaded, soundId, status) -> {
            if (status == 0) {
                loaded.play(soundId, 1, 1, 1, loop ? -1 : 0, 1);
            }
        });
        pool.load(context, rawResId, 1);
    }
}
