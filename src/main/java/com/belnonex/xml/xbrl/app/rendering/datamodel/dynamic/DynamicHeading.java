/*
 * A block element group that carries a heading level of at least 1, and whose resolved copies are
 * again headings of the same level.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticHeading;

/**
 * DynamicHeading
 *
 */
public class DynamicHeading extends DynamicElementGroup
                            implements StaticHeading {

    private int level;

    /**
     * constructor
     */
    public DynamicHeading(int level) {
        super(true);
        if(level <= 0) {
            throw new IllegalArgumentException("Level must be greater than 0 : " + level);
        }
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Overrides the factory so resolving a heading yields a heading, not a plain group.
     */
    protected AbstractDynamicElementGroup createDynamicElementGroup() {
        return new DynamicHeading(level);
    }
}
