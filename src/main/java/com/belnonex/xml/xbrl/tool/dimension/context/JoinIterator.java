package com.belnonex.xml.xbrl.tool.dimension.context;

/**
 * Joinを取りつつ、IterationするIterator
 */
public interface JoinIterator {

    /**
     * 次の要素があるかどうか
     * @return boolean
     */
    boolean hasNext();

    /**
     * 次の要素を取得する
     * @return Object
     */
    Object[] next();

}
