package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * An instance of this class represents document node information of XBRL
 * document.
 * 
 */
public class XBRLDocumentModel extends TaxonomySetModel {
    public final static ModelType TYPE = new ModelType(TaxonomySetModel.TYPE);
    /**
     * DOCUMENT_ADDED and DOCUMENT_REMOVED hang directly under TAXONOMY_CHANGED. Only
     * DOCUMENT_INFORMATION_CHANGED sits under DOCUMENT_CHANGED.
     */
    public final static ModelEventType DOCUMENT_CHANGED = new ModelEventType(
            TaxonomySetModel.TAXONOMY_CHANGED);
    public final static ModelEventType DOCUMENT_ADDED = new ModelEventType(
            TaxonomySetModel.TAXONOMY_CHANGED);
    public final static ModelEventType DOCUMENT_REMOVED = new ModelEventType(
            TaxonomySetModel.TAXONOMY_CHANGED);
    public final static ModelEventType DOCUMENT_INFORMATION_CHANGED = 
        new ModelEventType(XBRLDocumentModel.DOCUMENT_CHANGED);
    private XBRLDocument document;

    /**
     * Constructs an instance without a document.
     */
    public XBRLDocumentModel() {
    }

    /**
     * Constructs an instance with the specified attributes.
     * @param document
     *            The instance of {@link XBRLDocument XBRLDocument} which this
     *            model contains.
     */
    public XBRLDocumentModel(XBRLDocument document) {
        // The taxonomy set is derived from the document through setDocument. The no-argument
        // constructor leaves both untouched.
        setDocument(document);
    }

    /**
     * Returns top document information.
     */
    public XBRLDocument getDocument() {
        return document;
    }

    /**
     * Establishes the instance of {@link XBRLDocument XBRLDocument} which this
     * model contains.
     */
    public void setDocument(XBRLDocument document) {
        // The document is stored first, then the taxonomy set is derived from it. A null document
        // clears the taxonomy set instead of passing null to XWandUtils.
        this.document = document;
        if (document == null) {
            setTaxonomySet(null);
        } else {
            setTaxonomySet(XWandUtils.getRelatedTaxonomySet(this.document));
        }
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
