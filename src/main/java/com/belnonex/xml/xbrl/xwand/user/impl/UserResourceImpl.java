/*
 * Models a user-defined XLink resource: it holds an element name, a base URI, child DOM content
 * kept in a fragment holder, and the list of resource anchors that point at it. The name and
 * base-URI setters check and optionally normalize their values through the validator and data
 * properties taken from the taxonomy set. Child content set through setChildNodes can be checked
 * against the resource anchor found for this resource, and the previous children are put back if
 * that check throws. Validation does nothing when there is no validator or taxonomy set, or when
 * the taxonomy set reports itself modified.
 */
package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.impl.AnchorListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolderImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
*
*  This class implements {@link com.belnonex.xml.xbrl.xwand.user.UserResource}
*  interface.
*
*  @see com.belnonex.xml.xbrl.xwand.user.UserResource
*  @see com.belnonex.xml.xbrl.xwand.user.UserArc
*  @see com.belnonex.xml.xbrl.xwand.user.UserLocator
*
*/
public final class UserResourceImpl extends ResourceImpl implements UserResource,
                                                                    DocumentFragmentHolder{


  private static final long serialVersionUID = -5080425541856279352L;

  /**
  *  Data property/validator container.
  */
  protected final TaxonomySet m_taxonomySet;

  // attributes
  private String m_namespaceURI;

  private String m_localName;

  private String m_baseURI;

  /**
   * Every child-node and element accessor below delegates to this one holder, so getChildNodes and
   * getElements return the same fragment.
   */
  private final DocumentFragmentHolder m_docFragHolder;
  private final AnchorListImpl m_anchorList;


  /**
  *  Creates a new {@code UserResourceImpl} object.
  *
  *  @param taxonomySet the data property/validator provider
  */
  public UserResourceImpl(TaxonomySetImpl taxonomySet){
    m_taxonomySet = taxonomySet;
    // The holder receives the same taxonomy set that this resource uses for its validator and
    // data-property lookups.
    m_docFragHolder = new DocumentFragmentHolderImpl(taxonomySet);
    m_anchorList = new AnchorListImpl(2);
  }


  public final String getNamespaceURI(){
    return m_namespaceURI;
  }

  public final String getLocalName(){
    return m_localName;
  }

  public void setName(String nsURI,
                      String localName){

    // A null namespace skips this check; a namespace that isPhNsURI accepts is rejected with error
    // code 4118 before any validation runs.
    if(nsURI != null){
      if(XBRLStringManager.isPhNsURI(nsURI)){
        String[] errDetail = {
          nsURI
        };
        throw new XBRLIllegalArgumentException(
                                4118,
                                errDetail);
      }
    }

    XBRLValidator validator = getValidator();
    XBRLDataProperties prop = getDataProperties();

    if(validator != null){

      // The namespace is checked as xs:anyURI; the returned value replaces the argument, interned,
      // only when it is non-null and value normalization is enabled, otherwise the caller's string
      // is kept.
      String ns = validator.validate(nsURI,
                                     "http://www.w3.org/2001/XMLSchema",
                                     "anyURI");
      if(ns != null && prop.isNormalizeValueEnabled()){
        nsURI = Utils.intern(ns);
      }

      // The local name is checked as an NCName and replaced under the same non-null and
      // normalization conditions as the namespace.
      String ln = validator.validateNCName(localName);

      if(ln != null && prop.isNormalizeValueEnabled()){
        localName = Utils.intern(ln);
      }
    }

    // When no validator is available, both values are stored exactly as given, without any check.
    m_namespaceURI = nsURI;
    m_localName = localName;

  }


  public final String getBaseURI(){
    return m_baseURI;
  }

  public final void setBaseURI(String baseURI){

    XBRLValidator validator = getValidator();
    XBRLDataProperties prop = getDataProperties();
    if(validator != null){

      // Same anyURI check and optional interning as the namespace in setName.
      String value = validator.validate(baseURI,
                                        "http://www.w3.org/2001/XMLSchema",
                                        "anyURI");
      if(value != null && prop.isNormalizeValueEnabled()){
        baseURI = Utils.intern(value);
      }

    }

    m_baseURI = baseURI;
  }

  public DocumentFragment getChildNodes(){
    return m_docFragHolder.getElements();
  }

  public void setChildNodes(DocumentFragment fragment){
    // The one-argument form always pre-validates.
    setChildNodes(fragment, true);
  }

  /**
  *  sets new xml children(DOM Node).
  *
  *  @param fragment DocumentFragment The DocumentFragment which contains
  *    xml children of this object to override.
  *
  *  @param performPreValidation if {@code true} and {@code fragment} is
  *  not null, the children are validated immediately and the previous
  *  children are restored when the validation fails.
  *
  *  @see #validateChildNodes()
  */
  public void setChildNodes(DocumentFragment fragment,
                            boolean performPreValidation){

   // The old fragment is captured before the replacement so it can be restored if validation
   // throws.
   DocumentFragment oldVal = m_docFragHolder.getElements();
    m_docFragHolder.setElements(fragment);


    // Passing null clears the children and is never validated.
    if(performPreValidation && fragment != null){

      try{
        checkChildren();
       }catch(RuntimeException e){
        // Restoring before rethrowing leaves the resource as it was before the failed call; only
        // runtime exceptions trigger the rollback.
        m_docFragHolder.setElements(oldVal);
        throw e;
       }

    }

  }


  public void validateChildNodes(){
    checkChildren();
  }

  /**
   * Returns without doing anything when there is no validator or taxonomy set, when the set is
   * marked modified, or when no resource anchor is found for this resource; otherwise the anchor
   * is validated.
   */
  protected void checkChildren(){

    // The cast holds for instances built here because the constructor only accepts a
    // TaxonomySetImpl.
    TaxonomySetImpl taxonomySet = (TaxonomySetImpl)m_taxonomySet;
    XBRLValidator validator = getValidator();
    if( validator != null && taxonomySet != null){

      if(taxonomySet.isModified()){
        return;
      }

      ResourceAnchor anchor = LinkbaseUtils.getResourceAnchorByResource(taxonomySet, this);
      if(anchor != null){
        checkChildren_sub(anchor);
      }
    }

  }



  /**
   * Validates the anchor's resource element within the anchor's owner document, but only when the
   * anchor has a definition locator carrying a label and the element is non-null.
   */
  private void checkChildren_sub(ResourceAnchor anchor){

    // only anchors with a labelled definition locator are validated
    if(anchor.getDefinitionLocator() != null &&
       anchor.getDefinitionLocator().getLabel() != null ){
      Element resourceElm = anchor.getResourceAsElement();

      if(resourceElm != null){
      XBRLValidator validator = getValidator();
      ValidationUtils.validate(anchor.getOwnerDocument(),
                               resourceElm,
                               validator);
      }
    }
  }

  /**
   * Same guards as the no-argument form, but uses the given anchor instead of looking one up.
   */
  public void checkChildren(ResourceAnchor anchor){

        TaxonomySetImpl taxonomySet = (TaxonomySetImpl)m_taxonomySet;
        XBRLValidator validator = getValidator();
        if( validator != null && taxonomySet != null){

      if(taxonomySet.isModified()){
        return;
      }

      checkChildren_sub(anchor);
    }

  }


  public String getChildNodesAsString(){
    return m_docFragHolder.getElementsAsString();
  }

  public void setChildNodesAsString(String elementsStr){
    // Unlike setChildNodes, the string form applies no pre-validation.
    m_docFragHolder.setElementsAsString(elementsStr);
  }

  public DocumentFragment getElements(){
    return m_docFragHolder.getElements();
  }

  public void setElements(DocumentFragment docFragment){
    // Replaces the children directly, without the validation or rollback done by setChildNodes.
    m_docFragHolder.setElements(docFragment);
  }

  public String getElementsAsString(){
    return m_docFragHolder.getElementsAsString();
  }

  public void setElementsAsString(String elementsString){
    m_docFragHolder.setElementsAsString(elementsString);
  }

  public boolean hasElements(){
    return m_docFragHolder.hasElements();
  }

  public boolean hasString(){
    return m_docFragHolder.hasString();
  }



  public AnchorList getOwnerResourceAnchors(){
    // The live list is returned, so the add and remove methods below change what callers already
    // hold.
    return m_anchorList;
  }

  public  void addOwnerResourceAnchor(ResourceAnchor anchor){
    m_anchorList.add(anchor);
  }

  public boolean removeOwnerResourceAnchor(ResourceAnchor anchor){
    return m_anchorList.remove(anchor);
  }

  public short getResourceType(){
    return Resource.RESOURCE_TYPE_UNSPECIFIED;
  }


  protected XBRLValidator getValidator(){
   // Validator and data properties are fetched from the taxonomy set on every call rather than
   // cached.
   return XBRLUtils.getValidator(m_taxonomySet);
  }

  protected XBRLDataProperties getDataProperties(){
   return XBRLUtils.getDataProperties(m_taxonomySet);
  }

}
