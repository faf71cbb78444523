package com.valvadex.secondamexams;

import android.app.Application;

public class Save extends Application {

    /**
     * Kept only in memory; a new process starts again from zero.
     */
    private int counter = 0;

    /** Returns the current counter value, then increments it. */
    int nextCounter() {
        return counter++;
    }
}
