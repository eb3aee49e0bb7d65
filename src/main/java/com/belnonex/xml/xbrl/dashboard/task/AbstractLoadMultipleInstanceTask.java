package com.belnonex.xml.xbrl.dashboard.task;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.TaskXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.transform.Source;

/**
 * the abstract class for the dashboard instance loading.<br>
 * Can be specified a schemaSource and an instanceSources.
 */
public abstract class AbstractLoadMultipleInstanceTask extends Task {
    
    static {
        // The constructor's setName reads a message from this bundle, so it must be registered
        // when the class loads.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }
    
    
    protected XBRLProcessor        m_xbrlProc;
    protected Source               m_schemaSource;
    protected Source[]             m_instanceSources;
    protected TaxonomySet          m_taxonomySet;
    protected Instance[]           m_instancesForMerge;
    protected Instance[]           m_instancesForIndividualView;
    
    /**
     * Set by performTask to the system id of each source just before it is loaded. If loading
     * fails, it still names the source that failed.
     */
    protected String               currentFile;
     
    /**
     * construct a task
     */
    public AbstractLoadMultipleInstanceTask() {
        // Leaves both the schema and the instance sources null. A subclass must supply its
        // instances in some other way.
        this(null, null);
    }

    /**
     * construct a task
     * 
     * @param instanceSources   the conllection of files to load
     */
    public AbstractLoadMultipleInstanceTask(Source[] instanceSources) {
        this(null, instanceSources);
    }
    
    /**
     * construct a task
     * 
     * @param schemaSource      the taxonomy schema file
     * @param instanceSources   the conllection of files to load
     */
    public AbstractLoadMultipleInstanceTask(Source schemaSource, Source[] instanceSources) {
        setName(MessageCreator.createMessage("common_xwand.msgLoadingInstance"));
        m_schemaSource = schemaSource;
        if (instanceSources != null) {
            // Copied so that later changes to the caller's array do not change what is loaded. The
            // Source objects themselves are still shared.
            m_instanceSources = instanceSources.clone();
        } else {
            m_instanceSources = null;
        }
        m_xbrlProc = XWandUtils.createXBRLProcessor();
        // Errors from the processor are reported through this task.
        TaskXBRLErrorHandler eh = new TaskXBRLErrorHandler(this);
        m_xbrlProc.setErrorHandler(eh);
        // If a property cannot be set, the stack trace is printed and construction goes on with
        // the processor's default for it.
        try {
            m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/process-user-linkbase", "yes");
            m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
            m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/check-item-consistency", "no");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }    
  
    /**
     * Gets loaded taxonomyset.
     * 
     * @return   the loaded taxonomyset.
     */
    public TaxonomySet getTaxonomySet() {
        return m_taxonomySet;
    }
  
    /**
     * Gets instances for merge function.<br>
     * In the case of calculation and embedding, the results are embedded into instances.
     * 
     * @return   the loaded instances
     */
    public Instance[] getInstancesForMerge() {
        return m_instancesForMerge;
    }    
    
    /**
     * Gets instances for individual view
     * 
     * @return   the loaded instances
     */    
    public Instance[] getInstancesForIndividualView() {
        return m_instancesForIndividualView;
    }      

    /**
     * Gets formula taxonomyset.<br>
     * If formula results have not loaded, return null.
     * 
     * @return   the formula taxonomyset
     */
    public abstract TaxonomySet getFormulaTaxonomySet();
    
    /**
     * Gets current file name that is being used.
     * 
     * @return   the current file
     */
    public String getCurrentFile() {
        return currentFile;
    }

    /**
     * Sets entity resolver.
     * 
     * @param r   the entity resolver
     */
    public void setEntityResolver(XBRLEntityResolver r) {
        // Delegates to the processor, so this only affects loads that start after it is called.
        m_xbrlProc.setEntityResolver(r);
    }
  
    /**
     * Gets entity resolver.
     * 
     * @return   the entity resolver
     */
    public XBRLEntityResolver getEntityResolver() {
        return m_xbrlProc.getEntityResolver();
    }  

    /**
     * Gets formula results.<br>
     * If formula results have not loaded, return null.
     * 
     * @return   the set of formula results
     */
    public abstract FormulaResultSet getFormulaResultSet();  
    
}
