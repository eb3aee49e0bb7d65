/*
 * Collects run formatting (font family, font size in half-points, bold and italic from the CSS
 * font-style, and an RRGGBB colour) from a Swing text Style and writes it as WordML children of an
 * rPr element. createInstance parses the CSS attributes, merge layers one instance over another
 * with the argument's set values taking precedence, and appendPropertyElements emits an element
 * only for each value that is set. Unset means null for the string fields and -1 for fontSize.
 */
package com.belnonex.xml.xbrl.rendering.wordmapping;

import javax.swing.text.Style;
import javax.swing.text.html.CSS;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * RunにてパースしたスタイルのrPrエレメントクラス。
 */
public class WordRunProperty {
    /** Bold. italic.*/
    private String style;
    /** 色。 */
    private String color;
    /** フォント。*/
    private String font = null;
    /** フォントサイズ。*/
    private float fontSize = -1;

    /**
     * Boldかどうかを取得する。
     * @return true if bold.
     */
    public boolean isBold() {
        // Matches by substring on the lowercased style, so a merged value such as "bold italic "
        // reports both bold and italic.
        return style != null &&
            (style.toLowerCase().indexOf("bold") != -1);
    }

    /**
     * Italicかどうかを取得する。
     * @return true if italic.
     */
    public boolean isItalic() {
        return style != null &&
            (style.toLowerCase().indexOf("italic") != -1);
    }

    /**
     * Styleを取得する。
     * @return the style.
     */
    public String getStyle() {
        return style;
    }

    /**
     * Styleを設定する。
     * @param style the style.
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * 色を取得する。
     * @return 色
     */
    public String getColor() {
        return color;
    }

    /**
     * 色を設定する。
     * @param color 色
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * フォント。
     * @return フォント
     */
    public String getFont() {
        return font;
    }

    /**
     * フォントを設定する。
     * @param font フォント
     */
    public void setFont(String font) {
        this.font = font;
    }

    /**
     * フォントサイズを取得する。
     * @return フォントサイズ
     */
    public float getFontSize() {
        return fontSize;
    }

    /**
     * フォントサイズを設定する。
     * @param fontSize the fontSize to set
     */
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * rPrタグのプロパティエレメントをRunに付与する。
     * @param rPr 要素
     */
    public void appendPropertyElements(Element rPr) {
        Document doc = rPr.getOwnerDocument();

        // Elements are appended after any existing children of rPr, in the fixed order rFonts, sz,
        // b, i, color; only the ascii font slot is filled.
        if(font != null) {
            Element rFonts = WordMLUtils.createWordMLElement(doc, "rFonts");
            WordMLUtils.setWordMLAttr(rFonts, "ascii", font);
            rPr.appendChild(rFonts);
        }

        // The default of -1 means "unset", and only positive sizes are written. The value is in
        // half-points and is written as a whole number, so a 10pt font gives "20".
        if(fontSize > 0) {
            // A fractional half-point size is rounded: 10.25pt is stored as 20.5 and written as
            // "21".
            Element szElem = WordMLUtils.createWordMLElement(doc, "sz");
            // サイズはハーフピッチ
            WordMLUtils.setWordMLAttr(szElem, "val",
                    String.valueOf(Math.round(fontSize)));
            rPr.appendChild(szElem);
        }

        if(isBold()) {
            Element b = WordMLUtils.createWordMLElement(doc, "b");
            rPr.appendChild(b);
        }
        if(isItalic()) {
            Element i = WordMLUtils.createWordMLElement(doc, "i");
            rPr.appendChild(i);
        }
        // createInstance stores the colour as six hex digits without the leading '#', which is the
        // form written to w:val.
        if(color != null) {
            Element colorElem = WordMLUtils.createWordMLElement(doc, "color");
            WordMLUtils.setWordMLAttr(colorElem, "val", color);
            rPr.appendChild(colorElem);
        }
    }

    /**
     * Styleから値をパースして、WordRunPropertyを生成する。
     * @param style スタイル
     * @return WordRunProperty
     */
    public static WordRunProperty createInstance(Style style) {
        Object fontFam = style.getAttribute(CSS.Attribute.FONT_FAMILY);
        Object fontSize = style.getAttribute(CSS.Attribute.FONT_SIZE);
        Object fontStyle = style.getAttribute(CSS.Attribute.FONT_STYLE);
        Object color = style.getAttribute(CSS.Attribute.COLOR);

        // Null only when none of the four CSS attributes exists; an instance whose values all fail
        // to parse, such as a lone "12px" size, is still returned with every field unset.
        if(fontFam == null && fontSize == null &&
                fontStyle == null && color == null) {
            return null;
        }

        WordRunProperty prop = new WordRunProperty();

        // フォント
        if(fontFam != null) {
            prop.setFont(fontFam.toString());
        }

        // フォントサイズ
        String fSize = null;
        // Only sizes ending in "pt" are read: "10pt" loses "pt", parses to 10 and is doubled to 20
        // half-points; a value that still fails to parse leaves fontSize at -1.
        if(fontSize != null && fontSize.toString().
                toLowerCase().matches(".*pt")) {
            fSize = fontSize.toString().toLowerCase().replaceAll("pt", "");
            try {
                // Halfpitchの為2倍
                prop.setFontSize(Float.parseFloat(fSize) * 2);
            } catch (NumberFormatException nfe) {
                // NOP
            }
        }

        // Bold, italic
        if(fontStyle != null) {
            // Stored lowercased so that isBold and isItalic can match by substring.
            prop.setStyle(fontStyle.toString().toLowerCase());
        }

        // 色
        if(color != null) {
            // Uppercased before the check, so "#ff00aa" passes and is stored as "FF00AA"; named
            // colours or three-digit forms such as "#f0a" leave color null.
            String cStr = color.toString().toUpperCase();
            // RGB表現のみを想定する（RRGGBB）
            if(cStr.matches("#[A-F0-9]{6}")) {
                prop.setColor(cStr.substring(1));
            }
        }

        return prop;
    }

    /**
     * 他のランプロパティをマージする。
     * @param other 他のプロパティ
     * @return マージ結果
     */
    public WordRunProperty merge(WordRunProperty other) {
        WordRunProperty prop = new WordRunProperty();

        // フォント
        if(other.font != null) {
            prop.setFont(other.font);
        } else {
            prop.setFont(font);
        }

        // フォントサイズ
        if(other.fontSize >= 0) {
            prop.setFontSize(other.fontSize);
        } else {
            prop.setFontSize(fontSize);
        }

        // 色
        if(other.color != null) {
            prop.setColor(other.color);
        } else {
            prop.setColor(color);
        }

        // スタイル設定
        if(other.style != null) {
            // When both sides have a style it is rebuilt as the union of the two flags: "bold"
            // merged with "italic" gives "bold italic ", and two styles with neither flag give an
            // empty string.
            if(this.style != null) {
                StringBuffer sb = new StringBuffer();
                if(this.isBold() || other.isBold()) {
                    sb.append("bold ");
                }
                if(this.isItalic() || other.isItalic()) {
                    sb.append("italic ");
                }
                prop.setStyle(sb.toString());
            } else {
                prop.setStyle(other.style);
            }
        } else {
            prop.setStyle(this.style);
        }

        return prop;
    }
}
