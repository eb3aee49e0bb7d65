/*
 * Adds nothing to StackableContentHandlerImpl, so every event gets only the inherited handling.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;

/**
 * スキーマ文書の中で読み飛ばす要素(注釈の内容、エラーのあった要素など)の
 * イベントをすべて捨てる ContentHandler。
 */
public class NullContentHandler extends StackableContentHandlerImpl {

    public NullContentHandler() {
    }
}
