package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * 解決できなかったポインタです。読み込んだポインタ文字列をそのまま保持し、書き出すときに
 * 元の文字列を使います。
 */
public interface UnresolvedPointer {

    /**
     * ポインタ文字列を返します。
     */
    public String getValue();
}
