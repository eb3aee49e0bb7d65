package com.belnonex.xml.xbrl.util.file;

/**
 * ファイル操作に関するInterface
 */
public interface FileIterator {
    /**
     * 次の要素が存在するかを示す値を返します。
     */
    public boolean hasNext();
    /**
     * 次の要素を返します。
     */
    public String next();
}
