/*
 * Header for an element that is not among its tuple's declared children. It behaves like its
 * parent class, except that isInvalid always returns true.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * タプルの子として宣言にない要素の見出しです。{@link #isInvalid()} が true を返します。
 */
public class InvalidDefaultElementDeclSheetHeader extends DefaultElementDeclSheetHeader {

    public InvalidDefaultElementDeclSheetHeader(ElementDecl elementDecl, int depth) {
        super(elementDecl, depth);
    }

    public boolean isInvalid() {
        return true;
    }
}
