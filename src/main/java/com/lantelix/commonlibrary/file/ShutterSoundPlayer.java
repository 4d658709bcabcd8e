/*
 * Plays the system camera click sound through one lazily created MediaPlayer held by a
 * synchronized singleton; release frees the player and drops the singleton so the next getInstance
 * builds a new one.
 */
package com.lantelix.commonlibrary.file;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class ShutterSoundPlayer {
    MediaPlayer player;
    private static ShutterSoundPlayer instance;

   synchronized public static ShutterSoundPlayer getInstance() {
        if (instance == null) {
            instance = new ShutterSoundPlayer();
        }
        return instance;
    }


    public void release() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
            // The singleton is cleared only when a player existed.
            instance = null;
        }
    }

    /**
     * Creates the player on first play and reuses it after that; create returns null when the file
     * cannot be loaded, and the catch absorbs the resulting failure.
     */
    public void play(Context context){
        try {
            if (player == null) {
                player = MediaPlayer.create(context, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            }
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
