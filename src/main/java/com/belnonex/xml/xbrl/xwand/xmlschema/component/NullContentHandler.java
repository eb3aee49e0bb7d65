/*
 * Subclasses StackableContentHandlerImpl without overriding anything, so every event gets the
 * inherited handling.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;

/**
 * スキーマ文書の中で読み飛ばす要素(注釈の内容、エラーのあった要素など)の
 * イベントをすべて捨てる ContentHandler。
 */
public class NullContentHandler extends StackableContentHandlerImpl {
    /**
     * Takes no arguments and sets no state of its own.
     */
    public NullContentHandler() {
    }
}
