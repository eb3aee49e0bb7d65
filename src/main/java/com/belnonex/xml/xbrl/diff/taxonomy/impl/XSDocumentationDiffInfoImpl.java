/*
 * Records and reconciles a difference between two documentation entries of element declarations,
 * one from each compared taxonomy set, each passed to the superclass together with its XBRL
 * document. The constructor runs three comparisons (language, source and content) and caches them,
 * and isModified combines the cached results. An entry found on only one side is copied in by
 * addDocumentation or deleted by removeDocumentation; both reach the parent's insert, list and
 * remove methods through reflection, so any parent class with public methods of the expected
 * names, parameter types and return types can be updated. When both sides hold an entry,
 * update_sub copies the content of one into the other, either as a string or as a DOM fragment.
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
 * XSDocumentationの差分情報設定クラス。
 * 
 */
public final class XSDocumentationDiffInfoImpl 
    extends    XBRLDiffInfoImpl
    implements XSDocumentationDiffInfo {

    /**
     * [コンストラクタ]<br>
     * 作成XSDocumentationクラスの内容を設定します。<br>
     *
     * @param setDifference XBRLTaxonomySetDifferenceの差分計算結果の差分情報。
     * @param parent 親差分情報。
     * @param documentation1 1番目のXSDocumentationクラス。
     * @param documentation2 2番目のXSDocumentationクラス。
     * @param doc1 1番目のXBRLDcumentオブジェクト。
     * @param doc2 2番目のXBRLDocumentオブジェクト。
     * @param in 内部構造情報。
     * @param option Diff計算のオプション。
     */
    public XSDocumentationDiffInfoImpl(TaxonomySetDiffInfo setDifference,
            DiffInfo parent, XSDocumentation documentation1,
            XSDocumentation documentation2, XBRLDocument doc1,
            XBRLDocument doc2, InnerInformation in, DiffOption option) {

	// XSDocumentationをXBRLDocumentと共にラップする。
        super(setDifference, parent, 
                createObjectDFH(documentation1, doc1), 
                createObjectDFH(documentation2, doc2), in, option);

        // 値更新がある可能性があるため、差分計算する。
        isLanguageModified();
        isSourceModified();
        isValueModified();
    }

    /**
     * 1番目のXSDocumentationクラスを返します。<br>
     * 
     * @return 1番目のXSDocumentationクラス。
     */
    public XSDocumentation getFirstXSDocumentation() {
        return (XSDocumentation)getFirstObject();
    }

    /**
     * 2番目のXSDocumentationクラスを返します。<br>
     * 
     * @return 2番目のXSDocumentationクラス。
     */
    public XSDocumentation getSecondXSDocumentation() {
        return (XSDocumentation)getSecondObject();
    }

    /**
     * XSDocumentationに変更があるかを返します。<br>
     * 変更があれば、trueを返します。なければ、falseを返します。<br>
     * 異なる場合に、trueを返します。
     *
     * @return XSDocumentationに変更があるかどうか。
     */
    protected boolean isModified() {
        // Computed once from the three cached comparisons; a difference in language, source or
        // content counts as a change, and evaluation stops at the first true.
        if (this.modified == null) {
            this.modified = isLanguageModified()
                || isSourceModified() || isValueModified();
        }
        return this.modified.booleanValue();
    }

    /**
     * 2つのXSDocumentationの値(lang)に変更があるかを返します。<br>
     * 変更があれば、trueを返します。なければ、falseを返します。<br>
     * 異なる場合に、trueを返します。
     *
     * @return 2つのXSDocumentationの値(lang)に変更があるかどうか。
     */
    public boolean isLanguageModified() {
        if (this.languageModified == null) {
            XSDocumentation firstDocumentation = getFirstXSDocumentation(); 
            XSDocumentation secondDocumentation = getSecondXSDocumentation();
            // When isTargetClass rejects the pair nothing is compared and the value is cached as
            // unchanged; the same rule applies to source and content below.
            if (isTargetClass(firstDocumentation, 
                        secondDocumentation)) {
                // 事前に同じ種類同士であることは、チェック済のため、チェック不要
                this.languageModified = !(DiffUtils.equals(firstDocumentation.getLanguage(),
                                secondDocumentation.getLanguage()));
            } else {
                this.languageModified = Boolean.FALSE;
            }
        }
        return this.languageModified.booleanValue();
    }

    /**
     * 2つのXSDocumentationの値(source)に変更があるかを返します。<br>
     * 変更があれば、trueを返します。なければ、falseを返します。<br>
     * 異なる場合に、trueを返します。
     *
     * @return 2つのXSDocumentationの値(source)に変更があるかどうか。
     */
    public boolean isSourceModified() {
        if (this.sourceModified == null) {
            XSDocumentation firstDocumentation = getFirstXSDocumentation(); 
            XSDocumentation secondDocumentation = getSecondXSDocumentation();
            if (isTargetClass(firstDocumentation, 
                        secondDocumentation)) {
                // 事前に同じ種類同士であることは、チェック済のため、チェック不要
                this.sourceModified = !(DiffUtils.equals(firstDocumentation.getSource(),
                                secondDocumentation.getSource()));
            } else {
                this.sourceModified = Boolean.FALSE;
            }
        }
        return this.sourceModified.booleanValue();
    }

    /**
     * 2つのXSDocumentationの値(documentationElements)に変更があるかを
     * 返します。<br>
     * 変更があれば、trueを返します。なければ、falseを返します。<br>
     * 異なる場合に、trueを返します。
     *
     * @return 2つのXSDocumentationの値(Value)に変更があるかどうか。
     */
    public boolean isValueModified() {
        if (this.valueModified == null) {
            XSDocumentation firstDocumentation = getFirstXSDocumentation(); 
            XSDocumentation secondDocumentation = getSecondXSDocumentation();
            if (isTargetClass(firstDocumentation, 
                        secondDocumentation)) {
                // 事前に同じ種類同士であることは、チェック済のため、チェック不要
		// 要素を持つ場合は、DOMツリーを直接比較する
		if(this.hasElements(firstDocumentation)
			|| this.hasElements(secondDocumentation)) {
		    // If either side has child elements, the two element fragments are compared as trees
		    // by s_equals, which also receives both owner documents; its equality result is
		    // negated to mean modified.
		    this.valueModified = !s_equals(this.getFirstOwnerDocument(),
			    this.getSecondOwnerDocument(),
			    firstDocumentation.getDocumentationElements(),
			    secondDocumentation.getDocumentationElements(),
			    false);
		} else {
                // With no elements on either side, the string forms are compared instead.
                this.valueModified =
                    !(DiffUtils.equals(firstDocumentation.getDocumentationElementsAsString(),
                    secondDocumentation.getDocumentationElementsAsString()));
		}
            } else {
                this.valueModified = Boolean.FALSE;
            }
        }
        return this.valueModified.booleanValue();
    }

    /**
     * XSDocumentationの追加、削除の差分の場合に差分結果が更新できるかを返します。<br>
     * 更新できる場合に、trueを返します。
     *
     * @return 差分結果が更新できるかどうか。
     */
    protected boolean canUpdateAddedRemoved() {
        // Added and removed entries can always be reconciled, so updateAddedRemoved is always
        // allowed to run.
        return true;
    }

    /**
     * 要素の追加、削除の差分の場合に差分結果を更新します。
     *
     * @param sideFirst 1番目のファイルの場合に真を渡します。
     * @return Diff結果の更新に成功し、更新結果を差分情報に適用した場合にtrueが返ります。
     */
    protected boolean updateAddedRemoved(boolean sideFirst) {
        XSDocumentation firstDocumentation = getFirstXSDocumentation(); 
        XSDocumentation secondDocumentation = getSecondXSDocumentation();
        // The schema diff info found from the parent diff info creates any new entry; the side
        // being changed must have a schema even when the entry is only removed.
        XMLSchemaDiffInfo schemaDiffInfo = (XMLSchemaDiffInfo)
            DiffUtils.getDiffInfoFromDescendantsOrSelf(
                	getParentDiffInfo(), XMLSchemaDiffInfo.class);
        XMLSchema firstXMLSchema =
             (schemaDiffInfo != null) ? schemaDiffInfo.getFirstXMLSchema()
                 : null;
        XMLSchema secondXMLSchema =
             (schemaDiffInfo != null) ? schemaDiffInfo.getSecondXMLSchema()
                 : null;
        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object firstParent =
                (parentDiffInfo != null) ? parentDiffInfo.getFirstObject()
                : null;
        Object secondParent =
                (parentDiffInfo != null) ? parentDiffInfo.getSecondObject()
                : null;

        boolean result = false;

        // DOCUMENTATIONの追加
        if (this.getType() == 1
            && secondDocumentation != null) {
            // For an entry found only in the second set, sideFirst copies it into the first parent
            // and otherwise removes it from the second parent; if the first parent is null,
            // insertDocumentation returns false and nothing is imported.
            if (sideFirst) {
                if (firstXMLSchema != null
                    && secondParent != null) {
                    result = addDocumentation(firstXMLSchema, firstParent, secondParent, secondDocumentation, sideFirst);
                }
            } else {
                if (secondXMLSchema != null
                    && secondParent != null) {
                    // DOCUMENTATIONの削除処理
                    result = removeDocumentation(secondParent, secondDocumentation);
                }
            }
        // DOCUMENTATIONの削除
        } else if (this.getType() == 2
            && firstDocumentation != null) {
            // For an entry found only in the first set the roles swap: sideFirst removes it from
            // the first parent, otherwise it is copied into the second parent.
            if (sideFirst) {
                if (firstXMLSchema != null
                    && firstParent != null) {
                    // DOCUMENTATIONの削除処理
                    result = removeDocumentation(firstParent, firstDocumentation);
                }
            } else {
                if (secondXMLSchema != null
                    && secondParent != null) {
                    result = addDocumentation(secondXMLSchema, secondParent, firstParent, firstDocumentation, sideFirst);
                }
            }
        }
        
        return result;
    }
    
    /**
     * ノードを挿入します。
     * @return 挿入処理の成否。
     */
    private boolean addDocumentation(XMLSchema xmlSchema, 
        Object firstParent, Object secondParent, XSDocumentation documentation, boolean sideFirst) {
        boolean result = false;
        
        // At both call sites firstParent is the parent written to and secondParent the parent of
        // the source entry; the new entry comes from the target side's schema.
        XSDocumentation newDoc = xmlSchema.createXSDocumentation();
        // The entry following the source in its own parent is the insertion anchor;
        // insertDocumentation drops it when the target list lacks it.
        XSDocumentation addNextDoc = (XSDocumentation) getNextSibling(secondParent, documentation, sideFirst);
        // A failed insert returns false before putValueIMP or the import run, so nothing is left
        // to undo.
        if(!insertDocumentation(firstParent, newDoc, addNextDoc)) {
     // 挿入ができなかった場合は、処理を中断する。
            return false;
        }
        TaxonomySetImporter importer = getTaxonomySetImporter(sideFirst);
        putValueIMP(documentation, newDoc, sideFirst);
        try {
            // The import fills the new, empty entry from the source; only success sets the result
            // to true.
            importer.importXSDocumentation(newDoc, documentation);
            result = true;
        } catch (XBRLDataException e) {
            // After a failed import the inserted entry is removed again only when the option to
            // remove erroneous components is on; the method returns false either way.
            if (m_option.isRemoveErrorComponentEnabled()) {
                // 例外発生時は、入力処理を取り消す
                removeDocumentation(firstParent, newDoc);
            }
        }
        
        return result;
    }
            
    /**
     * 親オブジェクトが持つXSDocumentationのリストを返します。<br>
     * ElementDeclの場合のみ対応します。<br>
     *
     * @param parentObject 親差分情報の対象オブジェクト。
     * @return 子差分情報をセットするリスト。
     */
    final protected List getChildren(Object parentObject) {
        // Only an ElementDecl parent yields a list; any other parent, including null, gives null.
        List result = null;
        if (parentObject instanceof ElementDecl) {
            ElementDecl elementDecl = (ElementDecl)parentObject;
            result = DiffUtils.asList(elementDecl.getDocumentations());
        }
        return result;
    }

    /**
     * 更新対象のラベルからModifieInfoの内容が反映できるかを返します。<br>
     * Valueの更新の場合に、trueを返します。
     * それ以外の更新の場合に、親クラスのcanUpdate()を呼び出します。<br>
     *
     * @param info ModifieInfo。
     * @return 差分情報の修正が可能な場合にtrue、不可能な場合にfalseが返ります。
     */
    public boolean canUpdate(ModifiedInfo info) {
        boolean result = false;
        String label = info.getRawLabel();
        // A Value change is accepted without checking the entries; other labels go to the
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
        XSDocumentation firstDocumentation = getFirstXSDocumentation(); 
        XSDocumentation secondDocumentation = getSecondXSDocumentation(); 
        boolean result = false;
        // A Value change is handled here only when both entries exist, because update_sub reads
        // and writes both; otherwise the superclass decides.
        if ("Value".equals(label)
            && firstDocumentation != null
            && secondDocumentation != null) {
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
        XSDocumentation firstDocumentation = getFirstXSDocumentation(); 
        XSDocumentation secondDocumentation = getSecondXSDocumentation();
        boolean result = false;

        // Both entries must be DocumentFragmentHolder instances for these casts; the string path
        // runs only when both hold their content as a string, and any other mix takes the DOM
        // path.
        if ("Value".equals(label)
            && firstDocumentation != null
            && secondDocumentation != null) {
        	
            // 文字列で保持している場合
            if((((DocumentFragmentHolder)firstDocumentation).hasString())
                && (((DocumentFragmentHolder)secondDocumentation)
                	.hasString())) {
                String firstDocument =
                    firstDocumentation.getAnnotationElementsAsString();
                String secondDocument =
                    secondDocumentation.getAnnotationElementsAsString();

                // Only differing strings are written: containsCheck true copies the second string
                // into the first entry, false copies the first into the second.
                if(!equals(firstDocument, secondDocument)) {
                    if (containsCheck) {
                        firstDocumentation.setAnnotationElementsAsString(
                                secondDocument);
                    } else {
                        secondDocumentation.setAnnotationElementsAsString(
                                firstDocument);
                    }
                }
            } else {
                // DOMツリー
                DocumentFragment firstDocument =
                    firstDocumentation.getAnnotationElements();
                DocumentFragment secondDocument =
                    secondDocumentation.getAnnotationElements();

                // For differing fragments the target receives the result of copyNS rather than the
                // source fragment itself, using the importer for the side being written.
                if(!equals(firstDocument, secondDocument)) {
                    TaxonomySetImporter importer =
                        this.getTaxonomySetImporter(containsCheck);

                    // 片方の要素の内容は、コピーしてもう片方に入れる
                    if(containsCheck) {
                        firstDocumentation.setAnnotationElements(
                            importer.copyNS(secondDocument));
                    } else {
                        secondDocumentation.setAnnotationElements(
                            importer.copyNS(firstDocument));
                    }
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
     * 指定したオブジェクトのDOCUMENTATIONを登録する
     * 
     * @return 挿入処理の成否。
     */
    private boolean insertDocumentation(Object parent,
	    XSDocumentation documentation, XSDocumentation nextSibling) {
	// Returns false when the parent is null or its class has no public
	// insertDocumentation(XSDocumentation, XSDocumentation) returning void.
	Method insertDocumentation = findInsertDocumentation(parent);
	if ((insertDocumentation == null) || (parent == null)) {
	    return false;
	}
	try {
	    // 次兄弟の存在確認
	    if(nextSibling != null) {
		Method getDocumentations = findGetDocumentations(parent);
		// If the parent also has a usable getDocumentations, an anchor missing from that list
		// becomes null; without such a method the anchor is passed on unchanged.
		if((getDocumentations != null)
		    && !((XSDocumentationList) getDocumentations.invoke(parent))
		    		.contains(nextSibling)) {
		    nextSibling = null;
		}
	    }
	    insertDocumentation.invoke(parent, new Object[] {
		    documentation, nextSibling });
	} catch (Exception e) {
	    // Any exception from the reflective calls, including one thrown inside the invoked method
	    // and wrapped by reflection, goes to processUpdateError, whose result is returned.
	    return processUpdateError(e);
	}
	return true;
    }
    
    /**
     * 対象オブジェクトのxsDocumentationListを返すメソッドを返す。
     * 見つからない場合はnullを返す。
     * @param parent 対象オブジェクト。
     * @return 取得結果ｍ。
     */
    private Method findGetDocumentations(Object parent) {
	// Looks up a public no-argument getDocumentations on the parent's runtime class, inherited
	// ones included, and keeps it only if it returns an XSDocumentationList; a null parent, a
	// missing method or any other lookup failure gives null.
	Class cls = parent != null ? parent.getClass() : null;
	Method m = null;
	if (cls != null) {
	    try {
		m = cls.getMethod("getDocumentations",
			new Class[] { });
		if(!XSDocumentationList.class.isAssignableFrom(m.getReturnType())) {
		    m = null;
		}
	    } catch (Exception e) {
		m = null;
	    }
	}
	return m;
    }
	
    /**
     * 対象オブジェクトのxsDocumentationListにxsDocumentationを追加するメソッドを返す。
     * 見つからない場合はnullを返す。
     * @param parent 対象オブジェクト。
     * @return 取得結果ｍ。
     */
    private Method findInsertDocumentation(Object parent) {
	// The same lookup for a public insertDocumentation taking two XSDocumentation arguments, kept
	// only if its return type is void.
	Class cls = parent != null ? parent.getClass() : null;
	Method m = null;
	if (cls != null) {
	    try {
		m = cls.getMethod("insertDocumentation",
			new Class[] { XSDocumentation.class,
			XSDocumentation.class });
		if(!void.class.isAssignableFrom(m.getReturnType())) {
		    m = null;
		}
	    } catch (Exception e) {
		m = null;
	    }
	}
	return m;
    }
    
    /**
     * 指定したオブジェクトのDOCUMENTATIONを削除する
     * 
     * @return 削除処理の成否。
     */
    private boolean removeDocumentation(Object parent,
	    XSDocumentation documentation) {
	// Returns false when no matching removeDocumentation is found; otherwise its boolean result is
	// ignored and true is returned once the call completes without an exception.
	Method insertDocumentation = findRemoveDocumentation(parent);
	if(insertDocumentation == null || parent == null) {
	    return false;
	}
	try {
	    insertDocumentation.invoke(parent, new Object[]{
		documentation });
	} catch (Exception e) {
	    return processUpdateError(e);
	}
	return true;
    }
	
    /**
     * 対象オブジェクトのxsDocumentationListからxsDocumentationを削除するメソッドを返す。
     * 見つからない場合はnullを返す。
     * @param parent 対象オブジェクト。
     * @return 取得結果ｍ。
     */
    private Method findRemoveDocumentation(Object parent) {
	// The same lookup for a public removeDocumentation taking one XSDocumentation, kept only if it
	// returns boolean.
	Class cls = parent != null ? parent.getClass() : null;
	Method m = null;
	if (cls != null) {
	    try {
		m = cls.getMethod("removeDocumentation",
			new Class[] { XSDocumentation.class });
		if(!boolean.class.isAssignableFrom(m.getReturnType())) {
		    m = null;
		}
	    } catch (Exception e) {
		m = null;
	    }
	}
	return m;
    }

    /* ===========================================================
     *  private member
     */
    private Boolean modified;
    /**
     * Cached comparison results, null until first computed and then fixed; the constructor fills
     * all three by calling each comparison once.
     */
    private Boolean languageModified;
    private Boolean sourceModified;
    private Boolean valueModified;
}
