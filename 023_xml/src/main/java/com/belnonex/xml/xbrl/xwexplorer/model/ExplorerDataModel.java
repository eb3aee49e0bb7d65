/*
 * Holds the data the explorer has loaded as a serializable model identified by TYPE. That data is
 * a taxonomy set, an array of instances, a system-id resolver, sets of system ids and member ids,
 * a file attribute map and a file selector resolver. Each field is set and read through its own
 * plain accessor. Only setInstances checks its argument, so every other getter returns null until
 * its setter has been called.
 */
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
 * Explorerで読み込んだデータを保持するモデル
 */
public class ExplorerDataModel implements Model, Serializable {

    /** 「シリアルバージョン」 */
    private static final long serialVersionUID = 4195600752233440279L;


    /* (非 Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.model.Model#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(ModelType type) {
        // Support is decided entirely by the shared TYPE constant, so every ExplorerDataModel
        // answers the same way for a given type.
        return TYPE.isModelTypeSupported(type);
    }

    /** 「Explorer Data モデル」を識別する一意な型 */
    public static final ModelType TYPE = new ModelType();

    /** このモデルがその初期値を変更された（セットされた）事を識別する一意なイベントタイプ */
    public static final ModelEventType EXPLORER_DATA_LOADED = new ModelEventType();

    //////////////////////////////////////////////////////////////////////////////////


    private TaxonomySet m_taxonomySet = null;

    /**
     * Starts as an empty array, and setInstances keeps it non-null, so callers can loop over
     * getInstances without a null check.
     */
    private Instance[] m_instances = new Instance[0];

    private OtherSystemIdResolver m_othSysIdResolver;
    
    private Set m_exSysIdSet;
    
    private Map m_fileAttrMap;

    private Set m_rssMemberIdSet;

    /**
     * Transient, so it is not written during serialization and is null in a deserialized copy
     * until setFileSelectorResolver is called again. The other instance fields are written with
     * the model, so the objects they hold must themselves be serializable for writing to succeed.
     */
    private transient FileSelectorResolver fileSelectorResolver;

    /**
     * m_taxonomySetを返す．
     * @return Returns the taxonomySet.
     */
    public TaxonomySet getTaxonomySet() {
        return m_taxonomySet;
    }

    /**
     * taxonomySetを設定
     * @param taxonomySet The taxonomySet to set.
     */
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        m_taxonomySet = taxonomySet;
    }

    /**
     * m_instancesを返す．
     * @return Returns the instances.
     */
    public Instance[] getInstances() {
        return m_instances;
    }

    /**
     * instances を設定する．
     * @param instances The instances to set.
     */
    public void setInstances(Instance[] instances) {
        // A null argument is stored as a zero-length array instead.
        if (instances == null) {
            instances = new Instance[0];
        }
        m_instances = instances;
    }
    
    public OtherSystemIdResolver getOtherSystemIdResolver() {
		return m_othSysIdResolver;
	}

	public void setOtherSystemIdResolver(OtherSystemIdResolver othSysIdResolver) {
		m_othSysIdResolver = othSysIdResolver;
	}
	
	/**
     * 「ExistingSystemIdSetを返す」
     */
	public Set getExistingSystemIdSet() {
		return m_exSysIdSet;
	}

    /**
     * ExistingSystemIdSetを設定する．
     */
	public void setExistingSystemIdSet(Set exSysIdSet) {
		m_exSysIdSet = exSysIdSet;
	}
	
	/**
     * 「FileAttributeMapを返す」
     */
	public Map getFileAttributeMap() {
		return m_fileAttrMap;
	}

    /**
     * FileAttributeMapを設定する．
     */
	public void setFileAttributeMap(Map fileAttrMap) {
		m_fileAttrMap = fileAttrMap;
	}

    public Set getRSSMemberIdSet() {
        return m_rssMemberIdSet;
    }

    /**
     * Member Idの Set を設定する
     */
    public void setRSSMemberIdSet(Set m_rssMemberIdSet) {
        this.m_rssMemberIdSet = m_rssMemberIdSet;
    }

    public FileSelectorResolver getFileSelectorResolver() {
        return fileSelectorResolver;
    }
    
    public void setFileSelectorResolver(FileSelectorResolver fileSelectorResolver) {
        this.fileSelectorResolver = fileSelectorResolver;
    }

}
// vim:set expandtab tabstop=4 shiftwidth=4:
