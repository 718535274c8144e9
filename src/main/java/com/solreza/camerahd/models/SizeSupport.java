/*
 * Immutable holder for one supported size, kept as a string.
 */
package com.solreza.camerahd.models;

public class SizeSupport {
    private String sizeSupport;

    public SizeSupport(String sizeSupport) {
        this.sizeSupport = sizeSupport;
    }

    public String getSizeSupport() {
        return sizeSupport;
    }
}
