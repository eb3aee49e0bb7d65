/*
 * Compares two user elements of XBRL instances on their ID, qualified name and nil flag, and also
 * on their user attributes when the option allows. The constructor runs every check at once and
 * caches each result in a Boolean field, with null meaning not yet computed; isModified joins
 * these with the base class result. Names are compared after mapping the first namespace to the
 * second through the shared namespace URI map. Subclasses get helpers that turn objects into
 * instance elements or declarations and return null for any other type. Name changes are excluded
 * from updates.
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
 * UserElementDiffInfoインターフェースの実装クラスです。
 */
public abstract class UserElementDiffInfoImpl
	extends InstanceElementDiffInfoImpl
	implements UserElementDiffInfo {

	/**
	 * Cached results; null means not yet computed, and each field is set once.
	 */
	private Boolean modifiedCache;
	private Boolean idModifiedCache;
    private Boolean nameModifiedCache;
    private Boolean nilModifiedCache;

	/**
	 * Attribute diff list. The getter applies sort on every call rather than when the list is
	 * stored.
	 */
	private DiffInfoList userAttrDiffInfoList;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param diffInfo インスタンス間の差分
	 * @param parentDiffInfo 親の差分
	 * @param element1 比較元の要素
	 * @param element2 比較先の要素
	 * @param inInfo 内部情報
	 * @param option 差分オプション
	 */
	public UserElementDiffInfoImpl(
		InstanceDiffInfo diffInfo, 
		DiffInfo parentDiffInfo,
		UserElement element1, 
		UserElement element2, 
		InnerInformation inInfo, 
		DiffOption option) {
		super(diffInfo, parentDiffInfo, element1, element2, inInfo, option);
		
		// Running every check here fixes the cached results to the elements as first compared.
		isIdModified();
        isNameModified();
        isNilModified();
		
		// DiffInfoを生成しておく
		getUserAttrDiffInfoList();
	}

	/**
	 * Returns the same compared object as getFirstUserElement, cast to Anchor instead.
	 */
	public Anchor getFirstAnchor() {
		return (Anchor) getFirstObject();
	}
	
	public Anchor getSecondAnchor() {
		return (Anchor) getSecondObject();
	}
	
	public UserElement getFirstUserElement() {
		return (UserElement) getFirstObject();
	}
	
	public UserElement getSecondUserElement() {
		return (UserElement) getSecondObject();
	}
	
	/**
	 * The base result comes first. The ORs short-circuit, so later checks run only when earlier
	 * ones find no change, although the constructor has already filled every cache.
	 */
	protected boolean isModified() {
		if (this.modifiedCache == null) {
			this.modifiedCache = 
                super.isModified()
                    || isIdModified()
                    || isNameModified()
                    || isNilModified()
				    || getUserAttrDiffInfoList().size() > 0;
		}
		return this.modifiedCache.booleanValue();
	}

    /**
     * IDが変更されたかどうかを判定します。
     * 
     * @return 変更されている場合はtrue、変化していない場合はfalse
     */
	public boolean isIdModified() {
	    if (this.idModifiedCache == null) {
            UserElement element1 = getFirstUserElement();
            UserElement element2 = getSecondUserElement();
            // A pair rejected by isTargetClass counts as unmodified instead of being compared.
            if (isTargetClass(element1, element2)) {
                this.idModifiedCache =
                    !DiffUtils.equals(element1.getId(), element2.getId());
            }
            else {
                this.idModifiedCache = Boolean.FALSE;
            }
        }
        return this.idModifiedCache.booleanValue();
	}

    /**
     * ユーザー要素名が変更されたかどうかを判定します。
     * 
     * @return 変更されている場合はtrue、変化していない場合はfalse
     */
	public boolean isNameModified() {
	    if (this.nameModifiedCache == null) {
            UserElement element1 = getFirstUserElement();
            UserElement element2 = getSecondUserElement();
            if (isTargetClass(element1, element2)) {
                String ns1 = element1.getNamespace();
                String ns2 = element2.getNamespace();
                // Changed when the local names differ, or when the first namespace mapped through
                // the namespace URI map differs from the second. Example: namespaces N1 and N2
                // with N1 mapped to N2 and equal names count as unchanged.
                this.nameModifiedCache = !DiffUtils.equals(element1.getName(), element2.getName())
                        || !DiffUtils.equals(this.m_inInfo.getNamespaceURIMap().getSecondURI(ns1), ns2);
            }
            else {
                this.nameModifiedCache = Boolean.FALSE;
            }
        }
        return this.nameModifiedCache.booleanValue();
	}

    /**
     * このユーザー要素のnil属性が変更されたかどうかを判定します。
     * 
     * @return 変更されている場合はtrue、変化していない場合はfalse
     */
	public boolean isNilModified() {
        if (this.nilModifiedCache == null) {
            UserElement element1 = getFirstUserElement();
            UserElement element2 = getSecondUserElement();
            if (isTargetClass(element1, element2)) {
                this.nilModifiedCache = element1.isNil() != element2.isNil();
            }
            else {
                this.nilModifiedCache = Boolean.FALSE;
            }
        }
        return this.nilModifiedCache.booleanValue();
    }

	/**
	 * このユーザー要素の属性の差分情報のリストを返します。
	 * 
	 * @return 属性の差分情報のリスト
	 */
	public DiffInfoList getUserAttrDiffInfoList() {
		if (this.userAttrDiffInfoList == null) {
			this.userAttrDiffInfoList = EMPTY_DIFF_INFO_LIST;
			UserElement element1 = getFirstUserElement();
			UserElement element2 = getSecondUserElement();
			// When the user-attribute option is off, the empty list is cached and no attributes
			// are compared.
			if (this.m_option.isProcUserAttrsOfUserElementEnabled()
				&& isTargetClass(element1, element2)) {
				this.userAttrDiffInfoList = 
					getUserAttrDiffInfoList(
						element1.getUserAttrs(),
						element2.getUserAttrs(),
						element1.getOwnerInstance(),
						element2.getOwnerInstance()
					);
			}
		}
		return sort(this.userAttrDiffInfoList);
	}

	/**
	 * Name changes are never written back; every other label falls back to the base rules.
	 */
	public boolean canUpdate(ModifiedInfo modifiedInfo) {
		if ("Name".equals(modifiedInfo.getRawLabel())) {
			return false;
		}
		return super.canUpdate(modifiedInfo);
	}

	/**
	 * Returns null for anything that is not an InstanceElement, including a null parent.
	 */
	protected InstanceElement getInstanceElement(Object object) {
		return (object instanceof InstanceElement) 
			? (InstanceElement) object
			: null;
	}
	
	/**
	 * Returns null for input that is not a UserElement, which makes TupleDiffInfoImpl skip its add
	 * or remove.
	 */
	protected ElementDecl getElementDecl(InstanceElement component) {
		return (component instanceof UserElement)
			? ((UserElement) component).getElementDecl()
			: null;
	}
}
