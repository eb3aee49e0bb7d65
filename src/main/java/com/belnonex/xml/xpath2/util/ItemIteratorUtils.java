/*
 * Wraps zero, one or many items in a SafeItemIterator, picking the form by item count: the shared
 * empty iterator for none, a SingleItemIterator for one, and an array- or list-backed iterator for
 * more. Every empty result is the one emptyIterator instance, so no object is built for an empty
 * input.
 */
package com.belnonex.xml.xpath2.util;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ListItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.SingleItemIterator;

import java.util.List;

/**
 *  このクラスは，データ オブジェクトの反復子 （<code>SafeItemIterator</code>） を作成するユーティリティです．
 *
 */
public class ItemIteratorUtils
{
    //　空のデータ オブジェクトの反復子
    private static NullItemIterator emptyIterator = NullItemIterator.getInstance();

    // 単一のデータ オブジェクトを反復子に変換
    public static SafeItemIterator createItemIterator(Item item)
    {
        // A null item counts as an empty sequence, not as a sequence holding null.
        if (item == null)
            return emptyIterator;
        else
            return new SingleItemIterator(item);
    }

    // データ オブジェクトの配列に対する反復子を作成
    public static SafeItemIterator createItemIterator(Item[] item, int start, int end)
    {
        // The count is end minus start and the one-item case reads only item[start], so for start
        // 3 and end 4 the result iterates item[3] alone.
        int retLength = end - start;
        if (retLength == 0)
            return emptyIterator;
        else if (retLength == 1)
            return new SingleItemIterator(item[start]);
        else
            return new ArrayItemIterator(item, start, end);
    }

    public static SafeItemIterator createItemIterator(Item[] item)
    {
        // Same count-based choice as the range overload, applied to the whole array; an array of
        // length 1 yields a single-item iterator on item[0].
        int retLength = item.length;
        if (retLength == 0)
            return emptyIterator;
        else if (retLength == 1)
            return new SingleItemIterator(item[0]);
        else
            return new ArrayItemIterator(item);
    }

    /**
     *  指定された <code>List</code> オブジェクトのデータ オブジェクトを含む 新しい <code>SafeItemIterator</code> インスタンスを作成
     *  <code>list</code> パラメータが空のリストの場合，空のデータ オブジェクトの反復子が返されます．
     *  <code>list</code> が一つのデータ オブジェクトしか含んでいない場合，そのデータ オブジェクトに対する新しい反復子が返されます．
     *  それ以外の場合，リストをラップした新しい反復子が返されます．
     *
     *  @param list 反復されるデータ オブジェクトを含むリスト
     */
    public static SafeItemIterator createItemIterator(List list)
    {
        // A one-element list whose element is not an Item fails here with ClassCastException.
        int retLength = list.size();
        if (retLength == 0)
            return emptyIterator;
        else if (retLength == 1)
            return new SingleItemIterator((Item)list.get(0));
        else
            return new ListItemIterator(list);
    }
}
