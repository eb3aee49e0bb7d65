/*
 * Pairs an item iterator holding an explicit dimension value with a flag telling whether that
 * value is a default. Both fields are set by a constructor and are only read through the getters.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.ItemIterator;

public class ResultExplicitDimensionValue
{
    ItemIterator value;
    boolean defaulted;

    public ResultExplicitDimensionValue( ItemIterator value,
                                         boolean defaulted )
    {
        this.value = value;
        this.defaulted = defaulted;
    }

    /** コンストラクタ
     *  このコンストラクタを使用すると、 フラグは false で初期化される。
     *  @param value 次元の値
     */
    public ResultExplicitDimensionValue( ItemIterator value )
    {
        this( value,
              false );
    }
   
    public ItemIterator getValue()
    {
        return value;
    }

    public boolean isDefault()
    {
        return defaulted;
    }

}
