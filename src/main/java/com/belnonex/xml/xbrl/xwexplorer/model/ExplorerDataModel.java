package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Base class for data model of XBRL Explorer.
 * 
 * 
 */
public class ExplorerDataModel implements Model, Serializable {
	private static final long serialVersionUID = 4195600752233440279L;

	/** The model type. */
	public static final ModelType TYPE = new ModelType();

	/**
	 * The model event type for a model which has XBRL data of XBRL Explorer on
	 * memory data is loaded.
	 */
	public static final ModelEventType EXPLORER_DATA_LOADED = new ModelEventType();

	/**
	 * Every field except the instance array stays null until its setter is called.
	 */
	private TaxonomySet m_taxonomySet;

	private Instance[] m_instances;

	private OtherSystemIdResolver m_othSysIdResolver;

	private Set m_exSysIdSet;

	private Map m_fileAttrMap;

	private Set m_rssMemberIdSet;

	/**
	 * Transient, so it is not written on serialization. A deserialized copy holds null here until
	 * the resolver is set again.
	 */
	private transient FileSelectorResolver m_foResolver;

	/**
	 * Create an instance of <code>ExplorerDataModel</code>.
	 */
	public ExplorerDataModel() {
		m_taxonomySet = null;
		// Starts empty rather than null, and setInstances keeps it so by turning null into an
		// empty array. Callers can iterate getInstances without a null check.
		m_instances = new Instance[0];
	}

	/**
	 * Get the taxonomy set loaded in this model.
	 *
	 * @return The taxonomy set loaded in this model.
	 */
	public TaxonomySet getTaxonomySet() {
		return m_taxonomySet;
	}

	/**
	 * Set the taxonomy set to be loaded in this model.
	 *
	 * @param taxonomySet
	 *            The taxonomy set to be loaded in this model.
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		m_taxonomySet = taxonomySet;
	}

	/**
	 * Get the instances loaded in this model.
	 *
	 * @return The instances loaded in this model.
	 */
	public Instance[] getInstances() {
		// Returns the stored array itself, so changes to its elements change this model.
		return m_instances;
	}

	/**
	 * Set the instances to be loaded in this model.
	 *
	 * @param instances
	 *            The instances to be loaded in this model.
	 */
	public void setInstances(Instance[] instances) {
		if (instances == null) {
			instances = new Instance[0];
		}
		m_instances = instances;
	}

	/**
	 * Get the <code>OtherSystemIdResolver</code> for resolving the system IDs
	 * of files other than instance or taxonomy in this model.
	 *
	 * @return The <code>OtherSystemIdResolver</code> for resolving the system
	 *         IDs of files other than instance or taxonomy in this model.
	 */
	public OtherSystemIdResolver getOtherSystemIdResolver() {
		return m_othSysIdResolver;
	}

	/**
	 * Set the <code>OtherSystemIdResolver</code> for resolving the system IDs
	 * of files other than instance or taxonomy which is used in this model.
	 *
	 * @param othSysIdResolver
	 *            The <code>OtherSystemIdResolver</code> for resolving the system
	 *            IDs of files other than instance or taxonomy which is used in
	 *            this model.
	 */
	public void setOtherSystemIdResolver(OtherSystemIdResolver othSysIdResolver) {
		m_othSysIdResolver = othSysIdResolver;
	}

	/**
	 * Get the existing system ID set.
	 *
	 * @return The existing system ID set.
	 */
	public Set getExistingSystemIdSet() {
		return m_exSysIdSet;
	}

	/**
	 * Set the existing system ID set.
	 *
	 * @param exSysIdSet
	 *            The existing system ID set.
	 */
	public void setExistingSystemIdSet(Set exSysIdSet) {
		m_exSysIdSet = exSysIdSet;
	}

	/**
	 * Get the mapping between system ID set and file attribute.
	 *
	 * @return The mapping between system ID set and file attribute.
	 */
	public Map getFileAttributeMap() {
		return m_fileAttrMap;
	}

	/**
	 * Set the mapping between system ID set and file attribute.
	 *
	 * @param fileAttrMap
	 *            The mapping between system ID set and file attribute.
	 */
	public void setFileAttributeMap(Map fileAttrMap) {
		m_fileAttrMap = fileAttrMap;
	}

	/**
	 * Get the system ID set of related XBRL files loaded in RSS.
	 *
	 * @return The system ID set of related XBRL files loaded in RSS.
	 */
	public Set getRSSMemberIdSet() {
		return m_rssMemberIdSet;
	}

	/**
	 * Set the system ID set of related XBRL files loaded in RSS.
	 *
	 * @param rssMemberIdSet
	 *            The system ID set of related XBRL files loaded in RSS.
	 */
	public void setRSSMemberIdSet(Set rssMemberIdSet) {
		m_rssMemberIdSet = rssMemberIdSet;
	}

	/**
	 * Get the file selector resolver.
	 *
	 * @return The file selector resolver.
	 */
	public FileSelectorResolver getFileSelectorResolver() {
		return m_foResolver;
	}

	/**
	 * Stes the file selector resolver.
	 *
	 * @param foResolver
	 *            The file selector resolver.
	 */
	public void setFileSelectorResolver(FileSelectorResolver foResolver) {
		m_foResolver = foResolver;
	}

	/**
	 * Support is decided by this class's TYPE alone.
	 */
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
