/*
 * Header taps for the More tab's list. A tap on id 1 starts an ACTION_VIEW intent for a fixed web
 * address through the activity. Any other id toggles that header's collapsed state in the
 * activity's settingsList.
 */
package com.solreza.camerahd.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

class MoreHeaderClickListener implements StickyListHeadersListView.OnHeaderClickListener {

    final MoreTabClickListener parent;

    MoreHeaderClickListener(MoreTabClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView stickyListHeadersListView, View view, int itemPosition, long id, boolean currentlySticky) {

        // Header id 1 opens a web page. Every other id expands or collapses its header.
        if (id == 1) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://apps.example/screen-recorder"));
            parent.activity.startActivity(i);
        } else {
            // The collapsed state is read from the list on each tap, so repeated taps on one
            // header alternate expand and collapse.
            if (parent.activity.settingsList.isHeaderCollapsed(id)) {
                parent.activity.settingsList.expand(id);
            } else {
                parent.activity.settingsList.collapse(id);
            }
        }

    }

}
