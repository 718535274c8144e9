/*
 * Plain holder for one image bucket: its id, display name and cover image id.
 */
package com.solreza.camerahd.models;

public class Album {
    public String id;
    public String name;
    public long coverID;
}
