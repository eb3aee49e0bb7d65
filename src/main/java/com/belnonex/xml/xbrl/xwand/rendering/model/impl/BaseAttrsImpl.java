package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.BaseAttrs;

/**
 * Core attributes plus the id attribute; base of every model object.
 */
public class BaseAttrsImpl extends CoreAttrsImpl implements BaseAttrs, MutableIdAttr {
    /** id attribute; null until set */
    private String id;

    public BaseAttrsImpl() {}

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }
}
