/*
 * Compares one title from each of two XBRL documents and can bring either side into line with the
 * other. The constructor wraps each title with its document through createObjectDFH, then computes
 * the name, language and value flags at once; each flag is cached in a Boolean field, so later
 * calls return the first result even after updates. isModified combines the three.
 * updateAddedRemoved deals with a title present on one side only, importing a copy or removing it.
 * update_sub copies the name or value across for the "Name" and "Value" labels and hands any other
 * label to the base class.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.TitleDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase;

import java.util.List;

import org.w3c.dom.DocumentFragment;

public final class TitleDiffInfoImpl extends XBRLDiffInfoImpl implements TitleDiffInfo {

    public TitleDiffInfoImpl(
        XBRLRootDiffInfo parent,
        DiffInfo parentDiffInfo,
        Title first,
        Title second,
        XBRLDocument firstDoc,
        XBRLDocument secondDoc,
        InnerInformation inInfo,
        DiffOption option
    ) {
        super(parent,
              parentDiffInfo,
              createObjectDFH(first, firstDoc),
              createObjectDFH(second, secondDoc),
              inInfo,
              option
        );
        // Computing all three flags here fixes them while the titles are still unchanged, because
        // no code clears the cached fields.
        isNameModified();
        isLanguageModified();
        isValueModified();
    }

    public Title getFirstTitle() {
        return (Title) getFirstObject();
    }

    public Title getSecondTitle() {
        return (Title) getSecondObject();
    }

    @Override
    protected boolean isModified() {
        // Built once from the three cached flags; a true name flag stops the evaluation before the
        // other two are read.
        if (modified == null) {
            modified = (isNameModified() || isLanguageModified() || isValueModified());
        }
        return modified.booleanValue();
    }

    public boolean isNameModified() {
        if (nameModified == null) {
            Title fTitle = getFirstTitle();
            Title sTitle = getSecondTitle();
            if (isTargetClass(fTitle, sTitle)) {
                String fURI = fTitle.getNamespaceURI();
                String sURI = sTitle.getNamespaceURI();
                // The names match only when the local names are equal and the first namespace,
                // mapped to its second-document counterpart, equals the second namespace. For
                // example, first namespace A mapped to B, second namespace B and the same local
                // name give false.
                nameModified = !(DiffUtils.equals(fTitle.getLocalName(),
                                                  sTitle.getLocalName()) &&
                                 DiffUtils.equals(m_inInfo.getNamespaceURIMap().
                                                  getSecondURI(fURI), sURI));
            } else {
                // When isTargetClass rejects the pair, no name difference is reported.
                nameModified = Boolean.FALSE;
            }
        }
        return nameModified.booleanValue();
    }

    public boolean isLanguageModified() {
        if (languageModified == null) {
            Title fTitle = getFirstTitle();
            Title sTitle = getSecondTitle();
            if (isTargetClass(fTitle, sTitle)) {
                // Languages are compared as given, with no mapping between the documents.
                languageModified = !(DiffUtils.equals(fTitle.getLanguage(),
                        sTitle.getLanguage()));
            } else {
                languageModified = Boolean.FALSE;
            }
        }
        return languageModified.booleanValue();
    }

    public boolean isValueModified() {
        if (valueModified == null) {
            Title fTitle = getFirstTitle();
            Title sTitle = getSecondTitle();
            if (isTargetClass(fTitle, sTitle)) {
                // s_equals receives both owner documents and each title's own namespace and local
                // name as well as the two title element fragments.
                valueModified =
                        !s_equals(getFirstOwnerDocument(),
                                  getSecondOwnerDocument(),
                                  fTitle.getTitleElements(),
                                  sTitle.getTitleElements(),
                                  fTitle.getNamespaceURI(),
                                  fTitle.getLocalName(),
                                  sTitle.getNamespaceURI(),
                                  sTitle.getLocalName());
            } else {
                valueModified = Boolean.FALSE;
            }
        }
        return valueModified.booleanValue();
    }

    @Override
    protected boolean canUpdateAddedRemoved() {
        return true;
    }

    @Override
    protected boolean updateAddedRemoved(boolean isFirst)
            throws XBRLProcessorException {
        // The owning documents come from the nearest XBRLDocumentDiffInfo found from the parent
        // diff down. If none is found, both documents stay null, no branch below applies and the
        // method returns false.
        Title fTitle = getFirstTitle(),
              sTitle = getSecondTitle();

        // fDoc / sDoc は Title のOwnerDocument
        XBRLDocumentDiffInfo xbrlDocDiffInfo = (XBRLDocumentDiffInfo) DiffUtils.
                getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(),
                XBRLDocumentDiffInfo.class);
        XBRLDocument fDoc = (xbrlDocDiffInfo != null) ? xbrlDocDiffInfo.getFirstXBRLDocument()
                            : null;
        XBRLDocument sDoc = (xbrlDocDiffInfo != null) ? xbrlDocDiffInfo.getSecondXBRLDocument()
                            : null;

        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object parent1 = (parentDiffInfo != null) ? parentDiffInfo.
                         getFirstObject() : null;
        Object parent2 = (parentDiffInfo != null) ? parentDiffInfo.
                         getSecondObject() : null;

        // The second holder is looked up only when the first parent is a TitleHolder, so both
        // holders are null unless the first parent is one.
        TitleHolder tHolder1 = asTitleHolder(parent1);
        TitleHolder tHolder2 = (tHolder1 != null) ? asTitleHolder(parent2) :
                               null;

        // For type 1 with a second title, the first side gains an imported copy of that title and
        // the second side loses it. Type 2 mirrors this with the first title. Any other case, or a
        // missing document or holder, returns false.
        if (getType() == 1 && sTitle != null) {
            // 第一文書剛のチェック
            if (isFirst && (fDoc != null) && (tHolder1 != null)) {
                return addImportedTitle(fDoc, tHolder1, tHolder2, sTitle,
                                        isFirst);
            }
            // 第二文書剛のチェック
            else if (!isFirst && (sDoc != null) && (tHolder2 != null)) {
                tHolder2.removeTitle(sTitle);
                return true;
            }
        } else if (getType() == 2 && fTitle != null) {
            // 第一文書剛のチェック
            if (isFirst && (fDoc != null) && (tHolder1 != null)) {
                tHolder1.removeTitle(fTitle);
                return true;
            }
            // 第二文書剛のチェック
            else if (!isFirst && (sDoc != null) && (tHolder2 != null)) {
                return addImportedTitle(sDoc, tHolder2, tHolder1, fTitle,
                                        isFirst);
            }
        }
        return false;
    }

    private boolean addImportedTitle(XBRLDocument xDoc, TitleHolder tHolder,
                                     TitleHolder eHolder, Title title,
                                     boolean isFirst) {
        // The new title is inserted before the import runs. The sibling that follows the source
        // title in the other holder is used as the insertion point only if the target holder also
        // contains it; otherwise null is passed.
        Title nTitle = xDoc.createTitle();
        Title refNextSibling = (Title) getNextSibling(eHolder, title, isFirst);
        if (refNextSibling != null) {
            if (!(tHolder.getTitles().contains(refNextSibling))) {
                refNextSibling = null;
            }
        }
        tHolder.insertTitle(nTitle,
                                 refNextSibling);
        // Importerを使いわける
        ImporterBase importer = getImporter(isFirst);
        // The source-to-new title pair is recorded through putValueIMP before the import starts.
        putValueIMP(title, nTitle, isFirst);
        // ここが本体の処理
        try {
            importer.importTitle(nTitle, title);
            return true;
        } catch (XBRLDataException ignore) {
            // On an XBRLDataException, the new, partly filled title is left in place unless the
            // option asks for error components to be removed. In both cases the result is false.
            if (m_option.isRemoveErrorComponentEnabled()) {
                tHolder.removeTitle(nTitle);
            }
            return false;
        }
    }

    /**
     * Only a TitleHolder yields children, namely its titles as a list; any other object gives
     * null.
     */
    protected final List getChildren(Object obj) {
        List list = null;
        if (obj instanceof TitleHolder) {
            list = DiffUtils.asList(((TitleHolder) obj).getTitles());
        }
        return list;
    }

    public boolean canUpdate(ModifiedInfo info) {
        String rLabel = info.getRawLabel();
        // Name and Value can always be updated here; other labels, such as a language change, are
        // left to the base class.
        if ("Name".equals(rLabel) ||
            "Value".equals(rLabel))
        {
            return true;
        } else {
            return super.canUpdate(info);
        }
    }

    protected boolean init_sub(ModifiedInfo info, boolean isFirst) {
        String rLabel = info.getRawLabel();
        Title fTitle = getFirstTitle(),
              sTitle = getSecondTitle();

        // Name and Value are accepted only when both titles exist; otherwise the base class
        // decides.
        if (("Name".equals(rLabel)) &&
            (fTitle != null && sTitle != null)) {
            return true;
        }
        if (("Value".equals(rLabel)) &&
            (fTitle != null && sTitle != null)) {
            return true;
        }
        return super.init_sub(info, isFirst);
    }

    protected boolean update_sub(ModifiedInfo info, boolean isFirst) {
        String rLabel = info.getRawLabel();
        Title fTitle = getFirstTitle(),
              sTitle = getSecondTitle();

        if (("Name".equals(rLabel)) &&
            (fTitle != null && sTitle != null)) {
            String fURI = fTitle.getNamespaceURI();
            String fName = fTitle.getLocalName();
            String sURI = sTitle.getNamespaceURI();
            String sName = sTitle.getLocalName();
            // When updating the first side, the first title takes the second's local name, with
            // the second namespace mapped back through getFirstURI. When updating the second side,
            // the second title takes the first's name, mapped forward through getSecondURI. The
            // result is true even when the names already match.
            if (!(equals(fName, sName) &&
                  equals(m_inInfo.getNamespaceURIMap().getSecondURI(fURI),
                         sURI))) {
                if (isFirst) {
                    fTitle.setName(m_inInfo.getNamespaceURIMap().getFirstURI(
                            sURI), sName);
                } else {
                    sTitle.setName(m_inInfo.getNamespaceURIMap().getSecondURI(
                            fURI), fName);
                }
            }
            return true;
        }
        if (("Value".equals(rLabel)) &&
            (fTitle != null && sTitle != null)) {
            // String 更新
            if (((DocumentFragmentHolder)fTitle).hasString() &&
                    ((DocumentFragmentHolder)sTitle).hasString()) {
                // 文字列をセットする。テストはStringレベルで行う。
                String fValue = fTitle.getTitleElementsAsString();
                String sValue = sTitle.getTitleElementsAsString();
                if (!equals(fValue, sValue)) {
                    if (isFirst) {
                        fTitle.setTitleElementsAsString(sValue);
                    } else {
                        sTitle.setTitleElementsAsString(fValue);
                    }
                }
            } else {
                DocumentFragment fValue = fTitle.getTitleElements();
                DocumentFragment sValue = sTitle.getTitleElements();
                if (!equals(fValue, sValue)) {
                    ImporterBase importer = getImporter(isFirst);
                    if (isFirst) {
                        fTitle.setTitleElements(importer.copyNS(sValue));
                    } else {
                        sTitle.setTitleElements(importer.copyNS(fValue));
                    }
                }
            }
            return true;
        }
        return super.update_sub(info, isFirst);
    }

    private TitleHolder asTitleHolder(Object obj) {
        // Gives back the object when it is a TitleHolder and null otherwise, so callers can test
        // for null instead of checking the type.
        obj = (obj instanceof TitleHolder) ? obj : null;
        return (TitleHolder) obj;
    }

    /**
     * A null field means the value has not been computed yet.
     */
    private Boolean modified;
    private Boolean nameModified, languageModified, valueModified;
}
