/*
 * Collects element declarations, or their labels for a chosen role, from each schema whose target
 * namespace is not ignorable, and groups them into lists keyed by model info objects; lists
 * holding more than one entry are kept as duplicates. The constructor validates the comparison
 * settings, and performTask wraps checkDupElem with progress, status and timing messages. Grouping
 * relies on how ElemModelInfo and LabelModelInfo compare as map keys. Read the result through
 * getModelToDupModelListMap once checkDupElem has finished.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.task;

import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.CheckDupElemPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.res.CheckDupElemResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util.ComparisonInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util.ElemModelInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util.LabelModelInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util.ObjectModelInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is task for checking duplicate elements.
 */
public final class CheckDupElemTask extends Task {

	/*----------------------------------
	 *  members
     ---------------------------------*/
	
	/** comparison info */
	private final ComparisonInfo m_compInfo;

	/** taxonomy set to check */
	private TaxonomySet m_taxonomySet;
	
	/** map(model / duplicate model list) */
	private Map m_modelToDupModelListMap;

	/*----------------------------------
	 *  methods
     ---------------------------------*/

	static {
		// Registers the plugin's resource bundle when the class loads, so the message keys used by
		// setName and the log calls can be resolved.
		MessageCreator.addResourceBundle(
			CheckDupElemResourceKeys.RESOURCE_NAME,
			CheckDupElemPlugin.class.getClassLoader());
	}

	/**
	 * Constructor
	 * 
	 * @param taxonomySet Taxonomy Set
	 * @param compInfo Comparison Information
	 */
	public CheckDupElemTask(
		final TaxonomySet taxonomySet,
		final ComparisonInfo compInfo) {
		
		if (taxonomySet == null || compInfo == null) {
			throw new NullPointerException();
		}
		
		// Rate must lie between 0 and 1 inclusive and number must not be negative; for example, a
		// rate of 1.5 or a number of -1 is rejected before any scan starts.
		if (compInfo.getRate() < 0 || compInfo.getRate() > 1 || compInfo.getNumber() < 0) {
			throw new IllegalArgumentException();
		}
		
		setName(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.menu.checkDupElem"));
		
		m_taxonomySet = taxonomySet;
		m_compInfo = compInfo;		
	}
	
	/**
	 * Get Map(model / duplicate model list)
	 * @return map(model / duplicate model list)
	 */
	public Map getModelToDupModelListMap() {
		// Null until checkDupElem has completed; the returned map is the field itself.
		return m_modelToDupModelListMap;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void performTask() throws Exception {
		super.performTask();
		
		// Progress starts at 0 in determinate mode because checkDupElem reports percentages from 0
		// to 100.
		getStatusHandler().setProgressValue(0);
		getStatusHandler().setIndeterminate(false);
		
		getLogHandler().log(0, 
    			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.msg.checking"));
    	
		getStatusHandler().setCurrentStatus(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.msg.checking"));
    	
		long start = System.currentTimeMillis();
		
		// Any Exception from the check is wrapped in a TaskException for this task, so the
		// completion message below is logged only on success.
		try {
			checkDupElem(m_taxonomySet);
		} catch (Exception e) {
			throw new TaskException(this, e);
		}
		
		long end = System.currentTimeMillis();
		
		// Elapsed milliseconds, passed as the only argument of the completion message.
		Long elapsedTime = new Long(end - start);
    	Object[] args = {elapsedTime};
    	
		getLogHandler().log(0, 
    			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.msg.checkComp", args));		
	}
	
	/**
	 * Check duplicate element
	 * 
	 * @param taxonomySet Taxonomy Set to check
	 */
	public void checkDupElem(
		final TaxonomySet taxonomySet) {
		// A LinkedHashMap keeps groups in first-encounter order, so results follow schema order
		// and then declaration order.
		final Map modelToModelListMap = new LinkedHashMap();		
		final LabelLink labelLink = taxonomySet.getLabelLink();
		final XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
		
		int count = 0;
		int totalSize = 0;
		
		// The first pass counts declarations only in non-ignorable namespaces, so the denominator
		// matches the second pass; schemas with 30 and 70 declarations give totalSize 100, and
		// each declaration then adds 1%.
		final int size = schemaList.size();
		for (int i = 0; i < size; i++) {
			final XMLSchema schema = (XMLSchema)schemaList.get(i);
			final String targetNamespace = schema.getTargetNamespace();
			
			if (!XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)) {
				totalSize += schema.getElementDecls().size();
			}
		}
		
        for (int i = 0; i < size; i++) {
        	final XMLSchema schema = (XMLSchema)schemaList.get(i);
        	final String targetNamespace = schema.getTargetNamespace();
        	
        	if (!XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)) {    
                final ElementDeclList elementDeclList = schema.getElementDecls();
                
                final int declSize = elementDeclList.size();
        		for (int j = 0; j < declSize; j++) {
        			final ElementDecl decl = elementDeclList.get(j);
        			
        			// target 1: compare element declarations, otherwise compare labels
        			if (m_compInfo.getTarget() == ComparisonInfo.TARGET_ELEM_NAME) {
            			final ElemModelInfo elemModeInfo = new ElemModelInfo(decl, m_compInfo);
           				getDupModelList(modelToModelListMap, elemModeInfo).add(elemModeInfo);
        			} else {
                        // Label mode fetches the label resources reached by concept-label arcs
                        // with the configured role; each label becomes its own entry, so a
                        // declaration with two matching labels adds two entries.
                        final LinkModelList resourceLinkModelList = labelLink.getResourceModels(decl,
                            ResourceLink.FILTER_RESOLVING,
                            null,
                            "http://www.xbrl.org/2003/arcrole/concept-label",
                            m_compInfo.getLabelRole(),
                            null);
                                
                        final int resourceSize = resourceLinkModelList.size();
                        for (int a = 0; a < resourceSize; a++) {
                        	final ResourceLinkModel resourceLinkModel
                        		= (ResourceLinkModel)resourceLinkModelList.get(a);
                        	final LabelModelInfo lim = new LabelModelInfo(resourceLinkModel, m_compInfo);
                        	getDupModelList(modelToModelListMap, lim).add(lim);
                        }
        			}

        			count++;
                	// Progress advances once per declaration, not per label. When totalSize is 0
                	// the loop body never runs, so this division is never reached. Cancellation is
                	// checked after each declaration.
                	getStatusHandler().setProgressValue((count * 100) / totalSize);
                	checkCancel();
            	}
        	}
        }
        
        // The result map is rebuilt on each call. If three entries share an equal key, the kept
        // entry is keyed by the first of them and its list holds all three; single-entry groups
        // are dropped.
        m_modelToDupModelListMap = new LinkedHashMap();
		Set entrySet = modelToModelListMap.entrySet();
		Iterator iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			ObjectModelInfo model = (ObjectModelInfo)entry.getKey();
			List modelList = (List)entry.getValue();
			
			if (modelList.size() > 1) {
				m_modelToDupModelListMap.put(model, modelList);
			}
		}
		
        // Set to 100 even when no duplicates were found.
        getStatusHandler().setProgressValue(100);
	}
	
	/**
	 * Get duplicate model list
	 * 
	 * @param modelToModelListMap Map(model / model list)
	 * @param key Model object
	 * @return duplicate model list
	 */
	private List getDupModelList(
		final Map modelToModelListMap,
		final ObjectModelInfo key) {
		
		// On the first sight of a key an empty list is created and stored under that key object;
		// later equal keys only append to this list.
		List modelList = (List)modelToModelListMap.get(key);
		
		if (modelList == null) {
			modelList = new ArrayList();
			modelToModelListMap.put(key, modelList);
		}
		return modelList;
	}
	
	/**
	 * Check cancel
	 */
	private void checkCancel() {
		// A cancel request aborts the scan in the middle of the loop, before the result map is
		// rebuilt.
		if (isCanceled()) {
			throw new TaskCanceledException();
		}
	}
}
