/*
 * Loads several XBRL instances, optionally after loading a main taxonomy schema first, and uses
 * the same loaded instances for both the merge and the individual views. No formulas are
 * evaluated, so both formula getters return null.
 */
package com.belnonex.xml.xbrl.dashboard.task;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.transform.Source;

/**
 * Class for loading instances.<br>
 */
public class LoadMultipleInstanceTask extends AbstractLoadMultipleInstanceTask {
    
    static {
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * constructs a task
     * 
     * @param instanceSources the collection of the source of instances
     */
    public LoadMultipleInstanceTask(Source[] instanceSources) {
        this(null, instanceSources);
    }
    
    /**
     * constructs a task
     * 
     * @param schemaSource the source of the main taxonomy schema file
     * @param instanceSources the collection of the source of instances
     */
    public LoadMultipleInstanceTask(Source schemaSource, Source[] instanceSources) {
        super(schemaSource, instanceSources);
    }    

    protected void performTask() throws Exception {
        currentFile = null;
        long loadStartTime = System.currentTimeMillis();
        // With a schema source, its system ID is escaped before the taxonomy set is loaded; the
        // instances are then loaded the same way in both branches. m_instanceSources must be
        // non-null in either case, since its length sizes the array.
        if (m_schemaSource != null) {
            currentFile = m_schemaSource.getSystemId();
            m_schemaSource.setSystemId(URIUtils.getEscapedSystemId(m_schemaSource.getSystemId()));
            m_taxonomySet = m_xbrlProc.loadTaxonomySet(m_schemaSource);
            m_instancesForMerge = new Instance[m_instanceSources.length];
            int count = m_instanceSources.length;
            for (int i=0; i<count; i++) {
                // currentFile names the file being loaded, so it identifies the failing source if
                // loadInstance throws.
                currentFile = m_instanceSources[i].getSystemId();
                m_instancesForMerge[i] = m_xbrlProc.loadInstance(m_instanceSources[i]);
            }
        } else {
            m_instancesForMerge = new Instance[m_instanceSources.length];
            int count = m_instanceSources.length;
            for (int i=0; i<count; i++) {
                currentFile = m_instanceSources[i].getSystemId();
                m_instancesForMerge[i] = m_xbrlProc.loadInstance(m_instanceSources[i]);
            }
        }
        //個別表示用は読み込んだインスタンスそのもの
        m_instancesForIndividualView = m_instancesForMerge;
        long loadEndTime = System.currentTimeMillis();
        // Elapsed loading time in milliseconds, logged at level 0.
        Object[] args = new Object[] { new Long(loadEndTime-loadStartTime) };
        getLogHandler().log(0, MessageCreator.createMessage("common.message.loadCompleted", args)); 
    }

    /**
     * No formula step runs in this task, so there is no formula taxonomy or formula result set to
     * return.
     */
    public TaxonomySet getFormulaTaxonomySet() {
        return null;
    }

    public FormulaResultSet getFormulaResultSet() {
        return null;
    }
}
