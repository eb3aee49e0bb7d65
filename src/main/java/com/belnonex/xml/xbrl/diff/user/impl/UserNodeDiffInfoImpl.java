package com.belnonex.xml.xbrl.diff.user.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.AnchorDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.user.UserNodeDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

/**
 * A class which detects the difference of UserNode node.
 *
 */
public class UserNodeDiffInfoImpl
    extends AnchorDiffInfoImpl
    implements UserNodeDiffInfo {
    /**
     * Holder of summarized results of difference.
     */
    private Boolean modifiedCache;

    /**
     * Holder of systemId difference.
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
    public UserNodeDiffInfoImpl(XBRLRootDiffInfo rootInfo, DiffInfo parent, UserNode first, UserNode second,
        InnerInformation inInfo, DiffOption option) {

        // Both flags are computed here so the caches reflect the nodes as constructed. Later
        // setOwnerDocument calls in update_sub do not change the cached results.
        super(rootInfo, parent, first, second, inInfo, option);

        // Compute is important and do not omitted
        isSystemIdModified();
        isFragmentIdentifierModified();

    }

    /**
     * @return UserNode.
     */
	public UserNode getFirstUserNode() {
        return (UserNode)getFirstObject();
    }

    /**
     * @return UserNode.
     */
	public UserNode getSecondUserNode() {
        return (UserNode)getSecondObject();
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
	 * @see com.belnonex.xml.xbrl.diff.user.UserNodeDiffInfo#isSystemIdModified()
     */
    public boolean isSystemIdModified() {

        if (systemIdModifiedCache == null) {
            
            UserNode node1 = getFirstUserNode();
            UserNode node2 = getSecondUserNode();
            
            // When isTargetClass rejects the pair, no modification is reported.
            if (isTargetClass(node1, node2)) {
                
                XBRLDocument document1 = node1.getOwnerDocument();
                XBRLDocument document2 = node2.getOwnerDocument();
                
                // Documents already recorded as equivalent in the diff map count as unchanged.
                // Only otherwise is the full DiffUtils.isEquivalent check run.
                if (!m_inInfo.getDiffInfoMap().isEquivalent(document1, document2)) {
                	systemIdModifiedCache = Boolean.valueOf(!DiffUtils.isEquivalent(document1, document2, m_inInfo, m_option));
                } else {
                    systemIdModifiedCache = Boolean.FALSE;
                }

            } else {
                systemIdModifiedCache = Boolean.FALSE;
            }

        }

        return systemIdModifiedCache.booleanValue();
    }
    
    
    /* (Java doc 引用)
	 * @see com.belnonex.xml.xbrl.diff.user.UserNodeDiffInfo#isFragmentIdentifierModified()
     */
	public boolean isFragmentIdentifierModified() {

        if (fragmentIdentifierModifiedCache == null) {
            
            UserNode node1 = getFirstUserNode();
            UserNode node2 = getSecondUserNode();
            
            if (isTargetClass(node1, node2)) {
                // Fragment identifiers are compared directly.
                fragmentIdentifierModifiedCache = Boolean.valueOf(!DiffUtils.equals(node1.getFragmentIdentifier(), node2.getFragmentIdentifier())); 
            } else {
                fragmentIdentifierModifiedCache = Boolean.FALSE;
            }

        }

        return fragmentIdentifierModifiedCache.booleanValue();
    }

    /**
     * Not to create Added/Removed UserNode under this UserNode node.
     */
    final protected boolean canUpdateAddedRemoved() {
        // This is final, so subclasses cannot allow added or removed user nodes here.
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

        UserNode node1 = getFirstUserNode();
        UserNode node2 = getSecondUserNode();

        // Both nodes are required; otherwise the superclass decides.
        if ("SystemId".equals(rawLabel) && node1 != null && node2 != null) {
            return true;
        } else {
            return super.init_sub(modifiedInfo, isEnableUpdate);
        }

    }

    /**
	 * Imports the owner document difference into the 1st or 2nd node, using the equivalent document of the other side.
     */
    protected boolean update_sub(ModifiedInfo modifiedInfo, boolean isFirst) {

        String rawLabel = modifiedInfo.getRawLabel();

        UserNode node1 = getFirstUserNode();
        UserNode node2 = getSecondUserNode();

        if ("SystemId".equals(rawLabel) && node1 != null && node2 != null) {
            
            XBRLDocument document1 = node1.getOwnerDocument();
            XBRLDocument document2 = node2.getOwnerDocument();
            
            // Only the diff map is consulted here, not the full equivalence check used in
            // isSystemIdModified.
            if (!m_inInfo.getDiffInfoMap().isEquivalent(document1, document2)) {

                if (isFirst) {

                	// This looks up the first-side counterpart of the second node's document. Null
                	// means there is no counterpart; the update then fails and the node is left
                	// unchanged.
                	XBRLDocument imp = (XBRLDocument)getEquivalentIMP(document2, isFirst);
                    
                    if (imp == null) {
                    	return false;
                    }
                    
                    node1.setOwnerDocument(imp);

                } else {

                	// This looks up the second-side counterpart of the first node's document. Null
                	// means there is no counterpart; the update then fails and the node is left
                	// unchanged.
                	XBRLDocument imp = (XBRLDocument)getEquivalentIMP(document1, isFirst);
                    
                    if (imp == null) {
                    	return false;
                    }
                    
                    node2.setOwnerDocument(imp);
                    
                }

            }
            
            // This returns true also when the documents were already equivalent and nothing was
            // set.
            return true;

        } else {
            return super.update_sub(modifiedInfo, isFirst);
        }

    }

}
