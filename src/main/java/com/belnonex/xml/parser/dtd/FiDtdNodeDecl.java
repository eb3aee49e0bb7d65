package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.parser.FjParseException;

/**
 * <b>FiDtdNodeDecl.java</b><br>
 * <br>
 */
public class FiDtdNodeDecl
    extends FiDtdNode
{

    /**
     * A declaration number of 0 means unset. clearDeclNo stops at the first 0 it meets, and
     * isAfterDecl throws when either number is 0.
     */
    private int     m_nDeclNo = 0;

    protected FiDtdNodeDecl() {};

    protected FiDtdNodeDecl(short type, String strName) {
        super(type, strName);
        return;
    }

    protected FiDtdNodeDecl(short type, char[] achBuffer, int nOffset, int nLength){
        super(type, achBuffer, nOffset, nLength);
    }
    /**
     * Return declaration no.<br> Declarations are counted up in
     * parsing the DTD.<br> So one can know that declarations
     * are declared in which order.
     *
     */
    protected final int getDeclNo() {
        return m_nDeclNo;
    }

    /**
     * Set declaration no.
     *
     * @param nDeclNo Declaration no.
     */
    protected final void setDeclNo(int nDeclNo) {
        m_nDeclNo = nDeclNo;
        return;
    }

    /**
     * Return pointer of parameter entity node.<br> Returns null when
     * there aren't any parameter entity nodes.
     *
     * @return Parameter entity node.
     */
    public final FiDtdNodeParameterEntity getPENode() {
        // An empty parameter entity ring points back at this declaration, so a self link reads as
        // "no parameter entity".
        if (m_pnodeNextPE == this) {
            return null;
        }
        return (FiDtdNodeParameterEntity)m_pnodeNextPE;
    }

    /**
     * Delete consecutive declaration no..
     *
     */
    protected void clearDeclNo() {

        // Resets numbers forward through the subset, stopping at the first declaration already at
        // 0. This relies on the numbered declarations forming one unbroken run from this one.
        FiDtdNodeDecl dtdnodeClear = this;

        while (true) {
            if (dtdnodeClear.getDeclNo() == 0) {
                return;
            }
            dtdnodeClear.setDeclNo(0);
            dtdnodeClear = dtdnodeClear.getNextIncludeDecl();
            if (dtdnodeClear == null) {
                return;
            }
        }
    }

    /**
     * Walks back over the node types 9 preceding the given declaration and
     * returns the first of them, or null if the previous sibling is not of that type.
     */
    protected final FiDtdNodeDecl searchBeforeFirstComment(FiDtdNodeDecl dtdnodeSource) {

        FiDtdNode  dtdnodeTarget;
        FiDtdNode  dtdnodeHead;

        // Sibling lists are circular, so stepping back from the first sibling reaches the last
        // one.
        dtdnodeTarget = dtdnodeSource.getPreviousSiblingNode();
        dtdnodeHead = dtdnodeSource.m_pnodeParent.m_pnodeChild;

        // Nothing to walk unless the node just before the source is of type 9.
        if (dtdnodeTarget.getNodeType() != FiDtdNode.DDTD_NODE_COMMENT
           || dtdnodeHead == null) {
            return null;
        }

        // The backward walk stops at dtdnodeHead; if every node up to it is of type 9, the head
        // itself is returned.
        while (dtdnodeTarget != dtdnodeHead) {
            dtdnodeTarget = dtdnodeTarget.m_pnodePreviousSibling;
            if (dtdnodeTarget.getNodeType() != FiDtdNode.DDTD_NODE_COMMENT) {
                // The first non-type-9 node ends the run, so the node after it is the earliest of
                // the run.
                return (FiDtdNodeDecl)(dtdnodeTarget.getNextSiblingNode());
            }
        }
        return (FiDtdNodeDecl)(dtdnodeHead);
    }

    /**
     * Get next declaration.<br> If there is a parameter entity in a
     * declaration, it is returned at first.<br> Returns null when
     * the end of the subset is reached.
     */
    protected final FiDtdNodeDecl getNextIncludeDecl() {

        FiDtdNodeDecl  dtdnodeDecl;
        FiDtdNode      dtdnodeSib = m_pnodeNextSibling;
        FiDtdNode      dtdnodeParent;

        dtdnodeParent = m_pnodeParent;

        // Only the root is its own parent; there is nothing after it.
        if (dtdnodeParent == this) {
            return null;
        }

        // A next sibling equal to the parent's first child means the ring has wrapped, so this is
        // the last child.
        if (dtdnodeSib == dtdnodeParent.m_pnodeChild) {
            // A type 10 parent bounds the subset; the walk never leaves it.
            if (dtdnodeParent.m_nNodeType == FiDtdNode.DDTD_NODE_TREE) {
                return null;
            }
            dtdnodeSib = dtdnodeParent.m_pnodeNextSibling;
            // The parent is also a last child, so continue climbing from the parent.
            if (dtdnodeSib == dtdnodeParent.m_pnodeParent.m_pnodeChild) {
                return ((FiDtdNodeDecl)dtdnodeParent).getNextIncludeDecl();
            }
        }

        // Descend into the sibling first. If it yields nothing, continue searching after it.
        dtdnodeDecl = dtdnodeSib.getFirstIncludeDecl();
        if (dtdnodeDecl == null) {
            return ((FiDtdNodeDecl)dtdnodeSib).getNextIncludeDecl();
        }
        return (dtdnodeDecl);
    }

    /**
     * Get previous declaration.<br> If there is in parameter
     * entity reference, it is returned last.<br>
     * About the end declaration of sub item, it is get
     * same way as previous declaration item.
     *
     * @see FiDtdNode#getPreviousSiblingNode()
     * @see FiDtdNodeDecl#getLastIncludeDecl()
     */
    protected final FiDtdNodeDecl getPreviousIncludeDecl() {

        FiDtdNodeDecl   dtdnodeDecl;
        FiDtdNodeDecl   dtdnodePrevious;
        FiDtdNodeDecl   dtdnodeRoot;

        dtdnodePrevious = (FiDtdNodeDecl)this.m_pnodePreviousSibling;
        dtdnodeRoot     = (FiDtdNodeDecl)this.m_pnodeParent;

        // The root has no previous declaration.
        if (dtdnodeRoot == this)
            return null;

        // For a first child, the previous declaration lies before the parent. A null there ends
        // the walk.
        if (dtdnodeRoot.m_pnodeChild == this) {
            dtdnodePrevious = (FiDtdNodeDecl)dtdnodeRoot.getPreviousSiblingNode();
            if (dtdnodePrevious == null)
                return null;
        }

        // The last declaration inside the previous node comes first; if it has none, keep walking
        // back from it.
        dtdnodeDecl = dtdnodePrevious.getLastIncludeDecl();
        if (dtdnodeDecl == null)
            dtdnodeDecl = dtdnodePrevious.getPreviousIncludeDecl();
        return dtdnodeDecl;

    }

    /**
     * Get the next declaration, climbing to the parent when there is no next sibling.
     * Returns null at the end of the subset.
     */
    FiDtdNodeDecl getNextDecl()
    {
        FiDtdNodeDecl dtdnodeDecl = (FiDtdNodeDecl)this.getNextSiblingNode();
        if (dtdnodeDecl != null) {
            return dtdnodeDecl.getFirstIncludeDecl();
        }

        FiDtdNode dtdnodeParent = this.getParentNode();
        // Climbing stops at the type 10 node, which bounds the subset.
        if (dtdnodeParent.getNodeType() == FiDtdNode.DDTD_NODE_TREE) {
            return null;
        }

        return ((FiDtdNodeDecl)dtdnodeParent).getNextDecl();
    }

    /**
     * Compares the declaration numbers of this and the given declaration.
     * Throws if either declaration number is unset.
     */
    protected final boolean isAfterDecl(FiDtdNodeDecl dtdnodeDeclCmp) {

        int  nOrderDeclNo;
        FiDtdTree    dtdtree = this.getTreeNode();

        // A declaration unknown to the tree ordering gives false before the zero check, so it
        // never throws.
        nOrderDeclNo = dtdtree.getOrderDeclNo(dtdnodeDeclCmp);
        if (nOrderDeclNo == -1)
            return false;
        nOrderDeclNo = dtdtree.getOrderDeclNo(this);
        if (nOrderDeclNo == -1)
            return false;
        if (this.getDeclNo() == 0 || dtdnodeDeclCmp.getDeclNo() == 0)
            throw new FjParseException((short) 4096);
        // Returns true when this number is less than or equal to the other's. For example, 3
        // against 5 gives true, 5 against 3 gives false, and 4 against 4 gives true.
        if (this.getDeclNo() > dtdnodeDeclCmp.getDeclNo())
            return false;
        if (this.getDeclNo() < dtdnodeDeclCmp.getDeclNo())
            return true;
        return true;

    }

    /**
     * Seeks a parameter entity in the declaration by name.
     *
     * @param strPEName Name of parameter entity.
     * @return The first matching parameter entity node, or null if none is found.
     */
    protected final FiDtdNodeParameterEntity searchPENode(String strPEName) {

        FiDtdNodeParameterEntity dtdnodePE;
        String               strPEName1;

        dtdnodePE = getPENode();
        while (dtdnodePE != null) {
            strPEName1 = dtdnodePE.getNodeName();
            // Names are compared exactly, case included. The first match along the declaration's
            // chain wins.
            if (strPEName1.equals(strPEName)) return dtdnodePE;
            dtdnodePE = dtdnodePE.getNextPEinDecl();
        }
        return null;
    }
    /**
	 * Indicates whether or not this declaration was read from the internal DTD subset.
	 *
	 * @return Returns true if caller is internal DTD subset declaration.
	 * Returns false if caller is external DTD subset declaration.
	 *
	 */
	public boolean isInternal() {
		FiDtdTreeSubset dtdtreeSubsetNode = (FiDtdTreeSubset)this.getSubsetNode();
		// Only subset kind 2 counts as internal; every other value reads as external.
		if( dtdtreeSubsetNode.m_enumSubset==2) {
			return true;
		}
		return false;
	}
}
