/*
 * Expands or collapses settings sections when a sticky header is clicked. Headers with id 0, 4 and
 * 5 ignore clicks, and header 2 shows a toast instead when the activity reports ISO unsupported.
 * Clicking a collapsed header first collapses ids 0 up to the item count, then expands the clicked
 * one; clicking an open header collapses it.
 */
package com.solreza.camerahd.screens;

import android.view.View;
import android.widget.Toast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

class StickyHeaderItemClickListener implements StickyListHeadersListView.OnHeaderClickListener
{
	final CameraActivity activity;

	StickyHeaderItemClickListener(CameraActivity a)
	{
		activity = a;
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition, long id, boolean currentlySticky)
	{
		if (id == 0 || id == 4 || id == 5)
		{
			return;
		}
		else if (id == 2)
		{
			if (!activity.isoSupported)
			{
				Toast.makeText(activity, "Not support on this device!", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (activity.settingsList.isHeaderCollapsed(id))
		{
			for (int i = 0; i < activity.settingItems.size(); i++)
			{
				activity.settingsList.collapse(i);
			}
			activity.settingsList.expand(id);
		}
		else
			activity.settingsList.collapse(id);
	}
}
