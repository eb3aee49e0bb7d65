/*
 * Plugs footnote links into the instance relation-link processing of its base class. Extended
 * links are recognised by the linkbase namespace plus the footnoteLink local name. Root links are
 * created, listed, added and removed through the instance's footnote-specific methods. Arcrole
 * types are those declared as used on footnoteArc. The linked-element check is empty, and
 * getLinkType supplies the code that isIgnorableArc compares arcroles against.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteRelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This is a class for parsing footnote link XLink declarations and
 * creating "RelationLink" objects from them.
 */
public final class FootnoteRelationLinkProcessor
  extends InstanceRelationLinkProcessor {

  /**
   * Constructs a new processor object.
   */
  public FootnoteRelationLinkProcessor(
    DocumentBuilder docBld,
    Transformer transformer,
    XBRLErrorHandler errorHandler,
    XBRLEntityResolver entityResolver) {
    super(docBld, transformer, errorHandler, entityResolver);
  }

  protected boolean isTargetXLinkDecl(Element extLk) {
    // Both the namespace and the local name must match, so a footnoteLink element in another
    // namespace is not a target.
    return XBRLStringManager.isXbrlLinkbaseNsURI(extLk.getNamespaceURI()) && 
           XBRLStringManager.isLocalNameFootnoteLink(extLk.getLocalName());
  }

  public boolean canProcess(String elementName, String xbrlTypeName, String xbrlRoleName) {
    // Returns false for every name, type and role, so only the XLinkDeclaration overload can
    // select this processor.
    return false;
  }

  public boolean canProcess(XLinkDeclaration xlnkDecl) {
    Node nd = xlnkDecl.getDefinition();
    String nsURI = nd.getNamespaceURI( );
    String locName = nd.getLocalName( );
    // The null checks run first because getNamespaceURI and getLocalName may return null, for
    // example on nodes built without namespace support. Such a node yields false.
    return (nsURI!=null && locName!=null && 
      XBRLStringManager.isLocalNameFootnoteLink(locName) &&
      XBRLStringManager.isXbrlLinkbaseNsURI(nsURI));
  }

  /**
   * Creates a footnote link.
   *
   * @param instance The instance.
   * @return An object of footnote relation link.
   */
  protected RelationLink createRelationLink(Instance instance) {
    return instance.createFootnoteRelationLink();
  }

  protected LinkList getRootRelationLinks(Instance instance) {
    return instance.getRootFootnoteRelationLinks( );
  }

  protected void addRootRelationLink(Instance instance, RelationLink root) {
    // The cast throws ClassCastException if root is not a FootnoteRelationLink.
    instance.addRootFootnoteRelationLink((FootnoteRelationLink)root);
  }
  
  protected void removeRootRelationLink(Instance instance, RelationLink root) {
    instance.removeRootFootnoteRelationLink((FootnoteRelationLink)root);
  }
  
  protected ArcroleType[] getArcroleTypes(Instance instance) {
    // Requires the taxonomy set to be a TaxonomySetImpl; any other implementation throws
    // ClassCastException here.
    TaxonomySetImpl taxoSet = (TaxonomySetImpl)(instance.getTaxonomySet( ));
    // The key is written as {namespace}localName and names the footnoteArc element of the 2003
    // linkbase namespace.
    return taxoSet.getArcroleTypeByUsedOn("{http://www.xbrl.org/2003/linkbase}footnoteArc");
  }

  /**
   * Checks the elements (and schema simple/complex types) connected by a link.
   * Footnote links need no such check.
   *
   * @param fromAnchor The "from" anchor.
   * @param toAnchor The "to" anchor.
   * @throws XBRLProcessorException Found errors in XBRL instance documents.
   */
  protected void checkLinkedElements(
    XBRLDocument doc,
    UserElement fromAnchor, UserElement toAnchor,
    Locator fromLoc, Locator toLoc, 
    Arc arc, Node extLkNd, Node fromElemNd, Node toElemNd,
    Set idCache) throws XBRLProcessorException {
  }  

  protected boolean isIgnorableAnchor(
    com.belnonex.xml.xbrl.xlink.dataset.Locator fromLoc,
    com.belnonex.xml.xbrl.xlink.dataset.Arc arc, com.belnonex.xml.xbrl.xlink.dataset.Locator toLoc) {
    // Every locator and arc combination is treated as an ignorable anchor.
    return true;
  }

  protected boolean isIgnorableArc(
    com.belnonex.xml.xbrl.xlink.dataset.Locator fromLoc,
    com.belnonex.xml.xbrl.xlink.dataset.Arc arc, com.belnonex.xml.xbrl.xlink.dataset.Locator toLoc) {
    if (arc != null) {
      // When an arc is present, the result depends only on whether its arcrole matches this
      // processor's link type.
      return XBRLStringManager.isArcrole(arc.getArcrole(),getLinkType());
    } else {
      // Without an arc, super calls the base-class isIgnorableAnchor, not the override above that
      // returns true.
      return super.isIgnorableAnchor(fromLoc,arc,toLoc);
    }
  }

  public String getName() {
    return "footnote";
  }

  public short getLinkType() {
  	return 6;
  }
}
