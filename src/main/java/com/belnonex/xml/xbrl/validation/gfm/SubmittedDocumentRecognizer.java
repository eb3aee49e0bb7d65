package com.belnonex.xml.xbrl.validation.gfm;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * Recognizes Submitted Documents.
 *
 */

public interface SubmittedDocumentRecognizer {

    /**
     * Returns an array of the XBRLDocuments in the XBRL instance
     * that are parts of the submitted documents.<p>
     * When there is no XBRLDocument that is part of the submitted
     * documents, an empty array is returned.
     *
     * @param xbrlInstance an Instance object that contains the submitted
     *  documents as sub trees under footnote or fact
     * @return an array of the XBRLDocuments in the XBRL instance
     *  that are parts of the submitted documents
     */
    XBRLDocument[] getSubmittedXBRLDocuments(Instance xbrlInstance);
}
