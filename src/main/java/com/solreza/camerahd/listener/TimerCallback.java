/*
 * Receives the countdown in milliseconds: 0, 3000, 5000 or 10000.
 */
package com.solreza.camerahd.listener;

public interface TimerCallback {
    void onTimerChange(int millis);
}
