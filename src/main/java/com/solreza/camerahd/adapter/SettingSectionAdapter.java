/*
 * Flattens sections of choices into one row list for a sticky-header list view. Two parallel lists
 * hold each row's section id and its text, filled by addRows in the order the sections should
 * appear. getView finds a row's index inside its section by locating that section's first row, and
 * it forwards taps on real choices to onRowClick, which subclasses override. Headers take their
 * name and value from the SettingCam at the section's id and hide the switch by default.
 */
package com.solreza.camerahd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solreza.camerahd.R;
import com.solreza.camerahd.models.SettingCam;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * One section per SettingCam, its header id being the SettingCam's position. The list only makes a
 * header for a section that has a row, so a section with no choices gets one row showing its value,
 * which does nothing when tapped.
 */
abstract class SettingSectionAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    final Context context;
    final ArrayList<SettingCam> settings;
    /**
     * Parallel to choices: entry i is the section of row i, so the rows of one section must be
     * contiguous.
     */
    private final ArrayList<Integer> sections = new ArrayList<>();
    // A null choice marks a section's stand-in row.
    private final ArrayList<String> choices = new ArrayList<>();

    /**
     * Rows are added afterwards by the subclass constructor through addRows.
     */
    SettingSectionAdapter(Context context, ArrayList<SettingCam> settings) {
        this.context = context;
        this.settings = settings;
    }

    /** Adds one row per choice under the section, or the stand-in row if there are none. */
    final void addRows(int section, List<String> sectionChoices) {
        if (sectionChoices == null || sectionChoices.isEmpty()) {
            sections.add(section);
            choices.add(null);
            return;
        }
        for (String choice : sectionChoices) {
            sections.add(section);
            choices.add(choice);
        }
    }

    /** A tap on the index-th row of the section, whose text is the choice. */
    void onRowClick(int section, int index, String choice) {
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public Object getItem(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        return sections.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the row layout's root must be a TextView for
        // this cast.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_setting_row, parent, false));
        int section = sections.get(position);
        // Relies on contiguous sections: if section 2 fills rows 3 to 5, indexOf gives 3, so
        // position 4 is index 1.
        int index = position - sections.indexOf(section);
        String choice = choices.get(position);
        row.setText(choice != null ? choice : settings.get(section).getValueSet());
        // The listener is set again on every bind, so a recycled row always reports its new
        // section, index and choice.
        row.setOnClickListener(v -> {
            if (choice != null) {
                onRowClick(section, index, choice);
            }
        });
        return row;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View header = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_setting_header, parent, false);
        // The header id indexes settings, so settings needs an entry for every section that was
        // added.
        SettingCam setting = settings.get(sections.get(position));
        ((TextView) header.findViewById(R.id.setting_name)).setText(setting.getNameSet());
        ((TextView) header.findViewById(R.id.setting_value)).setText(setting.getValueSet());
        // Hidden here so that a recycled header which once showed the switch does not keep it; a
        // subclass may show it again.
        header.findViewById(R.id.setting_switch).setVisibility(View.GONE);
        return header;
    }
}
