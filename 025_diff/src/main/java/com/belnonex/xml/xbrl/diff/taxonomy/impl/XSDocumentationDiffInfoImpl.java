/*
 * Compares two xs:documentation entries by language, source and content, and can make one side
 * match the other. Each documentation is wrapped together with its owner document by
 * createObjectDFH before the base class stores it. The constructor caches all three change flags,
 * and isModified only combines them. When only one side holds the entry, updateAddedRemoved
 * creates a copy through the schema and a TaxonomySetImporter, or removes the entry from its
 * parent. The parent's insert, list and remove methods are looked up by reflection, by name and
 * signature, on the parent's runtime class. For the "Value" label with both sides present,
 * update_sub copies the annotation content either as a string or as a DOM fragment, depending on
 * what both sides hold.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XSDocumentationDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

import java.lang.reflect.Method;
import java.util.List;

import org.w3c.dom.DocumentFragment;

/**
 * <p><tt>XSDocumentationDiffInfo</tt>のインターフェイス<tt>XSDocumentationDiffInfo</tt>の実装クラス</p>
 */
public final class XSDocumentationDiffInfoImpl extends XBRLDiffInfoImpl
                                        implements      XSDocumentationDiffInfo {
//============================================================
// フィールド
//============================================================

    /**
     * <p>比較対象の全ての要素及び属性値の変化があれば真、なければ偽を表します。</p>
     */
    private Boolean m_modified;

    /**
     * <p>言語情報の変化があれば真を、なければ偽を表します。</p>
     */
    private Boolean m_langModified;

    /**
     * <p>元データ情報の変化があれば真を、なければ偽を表します。</p>
     */
    private Boolean m_sourceModified;

    /**
     * <p>値の変化が含まれているかどうかを表します。</p>
     */
    private Boolean m_valueModified;

//============================================================
// コンストラクタ
//============================================================

    /**
     * <p>指定した比較対象の<tt>XSDocumentation</tt>、{@link TaxonomySetDiffInfo}、それぞれのオーナードキュメント、クラス固有の情報及びオプションで、<tt>XSDocumentationDiffInfoImpl</tt>クラスの新しいインスタンスを生成します。</p>
     *
     * @param parent                {@link TaxonomySetDiffInfo}の実装クラスのインスタンス
     * @param owner                 親の{@link DiffInfo}実装クラスのインスタンス
     * @param firstXSDocumentation  第1の比較対象の<tt>XSDocumentation</tt>
     * @param secondXSDocumentation 第2の比較対象の<tt>XSDocumentation</tt>
     * @param firstXBRLDocument     第1の比較対象のオーナードキュメント
     * @param secondXBRLDocument    第2の比較対象のオーナードキュメント
     * @param inInfo                クラス固有の情報
     * @param option                比較時のオプション
     */
    public XSDocumentationDiffInfoImpl(TaxonomySetDiffInfo parent, DiffInfo owner, XSDocumentation firstXSDocumentation, XSDocumentation secondXSDocumentation, XBRLDocument firstXBRLDocument, XBRLDocument secondXBRLDocument, InnerInformation inInfo, DiffOption option) {
        // The base class stores what createObjectDFH returns for each documentation and owner
        // document pair. The casts in getFirstXSDocumentation and getSecondXSDocumentation rely on
        // those objects still being XSDocumentation instances.
        super(parent, owner, createObjectDFH(firstXSDocumentation, firstXBRLDocument), createObjectDFH(secondXSDocumentation, secondXBRLDocument), inInfo, option);

        // 内部情報を生成する
        isLanguageModified();
        // All three flags are cached here, so the short-circuit OR in isModified never leaves a
        // flag uncomputed.
        isSourceModified();
        isValueModified();
    }

//============================================================
// メソッド
//============================================================

    /**
     * <p>このインスタンスの第1の比較対象の<tt>XSDocumentation</tt>インターフェイスを返します。</p>
     *
     * @return 第1の比較対象の<tt>XSDocumentation</tt>実装クラスのインスタンス
     */
    public XSDocumentation getFirstXSDocumentation() {
        return (XSDocumentation)getFirstObject();
    }

    /**
     * <p>このインスタンスの第2の比較対象の<tt>XSDocumentation</tt>インターフェイスを返します。</p>
     *
     * @return 第2の比較対象の<tt>XSDocumentation</tt>実装クラスのインスタンス
     */
    public XSDocumentation getSecondXSDocumentation() {
        return (XSDocumentation)getSecondObject();
    }

    /**
     * <p><tt>XSDocumentation</tt>に変化があれば真を、なければ偽を返します。</p>
     *
     * @return <tt>XSDocumentation</tt>に変化があれば真、なければ偽
     */
    protected boolean isModified() {
        // XSDocumentationの変化状態を判定する
        if (m_modified == null) {
            // If the language already differs, source and value are not consulted here; their
            // cached values are unaffected.
            m_modified = isLanguageModified() || isSourceModified() || isValueModified();
        }
        return m_modified;
    }

    /**
     * <p><tt>XSDocumentation</tt>の言語情報に変化があれば真を、なければ偽を返します。</p>
     *
     * @return <tt>XSDocumentation</tt>の言語情報に変化があれば真、なければ偽
     */
    public boolean isLanguageModified() {
        // XSDocumentationの変化状態を判定する
        if (m_langModified == null) {
            XSDocumentation firstXSDocumentation = getFirstXSDocumentation();
            XSDocumentation secondXSDocumentation = getSecondXSDocumentation();

            // When isTargetClass declines the pair, no comparison is made and the flag is fixed at
            // false.
            if (isTargetClass(firstXSDocumentation, secondXSDocumentation, "isLanguageModified")) {
                // A language difference alone sets this flag. Content and source are judged
                // separately by their own methods.
                m_langModified = !DiffUtils.equals(firstXSDocumentation.getLanguage(), secondXSDocumentation.getLanguage());
            } else {
                m_langModified = Boolean.FALSE;
            }
        }

        return m_langModified;
    }
    /**
     * 比較対象のXSDocumentation要素のSourceが異なる場合に<code>true</code>を返します。
     *
     * @return 比較対象のXSDocumentation要素のSourceが異なる場合、<code>true</code>
     */
    public boolean isSourceModified() {
        // XSDocumentationの変化状態を判定する
        if (m_sourceModified == null) {
            XSDocumentation firstXSDocumentation = getFirstXSDocumentation();
            XSDocumentation secondXSDocumentation = getSecondXSDocumentation();

            if (isTargetClass(firstXSDocumentation, secondXSDocumentation, "isSourceModified")) {
                // Same pattern as the language check, applied to the source value.
                m_sourceModified = !DiffUtils.equals(firstXSDocumentation.getSource(), secondXSDocumentation.getSource());
            } else {
                m_sourceModified = Boolean.FALSE;
            }
        }
        return m_sourceModified;
    }

    /**
     * <p><tt>XSDocumentation</tt>の値に変化があれば真を、なければ偽を返します。</p>
     *
     * @return <tt>XSDocumentation</tt>の値に変化があれば真、なければ偽
     */
    public boolean isValueModified() {
        // XSDocumentationの変化状態を判定する
        if (m_valueModified == null) {
            XSDocumentation firstXSDocumentation = getFirstXSDocumentation();
            XSDocumentation secondXSDocumentation = getSecondXSDocumentation();

            if (isTargetClass(firstXSDocumentation, secondXSDocumentation, "isValueModified")) {
                // If either side has child elements according to hasElements, the element lists
                // are compared with s_equals against each side's owner document. Only when neither
                // side has elements are the plain string forms compared.
                if (hasElements(firstXSDocumentation) || hasElements(secondXSDocumentation)) {
                    m_valueModified = !s_equals(getFirstOwnerDocument(), getSecondOwnerDocument(), firstXSDocumentation.getDocumentationElements(), secondXSDocumentation.getDocumentationElements(), false);
                } else {
                    // For example, text-only contents "Sales" and "Revenue" differ as strings and
                    // give true; identical text gives false.
                    m_valueModified = !DiffUtils.equals(firstXSDocumentation.getDocumentationElementsAsString(), secondXSDocumentation.getDocumentationElementsAsString());
                }
            } else {
                m_valueModified = Boolean.FALSE;
            }
        }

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
    protected boolean updateAddedRemoved(boolean reverse) {
        XSDocumentation firstXSDocumentation = getFirstXSDocumentation();
        XSDocumentation secondXSDocumentation = getSecondXSDocumentation();

        // The schema that creates new documentation comes from the XMLSchemaDiffInfo found at or
        // below the parent diff, and its class token is loaded once and cached. Without that diff,
        // both schemas are null and every branch below is skipped.
        XMLSchemaDiffInfo parentDiffInfo = (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), xmlSchemaDiffInfoClass == null ? (xmlSchemaDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo")) : xmlSchemaDiffInfoClass);
        XMLSchema firstXMLSchema = parentDiffInfo != null ? parentDiffInfo.getFirstXMLSchema() : null;
        XMLSchema secondXMLSchema = parentDiffInfo != null ? parentDiffInfo.getSecondXMLSchema() : null;

        // The parent diff's two objects are the holders that documentation is inserted into or
        // removed from through reflection; a null owner leaves both null.
        DiffInfo owner = getParentDiffInfo();
        Object firstParentObject = owner != null ? (Object)(owner.getFirstObject()) : null;
        Object secondParentObject = owner != null ? (Object)(owner.getSecondObject()) : null;

        // 状態を判定する
        if (getType() == 1 && secondXSDocumentation != null) {
            // Type 1 with a second documentation: in the reverse direction it is copied into the
            // first holder; otherwise it is removed from the second holder. Type 2 mirrors this
            // with the first documentation. Unmatched combinations return false.
            if (reverse && firstXMLSchema != null && secondParentObject != null) {
                return addXSDocumentation(firstXMLSchema, firstParentObject, secondParentObject, secondXSDocumentation, reverse);
            } else if (!reverse && secondXMLSchema != null && secondParentObject != null) {
                return removeXSDocumentation(secondParentObject, secondXSDocumentation);
            }
        } else if (getType() == 2 && firstXSDocumentation != null) {
            if (reverse && firstXMLSchema != null && firstParentObject != null) {
                return removeXSDocumentation(firstParentObject, firstXSDocumentation);
            } else if (!reverse && secondXMLSchema != null && secondParentObject != null) {
                return addXSDocumentation(secondXMLSchema, secondParentObject, firstParentObject, firstXSDocumentation, reverse);
            }
        }
        return false;
    }

    /**
     * <p>指定したスキーマ、オブジェクト及びソースの<tt>XSDocumentation</tt>をコピーして、オブジェクトの指定位置に追加します。</p>
     *
     * @param xmlSchema         追加位置のスキーマ
     * @param targetObject      追加位置のオブジェクト
     * @param nextTargetObject  ソースの<tt>XSDocumentation</tt>を含む親オブジェクト
     * @param sourceXSDocumentation  ソースの<tt>XSDocumentation</tt>
     * @param reverse           <tt>update</tt>メソッドをどちらから実行しているかを表す値(<tt>update</tt>メソッド呼び出し時のindex値)
     * @return 成功した場合は<tt>true</tt>、そうでない場合は<tt>false</tt>
     */
    private boolean addXSDocumentation(XMLSchema xmlSchema, Object targetObject, Object nextTargetObject, XSDocumentation sourceXSDocumentation, boolean reverse) {
        // 新しいXSDocumentationオブジェクトを生成し、追加位置のオブジェクトに追加する
        XSDocumentation xsDocumentation = xmlSchema.createXSDocumentation();

        // A failed insert returns false before putValueIMP and the import run, so nothing is
        // copied into an object that has no parent.
        if (!insertXSDocumentation(targetObject, xsDocumentation, (XSDocumentation)getNextSibling(nextTargetObject, sourceXSDocumentation, reverse))) {
            return false;
        }

        // 属性値をコピーする
        TaxonomySetImporter importer = getTaxonomySetImporter(reverse);

        putValueIMP(sourceXSDocumentation, xsDocumentation, reverse);

        try {
            // The import fills the already inserted documentation from the source. On
            // XBRLDataException the entry is removed again only when the option allows removing
            // error components, and false is returned either way.
            importer.importXSDocumentation(xsDocumentation, sourceXSDocumentation);
        } catch(XBRLDataException ex) {
            if (m_option.isRemoveErrorComponentEnabled()) {
                removeXSDocumentation(targetObject, xsDocumentation);
            }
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

        if (parentObject instanceof ElementDecl) {
            // Only ElementDecl parents provide children; any other parent yields null.
            children = DiffUtils.asList(((ElementDecl)parentObject).getDocumentations());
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
        // A "Value" label is always accepted here, whatever the base rules say; init_sub and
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
        XSDocumentation firstXSDocumentation = getFirstXSDocumentation();
        XSDocumentation secondXSDocumentation = getSecondXSDocumentation();

        // Both sides must exist for the label to be handled here; otherwise the base class
        // decides.
        if ("Value".equals(label) && firstXSDocumentation != null && secondXSDocumentation != null) {
            return true;
        } else {
            return super.init_sub(modInfo, reverse);
        }
    }

    /**
     * <p>更新処理を行います。(サブクラス用)</p>
     *
     * <p>Value要素で比較対象が両方存在する場合はAnnotationElementを更新し、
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
        XSDocumentation firstXSDocumentation = getFirstXSDocumentation();
        XSDocumentation secondXSDocumentation = getSecondXSDocumentation();

        if ("Value".equals(label) && firstXSDocumentation != null && secondXSDocumentation != null) {
            // Both casts assume DocumentFragmentHolder instances and throw ClassCastException
            // otherwise. The string path runs only when both sides hold a string form; if either
            // does not, the DOM fragments are compared and copied instead.
            if (((DocumentFragmentHolder)firstXSDocumentation).hasString() &&
                ((DocumentFragmentHolder)secondXSDocumentation).hasString()     ) {
                // AnnotationElementの更新
                String  str1 = firstXSDocumentation.getAnnotationElementsAsString();
                String  str2 = secondXSDocumentation.getAnnotationElementsAsString();

                // Equal strings leave both sides untouched, yet true is still returned to mark the
                // label as handled.
                if (!equals(str1, str2)) {
                    // In the reverse direction the first documentation takes the second's string;
                    // in the forward direction the second takes the first's.
                    if (reverse) {
                        firstXSDocumentation.setAnnotationElementsAsString(str2);
                    } else {
                        secondXSDocumentation.setAnnotationElementsAsString(str1);
                    }

                }
                return true;
            } else {
                // AnnotationElementの更新
                DocumentFragment    df1 = firstXSDocumentation.getAnnotationElements();
                DocumentFragment    df2 = secondXSDocumentation.getAnnotationElements();

                if (!equals(df1, df2)) {
                    // The importer is chosen by direction. The target receives what copyNS returns
                    // for the other side's fragment, not that fragment object itself.
                    TaxonomySetImporter importer = getTaxonomySetImporter(reverse);

                    if (reverse) {
                        firstXSDocumentation.setAnnotationElements(importer.copyNS(df2));
                    } else {
                        secondXSDocumentation.setAnnotationElements(importer.copyNS(df1));
                    }
                }
                // As with the string path, true is returned whether or not a fragment was written.
                return true;
            }
        } else {
            return super.update_sub(modInfo, reverse);
        }
    }

//============================================================
// ヘルパーメソッド
//============================================================

    /**
     * <p>指定したオブジェクトの指定位置に、<tt>XSDocumentation</tt>を追加します。</p>
     *
     * @param targetObject        追加位置のオブジェクト
     * @param xsDocumentation          追加する<tt>XSDocumentation</tt>のインスタンス
     * @param nextTargetXSDocumentation 追加位置の直後の<tt>XSDocumentation</tt>
     * @return 成功した場合は<tt>true</tt>、そうでない場合は<tt>false</tt>
     */
    private boolean insertXSDocumentation(Object targetObject, XSDocumentation xsDocumentation, XSDocumentation nextTargetXSDocumentation) {
        // 親オブジェクトに応じて処理を行う
        Method method = getInsertXSDocumentationMethod(targetObject);

        // With no matching insertDocumentation method, or a null target, nothing is invoked and
        // false is returned.
        if (method == null || targetObject == null) {
            return false;
        }

        try {
            // The anchor is checked against the holder's getDocumentations list and cleared if it
            // is absent, so the insert never positions against another holder's entry. If no such
            // getter exists, the anchor is passed unchecked.
            if (nextTargetXSDocumentation != null) {
                Method   getMethod = getGetXSDocumentationsMethod(targetObject);

                if (getMethod != null && !((XSDocumentationList)getMethod.invoke(targetObject)).contains(nextTargetXSDocumentation)) {
                    nextTargetXSDocumentation = null;
                }
            }
            // Calls insertDocumentation(new entry, anchor) reflectively; the anchor may be null
            // here.
            method.invoke(targetObject, new Object[]{xsDocumentation, nextTargetXSDocumentation});
        } catch(Exception ex) {
            // Any exception, including an InvocationTargetException that wraps one thrown by the
            // insert itself, goes to processUpdateError, and its result becomes the return value.
            return processUpdateError(ex);
        }
        return true;
    }

    /**
     * <p>指定したオブジェクトからXSDocumentationList情報を獲得するためのＭｅｔｈｏｄクラスを取得します。</p>
     *
     * @param updateObject 更新対象オブジェクト
     * @return updateObjectのgetter Methodクラス
     */
    private Method getGetXSDocumentationsMethod(Object updateObject) {
        Class          targetClass    = (updateObject != null) ? updateObject.getClass() : null;
        String         methodName     = "getDocumentations";
        Method         method         = null;

        if (targetClass != null) {
            try {
                // getMethod finds only public methods, inherited ones included, and here looks for
                // the no-argument form.
                method = targetClass.getMethod(methodName);

                // The getter is accepted only when it returns XSDocumentationList or a subtype, so
                // the cast in insertXSDocumentation holds. The class token is loaded on first use.
                if ((xsDocumentationListClass == null ? (xsDocumentationListClass = loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList")) : xsDocumentationListClass).isAssignableFrom(method.getReturnType())) {
                    return method;
                }
                // A getter with another return type is rejected. Lookup failures such as
                // NoSuchMethodException are swallowed below, so the result is null in both cases.
                method = null;
            } catch(Exception e){}
        }
        return method;
    }

    /**
     * <p>指定したオブジェクトにXSDocumentation情報を追加するためのメソッドクラスを取得します。</p>
     *
     * @param updateObject 更新対象オブジェクト
     * @return updateObjectにXSDocumentationを追加するためのMethodクラス
     */
    private Method getInsertXSDocumentationMethod(Object updateObject) {
        Class          targetClass    = (updateObject != null) ? updateObject.getClass() : null;
        String         methodName     = "insertDocumentation";
        Method         method         = null;

        if (targetClass != null) {
            try {
                // getMethod matches the exact parameter types (XSDocumentation, XSDocumentation),
                // so an overload declared with a supertype or a subtype is not found. The first
                // array element loads and caches the class, and the second reuses it.
                method = targetClass.getMethod(methodName, new Class[]{xsDocumentationClass == null ? (xsDocumentationClass = loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation")) : xsDocumentationClass, xsDocumentationClass == null ? (xsDocumentationClass = loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation")) : xsDocumentationClass});

                // void.class.isAssignableFrom is true only for void, so only a void-returning
                // insert qualifies.
                if (void.class.isAssignableFrom(method.getReturnType())) {
                    return method;
                }
                method = null;
            } catch(Exception e){}
        }
        return method;
    }

    /**
     * <p>指定したオブジェクトから、指定した<tt>XSDocumentation</tt>を削除します。</p>
     *
     * @param targetObject 親オブジェクト
     * @param xsDocumentation 削除<tt>XSDocumentation</tt>のインスタンス
     * @return 成功した場合は<tt>true</tt>、そうでない場合は<tt>false</tt>
     */
    private boolean removeXSDocumentation(Object targetObject, XSDocumentation xsDocumentation) {
        // 親オブジェクトに応じて処理を行う
        Method method = getRemoveXSDocumentationMethod(targetObject);

        if (method == null || targetObject == null) {
            return false;
        }

        try {
            // The boolean returned by removeDocumentation is not read; success here only means the
            // call did not throw.
            method.invoke(targetObject, new Object[] {xsDocumentation});
        } catch(Exception ex) {
            return processUpdateError(ex);
        }
        return true;
    }

    /**
     * <p>指定したオブジェクトからXSDocumentation情報を削除するためのMethodクラスを取得します。</p>
     *
     * @param updateObject 更新対象であるオブジェクト
     * @return <code>updateObject</code>からXSDocumentationを削除するためのMethodクラス
     */
    private Method getRemoveXSDocumentationMethod(Object updateObject) {
        Class          targetClass    = (updateObject != null) ? updateObject.getClass() : null;
        String         methodName     = "removeDocumentation";
        Method         method         = null;

        if (targetClass != null) {
            try {
                method = targetClass.getMethod(methodName, new Class[]{xsDocumentationClass == null ? (xsDocumentationClass = loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation")) : xsDocumentationClass});

                // Only a primitive boolean return type qualifies; a method returning Boolean is
                // rejected.
                if (boolean.class.isAssignableFrom(method.getReturnType())) {
                    return method;
                }
                method = null;
            } catch(Exception e){}
        }
        return method;
    }

// クラス変数

    static Class xmlSchemaDiffInfoClass;
    /**
     * Class tokens loaded through loadClass on first use and reused by every later lookup in this
     * class.
     */
    static Class xsDocumentationListClass;
    static Class xsDocumentationClass;

// クラスメソッド

    static Class loadClass(String className) {
        try {
            // Resolves the class by name. A missing class is rethrown as a NoClassDefFoundError,
            // so callers handle no checked exception.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
