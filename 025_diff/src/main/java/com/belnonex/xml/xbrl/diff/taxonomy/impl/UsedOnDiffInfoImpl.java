/*
 * Compares two UsedOn entries of role or arcrole types, and can copy one side's entry onto the
 * other or remove it. The constructor computes the value-change flag once, and isModified copies
 * that same cached Boolean. When only one side holds the entry, updateAddedRemoved finds the
 * enclosing schema diff and the two parent objects. It then builds a new UsedOn through the schema
 * and a TaxonomySetImporter, or removes the entry from its parent. When both sides exist,
 * canUpdate, init_sub and update_sub claim the "Value" label and overwrite one side's namespace
 * and local name with the other's, translated through the shared namespace map.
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
 * <p><tt>UsedOnDiffInfo</tt>のインターフェイス<tt>UsedOnDiffInfo</tt>の実装クラス</p>
 */
public final class UsedOnDiffInfoImpl extends XBRLDiffInfoImpl
                                      implements      UsedOnDiffInfo {
//============================================================
// フィールド
//============================================================

    /**
     * <p>比較対象の要素の全ての要素または属性値の変化があれば真を、なければ偽を表します。</p>
     */
    private Boolean m_modified;

    /**
     * <p>値の変化が含まれているかどうかを表します。</p>
     */
    private Boolean m_valueModified;

//============================================================
// コンストラクタ
//============================================================

    /**
     * <p>指定した比較対象の<tt>UsedOn</tt>、{@link TaxonomySetDiffInfo}、クラス固有の情報及びオプションで、<tt>UsedOnDiffInfoImpl</tt>クラスの新しいインスタンスを生成します。</p>
     *
     * @param parent       {@link TaxonomySetDiffInfo}の実装クラスのインスタンス
     * @param owner        親の{@link DiffInfo}実装クラスのインスタンス
     * @param firstUsedOn  第1の比較対象の<tt>UsedOn</tt>
     * @param secondUsedOn 第2の比較対象の<tt>UsedOn</tt>
     * @param inInfo       クラス固有の情報
     * @param option       比較時のオプション
     */
    public UsedOnDiffInfoImpl(TaxonomySetDiffInfo parent, DiffInfo owner, UsedOn firstUsedOn, UsedOn secondUsedOn, InnerInformation inInfo, DiffOption option) {
        // Runs after the base constructor has stored both objects and the inner information, so
        // isValueModified can read them now and cache m_valueModified for every later call.
        super(parent, owner, firstUsedOn, secondUsedOn, inInfo, option);

        // 内部情報を生成する
        isValueModified();
    }

//============================================================
// メソッド
//============================================================

    /**
     * <p>このインスタンスの第1の比較対象の<tt>UsedOn</tt>インターフェイスを返します。</p>
     *
     * @return 第1の比較対象の<tt>UsedOn</tt>実装クラスのインスタンス
     */
    public UsedOn getFirstUsedOn() {
        // Casts the object stored by the base class, so a stored object that is not a UsedOn fails
        // here with ClassCastException.
        return (UsedOn)getFirstObject();
    }

    /**
     * <p>このインスタンスの第2の比較対象の<tt>UsedOn</tt>インターフェイスを返します。</p>
     *
     * @return 第2の比較対象の<tt>UsedOn</tt>実装クラスのインスタンス
     */
    public UsedOn getSecondUsedOn() {
        return (UsedOn)getSecondObject();
    }

    /**
     * <p><tt>UsedOn</tt>に変化があれば真を、なければ偽を返します。</p>
     *
     * @return <tt>UsedOn</tt>に変化があれば真、なければ偽
     */
    protected boolean isModified() {
        // UsedOnの変化状態を判定する
        if (m_modified == null) {
            // The value check is the only criterion, so m_modified always ends up equal to
            // m_valueModified.
            m_modified = isValueModified();
        }

        return m_modified;
    }

    /**
     * <p><tt>UsedOn</tt>の値に変化があれば真を、なければ偽を返します。</p>
     *
     * @return <tt>UsedOn</tt>の値に変化があれば真、なければ偽
     */
    public boolean isValueModified() {
        // UsedOnの変化状態を判定する
        if (m_valueModified == null) {
            UsedOn firstUsedOn = getFirstUsedOn();
            UsedOn secondUsedOn = getSecondUsedOn();

            // When isTargetClass declines the pair, no comparison is made and the flag is fixed at
            // false.
            if (isTargetClass(firstUsedOn, secondUsedOn, "isValueModified")) {
                String ns1 = firstUsedOn.getNamespaceURI();
                String ns2 = secondUsedOn.getNamespaceURI();

                // Namespaces are never compared directly: ns1 is first translated with
                // getSecondURI. For example, first {nsA, "x"} and second {nsB, "x"} with
                // getSecondURI(nsA) returning nsB gives false. A different local name, or any
                // other mapped result, gives true.
                m_valueModified =
                    !DiffUtils.equals(firstUsedOn.getLocalName(), secondUsedOn.getLocalName()) ||
                    !DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(ns1), ns2);
            } else {
                m_valueModified = Boolean.FALSE;
            }
        }

        // Unboxes the cached Boolean, which is non-null at this point because every branch above
        // assigns it.
        return m_valueModified;
    }

    /**
     * <p>このオブジェクトが追加または削除された際に<tt>update</tt>メソッドを使用して処理を行うかどうかを表す値を返します。</p>
     *
     * @return このオブジェクトが追加または削除された際に<tt>update</tt>メソッドを使用して処理を行う場合は<tt>true</tt>、そうでない場合は<tt>false</tt>
     */
    protected boolean canUpdateAddedRemoved() {
        // 追加削除更新可能
        return true;
    }

    /**
     * <p>追加または削除されたときの更新処理を行います。</p>
     *
     * @param reverse <tt>update</tt>メソッドをどちらから実行しているかを表す値(<tt>update</tt>メソッド呼び出し時のindex値。第1タクソノミセットを更新する場合は<tt>true</tt>、そうでない場合(第2タクソノミセットを更新する場合)<tt>false</tt>)
     * @return 更新の有無(更新した場合は<tt>true</tt>、そうでない場合は<tt>false</tt>)
     */
    protected boolean updateAddedRemoved(boolean reverse) throws XBRLProcessorException {
        UsedOn firstUsedOn = getFirstUsedOn();
        UsedOn secondUsedOn = getSecondUsedOn();

        // The schemas that create new UsedOn objects come from the XMLSchemaDiffInfo found at or
        // below the parent diff. The class token is loaded on first use and then reused. If no
        // such diff is found, both schemas stay null, and every branch below requires one, so the
        // method returns false.
        XMLSchemaDiffInfo parentDiffInfo = (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), xmlSchemaDiffInfoClass == null ? (xmlSchemaDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo")) : xmlSchemaDiffInfoClass);
		XMLSchema firstXMLSchema = parentDiffInfo != null ? parentDiffInfo.getFirstXMLSchema() : null;
		XMLSchema secondXMLSchema = parentDiffInfo != null ? parentDiffInfo.getSecondXMLSchema() : null;

        // The parent diff's two objects are the holders that a UsedOn is inserted into or removed
        // from. A null owner leaves both null, which also leads to false.
        DiffInfo owner = getParentDiffInfo();
        Object firstParentObject = owner != null ? (Object)(owner.getFirstObject()) : null;
        Object secondParentObject = owner != null ? (Object)(owner.getSecondObject()) : null;

        // 状態を判定する
        if (getType() == 1 && secondUsedOn != null) {
            // Type 1 with a second UsedOn: in the reverse direction it is copied into the first
            // parent; otherwise it is removed from the second parent. Type 2 mirrors this with the
            // first UsedOn. Every other combination falls through to false.
            if (reverse && firstXMLSchema != null && firstParentObject != null) {
                return addUsedOn(firstXMLSchema, firstParentObject, secondParentObject, secondUsedOn, reverse);
            } else if (!reverse && secondXMLSchema != null && secondParentObject != null) {
                // Removal does not use secondXMLSchema; it is only tested as part of the branch
                // condition.
                return removeUsedOn(secondParentObject, secondUsedOn);
            }
        } else if (getType() == 2 && firstUsedOn != null) {
            if (reverse && firstXMLSchema != null && firstParentObject != null) {
                return removeUsedOn(firstParentObject, firstUsedOn);
            } else if (!reverse && secondXMLSchema != null && secondParentObject != null) {
                return addUsedOn(secondXMLSchema, secondParentObject, firstParentObject, firstUsedOn, reverse);
            }
        }
        return false;
    }

    /**
     * <p>指定したスキーマ、オブジェクト及びソースの<tt>UsedOn</tt>をコピーして、オブジェクトの指定位置に追加します。</p>
     *
     * @param xmlSchema         追加位置のスキーマ
     * @param targetObject      追加位置のオブジェクト
     * @param nextTargetObject  ソースの<tt>UsedOn</tt>を含む親オブジェクト
     * @param sourceUsedOn       ソースの<tt>UsedOn</tt>
     * @param reverse           <tt>update</tt>メソッドをどちらから実行しているかを表す値(<tt>update</tt>メソッド呼び出し時のindex値)
     * @return 成功した場合は<tt>true</tt>、そうでない場合は<tt>false</tt>
     */
    private boolean addUsedOn(XMLSchema xmlSchema, Object targetObject, Object nextTargetObject, UsedOn sourceUsedOn, boolean reverse) {
        // 新しいUsedOnオブジェクトを生成し、追加位置のオブジェクトに追加する
        UsedOn usedOn = xmlSchema.createUsedOn();

        // The copy is placed before whatever getNextSibling returns for sourceUsedOn in the other
        // parent. insertUsedOn drops that anchor if it is not in targetObject, and returns
        // nothing, so this method carries on either way.
        insertUsedOn(targetObject, usedOn, (UsedOn)getNextSibling(nextTargetObject, sourceUsedOn, reverse));

        // UsedOnの値をコピーする
        TaxonomySetImporter importer = getTaxonomySetImporter(reverse);

        putValueIMP(sourceUsedOn, usedOn, reverse);

        // ソースのUsedOnの値を生成したUsedOnにコピーする
        try {
            // The new UsedOn is already attached to its parent when the import fills it from the
            // source. A failure here therefore leaves an unfilled entry in place unless the option
            // below removes it.
            importer.importUsedOn(usedOn, sourceUsedOn);
        } catch(XBRLDataException ex) {
            if (m_option.isRemoveErrorComponentEnabled()) {
                removeUsedOn(targetObject, usedOn);
            }
            // The failure is reported as false whether or not the partial UsedOn was removed.
            return false;
        }
        return true;
    }

//============================================================
// 基底メソッドの再定義
//============================================================

    /**
     * <p>指定したオブジェクトに対する子オブジェクトを生成して返します。</p>
     *
     * @param parentObject 親オブジェクト
     * @return 子オブジェクトのリスト
     */
    protected final List getChildren(Object parentObject) {
        List children = null;

        if (parentObject instanceof RoleType) {
            // Only RoleType and ArcroleType parents yield children; any other parent gives null.
            children = DiffUtils.asList(((RoleType)parentObject).getUsedOns());
        } else if (parentObject instanceof ArcroleType) {
            children = DiffUtils.asList(((ArcroleType)parentObject).getUsedOns());
        }
        return children;
    }

    /**
     * <p>更新操作の対象かどうかを取得します。</p>
     *
     * <p>Value要素は更新操作の対象となる(true)。</p>
     *
     * @param modInfo 判定対象のデータ
     * @return 更新操作の際に処理対象である場合はtrue
     */
    public boolean canUpdate(ModifiedInfo modInfo) {
        // A "Value" label is accepted here no matter what the base rules say; init_sub and
        // update_sub then handle it.
        if ("Value".equals(modInfo.getRawLabel())) {
            return true;
        }
        return super.canUpdate(modInfo);
    }

    /**
     * <p>更新初期処理を行います。(サブクラス用)</p>
     *
     * <p>Value要素で比較対象が両方存在する場合はtrueを戻し、
     * それ以外の場合は
     * super.init_sub(ModifiedInfo, boolean)を呼び出します。</p>
     *
     * @param modInfo 比較結果データ
     * @param reverse <tt>update</tt>メソッドで変更対象かそうでないかを表す(trueは変更対象、falseはそうでない)。<tt>false</tt>の場合、比較処理時の順番逆になります。
     * @return 更新が可能でない場合はfalse、そうでない場合はtrue
     */
    protected boolean init_sub(ModifiedInfo modInfo, boolean reverse) {
        String label = modInfo.getRawLabel();
        UsedOn firstUsedOn = getFirstUsedOn();
        UsedOn secondUsedOn = getSecondUsedOn();

        // With either side missing, there is nothing to overwrite, so the label is handed to the
        // base class.
        if ("Value".equals(label) && firstUsedOn != null && secondUsedOn != null) {
            return true;
        } else {
            return super.init_sub(modInfo, reverse);
        }
    }

    /**
     * <p>更新処理を行います。(サブクラス用)</p>
     *
     * <p>Value要素で比較対象が両方存在する場合は値を更新し、
     * それ以外の場合は
     * super.update_sub(ModifiedInfo, boolean)を呼出します。
     * </p>
     *
     * @param modInfo 比較結果データ
     * @param reverse <tt>update</tt>メソッドで変更対象かそうでないかを表す(trueは変更対象、falseはそうでない)。<tt>false</tt>の場合、比較処理時の順番逆になります。
     * @return 更新が可能でない場合はfalse、そうでない場合はtrue
     */
    protected boolean update_sub(ModifiedInfo modInfo, boolean reverse) {
        String label = modInfo.getRawLabel();
        UsedOn firstUsedOn = getFirstUsedOn();
        UsedOn secondUsedOn = getSecondUsedOn();

        if ("Value".equals(label) && firstUsedOn != null && secondUsedOn != null) {
            String  ns1 = firstUsedOn.getNamespaceURI();
            String  ln1 = firstUsedOn.getLocalName();
            String  ns2 = secondUsedOn.getNamespaceURI();
            String  ln2 = secondUsedOn.getLocalName();

            // This is the same test as isValueModified. An equal pair is left untouched but still
            // counts as handled, because true is returned below.
            if (!equals(ln1, ln2) || !equals(m_inInfo.getNamespaceURIMap().getSecondURI(ns1), ns2)) {
                if (reverse) {
                    // In the reverse direction the first UsedOn receives the second's values, with
                    // ns2 translated back through getFirstURI. For example, second {nsB, "y"} with
                    // getFirstURI(nsB) returning nsA sets the first to {nsA, "y"}.
                    firstUsedOn.setValue(m_inInfo.getNamespaceURIMap().getFirstURI(ns2), ln2);
                } else {
                    // In the forward direction the second UsedOn receives ln1 and ns1 translated
                    // through getSecondURI.
                    secondUsedOn.setValue(m_inInfo.getNamespaceURIMap().getSecondURI(ns1), ln1);
                }

            }
            return true;
        } else {
            return super.update_sub(modInfo, reverse);
        }
    }

//============================================================
// ヘルパーメソッド
//============================================================

    /**
     * <p>指定したオブジェクトの指定位置に、<tt>UsedOn</tt>を追加します。</p>
     *
     * @param targetObject     追加位置のオブジェクト
     * @param usedOn          追加する<tt>UsedOn</tt>のインスタンス
     * @param nextTargetUsedOn 追加位置の直後の<tt>UsedOn</tt>
     */
    private void insertUsedOn(Object targetObject, UsedOn usedOn, UsedOn nextTargetUsedOn) {
        // 親オブジェクトに応じて処理を行う
        if (targetObject instanceof RoleType) {
            // An anchor that is not in this RoleType's own list is cleared, so the insert never
            // positions against an entry of another parent. Placement for a null anchor is left to
            // RoleType.insertUsedOn.
            if (nextTargetUsedOn != null && !((RoleType)targetObject).getUsedOns().contains(nextTargetUsedOn)) {
                nextTargetUsedOn = null;
            }
            ((RoleType)targetObject).insertUsedOn(usedOn, nextTargetUsedOn);
        } else if (targetObject instanceof ArcroleType) {
            // The same anchor rule applies to ArcroleType. For any other target type nothing is
            // inserted.
            if (nextTargetUsedOn != null && !((ArcroleType)targetObject).getUsedOns().contains(nextTargetUsedOn)) {
                nextTargetUsedOn = null;
            }
            ((ArcroleType)targetObject).insertUsedOn(usedOn, nextTargetUsedOn);
        }
    }

    /**
     * <p>指定したオブジェクトから、指定した<tt>UsedOn</tt>を削除します。</p>
     *
     * @param targetObject 親オブジェクト
     * @param usedOn 削除<tt>UsedOn</tt>のインスタンス
     * @return 成功した場合は<tt>true</tt>、そうでない場合は<tt>false</tt>
     */
    private boolean removeUsedOn(Object targetObject, UsedOn usedOn) {
        // Returns true for either holder type without checking whether the UsedOn was in its list;
        // any other type returns false.
        if (targetObject instanceof RoleType) {
            ((RoleType)targetObject).removeUsedOn(usedOn);
        } else if (targetObject instanceof ArcroleType) {
            ((ArcroleType)targetObject).removeUsedOn(usedOn);
        } else {
            return false;
        }
        return true;
    }

// クラス変数

    static Class xmlSchemaDiffInfoClass;

// クラスメソッド

    static Class loadClass(String className) {
        try {
            // Resolves the class by name. A missing class becomes a NoClassDefFoundError, so
            // callers handle no checked exception.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
