/*
 * A grid cell for one table value. It keeps its display text, an optional comment, the layout
 * ValueCell it came from and an x and y ordinate that isSpecifiedOrdinate matches against. The
 * text is chosen once at construction and is never null afterwards, though setText can replace it.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

import com.belnonex.xml.xbrl.swing.grid.AbstractGridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;

public class ValueGridCell extends AbstractGridCell {
    private String label;

    private String comment;

    int xPos = 0;
    int yPos = 0;

    private ValueCell valueCell;

    TLTableLink tableLink = null;

    public ValueGridCell(int row, int column, int rowSpan, int columnSpan, GridCellStyle style, int xPos1, int yPos1,
                         final ValueCell valueCell1, final String value) {
        super(row, column, rowSpan, columnSpan, style);
        this.xPos = xPos1;
        this.yPos = yPos1;
        this.valueCell = valueCell1;

        // A non-empty value wins, and otherwise the ValueCell's value is read: value "" with a
        // ValueCell giving "12" yields "12". An IndexOutOfBoundsException from that read is
        // swallowed and the text ends up empty.
        try {
            if (value != null && value.length() > 0) {
                this.label = value;
            } else if (valueCell1 != null) {
                this.label = valueCell1.getValue();
            }
        } catch (IndexOutOfBoundsException ioe) {}
        
        if (this.label == null) {
            label = "";
        }
    }

    public int getCellType() {
        return (0);
    }

    public String getText() {
        return (label);
    }

    public void setText(final String text) {
        label = text;
    }

    public boolean hasText() {
        return (label != null && label.length() > 0);
    }

    /**
     * The copy is a plain LabelGridCell with the same text, comment, spans and style at the new
     * position. The ValueCell and the ordinates are not carried over.
     */
    public GridCell copyTo(final int row, final int column) {
        return (new LabelGridCell(getText(), getComment(), row, column, getRowSpan(), getColumnSpan(), this
            .getCellStyle()));
    }

    public String getComment() {
        return (comment);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getXPos() {
        return xPos;
    }

    public int getYPos() {
        return yPos;
    }

    public boolean isSpecifiedOrdinate(int x, int y) {
        if ((xPos == x) && (yPos == y)) {
            return true;
        } else {
            return false;
        }
    }

    public ValueCell getValueCell() {
        return valueCell;
    }
}
