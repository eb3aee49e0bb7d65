/*
 * Compares the simple-link properties of two links attribute by attribute and caches a changed
 * flag for each attribute. The constructor computes all seven flags right after super, and
 * isModified ORs them once. Role and arcrole values from the first side are mapped into the second
 * side's terms before comparing. Language, show, actuate and fragment identifier are compared
 * directly, and title is compared only when the option enables it. Added or removed entries are
 * never updated here, and update_sub rewrites the Role and Arcrole labels itself while leaving
 * every other label to the superclass.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.SimpleLinkPropsDiffInfo;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;

/**
 * {@link SimpleLinkPropsDiffInfo}の実装クラス。<br/>
 */
public final class SimpleLinkPropsDiffInfoImpl extends XBRLDiffInfoImpl 
                                               implements SimpleLinkPropsDiffInfo{

    /**
     * Like each flag below, this is null until first computed and is never recomputed afterwards.
     */
    private Boolean modified;
    private Boolean languageModified;
    private Boolean titleModified;
    private Boolean roleModified;
    private Boolean arcroleModified;
    private Boolean showModified;
    private Boolean actuateModified;
    private Boolean fragmentIdentifierModified;

    /**
     * コンストラクタ<br/>
     */
    public SimpleLinkPropsDiffInfoImpl(XBRLRootDiffInfo rootInfo, 
                                       DiffInfo parentInfo, 
                                       SimpleLinkProps firstSimpleLinkProps,
                                       SimpleLinkProps secondSimpleLinkProps,
                                       InnerInformation in,
                                       DiffOption option) {

        super(rootInfo, 
                parentInfo, 
                firstSimpleLinkProps, 
                secondSimpleLinkProps, 
                in, 
                option);
        // Each check needs the objects stored by super, so they run after it. Running them here
        // fixes every flag at construction time.
        isLanguageModified();
        isTitleModified();
        isRoleModified();
        isArcroleModified();
        isShowModified();
        isActuateModified();
        isFragmentIdentifierModified();
    }

    /**
     * {@inheritDoc}
     */
    public SimpleLinkProps getFirstSimpleLinkProps() {
        return (SimpleLinkProps) getFirstObject();
    }

    /**
     * {@inheritDoc}
     */
    public SimpleLinkProps getSecondSimpleLinkProps() {
        return (SimpleLinkProps) getSecondObject();
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isModified() {
        // The OR stops at the first true flag, but every flag has already been cached by the
        // constructor.
        if (this.modified == null) {
            this.modified = Boolean.valueOf(
                    isLanguageModified() || 
                    isTitleModified() || 
                    isRoleModified() || 
                    isArcroleModified() || 
                    isShowModified() || 
                    isActuateModified() || 
                    isFragmentIdentifierModified());
        }
        return this.modified.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isLanguageModified() {
        if (this.languageModified == null) {
            boolean result = false;
            SimpleLinkProps firstSimpleLinkProps = getFirstSimpleLinkProps();
            SimpleLinkProps secondSimpleLinkProps = getSecondSimpleLinkProps();
            // The two language values are compared as they stand, without any mapping. If
            // isTargetClass rejects the pair, the flag stays false.
            if (isTargetClass(firstSimpleLinkProps, secondSimpleLinkProps)) {
                result = ! DiffUtils.equals(
                        firstSimpleLinkProps.getLanguage(), 
                        secondSimpleLinkProps.getLanguage());
            }
            this.languageModified = Boolean.valueOf(result);
        }
        return this.languageModified.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isTitleModified() {
        if (this.titleModified == null) {
            boolean result = false;
            SimpleLinkProps firstSimpleLinkProps = getFirstSimpleLinkProps();
            SimpleLinkProps secondSimpleLinkProps = getSecondSimpleLinkProps();
            // When isProcTitleAttrsOfLinkEnabled is false, titles are never compared and this flag
            // is always false.
            if (this.m_option.isProcTitleAttrsOfLinkEnabled() 
                 && isTargetClass(firstSimpleLinkProps, secondSimpleLinkProps)) {
                result = ! DiffUtils.equals(
                        firstSimpleLinkProps.getTitle(), 
                        secondSimpleLinkProps.getTitle());
            }
            this.titleModified = Boolean.valueOf(result);
        }
        return this.titleModified.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isRoleModified() {
        
        if (this.roleModified == null) {
            boolean result = false;
            SimpleLinkProps firstSimpleLinkProps = getFirstSimpleLinkProps();
            SimpleLinkProps secondSimpleLinkProps = getSecondSimpleLinkProps();
            if (isTargetClass(firstSimpleLinkProps, secondSimpleLinkProps)) {
                String firstRole = firstSimpleLinkProps.getRole();
                String secondRole = secondSimpleLinkProps.getRole();
                
                // The first role is passed through getSecondRole before comparing, so a role that
                // the mapping links to the second side's value does not count as a change.
                result = ! DiffUtils.equals(
                        this.m_inInfo.getSecondRole(firstRole), 
                        secondRole);
            }
            this.roleModified = Boolean.valueOf(result);
        }
        return this.roleModified.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isArcroleModified() {
        
        if (this.arcroleModified == null) {
            boolean result = false;
            SimpleLinkProps firstSimpleLinkProps = getFirstSimpleLinkProps();
            SimpleLinkProps secondSimpleLinkProps = getSecondSimpleLinkProps();
            if (isTargetClass(firstSimpleLinkProps, secondSimpleLinkProps)) {
                // Arcroles are translated with the arcrole URIMap. For example, if getSecondURI(X)
                // returns Y and the second arcrole is Y, the flag is false.
                URIMap arcroleMap = this.m_inInfo.getArcroleMap();
                String firstArcrole = firstSimpleLinkProps.getArcrole();
                String secondArcrole = secondSimpleLinkProps.getArcrole();
                result = ! DiffUtils.equals(
                        arcroleMap.getSecondURI(firstArcrole), 
                        secondArcrole);
            }
            this.arcroleModified = Boolean.valueOf(result);
        }
        return this.arcroleModified.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isShowModified() {
        
        if (this.showModified == null) {
            boolean result = false;
            SimpleLinkProps firstSimpleLinkProps = getFirstSimpleLinkProps();
            SimpleLinkProps secondSimpleLinkProps = getSecondSimpleLinkProps();
            if (isTargetClass(firstSimpleLinkProps, secondSimpleLinkProps)) {
                // The show value is compared directly, with no URI mapping.
                result = ! DiffUtils.equals(
                        firstSimpleLinkProps.getShow(), 
                        secondSimpleLinkProps.getShow());
            }
            this.showModified = Boolean.valueOf(result);
        }
        return this.showModified.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isActuateModified() {
        if (this.actuateModified == null) {
            boolean result = false;
            SimpleLinkProps firstSimpleLinkProps = getFirstSimpleLinkProps();
            SimpleLinkProps secondSimpleLinkProps = getSecondSimpleLinkProps();
            if (isTargetClass(firstSimpleLinkProps, secondSimpleLinkProps)) {
                // The actuate value is compared directly, with no URI mapping.
                result = ! DiffUtils.equals(
                        firstSimpleLinkProps.getActuate(), 
                        secondSimpleLinkProps.getActuate());
            }
            this.actuateModified = Boolean.valueOf(result);
        }
        return this.actuateModified.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isFragmentIdentifierModified() {
        if (this.fragmentIdentifierModified == null) {
            boolean result = false;
            SimpleLinkProps firstSimpleLinkProps = getFirstSimpleLinkProps();
            SimpleLinkProps secondSimpleLinkProps = getSecondSimpleLinkProps();
            if (isTargetClass(firstSimpleLinkProps, secondSimpleLinkProps)) {
                // Fragment identifiers are compared directly. Both are strings passed to
                // DiffUtils.equals.
                result = ! DiffUtils.equals(
                        firstSimpleLinkProps.getFragmentIdentifier(), 
                        secondSimpleLinkProps.getFragmentIdentifier());
            }
            this.fragmentIdentifierModified = Boolean.valueOf(result);
        }
        return this.fragmentIdentifierModified.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    protected boolean canUpdateAddedRemoved() {
        // Entries that exist on only one side cannot be updated for this node type.
        return false;
    }

    /**
     * xlink:arcrole属性及びxlink:role属性は常に更新可能とする。
     */
    public boolean canUpdate(ModifiedInfo mi) {
        String label = mi.getRawLabel();
        // Role and Arcrole changes are accepted for any ModifiedInfo with these labels. Every
        // other attribute's eligibility is left to the superclass.
        if ("Arcrole".equals(label) || "Role".equals(label)) {
            return true;
        } else {
            return super.canUpdate(mi);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean update_sub(ModifiedInfo mi, boolean updateFirst) {
        String label = mi.getRawLabel();
        SimpleLinkProps firstSimpleLinkProps = getFirstSimpleLinkProps();
        SimpleLinkProps secondSimpleLinkProps = getSecondSimpleLinkProps();
        //=============================
        // xlink:arcrole属性の更新
        //=============================
        if ("Arcrole".equals(label) && firstSimpleLinkProps != null && secondSimpleLinkProps != null) {
            String firstArcrole = firstSimpleLinkProps.getArcrole();
            String secondArcrole = secondSimpleLinkProps.getArcrole();
            // The mapped first value is compared with the second. A write happens only when they
            // differ, yet true is returned in both cases.
            if (! equals(this.m_inInfo.getArcroleMap().getSecondURI(firstArcrole),
                    secondArcrole)) {
                if (updateFirst) {
                    // When the first side is updated, it gets the reverse mapping of the second
                    // arcrole. When the second side is updated, it gets the forward mapping of the
                    // first arcrole, so both directions go through the same URIMap.
                    firstSimpleLinkProps.setArcrole(this.m_inInfo.getArcroleMap()
                            .getFirstURI(secondArcrole));
                } else {
                    secondSimpleLinkProps.setArcrole(this.m_inInfo.getArcroleMap()
                            .getSecondURI(firstArcrole));
                }
            }
            return true;
            //=============================
            // xlink:role属性の更新
            //=============================
        } else if ("Role".equals(label) && firstSimpleLinkProps != null && secondSimpleLinkProps != null) {
            String firstRole = firstSimpleLinkProps.getRole();
            String secondRole = secondSimpleLinkProps.getRole();
            // Same pattern for the role: getFirstRole maps the second role back for the first
            // side, and getSecondRole maps the first role forward for the second side.
            if (! equals(this.m_inInfo.getSecondRole(firstRole), secondRole)) {
                if (updateFirst) {
                    firstSimpleLinkProps.setRole(this.m_inInfo.getFirstRole(secondRole));
                } else {
                    secondSimpleLinkProps.setRole(this.m_inInfo.getSecondRole(firstRole));
                }
            }
            return true;
        } else {
            // This is also reached for "Role" or "Arcrole" when either side is null, so the
            // superclass decides those cases too.
            return super.update_sub(mi, updateFirst);
        }
    }
}
