/*
 * Fire-and-forget playback: each call builds its own MediaPlayer, starts it and lets the
 * completion callback free it.
 */
package com.obrolio.recipes.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {

    // plays a raw resource once and frees the player when it ends
    public static void play(Context context, int rawRes) {
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        // MediaPlayer.create returns null when the resource cannot be prepared, so the call only
        // logs and returns.
        if (player == null) {
            Logger.e("SoundPlayer", "cannot play " + rawRes);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
