/*
 * Immutable name/value pair; CameraActivity builds one per row of its settings list, such as "Self
 * Timer" with "off".
 */
package com.solreza.camerahd.models;

public class SettingCam {
    private String nameSet;
    private String valueSet;

    public SettingCam(String nameSet, String valueSet) {
        this.nameSet = nameSet;
        this.valueSet = valueSet;
    }

    public String getNameSet() {
        return nameSet;
    }

    public String getValueSet() {
        return valueSet;
    }
}
