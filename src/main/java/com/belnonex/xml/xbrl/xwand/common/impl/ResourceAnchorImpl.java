package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.impl.UserResourceImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ResourceAnchor interface's implementation.
 */
public final class ResourceAnchorImpl implements ResourceAnchor, 
						 Serializable,
						 XBRLNamespaceURIs,
						 XBRLWords
{
  private static final long serialVersionUID = 567903393586879442L;

  private Locator            m_defLoc;
  private Resource           m_resource;


  public ResourceAnchorImpl ()
  {
  }

  public ResourceAnchorImpl (Locator defLoc)
  {
    if (defLoc == null) {
      throw new NullPointerException ();
    }
    m_defLoc = defLoc;
  }


  /**
   * Gets the <code>Resource</code> which is associated with the 
   * definition locator.
   *
   * @return the <code>Resource</code> which is associated with the 
   *         definition locator.
   */
  public Resource getResource()
  {
    return m_resource;
  }


  /**
   * Sets the <code>Resource</code>. In other words, the
   * <code>Resource</code> is associated with the 
   * definition locator. This <code>Resource</code> will be serialized 
   * to the output document as a children of the XLink element which has 
   * the XLink labels to which this definition locator corresponds.
   * In case where there is already a <code>Resource</code> which is associated
   * with this definition locator, the former will be removed and the latter 
   * will be set to this anchor.<br>
   *
   * @param resource <code>Resource</code> to set
   */
  public void setResource (Resource resource)
  {
    // The new resource is stored before checkChildren runs, so the check sees this anchor already
    // holding it. If the check throws, the previous resource is put back and owner links stay
    // untouched.
    Resource old = m_resource;
    m_resource = resource;
    if (resource != null && resource instanceof UserResourceImpl) {
      try {
	((UserResourceImpl)resource).checkChildren (this);
      } catch (RuntimeException e) {
	m_resource = old;
	throw e;
      }
    }
    // The old owner link is dropped before the new one is added. Setting the same resource again
    // removes and then re-adds this anchor, so it stays registered.
    if (old != null && old instanceof UserResourceImpl) {
      ((UserResourceImpl)old).removeOwnerResourceAnchor (this);
    }
    if (resource != null && resource instanceof UserResourceImpl) {
      ((UserResourceImpl)resource).addOwnerResourceAnchor (this);
    }
  }


  /**
   * Obtains the <code>Locator</code> which identifies XLink label 
   * to which the related <code>Resource</code> is associated with.
   * 
   * @return the <code>Locator</code> which identifies XLink label 
   * to which the related Resource is associated with.
   */
  public Locator getDefinitionLocator()
  {
    return m_defLoc;
  }

  /**
   * Tests if the XLink label specified by the definition locator 
   * already exists in the taxonomy.
   *
   * @return <code>true</code> if the XLink label specified by the definition 
   *         locator already exists in the taxonomy. <code>false</code>, 
   *         otherwise.
   */
  public boolean isDefinitionLocatorRegistered ()
  {
    // Throws NullPointerException when no definition locator is set. The owner document must
    // implement XBRLDocumentInt.
    return ( (XBRLDocumentInt)getOwnerDocument()).
      containsLocator (m_defLoc);
  }


  /**
   * Sets the value for <code>Locator</code>.
   * The <code>Locator</code> should have a label value which is
   * different from all existing label values.
   *
   * @param loc <code>Locator<code> which is set as the definition
   *            locator for this ResourceAnchor
   */
  public void setDefinitionLocator (Locator loc)
  {
    if (loc == null) {
      throw new NullPointerException ();
    }
    // The document check applies only when a locator is already set, so the first locator set
    // after the no-argument constructor is accepted from any document.
    if (m_defLoc != null && 
	loc.getOwnerDocument () != m_defLoc.getOwnerDocument ()) {
      // A replacement locator must belong to the same document as the current one.
      throw new XBRLDataException (XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL,
				   null, null);
    }
    m_defLoc = loc;
  }


  /**
   * Gets the owner document.
   * The owner document is the document which owns the definition locator which 
   * is associated with this ResourceAnchor.
   *
   * @return the owner document.
   */
  public XBRLDocument getOwnerDocument()
  {
    // Throws NullPointerException when the anchor was built with the no-argument constructor and
    // no locator has been set yet.
    return m_defLoc.getOwnerDocument();
  }
  
  /**
   * Method to get the <code>Resource</code> as an W3C DOM Element.
   * <code>null</code> returned if this ResourceAnchor does not contain
   * a <code>Resource</code>.
   *
   * @return A Resource as W3C DOM Element. null if no Resource is anchored.
   */
  public Element getResourceAsElement()
  {
    return getResourceAsElement (true);
  }


  /**
   * Method to get the <code>NodeAnchor</code> as an W3C DOM Element
   * when validation flag enabled <code>validation</code>
   * is specified.
   * <code>null</code> returned if this ResourceAnchor does not contain
   * a <code>Resource</code>.
   *
   * @param validation If <code>true</code>, 
   *                   the document is validated according to the XBRL 
   *                   semantics.
   *
   * @return A <code>Resource</code> as W3C DOM Element. 
   *         <code>null</code> if no Resource is anchored.
   */
  public Element getResourceAsElement (boolean validation)
  {
    // Returns null when either the locator or the resource is missing, so callers must handle
    // null.
    if (m_defLoc == null || m_resource == null) {
      return null;
    }
    return createResource (m_defLoc, m_resource, validation);
  }


  /**
   * Returns the type of this <code>NodeAnchor</code>.
   *
   * @return the type of this <code>NodeAnchor</code>.
   */
  public short getAnchorType()
  {
    // Always 0, whatever the anchor holds.
    return Anchor.ANCHOR_TYPE_UNSPECIFIED;
  }


  /**
   * Creates a resource as a W3C DOM element.
   *
   * @param defLoc <code>Locator</code> that indicates the position of resource
   * @param resource resource to be used
   */
  private Element createResource (Locator defLoc, Resource resource,
				  boolean validation)
  {
    // Instances build elements in their own empty Document. Any other document uses the empty
    // Document of its related taxonomy set.
    XBRLDocument srcDoc = defLoc.getOwnerXLinkDecl().getOwnerDocument ();
    // This is also an owner document for the taxonomy document that will be 
    // created
    Document doc = srcDoc instanceof InstanceImpl ? 
      ((InstanceImpl)srcDoc).getEmptyDocument () : 
      XBRLUtils.getRelatedTaxonomySet (srcDoc).getEmptyDocument ();
    // Several anchors can build elements in the same shared empty Document at once, so all DOM
    // work on it is serialized on that Document.
    synchronized(doc) {
      // Create empty element
      String locRole = defLoc.getRole ();
      String locTitle = defLoc.getTitle ();
      String locLabel = defLoc.getLabel ();
      String resourceLang = resource.getLanguage ();
      String resourceBase = resource instanceof UserResource ?
	((UserResource)resource).getBaseURI () : null;
      String resourceId = defLoc.getId ();

      Element root = createElementNS (
	srcDoc, doc, 
        XBRLUtils.getNamespace (this), 
	XBRLUtils.getName (this), validation);
      // createElementNS swallows failures and returns null, so a failed root makes the whole
      // result null rather than throwing.
      if (root == null) {
	return null;
      }
      // Set values to element
      setAttributeNS (srcDoc,
		      root, 
		      "http://www.w3.org/1999/xlink", "type", "resource", validation);
      if (locLabel != null && locLabel.length () > 0) {
	setAttributeNS (srcDoc,
			root, 
			"http://www.w3.org/1999/xlink", "label", locLabel, validation);
      }
      if (locRole != null && locRole.length () > 0) {
	setAttributeNS (srcDoc,
			root, 
			"http://www.w3.org/1999/xlink", "role", locRole, validation);
      }
      if (locTitle != null && locTitle.length () > 0) {
	setAttributeNS (srcDoc,
			root, 
			"http://www.w3.org/1999/xlink", "title", locTitle, validation);
      }
      if (resourceLang != null && resourceLang.length () > 0) {
	// xml:lang and xml:base go straight through DOM and skip the validating helper, so the
	// validation flag has no effect on them.
	root.setAttributeNS ("http://www.w3.org/XML/1998/namespace", "xml:lang", resourceLang);
      }
      if (resourceBase != null && resourceBase.length () > 0) {
	root.setAttributeNS ("http://www.w3.org/XML/1998/namespace", "xml:base", resourceBase);
      }
      if (resourceId != null && resourceId.length () > 0) {
	// The id attribute has no namespace and is taken from the locator, not from the resource.
	setAttributeNS (srcDoc,
			root, 
			"", "id", resourceId, validation);
      }
      if (defLoc instanceof UserLocator) {
	UserAttrList userAttrs =
	  ( (UserLocator)defLoc).getUserAttrs ();
	// Any failure while embedding user attributes is ignored, and the element is still returned
	// without them.
	try {
	  XBRLValidator v = XBRLUtils.getValidator (srcDoc);
	  XBRLUtils.embedAttributes (srcDoc, userAttrs, root, 
				     v != null ? 
				     new NodeTypeResolverImpl (v) : null,
				     null,
				     !validation);
	} catch (Exception e) {
	}
      }
      
      // Embed titles from the Locator
      embedTitles (defLoc.getOwnerXLinkDecl ().getOwnerDocument (), defLoc, 
		   root, 
		   validation);
      // Set contents of resources
      addInfoToResource (defLoc, resource, root, validation);
      // Titles are appended before the resource content, so title children always come before
      // label, reference, footnote or user nodes.
      return root;
    }
  }


  /**
   * Embeds titles into the resource.
   *
   * @param toEmbed title holder object which contains the titles
   */
  private void embedTitles (XBRLDocument srcDoc, 
			    TitleHolder toEmbed, Element root, 
			    boolean validation)
  {
    if (toEmbed.hasTitles ()) {
      TitleList titles = toEmbed.getTitles ();
      int num = titles.size ();
      for (int i = 0; i < num; ++i) {
	embedTitle (srcDoc, 
		    titles.get (i), root, validation);
      }
    }
  }


  /**
   * Embed title.
   *
   * @param title title to embed
   */
  private void embedTitle (XBRLDocument srcDoc, 
			   Title title, Element root, 
			   boolean validation)
  {
    // Add title to the resource
    String titleNS = Utils.getNonNullString (title.getNamespaceURI ());
    String titleName = title.getLocalName ();
    String titleLang = title.getLanguage ();
    Document doc = root.getOwnerDocument ();
    // A title without a local name produces no element.
    if (titleName == null || titleName.length () == 0) {
      return;
    }
    Element elm = createElementNS (srcDoc, doc, titleNS, titleName, validation);
    if (elm == null) {
      return;
    }
    root.appendChild (elm);
    setAttributeNS (srcDoc, elm, 
		    "http://www.w3.org/1999/xlink", "type", "title", validation);
    if (titleLang != null && titleLang.length () > 0) {
      elm.setAttributeNS ("http://www.w3.org/XML/1998/namespace", "xml:lang", titleLang);
    }
    // Both titles and resources are cast to DocumentFragmentHolder, so they must implement it or a
    // ClassCastException follows. Element content wins over string content, and when neither is
    // present the element stays empty.
    if ( ( (DocumentFragmentHolder)title).hasElements ()) {
      // Add elements to the title
      DocumentFragment frag = title.getTitleElements ();
      if (frag != null) {
	NodeList children = frag.getChildNodes ();
	int n = children.getLength ();
	for (int i = 0; i < n; ++i) {
	  // importNode makes a deep copy owned by the target Document, leaving the source fragment
	  // unchanged.
	  elm.appendChild (doc.importNode (children.item (i), true));
	}
      }
    }
    else if ( ( (DocumentFragmentHolder)title).hasString ()) {
      // Add string to the title
      String value = title.getTitleElementsAsString ();
      elm.appendChild (doc.createTextNode (value));
    }
  }


  /**
   * Add additional information to the resource.
   *
   * @param defLoc <code>Locator</code> that indicates the position of 
   *        the resource
   * @param resource resource to be used
   */
  private void addInfoToResource (Locator defLoc, 
				  Resource resource, Element root, boolean validation)
  {
    // Types 4, 5 and 6 are cast to Label, Reference and Footnote. Any other type gets content only
    // if it is a UserResource, otherwise the root stays without content.
    if (resource.getResourceType () == Resource.RESOURCE_TYPE_LABEL) {
      // label
      addInfoToResource_label (
	defLoc, (Label)resource, root);
    }
    else if (resource.getResourceType () == Resource.RESOURCE_TYPE_REFERENCE) {
      // reference
      addInfoToResource_reference (
	defLoc, (Reference)resource, root, validation);
    }
    else if (resource.getResourceType () == Resource.RESOURCE_TYPE_FOOTNOTE) {
      // footnote
      addInfoToResource_footnote (
	defLoc, (Footnote)resource, root);
    }
    else if (resource instanceof UserResource) {
      // user resource
      addInfoToResource_user (
	defLoc, (UserResource)resource, root);
    }
  }

  /**
   * Embeds a label information into the resource.
   *
   * @param defLoc <code>Locator</code> that indicates the position of 
   *        the resource
   * @param resource an object which contains label information
   * @param root the root element to embed a label
   */
  private void addInfoToResource_label (Locator defLoc, 
					Label resource, Element root)
  {
    Document doc = root.getOwnerDocument ();
    if ( ( (DocumentFragmentHolder)resource).hasElements ()) {
      DocumentFragment frag = resource.getLabelElements ();
      // Add elements to the label
      if (frag != null) {
	NodeList children = frag.getChildNodes ();
	int n = children.getLength ();
	for (int i = 0; i < n; ++i) {
	  root.appendChild (doc.importNode (children.item (i), true));
	}
      }
    }
    else if ( ( (DocumentFragmentHolder)resource).hasString ()) {
      // Add string to the label
      String value = resource.getLabelElementsAsString ();
      root.appendChild (doc.createTextNode (value));
    }
  }

  /**
   * Embeds a reference information into the resource.
   *
   * @param defLoc <code>Locator</code> that indicates the position of 
   *        the resource
   * @param resource an object which contains reference information
   * @param root the root element to embed a reference
   * @param validation if <code>true</code>, the parameters are given 
   *		based on the XBRL semantics.
   */
  private void addInfoToResource_reference (Locator defLoc, Reference resource, 
					    Element root, boolean validation)
  {
    PartList parts = resource.getParts ();
    Document doc = root.getOwnerDocument ();
    XBRLDocument srcDoc = defLoc.getOwnerXLinkDecl ().getOwnerDocument ();
    int num = parts.size ();
    for (int i = 0; i < num; ++i) {
      Part part = parts.get (i);
      String partNS = Utils.getNonNullString (part.getNamespaceURI ());
      String partName = part.getLocalName ();
      String value = part.getValue ();
      // Parts with no local name, or whose element cannot be created, are skipped without error. A
      // null value yields an empty element.
      if (partName == null || partName.length () == 0) {
	continue;
      }
      Element elm = createElementNS (srcDoc, doc, partNS, partName, validation);
      if (elm == null) {
	continue;
      }
      root.appendChild (elm);
      if (value != null) {
	elm.appendChild (doc.createTextNode (value));
      }
    }
  }

  /**
   * Embeds a footnote information into the resource.
   *
   * @param defLoc <code>Locator</code> that indicates the position of 
   *        the resource
   * @param resource an object which contains footnote information
   * @param root the root element to embed a footnote
   */
  private void addInfoToResource_footnote (Locator defLoc, 
					   Footnote resource, Element root)
  {
    Document doc = root.getOwnerDocument ();
    if ( ( (DocumentFragmentHolder)resource).hasElements ()) {
      // Add elements to the footnote
      DocumentFragment frag = resource.getFootnoteElements ();
      if (frag != null) {
	NodeList children = frag.getChildNodes ();
	int n = children.getLength ();
	for (int i = 0; i < n; ++i) {
	  root.appendChild (doc.importNode (children.item (i), true));
	}
      }
    }
    else if ( ( (DocumentFragmentHolder)resource).hasString ()) {
      // Add string to the footnote
      String value = resource.getFootnoteElementsAsString ();
      root.appendChild (doc.createTextNode (value));
    }
  }

  /**
   * Embeds a user-defined-resource information into the resource.
   *
   * @param defLoc <code>Locator</code> that indicates the position of 
   *        the resource
   * @param resource an object which contains reference information
   * @param root the root element to embed
   */
  private void addInfoToResource_user (Locator defLoc, 
				       UserResource resource, Element root)
  {
    Document doc = root.getOwnerDocument ();
    DocumentFragment frag = resource.getChildNodes ();
    // Add elements to the resource
    if (frag != null) {
      NodeList children = frag.getChildNodes ();
      int n = children.getLength ();
      for (int i = 0; i < n; ++i) {
	root.appendChild (doc.importNode (children.item (i), true));
      }
    }
  }


  /**
   * Returns null both for a null name and for any exception from the helper. The helper receives
   * the negated validation flag.
   */
  private Element createElementNS (XBRLDocument srcDoc, 
				   Document doc, 
				   String ns, String name, boolean validation)
  {
    if (name == null) {
      return null;
    }
    Element elm = null;
    try {
      elm = XBRLUtils.createElementNS (srcDoc, doc, 
				       Utils.getNonNullString (ns), name, 
				       null, !validation);
    } catch (Exception e) {
      return null;
    }
    return elm;
  }


  /**
   * Exceptions are swallowed, so an attribute that cannot be set is simply missing from the
   * element.
   */
  private void setAttributeNS (XBRLDocument srcDoc, 
			       Element root, String ns, String name, 
			       String value, boolean validation)
  {
    if (name == null) {
      return;
    }
    try {
      XBRLValidator v = XBRLUtils.getValidator (srcDoc);
      NodeTypeResolverImpl ntr = v != null ? new NodeTypeResolverImpl (v) : null;
      XBRLUtils.setAttributeNS (srcDoc, root, 
				Utils.getNonNullString (ns), name, value, 
				ntr, 
				null, 
				!validation);
    } catch (Exception e) {
    }
  }

  /**
   * Overrides the Object.toString method.
   */
  public String toString ()
  {    
    // With namespace "urn:x" and name "label" the result is "{urn:x}label". An empty name falls
    // back to Object.toString.
    String namespace = Utils.getNonNullString (XBRLUtils.getNamespace (this));
    String name = Utils.getNonNullString (XBRLUtils.getName (this));
    if (name.length () > 0) {
      return "{" + namespace + "}" + name;
    } 
    else {
      return super.toString ();
    }
  }

}
