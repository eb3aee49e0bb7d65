/*
 * Base comparison for two user elements, such as tuples, adding id, name, nil and user-attribute
 * checks to the InstanceElementDiffInfoImpl result. The constructor evaluates each check once and
 * caches it in a nullable field, so isModified only combines stored values. getInstanceElement and
 * getElementDecl give subclasses such as TupleDiffInfoImpl a null result instead of a cast failure
 * when an object has the wrong type.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Implementation class of interface UserElementDiffInfo.
 */
public abstract class UserElementDiffInfoImpl extends InstanceElementDiffInfoImpl implements UserElementDiffInfo
{
	/**
	 * Cached results; null means not yet computed.
	 */
	private Boolean m_modified;

	private Boolean m_idModified;
	private Boolean m_nameModified;
	private Boolean m_nilModified;
	private DiffInfoList m_userAttrDiffInfoList;

	// Constructor
	public UserElementDiffInfoImpl(InstanceDiffInfo in_ParentInfo, DiffInfo in_InstanceParentInfo, UserElement in_FirstObject, UserElement in_SecondObject, InnerInformation in_InInfo, DiffOption in_Option) {
		super(in_ParentInfo, in_InstanceParentInfo, in_FirstObject, in_SecondObject, in_InInfo, in_Option);
		// 子オブジェクトの作成
		isIdModified();
		isNameModified();
		isNilModified();
		getUserAttrDiffInfoList();
	}

	public Anchor getFirstAnchor(){
		return (Anchor) getFirstObject();
	}

	public Anchor getSecondAnchor(){
		return (Anchor) getSecondObject();
	}

    public UserElement getFirstUserElement() {
		return (UserElement) getFirstObject();
	}

	public UserElement getSecondUserElement() {
		return (UserElement) getSecondObject();
	}

	/**
	 * 親クラスの isModified をオーバーライドする
	 * 子はこのクラスのメンバのみなので、親クラスを先に評価するだけ。
	 */
    protected boolean isModified() {
    	if (m_modified == null) {
    		// Once any part is true, the later checks are not consulted here, but the constructor
    		// has already cached them.
    		m_modified = super.isModified() ||
    			   isIdModified() ||
    			   isNameModified() ||
    			   isNilModified() ||
    			   getUserAttrDiffInfoList().size() > 0;
    	}
    	return m_modified.booleanValue();
    }

	/**
	 * idの修正の確認
	 */
	public boolean isIdModified(){
		if (m_idModified == null) {
			UserElement userElement1 = getFirstUserElement();
			UserElement userElement2 = getSecondUserElement();
			if (isTargetClass(userElement1, userElement2, "isIdModified")) {
				m_idModified = !DiffUtils.equals(userElement1.getId(), userElement2.getId());
			}
			else {
				m_idModified =  Boolean.FALSE;
			}
		}
		return m_idModified.booleanValue();
	}

	/**
	 * name の確認
	 */
	public boolean isNameModified(){
		if (m_nameModified == null) {
			UserElement userElement1 = getFirstUserElement();
			UserElement userElement2 = getSecondUserElement();
			if (isTargetClass(userElement1, userElement2, "isNameModified")) {
				String namespace1 = userElement1.getNamespace();
				String namespace2 = userElement2.getNamespace();
				// The first namespace is translated through the namespace URI map before the
				// comparison. An element counts as renamed if the local names differ or the mapped
				// URI differs from namespace2; equal names with map(ns1) equal to ns2 leave it
				// unchanged.
				m_nameModified = (!DiffUtils.equals(userElement1.getName(), userElement2.getName()) ||
														 !DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(namespace1), namespace2));
			}
			else {
				m_nameModified = Boolean.FALSE;
			}
		}
		return m_nameModified.booleanValue();
	}

	/**
	 * nilの確認
	 */
	public boolean isNilModified(){
		if (m_nilModified == null) {
			UserElement userElement1 = getFirstUserElement();
			UserElement userElement2 = getSecondUserElement();
			if (isTargetClass(userElement1, userElement2, "isNilModified")) {
				// Only a change in nil status is detected here.
				m_nilModified = (userElement1.isNil() != userElement2.isNil());
			}
			else {
				m_nilModified = Boolean.FALSE;
			}
		}
		return m_nilModified.booleanValue();
	}

    /**
     * 定義済み対象属性の差分リストを取得する。
     * UserElement 型の場合は、ユーザー定義属性を対象としたリストを返却。
     */
    public DiffInfoList getUserAttrDiffInfoList(){
    	if (m_userAttrDiffInfoList == null) {
    		m_userAttrDiffInfoList = EMPTY_DIFF_INFO_LIST;
    		UserElement userElement1 = getFirstUserElement();
			UserElement userElement2 = getSecondUserElement();
    		// User attributes are compared only when the option is enabled; otherwise the list
    		// stays empty and cannot mark the element modified.
    		if (m_option.isProcUserAttrsOfUserElementEnabled() && isTargetClass(userElement1, userElement2, "getUserAttrDiffInfoList")) {
    			m_userAttrDiffInfoList = getUserAttrDiffInfoList(userElement1.getUserAttrs(), userElement2.getUserAttrs(), userElement1.getOwnerInstance(), userElement2.getOwnerInstance());
    		}
    	}
    	// sort is applied to the cached list on every call, not just once when the list is built.
    	return sort(m_userAttrDiffInfoList);
    }

    public boolean canUpdate(ModifiedInfo oInfo) {
		String label = oInfo.getRawLabel();
    	// Name changes are never applied by an update; all other labels are decided by the
    	// superclass.
    	if ("Name".equals(label)) {
    		return false;
    	}
    	return super.canUpdate(oInfo);
    }

    protected InstanceElement getInstanceElement(Object in_Object) {
		// Non-elements, including null, give null, so callers can test the result instead of
		// risking a failed cast.
		return (in_Object instanceof InstanceElement) ? (InstanceElement)in_Object : null;
	}

	protected ElementDecl getElementDecl(InstanceElement in_InstanceElement) {
		// Only a UserElement supplies a declaration here. Any other element or null yields null,
		// which makes the tuple updateAddedRemoved return false.
		if (in_InstanceElement instanceof UserElement) {
			return ((UserElement) in_InstanceElement).getElementDecl();
		}
		return null;
	}
}
