package com.belnonex.xml.xbrl.diff.user.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.AnchorDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;

/**
 * A class which detects the difference of UnresolvedAnchor node.
 *
 */
public final class UnresolvedAnchorDiffInfoImpl
    extends AnchorDiffInfoImpl
    implements UnresolvedAnchorDiffInfo {
    /**
     * Holder of summarized results of difference.
     */
    private Boolean modifiedCache;

    /**
     * Holder of SystemId difference.
     */
    private Boolean systemIdModifiedCache;

    /**
     * Holder of FragmentIdentifier difference.
     */
    private Boolean fragmentIdentifierModifiedCache;

    /**
     * Constructor.
     * 
     * @param rootInfo Instance of XBRLRootDiffInfo, i.e. detection result container of entire file.
     * @param parent Upper hierarchy data structure in the detection data structure of document data.
     * @param first 1st node.
     * @param second 2nd node.
     * @param inInfo An holder for data structure conversion information object for detection.
     * @param option DiffOption.
     */
    public UnresolvedAnchorDiffInfoImpl(XBRLRootDiffInfo rootInfo, DiffInfo parent, UnresolvedAnchor first, UnresolvedAnchor second,
        InnerInformation inInfo, DiffOption option) {
        
        // Both flags are computed here so the caches reflect the anchors as constructed. Later
        // setSystemId calls in update_sub do not change the cached results.
        super(rootInfo, parent, first, second, inInfo, option);
        
        // Compute is important and do not omitted
        isSystemIdModified();
        isFragmentIdentifierModified();
        
    }

    /* (Java doc 引用)
	 * @see com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo#getFirstUnresolvedAnchor()
     */
	public UnresolvedAnchor getFirstUnresolvedAnchor() {
        return (UnresolvedAnchor)getFirstObject();
    }

    /* (Java doc 引用)
	 * @see com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo#getSecondUnresolvedAnchor()
     */
	public UnresolvedAnchor getSecondUnresolvedAnchor() {
        return (UnresolvedAnchor)getSecondObject();
    }
    
    /**
	 * Return whether diff from node with the same depth obtained by comparing with ways of each data hold by the node.
	 * Note, however, that update of the difference detection result for the child tree is not done.
	 * 
     * @return true if there exists difference and false if no difference.
     */
    protected boolean isModified() {

        if (modifiedCache == null) {
            // The result is cached once and combines the two cached flags.
            modifiedCache = Boolean.valueOf(isSystemIdModified() || isFragmentIdentifierModified());
        }

        return modifiedCache.booleanValue();
    }
    
    /* (Java doc 引用)
	 * @see com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo#isSystemIdModified()
     */
    public boolean isSystemIdModified() {

        if (systemIdModifiedCache == null) {
            
            UnresolvedAnchor unresolvedAnchor1 = getFirstUnresolvedAnchor();
            UnresolvedAnchor unresolvedAnchor2 = getSecondUnresolvedAnchor();
            
            // When isTargetClass rejects the pair, no modification is reported.
            if (isTargetClass(unresolvedAnchor1, unresolvedAnchor2)) {
                SystemIdMap systemIdMap = m_inInfo.getSystemIdMap();
                // The first id is translated through the system-id map into its second-side
                // counterpart. The second id is put in escaped absolute form, so both are compared
                // in second-side terms.
                systemIdModifiedCache = Boolean.valueOf(!DiffUtils.equals(systemIdMap.getSecondSystemId(unresolvedAnchor1.getSystemId()), systemIdMap.getEscapedAbsoluteURI(unresolvedAnchor2.getSystemId())));
            } else {
                systemIdModifiedCache = Boolean.FALSE;
            }

        }

        return systemIdModifiedCache.booleanValue();
    }
    
    /* (Java doc 引用)
	 * @see com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo#isFragmentIdentifierModified()
     */
	public boolean isFragmentIdentifierModified() {

        if (fragmentIdentifierModifiedCache == null) {
            
            UnresolvedAnchor unresolvedAnchor1 = getFirstUnresolvedAnchor();
            UnresolvedAnchor unresolvedAnchor2 = getSecondUnresolvedAnchor();
            
            if (isTargetClass(unresolvedAnchor1, unresolvedAnchor2)) {
                // Fragment identifiers are compared directly, without any mapping.
                fragmentIdentifierModifiedCache = Boolean.valueOf(!DiffUtils.equals(unresolvedAnchor1.getFragmentIdentifier(), unresolvedAnchor2.getFragmentIdentifier())); 
            } else {
                fragmentIdentifierModifiedCache = Boolean.FALSE;
            }

        }

        return fragmentIdentifierModifiedCache.booleanValue();
    }
    
    /**
     * Not to create Added/Removed UserNode under this UnresolvedAnchor node.
     */
    protected boolean canUpdateAddedRemoved() {
        return false;
    }
    
    /**
     * Enable to import difference of href.
     */
    public final boolean canUpdate(ModifiedInfo modifiedInfo) {

        // The SystemId label can always be updated, whatever the superclass allows.
        if ("SystemId".equals(modifiedInfo.getRawLabel())) {
            return true;
        } else {
            return super.canUpdate(modifiedInfo);
        }

    }
    
    protected boolean init_sub(ModifiedInfo modifiedInfo, boolean isEnableUpdate) {
        
        String rawLabel = modifiedInfo.getRawLabel();

        UnresolvedAnchor unresolvedAnchor1 = getFirstUnresolvedAnchor();
        UnresolvedAnchor unresolvedAnchor2 = getSecondUnresolvedAnchor();

        // Both anchors are required; otherwise the superclass decides.
        if ("SystemId".equals(rawLabel) && unresolvedAnchor1 != null && unresolvedAnchor2 != null) {
            return true;
        } else {
            return super.init_sub(modifiedInfo, isEnableUpdate);
        }

    }

    protected boolean update_sub(ModifiedInfo modifiedInfo, boolean isFirst) {
        
        String rawLabel = modifiedInfo.getRawLabel();

        UnresolvedAnchor unresolvedAnchor1 = getFirstUnresolvedAnchor();
        UnresolvedAnchor unresolvedAnchor2 = getSecondUnresolvedAnchor();
        
        if ("SystemId".equals(rawLabel) && unresolvedAnchor1 != null && unresolvedAnchor2 != null) {
            
            String systemId1 = unresolvedAnchor1.getSystemId();
            String systemId2 = unresolvedAnchor2.getSystemId();
            
            // Here the mapped id is compared with systemId2 as stored, without the escaping used
            // in isSystemIdModified.
            if (!equals(m_inInfo.getSystemIdMap().getSecondSystemId(systemId1), systemId2)) {
            	// Do not set if both systemId and difference document data context are equal

                if (isFirst) {
                    // Importing into the first side translates the second id into first-side
                    // terms. Importing into the second side translates the first id into
                    // second-side terms.
                    unresolvedAnchor1.setSystemId(m_inInfo.getSystemIdMap().getFirstSystemId(systemId2));
                } else {
                    unresolvedAnchor2.setSystemId(m_inInfo.getSystemIdMap().getSecondSystemId(systemId1));
                }

            }
            
            // This returns true for the SystemId label even when no id was changed.
            return true;

        } else {
            return super.update_sub(modifiedInfo, isFirst);
        }

    }
    
}
