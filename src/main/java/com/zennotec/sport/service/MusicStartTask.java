/*
 * Runnable that calls PlayerMusicService.startMusic on whatever thread runs it.
 */
package com.zennotec.sport.service;

final class MusicStartTask implements Runnable {

    final PlayerMusicService playerService;

    MusicStartTask(PlayerMusicService playerService) {
        this.playerService = playerService;
    }

    @Override
    public void run() {
        playerService.startMusic();
    }
}
