/*
 * Compares the locator and the anchor held by two IsolatedLinkInformation objects and can apply
 * the difference to one side. The constructor lets the superclass store both objects, then calls
 * both getters so the child diff objects are built at once. Each getter builds its child only when
 * isTargetClass accepts the pair, keeps it in a field, and hands it out only when it reports a
 * difference. isModified caches whether either getter returned non-null, and updateAddedRemoved
 * chooses addIsoLink or removeIsoLink from the type and the isFirst flag.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.IsolatedLinkInformationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * `IsolatedLinkInformationDiffInfoImpl`クラスは、
 * IsolatedLinkInformation属性の差分情報を管理
 * するクラスです。
 * 
 */
public final class IsolatedLinkInformationDiffInfoImpl
        extends XBRLDiffInfoImpl
        implements IsolatedLinkInformationDiffInfo {
    /**
     * Null until isModified first runs; after that its stored answer is returned unchanged.
     */
    private Boolean modified;
    
    /**
     * Child diff objects are kept whether or not they differ; a getter returning null can mean
     * either no accepted pair or no difference.
     */
    private LocatorDiffInfo locatorDiffInfo;
    private AnchorDiffInfo anchorDiffInfo;
    
    /**
     * コンストラクタです。
     *
     * @param rootDI ルートのDiffInfoです。
     * @param parentDI 親のDiffInfoです。
     * @param first 比較元のIsolatedLinkInformationです。
     * @param second 比較先のIsolatedLinkInformationです。
     * @param inInfo 内部情報です。
     * @param option Diffの設定情報クラスのインスタンスです。
     */
    public IsolatedLinkInformationDiffInfoImpl(
            XBRLRootDiffInfo rootDI, DiffInfo parentDI, 
            IsolatedLinkInformation first, IsolatedLinkInformation second, 
            InnerInformation inInfo, DiffOption option) {
        super(rootDI, parentDI, first, second, inInfo, option);
        // Building both children here leaves isModified only to combine them later.
        getLocatorDiffInfo();
        getAnchorDiffInfo();
    }
    
    /**
     * 比較元のIsolatedLinkInformationオブジェクトを取得します。
     *
     * @return 比較元のIsolatedLinkInformationオブジェクトです。
     */
    public IsolatedLinkInformation getFirstIsolatedLinkInformation() {
        return (IsolatedLinkInformation)getFirstObject();
    }
    
    /**
     * 比較先のIsolatedLinkInformationオブジェクトを取得します。
     *
     * @return 比較先のIsolatedLinkInformationオブジェクトです。
     */
    public IsolatedLinkInformation getSecondIsolatedLinkInformation() {
        return (IsolatedLinkInformation)getSecondObject();
    }
    
    /**
     * IsolatedLinkInformationで差分が存在するか否かを取得します。
     * 存在する場合はtrueを返しますが、存在しない場合はfalseを返します。
     * 具体的なチェックロジックは以下の通りで、どれか一つに該当すれば
     * IsolatedLinkInformationで差分があるとみなします。
     * <UL>
     * <LI> getLocatorDiffInfo()がnullでない
     * <LI> getAnchorDiffInfo()がnullでない
     * </UL>
     *
     * @return IsolatedLinkInformationに差分が存在する場合はtrue、存在しない
     *      場合はfalseを返します。
     */
    protected boolean isModified() {
        if(modified==null) {
            // Either child reporting a difference makes this true; with equal locators and equal
            // anchors it is false.
            modified = getLocatorDiffInfo()!=null
                || getAnchorDiffInfo()!=null;
        }
        return modified.booleanValue();
    }
    
    /**
     * ロケータ差分オブジェクトを取得します。
     *
     * @return IsolatedLinkInformationの下に
     *      ロケータがある場合はLocatorDiffInfoオブジェクトを、
     *      なければnullを返します。
     */
    public LocatorDiffInfo getLocatorDiffInfo() {
        // When isTargetClass rejects the pair the field stays null, so every later call repeats
        // this check.
        if(locatorDiffInfo==null) {
            IsolatedLinkInformation fill = getFirstIsolatedLinkInformation();
            IsolatedLinkInformation sill = getSecondIsolatedLinkInformation();
            if(isTargetClass(fill, sill)) {
                Locator fl = fill.getLocator();
                Locator sl = sill.getLocator();
                // Built with the root diff info, this node as parent, both locators, the short
                // value 1 and the shared inner information and options.
                locatorDiffInfo = new LocatorDiffInfoImpl(getXBRLRootDiffInfo(),
                                                          this, fl, sl,
                                                          (short) 1,
                                                          m_inInfo, m_option);
            }
        }
        // A built but unchanged LocatorDiffInfo stays cached yet is returned as null.
        return (locatorDiffInfo != null && locatorDiffInfo.isDifferent()) ?
            locatorDiffInfo : null;
    }
    
    /**
     * アンカー差分オブジェクトを取得します。
     *
     * @return IsolatedLinkInformationの下に
     *      アンカーがある場合はAnchorDiffInfoオブジェクトを、
     *      なければnullを返します。
     */
    public AnchorDiffInfo getAnchorDiffInfo() {
        if(anchorDiffInfo==null) {
            IsolatedLinkInformation fill = getFirstIsolatedLinkInformation();
            IsolatedLinkInformation sill = getSecondIsolatedLinkInformation();
            if(isTargetClass(fill, sill)) {
                Anchor fa = fill.getAnchor();
                Anchor sa = sill.getAnchor();
                // Anchors go through the AnchorDiffInfoImpl factory instead of a constructor; the
                // return below also handles a null result.
                anchorDiffInfo = AnchorDiffInfoImpl.createAnchorDiffInfo(
                              getXBRLRootDiffInfo(),
                              this, fa, sa, m_inInfo, m_option);
            }
        }
        return (anchorDiffInfo != null && anchorDiffInfo.isDifferent()) ?
            anchorDiffInfo : null;
    }
    
    /**
     * Added/Removed情報の追加が可能か否かを通知します。
     *
     * @return Added/Removed情報の追加が可能な場合はtrue、
     *      それ以外はfalseを返します。
     */
    protected final boolean canUpdateAddedRemoved() {
        return true;
    }
    
    /**
     * Added/Removed情報の追加処理を実行します。
     *
     * @param isFirst　差分情報追加後、比較元XBRLドキュメントを新リビジョンに
     *      対応させる場合はtrue、比較先XBRLドキュメントを新リビジョンに対応させる場合はfalse。
     *
     * @return 差分情報の処理が行われた場合はtrue、それ以外はfalse。
     *
     */
    protected final boolean updateAddedRemoved(boolean isFirst) throws XBRLProcessorException {
        IsolatedLinkInformation fil = getFirstIsolatedLinkInformation();
        IsolatedLinkInformation sil = getSecondIsolatedLinkInformation();
        // Objects taken from DiffUtils for this node; when the one a branch needs is null, that
        // branch is skipped and false results.
        Object fc = DiffUtils.getFirstXBRLObject(this);
        Object sc = DiffUtils.getSecondXBRLObject(this);
        // Type 1 with a second object passes it to addIsoLink for the first side when isFirst is
        // true, or to removeIsoLink for the second side when false; type 2 with a first object
        // goes to removeIsoLink for the first side or addIsoLink for the second. An
        // XBRLProcessorException from these calls propagates to the caller.
        if(getType()==1 && sil!=null) {
            if (isFirst && fc!=null) {
                return addIsoLink(fc, sil, isFirst);
            } else if(!isFirst && sc != null) {
                return removeIsoLink(sc, sil, isFirst);
            }
        } else if (getType()==2 && fil!=null) {
            if (isFirst && fc != null) {
                return removeIsoLink(fc, fil, isFirst);
            } else if(!isFirst && sc != null) {
                return addIsoLink(sc, fil, isFirst);
            }
        }
        return false;
    }
    
}
