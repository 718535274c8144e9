/*
 * Handles header taps in the settings list while the filter tab's list is installed. Header id 0
 * also dismisses the owning tab's dialog and shows or hides the settings panel with ViewAnimator.
 * It keeps the activity's filterTabShown flag in step with the panel. Any exception thrown during
 * these steps is printed and swallowed.
 */
package com.solreza.camerahd.screens;

import android.view.View;

import com.solreza.camerahd.animation.ViewAnimator;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

class FilterHeaderClickListener implements StickyListHeadersListView.OnHeaderClickListener {

    final FilterTabClickListener parent;

    FilterHeaderClickListener(FilterTabClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView stickyListHeadersListView, View view, int itemPosition, long id, boolean currentlySticky) {

        try {

            // Only header id 0 touches the dialog and panel, and the dialog is dismissed before
            // the panel changes.
            if (id == 0) {
                parent.dialog.dismiss();

                // The panel's current visibility picks the direction: a visible panel is hidden
                // and the flag cleared, otherwise it is shown and the flag set.
                if (parent.activity.settingsPanel.getVisibility() == View.VISIBLE) {
                    ViewAnimator.hide(parent.activity.settingsPanel, 0);
                    parent.activity.filterTabShown = false;
                } else {
                    ViewAnimator.show(parent.activity.settingsPanel, 1);
                    parent.activity.filterTabShown = true;
                }
            }

            // Runs for every header, including id 0. A collapsed header expands, an expanded one
            // collapses.
            if (parent.activity.settingsList.isHeaderCollapsed(id)) {
                parent.activity.settingsList.expand(id);
            } else {
                parent.activity.settingsList.collapse(id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
