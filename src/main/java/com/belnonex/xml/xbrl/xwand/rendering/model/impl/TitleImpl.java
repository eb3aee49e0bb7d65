/*
 * Component of type COMPONENT_TYPE_TITLE whose content and level are plain fields; the content
 * starts as an empty singleton, not null, and setLevel accepts any int without a range check.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.Title;

/**
 * Title component: one content singleton and a level, 1 by default.
 */
public class TitleImpl extends ComponentImpl implements Title {
    SingletonImpl content = new SingletonImpl();
    int level = 1;

    public TitleImpl() {}

    public short getComponentType() {
        return Component.COMPONENT_TYPE_TITLE;
    }

    public Singleton getContent() {
        return content;
    }

    /**
     * Replaces the content outright; passing null makes getContent return null from then on.
     */
    public void setContent(SingletonImpl content) {
        this.content = content;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
