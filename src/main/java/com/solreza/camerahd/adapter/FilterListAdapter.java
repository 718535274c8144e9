package com.solreza.camerahd.adapter;

import android.content.Context;

import com.solreza.camerahd.models.SettingCam;

import java.util.ArrayList;

/**
 * The video tab: a single "Filter" section (header id 0) whose header click is all it does.
 */
public class FilterListAdapter extends SettingSectionAdapter {

    public FilterListAdapter(Context context, ArrayList<SettingCam> settings) {
        super(context, settings);
        addRows(0, null);
    }
}
