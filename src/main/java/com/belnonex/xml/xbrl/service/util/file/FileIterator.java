package com.belnonex.xml.xbrl.service.util.file;

/**
 * ファイル名を返すイテレータインターフェース
 * 
 */
public interface FileIterator {

    /**
     * 反復することができるファイルがある場合はtrueを返します。
     * 
     * @return 反復することができる場合true
     */
    boolean hasNext();

    /**
     * 次のファイル名を返します
     * 
     * @return ファイル名
     */
    String next();
}
