/*
 * Yields one given filename once; next clears it so hasNext then returns false, and a null
 * filename yields nothing.
 */
package com.belnonex.xml.xbrl.util.file;

import java.util.NoSuchElementException;

/**
 * 1つのファイル（String）を提供するクラス
 */
public class SingleFileIterator implements FileIterator {
    
    private String filename;

    public SingleFileIterator(String filename) {
        this.filename = filename;
    }

    public boolean hasNext() {        
        return filename != null;
    }

    public String next() {
        if (filename == null) {
            throw new NoSuchElementException();
        }
        String filename = this.filename;
        this.filename = null;
        return filename;
    }
}
