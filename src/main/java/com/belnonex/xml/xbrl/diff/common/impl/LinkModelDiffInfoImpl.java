/*
 * Compares two extended-link models and keeps only the differences that are certain: a changed
 * owner document (SystemId), a moved position, and child diffs for the source locator, destination
 * locator and arc. The child diffs are built lazily, cached in fields and handed out only when
 * they report a difference. The constructor runs every check once, after the base class has stored
 * both links, optionally wrapped in LinkModelHolder to mark them as moved, and isModified combines
 * the cached results. Updates remove and add whole links through removeLink and addLink. They
 * first try resolveEquivalentLink, which pairs a link with an entry under an equivalent XLinkDecl,
 * and fall back to the base class.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.ArcDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * 拡張リンクの一部の属性(例えばsrcLocator、destLocator、arc,systemId)に
 * 差分があるかを調査するクラスです。
 * ここでは、LinkModelDiffInfo インターフェイスが保持する差分情報のうち、
 * 差異があることが確かな情報のみを保持します。
 *
 */
public abstract class LinkModelDiffInfoImpl extends XBRLDiffInfoImpl implements LinkModelDiffInfo
{
    //==========================================================
    // Instance variables
    //==========================================================
    /** 拡張リンク差異有無 */
    private Boolean modified;
    /** SystemId 差異有無 */
    private Boolean systemIdModified;
    /** sourceLocator 差分情報 */
    private LocatorDiffInfo srcLocatorDiffInfo;
    /** destLocator 差分情報 */
    private LocatorDiffInfo destLocatorDiffInfo;
    /** Arc 差分情報 */
    private ArcDiffInfo arcDiffInfo;


    //==========================================================
    // Constructors
    //==========================================================
    /**
     * コンストラクタ
     * @param rootInfo ルート差分情報（親情報）
     * @param parentInfo 親情報
     * @param firstModel 比較対象の拡張リンク#1
     * @param secondModel 比較対象の拡張リンク#2
     * @param isMovedClass 拡張リンクを Holder でラップするかどうか true=する false=しない
     * @param inInfo 内部情報
     * @param option オプション
     */
    public LinkModelDiffInfoImpl(XBRLRootDiffInfo rootInfo, DiffInfo parentInfo, LinkModel firstModel, LinkModel secondModel, boolean isMovedClass, InnerInformation inInfo, DiffOption option)
    {
        // wrapLinkModel runs before the base constructor stores the objects, so when isMovedClass
        // is true the base class holds LinkModelHolder instances, which isPositionModified later
        // reads back.
        super(rootInfo, parentInfo, wrapLinkModel(firstModel, isMovedClass), wrapLinkModel(secondModel, isMovedClass), inInfo, option);

        // Each lazy check runs once here, after the base constructor has received the option and
        // inner information, and fills its cached field; the returned values are discarded.
        this.isSystemIdModified();
        this.isPositionModified();
        this.getSrcLocatorDiffInfo();
        this.getDestLocatorDiffInfo();
        this.getArcDiffInfo();
    }

    //==========================================================
    // Methods for LinkModelDiffInfo

    public LinkModel getFirstLinkModel()
    {
        // The cast shows that getFirstObject yields the LinkModel itself, not its holder; it can
        // be null, which callers such as updateAddedRemoved check for.
        return (LinkModel) getFirstObject();
    }

    public LinkModel getSecondLinkModel()
    {
        return (LinkModel) getSecondObject();
    }


    //==========================================================
    // Methods for XBRLDiffInfoImpl

    protected boolean isModified()
    {
        // Cached after the first evaluation, and the OR short-circuits; each getter returns null
        // when its child found no difference, so a non-null result means a real change.
        if (modified == null)
        {
            modified = isSystemIdModified() ||
                    isPositionModified() ||
                    getSrcLocatorDiffInfo() != null ||
                    getDestLocatorDiffInfo() != null ||
                    getArcDiffInfo() != null;
        }
        return modified.booleanValue();
    }

    /**
     * Each concrete subclass supplies its link kind; nothing in this class calls it.
     */
    protected abstract short getLinkType();
    
    /**
     * Final and always true, so no subclass can turn off added/removed updates for links.
     */
    protected final boolean canUpdateAddedRemoved() {
        return true;
    }

    protected final boolean updateAddedRemoved(boolean isFirst) throws XBRLProcessorException {
        LinkModel firstLink = getFirstLinkModel();
        LinkModel secondLink = getSecondLinkModel();

        // Either parent may be null, in which case the matching branch below is skipped and false
        // is returned.
        Object firstParent = DiffUtils.getFirstXBRLObject(this);
        Object secondParent = DiffUtils.getSecondXBRLObject(this);

        // With type 1 only the second link is used: targeting the first side adds it under
        // firstParent, targeting the second side removes it from secondParent. Type 2 mirrors this
        // with the first link, and any other type, or a missing link or parent, returns false.
        if (getType() == 1 && secondLink != null) {
            if (isFirst && firstParent != null) {
                // Add a LinkModel to the first XBRLDocument
                return addLink(firstParent, secondParent, secondLink, isFirst);
            }
            else if ((!isFirst) && secondParent != null) {
                return removeLink(secondParent, secondLink, isFirst);
            }
        }
        else if (getType() == 2 && firstLink != null) {
            if (isFirst && firstParent != null) {
                return removeLink(firstParent, firstLink, isFirst);
            }
            else if ((!isFirst) && secondParent != null) {
                return addLink(secondParent, firstParent, firstLink, isFirst);
            }
        }
        return false;
    }

    /**
     * A SystemId change is always updatable through update_sub, a Position difference never is,
     * and every other label is left to the base class.
     */
    public final boolean canUpdate(ModifiedInfo info) {
        String rawLabel = info.getRawLabel();
        if ("SystemId".equals(rawLabel)) {
            return true;
        }
        if ("Position".equals(rawLabel)) {
            return false;
        }
        return super.canUpdate(info);
    }

    protected final boolean updateModified(boolean isFirst) {
        // resolveEquivalentLink returns -1 when it did nothing, 1 when the move succeeded and 0
        // when it failed; only -1 falls back to the base update.
        int resolve = resolveEquivalentLink(isFirst);
        if (resolve < 0) {
            return super.updateModified(isFirst);
        }
        return resolve == 1;
    }
    /**
     * Same three-way dispatch as updateModified, for the UBI variant.
     */
    protected final boolean updateModifiedUBI(boolean isFirst) {
        int resolve = resolveEquivalentLink(isFirst);
        if (resolve < 0) {
            return super.updateModifiedUBI(isFirst);
        }
        return resolve == 1;
    }
    /**
     * Acts only when the SystemId differs and firstDecl is not equivalent to secondParent. It
     * scans the first link's other equivalent entries for one whose XLinkDecl matches secondDecl,
     * then the second link's other entries for one matching firstDecl. The first hit records pairs
     * for the link information, both locators, the arc and the owner model via putValueIMP, moves
     * the link and ends the search; no hit in either list gives -1.
     */
    private int resolveEquivalentLink(boolean isFirst) {
        // Resolve if same XLinkDecl found
        if (isSystemIdModified()) {
            // Both links are used directly because isSystemIdModified is true only when
            // isTargetClass(firstLink, secondLink) held.
            LinkModel firstLink = getFirstLinkModel();
            LinkModel secondLink = getSecondLinkModel();
            Object firstParent = DiffUtils.getFirstXBRLObject(this);
            Object secondParent = DiffUtils.getSecondXBRLObject(this);

            LinkInformation firstInfo = firstLink.getLinkInformation();
            LinkInformation secondInfo = secondLink.getLinkInformation();

            XLinkDecl firstDecl = firstInfo.getOwnerXLinkDecl();
            XLinkDecl secondDecl = secondInfo.getOwnerXLinkDecl();
            // The first argument is a declaration and the second is the second side's parent
            // object; if isEquivalentIMP reports them equivalent, no pairing is tried and -1
            // results.
            if (! isEquivalentIMP(firstDecl, secondParent)) {
                LinkInformationList firstInfoList = firstLink.getEquivalentAndSelfLinkInformationList();
                LinkInformationList secondInfoList = secondLink.getEquivalentAndSelfLinkInformationList();
                int size = firstInfoList.size();
                for (int i = 0; i < size; i++) {
                    LinkInformation firInf = firstInfoList.get(i);
                    // The link's own entry is in the list too and is skipped by identity.
                    if (firInf != firstInfo) {
                        XLinkDecl otherDecl = firInf.getOwnerXLinkDecl();
                        if (isEquivalentIMP(otherDecl, secondDecl)) {
                            // All five pairs are recorded before removeLink or addLink runs, so
                            // they are in place while the link is moved.
                            this.putValueIMP(firInf, secondInfo);
                            this.putValueIMP(firInf.getSrcLocator(), secondInfo.getSrcLocator());
                            this.putValueIMP(firInf.getDestLocator(), secondInfo.getDestLocator());
                            this.putValueIMP(firInf.getArc(), secondInfo.getArc());
                            this.putValueIMP(firInf.getOwnerLinkModel(), secondInfo.getOwnerLinkModel());

                            // On the first side the first link is removed from firstParent; on the
                            // second side it is added under secondParent, and a failed addLink is
                            // reported and gives 0 rather than propagating.
                            if (isFirst) {
                                return removeLink(firstParent, firstLink, isFirst) ? 1 : 0;
                            }
                            else {
                                try {
                                    return addLink(secondParent, firstParent, firstLink, isFirst) ? 1 : 0;
                                } catch (XBRLProcessorException e) {
                                    DiffUtils.reportError(e);
                                    return 0;
                                }
                            }
                        }
                    }
                }
                // Reverse search: another entry of the second link whose declaration is equivalent
                // to firstDecl.
                size = secondInfoList.size();
                for (int i = 0; i < size; i++) {
                    LinkInformation secInf = secondInfoList.get(i);
                    // Mirror of the first loop: a match adds the second link under firstParent
                    // when targeting the first side, or removes it from secondParent otherwise.
                    if (secInf != secondInfo && isEquivalentIMP(firstDecl, secInf.getOwnerXLinkDecl())) {
                            this.putValueIMP(firstInfo, secInf);
                            this.putValueIMP(firstInfo.getSrcLocator(), secInf.getSrcLocator());
                            this.putValueIMP(firstInfo.getDestLocator(), secInf.getDestLocator());
                            this.putValueIMP(firstInfo.getArc(), secInf.getArc());
                            this.putValueIMP(firstInfo.getOwnerLinkModel(), secInf.getOwnerLinkModel());

                            if (isFirst) {
                                try {
                                    return addLink(firstParent, secondParent, secondLink, isFirst) ? 1 : 0;
                                } catch (XBRLProcessorException e) {
                                    DiffUtils.reportError(e);
                                    return 0;
                                }
                            }
                            else {
                                return removeLink(secondParent, secondLink, isFirst) ? 1 : 0;
                            }
                    }
                }
            }
        }
        // Reached when the SystemId is unchanged, when the declaration is already equivalent, or
        // when neither list held a match.
        return -1;
    }

    protected boolean init_sub(ModifiedInfo info, boolean isFirst)
    {
        String rawLabel = info.getRawLabel();
        LinkModel firstLink = getFirstLinkModel();
        LinkModel secondLink = getSecondLinkModel();

        // A SystemId change needs no preparation when both links exist, so init succeeds at once;
        // other labels, or a missing link, go to the base class.
        if ("SystemId".equals(rawLabel) && firstLink != null && secondLink != null)
        {
            return true;
        }
        return super.init_sub(info, isFirst);
    }

    protected boolean update_sub(ModifiedInfo info, boolean isFirst)
    {
        String rawLabel = info.getRawLabel();
        LinkModel firstLink = getFirstLinkModel();
        LinkModel secondLink = getSecondLinkModel();

        // For SystemId the equivalent-declaration pairing is tried first; on -1 the whole link is
        // moved, but only when the target side has a document equivalent to the source link's
        // owner.
        if ("SystemId".equals(rawLabel) && firstLink != null && secondLink != null)
        {
            // Resolve if same XLinkDecl found
            int resolve = resolveEquivalentLink(isFirst);
            if (resolve < 0) {
                Object firstParent = DiffUtils.getFirstXBRLObject(this);
                Object secondParent = DiffUtils.getSecondXBRLObject(this);
    
                XBRLDocument firstDoc = firstLink.getLinkInformation().getOwnerDocument();
                XBRLDocument secondDoc = secondLink.getLinkInformation().getOwnerDocument();
    
                boolean result = true;
                // If the map already records the two documents as equivalent, nothing is moved and
                // true is returned.
                if (!m_inInfo.getDiffInfoMap().isEquivalent(firstDoc, secondDoc))
                {
                    if (isFirst) {
                        // Without an equivalent document on the first side the link cannot be
                        // placed there, so false is returned.
                        XBRLDocument equiDoc = (XBRLDocument)getEquivalentIMP(secondDoc, isFirst);
                        if (equiDoc != null) {
                            try {
                                // removeLink runs before addLink, and addLink still runs when the
                                // removal returns false; the result is true only when both
                                // succeed, and an XBRLProcessorException is reported and gives
                                // false.
                                result = removeLink(firstParent, firstLink, isFirst);
                                boolean res = addLink(firstParent, secondParent, secondLink, isFirst);
                                result = result && res;
                            } catch (XBRLProcessorException e) {
                                DiffUtils.reportError(e);
                                result = false;
                            }
                        }
                        else {
                            result = false;
                        }
                    }
                    else {
                        XBRLDocument equiDoc = (XBRLDocument)getEquivalentIMP(firstDoc, isFirst);
                        if (equiDoc != null) {
                            try {
                                // Mirror for the second side: the second link is replaced under
                                // secondParent by the first link.
                                result = removeLink(secondParent, secondLink, isFirst);
                                boolean res = addLink(secondParent, firstParent, firstLink, isFirst);
                                result = result && res;
                            } catch (XBRLProcessorException e) {
                                DiffUtils.reportError(e);
                                result = false;
                            }
                        }
                        else {
                            result = false;
                        }
                    }
                }
                return result;
            }
            return resolve == 1;
        }
        return super.update_sub(info, isFirst);
    }
    //==========================================================

    //==========================================================
    // Methods for LinkModelDiffInfo
    public boolean isPositionModified()
    {
        LinkModelHolder firstHolder = (LinkModelHolder) this.getFirstObjectHolder();
        LinkModelHolder secondHolder = (LinkModelHolder) this.getSecondObjectHolder();

        // LinkModelHolder.isMoved always returns true, so this is true whenever isTargetClass()
        // holds and either holder is non-null, that is, when the links were wrapped because
        // isMovedClass was set.
        return isTargetClass() && ((firstHolder != null && firstHolder.isMoved()) || (secondHolder != null && secondHolder.isMoved()));
    }

    public boolean isSystemIdModified()
    {
        // Evaluated once and cached; false when the option is off or isTargetClass rejects the
        // pair.
        if (systemIdModified == null)
        {
            LinkModel firstLink = getFirstLinkModel();
            LinkModel secondLink = getSecondLinkModel();

            if (m_option.isProcSystemIdOfLinkEnabled() && isTargetClass(firstLink, secondLink))
            {
                XBRLDocument firstDoc = firstLink.getLinkInformation().getOwnerDocument();
                XBRLDocument secondDoc = secondLink.getLinkInformation().getOwnerDocument();
                DiffInfoMap diffMap = m_inInfo.getDiffInfoMap();
                // An equivalence already recorded skips the deep comparison. Otherwise
                // DiffUtils.isEquivalent compares the documents, and a match is registered when
                // isRegistedToEquivalentMap allows, so later checks of the same pair take the
                // quick path.
                if (! diffMap.isEquivalent(firstDoc, secondDoc)) {
                    systemIdModified = ! DiffUtils.isEquivalent(firstDoc, secondDoc, m_inInfo, m_option);
                    if (!systemIdModified && isRegistedToEquivalentMap())
                        diffMap.registEquivalent(firstDoc, secondDoc);
                } else {
                    systemIdModified = Boolean.FALSE;
                }
            }
            else
            {
                systemIdModified = Boolean.FALSE;
            }
        }
        return systemIdModified.booleanValue();
    }

    public LocatorDiffInfo getSrcLocatorDiffInfo()
    {
        // Built once isTargetClass accepts both links; if it rejects them the field stays null and
        // the check is repeated on each call.
        if (srcLocatorDiffInfo == null)
        {
            LinkModel firstLink = getFirstLinkModel();
            LinkModel secondLink = getSecondLinkModel();
            if (isTargetClass(firstLink, secondLink))
            {
                Locator firstLocator = firstLink.getLinkInformation().getSrcLocator();
                Locator secondLocator = secondLink.getLinkInformation().getSrcLocator();
                // Locator type 1 marks the source locator; getDestLocatorDiffInfo passes 2.
                srcLocatorDiffInfo = new LocatorDiffInfoImpl(getXBRLRootDiffInfo(), this, firstLocator, secondLocator, (short) 1, m_inInfo, m_option);
            }
        }
        // The child is kept even when it finds no difference, but null is returned unless it
        // reports one, and isModified relies on that.
        return (srcLocatorDiffInfo != null && srcLocatorDiffInfo.isDifferent()) ? srcLocatorDiffInfo : null;
    }

    public LocatorDiffInfo getDestLocatorDiffInfo()
    {
        if (destLocatorDiffInfo == null)
        {
            LinkModel firstLink = getFirstLinkModel();
            LinkModel secondLink = getSecondLinkModel();
            if (isTargetClass(firstLink, secondLink))
            {
                Locator firstLocator = firstLink.getLinkInformation().getDestLocator();
                Locator secondLocator = secondLink.getLinkInformation().getDestLocator();
                // Same lazy scheme as the source locator, with type 2.
                destLocatorDiffInfo = new LocatorDiffInfoImpl(getXBRLRootDiffInfo(), this, firstLocator, secondLocator, (short) 2, m_inInfo, m_option);
            }
        }
        return (destLocatorDiffInfo != null && destLocatorDiffInfo.isDifferent()) ? destLocatorDiffInfo : null;
    }

    public ArcDiffInfo getArcDiffInfo()
    {
        if (arcDiffInfo == null)
        {
            LinkModel firstLink = getFirstLinkModel();
            LinkModel secondLink = getSecondLinkModel();
            if (isTargetClass(firstLink, secondLink))
            {
                Arc firstArc = firstLink.getLinkInformation().getArc();
                Arc secondArc = secondLink.getLinkInformation().getArc();
                // The arc child follows the same cache-then-filter pattern as the locators.
                arcDiffInfo = new ArcDiffInfoImpl(getXBRLRootDiffInfo(), this, firstArc, secondArc, m_inInfo, m_option);
            }
        }
        return (arcDiffInfo != null && arcDiffInfo.isDifferent()) ? arcDiffInfo : null;
    }
    
    /**
     * Get parent (DocumentModel or XLinkDecl)
     * If parent is XLinkDecl, return XLinkDeclDiffInfo.
     * @return Parent DiffInfo
     */
    public DiffInfo getParentDiffInfo() {
        XBRLRootDiffInfo root = getXBRLRootDiffInfo();
        LinkModel firstLink = getFirstLinkModel();
        LinkModel secondLink = getSecondLinkModel();
        // A missing link yields no declaration, so only the side that exists is looked up.
        XLinkDecl firstDecl = (firstLink != null ? firstLink.getLinkInformation().getOwnerXLinkDecl() : null);
        XLinkDecl secondDecl = (secondLink != null ? secondLink.getLinkInformation().getOwnerXLinkDecl() : null);
        
        XLinkDeclDiffInfo declDiffInfo = null;
        // The first link's declaration takes precedence; the second is tried only when the first
        // gives no XLinkDeclDiffInfo, and the base parent is used when neither does.
        if (firstDecl != null) {
            declDiffInfo = DiffUtils.getXLinkDeclDiffInfo(root, firstDecl);
        }
        if (declDiffInfo == null) {
            if (secondDecl != null) {
                declDiffInfo = DiffUtils.getXLinkDeclDiffInfo(root, secondDecl);
            }
        }
        if (declDiffInfo != null) {
            return declDiffInfo;
        }
        return super.getParentDiffInfo();
    }

    //==========================================================


    protected static class LinkModelHolder extends DiffInfoImpl.ObjectHolder
    {
        public LinkModelHolder(LinkModel object)
        {
            super(object);
        }

        /**
         * Always true, so merely being wrapped is what marks a link as moved for
         * isPositionModified.
         */
        public final boolean isMoved()
        {
            return true;
        }
    }

    private static Object wrapLinkModel(LinkModel link, boolean wrapValue) {
        // Null links stay null and are never wrapped; with wrapValue false the link is passed
        // through unchanged.
        return (link != null && wrapValue ?  new LinkModelHolder(link) : link);
    }

}
