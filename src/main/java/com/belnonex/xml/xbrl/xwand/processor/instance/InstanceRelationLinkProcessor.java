package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.RelationLinkProcessorBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Node;

/**
 * A partial implementation of processors of parsing relation links.
 */
public abstract class InstanceRelationLinkProcessor 
  extends RelationLinkProcessorBase { 
  
  /**
   * Defaults to false; this class only stores the flag and hands it back.
   */
  private boolean m_childSequence = false;

  public InstanceRelationLinkProcessor(
    DocumentBuilder docBld,
    Transformer transformer,
    XBRLErrorHandler errorHandler,
    XBRLEntityResolver entityResolver) {
    super(docBld, transformer, errorHandler, entityResolver);
  }

  public boolean isChildSequence() {
    return m_childSequence;
  }
  
  public void setChildSequence(boolean val) {
    m_childSequence = val;
  }
  
  protected final void checkLocator(XBRLDocument doc, Locator loc) 
    throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException {
    // The base class checks run first, then the instance rule that a locator must point to at
    // least one node.
    super.checkLocator(doc,loc);
    NodeSet resources = loc.getResources( );
    Address href = loc.getHref( );
    // A locator that resolves to no nodes is an error. With an href it is reported as a reference
    // outside the instance; with no href it is reported as a badly formed locator.
    if (resources.getLength( ) == 0) {
      if (href != null) {
        // Here, an error has been witnessed.
        // Instances cannot have any external references when these are pointed by footnote links.
        reportError_ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK(doc,loc);
        // The check returns after reporting and does not throw by itself; whether processing stops
        // is up to the error handler.
        return;
      } else { 
        // Here, an error has been witnessed.
        // Footnote links cannot contain any locators without anchors pointing user elements.
        reportError_ERROR_INVALID_LOCATOR_FORMAT(doc,loc);
        return;
      }
    } else {
      // No action: the locator points to one or more nodes.
      return;
    }
  }

  /**
   * Gets anchors from a locator.
   * <p>
   * Returns the user elements pointed by the locator.
   * If no user element is found for the locator,
   * the user element is looked up through the instances
   * of the process information and returned.
   *
   * @param doc A document.
   * @param loc A locator.
   * @param procInf The process information.
   * @return An array of anchors.
   * @throws XBRLProcessorException 
   */
  protected final Anchor[] getAnchors(Object doc, Locator loc, ProcessInformation procInf) throws XBRLProcessorException {
    // User elements already resolved from the locator are used first. Only when there are none is
    // the element looked up through the instances in the process information.
    Anchor [] anchors = getUserElements(loc);
    if (anchors.length == 0) {
      // If we reach here, the locator-pointed user element has not been created.
      UserElement instElem = 
        getUserElement(loc,procInf.sysIdToInstanceMap);
      // The fallback always returns an array of exactly one entry.
      anchors = new Anchor [] { instElem };
    }
    return anchors;
  }

  /**
   * Create a map connecting anchors to relation links.
   *
   * @param instance An instance.
   * @return map.
   */
  protected final OrderedHashMap createAnchorToRelationLinkMap(Object instance) {
    // The map is built for this processor's link type only, so each subclass gets anchors of its
    // own link kind.
    return LinkbaseUtils.createAnchorToRelationLinkMap((Instance)instance,
    	getLinkType());
  }

  /**
   * Creates a relation link matching with a relation XLink declaration.
   *
   * @param instance The instance.
   * @return An object of relation link.
   */
  protected final RelationLink createRelationLink(Object instance) {
    // These bridge methods cast the generic document to Instance and pass it to the typed abstract
    // method; any other type throws ClassCastException.
    return createRelationLink((Instance)instance);
  }

  protected abstract RelationLink createRelationLink(Instance instance);

  /**
   * Gets the list of relation links from an instance.
   *
   * @param instance An instance.
   * @return An object of list of relation links.
   */
  protected final LinkList getRootRelationLinks(Object instance) {
    return getRootRelationLinks((Instance)instance);
  }

  protected abstract LinkList getRootRelationLinks(Instance instance);

  protected final void addRootRelationLink(Object instance, RelationLink root) {
    addRootRelationLink((Instance)instance, root);
  }
  
  protected abstract void addRootRelationLink(Instance instance, RelationLink root);
  
  protected final void removeRootRelationLink(Object instance, RelationLink root) {
    removeRootRelationLink((Instance)instance, root);
  }
  
  protected abstract void removeRootRelationLink(Instance instance, RelationLink root); 

  protected final ArcroleType[] getArcroleTypes(Object instance) {
    return getArcroleTypes((Instance)instance);
  }
  
  protected abstract ArcroleType[] getArcroleTypes(Instance instance);

  /**
   * Gets the validator for an instance.
   *
   * @param instance An instance.
   * @return A validator.
   */
  protected final XBRLValidator getValidator(Object instance) {
    // The document must be an InstanceImpl, not just any Instance, for the validator to be found.
    return ((InstanceImpl)instance).getValidator( );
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
   * @param alreadyChecked A set of arcs and resources where they are checked.
   * @throws XBRLProcessorException An error found.
   */
  protected final void checkLinkedAnchors(
    XBRLDocument doc,
    Anchor fromAnchor, Anchor toAnchor,
    com.belnonex.xml.xbrl.xwand.common.Locator fromLoc,
    com.belnonex.xml.xbrl.xwand.common.Locator toLoc, 
    Arc arc, Node extLkNd, Node fromElemNd, Node toElemNd,
    Set alreadyChecked) throws XBRLProcessorException {
    checkLinkedElements(doc, (UserElement)fromAnchor, (UserElement)toAnchor,
     fromLoc, toLoc, arc, extLkNd, fromElemNd, toElemNd, alreadyChecked);
  }  

  protected abstract void checkLinkedElements(XBRLDocument doc,
    UserElement fromAnchor, UserElement toAnchor,
    com.belnonex.xml.xbrl.xwand.common.Locator fromLoc,
    com.belnonex.xml.xbrl.xwand.common.Locator toLoc, 
    Arc arc, Node extLkNd, Node fromElemNd, Node toElemNd,
    Set alreadyChecked) throws XBRLProcessorException;
    
  /**
   * Container checks and document reloading are always off for instances, and final so subclasses
   * cannot turn them on.
   */
  protected final boolean isXLinkDeclContainerCheckEnabled( ) { return false; }
  protected final boolean isDocumentReloadEnabled( ) { return false; }
  
  /**
   * If no anchors are found, then this method should be called.
   */
  protected final void noAnchorsFound(XBRLDocument doc, 
    Locator loc, Node elemDeclNd) throws XBRLProcessorException {
    // If an element declaration was found, the locator points at something other than a user
    // element; if not, nothing was found at all.
    if (elemDeclNd != null) { 
      reportError_ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR(doc,loc,elemDeclNd);
      return;
    } else {
      reportError_ERROR_ANCHOR_NOT_FOUND(doc,loc);
      return;
    }
  }
  protected UserResource createUserResource(Object instance) {
    // Resources and unresolved anchors are created through the instance's taxonomy set.
    return ((Instance)instance).getTaxonomySet( ).createUserResource( );
  }
  protected UnresolvedAnchor createUnresolvedAnchor(Object instance) {
    return ((Instance)instance).getTaxonomySet( ).createUnresolvedAnchor( );
  }
  
  private void reportError_ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK(XBRLDocument doc, Locator corrupt) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
    Node locNd = corrupt.getDefinition( );
    Address href = corrupt.getHref( );
    String instDocUri = doc.getSystemId( );
    // The href is not null here, as the only caller checks it before calling. The URI is unescaped
    // for the message, and -1 marks line and column as not known.
    errHandler.error(new XBRLProcessorException(XBRLProcessorException.ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK,
      new String [] { Utils.toUnescapedURIString(href.getEncodedAbsoluteURI( ))},new Object[]{locNd},null,
      instDocUri,-1,-1));
  }

}
