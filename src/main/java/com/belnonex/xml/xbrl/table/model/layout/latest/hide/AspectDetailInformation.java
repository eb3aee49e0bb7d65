/*
 * Describes one aspect met during table layout: the object it came from and the kind of that
 * object (AspectSourceType), the axis definition node, a rule set tag, a dimension item, a header
 * cell and shared layout information. It also carries a resolved AspectInformation, which callers
 * set once the aspect is worked out and check through isResolved.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.hide;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;

public interface AspectDetailInformation {

    public AspectSourceType getAspectSourceType();

    public Object getAspectSource();

    public boolean isResolved();

    public AspectInformation getResolvedAspect();

    /**
     * AspectDetailInformationImpl marks the entry resolved even when this is given null.
     */
    public void setResolvedAspect(AspectInformation aspect);

    public TLDefinitionNode getAxis();

    public String getRuleSetTag();

    public DimensionItem getAspectNodeDimensionItem();

    public HeaderCell getHeaderCell();

    public LayoutModelInformation getInformation();

    public boolean isUnreported();
}
