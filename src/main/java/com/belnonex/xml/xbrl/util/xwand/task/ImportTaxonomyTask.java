/*
 * Imports a taxonomy into an existing taxonomy set. The taxonomy is either loaded from schema and
 * linkbase sources or taken as a ready-made base taxonomy set. When a target schema is set, the
 * documents the import added can be attached under that schema. performTask resolves the base set
 * and marks the documents named by the sources as primary. It then snapshots the target set's
 * primary schemas and six linkbase lists before and after importTaxonomySet, and moves each newly
 * primary document under the target schema. Last, it pulls in schemas from schema locations and
 * runs the XWandUtils fix-ups, reporting failures through the processor's error handler.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * This utility class imports a taxonomy set. 
 */
public class ImportTaxonomyTask extends Task
{
    /**
     * The task's processor; its error handler reports into this task, and the entity resolver and
     * validation setters all configure it.
     */
    private XBRLProcessor m_xbrlProc;
    private TaxonomySet m_taxonomySet;
    /**
     * When non-null, performTask imports this set directly and does not load from the sources; the
     * sources still drive the URI matching in the fix-up methods.
     */
    private TaxonomySet m_baseTaxonomySet;
    /**
     * Target schema that receives newly imported documents; when null, the import only adds to the
     * taxonomy set's primary documents.
     */
    private XMLSchema m_schema;
    /**
     * Never null: every constructor and setter replaces null with an empty array.
     */
    private Source[] m_xsSources;
    private Source[] m_lbSources;
    /**
     * When true, performTask also drops from the primary list any schema that now lies under the
     * target schema.
     */
    private boolean m_fixPriSchemas = false;

    static {
        // Registers the message bundles when the class loads, so the resource keys used in the
        // constructors and performTask can be resolved.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * Constructs a taxonomy importer. 
     * @param taxonomySet the taxonomy set. 
     * @param schema schema to import taxonomies into. 
     */
    public ImportTaxonomyTask(TaxonomySet taxonomySet, XMLSchema schema)
    {
        // Starts with no sources; setSource, setSchemaSources or setLinkbaseSources can fill them
        // before the task runs.
        this(taxonomySet, schema, new Source[0], new Source[0]);
    }

    /**
     * Constructs a taxonomy importer. 
     * @param taxonomySet the taxonomy set. 
     * @param schema schema to import taxonomies into. 
     * @param xsSources taxonomy schema sources. 
     * @param lbSources linkbase sources. 
     */
    public ImportTaxonomyTask(TaxonomySet taxonomySet, 
                              XMLSchema schema, 
                              Source[] xsSources, 
                              Source[] lbSources)
    {
        // The target schema must belong to the taxonomy set being imported into, because documents
        // are moved between that set's primary lists and the schema; a null schema skips the
        // check.
        if (schema != null && schema.getOwnerTaxonomySet() != taxonomySet)
            throw new RuntimeException(
                    "An owner taxonomy set of the specified schema is not "  +
                    "identical to the specified taxonomy set.");
        if (xsSources == null)
            xsSources = new Source[0];
        if (lbSources == null)
            lbSources = new Source[0];
        m_taxonomySet = taxonomySet;
        m_schema      = schema;
        m_xsSources   = xsSources;
        m_lbSources   = lbSources;
        m_baseTaxonomySet = null;
        m_xbrlProc = XWandUtils.createXBRLProcessor();
        setName(MessageCreator.createMessage("common_xwand.msgImportingTaxonomy"));
        // The error handler routes processor errors to this task; performTask also reports
        // schema-location failures through it.
        TaskXBRLErrorHandler errHandler = new TaskXBRLErrorHandler(this);
        m_xbrlProc.setErrorHandler(errHandler);
    }

    /**
     * Constructs a taxonomy importer. 
     * @param taxonomySet the taxonomy set. 
     * @param schema schema to import taxonomies into. 
     * @param baseTaxonomySet the base taxonomy set to import. 
     */
    public ImportTaxonomyTask(TaxonomySet taxonomySet, 
                              XMLSchema schema, 
                              TaxonomySet baseTaxonomySet)
    {
        if (schema != null && schema.getOwnerTaxonomySet() != taxonomySet)
            throw new RuntimeException(
                    "An owner taxonomy set of the specified schema is not "  +
                    "identical to the specified taxonomy set.");
        m_taxonomySet = taxonomySet;
        m_schema      = schema;
        m_xsSources   = new Source[0];
        m_lbSources   = new Source[0];
        // Sources stay empty here, so fixPrimaryXBRLDocuments and fixRefXBRLDocuments match
        // nothing unless sources are set later.
        m_baseTaxonomySet = baseTaxonomySet;
        m_xbrlProc = XWandUtils.createXBRLProcessor();
        setName(MessageCreator.createMessage("common_xwand.msgImportingTaxonomy"));
        TaskXBRLErrorHandler errHandler = new TaskXBRLErrorHandler(this);
        m_xbrlProc.setErrorHandler(errHandler);
    }

    /**
     * Imports a taxonomy. 
     */
    protected void performTask() throws Exception
    {
        // Start time for the elapsed milliseconds logged at the end.
        long t1 = System.currentTimeMillis();
        TaxonomySet baseTaxonomySet = null;
        if (m_baseTaxonomySet != null)
        {
            baseTaxonomySet = m_baseTaxonomySet;
        }
        else
        {
            for(int i=0;i < m_xsSources.length; i++)
            {
                // System ids are escaped in place, so the caller's Source objects keep the escaped
                // form, and the later URI matching sees it too.
                m_xsSources[i].setSystemId(
                        URIUtils.getEscapedSystemId(
                                    m_xsSources[i].getSystemId()));
            }
            for(int i=0;i < m_lbSources.length; i++)
            {
                m_lbSources[i].setSystemId(
                        URIUtils.getEscapedSystemId(
                                m_lbSources[i].getSystemId()));
            }
            try
            {
                // On FileNotFoundException the result stays null and the exception is handed to
                // URIUtils.fixException.
                baseTaxonomySet = m_xbrlProc.loadTaxonomySet(m_xsSources, m_lbSources);
            }
            catch(FileNotFoundException e)
            {
                URIUtils.fixException(e);
            }
        }
        // The remaining steps report no measurable fraction, so the status display is switched to
        // indeterminate.
        if (getStatusHandler() != null) 
            getStatusHandler().setIndeterminate(true);
        
        // Runs before the snapshot and marks as primary, in the base set, every schema or linkbase
        // whose escaped URI matches a source.
        fixPrimaryXBRLDocuments(baseTaxonomySet);
        
        // Snapshots are taken before and after the import, and a document present only in the
        // after list counts as added by this import; for example, before {A, S} and after {A, S,
        // B} with target S gives B as new.
        List oldPriSchs = getPrimarySchemas(m_taxonomySet);
        List[] oldPriLbs = getPrimaryLinkbases(m_taxonomySet);
        m_xbrlProc.importTaxonomySet(m_taxonomySet, baseTaxonomySet);
        List newPriSchs = getPrimarySchemas(m_taxonomySet);
        List[] newPriLbs = getPrimaryLinkbases(m_taxonomySet);
        
        if (m_schema != null) 
        {
            // If the import dropped the target schema from the primary list, it is put back, so a
            // target that was primary before stays primary.
            if (oldPriSchs.contains(m_schema) && !newPriSchs.contains(m_schema))
            {
                m_taxonomySet.addPrimarySchema(m_schema);
            }
            
            int cnt = newPriSchs.size();
            for(int i=0; i < cnt; i++)
            {
                XMLSchema sch = (XMLSchema) newPriSchs.get(i);
                if (sch == m_schema)
                    continue;
                // Each new primary schema becomes a base schema of the target and leaves the
                // primary list; in the example above, B goes under S and the primary list returns
                // to {A, S}.
                if (!oldPriSchs.contains(sch))
                {
                    m_schema.addBaseSchema(sch);
                    m_taxonomySet.removePrimarySchema(sch);
                    
                    // define prefix
                    XWandUtils.setPrefix(m_schema, sch);
                }
            }
            
            // Indices 0 to 5 cover the six linkbase lists captured by getPrimaryLinkbases; newly
            // primary linkbases are treated the same way as schemas.
            for(short lbType=0; lbType <= 5; lbType++)
            {
                int cnt2 = newPriLbs[lbType].size();
                for(int i=0; i < cnt2; i++)
                {
                    Linkbase lb = (Linkbase) newPriLbs[lbType].get(i);
                    if (!oldPriLbs[lbType].contains(lb))
                    {
                        // The schema's linkbase slot comes from XWandUtils.getLinkType, while the
                        // removal uses the primary-list index lbType.
                        m_schema.addLinkbase(XWandUtils.getLinkType(lb), lb);
                        m_taxonomySet.removePrimaryLinkbase(lbType, lb);
                    }
                }
            }
            // Also links under the target any schema or linkbase in the set whose URI matches a
            // source, which covers documents that were already present and so did not show up as
            // new.
            fixRefXBRLDocuments(m_schema);
            
            // Works from the post-import snapshot, so a schema that was primary before the import
            // is also removed when it lies under the target schema.
            if (m_fixPriSchemas)
            {
                int cnt2 = newPriSchs.size();
                for(int i=0; i < cnt2; i++)
                {
                    XMLSchema sch = (XMLSchema) newPriSchs.get(i);
                    if (sch == m_schema)
                        continue;
                    if (m_schema.getDescendantAndSelfSchemas().contains(sch))
                        m_taxonomySet.removePrimarySchema(sch);
                }                
            }
        }
        
        try
        {
            // Failures here are reported through the error handler instead of ending the task;
            // FileNotFoundException is caught before IOException because it is a subclass, and
            // XBRLProcessorException is ignored.
            XWandUtils.addSchemasInSchemaLocations(m_xbrlProc, m_taxonomySet);
        }
        catch(FileNotFoundException e)
        {
            // The reported message comes from the exception returned by
            // URIUtils.getFixedException, not from the caught one.
            FileNotFoundException e2 = URIUtils.getFixedException(e);
            m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(e2.getMessage()));
        }
        catch(IOException ioe)
        {
            m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(ioe.getMessage()));
        }
        catch(SAXException saxe)
        {
            m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(saxe.getMessage()));
        }
        catch(TransformerException te)
        {
            m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(te.getMessage()));
        }
        catch(XBRLProcessorException e)
        {
        }
        
        // These fix-ups run over the whole taxonomy set once all documents are in place, and each
        // reports problems to the processor's error handler.
        XWandUtils.fixReferenceLinkbases(m_taxonomySet, m_xbrlProc.getErrorHandler());
        XWandUtils.fixDefaultPrefix(m_taxonomySet, m_xbrlProc.getErrorHandler());
        XWandUtils.fixElementFormDefault(m_taxonomySet, m_xbrlProc.getErrorHandler());
        long t2 = System.currentTimeMillis();
        // The elapsed milliseconds become the single argument of the completion message.
        Long t = new Long(t2-t1);
        Object[] args = { t };
        getLogHandler().log(0, MessageCreator.createMessage("common.message.importCompleted", args));
    }
    
    /**
     * Sets a source whose system identifier is the URI to an XBRL taxonomy schema, etc. 
     * @param source a source whose system identifier is the URI to an XBRL taxonomy schema, etc. 
     */
    public void setSource(Source source)
    {
        // Replaces all schema sources with this one; the linkbase sources stay as they were.
        setSchemaSources(new Source[] {source});
    }
    
    /**
     * Sets taxonomy schema sources
     * @param xsSources taxonomy schema sources 
     */
    public void setSchemaSources(Source[] xsSources)
    {
        // Null becomes an empty array, so performTask can loop over the sources without null
        // checks.
        if (xsSources == null)
            xsSources = new Source[0];
        m_xsSources = xsSources;
    }

    /**
     * Sets linkbase sources. 
     * @param lbSources linkbase sources. 
     */
    public void setLinkbaseSources(Source[] lbSources)
    {
        if (lbSources == null)
            lbSources = new Source[0];
        m_lbSources = lbSources;
    }
    
    /**
     * Sets a base taxonomy set. This method can be used in alternative to 
     * <code>setSchemaSources</code> and <code>setLinkbaseSources</code>. 
     * @param taxonomySet a base taxonomy set. 
     */
    public void setBaseTaxonomySet(TaxonomySet taxonomySet)
    {
        // A non-null set makes performTask skip loading; passing null brings back loading from the
        // sources.
        m_baseTaxonomySet = taxonomySet;
    }
    
    /**
     * Returns the taxonomy set to import into. 
     * @return the taxonomy set to import into. 
     */
    public TaxonomySet getTaxonomySet()
    {
        return m_taxonomySet;
    }

    /**
     * Sets an <code>EntityResolver</code> to be used for resolving entities. 
     * @param resolver the <code>EntityResolver</code> to be used for resolving entities. 
     */
    public void setEntityResolver(XBRLEntityResolver resolver)
    {
        // Delegates to the processor, so the resolver applies to whatever the processor loads
        // during performTask.
        m_xbrlProc.setEntityResolver(resolver);
    }
    
    /**
     * Gets an <code>EntityResolver</code> used to resolve entities. 
     * @return an <code>EntityResolver</code> used to resolve entities. 
     */
    public XBRLEntityResolver getEntityResolver()
    {
        return m_xbrlProc.getEntityResolver();
    }

    /**
     * Sets a validation mode. 
     * @param enabled <code>true</code> sets validation mode. 
     */
    public void setValidating(boolean enabled)
    {
        // The processor property takes the strings yes and no; a failed set is printed and
        // otherwise ignored.
        String value = enabled ? "yes" : "no";
        try
        {
            m_xbrlProc.setProperty(
                     "http://www.belnonex.com/xml/xwand/validating", value);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Gets a validation mode. 
     * @return <code>true</code> for a validation mode. 
     */
    public boolean isValidating()
    {
        // Any failure to read the property yields false.
        boolean set = false;
        try
        {
            set = "yes".equals(m_xbrlProc.getProperty(
                           "http://www.belnonex.com/xml/xwand/validating"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * Checks whether to use XML Schema validation. 
     * @return whether to use XML Schema validation. 
     */
    public boolean isXMLSchemaValidationEnabled()
    {
        try
        {
            return "yes".equals(m_xbrlProc.getProperty(
                                   "http://www.belnonex.com/xml/xwand/perform-schema-validation"));
        }
        catch(XBRLProcessorException e)
        {
            // A property that cannot be read counts as disabled.
            return false;
        }
    }

    /**
     * Sets whether to use XML Schema validation. 
     * @param useXMLSchemaValidation whether to use XML Schema validation. 
     */
    public void setXMLSchemaValidationEnabled(boolean useXMLSchemaValidation)
    {
        // A failure to set the property is silently ignored and leaves the previous setting.
        String value = useXMLSchemaValidation ? "yes" : "no";
        try
        {
            m_xbrlProc.setProperty(
                    "http://www.belnonex.com/xml/xwand/perform-schema-validation", value);
        }
        catch(XBRLProcessorException e)
        {
        }
        return;
    }

    
    /**
     * Sets whether to remove schemas under the target schema from primary 
     * schemas. 
     * @param fixPriSchemas <code>true</code> performs fix-up of primary schemas. 
     */
    public void setFixPrimarySchemasEnabled(boolean fixPriSchemas)
    {
        // Read only when a target schema is set.
        m_fixPriSchemas = fixPriSchemas;
    }
    
    /**
     * Copies into a separate ArrayList, so later additions and removals on the taxonomy set do not
     * change which documents the snapshot holds.
     */
    private List getPrimarySchemas(TaxonomySet taxonomySet)
    {
        XBRLDocumentList priSchs = taxonomySet.getPrimarySchemas();
        int cnt = priSchs.size();
        List ret = new ArrayList(cnt);
        for(int i=0; i < cnt; i++)
        {
            ret.add(priSchs.get(i));
        }
        return ret;
    }
    
    /**
     * Returns six lists, one per linkbase index 0 to 5, each copied the same way as in
     * getPrimarySchemas.
     */
    private List[] getPrimaryLinkbases(TaxonomySet taxonomySet)
    {
        List[] ret = new List[6];
        for(short i=0; i <= 5; i++)
        {
            XBRLDocumentList priLbs = taxonomySet.getPrimaryLinkbases(i);
            ret[i] = new ArrayList(priLbs.size());
            int cnt = priLbs.size();
            for(int j=0; j < cnt; j++)
            {
                ret[i].add(priLbs.get(j));
            }
        }
        return ret  ;
    }
    
    /**
     * Builds sets of escaped absolute URIs from the sources. It then adds to the base set's
     * primary lists each schema or linkbase whose URI is in a set and is not already primary, so
     * no duplicates are added. Both walks go from the last element to the first.
     */
    private void fixPrimaryXBRLDocuments(TaxonomySet baseTaxonomySet)
    {
        Set xsURIs = new HashSet();
        Set lbURIs = new HashSet();
        for(int i=0; i < m_xsSources.length; i++)
        {
            String s = toEscapedAbsoluteURIString(m_xsSources[i].getSystemId());
            if (s != null)
                xsURIs.add(s);
        }
        for(int i=0; i < m_lbSources.length; i++)
        {
            String s = toEscapedAbsoluteURIString(m_lbSources[i].getSystemId());
            if (s != null)
                lbURIs.add(s);
        }
        
        XBRLDocumentList allSchs = baseTaxonomySet.getAllSchemas();
        for(int i=allSchs.size()-1; i >= 0; i--)
        {
            XMLSchema sch = (XMLSchema) allSchs.get(i);
            // Both sides go through toEscapedAbsoluteURIString, so source ids and document ids are
            // compared in the same form.
            if (xsURIs.contains(toEscapedAbsoluteURIString(sch.getSystemId())) &&
                !baseTaxonomySet.getPrimarySchemas().contains(sch))
            {
                baseTaxonomySet.addPrimarySchema(sch);
            }
        }
        
        for(short i=0; i <= 5; i++)
        {
            XBRLDocumentList lbs = baseTaxonomySet.getAllLinkbases(i);
            for(int j=lbs.size()-1; j >= 0; j--)
            {
                Linkbase lb = (Linkbase) lbs.get(j);
                if (lbURIs.contains(toEscapedAbsoluteURIString(lb.getSystemId())) &&
                    !baseTaxonomySet.getPrimaryLinkbases(i).contains(lb))
                {
                    baseTaxonomySet.addPrimaryLinkbase(i, lb);
                }
            }
        }
    }
    
    /**
     * Uses the same URI matching as fixPrimaryXBRLDocuments, but attaches the matches from the
     * schema's owner taxonomy set to the given schema as base schemas and linkbases, skipping any
     * already attached.
     */
    private void fixRefXBRLDocuments(XMLSchema sch)
    {
        Set xsURIs = new HashSet();
        Set lbURIs = new HashSet();
        for(int i=0; i < m_xsSources.length; i++)
        {
            String s = toEscapedAbsoluteURIString(m_xsSources[i].getSystemId());
            if (s != null)
                xsURIs.add(s);
        }
        for(int i=0; i < m_lbSources.length; i++)
        {
            String s = toEscapedAbsoluteURIString(m_lbSources[i].getSystemId());
            if (s != null)
                lbURIs.add(s);
        }
        
        XBRLDocumentList allSchs = sch.getOwnerTaxonomySet().getAllSchemas();
        for(int i=allSchs.size()-1; i >= 0; i--)
        {
            XMLSchema fixSch = (XMLSchema) allSchs.get(i);
            if (xsURIs.contains(toEscapedAbsoluteURIString(fixSch.getSystemId())) &&
                !sch.getBaseSchemas().contains(fixSch))
            {
                sch.addBaseSchema(fixSch);
            }
        }
        
        for(short i=0; i <= 5; i++)
        {
            XBRLDocumentList lbs = sch.getOwnerTaxonomySet().getAllLinkbases(i);
            for(int j=lbs.size()-1; j >= 0; j--)
            {
                Linkbase fixLb = (Linkbase) lbs.get(j);
                if (lbURIs.contains(toEscapedAbsoluteURIString(fixLb.getSystemId())) &&
                    !sch.getLinkbases(i).contains(fixLb))
                {
                    // Here the linkbase index i is used directly as the schema's linkbase slot.
                    sch.addLinkbase(i, fixLb);
                }
            }
        }
    }
    
    /**
     * Falls back to the input when the conversion throws, so such an id is still compared as
     * written; a null id that throws comes back null, which the callers skip when building the URI
     * sets.
     */
    private String toEscapedAbsoluteURIString(String s)
    {
        String ret = null;
        try
        {
            ret = URIUtils.toEscapedAbsoluteURIString(s);
        }
        catch(Exception e)
        {
            ret = s;
        }
        return ret;
    }
    
    /**
     * Exposes the task's processor for settings the setters here do not cover, such as other
     * properties or the error handler.
     */
    public XBRLProcessor getXBRLProcessor()
    {
        return m_xbrlProc;
    }
}
