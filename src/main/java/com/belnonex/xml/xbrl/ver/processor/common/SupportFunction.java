package com.belnonex.xml.xbrl.ver.processor.common;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.processor.TaxonomySetSource;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A common interface specifying methods to support processing of {@link SubProcessor}.
 */
public abstract interface SupportFunction
{
    /**
     * Loads the taxonomy set described by the given source, using procInfo for the current
     * processing run.
     */
    public abstract TaxonomySet loadTaxonomySet(
            TaxonomySetSource source,
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Loads the report found at reportURI; load failures surface as VersioningProcessorException,
     * IOException or SAXException.
     */
    public abstract Report loadReport(
            String reportURI,
            ProcessInformation procInfo
        ) throws VersioningProcessorException, IOException, SAXException;
    
    /**
     * Generates dimensional taxonomy from the specified taxonomy set.
     * 
     * @param ts The taxonomy set.
     * @param procInfo Process information.
     * @return The generated dimensional taxonomy.
     * @throws VersioningProcessorException A process error occurred.
     */
    public abstract DimensionalTaxonomy createDimensionalTaxonomy(
            TaxonomySet ts,
            ProcessInformation procInfo
        ) throws VersioningProcessorException;
    
    public abstract TaxonomySet createGNLTaxonomySet();
    
    /**
     * Resolves the XPointer expression and returns only the first node it selects; resolution
     * errors surface as XPointerException rather than VersioningProcessorException.
     */
    public abstract Node retrieveFirstNode(
            String xPointer,
            Document xPointedDocument,
            Node ownerDocumentElement,
            Node contextNode
        ) throws XPointerException;
}
