package com.privolin.game;

import com.privolin.game.main.MainActivity;

import org.junit.Before;

/** Tests that begin with the game started and the start's native calls taken. */
public abstract class StartedGameTest extends GameTest {
    protected MainActivity activity;

    @Before
    public void startGame() {
        activity = start();
        idle();
    }
}
