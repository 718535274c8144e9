/*
 * Immutable filter entry with a drawable id plus either an integer filter code or a name,
 * depending on the constructor used; the field that constructor skips keeps its default, 0 or
 * null.
 */
package com.solreza.camerahd.models;

public class FilterVideo {
    private String nameFilter;
    private int idDrawable;
    private int filter;

    public FilterVideo(int idDrawable, int filter) {
        this.filter = filter;
        this.idDrawable = idDrawable;
    }

    public FilterVideo(String nameFilter, int idDrawable) {
        this.nameFilter = nameFilter;
        this.idDrawable = idDrawable;
    }

    public int getFilter() {
        return filter;
    }

    public int getIdDrawable() {
        return idDrawable;
    }

    public String getNameFilter() {
        return nameFilter;
    }
}
