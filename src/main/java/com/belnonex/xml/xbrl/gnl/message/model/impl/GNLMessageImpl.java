/*
 * Exposes an underlying user resource as a message and rebuilds it as a DOM element. The
 * constructor fills the content fragment and string from that resource.
 * setLocalVariableFromAttribute resolves the language and reads the separator. setMessageElements
 * replaces the content and writes it back to the resource. getCurrentResourceElement builds a new
 * message element and fills it through setResourceElement.
 */
package com.belnonex.xml.xbrl.gnl.message.model.impl;

import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.impl.UserResourceImpl;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GNLMessageImpl
    extends GNLResourceImpl
    implements GNLMessage {

  public GNLMessageImpl() {}

  /**
   * Without an attached user resource, the content comes from a new one built on the link's
   * taxonomy set, which is not kept, and XMLUtils turns that fragment into the string; otherwise
   * both values come from the attached resource.
   */
  public GNLMessageImpl(XWDLinkObject xld_object, GNLGenericLinkImpl obj_gnlgenericlink) throws GNLDataModelException {
    super(xld_object, obj_gnlgenericlink);
    UserResource xwd_userresource = getXWandUserResource();
    if (xwd_userresource == null) {
      UserResourceImpl xwd_userresource1 = new UserResourceImpl( (TaxonomySetImpl) obj_gnlgenericlink.getXWandTaxonomySet());

      docfrag_label = xwd_userresource1.getChildNodes();
      str_label = XMLUtils.getString(docfrag_label);
    }
    else {
      docfrag_label = xwd_userresource.getChildNodes();
      str_label = xwd_userresource.getChildNodesAsString();
    }
  }

  @Override
public short getGenericResourceType() {
      return GNLResource.GENERIC_RESOURCE_TYPE_MESSAGE;
  }


  @Override
protected void setLocalVariableFromAttribute() throws GNLDataModelException {
      UserAttrList userattrlist = getXWandUserAttrList();

      // The first non-null value wins, in the order resource, link declaration, linkbase: if the
      // resource has no language and the declaration says "en", the result is "en".
      String str_language = getLanguage();
      if (str_language == null) {
          str_language = getXWandXLinkDecl().getLanguage();
          if (str_language == null) {
              str_language = getXWandLinkbase().getLanguage();
          }
      }

      // The report names the message element, its namespace and the missing xml:lang attribute.
      if (str_language == null) {
          gnlGenericLink.reportLoadError(
              GNLErrorCode.GNL_LOAD_ERROR_ELEMENT_HAS_NO_REQUIRED_ATTRIBUTE,
              new Object[] {
              ELEMENT_LOCAL_NAME,
              NAMESPACE_URI,
              "xml:lang",
              null});

      }

      String str_separator = userattrlist.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                                                   ATTRIBUTE_SEPARATOR_LOCAL_NAME);
      // Both fields are reset first, so a reload without the attribute clears a separator left
      // over from an earlier load.
      isSeparatorSpecified = false;
      separator = null;
      if (str_separator != null) {
          isSeparatorSpecified = true;
          separator = str_separator;
      }

  }

  @Override
public String getSeparator() {
      return separator;
  }

  @Override
public boolean isSeparatorSpecified() {
    return isSeparatorSpecified;
  }
  @Override
public DocumentFragment getMessageElements() {
      return docfrag_label;
  }
  @Override
public String getMessageElementsAsString() {
      return str_label;
  }

  @Override
public void setSeparator(String separator) {
    // Any non-null value marks the separator as specified, and this setter offers no way to make
    // it unspecified again.
    if (separator == null) {
      throw new NullPointerException();
    }
    isSeparatorSpecified = true;
    this.separator = separator;
  }
  @Override
public void setMessageElements(DocumentFragment documentFragment) {
    // Passes true, so IDs are removed from the clone.
    setMessageElements(documentFragment, true);
  }

/**
 * Deep-imports each child into the fragment's own owner document, so the caller's fragment is left
 * unchanged. The resource then receives the copies, and the string is re-read from the resource so
 * that it matches what the resource stored.
 */
public void setMessageElements(DocumentFragment documentFragment, boolean b_remove_id_from_clone) {
      if (documentFragment == null) {
          throw new NullPointerException();
      }
      Document doc = documentFragment.getOwnerDocument();
      docfrag_label = doc.createDocumentFragment();
      NodeList nl = documentFragment.getChildNodes();
      int len = nl.getLength();
      Node node_imported;
      for (int i = 0; i < len; ++i) {
          Node node = nl.item(i);
          node_imported = doc.importNode(node, true);

          docfrag_label.appendChild(node_imported);
      }
      getXWandUserResource().setChildNodes(docfrag_label, b_remove_id_from_clone);
      str_label = getXWandUserResource().getChildNodesAsString();
  }

  /**
   * Creates an empty message element with no content and no separator.
   */
  public static Element getDefaultResourceElement(Linkbase xwd_linkbase, Document doc) {
      return Utility.createElementNS(xwd_linkbase, doc,
                                     GNLMessage.NAMESPACE_URI,
                                     GNLMessage.ELEMENT_LOCAL_NAME);

  }


  /**
   * The content is imported into doc as deep copies, so the stored fragment stays unchanged; a
   * null fragment adds no children, and the separator attribute is written only when it has been
   * specified.
   */
  public void setResourceElement(Linkbase xwd_linkbase, Document doc, Element element_user) {
      if (docfrag_label != null) {
          NodeList nodelist_label = docfrag_label.getChildNodes();
          int len = nodelist_label.getLength();
          for (int i = 0; i < len; ++i) {
              element_user.appendChild(doc.importNode(nodelist_label.item(i), true));
          }
      }
     if (isSeparatorSpecified) {
          element_user.setAttributeNS(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                               ATTRIBUTE_SEPARATOR_LOCAL_NAME,
                               separator);
      }
  }

  @Override
public Element getCurrentResourceElement(Linkbase xwd_linkbase, Document doc) {
      Element element_user = Utility.createElementNS(xwd_linkbase, doc,
          GNLMessage.NAMESPACE_URI,
          GNLMessage.ELEMENT_LOCAL_NAME);
      setResourceElement(xwd_linkbase, doc, element_user);
      return element_user;
  }
  /**
   * Has meaning only while isSeparatorSpecified is true.
   */
  private String separator;
  private boolean isSeparatorSpecified;
  /**
   * Holds the same content as str_label in DOM form; the constructor and setMessageElements always
   * set the two together.
   */
  private DocumentFragment docfrag_label;
  private String str_label;
}
