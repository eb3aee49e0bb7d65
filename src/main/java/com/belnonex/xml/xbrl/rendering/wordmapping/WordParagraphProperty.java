/*
 * Holds the paragraph alignment read from a Swing text Style and writes it as a WordML jc child of
 * a pPr element. createInstance builds an instance from the style's CSS text-align, merge combines
 * two instances with the argument's value winning, and appendPropertyElements emits the result.
 */
package com.belnonex.xml.xbrl.rendering.wordmapping;

import javax.swing.text.Style;
import javax.swing.text.html.CSS;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * MS-wordのParagraph要素のプロパティクラス。
 */
public class WordParagraphProperty {
    /** align。 */
    private String align;

    /**
     * alignを取得する。
     * @return alignを戻す
     */
    public String getAlign() {
        return align;
    }

    /**
     * alignを設定する。
     * @param align align を設定
     */
    public void setAlign(String align) {
        this.align = align;
    }

    /**
     * プロパティを要素に付与する。
     * @param pProperty 要素
     */
    public void appendPropertyElements(Element pProperty) {
        Document doc = pProperty.getOwnerDocument();
        // A null align writes nothing, so pPr is left untouched.
        if(align != null) {
            Element jc = WordMLUtils.createWordMLElement(doc, "jc");
            WordMLUtils.setValAttr(jc, align);
            pProperty.appendChild(jc);
        }
    }

    /**
     * スタイルに基づいて、パラグラフプロパティを生成する。
     * @param style スタイル
     * @return プロパティ
     */
    public static WordParagraphProperty createInstance(Style style) {
        Object align = style.getAttribute(CSS.Attribute.TEXT_ALIGN);
        // Without any text-align attribute null is returned, not an empty instance.
        if(align == null) {
            return null;
        }

        WordParagraphProperty prop = new WordParagraphProperty();

        String alignStr = null;
        if(align != null) {
            // The value is lowercased first, so "CENTER" maps to "center"; any other value such as
            // "justify" leaves align null, and that instance writes no jc.
            alignStr = align.toString().toLowerCase();
            if("left".equals(alignStr)) {
                prop.setAlign("left");
            } else if("center".equals(alignStr)) {
                prop.setAlign("center");
            } else if("right".equals(alignStr)) {
                prop.setAlign("right");
            }
        }

        return prop;
    }

    /**
     * 他のパラグラフ文字プロパティとマージする。
     * @param other 他のプロパティ
     * @return マージ結果
     */
    public WordParagraphProperty merge(WordParagraphProperty other) {
        WordParagraphProperty prop = new WordParagraphProperty();

        // 位置揃え
        if(other.align != null) {
            prop.setAlign(other.align);
        } else if(other.align == null) {
            prop.setAlign(align);
        }

        return prop;
    }
}
