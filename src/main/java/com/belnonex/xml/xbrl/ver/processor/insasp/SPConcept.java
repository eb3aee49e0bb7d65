/*
 * Turns dimension-versioning "concept" elements into concept components and fills in what they
 * refer to in the taxonomy. createComponent decides whether a DOM node is such an element and, if
 * it is, builds a ConceptImpl owned by the parent's report. componentAdded then resolves the
 * element declaration from the QName given under "name" and the primary item for that declaration
 * in the concept's link role, and stores both on the concept. validateComponent reads that stored
 * declaration back, so it only checks anything after componentAdded has set one. The nested
 * factory builds the same component type without a source node.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.Concept;
import com.belnonex.xml.xbrl.ver.insasp.impl.ConceptImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.DimensionUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class SPConcept
    extends SubProcessorBase {

  /**
   * The processor and its factory both return this constant, so components built either way report
   * the same type.
   */
  public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_CONCEPT;

  @Override
  public VersioningComponentInt createComponent(VersioningComponent parentComponent, Node node, int position, boolean identified, ProcessInformation pi) {
    // Stays null when the node is not a concept element, so a null result means this processor
    // does not handle the node.
    VersioningComponentInt component = null;
    
    InnerInformation ii = pi.getInnerInformation();
    VersioningOption vo = pi.getVersioningOption();
    
    if (isElement(node, position, "http://xbrl.org/2013/versioning-dimensions", "concept", identified, pi)) {
      // The component takes its namespace URI and local name from the matched node and its owner
      // report from the parent, so the parent must already belong to a report.
      component = new ConceptImpl(parentComponent.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(), position, ii, vo);
    }
    
    return component;
  }

  @Override
  public void componentAdded(VersioningComponent component, Node node, ProcessInformation pi) throws VersioningProcessorException, IOException, SAXException {
    
    super.componentAdded(component, node, pi);
    
    // The cast holds for components built by this processor or its factory, which are always
    // ConceptImpl; any other component type would throw ClassCastException.
    Concept concept = (Concept)component;
    
    /* Resolve element declaration. */
    ElementDecl elemDecl = getElementDeclByQName(component, null, "name", "http://xbrl.org/2013/versioning-dimensions", pi);
    
    /* Resolve primary item. */
    PrimaryItem primaryItem = DimensionUtils.getPrimaryItem(VersioningUtils.getDimensionalTaxonomy(concept), concept.getLinkrole(), elemDecl);
    
    /* Store the data to the concept. */
    try {
      // If setElementDecl throws, setPrimaryItem is skipped, and the failure is reported as a
      // wrapped error rather than thrown to the caller.
      concept.setElementDecl(elemDecl);
      concept.setPrimaryItem(primaryItem);
    } catch (VersioningDataException ex) {
      reportError_WRAPPED_ERROR(concept, ex, pi);
    }
    
  }

  @Override
  public void validateComponent(VersioningComponent component, Node node, ProcessInformation pi) throws VersioningProcessorException, IOException, SAXException {
    super.validateComponent(component, node, pi);

    Concept concept = (Concept)component;
    ElementDecl elemDecl = concept.getElementDecl();

    // Without a resolved declaration there are no link models to compare, so the check is skipped.
    if (elemDecl != null) {
      /* Get link models. */
      LinkModelList lml = concept.getChildRelationLinkModels();
      // Child relations are preferred; parent relations are checked only when the concept has no
      // child relation link models at all.
      if (lml.size() == 0) {
        lml = concept.getParentRelationLinkModels();
      }
      /* Warn if several link models do not share a single link type. */
      if (lml.size() > 1) {
        if (containsSingleLinkType(lml) == false) {
          reportWarning_WARNING_RELS_DIM_FJ_LINK_OR_ARC_REQUIRED(component, pi);
        }
      }
    }
  }

  @Override
  public VersioningComponent.VersioningComponentType getComponentType() {
    return TYPE;
  }


  @Override
  public VersioningComponentFactory newComponentFactory() {
    return new ComponentFactoryImpl();
  }


  private static final class ComponentFactoryImpl
      extends VersioningComponentFactoryBase {

    private static final long serialVersionUID = -7206399164026460754L;

    private ComponentFactoryImpl() {
      /* Do nothing. */
    }

    @Override
    public VersioningComponentInt createComponent(Report report, String namespace, String localName, InnerInformation ii, VersioningOption vo) {
      // A factory-built component has no source node, so it gets -1 in place of a node position.
      return new ConceptImpl(report, namespace, localName, -1, ii, vo);
    }


    @Override
    public VersioningComponent.VersioningComponentType getComponentType() {
      return TYPE;
    }

  }

}
