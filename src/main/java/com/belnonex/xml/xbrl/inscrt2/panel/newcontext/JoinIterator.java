package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

/**
 * 複数の列の値の組み合わせを一つずつ返すIteratorです。
 */
public interface JoinIterator {

    /**
     * 次の組み合わせがあるかどうか
     * @return boolean
     */
    boolean hasNext();

    /**
     * 次の組み合わせを取得する
     * @return Object[] 列ごとの値
     */
    Object[] next();
}
