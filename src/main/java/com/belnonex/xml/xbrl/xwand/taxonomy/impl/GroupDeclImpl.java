/*
 * Represents a named xs:group declaration owned by an XMLSchema. It holds a name, a model group
 * and annotations, and the annotations are delegated to an AnnotationHolderImpl. The namespace and
 * prefix are derived from the owning schema. A modified flag is set by the setters when a value
 * changes. setModified(true) propagates up to the schema, while setModified(false) propagates down
 * to the model group, and nothing changes while the taxonomy set is loading. isModified checks the
 * taxonomy set first, then its own flag, then the model group.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.Set;

/**
 * <b>xml schema:group</b>の拡張定義のグループ．
 * <p/>
 */

public final class GroupDeclImpl implements GroupDecl, Serializable, ModificationStatus {
	private static final long serialVersionUID = 5433759558340959569L;

    /**
     * Holds the annotation list; the four annotation methods below delegate to it.
     */
    private AnnotationHolder m_annHolder;
	
	// グループ名
	private String m_name;
	
	/**
	 * The content of the group; it is read by the modification checks.
	 */
	private ModelGroup m_modelGroup;
	
	// 所有するXMLSchema
	private final XMLSchema m_schema;
	
	/* modified value */
	private boolean m_modified;

	/**
	 * A new group starts unmodified with an empty annotation holder.
	 */
	public GroupDeclImpl(XMLSchema owner) {
		m_schema = owner;
		m_modified = false;
        m_annHolder = new AnnotationHolderImpl();
	}
	
  /**
   * 拡張定義のグループに所属するアノテーションのリストを返す.
   * 
   * @return アノテーションのリスト
   */
    public AnnotationList getAnnotations() {
        return m_annHolder.getAnnotations();
    }
	
  /**
   * 拡張定義のグループにアノテーションを追加する.
   * 
   * @param annotation 追加するアノテーション
   */
    public void addAnnotation(Annotation annotation) {
        m_annHolder.addAnnotation(annotation);
    }
	
  /**
   * 拡張定義のグループにアノテーションを挿入する.
   * 
   * @param newItem 挿入するアノテーション
   * @param refItem 参照するアノテーション
   */
    public void insertAnnotation(Annotation newItem, Annotation refItem) {
        m_annHolder.insertAnnotation(newItem, refItem);
    }
	
  /**
   * 拡張定義のグループからアノテーションを削除する.
   * 
   * @param annotation 削除するアノテーション
   */
    public boolean removeAnnotation(Annotation annotation) {
        return m_annHolder.removeAnnotation(annotation);
    }
	
  /**
   * グループの名前空間URIを返す.
   * 
   * @return グループが定義されている名前空間URI
   */
    public String getNamespace() {
        // The namespace is the target namespace of the including schema, not a value stored on the
        // group.
        return getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
    }

	/**
	 * グループの接頭辞を返す.
	 * 
	 * @return グループが定義されている接頭辞
	 */
	public String getPrefix(){
		// The prefix is whatever the owning schema maps to the group's namespace.
		return getOwnerXMLSchema().getNamespacePrefix(getNamespace());
	}
	
	/**
	 * グループの名前を返す.
	 * 
	 * @return グループの名前
	 */
	public String getName() {
		return m_name;
	}

  /**
   * グループの名前を設定する.
   * 
   * @param groupName グループの名前
   */
	public void setName(String groupName) {
		// The validator and properties come from the owning schema.
		XBRLValidator validator = getValidator();
		XBRLDataProperties props = getDataProperties();
		
		if(validator != null){
			String val = validator.validateNCName(groupName, false);
			// The normalized name replaces the argument only when the validator returns a value
			// and normalization is enabled; otherwise the name is kept as given.
			if(val != null && props.isNormalizeValueEnabled()) groupName = val;
		}
		
		// スキーマに登録済みのグループであれば、新しい名前をスキーマで検査する。
		if(m_schema.getGroupDecls().contains(this)){
		    ((XMLSchemaInt) m_schema).checkGroupDecl(this, groupName);
		}
		
		// The group is marked modified only when the name actually changes; setting the same name,
		// or null over null, leaves the flag alone. The schema check above runs before m_name is
		// assigned.
		if(!XBRLUtils.equals(this.m_name, groupName)) setModified(true);
		this.m_name = groupName;
	}
	
  /**
   * 変更された場合trueを返す(あるいはグループが関連の要素が変化された場合.
   * 
   * @return 変更された場合、true。
   */
	public final boolean isModified(){
		// A null set is passed on to the two-argument overload.
		return isModified(null);
	}

	public final boolean isModified(Set modifiedSet){
	    // When the taxonomy set reports no modification, the result is false even if m_modified is
	    // true.
	    if(!((TaxonomySetImpl) getOwnerXMLSchema().getOwnerTaxonomySet()).isModified(modifiedSet))
			return false;
		
		if(m_modified) return true;
		// A change found in the model group is latched into this group's own flag, so later calls
		// return true without checking the group again.
		if(XMLSchemaUtils.isModified(getModelGroup(), modifiedSet)){
			setModified(true);
			return true;
		}
		
		return false;
	}

	/**
     * 変更フラグを設定する.
     * 
     * @param flag 変更フラグの新しい値
     */
    public final void setModified(boolean flag){
    	setModified(flag, null);
    }

    public final void setModified(boolean flag, Set modifiedSet){
    	// Setting true when already true returns early, while setting false always goes through
    	// the steps below.
    	if(flag && flag == m_modified) return;

    	XMLSchema schema = getOwnerXMLSchema();
		// During loading, even the local flag stays unchanged.
		if(((TaxonomySetImpl) schema.getOwnerTaxonomySet()).isLoading()) return;

    	m_modified = flag;
    	// Marking modified pushes the change up to the schema, while clearing it pushes the clear
    	// down to the model group. For example, setModified(false) on a modified group resets both
    	// this group and its model group.
    	if(flag) XMLSchemaUtils.setModified(schema, true, modifiedSet);
    	else XMLSchemaUtils.setModified(getModelGroup(), false, modifiedSet);
    }
	
	/**
	 * サブ・グループを返す。
	 */
	public ModelGroup getModelGroup(){
		return m_modelGroup;
	}
	
	/**
	 * サブ・グループを設定する.
	 */
	public void setModelGroup(ModelGroup subGroup){
		// Compares references, so a distinct but equal model group still counts as a change;
		// setModified runs before the field is assigned.
		if(m_modelGroup != subGroup) setModified(true);
		
		m_modelGroup = subGroup;
	}
	
	public XMLSchema getOwnerXMLSchema() {
		return m_schema;
	}

	/**
	 * Casts the owner to XMLSchemaInt, so the schema passed to the constructor must implement it;
	 * getDataProperties needs the same.
	 */
	protected final XBRLValidator getValidator(){
		return ((XMLSchemaInt) m_schema).getValidator();
	}
	
	protected final XBRLDataProperties getDataProperties(){
		return ((XMLSchemaInt) m_schema).getDataProperties();
	}

	/**
	 * GroupDeclの文字列表現を返す。
	 */
	public String toString(){
	    String namespaceURI = Utils.getNonNullString(getNamespace());
		String name = Utils.getNonNullString(getName());
		// For example, namespace "urn:x" and name "g" give "{urn:x}g"; a missing or empty name
		// falls back to Object.toString.
		if(name.length() > 0) return "{"+namespaceURI+"}"+name;
		else return super.toString();
	}
}
