/*
 * Records and reconciles a difference between two UsedOn entries held by a RoleType or
 * ArcroleType, one entry from each compared taxonomy set. The constructor runs the value
 * comparison at once and caches it, and isModified reuses that cached result. When only one side
 * has the entry, updateAddedRemoved either copies it into the other side through addUsedOn, which
 * creates, positions and imports a new UsedOn, or deletes it through removeUsedOn2. When both
 * sides have one, update_sub overwrites one side's namespace URI and local name with the other's,
 * translating the URI through the shared namespace map.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.UsedOnDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;

import java.util.List;

/**
 * UsedOnの差分情報。
 * 
 */
public final class UsedOnDiffInfoImpl extends XBRLDiffInfoImpl
                             implements UsedOnDiffInfo {

    /**
     * [コンストラクタ]<br>
     * 作成UsedOnクラスの内容を設定します。<br>
     *
     * @param setDifference TaxonomySetの差分計算結果の差分情報。
     * @param parent 親差分情報。
     * @param usedOn1 1番目のUsedOnクラス。
     * @param usedOn2 2番目のUsedOnクラス。
     * @param in 内部構造情報。
     * @param option Diff計算のオプション。
     */
    public UsedOnDiffInfoImpl(TaxonomySetDiffInfo setDifference, DiffInfo parent, UsedOn usedOn1, UsedOn usedOn2,
                              InnerInformation in, DiffOption option) {
        // The superclass stores both UsedOn objects, which getFirstUsedOn and getSecondUsedOn
        // later cast back; the comparison that follows runs here so its cached result is ready
        // before any caller asks.
        super(setDifference, parent, usedOn1, usedOn2, in, option);
        // 値更新がある可能性があるため、差分計算する。
        isValueModified();
    }

    /**
     * 1番目のUsedOnクラスを返します。<br>
     * 
     * @return 1番目のUsedOnクラス。
     */
    public UsedOn getFirstUsedOn() {
        return (UsedOn)getFirstObject();
    }

    /**
     * 2番目のUsedOnクラスを返します。<br>
     * 
     * @return 2番目のUsedOnクラス。
     */
    public UsedOn getSecondUsedOn() {
        return (UsedOn)getSecondObject();
    }

    /**
     * UsedOnに変更があるかを返します。<br>
     * 変更があれば、trueを返します。なければ、falseを返します。<br>
     * 異なる場合に、trueとなります。
     *
     * @return UsedOnに変更があるかどうか。
     */
    protected boolean isModified() {
        // Computed once and kept in modified; for a UsedOn this equals the value comparison,
        // because the local name and namespace URI are the only properties compared.
        if (this.modified == null) {
            this.modified = isValueModified();
        }
        return this.modified.booleanValue();
    }

    /**
     * 2つのUsedOnの値(ValueURI、ValueName)に変更があるかを返します。<br>
     * 変更があれば、trueを返します。なければ、falseを返します。<br>
     * 異なる場合に、trueを返します。
     *
     * @return 2つのUsedOnの値(ValueURI、ValueName)に変更があるかどうか。
     */
    public boolean isValueModified() {
        if (this.valueModified == null) {
            UsedOn firstUsedOn = getFirstUsedOn(); 
            UsedOn secondUsedOn = getSecondUsedOn();
            // When isTargetClass rejects the pair, nothing is compared and the value is cached as
            // unchanged.
            if (isTargetClass(firstUsedOn, secondUsedOn)) {
                // 事前に同じ種類同士であることは、チェック済のため、チェック不要
                String namespaceURI = firstUsedOn.getNamespaceURI();
                String secondNamespaceURI = secondUsedOn.getNamespaceURI();
                // The first side's namespace URI is first translated into its counterpart in the
                // second set, so a namespace whose URI alone differs between the sets is not
                // reported. For example, if the map turns first URI A into B and the second entry
                // also has URI B and the same local name, the result is false; only a different
                // local name or translated URI gives true.
                this.valueModified = !(
                    DiffUtils.equals(firstUsedOn.getLocalName(),
                        secondUsedOn.getLocalName())
                    &&
                    DiffUtils.equals(
                        m_inInfo.getNamespaceURIMap().getSecondURI(namespaceURI),
                        secondNamespaceURI)
                   );
            } else {
                this.valueModified = Boolean.FALSE;
            }
        }
        return this.valueModified.booleanValue();
    }

    /**
     * UsedOnの追加、削除の差分の場合に差分結果が更新できるかを返します。<br>
     * 更新できる場合に、trueを返します。
     *
     * @return 差分結果が更新できるかどうか。
     */
    protected boolean canUpdateAddedRemoved() {
        // Added and removed UsedOn entries can always be reconciled, so updateAddedRemoved is
        // always allowed to run.
        return true;
    }

    /**
     * UsedOnの追加、削除の差分の場合に差分結果を更新します。
     *
     * @param sideFirst 1番目のファイルの場合に真を渡します。
     * @return Diff結果の更新に成功し、更新結果を差分情報に適用した場合にtrueが返ります。
     * @exception XBRLProcessorException 例外が発生した場合に発生します。
     */
    protected boolean updateAddedRemoved(boolean sideFirst) throws XBRLProcessorException {
        UsedOn firstUsedOn = getFirstUsedOn(); 
        UsedOn secondUsedOn = getSecondUsedOn();
        // The schema diff info is looked up from the parent diff info; its schemas create any new
        // UsedOn, and a missing schema on the side being changed blocks the update, even for a
        // removal.
        XMLSchemaDiffInfo schemaDiffInfo = (XMLSchemaDiffInfo)
            DiffUtils.getDiffInfoFromDescendantsOrSelf(
                getParentDiffInfo(), XMLSchemaDiffInfo.class);
        XMLSchema firstXMLSchema = (schemaDiffInfo != null) ? schemaDiffInfo.getFirstXMLSchema() : null;
        XMLSchema secondXMLSchema = (schemaDiffInfo != null) ? schemaDiffInfo.getSecondXMLSchema() : null;
        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object firstParent = (parentDiffInfo != null) ? parentDiffInfo.getFirstObject() : null;
        Object secondParent = (parentDiffInfo != null) ? parentDiffInfo.getSecondObject() : null;
        boolean result = false;

        // USEDONの追加
        if (this.getType() == 1
            && secondUsedOn != null) {
            // For an entry found only in the second set, sideFirst copies it into the first parent
            // and otherwise deletes it from the second parent, so both choices leave the two sets
            // agreeing.
            if (sideFirst) {
                if (firstXMLSchema != null
                    && firstParent != null) {
                    result = addUsedOn(firstXMLSchema, firstParent, secondParent, secondUsedOn, sideFirst);
                }
            } else {
                if (secondXMLSchema != null
                    && secondParent != null) {
                    // USEDONの削除処理
                    result = removeUsedOn2(secondParent, secondUsedOn);
                }
            }
        // USEDONの削除
        } else if (this.getType() == 2
            && firstUsedOn != null) {
            // For an entry found only in the first set the roles swap: sideFirst deletes it from
            // the first parent, otherwise it is copied into the second parent.
            if (sideFirst) {
                if (firstXMLSchema != null
                    && firstParent != null) {
                    // USEDONの削除処理
                    result = removeUsedOn2(firstParent, firstUsedOn);
                }
            } else {
                if (secondXMLSchema != null
                    && secondParent != null) {
                    result = addUsedOn(secondXMLSchema, secondParent, firstParent, firstUsedOn, sideFirst);
                }
            }
        }
        
        return result;
    }
    
    /**
     * UsedOnを挿入します。
     * 
     * @return 挿入処理の成否。
     */
    private boolean addUsedOn(XMLSchema xmlSchema, 
        Object firstParent, Object secondParent, UsedOn usedOn, boolean sideFirst) {
        boolean result = false;
        
        // At both call sites firstParent is the parent being written to and secondParent the
        // parent of the source entry, whichever set each belongs to.
        UsedOn newUsedOn = xmlSchema.createUsedOn();
        // The entry following the source in its own parent is the insertion anchor; insertUsedOn2
        // drops it when the target list lacks it.
        UsedOn addNextUsedOn = (UsedOn) getNextSibling(secondParent, usedOn, sideFirst);
        insertUsedOn2(firstParent, newUsedOn, addNextUsedOn);
        TaxonomySetImporter importer = getTaxonomySetImporter(sideFirst);
        putValueIMP(usedOn, newUsedOn, sideFirst);
        try {
            // The import fills the new, empty entry from the source; only success sets the result
            // to true.
            importer.importUsedOn(newUsedOn, usedOn);
            result = true;
        } catch (XBRLDataException e) {
            // After a failed import the inserted entry stays in place unless the option to remove
            // erroneous components is on, in which case it is taken out again; the method returns
            // false either way.
            if (m_option.isRemoveErrorComponentEnabled()) {
                // 例外発生時は、入力処理を取り消す
                removeUsedOn2(firstParent, newUsedOn);
            }
        }
        
        return result;
    }
            
    /**
     * 親オブジェクトが持つUsedOnのリストを返します。<br>
     * RoleType、ArcroleTypeの場合のみ対応します。<br>
     *
     * @param parentObject 親差分情報の対象オブジェクト。
     * @return 子差分情報をセットするリスト。
     */
    final protected List getChildren(Object parentObject) {
        // Only RoleType and ArcroleType parents yield a list; any other parent, including null,
        // gives null.
        List result = null;
        if (parentObject instanceof RoleType) {
            RoleType roleType = (RoleType)parentObject;
            result = DiffUtils.asList(roleType.getUsedOns());
        } else if (parentObject instanceof ArcroleType) {
            ArcroleType arcroleType = (ArcroleType)parentObject;
            result = DiffUtils.asList(arcroleType.getUsedOns());
        }
        return result;
    }

    /**
     * 更新対象のラベルからModifieInfoの内容が反映できるかを返します。<br>
     * 反映できる場合に、trueを返します。<br>
     * 
     * Valueの更新の場合に、trueを返します。
     * それ以外の更新の場合に、親クラスのcanUpdate()を呼び出します。
     *
     * @param info ModifieInfo。
     * @return 差分情報の修正が可能な場合にtrue、不可能な場合にfalseが返ります。
     */
    public boolean canUpdate(ModifiedInfo info) {
        boolean result = false;
        String label = info.getRawLabel();
        // A Value change is accepted without checking the entries; other labels are left to the
        // superclass.
        if ("Value".equals(label)) {
            result = true;
        } else {
            result = super.canUpdate(info);
        }
        return result;
    }

    /**
     * registerModifiedInfo用。<br>
     *
     * @param info 更新対象のModifieInfoの内容。
     * @param containsCheck チェック対象の差分情報が含まれているかの確認が必要な場合にtrue、
     *             必要ない場合にfalseを指定します。
     * @return ModifieInfoの内容が反映できた場合にtrue、失敗した場合にfalseが返ります。
     */
    protected boolean init_sub(ModifiedInfo info, boolean containsCheck) {
    	String label = info.getRawLabel();
        UsedOn firstUsedOn = getFirstUsedOn();
        UsedOn secondUsedOn = getSecondUsedOn();
        boolean result = false;
        // A Value change is handled here only when both entries exist, because update_sub reads
        // and writes both; otherwise the superclass decides.
        if ("Value".equals(label)
            && firstUsedOn != null
            && secondUsedOn != null) {
            result = true;
        } else {
            result = super.init_sub(info, containsCheck);
        }
        return result;
    }

    /**
     * 直下の子の差分情報のModifieInfoを反映します。<br>
     *
     * @param info 更新対象のModifieInfoの内容。
     * @param containsCheck 含まれているファイルが1番目のファイルの場合に真を渡します。
     * @return ModifieInfoの内容が反映できた場合にtrue、出来なかった場合にfalseが返ります。
     */
    protected boolean update_sub(ModifiedInfo info, boolean containsCheck) {
    	String label = info.getRawLabel();
        UsedOn firstUsedOn = getFirstUsedOn();
        UsedOn secondUsedOn = getSecondUsedOn();
        boolean result = false;

        if ("Value".equals(label)
            && firstUsedOn != null
            && secondUsedOn != null) {
            // 2つのDiff項目を基に、自動修正を可能かを判断
            String firstNamespaceURI = firstUsedOn.getNamespaceURI();
            String firstLocalName = firstUsedOn.getLocalName();
            String secondNamespaceURI = secondUsedOn.getNamespaceURI();
            String secondLocalName = secondUsedOn.getLocalName();
            
            // The same translated comparison as in isValueModified decides whether anything is
            // written, so matching values are left as they are.
            if (!equals(firstLocalName, secondLocalName)
                || !equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), secondNamespaceURI)) {
                // 判定処理で「Value」の差分がある場合のみ更新
                if (containsCheck) {
                    // containsCheck true writes the second entry's local name into the first, with
                    // the second URI translated back into the first set by getFirstURI; false
                    // writes the first entry's values into the second, translating with
                    // getSecondURI.
                    firstUsedOn.setValue(m_inInfo.getNamespaceURIMap().getFirstURI(secondNamespaceURI), secondLocalName);
                } else {
                    secondUsedOn.setValue(m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), firstLocalName);
                }
            }
            // Returns true for any Value update with both entries present, even when nothing had
            // to change.
            result = true;
        } else {
            result = super.update_sub(info, containsCheck);
        }
        return result;
    }

    /**
     * 指定したオブジェクトのUSEDONを追加します。
     */
    private void insertUsedOn2(Object parent, UsedOn usedOn, UsedOn nextUsedOn) {
        // A parent that is neither RoleType nor ArcroleType is ignored and nothing is reported, so
        // addUsedOn continues with the import.
        if (parent instanceof RoleType) {
            RoleType role = (RoleType) parent;
            // Only an anchor found in this parent's own UsedOn list is passed to insertUsedOn; any
            // other anchor becomes null.
            if (nextUsedOn != null) {
                if (!role.getUsedOns().contains(nextUsedOn)) {
                    nextUsedOn = null;
                }
            }
            role.insertUsedOn(usedOn, nextUsedOn);
        } else if (parent instanceof ArcroleType) {
            ArcroleType arcrole = (ArcroleType) parent;
            if (nextUsedOn != null) {
                if (!arcrole.getUsedOns().contains(nextUsedOn)) {
                    nextUsedOn = null;
                }
            }
            arcrole.insertUsedOn(usedOn, nextUsedOn);
        }
    }

    /**
     * 指定したオブジェクトのUSEDONを削除します。
     * 
     * 
     * @param parent 削除対象を持つ親ノード。
     * @param usedOn 削除対象のUSEDON。
     * 
     * @return 削除処理の成否。
     */
    private boolean removeUsedOn2(Object parent, UsedOn usedOn) {
        // Returns false only when the parent is neither a RoleType nor an ArcroleType, null
        // included; otherwise true once removeUsedOn has been called.
        if (parent instanceof RoleType) {
            RoleType role = (RoleType) parent;
            role.removeUsedOn(usedOn);
        } else if (parent instanceof ArcroleType) {
            ArcroleType arcrole = (ArcroleType) parent;
            arcrole.removeUsedOn(usedOn);
        } else {
            return false;
        }
        return true;
    }

    /* ===========================================================
     *  private member
     */
    private Boolean modified;
    /**
     * Cached comparison results, null until first computed and then fixed for the life of this
     * object.
     */
    private Boolean valueModified;
}
