/*
 * Implements AspectDetailInformation. The constructor stores every descriptive field, and
 * setResolvedAspect is the only mutator: it sets the resolved flag and may store the resolved
 * aspect. getResolvedAspect returns null until that call. It can also return null after it, so
 * only isResolved tells the two states apart.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;

public class AspectDetailInformationImpl implements AspectDetailInformation {

    private Object aspectSource = null;
    private AspectSourceType aspectSourceType = null;
    private TLDefinitionNode axis = null;
    /**
     * Set only by setResolvedAspect and never cleared; while it is false, getResolvedAspect hides
     * resolvedAspect.
     */
    private boolean isResolved = false;
    private AspectInformation resolvedAspect = null;
    private String ruleSetTag = null;
    private DimensionItem aspectNodeDimensionItem = null;
    private HeaderCell headerCell = null;
    private LayoutModelInformation information;
    /**
     * Defaults to false; only the eight-argument constructor can set it.
     */
    private boolean isUnreported = false;

    /**
     * Delegates with isUnreported set to false; the table argument is stored as the axis.
     */
    public AspectDetailInformationImpl(Object aspSource, AspectSourceType type,
                                       DimensionItem dimItem, String tag, TLDefinitionNode table,
                                       HeaderCell hc, LayoutModelInformation information) {
        this(aspSource, type, dimItem, tag, table, false, hc, information);
    }

    public AspectDetailInformationImpl(Object aspSource, AspectSourceType type,
                                       DimensionItem dimItem, String tag, TLDefinitionNode table,
                                       boolean isUnreported, HeaderCell hc, LayoutModelInformation information) {
        this.aspectSource = aspSource;
        this.aspectSourceType = type;
        this.aspectNodeDimensionItem = dimItem;
        this.axis = table;
        this.ruleSetTag = tag;
        this.isUnreported = isUnreported;
        this.headerCell = hc;
        this.information = information;
    }

    @Override
    public Object getAspectSource() {
        return this.aspectSource;
    }

    @Override
    public AspectSourceType getAspectSourceType() {
        return this.aspectSourceType;
    }

    @Override
    public TLDefinitionNode getAxis() {
        return this.axis;
    }

    /**
     * A null aspect still marks the entry resolved but keeps any aspect stored earlier. For
     * example, setResolvedAspect(a) followed by setResolvedAspect(null) leaves a in place, and
     * getResolvedAspect still returns a.
     */
    public void setResolvedAspect(AspectInformation aspect) {
        if (aspect != null) {
            this.resolvedAspect = aspect;
        }
        this.isResolved = true;
    }

    /**
     * Returns null both before resolution and when the first resolution was made with null; use
     * isResolved to tell these apart.
     */
    @Override
    public AspectInformation getResolvedAspect() {
        if (this.isResolved) {
            return this.resolvedAspect;
        } else {
            return null;
        }
    }

    @Override
    public boolean isResolved() {
        return this.isResolved;
    }

    @Override
    public String getRuleSetTag() {
        return this.ruleSetTag;
    }

    @Override
    public DimensionItem getAspectNodeDimensionItem() {
        return this.aspectNodeDimensionItem;
    }

    @Override
    public HeaderCell getHeaderCell() {
        return this.headerCell;
    }

    @Override
    public LayoutModelInformation getInformation() {
        return this.information;
    }

    @Override
    public boolean isUnreported() {
        return this.isUnreported;
    }
}
