/*
 * Compares two xlink locators and keeps only differences that are certain. Id, title and label are
 * each compared only when their DiffOption switch is on. The role is compared after mapping the
 * first role into the second side's URIs, and titles get per-title child diffs. Each check runs
 * once from the constructor and is cached in a Boolean field, isModified ORs the cached results,
 * and locatorType is stored as given (LinkModelDiffInfoImpl passes 1 for source, 2 for
 * destination). Only Role changes are applied here, by rewriting the role on the target side;
 * additions and removals are never applied by this class.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * xlink:locator の差異有無、差異内容を判定するクラス
 * LocatorDiffInfoインターフェイスが保持する差異情報のうち、
 * 差異があることの確かな情報のみを保持します。
 */
public final class LocatorDiffInfoImpl extends XBRLDiffInfoImpl implements LocatorDiffInfo
{
    //==========================================================
    // Instance variables
    //==========================================================
    private short locatorType;
    /** xlink:locator 差異有無 */
    private Boolean modified;
    /** id 差異有無 */
    private Boolean idModified;
    /** title 差異有無 */
    private Boolean titleModified;
    /** role 差異有無 */
    private Boolean roleModified;
    /** label 差異有無 */
    private Boolean labelModified;
    /** title 差分情報リスト */
    private DiffInfoList titleDiffInfoList;


    //==========================================================
    // Constructors
    //==========================================================
    /**
     * コンストラクタ
     * @param rootInfo ルート差分情報（親情報）
     * @param parentInfo 親情報
     * @param firstObject 比較対象のxlink:locator#1
     * @param secondObject 比較対象のxlink:locator#2
     * @param locatorType ロケータ種別
     * @param inInfo 内部情報
     * @param option オプション
     */
    public LocatorDiffInfoImpl(XBRLRootDiffInfo rootInfo, DiffInfo parentInfo, Locator firstObject, Locator secondObject, short locatorType, InnerInformation inInfo, DiffOption option)
    {
        super(rootInfo, parentInfo, firstObject, secondObject, inInfo, option);
        // Assigned after the required super call; none of the checks below read it.
        this.locatorType = locatorType;

        // Runs each lazy check once to fill the caches; the return values are discarded.
        this.isIdModified();
        this.isTitleModified();
        this.isRoleModified();
        this.isLabelModified();
        this.getTitleDiffInfoList();
    }

    //==========================================================
    // Methods for Locator

    public Locator getFirstLocator()
    {
        return (Locator) getFirstObject();
    }

    public Locator getSecondLocator()
    {
        return (Locator) getSecondObject();
    }

    public short getLocatorType() {
        return this.locatorType;
    }
    //==========================================================

    //==========================================================
    // Methods for XBRLDiffInfoImpl

    protected boolean isRegistedToEquivalentMap() {
        // False for every locator; in LinkModelDiffInfoImpl the same hook decides whether
        // documents found equal are registered in the DiffInfoMap.
        return false;
    }

    protected boolean isModified()
    {
        if (modified == null)
        {
            // Cached after the first call; the title list counts only when it holds at least one
            // entry.
            modified = isIdModified() ||
                    isTitleModified() ||
                    isRoleModified() ||
                    isLabelModified() ||
                    getTitleDiffInfoList().size() > 0;
        }
        return modified.booleanValue();
    }
    //==========================================================

    //==========================================================
    // Methods for LocatorDiffInfo

    public boolean isIdModified()
    {
        if (idModified == null)
        {
            Locator firstLocator = getFirstLocator();
            Locator secondLocator = getSecondLocator();

            // If the option is off or isTargetClass rejects the pair, the id counts as unchanged;
            // otherwise both ids go to DiffUtils.equals.
            if (m_option.isProcIdAttrsOfLinkEnabled() && isTargetClass(firstLocator, secondLocator))
            {
                String firstId = firstLocator.getId();
                String secondId = secondLocator.getId();
                idModified = ! DiffUtils.equals(firstId, secondId);
            }
            else
            {
                idModified = Boolean.FALSE;
            }
        }
        return idModified.booleanValue();
    }

    public boolean isTitleModified()
    {
        if (titleModified == null)
        {
            Locator firstLocator = getFirstLocator();
            Locator secondLocator = getSecondLocator();

            // Title comparison is likewise gated by its own option switch.
            if (m_option.isProcTitleAttrsOfLinkEnabled() && isTargetClass(firstLocator, secondLocator))
            {
                String firstTitle = firstLocator.getTitle();
                String secondTitle = secondLocator.getTitle();
                titleModified = ! DiffUtils.equals(firstTitle, secondTitle);
            }
            else
            {
                titleModified = Boolean.FALSE;
            }
        }
        return titleModified.booleanValue();
    }

    public boolean isRoleModified()
    {
        if (roleModified == null)
        {
            Locator firstLocator = getFirstLocator();
            Locator secondLocator = getSecondLocator();

            // Unlike id, title and label, role is checked with no option switch.
            if (isTargetClass(firstLocator, secondLocator))
            {
                String firstRole = firstLocator.getRole();
                String secondRole = secondLocator.getRole();
                // The first role is translated with getSecondURI before comparing, so a first role
                // whose mapped URI equals the second role counts as unchanged.
                roleModified = ! DiffUtils.equals(m_inInfo.getResourceRoleMap().getSecondURI(firstRole), secondRole);
            }
            else
            {
                roleModified = Boolean.FALSE;
            }
        }
        return roleModified.booleanValue();
    }

    public boolean isLabelModified()
    {
        if (labelModified == null)
        {
            Locator firstLocator = getFirstLocator();
            Locator secondLocator = getSecondLocator();

            // Label comparison has its own option switch, like id and title.
            if (m_option.isProcLabelAttrsOfLinkEnabled() && isTargetClass(firstLocator, secondLocator))
            {
                String firstLabel = firstLocator.getLabel();
                String secondLabel = secondLocator.getLabel();
                labelModified = ! DiffUtils.equals(firstLabel, secondLabel);
            }
            else
            {
                labelModified = Boolean.FALSE;
            }
        }
        return labelModified.booleanValue();
    }

    public DiffInfoList getTitleDiffInfoList()
    {
        if (titleDiffInfoList == null)
        {
            // Set to the empty list before any work, so a pair rejected by isTargetClass is cached
            // as empty, never null, and not recomputed.
            titleDiffInfoList = EMPTY_DIFF_INFO_LIST;
            Locator firstLocator = getFirstLocator();
            Locator secondLocator = getSecondLocator();

            if (isTargetClass(firstLocator, secondLocator))
            {
                TitleList firstTitleList = firstLocator.getTitles();
                TitleList secondTitleList = secondLocator.getTitles();
                XBRLDocument firstDocument = firstLocator.getOwnerDocument();
                XBRLDocument secondDocument = secondLocator.getOwnerDocument();
                // Titles are compared together with the owner documents of both locators.
                titleDiffInfoList = DiffUtils.getTitleDiffInfoList(getXBRLRootDiffInfo(), this, firstTitleList, secondTitleList, firstDocument, secondDocument, m_inInfo, m_option);
            }
        }
        return titleDiffInfoList;
    }

    //==========================================================

    //==========================================================
    // Common methods

    /**
     * このクラスで追加・削除の更新が可能かどうかです。
     * このクラスでは、このメソッドはfalseを返します。
     * @return boolean 更新可能かどうか
     */
    protected boolean canUpdateAddedRemoved()
    {
        return false;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#canUpdate(com.belnonex.xml.xbrl.diff.common.ModifiedInfo)
     */
    public boolean canUpdate(ModifiedInfo info) {
        // Role changes are always updatable here; other labels defer to the base class.
        if ("Role".equals(info.getRawLabel())) {
            return true;
        }
        return super.canUpdate(info);
    }
    //==========================================================

    //==========================================================
    // Methods for InfoUpdaterInt

    protected boolean update_sub(ModifiedInfo info, boolean targetFirst)
    {
        String rawLabel = info.getRawLabel();
        Locator firstLocator = getFirstLocator();
        Locator secondLocator = getSecondLocator();

        // Handled only when both locators exist; otherwise the base class gets the label.
        if ("Role".equals(rawLabel) && firstLocator != null && secondLocator != null)
        {
            String firstRole = firstLocator.getRole();
            String secondRole = secondLocator.getRole();
            // Uses the same mapped comparison as isRoleModified, so matching roles leave both
            // locators untouched.
            if (! equals(m_inInfo.getResourceRoleMap().getSecondURI(firstRole), secondRole))
            {
                if (targetFirst) {
                    // The first side receives the second role mapped back with getFirstURI, and
                    // the second side receives the first role mapped with getSecondURI, so each
                    // written value is in the target side's URI space.
                    firstLocator.setRole(m_inInfo.getResourceRoleMap().getFirstURI(secondRole));
                } else {
                    secondLocator.setRole(m_inInfo.getResourceRoleMap().getSecondURI(firstRole));
                }
            }
            // True is returned whether or not a role was rewritten.
            return true;
        }
        return super.update_sub(info, targetFirst);
    }
    //==========================================================

}
