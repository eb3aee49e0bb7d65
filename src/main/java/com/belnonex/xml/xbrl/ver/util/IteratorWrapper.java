package com.belnonex.xml.xbrl.ver.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * <code>Enumeration</code> インターフェースの実装に対して <code>Iterator</code> インターフェースを提供するアダプタです。<br>
 */
public final class IteratorWrapper<T> implements Iterator<T>
{
    /**
     * Not null-checked. A null enumeration fails on the first hasNext or next call.
     */
    private Enumeration<T> m_enum;

    /**
     * <code>Enumeration</code> インターフェースの実装を指定して <code>IteratorWrapper</code> を構築します。
     * @param e <code>Enumeration</code> インターフェースの実装です。
     */
    public IteratorWrapper(Enumeration<T> e)
    {
        m_enum = e;
    }

    /**
     * 次の要素が存在するかを返します。
     * @return 次の要素が存在するかを返します。
     */
    public boolean hasNext()
    {
        return m_enum.hasMoreElements();
    }

    /**
     * 次の要素を取得します。
     * @return 次の要素です。
     */
    public T next()
    {
        // Past the end, the enumeration's NoSuchElementException propagates, which matches the
        // Iterator contract.
        return m_enum.nextElement();
    }

    /**
     * 未サポートです。
     * @exception UnsupportedOperationException 常にスローします。
     */
    public void remove()
    {
        // Enumeration offers no way to remove an element.
        throw new UnsupportedOperationException();
    }
}
