/*
 * Extends FileIterator with an initialize step that takes one string argument.
 */
package com.belnonex.xml.xbrl.util.file;

/**
 * FileIterator初期化用のinitialize引数を定義
 */
 public interface CustomFileIterator extends FileIterator {
    public void initialize(final String arg);
}
