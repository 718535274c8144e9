/*
 * Receiver for keys; ActionDispatcher only ever calls navigate, while the other two methods take
 * an action or a destination with an extra.
 */
package com.solreza.camerahd.actions;

/**
 * Where ActionDispatcher sends a key once its placement is done.
 */
public interface NavigationListener {

    void navigate(String destination);

    void onAction(String action);

    void navigateWithExtra(String destination, String extra);

}
