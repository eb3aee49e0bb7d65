package com.belnonex.xml.xbrl.util;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.processor.common.XBRLNamespaceURIs;

/**
 * This class provides utility methods for XBRL document information.
 *
 */
public abstract class XBRLUtils implements XBRLNamespaceURIs {

  /**
   * Get taxonomy information of owner document of the specified link
   * information.
   * @param llk LinkInformation information.
   * @return Taxonomy information of owner document, or null if none.
   */
  public static final TaxonomyInformation getOwnerTaxonomyInformation(
      final LinkInformation llk) {
    // llk, its arc and the arc's XLink declaration must all be non-null. A null at any step throws
    // NullPointerException before any lookup happens.
    return getTaxonomyInformation(
        llk.getArc().getOwnerXLinkDecl().getOwnerDocumentInformation());
  }

  /**
   * Get taxonomy information of specified document information.
   * @param docInfo specified document information.
   * @return Taxonomy information.
   */
  public static final TaxonomyInformation getTaxonomyInformation(
      final DocumentInformation docInfo) {
    // document type 2: taxonomy, 3: linkbase
    if (docInfo.getDocumentType() == DocumentInformation.DOCUMENT_TYPE_TAXONOMY) {
      // The cast relies on every document of type 2 being a TaxonomyInformation.
      return (TaxonomyInformation)docInfo;
    } else if (docInfo.getDocumentType() == DocumentInformation.DOCUMENT_TYPE_LINKBASE) {
      // A linkbase is resolved through its owner document, recursing until a taxonomy or a
      // non-linkbase is reached. For example, a linkbase owned by a taxonomy returns that
      // taxonomy.
      return getTaxonomyInformation(
          ((LinkbaseInformation)docInfo).getOwnerDocumentInformation());
    }
    // Any other type, including 1 (an instance), gives null.
    return null;
  }

  /**
   * Get owner document of specified document information.
   * @param docInfo specified document information.
   * @return Owner document.
   */
  public static final XBRLDocument getOwnerDocument(
      DocumentInformation docInfo) {
    // document type 1: instance, 2: taxonomy, otherwise linkbase
    if (docInfo.getDocumentType() == DocumentInformation.DOCUMENT_TYPE_INSTANCE) {
      return ((InstanceInformation)docInfo).getOwnerDocument();
    } else if (docInfo.getDocumentType() == DocumentInformation.DOCUMENT_TYPE_TAXONOMY) {
      return ((TaxonomyInformation)docInfo).getOwnerDocument();
    } else {
      // Every type other than 1 and 2 is cast to LinkbaseInformation. An unexpected type therefore
      // throws ClassCastException rather than returning null.
      return getOwnerDocument(((LinkbaseInformation)docInfo)
          .getOwnerDocumentInformation());
    }
  }

  /**
   * Find and return index of owner taxonomy information of the specified
   * link information.
   * @param llk LinkInformation information.
   * @return Index of the owner taxonomy information, or -1 if not found.
   */
  public static final int getOwnerTaxonomyIndex(final LinkInformation llk) {
    TaxonomyInformation tai = getOwnerTaxonomyInformation(llk);
    if (tai != null) {
      XBRLDocument doc = tai.getOwnerDocument();
      for (int i = 0; i < doc.getTaxonomyInformationCount(); i++) {
        // Identity comparison, not equals, so the index is that of this exact object.
        if (doc.getTaxonomyInformation(i) == tai) {
          return i;
        }
      }
    }
    return -1;
  }

}
