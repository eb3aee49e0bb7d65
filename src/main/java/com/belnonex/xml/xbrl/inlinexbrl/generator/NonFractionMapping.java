/*
 * Maps a single text or CDATA node to an ix nonFraction for a NumericItem, together with a format
 * and a scale. Package-level setters let the generator attach the created element, a nested child
 * mapping and a text value.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * non-fraction要素のマッピング。
 * XHTMLドキュメント中のテキストノードが数値項目のnon-fraction要素であることを、
 * フォーマットとスケールとともに表現します。
 */
public class NonFractionMapping extends InlineXBRLMapping {
    private NumericItem numericItem;
    private FormatType formatType;
    private int scale;
    private Element nonFractionElement;

    private NonFractionMapping childMapping;
    
    private String textValue;

    public NonFractionMapping(NumericItem numericItem, Node node, FormatType formatType, int scale) {
        // One node serves as both ends, and because getElementInputFlag returns false the base
        // rejects element nodes.
        super(node, node);
        this.numericItem = numericItem;
        if(this.numericItem == null) {
            throw new NullPointerException("NumericItem is null.");
        }
        // The format may be null and the scale any int; neither is checked here.
        this.formatType = formatType;
        this.scale = scale;
    }

    public int getMappingType(){
        return TYPE_NON_FRACTION;
    }

    public NumericItem getNumericItem() {
        return this.numericItem;
    }

    public FormatType getFormatType(){
        return this.formatType;
    }

    public int getScale(){
        return this.scale;
    }

    boolean getElementInputFlag() {
        return false;
    }

    Element getNonFractionElement() {
        return this.nonFractionElement;
    }
    void setNonFractionElement(Element nonFractionElement) {
        this.nonFractionElement = nonFractionElement;
    }

    NonFractionMapping getChildMapping() {   return this.childMapping;    }
    void setChildMapping(NonFractionMapping childMapping) {     this.childMapping = childMapping;   }
    
    void setTextValue(String textValue) {
        this.textValue = textValue;
    }
    
    /**
     * 子マッピングがあればそのテキスト値を、なければ自身のテキスト値を返します。
     * @return 数値項目のテキスト値
     */
    String getTextValue() {
        // Follows child mappings recursively, so for a chain A to B to C it returns C's value and
        // ignores the values stored on A and B.
        if ( null != this.childMapping )
            return this.childMapping.getTextValue();
        else
        return this.textValue;
    }
}
