/*
 * Keeps a looping MediaPlayer for the raw resource no_voice playing inside a started service that
 * cannot be bound. onCreate builds the player, and each onStartCommand starts playback on a new
 * thread through MusicStartTask. START_STICKY asks the system to recreate the service after it is
 * killed. onDestroy stops playback and then starts the service again.
 */
package com.zennotec.sport.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zennotec.sport.R;

public class PlayerMusicService extends Service {

    private static final String TAG = "PlayerMusicService";
    private MediaPlayer mediaPlayer;

    /**
     * 启动音乐
     */
    final void startMusic() {
        // Does nothing if the player was never created.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            return;
        }
    }

    /**
     * 停止播放音乐
     */
    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.no_voice);
        mediaPlayer.setLooping(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMusic();
        Intent intent = new Intent(getApplicationContext(), PlayerMusicService.class);
        startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Thread music = new Thread(new MusicStartTask(this));
        music.start();
        return START_STICKY;
    }
}
