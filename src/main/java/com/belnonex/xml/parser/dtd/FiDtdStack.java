package com.belnonex.xml.parser.dtd;

/**
 * Object stack kept in a ring of fixed-size blocks.
 **/
public class FiDtdStack {

    /**
     * Capacity of each block.
     */
    static final int DDTD_STACK_LIST_MAX = 64;
    
    private FiDtdStackNode m_pFirst;
    
    /** Constructor */
    public FiDtdStack(){
        // This block is both the bottom block and the ring anchor. It starts linked to itself and
        // is filled first.
        m_pFirst = new FiDtdStackNode();
    }

    public void destroy(){
        if (m_pFirst!=null) {
            // Detaches every other block, then drops the anchor. After this hasElements returns
            // false, and push and pop throw NullPointerException.
            while (m_pFirst.m_pNext != m_pFirst) {
                m_pFirst.nextDel();
            }
            m_pFirst = null;
        }
    }

    /**
     * Return the top object without pop
     * */
    public Object last(){
        Object  pnodeLast ;
        int nIndex = 0, nNo;
        if ( (pnodeLast = getLastObject()) == null) 
            return null;
        nNo = getLastNumber(pnodeLast);
        return getData( pnodeLast, nNo);
    }

    public Object getStackNode() { return this; }
    protected Object getLastObject()         {
        FiDtdStackNode pnodeFirst = m_pFirst.m_pNext;
        // An empty top block is skipped, not removed; the data is read from the block after it.
        if (pnodeFirst.m_nLength == 0) {
            if (pnodeFirst == m_pFirst) // No data in stack
                return null;
            pnodeFirst = pnodeFirst.m_pNext;
        }
        return pnodeFirst;
    }
    /**
     * Return the index of the last entry in the block.
     */
    protected int getLastNumber( Object pnodeLast)    {
        return ((FiDtdStackNode)pnodeLast).m_nLength - 1;
    }
    /**
     * Return the previous index.
     */
    protected int getPrevNo(Object pnode, int nLast)    {
        // -1 means the start of the block has been passed.
        return (nLast > 0) ? (nLast - 1) : -1 ;
    }
    /**
     * Return the previous block, or null at the first block.
     */
    protected Object getPrevObject( Object node)    {
        FiDtdStackNode pnodeFirst = (FiDtdStackNode) node;
            // The anchor is the bottom block, so there is no older block. Otherwise m_pNext leads
            // to the next older block.
            if (pnodeFirst == m_pFirst)
                    return null;
            return pnodeFirst.m_pNext;
    }
    /**
     * Return the entry at the index in the block.
     */
    public Object getData(Object  stackNode, int  nIndex)    {
        // No bounds check; nIndex must lie in 0..63.
        return ((FiDtdStackNode)stackNode).m_pList[nIndex];
    }

    /**
     * push operation (store data)
     */
    
    public boolean push(Object  o){
        FiDtdStackNode pnodeFirst;

        pnodeFirst = m_pFirst.m_pNext;
        if (o == null)
            return false;
        // A new block is made only when the top block holds 64 entries. So every block below the
        // top is full.
        if (pnodeFirst.m_nLength >= pnodeFirst.m_nList) { // current block is full
            FiDtdStackNode pnodeNew = new FiDtdStackNode();
            // Splices the new block in right after the anchor, so the top block is always
            // m_pFirst.m_pNext. Example: F→A→F becomes F→N→A→F.
            m_pFirst.cross( pnodeNew);
            pnodeFirst = pnodeNew;
        }
        pnodeFirst.m_pList[pnodeFirst.m_nLength++]  = o;

        return true;
    }

    /**
     * pop operation (Extract data)
     */
    public Object pop() {
        FiDtdStackNode pnodeFirst;
        pnodeFirst = m_pFirst.m_pNext;
        // Whether with data
        if (pnodeFirst.m_nLength == 0) {     // No.
            if (pnodeFirst == m_pFirst) // No data in stack
               return null;
            // Discard stack block unnecessary
            m_pFirst.nextDel();
            pnodeFirst = m_pFirst.m_pNext;
        }

        // Relies on blocks below the top being full, so after a discard the new top block is never
        // empty.
        return pnodeFirst.m_pList[--pnodeFirst.m_nLength];
    }

    /**
     * peek operation (Next Read Data)
     */
    public Object peek() {
        FiDtdStackNode pnodeFirst;
        pnodeFirst = m_pFirst.m_pNext;
        // Whether with data
        if (pnodeFirst.m_nLength == 0) {         // No
            if (pnodeFirst == m_pFirst) // No data in stack
                       return null;
            // Like pop, but the empty block stays linked.
            pnodeFirst = pnodeFirst.m_pNext;
        }
        return pnodeFirst.m_pList[pnodeFirst.m_nLength-1];
    }
    /**
     * Returns true if the first block holds data.
     */
    public boolean hasElements() {
        if (m_pFirst == null)
            return false;
        // Only the anchor is checked. Because the anchor fills first and empties last, it is
        // non-empty exactly when the stack holds data.
        if (m_pFirst.m_nLength > 0)
            return true;
        return false;
    }
    /**
     * Auxiliary class for holding data
     */
    class FiDtdStackNode
    {
        private FiDtdStackNode m_pNext;
        private int m_nList;
        private int m_nLength;
        private Object[] m_pList;
    
        /**
         * Constructor (array 64).
         */
        public FiDtdStackNode(){
            // A new block links to itself until cross splices it into the ring.
            m_pNext = this;
            m_nList = DDTD_STACK_LIST_MAX;
            m_nLength  = 0;
            m_pList = new Object[DDTD_STACK_LIST_MAX];
            
        }
    
        /**
         * Constructor (specify number of arrays).
         */
        public FiDtdStackNode(int nList) {
            m_pNext = this;
            m_nList = nList;
            m_nLength  = 0;
            m_pList =new Object[nList];
        }
        public void destruct() {
            m_nList = 0;
            m_pList = null;
        }
        
        /**
         * Swap the next links of this block and the given block.
         */
        private void cross(FiDtdStackNode pinput){
            // Swapping next links inserts pinput after this block when pinput is alone. It removes
            // pinput from the ring when pinput is this block's next.
            FiDtdStackNode pnodeNext = pinput.m_pNext;
            pinput.m_pNext  = m_pNext;
            m_pNext = pnodeNext;
        }

        /**
         * Returns the length of FiDtdStackNode array.
         */
        public int length(){
            return m_nList;
        }
    
        /**
         * Returns the FiDtdStackNode entry corresponding to the given index.
         * @param nIndex The given index.
         * @return The value of the FiDtdStackNode entry.
          */
        public Object getAt(int nIndex) {
            Object item = null;
            // Out-of-range indexes give null instead of an exception.
            if (nIndex >= 0 && nIndex < m_nList)
                item = m_pList[nIndex];
            return item;
        }
        /**
         * Unlink the next block from the ring.
         */
        public void nextDel(){
            // On a single-block ring this is cross(this), which leaves the ring unchanged;
            // destroy's loop stops on that.
            cross(m_pNext);
        }
        
    }
}
