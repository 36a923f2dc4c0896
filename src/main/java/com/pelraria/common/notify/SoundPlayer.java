/*
 * Plays short sound effects through one reused MediaPlayer owned by a lazily created singleton.
 * The only tag acted on is "coins", and its sound plays only while the key_sound_on_off preference
 * is true, which is the default.
 */
package com.pelraria.common.notify;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.pelraria.business.App;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.songda.luckystep.R;

public class SoundPlayer {
    private static SoundPlayer instance;
    private MediaPlayer mediaPlayer;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    public void playSound(String tag) {
        // Because of the equals check inside the case, any other tag does nothing, even one with a
        // matching hash. A null tag throws NullPointerException from hashCode.
        switch (tag.hashCode()) {
            case 94839810:
                if (tag.equals("coins")) {
                    playCoinsSound();
                }
                break;
            default:
                break;
        }
    }

    private void playCoinsSound() {
        if (SharedPrefs.getBoolean("key_sound_on_off", true)) {
            playRawResource(R.raw.gold2, null);
        }
    }

    /**
     * The shared player is reset on each call, so a new sound stops one still playing. Preparation
     * is asynchronous and playback starts in onPrepared. An exception while setting up is printed
     * and leaves the sound unplayed.
     */
    private void playRawResource(int resourceId, MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.reset();
            AssetFileDescriptor afd = App.getInstance().getResources().openRawResourceFd(resourceId);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
