/*
 * Maps document system IDs to DOM Nodes. Each key is the string produced by
 * XLinkBuilder.systemID2URI followed by removeFragment, and get, containsKey and put all normalize
 * the same way. keys() therefore yields those normalized strings rather than the IDs callers
 * passed. A null normalization result makes get return null, makes containsKey return false and
 * makes put throw XLinkException code 12293.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.DocumentHashtable;
import com.belnonex.xml.xbrl.xlink.processor.XLinkException;
import com.belnonex.xml.xbrl.xlink.util.EnumerationWrapper;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;

//DocumentのHashtable。キーは、systemID。
public final class DocumentHashtableImpl implements DocumentHashtable
{
    private Map impl = new LinkedHashMap();
    private static final String STR_EMPTY = "";

    DocumentHashtableImpl(){}
    /** 
	* @param systemID キー
	*/
    public Node get(String systemID)
    {
        String relPath = XLinkBuilder.systemID2URI(systemID);
        relPath = XLinkBuilder.removeFragment(relPath);

        if(null == relPath)
        {
            return null;
        }

        return (Node)this.impl.get(relPath);
    }

    /** 
	* @return ハッシュ登録件数
	*/
    public int size()
    {
        return this.impl.size();
    }

    /** 
	* @param systemID キー
	*/
    public boolean containsKey(String systemID)
    {
        String relPath = XLinkBuilder.systemID2URI(systemID);
        relPath = XLinkBuilder.removeFragment(relPath);

        if(null  != relPath)
        {
            return this.impl.containsKey(relPath);
        }
        else
        {
            return false;
        }
    }

    /** 
	*	全キーの列挙型
	*	@return Stringのみで構成される列挙
	*/
    public Enumeration keys()
    {
        return new EnumerationWrapper
            (this.impl.keySet().iterator());
    }

    /** 
	*	全valueの列挙型
	*	@return Nodeのみで構成される列挙
	*/
    public Enumeration elements()
    {
        return new EnumerationWrapper
            (this.impl.values().iterator());
    }

    /**
	*	@param systemID key
	*	@param node ハッシュ値
	*	@return 同じキーで登録されていた以前のハッシュ値
	*	@throws java.lang.NullPointerException systemIDもしくはnodeがnullの場合。
	*	@throws com.belnonex.xml.xbrl.xlink.processor.XLinkException The SystemID or URI are not supported.
	*/
    public Node put(String systemID, Node node) throws java.lang.NullPointerException, XLinkException
    {
        // Null arguments are rejected before normalization, unlike in get and containsKey, so put
        // never stores a null Node.
        if(null == systemID || null == node)
        {
            throw new java.lang.NullPointerException();
        }

        String relPath = XLinkBuilder.systemID2URI(systemID);
        relPath = XLinkBuilder.removeFragment(relPath);

        if(null != relPath)
        {
            // Returns the Node previously stored under the same normalized key, or null. Two IDs
            // that normalize alike replace each other.
            return (Node)this.impl.put(relPath, node);
        }
        else
        {
            throw new XLinkException((short)3, 12293);
        }
    }
}
