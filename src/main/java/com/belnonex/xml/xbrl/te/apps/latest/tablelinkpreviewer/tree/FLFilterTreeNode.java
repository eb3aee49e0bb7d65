/*
 * Shows a filter with its resource anchor as a leaf and, for a boolean filter, its sub-filters as
 * nested filter nodes. Sub-filters go through the path-stack addChild, so each is rebuilt
 * recursively. A sub-filter already on the current path is skipped, which ends cycles between
 * boolean filters.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

import java.util.Stack;

public class FLFilterTreeNode extends ExtendedMutableTreeNode {

    private static final long serialVersionUID = -8270208993719458574L;

    public FLFilterTreeNode(FLFilter tableLinkObject) {
        super(tableLinkObject, TreeNodeType.FILTER);
    }

    public FLFilter getFilter() {
        return (FLFilter) getTableLinkObject();
    }

    @Override
    public void rebuild(Stack<Object> pathStack) {
        super.rebuild(pathStack);
        FLFilter filter = getFilter();

        ResourceAnchor anchor = TLUtils.getResourceAnchor(filter);
        // The anchor leaf is added even if the anchor is null, because only the node itself is
        // null-checked.
        ExtendedMutableTreeNode child = new ExtendedMutableTreeNode(anchor, TreeNodeType.FILTERVALUE);
        addChild(child);

        // current filter is boolean filter.
        if (filter instanceof FLBooleanFilter) {
            FLBooleanFilter boolFilter = (FLBooleanFilter) filter;
            // Sub-filter arcs are looked up in the role of the link that owns this filter's
            // definition locator, and each arc's destination becomes a child.
            GNLLinkModelList list = boolFilter.getSubFilterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,
                filter.getDefinitionLocatorOwnerLinkDecl().getRole());
            int max = list.size();
            for (int i = 0; i < max; i++) {
                FLFilter targetFilter = (FLFilter) list.get(i).getDestinationLinkObject();
                ExtendedMutableTreeNode child1 = new FLFilterTreeNode(targetFilter);
                addChild(child1, pathStack);
            }
        }
    }
}
