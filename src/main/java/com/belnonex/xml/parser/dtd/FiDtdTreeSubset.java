package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.parser.FjParseException;

/**
 * DTD ツリーのサブセット (external subset または internal subset) を表現するクラス．
 * Classes representing the subset of the DTD tree (external subset or internal subset).
 */
public class FiDtdTreeSubset extends FiDtdNodeContainer {
    private FiXmlSystemId m_FiDtdSystemID = null;
    private String m_strXMLEncoding = null;
    private String m_strXMLVersion = null;


    protected short		m_enumSubset;		// subset kind (1: external)
    protected FiDtdTreeSubset       m_pNextSubset;
    protected FiDtdTreeSubset       m_pPrevSubset;

    private boolean	  m_bEdit;	// object編集フラグ
    private String        m_strEntityName;

    /**
     *  コンストラクタは，protected とする．
     *  The constructor is protected.
     *
     */
    protected FiDtdTreeSubset(short enumSubset) {
	super((short) 21, "#subset");
	m_enumSubset = enumSubset;
	m_pNextSubset = this;
	m_pPrevSubset = this;

	m_bEdit       = false;
	m_strEntityName = null;
    }

    /**
     *  エンコーディングを返す．
     *  Returns the encoding.
     *
     */
    public String getXMLEncoding() {
	return m_strXMLEncoding;
    }

    /**
     *  エンコーディングを設定する．
     *  Sets the encoding.
     *
     */
    public void setXMLEncoding(String encoding) {
	m_strXMLEncoding = encoding;
    }

    /**
     *  XMLバージョンを返す．
     *  Returns the XML version.
     *
     */
    public String getXMLVersion() {
	return m_strXMLVersion;
    }

    /**
     *  XMLバージョンを設定する．
     *  Sets the XML version.
     *
     */
    public void setXMLVersion(String version) {
	m_strXMLVersion = version;
    }

    /**
     *  subsetが外部DTDの場合はtrue，そうでない場合はfalseを返す．
     *  Returns true if the subset is an external DTD; otherwise returns false.
     *
     */
    public boolean isExternal()
    {
        return (m_enumSubset == 1);
    }

    /**
     *  subsetの種別を表す定数を設定する．
     *  Sets the constant representing the subset kind.
     *
     */
    public void setSubsetKind(short a_enumSubset) { m_enumSubset = a_enumSubset; }

    /**
     *  subsetの種別を表す定数を返す．
     *  Returns the constant representing the subset kind.
     *
     */
    public short getSubsetKind() { return m_enumSubset; }

    /**
     * DTD SystemIDを返す．
     * Returns the DTD SystemID.
     *
     */
    protected FiXmlSystemId getDtdSystemID()
    {
	return m_FiDtdSystemID;
    }

    protected void setDtdSystemId(FiXmlSystemId dtdSystemId) {
	m_FiDtdSystemID = dtdSystemId;
	if (m_FiDtdSystemID != null)
	    setNodeName(m_FiDtdSystemID.GetAbsoluteSystemId());
	else
	    setNodeName(null);
    }

    /**
     * DTD Tree に事前定義された実体を追加する．
     * Adds a predefined entity to the DTD tree.
     *
     */
    public boolean setPredefinedEntities() {
        FiDtdTree pTree = getTreeNode();
        if (pTree == null) return false;

        FiDtdNodeDeclGeneralEntity pEntGt;
        FiDtdNodeDeclGeneralEntity pEntLt;
        FiDtdNodeDeclGeneralEntity pEntAmp;
        FiDtdNodeDeclGeneralEntity pEntApos;
        FiDtdNodeDeclGeneralEntity pEntQuot;

        try {
            pEntLt = pTree.createNodeDeclGeneralEntity("lt"  , "&#60;");
            pEntGt = pTree.createNodeDeclGeneralEntity("gt"  , ">");
            pEntAmp = pTree.createNodeDeclGeneralEntity("amp" , "&#38;");
            pEntApos = pTree.createNodeDeclGeneralEntity("apos", "'");
            pEntQuot = pTree.createNodeDeclGeneralEntity("quot", "\"");

            FiDtdNode pRefNode = getFirstChildNode();         // テーブル内の最上位に挿入する．
            // Insert at the top of the table.

            if (pRefNode == null) return false;
            insertBeforeNode(pEntQuot, pRefNode);
            insertBeforeNode(pEntApos, pEntQuot);
            insertBeforeNode(pEntAmp , pEntApos);		// "&#38;"
            insertBeforeNode(pEntGt  , pEntAmp);		// ">"
            insertBeforeNode(pEntLt  , pEntGt);		// "&#60;"

            return true;
        } catch (FjParseException ex) {
            return false;
        }
    }


    /**
     * Subsetをリンクに追加する．
     * Adds a Subset link.
     *
     */
    protected final void crossSubset(FiDtdTreeSubset pNewSubset)
    {
	FiDtdTreeSubset pNext = pNewSubset.m_pPrevSubset;

	// 循環リストの先頭と末尾のリンクを入れ替える．
        // Swaps the head-tail links of the circular lists.
	pNewSubset.m_pPrevSubset.m_pNextSubset = this;
	pNewSubset.m_pPrevSubset = m_pPrevSubset;

	m_pPrevSubset.m_pNextSubset = pNewSubset;
	m_pPrevSubset = pNext;
    }


    /**
     *  linkDTDpreviousSubsetに関するメソッド
     * Method for linkDTDpreviousSubset
     */
    protected final FiDtdTreeSubset DTDgetPreviousSubset()	{ return m_pPrevSubset; }

    /**
     *  linkDTDnextSubsetに関するメソッド
     * Method for linkDTDnextSubset
     */
    protected final FiDtdTreeSubset DTDgetNextSubset()	{ return m_pNextSubset; }

    /**
     *  リストの最後に挿入．
     *  Inserts at the end of the list.
     *
     *  @return 挿入されたsubset (inserted subset)
     *  @param pNewSubset new subset
     */
    public FiDtdTreeSubset appendSubset(FiDtdTreeSubset pNewSubset)
    {
	crossSubset(pNewSubset);
	return pNewSubset;
    }


    /**
     * EntityDecl編集状態に関するメンバ関数
     * EntityDecl Editing state about a member function
     */
    public boolean	isEdit() { return m_bEdit; }
    public void		setEdit(boolean bEdit) { m_bEdit = bEdit; }


    /**
     *  次のコンテナをparameter実体参照へキャストする．
     *  Casts the next container to a parameter entity reference; null if there is none.
     *
     */
    public FiDtdNodeParameterEntity getFirstParameterReference()
    {
	FiDtdNodeContainer pTQC = getNextContainer();
	if ( pTQC == this ) return null;

	return (FiDtdNodeParameterEntity)pTQC;
    }

    /**
     *  Subset entity 名を保持する．
     *  Keeps Subset entity name.
     */
    public void		setEntityName(String str) { m_strEntityName = str; }
    public String	getEntityName() { return m_strEntityName; }
};
