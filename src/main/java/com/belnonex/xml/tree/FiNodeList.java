/*
 * Keeps nodes in a growable array whose first m_nNextIndex slots are in use, and serves them
 * through the DOM NodeList interface.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class FiNodeList implements NodeList
{
    protected FiNode[] m_pNodeList;
    protected int m_nNextIndex;

    protected FiNodeList()
    {
        m_pNodeList = new FiNode[4];
        m_nNextIndex = 0;
    }

    protected FiNodeList(int nLen)
    {
        m_pNodeList = new FiNode[nLen];
        m_nNextIndex = 0;
    }

/*
** interface NodeList
*/
    public Node item(int nIndex)
    {
        // An index outside 0 to length minus one returns null rather than throwing.
        if ((nIndex < m_nNextIndex) && (nIndex >= 0))
        {
            return m_pNodeList[nIndex];
        }
        return null;
    }

    public int getLength()
    {
        return m_nNextIndex;
    }
/*
**  End of interface NodeList
*/

    protected void AddNode(FiNode pNode)
    {
        if (m_nNextIndex >= m_pNodeList.length)
        {
            this.ensureCapacity((m_nNextIndex +1) << 1);
        }
        m_pNodeList[m_nNextIndex++] = pNode;
    }

    /**
     * Copies only the used slots into a new array of length nLen, so nLen must be at least the
     * current count.
     */
    final void ensureCapacity(int nLen)
    {
        FiNode[]    pNodeListTmp= new FiNode[nLen];

        System.arraycopy(m_pNodeList, 0, pNodeListTmp, 0, m_nNextIndex);
        m_pNodeList= pNodeListTmp;
    }
}
