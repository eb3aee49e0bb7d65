/*
 * Builds a display subtree for one formula filter in the table link previewer. getTreeNode maps
 * the filter's type code to a labelled filter node. It then adds a single child holding the
 * filter's whole resource element serialized as XML text, so the tree shows the raw definition
 * rather than parsed fields. A type code outside the handled set yields null and no XML child.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class FLFilterTreeNode extends AbstractTableTreeNode {

  /**
   * The filter being shown. It must be an FLFilterImpl for the XML child to be built.
   */
  private FLFilter filter;

  public FLFilterTreeNode(AbstractTableTreeNode parent, FLFilter filter, TaxonomySet taxonomySet, 
      EditorView editorView) {
    super(parent, taxonomySet, editorView);
    this.filter = filter;
  }

  /**
   * Codes 0 to 13 each map to one label. The casts in several branches also require the filter's
   * class to match its code; otherwise a ClassCastException is thrown before any node is returned.
   */
  public ExtendedMutableTreeNode getTreeNode() {
    ExtendedMutableTreeNode child = null;
    
    if (filter.getFilterType() == 12) {
      child = new ExtendedMutableTreeNode("Aspect Cover Filter", TreeNodeType.FILTER);
      FLAspectCoverFilter flFilter = (FLAspectCoverFilter)filter;
      
    } else if (filter.getFilterType() == 0) {
      child = new ExtendedMutableTreeNode("Boolean Filter", TreeNodeType.FILTER);
      FLBooleanFilter flFilter = (FLBooleanFilter)filter;
        
    } else if (filter.getFilterType() == 1) {
      child = new ExtendedMutableTreeNode("Concept Filter", TreeNodeType.FILTER);
      FLConceptFilter flFilter = (FLConceptFilter)filter;
      
    } else if (filter.getFilterType() == 13) {
      child = new ExtendedMutableTreeNode("Concept Relation Filter", TreeNodeType.FILTER);
      FLConceptRelationFilter flFilter = (FLConceptRelationFilter)filter;
      
    } else if (filter.getFilterType() == 2) {
      child = new ExtendedMutableTreeNode("Dimension Filter", TreeNodeType.FILTER);
      FLDimensionFilter flFilter = (FLDimensionFilter)filter;
      
    } else if (filter.getFilterType() == 3) {
      child = new ExtendedMutableTreeNode("Entity Filter", TreeNodeType.FILTER);
      FLEntityFilter flFilter = (FLEntityFilter)filter;
      
    } else if (filter.getFilterType() == 4) {
      child = new ExtendedMutableTreeNode("General Filter", TreeNodeType.FILTER);
      FLGeneralFilter flFilter = (FLGeneralFilter)filter;
      
    } else if (filter.getFilterType() == 5) {
      child = new ExtendedMutableTreeNode("Match Filter", TreeNodeType.FILTER);
      FLMatchFilter flFilter = (FLMatchFilter)filter;
      
    } else if (filter.getFilterType() == 6) {
      child = new ExtendedMutableTreeNode("Period Filter", TreeNodeType.FILTER);
      FLPeriodFilter flFilter = (FLPeriodFilter)filter;
      
    } else if (filter.getFilterType() == 7) {
      child = new ExtendedMutableTreeNode("Relative Filter", TreeNodeType.FILTER);
      FLRelativeFilter flFilter = (FLRelativeFilter)filter;
      
    } else if (filter.getFilterType() == 8) {
      // Codes 8 to 11 pick only a label, with no cast, so any filter class passes these branches.
      child = new ExtendedMutableTreeNode("Segment Scenario Filter", TreeNodeType.FILTER);
      
    } else if (filter.getFilterType() == 9) {
      child = new ExtendedMutableTreeNode("Tuple Filter", TreeNodeType.FILTER);
      
    } else if (filter.getFilterType() == 10) {
      child = new ExtendedMutableTreeNode("Unit Filter", TreeNodeType.FILTER);
      
    } else if (filter.getFilterType() == 11) {
      child = new ExtendedMutableTreeNode("Value Filter", TreeNodeType.FILTER);
      
    }
    
    // Only a recognised filter gets the XML child. The resource anchor's element is serialized in
    // full, so a long filter definition becomes one long label.
    if (child != null) {
      FLFilterImpl filterImpl = (FLFilterImpl)filter;
      String xmlElement = XMLUtils.nodeToString(filterImpl.getXWandResourceAnchor().getResourceAsElement());
      ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode(xmlElement, TreeNodeType.FILTERVALUE);
      child.add(c1);
    }
    
    return child;
  }
  
  /**
   * Reports this wrapper as a filter node, matching the type given to the built label node.
   */
  public TreeNodeType getTreeNodeType() {
    return TreeNodeType.FILTER;
  }

}
