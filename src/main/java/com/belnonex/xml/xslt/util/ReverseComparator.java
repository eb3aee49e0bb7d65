/*
 * Wraps another comparator and negates its result, so a sort that uses it yields the opposite
 * order.
 */
package com.belnonex.xml.xslt.util;

/**
 * 逆順を扱う比較クラスです。
 */
public class ReverseComparator implements Comparator {
    private Comparator cmp;
    /**
     * 比較クラスを指定してインスタンスを作成します。
     * @param   cmp 比較クラス
     */
    public ReverseComparator(Comparator cmp) {
	this.cmp = cmp;
    }
    /**
     * 逆順に比較します。
     */
    public int compare(Object o1, Object o2) { 
	return -cmp.compare(o1, o2);
    }
}
