/*
 * An axis built from relationship traversal settings that adds a structured-header flag, a maximum
 * size, a step, a parent ordering value and a list of header pattern singletons. It reports the
 * relationship axis type, and subclasses inherit all of these.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxisBase;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.SingletonList;

public class RelationshipAxisBaseImpl extends RelationshipInfoImpl implements RelationshipAxisBase {

    boolean structuredHeader = false;
    /**
     * A new axis starts with a maximum size of -1, a step of 1 and a parent ordering of 0.
     */
    int maxSize = -1;
    int step = 1;
    int parentOrdering = 0;
    SingletonListImpl singletonList = new SingletonListImpl();

    public RelationshipAxisBaseImpl() {}

    public short getAxisType() {
        return Axis.AXIS_TYPE_RELATIONSHIP;
    }

    public boolean isStructuredHeader() {
        return structuredHeader;
    }

    public void setStructuredHeader(boolean structuredHeader) {
        this.structuredHeader = structuredHeader;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getParentOrdering() {
        return parentOrdering;
    }

    public void setParentOrdering(int parentOrdering) {
        this.parentOrdering = parentOrdering;
    }

    public SingletonList getHeaderPatterns() {
        return singletonList;
    }

    /**
     * Patterns are appended in call order to the same list that getHeaderPatterns returns.
     */
    public void addHeaderPattern(Singleton headerPattern) {
        singletonList.add(headerPattern);
    }
}
