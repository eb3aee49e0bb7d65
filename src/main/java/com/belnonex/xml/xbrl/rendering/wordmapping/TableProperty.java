/*
 * Holds the optional border sides of a whole table, read from a Swing CSS Style and written as
 * WordprocessingML table-property children. createInstance asks BorderProperty for each side and
 * returns null when no side applies, so callers can skip unstyled tables. merge combines two
 * instances side by side, and appendPropertyElements writes a single border container into a
 * caller-supplied parent.
 */
package com.belnonex.xml.xbrl.rendering.wordmapping;

import javax.swing.text.Style;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TableProperty
{
    /**
     * A null side is left out of the border container; all four null means no container at all.
     */
    private BorderProperty top;
    private BorderProperty bottom;
    private BorderProperty left;
    private BorderProperty right;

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
     * New nodes come from the parent's owner document, so the parent must already belong to one.
     */
    public void appendPropertyElements(Element parent)
    {
        Document doc = parent.getOwnerDocument();

        // tblBorders is created only when at least one side is set. Sides are appended top,
        // left, bottom, right, as the schema orders them.
        if(top != null ||
           bottom != null ||
           left != null ||
           right != null)
        {
            Element tblBorders = WordMLUtils.createWordMLElement(doc, "tblBorders");
            parent.appendChild(tblBorders);
            if(top != null)
                tblBorders.appendChild(top.createPropertyElement(doc));
            if(left != null)
                tblBorders.appendChild(left.createPropertyElement(doc));
            if(bottom != null)
                tblBorders.appendChild(bottom.createPropertyElement(doc));
            if(right != null)
                tblBorders.appendChild(right.createPropertyElement(doc));
        }
    }

    /**
     * Returns null rather than an empty instance when the style gives no border side, so a style
     * with only text formatting produces no table property.
     */
    public static TableProperty createInstance(Style style)
    {
        BorderProperty left = BorderProperty.createInstance(style, "left");
        BorderProperty right = BorderProperty.createInstance(style, "right");
        BorderProperty top = BorderProperty.createInstance(style, "top");
        BorderProperty bottom = BorderProperty.createInstance(style, "bottom");

        if(left == null &&
           right == null &&
           top == null &&
           bottom == null)
        {
            return null;
        }

        TableProperty tableProperty = new TableProperty();
        tableProperty.setTop(top);
        tableProperty.setBottom(bottom);
        tableProperty.setLeft(left);
        tableProperty.setRight(right);

        return tableProperty;
    }

    /**
     * Returns a new instance in which each non-null side of p replaces the same side of this;
     * neither input is changed, and sides are shared, not copied. p must not be null. Example:
     * this has top and bottom, p has bottom only; the result keeps top from this and bottom from
     * p.
     */
    public TableProperty merge(TableProperty p)
    {
        TableProperty tableProperty = new TableProperty();

        if(p.left != null)
            tableProperty.setLeft(p.left);
        else
            tableProperty.setLeft(this.left);

        if(p.right != null)
            tableProperty.setRight(p.right);
        else
            tableProperty.setRight(this.right);

        if(p.top != null)
            tableProperty.setTop(p.top);
        else
            tableProperty.setTop(this.top);

        if(p.bottom != null)
            tableProperty.setBottom(p.bottom);
        else
            tableProperty.setBottom(this.bottom);

        return tableProperty;
    }
}
