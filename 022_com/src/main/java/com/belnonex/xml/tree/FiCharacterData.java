/*
 * Base for character-data nodes (text and CDATA) that keeps their content in a single string,
 * interned through the owner document. The DOM editing methods build the new content with
 * substrings and concatenation and store it back through setNodeValue_int. Modifying methods
 * reject read-only nodes, and offsets outside the content raise INDEX_SIZE_ERR. A null stored
 * string acts as empty content of length 0: offset 0 with count 0 succeeds and any other range
 * fails. The child index records the node's position in its parent's list; the CDATA split, for
 * example, inserts its new node at that index plus one.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;

/**
 * 「文字データ」インターフェースの実装。
 * 
 * これらは文字列を保持するだけのシグネチャを持つ
 * 
 */
abstract class FiCharacterData extends FiNode implements CharacterData
{

    /**
     * 保持テキスト
     */
    private String	m_ustrNodeValue;
    /**
     *  親から見ての自分のインデックス番号
     */
    private int	m_nChildIndexNo;

    /**
     * The content stays null until a setter stores a value.
     */
    FiCharacterData()
    {
    }

    //^^^^^^ 内部用メソッド ^^^^^^^^^^^^^^^
    // for child
    // 親から見た自分のインデックス番号
    protected final int getChildIndex_int()
    {
        return m_nChildIndexNo;
    }
    protected final void setChildIndex_int(int nChildIndexNo)
    {
        // Unlike the attribute's short index, this one is a plain int with no range check.
        m_nChildIndexNo = nChildIndexNo;
    }

    // for this
    protected final String getNodeValue_int()
    {
        return m_ustrNodeValue;
    }
    /**
     * Interning makes equal strings within one document share one instance; without an owner
     * document the string is kept as given.
     */
    protected final void setNodeValue_int(String ustrNodeValue)
    {
        // オーナードキュメントがあれば文字列をインターンする
        if(ustrNodeValue != null){
            FiDocument m_pManage = (FiDocument) getOwnerDocument_int();
            if(m_pManage != null)
                ustrNodeValue = m_pManage.intern(ustrNodeValue);
        }
        m_ustrNodeValue = ustrNodeValue;
    }

    /**
     * 部分文字列を返す
     * @param offset 開始位置
     * @param count  文字数
     * @exception DOMException INDEX_SIZE_ERR
     * @return 部分文字列
     */
     
    public final String substringData(int offset, int count) throws DOMException
    {
        // Null content allows only the empty range (0, 0), which returns "".
        if (getNodeValue_int() == null) {
            if (offset == 0 && count == 0)
                return "";
            else
                throw new FiDOMException(INDEX_SIZE_ERR);
        }
        int ntextlen = getNodeValue_int().length();
        if(offset < 0 || offset > ntextlen || count < 0)
            throw new FiDOMException(INDEX_SIZE_ERR);

        // Counts past the end are clipped. For example, "hello" with offset 3 and count 10 returns
        // "lo".
        if((offset + count) >= ntextlen)
            return getNodeValue_int().substring(offset);

        return getNodeValue_int().substring(offset, offset + count);
    }

    /**
	 * 文字列を末尾に追加する
	 * @param adddata 追加する文字列
	 */
     
    public final void appendData(String adddata)
    {
        if(m_bReadOnly)
            throw newExceptionNoModificationAllowed();
        // Null content simply takes the argument, which may itself be null; otherwise a null
        // argument leaves the text unchanged.
        if(getNodeValue_int() == null) {
            setNodeValue_int(adddata);
        } else if(adddata != null) {
            setNodeValue_int(getNodeValue_int() + adddata);
        }
    }

    /**
     * 指定位置に文字列を挿入する
     * @param offset 挿入位置
     * @param data   挿入する文字列
     * @exception DOMException INDEX_SIZE_ERR
     */
     
    public final void insertData(int offset, String data) throws DOMException
    {
        // read-only nodes cannot be modified; with no data there is nothing to do.
        if(m_bReadOnly)
            throw newExceptionNoModificationAllowed();
        // A null insert is ignored, but only after the read-only check has passed.
        if(data == null)
            return;
        if(getNodeValue_int() == null) {
            // Empty null content accepts an insert only at offset 0.
            if(offset != 0)
                throw new FiDOMException(INDEX_SIZE_ERR);
            else//0==nod.len
            {
                setNodeValue_int(data);
                return;
            }
        }
        // An offset equal to the length appends. For example, "abc" with insertData(3, "d") gives
        // "abcd".
        if(offset > getNodeValue_int().length() || offset < 0)
            throw new FiDOMException(INDEX_SIZE_ERR);
        // ok, do the data manipulation
        StringBuffer sb = new StringBuffer(getNodeValue_int());
        sb.insert(offset, data);
        setNodeValue_int(sb.toString());
    }

    /**
     * 指定範囲の文字列を削除する
     * @param offset  開始位置
     * @param count   文字数
     * @exception DOMException INDEX_SIZE_ERR
     */
     
    public final void deleteData(int offset, int count) throws DOMException
    {
        if(m_bReadOnly)
            throw newExceptionNoModificationAllowed();
        if(getNodeValue_int() == null) {
            if(offset == 0 && count == 0)
                return;
            else
                throw new FiDOMException(INDEX_SIZE_ERR);
        }
        // The end of the range is clipped. For example, "hello" with deleteData(1, 2) gives "hlo",
        // and with deleteData(2, 99) gives "he".
        int ntextlen = getNodeValue().length();
        if(offset > ntextlen || offset < 0 || count < 0)
            throw new FiDOMException(INDEX_SIZE_ERR);
        if((offset + count) >= ntextlen) {
            setNodeValue_int(getNodeValue_int().substring(0, offset));
        } else {
            setNodeValue_int(getNodeValue_int().substring(0, offset) + getNodeValue_int().substring(offset + count));
        }
    }

    /**
     * 指定範囲の文字列を置き換える。arg が null の場合は削除のみ行う
     */
     
    public final void replaceData(int offset, int count, String arg) throws DOMException
    {

        // A null replacement becomes a plain delete, which does its own read-only and range
        // checks.
        if(arg == null) {
            deleteData(offset, count);
            return ;
        }
        // read-only nodes cannot be modified.
        if(m_bReadOnly)
            throw newExceptionNoModificationAllowed();
        // On null content, (0, 0) stores the argument as the whole text.
        if(getNodeValue_int() == null) {
            if(offset == 0 && count == 0)
                setNodeValue_int(arg);
            else
                throw new FiDOMException(INDEX_SIZE_ERR);
            return ;
        }
        int ntextlen = getNodeValue().length();
        if(offset > ntextlen || offset < 0 || count < 0)
            throw new FiDOMException(INDEX_SIZE_ERR);
        // For example, "hello" with replaceData(1, 3, "EY") gives "h" + "EY" + "o" = "hEYo". When
        // the range reaches past the end, only the prefix is kept before the argument.
        if((offset + count) >= ntextlen) {
            setNodeValue_int(getNodeValue_int().substring(0, offset) + arg);
        } else {
            setNodeValue_int(getNodeValue_int().substring(0, offset) + arg + getNodeValue_int().substring(offset + count));
        }
    }

	/**
	 * 
	 * @return ノードテキスト
	 */
     
    public final String getData()
    {
        return getNodeValue_int();
    }

    /**
	 * ノードテキストを設定する
	 * @param data ノードテキスト
	 */
     
    public final void setData(String data)
    {
        if(m_bReadOnly)
            throw newExceptionNoModificationAllowed();
        setNodeValue_int(data);
    }
    /**
     * @return ノードテキスト
     */
     
    public final String getNodeValue()
    {
        return getNodeValue_int();
    }
    /**
	 * ノードテキストを設定する。読み取り専用の場合は例外を投げる
	 *
	 */
     
    public final void setNodeValue(String nodeValue)
    {
        if(m_bReadOnly)
            throw newExceptionNoModificationAllowed();
        setNodeValue_int(nodeValue);
    }

    /**
     * テキストの長さを返す
     * @return length
     */
     
    public final int getLength()
    {
        // Null content reports length 0.
        if(getNodeValue_int() == null)
            return 0;
        return getNodeValue_int().length();
    }
}
// end of FiCharacterData object
