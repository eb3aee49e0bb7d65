/*
 * Compares two arcrole references from corresponding documents. The arcrole URI is checked through
 * the arcrole map, and the href is checked by whether the schemas defining the two arcrole types
 * are equivalent. Both results are cached in nullable Boolean fields filled by the constructor.
 * The update methods rewrite a reference's arcrole URI, or insert or remove a referenced arcrole
 * type in one of the two documents found through the enclosing document diff. getChildren exposes
 * a document's referenced arcrole types as a list.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.ArcroleRef;
import com.belnonex.xml.xbrl.diff.common.ArcroleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.util.List;

/**
 * This class compares two ArcroleRefs.
 */
public final class ArcroleRefDiffInfoImpl
  extends    XBRLDiffInfoImpl
  implements ArcroleRefDiffInfo
{
  /**
   * Cached results; null until first computed and never cleared in this class, so later updates
   * leave them unchanged.
   */
  private Boolean modifiedFlag;

  private Boolean arcroleURIModifiedFlag;
  private Boolean hrefModifiedFlag;

  public ArcroleRefDiffInfoImpl(XBRLRootDiffInfo rootDiffInfo,
                                DiffInfo         parentDiffInfo,
                                ArcroleRef       firstArcroleRef,
                                ArcroleRef       secondArcroleRef,
                                InnerInformation inInfo,
                                DiffOption       option)
  {
    super(rootDiffInfo, parentDiffInfo, firstArcroleRef, secondArcroleRef, inInfo, option);

    // Compute and cache all comparison results up front.
    isArcroleURIModified();
    isHrefModified();
  }

  public ArcroleRef
  getFirstArcroleRef()
  {
    return (ArcroleRef)getFirstObject();
  }

  public ArcroleRef
  getSecondArcroleRef()
  {
    return (ArcroleRef)getSecondObject();
  }

  protected boolean
  isModified()
  {
    if (modifiedFlag == null)
    {
      modifiedFlag = Boolean.valueOf(isArcroleURIModified() ||
                                     isHrefModified());
    }
    return modifiedFlag.booleanValue();
  }

  public boolean
  isArcroleURIModified()
  {
    if (arcroleURIModifiedFlag == null)
    {
      ArcroleRef firstArcroleRef  = getFirstArcroleRef();
      ArcroleRef secondArcroleRef = getSecondArcroleRef();

      if (isTargetClass(firstArcroleRef, secondArcroleRef))
      {
        URIMap arcroleMap = m_inInfo.getArcroleMap();
        String firstArcroleURI  = firstArcroleRef.getArcroleURI();
        String secondArcroleURI = secondArcroleRef.getArcroleURI();
        // Example: if the map pairs first URI X with second URI Y, a second reference with Y is
        // unchanged and one with Z is modified.
        String modifiedSecondArcroleURI = arcroleMap.getSecondURI(firstArcroleURI);

        arcroleURIModifiedFlag = Boolean.valueOf(!DiffUtils.equals(modifiedSecondArcroleURI,
                                                                   secondArcroleURI));
      }
      else
      {
        arcroleURIModifiedFlag = Boolean.FALSE;
      }
    }
    return arcroleURIModifiedFlag.booleanValue();
  }

  public boolean
  isHrefModified()
  {
    if (hrefModifiedFlag == null)
    {
      ArcroleRef firstArcroleRef  = getFirstArcroleRef();
      ArcroleRef secondArcroleRef = getSecondArcroleRef();

      if (isTargetClass(firstArcroleRef, secondArcroleRef))
      {
        // The href strings themselves are not compared; only the schemas that own the two arcrole
        // types are, via DiffUtils.isEquivalent.
        ArcroleType firstArcroleType = firstArcroleRef.getArcroleType();
        ArcroleType secondArcroleType = secondArcroleRef.getArcroleType();
        // A missing arcrole type gives a null owner, which is passed on to isEquivalent unchanged.
        XMLSchema firstOwner  = (firstArcroleType != null) ? firstArcroleType.getOwnerXMLSchema() : null;
        XMLSchema secondOwner = (secondArcroleType != null) ? secondArcroleType.getOwnerXMLSchema() : null;

        hrefModifiedFlag = Boolean.valueOf(!DiffUtils.isEquivalent(firstOwner,
                                                                   secondOwner,
                                                                   m_inInfo,
                                                                   m_option));
      }
      else
      {
        hrefModifiedFlag = Boolean.FALSE;
      }
    }
    return hrefModifiedFlag.booleanValue();
  }

  protected boolean
  canUpdateAddedRemoved()
  {
    return true;
  }

  protected boolean
  updateAddedRemoved(boolean updateFirst)
  {
    ArcroleRef firstArcroleRef  = getFirstArcroleRef();
    ArcroleRef secondArcroleRef = getSecondArcroleRef();
    // Finds the enclosing document diff, starting from the parent.
    XBRLDocumentDiffInfo xdocDiffInfo =
      (XBRLDocumentDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), XBRLDocumentDiffInfo.class);
    // Without an enclosing document diff, both documents are null and no branch below can succeed.
    XBRLDocument firstDocument   = (xdocDiffInfo != null) ? xdocDiffInfo.getFirstXBRLDocument() : null;
    XBRLDocument secondDocument  = (xdocDiffInfo != null) ? xdocDiffInfo.getSecondXBRLDocument() : null;
    ArcroleType  firstArcroleType  = (firstArcroleRef != null) ? firstArcroleRef.getArcroleType() : null;
    ArcroleType  secondArcroleType = (secondArcroleRef != null) ? secondArcroleRef.getArcroleType() : null;

    boolean ret = false;

    // When getType() is 1, the second reference's arcrole type drives the update: updating the
    // first side inserts its equivalent into the first document, while updating the second side
    // removes it from the second document.
    if (getType() == 1 &&
        secondArcroleType != null)
    {
      if (updateFirst &&
          firstDocument != null)
      {
        ret = insertArcroleType(firstDocument,
                                secondDocument,
                                secondArcroleType,
                                updateFirst);
      }
      else if (!updateFirst &&
               secondDocument != null)
      {
        secondDocument.removeReferencedArcroleType(secondArcroleType);
        ret = true;
      }
    }
    else if (getType() == 2 &&
             firstArcroleType != null)
    {
      // When getType() is 2, this mirrors the case above: the first document loses the first
      // arcrole type, or the second document gains its equivalent.
      if (updateFirst &&
          firstDocument != null)
      {
        firstDocument.removeReferencedArcroleType(firstArcroleType);
        ret = true;
      }
      else if (!updateFirst &&
               secondDocument != null)
      {
        ret = insertArcroleType(secondDocument,
                                firstDocument,
                                firstArcroleType,
                                updateFirst);
      }
    }
    // False when the type, the needed document or the equivalent is missing, and for any other
    // getType() value.
    return ret;
  }

  public boolean
  canUpdate(ModifiedInfo modifiedInfo)
  {
    String rawLabel = modifiedInfo.getRawLabel();
    // Only ArcroleURI is handled here; other labels go to the superclass.
    if ("ArcroleURI".equals(rawLabel))
    {
      return true;
    }
    else
    {
      return super.canUpdate(modifiedInfo);
    }
  }

  protected boolean
  update_sub(ModifiedInfo modifiedInfo, boolean updateFirst)
  {
    boolean ret = false;
    String rawLabel = modifiedInfo.getRawLabel();
    ArcroleRef firstArcroleRef  = getFirstArcroleRef();
    ArcroleRef secondArcroleRef = getSecondArcroleRef();

    if ("ArcroleURI".equals(rawLabel) &&
        firstArcroleRef != null &&
        secondArcroleRef != null)
    {
      String firstArcroleURI  = firstArcroleRef.getArcroleURI();
      String secondArcroleURI = secondArcroleRef.getArcroleURI();
      URIMap arcroleMap = m_inInfo.getArcroleMap();
      String modifiedSecondArcroleURI = arcroleMap.getSecondURI(firstArcroleURI);

      // Nothing is written when the mapped URIs already agree, but the label still counts as
      // handled.
      if (!equals(modifiedSecondArcroleURI, secondArcroleURI))
      {
        if (updateFirst)
        {
          arcroleMap = m_inInfo.getArcroleMap();
          // Updating the first side takes the first-side URI mapped from the second URI; on
          // ArcroleRefImpl, setArcroleURI then looks up a matching arcrole type and throws
          // IllegalArgumentException if none is found.
          String modifiedFirstArcroleURI = arcroleMap.getFirstURI(secondArcroleURI);

          firstArcroleRef.setArcroleURI(modifiedFirstArcroleURI);
        }
        else
        {
          arcroleMap = m_inInfo.getArcroleMap();
          modifiedSecondArcroleURI = arcroleMap.getSecondURI(firstArcroleURI);

          secondArcroleRef.setArcroleURI(modifiedSecondArcroleURI);
        }
      }
      ret = true;
    }
    else
    {
      ret = super.update_sub(modifiedInfo, updateFirst);
    }
    return ret;
  }

  private boolean
  insertArcroleType(XBRLDocument doc1,
                    XBRLDocument doc2,
                    ArcroleType arcroleType,
                    boolean first)
  {
    // The equivalent object on the other side is what gets inserted; if there is none, nothing is
    // inserted and false is returned.
    ArcroleType mapped = (ArcroleType)getEquivalentIMP(arcroleType, first);
    // before is the object getNextSibling returns for arcroleType within doc2, and it fixes the
    // insertion position.
    ArcroleType before = (ArcroleType)getNextSibling(doc2, arcroleType, first);
    boolean insert = mapped != null;

    if (insert)
    {
      if (before == null ||
          doc1.getReferencedArcroleTypes().contains(before))
      {
        doc1.insertReferencedArcroleType(mapped, before);
      }
      else
      {
        // before is not contained in doc1, so no next sibling is given.
        doc1.insertReferencedArcroleType(mapped, null);
      }
    }
    return insert;
  }

  protected final List
  getChildren(Object parentObject)
  {
    List children = null;

    if (parentObject instanceof XBRLDocument)
    {
      XBRLDocument xbrlDocument = (XBRLDocument)parentObject;

      // Any other parent yields null rather than an empty list.
      children = DiffUtils.asList(xbrlDocument.getReferencedArcroleTypes());
    }
    return children;
  }
}
