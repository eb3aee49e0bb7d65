/*
 * Records whether two Documentation entries, one from each compared XBRL document, differ in
 * language, value or user attributes, and can apply such a change to one side. The constructor
 * passes both entries, each run through createObject with its document, to the superclass, then
 * calls each check once so every lazily cached result is filled early. isModified combines the
 * three cached results. updateAddedRemoved treats the parent diff node's two objects as
 * DocumentationHolder instances and either removes an entry from one holder or, through
 * addDocumentation, creates an entry in the other holder and imports the content into it.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.DocumentationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase;

import java.util.HashSet;
import java.util.List;

/**
 * `DocumentationDiffInfoImpl`クラスは、
 * Documentationの差分情報を管理するクラスです。
 * 
 */
public final class DocumentationDiffInfoImpl extends XBRLDiffInfoImpl 
                    implements DocumentationDiffInfo {

    /**
     * Tri-state caches, here and below: null means not yet computed, and once a getter stores a
     * Boolean the later calls return it without comparing again.
     */
    private Boolean modified;
    private Boolean languageModified;
    private Boolean valueModified;
    /**
     * Once computed this holds at least EMPTY_DIFF_INFO_LIST rather than null, so the setup in
     * getUserAttrDiffInfoList runs at most once.
     */
    private DiffInfoList userAttrDiffInfoList;
    
    /**
     * コンストラクタです。
     *
     * @param rootDI ルートのDiffInfoです。
     * @param parentDI 親のDiffInfoです。
     * @param fd 1つ目のDocumentationです。
     * @param sd 2つ目のDocumentationです。
     * @param firstDocument 比較元のXBRLDocumentです。
     * @param secondDocument 比較先のXBRLDocumentです。
     * @param inInfo 内部情報です。
     * @param option Diffの設定情報クラスのインスタンスです。
     */
    public DocumentationDiffInfoImpl(XBRLRootDiffInfo rootDI, DiffInfo parentDI,
                                     Documentation fd, Documentation sd,
                                     XBRLDocument firstDocument, XBRLDocument secondDocument,
                                     InnerInformation inInfo, DiffOption option) {
        super(rootDI, parentDI, 
              createObject(fd, firstDocument), 
              createObject(sd, secondDocument),
              inInfo, option);
        // The checks run against the objects the superclass now holds, filling their caches before
        // any caller asks.
        isLanguageModified();
        isValueModified();
        getUserAttrDiffInfoList();
    }

    /**
     * 比較元のDocumentationオブジェクトを取得します。
     *
     * @return 比較元のDocumentationオブジェクトです。
     */
    public Documentation getFirstDocumentation() {
        return (Documentation)getFirstObject();
    }

    /**
     * 比較先のDocumentationオブジェクトを取得します。
     *
     * @return 比較先のDocumentationオブジェクトです。
     */
    public Documentation getSecondDocumentation() {
        return (Documentation)getSecondObject();
    }

    /**
     * Documentationで差分が存在するか否かを取得します。
     * 存在する場合はtrueを返しますが、存在しない場合はfalseを返します。
     * 具体的なチェックロジックは以下の通りで、どれか一つに該当すれば
     * Documentationで差分があるとみなします。
     * <UL>
     * <LI> 言語の差分が存在する
     * <LI> 値の差分が存在する
     * <LI> getUserAttrDiffInfoList()が空でない
     * </UL>
     *
     * @return Documentationに差分が存在する場合はtrue、存在しない
     *      場合はfalseを返します。
     */
    protected boolean isModified() {
        // Short-circuit order is language, then value, then user attributes; a language change
        // alone makes the result true.
        if(modified==null) {
            modified = isLanguageModified() 
                    || isValueModified()
                    || getUserAttrDiffInfoList().size()>0;
        }
        return modified.booleanValue();
    }
    
    /**
     *
     * 言語が変更されたか否かを取得します。
     *
     * @return 言語が変更された場合は<TT>true</TT>、
     *      それ以外は<TT>false</TT>を返します。
     */
    public boolean isLanguageModified() {
        if(languageModified == null) {
            Documentation fd = getFirstDocumentation();
            Documentation sd = getSecondDocumentation();
            // The languages are compared only when isTargetClass accepts both objects;
            // DiffUtils.equals decides equality and the negation turns a difference into true.
            if(isTargetClass(fd, sd)) {
                languageModified = !DiffUtils.equals(fd.getLanguage(),
                        sd.getLanguage());
            } else {
                // Stored as false instead of being left null, so a rejected pair is not examined
                // again.
                languageModified = Boolean.FALSE;
            }
        }
        return languageModified.booleanValue();
    }
    
    /**
     *
     * 値が変更されたか否かを取得します。
     *
     * @return 値が変更された場合は<TT>true</TT>、
     *      それ以外は<TT>false</TT>を返します。
     */
    public boolean isValueModified() {
        if(valueModified == null) {
            Documentation fd = getFirstDocumentation();
            Documentation sd = getSecondDocumentation();
            if(isTargetClass(fd, sd)) {
                // Same scheme as the language check, applied to getValue().
                valueModified = !DiffUtils.equals(fd.getValue(),
                        sd.getValue());
            } else {
                valueModified = Boolean.FALSE;
            }
        }
        return valueModified.booleanValue();
    }

    /**
     *
     * ユーザ属性差分情報の一覧を取得します。
     *
     * @return ユーザ属性差分情報の一覧を表すDiffInfoListインタフェースの
     *          実装クラスのインスタンスを返します。
     *
     */
    public DiffInfoList getUserAttrDiffInfoList() {
        if(userAttrDiffInfoList == null) {
            // The empty list is stored first, so when the option is off or the pair is rejected,
            // that list becomes the cached answer; the option is read only on this first call.
            userAttrDiffInfoList = EMPTY_DIFF_INFO_LIST;
            Documentation fd = getFirstDocumentation();
            Documentation sd = getSecondDocumentation();
            if(m_option.isProcUserAttrsOfDocumentationEnabled()
                    && isTargetClass(fd, sd)) {
                userAttrDiffInfoList =
                    getUserAttrDiffInfoList(
                        fd.getUserAttrs(),
                        sd.getUserAttrs(),
                        getFirstOwnerDocument(),
                        getSecondOwnerDocument(),
                        new HashSet());
            }
        }
        // sort is applied on every call, including to the cached list.
        return sort(userAttrDiffInfoList);
    }

    /**
     * Added/Removed情報の追加が可能か否かを通知します。
     *
     * @return Added/Removed情報の追加が可能な場合は<TT>true</TT>、
     *      それ以外は<TT>false</TT>を返します。
     */
    protected boolean canUpdateAddedRemoved() {
        return true;
    }

    /**
     * Added/Removed情報の追加処理を実行します。
     *
     * @param isFirst　差分情報追加後、
     *      比較元XBRLドキュメントを新リビジョンに
     *      対応させる場合は<TT>true</TT>、
     *      比較先XBRLドキュメントを新リビジョンに
     *      対応させる場合は<TT>false</TT>を指定します。
     *
     * @return 差分情報の処理が行われた場合は<TT>true</TT>、
     *      それ以外は<TT>false</TT>を返します。
     *
     */
    
    protected boolean updateAddedRemoved(boolean isFirst) {
        Documentation fd = getFirstDocumentation();
        Documentation sd = getSecondDocumentation();
        // The search starts from the parent.
        XBRLDocumentDiffInfo xdi = (XBRLDocumentDiffInfo)
            DiffUtils.getDiffInfoFromDescendantsOrSelf(
                getParentDiffInfo(),
                XBRLDocumentDiffInfo.class);
        // If no XBRLDocumentDiffInfo is found from the parent, both documents are null and every
        // branch below fails, giving false.
        XBRLDocument fxdoc = xdi!=null?xdi.getFirstXBRLDocument():null;
        XBRLDocument sxdoc = xdi!=null?xdi.getSecondXBRLDocument():null;
        DiffInfo pdi = getParentDiffInfo();
        Object fp = pdi!=null?pdi.getFirstObject():null;
        Object sp = pdi!=null?pdi.getSecondObject():null;
        DocumentationHolder fdh = toDocumentationHolder(fp);
        // The second holder is looked up only when the first parent object is a holder; otherwise
        // both stay null and nothing changes.
        DocumentationHolder sdh = fdh!=null?toDocumentationHolder(sp):null;
        // Cases: type 1 with a second entry copies it into the first holder when isFirst is true,
        // or removes it from the second holder when false; type 2 with a first entry removes it
        // from the first holder when true, or copies it into the second holder when false.
        // Anything else returns false.
        if(getType()==1 && sd!=null) {
            if(isFirst && fxdoc!=null && fdh!=null) {
                return addDocumentation(fxdoc, fdh, sdh, sd, isFirst);
            } else if (!isFirst && sxdoc!=null && sdh!=null) {
                sdh.removeDocumentation(sd);
                return true;
            }
        } else if(getType()==2 && fd!=null) {
            if (isFirst && fxdoc!=null && fdh!=null) {
                fdh.removeDocumentation(fd);
                return true;
            } else if (!isFirst && sxdoc!=null && sdh!=null) {
                // Roles swap here: the second document and holder receive the copy, and the first
                // holder supplies the neighbour for placement.
                return addDocumentation(sxdoc, sdh, fdh, fd, isFirst);
            }
        }
        return false;
    }

    /**
     * Creates an empty entry in doc, places it in targetDH, then fills it from inserted with the
     * importer for the chosen side; an XBRLDataException from the import yields false.
     */
    private boolean addDocumentation(XBRLDocument doc, 
                                     DocumentationHolder targetDH,
                                     DocumentationHolder contextDH,
                                     Documentation inserted,
                                     boolean isFirst) {
        Documentation d = doc.createDocumentation();
        Object c = getNextSibling(contextDH, inserted, isFirst);
        // A neighbour found in contextDH is usable only if targetDH contains it; otherwise null is
        // passed as the position.
        if(c != null &&
           !targetDH.getDocumentations().contains((Documentation)c)) c = null;
        // The entry is inserted before the import runs, so it is already in the holder if the
        // import fails.
        targetDH.insertDocumentation(d, (Documentation)c);
        ImporterBase imp = getImporter(isFirst);
        putValueIMP(inserted, d, isFirst);
        try {
            imp.importDocumentation(d, inserted);
            return true;
        } catch(XBRLDataException x) {
            // With this option off, the new entry stays in the holder after a failed import; the
            // method still returns false.
            if(m_option.isRemoveErrorComponentEnabled()) {
                targetDH.removeDocumentation(d);
            }
            return false;
        }
    }

    /**
     * Returns the holder's entries as converted by DiffUtils.asList, or null when parent is not a
     * DocumentationHolder, including when parent is null.
     */
    protected final List getChildren(Object parent) {
        List l = null;
        if(parent instanceof DocumentationHolder) {
            l = DiffUtils.asList(
                    ((DocumentationHolder)parent).getDocumentations());
        }
        return l;
    }

    private DocumentationHolder toDocumentationHolder(Object o) {
        return o instanceof DocumentationHolder ?
            (DocumentationHolder)o : null; 
    }
    
}
