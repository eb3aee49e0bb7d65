/*
 * Holds the optional border sides and background colour of one table cell, read from a Swing CSS
 * Style and written as WordprocessingML cell-property children. createInstance asks BorderProperty
 * for each side and keeps a background only in six-digit hex form. It returns null when nothing
 * applies, so callers can skip cells with no styling. merge combines two instances field by field,
 * and appendPropertyElements writes the borders and then the shading into a caller-supplied
 * parent.
 */
package com.belnonex.xml.xbrl.rendering.wordmapping;

import javax.swing.text.Style;
import javax.swing.text.html.CSS;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TableCellProperty
{
    /**
     * Six hex digits without the leading '#' when set by createInstance; null means no shading is
     * written.
     */
    private String backgroundColor;
    /**
     * Each side is independent; a null side is simply left out of the border container.
     */
    private BorderProperty top;
    private BorderProperty bottom;
    private BorderProperty left;
    private BorderProperty right;

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public BorderProperty getTop()
    {
        return top;
    }

    public void setTop(BorderProperty top)
    {
        this.top = top;
    }


    public BorderProperty getBottom()
    {
        return bottom;
    }

    public void setBottom(BorderProperty bottom)
    {
        this.bottom = bottom;
    }


    public BorderProperty getLeft()
    {
        return left;
    }

    public void setLeft(BorderProperty left)
    {
        this.left = left;
    }

    public BorderProperty getRight()
    {
        return right;
    }

    public void setRight(BorderProperty right)
    {
        this.right = right;
    }

    /**
     * Writes nothing when all five fields are null. New nodes come from the parent's owner
     * document, so the parent must already belong to one.
     */
    public void appendPropertyElements(Element parent)
    {
        Document doc = parent.getOwnerDocument();

        // tcBorders is created only when at least one side is set, so a cell with no borders gets
        // no empty container. Sides are appended top, left, bottom, right, as the schema orders
        // them.
        if(top != null ||
           bottom != null ||
           left != null ||
           right != null)
        {
            Element tcBorders = WordMLUtils.createWordMLElement(doc, "tcBorders");
            parent.appendChild(tcBorders);
            if(top != null)
                tcBorders.appendChild(top.createPropertyElement(doc));
            if(left != null)
                tcBorders.appendChild(left.createPropertyElement(doc));
            if(bottom != null)
                tcBorders.appendChild(bottom.createPropertyElement(doc));
            if(right != null)
                tcBorders.appendChild(right.createPropertyElement(doc));
        }

        // Shading is appended after the border container, so within the parent tcBorders always
        // precedes shd, as the schema orders them.
        if(backgroundColor != null)
        {
            Element shd = WordMLUtils.createWordMLElement(doc, "shd");
            // In WordprocessingML, "clear" means no pattern, so the fill colour shows as a solid
            // background.
            WordMLUtils.setWordMLAttr(shd, "val", "clear");
            WordMLUtils.setWordMLAttr(shd, "fill", backgroundColor);
            parent.appendChild(shd);
        }
    }

    /**
     * Returns null when the style yields no border side and no usable background, so a style that
     * only sets, for example, fonts produces no cell property.
     */
    public static TableCellProperty createInstance(Style style)
    {
        BorderProperty left = BorderProperty.createInstance(style, "left");
        BorderProperty right = BorderProperty.createInstance(style, "right");
        BorderProperty top = BorderProperty.createInstance(style, "top");
        BorderProperty bottom = BorderProperty.createInstance(style, "bottom");

        String backgroundColor = null;
        Object bg = style.getAttribute(CSS.Attribute.BACKGROUND_COLOR);
        if(bg != null)
        {
            // Upper-casing lets lower-case hex pass the check: "#ff00aa" becomes "#FF00AA",
            // matches, and is stored as "FF00AA". Values such as "red" or the short form "#fff" do
            // not match and leave no background.
            String strBG = bg.toString().toUpperCase();
            if(strBG.matches("#[A-F0-9]{6}"))
            {
                backgroundColor = strBG.substring(1);
            }
        }

        if(left == null &&
           right == null &&
           top == null &&
           bottom == null &&
           backgroundColor == null)
        {
            return null;
        }

        TableCellProperty tableCellProperty = new TableCellProperty();
        tableCellProperty.setTop(top);
        tableCellProperty.setBottom(bottom);
        tableCellProperty.setLeft(left);
        tableCellProperty.setRight(right);

        if(backgroundColor != null)
            tableCellProperty.setBackgroundColor(backgroundColor);

        return tableCellProperty;
    }

    /**
     * Builds a new instance in which each non-null field of p overrides the same field of this;
     * neither input is changed, and border objects are shared, not copied. p must not be null.
     * Example: this has top and left, and p has left and a background. The result takes top from
     * this, and left and the background from p.
     */
    public TableCellProperty merge(TableCellProperty p)
    {
        TableCellProperty tableCellProperty = new TableCellProperty();

        if(p.backgroundColor != null)
            tableCellProperty.setBackgroundColor(p.backgroundColor);
        else
            tableCellProperty.setBackgroundColor(this.backgroundColor);

        if(p.left != null)
            tableCellProperty.setLeft(p.left);
        else
            tableCellProperty.setLeft(this.left);

        if(p.right != null)
            tableCellProperty.setRight(p.right);
        else
            tableCellProperty.setRight(this.right);

        if(p.top != null)
            tableCellProperty.setTop(p.top);
        else
            tableCellProperty.setTop(this.top);

        if(p.bottom != null)
            tableCellProperty.setBottom(p.bottom);
        else
            tableCellProperty.setBottom(this.bottom);

        return tableCellProperty;
    }
}
