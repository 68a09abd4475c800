/*
 * Plays one sound resource at a time through a single shared MediaPlayer. Each play releases the
 * previous player first, and the completion callback frees the finished one. disable releases the
 * current sound and blocks later ones until enable is called.
 */
package com.calvatix.socialsecurity_recognize.media;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
    private static final SoundPlayer INSTANCE = new SoundPlayer();
    private boolean enabled = true;
    private MediaPlayer mediaPlayer;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public void enable() {
        enabled = true;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void play(Context context, int resId) {
        release();
        if (context != null) {
            // MediaPlayer.create returns null when the resource cannot be prepared, and then
            // nothing plays. While disabled, a player is still created but never started, and it
            // is kept until the next release.
            mediaPlayer = MediaPlayer.create(context, resId);
            if (mediaPlayer != null && enabled) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Frees the player as soon as its sound ends, which sets the field back to
                        // null.
                        release();
                    }
                });
                mediaPlayer.start();
            }
        }
    }

    public void disable() {
        release();
        enabled = false;
    }
}
