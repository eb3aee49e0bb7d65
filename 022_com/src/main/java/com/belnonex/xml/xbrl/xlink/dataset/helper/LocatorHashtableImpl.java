/*
 * Maps DOM Node keys to LocatorList values in a LinkedHashMap, enumerating in insertion order. get
 * and containsKey return null and false for a null key without touching the map, while put hands
 * any key straight to the map.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.LocatorHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.util.EnumerationWrapper;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;

//LocatorListのHashtable。キーは、Node。
public final class LocatorHashtableImpl implements LocatorHashtable
{
  private Map impl = new LinkedHashMap();

  LocatorHashtableImpl(){}

  /** 
	* @param systemID キー
	*/
  public LocatorList get(Node systemID)
  {
        if(null == systemID)
        {
            return null;
        }

        return (LocatorList)this.impl.get(systemID);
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
  public boolean containsKey(Node systemID)
  {
    if(null == systemID)
        {
            return false;
        }

        return this.impl.containsKey(systemID);
    }

  /** 
	*	全キーの列挙型
	*	@return Nodeのみで構成される列挙
	*/
  public Enumeration keys()
  {
    return new EnumerationWrapper
            (this.impl.keySet().iterator());
  }

  /** 
	*	全valueの列挙型
	*	@return LocatorListのみで構成される列挙
	*/
  public Enumeration elements()
  {
    return new EnumerationWrapper
            (this.impl.values().iterator());
  }

  /**
   *  ハッシュマップに登録し、同じキーで、既に登録がある場合
   *  既存のバリューを返す。<br>
   * @param key キー
   * @param locatorList 追加登録データ
   * @return 退避された古いバリュー
   */
  public LocatorList put(Node key, LocatorList locatorList) throws java.lang.NullPointerException
  {
    // The new list replaces any previous one rather than being merged, and the old list is
    // returned. A null key is stored by LinkedHashMap but cannot be reached through get or
    // containsKey.
    return (LocatorList)this.impl.put(key, locatorList);
  }
}
