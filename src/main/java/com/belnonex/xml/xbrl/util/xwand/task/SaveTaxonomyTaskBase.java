package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.OverwriteConfirmTask;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Base of the tasks that save taxonomy documents to the file system.
 * Only the documents that the taxonomy editability allows are written. Without an editability,
 * only local documents are written. The XBRL standard documents are never written.
 */
public abstract class SaveTaxonomyTaskBase extends OverwriteConfirmTask {

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /** Names of the link types 0 (user) to 3 (definition), for messages. */
    protected static final String[] LINK_NAMES = {
        MessageCreator.createMessage("link.user"),
        MessageCreator.createMessage("link.presentation"),
        MessageCreator.createMessage("link.calculation"),
        MessageCreator.createMessage("link.definition")
    };

    /** The processor that saves the documents. */
    protected XBRLProcessor m_xbrlProc;
    /** The handler that passes processor errors on to this task. */
    protected XBRLErrorHandler m_handler;
    /** The handler used while the taxonomy set is finalized before saving. */
    protected XBRLErrorHandler m_handlerForFinalizing;
    /** Output setting, or null. */
    protected OutputSetting m_outputSetting;
    /** Taxonomy editability, or null. */
    protected TaxonomyEditability m_editability;

    public SaveTaxonomyTaskBase() {
        setName(MessageCreator.createMessage("common_xwand.msgSavingTaxonomy"));
        m_xbrlProc = XWandUtils.createXBRLProcessor();
        m_handler = new TaskXBRLErrorHandler(this);
        m_handlerForFinalizing = new TaskXBRLErrorHandler(this);
        m_xbrlProc.setErrorHandler(m_handler);
    }

    public void setOutputSetting(OutputSetting outputSetting) {
        m_outputSetting = outputSetting;
    }

    public void setTaxonomyEditability(TaxonomyEditability editability) {
        m_editability = editability;
    }

    public void setEntityResolver(XBRLEntityResolver resolver) {
        m_xbrlProc.setEntityResolver(resolver);
    }

    /**
     * Saves the schemas and linkbases of the taxonomy set that may be written.
     */
    protected void saveTaxonomySet(TaxonomySet taxonomySet) throws IOException, SAXException, XBRLProcessorException {
        if (!isOverwriteAllowed()) {
            return;
        }
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        for (int i = 0, size = schemas.size(); i < size; i++) {
            saveXMLSchema((XMLSchema)schemas.get(i));
        }
        for (short type = 0; type <= 5; type++) {
            XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(type);
            for (int i = 0, size = linkbases.size(); i < size; i++) {
                saveLinkbase((Linkbase)linkbases.get(i));
            }
        }
    }

    /**
     * Saves the schema and its linkbases that may be written.
     */
    protected void saveTaxonomy(XMLSchema schema) throws IOException, SAXException, XBRLProcessorException {
        if (!isOverwriteAllowed()) {
            return;
        }
        saveXMLSchema(schema);
        for (short type = 0; type <= 5; type++) {
            XBRLDocumentList linkbases = schema.getLinkbases(type);
            for (int i = 0, size = linkbases.size(); i < size; i++) {
                saveLinkbase((Linkbase)linkbases.get(i));
            }
        }
    }

    /**
     * Saves one schema if it may be written.
     */
    protected void saveXMLSchema(XMLSchema schema) throws IOException, SAXException, XBRLProcessorException {
        if (XBRLFiles.getSchemaSource(schema.getTargetNamespace(), schema.getSystemId()) != null) {
            return;
        }
        if (isWritable(schema.getSystemId(), m_editability == null || m_editability.isEditable(schema))) {
            m_xbrlProc.saveXMLSchema(schema, null);
        }
    }

    /**
     * Saves one linkbase if it may be written.
     */
    protected void saveLinkbase(Linkbase linkbase) throws IOException, SAXException, XBRLProcessorException {
        if (XBRLFiles.getSchemaSource(null, linkbase.getSystemId()) != null) {
            return;
        }
        if (isWritable(linkbase.getSystemId(), m_editability == null || m_editability.isEditable(linkbase))) {
            m_xbrlProc.saveLinkbase(linkbase, null);
        }
    }

    private boolean isWritable(String systemId, boolean editable) {
        if (!editable || systemId == null) {
            return false;
        }
        return m_editability != null || URIUtils.isLocalFile(systemId);
    }
}
