/*
 * Maps string keys to ArcList values in a LinkedHashMap, so keys() and elements() enumerate in
 * insertion order. get and containsKey answer null and false for a null key without consulting the
 * map, while put passes its key straight through.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.ArcHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.util.EnumerationWrapper;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

//ArcListのHashtable。キーは、Arcのfromもしくはlabel。
public final class ArcHashtableImpl implements ArcHashtable
{
    /**
     * Re-putting an existing key replaces its value but keeps the key's original position.
     */
    private Map impl = new LinkedHashMap();

    ArcHashtableImpl(){}
    /** 
	* @param fromOrLabel キー
	*/
    public ArcList get(String fromOrLabel)
    {
        if(null == fromOrLabel)
        {
            return null;
        }
        return (ArcList)this.impl.get(fromOrLabel);
    }

    /** 
	* @return ハッシュ登録件数
	*/
    public int size()
    {
        return this.impl.size();
    }

    /** 
	* @param fromOrLabel キー
	*/
    public boolean containsKey(String fromOrLabel)
    {
        if(null == fromOrLabel)
        {
            return false;
        }

        return this.impl.containsKey(fromOrLabel);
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
	*	@return ArcListのみで構成される列挙
	*/
    public Enumeration elements()
    {
        return new EnumerationWrapper
            (this.impl.values().iterator());
    }

    /**
	*	@param key キー
	*	@param arcList ハッシュ値
	*	@return 同じキーで登録されていた以前のハッシュ値
	*/
    public ArcList put(String key, ArcList arcList) throws java.lang.NullPointerException
    {
        // Returns the list previously stored under the key, or null. A null key is accepted by
        // LinkedHashMap here, yet get and containsKey return null and false for it.
        return (ArcList)this.impl.put(key, arcList);
    }
}
