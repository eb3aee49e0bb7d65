/*
 * Yields the one given path once; a null path makes the iterator empty from the start.
 */
package com.belnonex.xml.xbrl.service.util.file;

import java.util.NoSuchElementException;

/**
 * イテレーション対象ファイルが一つのみの場合のファイル名イテレータ
 * 
 */
public class SingleFileIterator implements FileIterator {

    private String path;

    /**
     * @param path ファイルのフルパス
     */
    public SingleFileIterator(String path) {
        this.path = path;
    }

    /**
     * 反復することができるファイルがある場合はtrueを返します。
     * 
     * @return 反復することができる場合true
     */
    public boolean hasNext() {
        return path != null;
    }

    /**
     * 次のファイル名を返します
     * 
     * @return ファイル名
     */
    public String next() {
        if (path == null) {
            throw new NoSuchElementException();
        }
        String result = path;
        // Clearing path makes the next hasNext return false and any further next throw.
        path = null;
        return result;
    }
}
