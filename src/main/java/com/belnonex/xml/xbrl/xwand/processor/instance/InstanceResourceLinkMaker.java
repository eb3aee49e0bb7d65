package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ResourceLinkMaker;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;

/**
 * A partial implementation of resource link processors.
 */
public abstract class InstanceResourceLinkMaker 
  extends ResourceLinkMaker
  implements XBRLNamespaceURIs, XBRLWords { 

  public InstanceResourceLinkMaker(
    DocumentBuilder docBld,
    Transformer transformer,
    XBRLErrorHandler errorHandler,
    XBRLEntityResolver entityResolver) {
    super(docBld, transformer, errorHandler, entityResolver);
  }

  /**
   * Adds information about locators to newly created resource links
   *
   * @param extLk The extended link element.
   * @param loc A locator.
   * @throws XBRLProcessorException
   *           XLink handling was wrong.
   */
  protected final void embedFrom(
    Element extLk, Locator loc, String locName, 
    Map locators, Map resources,
    Set locDecls, HashSet docs, Map anchors) 
      throws XBRLProcessorException, IOException {
    // In resource links the from end is always embedded as a locator.
    embedLocator(extLk,loc,locName,locators,locDecls,docs,anchors);
  }

  /**
   * Adds information about resources to newly created resource links
   *
   * @param extLk The extended link element.
   * @param loc A locator.
   * @throws XBRLProcessorException
   *           XLink handling was wrong.
   */
  protected final void embedTo(
    Element extLk, Locator loc, String locName, 
    Map locators, Map resources,
    Set locDecls, HashSet docs, Map anchors) 
      throws XBRLProcessorException, IOException {
    // The to end is always embedded as a resource.
    embedResource(extLk,loc,locName,locators,resources,locDecls,docs,anchors);
  }

  /**
   * Adds information about locators or resources to newly created resource links
   *
   * @param extLk The extended link element.
   * @param loc A locator.
   * @throws XBRLProcessorException
   *           XLink handling was wrong.
   */
  protected final void embedIsolated(
    Element extLk, Locator loc, String locName,
    Map locators, Map resources,
    Set locDecls, HashSet docs, Map anchors) 
      throws XBRLProcessorException , IOException{

    // Element anchors are embedded as locators, resources as resources.
    Object anchor = locators.get(loc);
    // Element declarations and user elements are embedded as locators, and resource anchors as
    // resources.
    if (anchor instanceof ElementDecl || anchor instanceof UserElement) {
      embedLocator(extLk,loc,locName,locators,locDecls,docs,anchors);  
    } else if (anchor instanceof ResourceAnchor) {
      embedResource(extLk,loc,locName,locators,resources,locDecls,docs,anchors);
    } else {
      // Any other anchor is embedded as a resource only if it is a Resource or the resources map
      // holds the locator. If neither holds, nothing is embedded for it.
      if (anchor instanceof Resource || resources.containsKey(loc)) {
        embedResource(extLk,loc,locName,locators,resources,locDecls,docs,anchors);
      }
    }
  }

  /**
   * Checks the anchors of a resource link; nothing is checked here.
   *
   * @param rscLk A resource link.
   * @throws XBRLProcessorException Failed in tree traverse process. 
   */
  protected final void checkAnchors(
    ResourceLink rscLk) 
    throws XBRLProcessorException, NumberFormatException, 
           NullPointerException, IndexOutOfBoundsException,
           UnsupportedEncodingException {  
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
  protected void checkLinkedAnchors(
  	XBRLDocument doc,
    Object fromAnchor, Object toAnchor, Locator fromLoc, Locator toLoc, 
    Arc arc) throws XBRLProcessorException { }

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
    // The system ID is the owning instance's.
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

  protected final ResourceLink getResourceLink(XBRLDocument doc) {
    // The document is cast to Instance; any other document type throws ClassCastException.
    return getResourceLink((Instance)doc);
  }

  protected abstract ResourceLink getResourceLink(Instance instance);
}
