package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.RelationLinkMaker;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;

/**
 * A partial implementation of processors of parsing relation links.
 */
public abstract class InstanceRelationLinkMaker 
  extends RelationLinkMaker
  implements XBRLNamespaceURIs, XBRLWords {

  public InstanceRelationLinkMaker(
    DocumentBuilder docBld,
    Transformer transformer,
    XBRLErrorHandler errorHandler,
    XBRLEntityResolver entityResolver) {
    super(docBld, transformer, errorHandler, entityResolver);
  }

  /**
   * Adds information about locators to newly created relation links
   *
   * @param root The extended link element.
   * @param loc A locator.
   * @throws XBRLProcessorException
   *           XLink handling was wrong.
   */
  protected final void embedFrom(
    Element root, Locator loc, String locHref,
    Map locators, Map resources,
    Set locDecls, HashSet remoteDocs, Map locToAnchors) 
      throws XBRLProcessorException, IOException {

    // From, to and isolated ends are all embedded as locators in instance relation links. The
    // resources map is not passed on.
    embedLocator(root,loc,locHref,locators,locDecls,remoteDocs,locToAnchors);
  }

  protected final void embedTo(
    Element root, Locator loc, String locHref,
    Map locators, Map resources,
    Set locDecls, HashSet remoteDocs, Map locToAnchors) 
      throws XBRLProcessorException, IOException {

    embedLocator(root,loc,locHref,locators,locDecls,remoteDocs,locToAnchors);
  }

  protected final void embedIsolated(
    Element root, Locator loc, String locHref,
    Map locators, Map resources,
    Set locDecls, HashSet remoteDocs, Map locToAnchors) 
      throws XBRLProcessorException, IOException {
    embedLocator(root,loc,locHref,locators,locDecls,remoteDocs,locToAnchors);
  }

  /**
   * This method checks all nodes in a relation link tree built for an instance.
   * An error will be raised if a relation link has no anchor or its anchor
   * has no ID.
   *
   * @param relLk The relation link to check.
   * @param alreadyChecked A set of relation links already checked.
   * @throws XBRLProcessorException
   *           XLink handling was wrong.
   */
  protected final void checkAnchors(
    RelationLink relLk, Set alreadyChecked) 
    throws XBRLProcessorException, NumberFormatException, 
           NullPointerException, IndexOutOfBoundsException, 
           UnsupportedEncodingException {

    // Links already visited are skipped, so a link reachable along more than one path is checked
    // once and a cycle does not recurse forever.
    if (alreadyChecked.contains(relLk)) {
      return;
    } else {
      // The link is marked before its children are visited, which is what stops the recursion on
      // cycles.
      alreadyChecked.add(relLk);
    }
    UserElement fromAnchor = (UserElement)(relLk.getAnchor( ));
    if (fromAnchor == null) {
      // Here, an error has been witnessed.
      // No anchor is specified to the owner locator of the relation link.
      // An error is caused...
      reportError_ERROR_ANCHOR_NOT_SPECIFIED_TO_RELATION_LINK(relLk);
    }
    String fromAnchorId = fromAnchor.getId( );
    // A null ID and an empty ID are both reported as a missing ID.
    if (fromAnchorId == null || fromAnchorId.length( ) == 0) {
      // Here, ID attributes should be specified explicitly.
      reportError_ERROR_ID_OF_USER_ELEMENT_NOT_SPECIFIED(fromAnchor);
    }
    LinkList children = relLk.getChildren( );
    // The tree is walked depth first; the child count is read once before the loop.
    for (int i=0, count=children.size( ); i<count; ++i) {
      checkAnchors((RelationLink)children.get(i), alreadyChecked);
    }
  }

  /**
   * Gets the list of relation links from an instance.
   *
   * @param instance An instance.
   * @return An object of list of relation links.
   */
  protected abstract LinkList getRootRelationLinks(Instance instance);

  /**
   * Gets the list of relation links from a relation link document.
   *
   * @param doc A relation link document.
   * @return An object of list of relation links.
   */
  protected final LinkList getRootRelationLinks(XBRLDocument doc) {
    // Only a document whose type code is 1 is cast to Instance. Other documents get an empty list,
    // never null.
    Instance instance = 
      (doc.getDocumentType( ) == XBRLDocument.DOCUMENT_TYPE_INSTANCE) ? 
      (Instance)doc : null;
    return (instance != null) ? getRootRelationLinks(instance) : 
      new LinkListImpl( );
  }

  protected abstract ArcroleType[] getArcroleTypes(Instance instance);

  protected final ArcroleType[] getArcroleTypes(XBRLDocument doc) {
    Instance instance = 
      (doc.getDocumentType( ) == XBRLDocument.DOCUMENT_TYPE_INSTANCE) ? 
      (Instance)doc : null;
    // Other documents get an empty array, so callers can loop over the result without a null
    // check.
    return (instance != null) ? getArcroleTypes(instance) : new ArcroleType[0];
  }

  /**
   * Checks the elements (and schema simple/complex types) connected by a link.
   *
   * @param doc A linkbase document.
   * @param fromAnchor The "from" anchor.
   * @param toAnchor The "to" anchor.
   * @param fromLoc A locator of "from" anchor;
   * @param toLoc A locator of "to" anchor;
   * @param arc An arc connecting "from" and "to" anchors.
   * @throws XBRLProcessorException An error found.
   */
  protected abstract void checkLinkedElements(
    XBRLDocument doc,
    UserElement fromAnchor, UserElement toAnchor,
    Locator fromLoc, Locator toLoc, 
    Arc arc) throws XBRLProcessorException;

  /**
   * Checks the elements (and schema simple/complex types) connected by a link.
   *
   * @param doc A linkbase document.
   * @param fromAnchor The "from" anchor.
   * @param toAnchor The "to" anchor.
   * @param fromLoc A locator of "from" anchor;
   * @param toLoc A locator of "to" anchor;
   * @param arc An arc connecting "from" and "to" anchors.
   * @throws XBRLProcessorException An error found.
   */
  protected final void checkLinkedAnchors(
    XBRLDocument doc,
    Object fromAnchor, Object toAnchor, Locator fromLoc, Locator toLoc, 
    Arc arc) throws XBRLProcessorException {

    // Both anchors are cast to UserElement; any other anchor type throws ClassCastException here.
    checkLinkedElements(doc,
      (UserElement)fromAnchor, (UserElement)toAnchor, fromLoc, toLoc, arc);
  }

  /**
   * Add information of resource to relation link.
   *
   * @param loc The locator pointing resource.
   * @param rsc The resource.
   * @param extLk The extended link containing loc and arc.
   * @throws IOException I/O error.
   * @throws XBRLProcessorException Language error.
   */
  protected void addInfoToResource(Locator loc, Resource rsc, Element extLk) throws XBRLProcessorException, IOException { }
  
  /**
   * Gets the ID.
   *
   * @param anchor A linkable object that is a user element.
   * @return An ID.
   */
  protected final String getId(Anchor anchor) {
    // These accessors all cast to UserElement, so they accept only user element anchors.
    return ((UserElement)anchor).getId( );
  }

  /**
   * Gets the namespace URI.
   *
   * @param anchor A linkable object that is a user element.
   * @return A namespace URI.
   */
  protected final String getNamespace(Anchor anchor) {
    return ((UserElement)anchor).getNamespace( );
  }

  /**
   * Gets the local name.
   *
   * @param anchor A linkable object that is a user element.
   * @return A local name.
   */
  protected final String getName(Anchor anchor) {
    return ((UserElement)anchor).getName( );
  }
  
  /**
   * Gets the system ID of a linkable object.
   *
   * @param anchor A linkable object that is a user element.
   * @return A system ID.
   */
  protected final String getSystemId(Anchor anchor) {
    // The system ID is the owning instance's, not one held by the element itself.
    return ((UserElement)anchor).getOwnerInstance( ).getSystemId( );
  }

  /**
   * Gets the owner document of a linkable object.
   *
   * @param anchor A linkable object that is a user element.
   * @return A document owning a linkable object.
   */
  protected final XBRLDocument getOwnerDocument(Anchor anchor) {
    return ((UserElement)anchor).getOwnerInstance( );
  }

  /**
   * Instance relation links give resources no name, and language is neither required nor
   * prohibited.
   */
  protected String getResourceName(Resource rsc) { return null; }
  protected boolean isLanguageRequired( ) { return false;}
  protected boolean isLanguageProhibited( ) { return false; }

}
