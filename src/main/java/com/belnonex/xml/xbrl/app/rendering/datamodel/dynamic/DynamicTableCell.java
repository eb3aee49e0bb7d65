package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

/**
 * Table cell holding one content element (or none) and its row and column spans. As a static
 * cell its single child is the content itself, so a block content stays a block inside the cell.
 */
public class DynamicTableCell extends DynamicElementBase implements StaticTableCell {

    private int rowSpan;

    private int colSpan;

    /**
     * May be null for an empty cell.
     */
    private DynamicElement content;

    /**
     * An empty cell spanning one row and one column.
     */
    public DynamicTableCell() {
        this(1, 1, null);
    }

    /**
     * An empty cell with the given spans.
     */
    public DynamicTableCell(int rowSpan, int colSpan) {
        this(rowSpan, colSpan, null);
    }

    public DynamicTableCell(int rowSpan, int colSpan, DynamicElement content) {
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
        this.content = content;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColSpan() {
        return colSpan;
    }

    public DynamicElement getContent() {
        return content;
    }

    /**
     * The content as a group whose children are the cell's children. A content that is not a
     * group is handed back inside a new inline group. Null for an empty cell.
     */
    public AbstractDynamicElementGroup getDynamicChildren() {
        if (content == null) {
            return null;
        }
        if (content instanceof AbstractDynamicElementGroup) {
            return (AbstractDynamicElementGroup) content;
        }
        DynamicElementGroup group = new DynamicElementGroup();
        group.addChild(content);
        return group;
    }

    /**
     * A new cell with the same content and user attributes and the given spans. This cell is left
     * unchanged.
     */
    public DynamicTableCell copy(int rowSpan, int colSpan) {
        DynamicTableCell cell = new DynamicTableCell(rowSpan, colSpan, content);
        cell.copyUserAttributes(this);
        return cell;
    }

    /**
     * Always returns a new DynamicTableCell with the same spans and the resolved content.
     */
    public DynamicElement resolve(DocumentContext docContext, CategorizedFilter filter, FormatterManager formatterManager) {
        DynamicElement resolved = null;
        if (content != null) {
            resolved = content.resolve(docContext, filter, formatterManager);
        }
        DynamicTableCell cell = new DynamicTableCell(rowSpan, colSpan, resolved);
        cell.copyResolvedUserAttributes(this, docContext, filter, formatterManager);
        return cell;
    }

    /**
     * Static when the user attributes are resolved and the content, if any, is static.
     */
    public boolean isStaticElement() {
        if (getDynamicUserAttrs() != null) {
            return false;
        }
        return content == null || content.isStaticElement();
    }

    public StaticElement convertToStaticElement() throws ConvertException {
        if (isStaticElement()) {
            return this;
        }
        throw new ConvertException("Failed to convert");
    }

    /**
     * The content's text; "" for an empty cell or one whose content is still dynamic.
     */
    public String getText() {
        if (content == null || !content.isStaticElement()) {
            return "";
        }
        return ((StaticElement) content).getText();
    }

    public void update() {
        if (content != null && content.isStaticElement()) {
            ((StaticElement) content).update();
        }
    }

    public int getChildCount() {
        return content == null ? 0 : 1;
    }

    public StaticElement getChild(int i) {
        if (content == null || i != 0) {
            throw new IndexOutOfBoundsException("size = " + getChildCount() + ", index = " + i);
        }
        return (StaticElement) content;
    }

    public boolean isBlock() {
        return false;
    }
}
