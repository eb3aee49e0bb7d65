/*
 * Singleton element that holds a list of values and a block flag.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

/**
 * XBRL Rendering singleton 要素を表すインターフェース.
 *
 */
public interface Singleton extends BaseAttrs {

    public ValueList getValues();
    
    public boolean isBlock();

}
