/*
 * Base class holding one mutable string id, which stays null until setId is called.
 */
package com.belnonex.xml.xbrl.app.report.model;

public abstract class AbstractIdInfo {

    private String id = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
