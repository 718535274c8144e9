/*
 * A single-method callback that receives an int id and a name.
 */
package com.solreza.camerahd.actions;

/**
 * Told when the start ad is over (AdInterstitial.load hands this on).
 */
public interface ActionListener {

    void onStartApp(int id, String name);

}
