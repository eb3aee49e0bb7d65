/*
 * Renders a sheet map location as label text of the form (sheet, start) or (sheet, start:end),
 * with the sheet number shown one-based. One JLabel is reused for every call, so the returned
 * component holds only the latest text. Its font is rescaled whenever the hosting GridCellPane's
 * scale differs from the last one seen.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.mapping.model.MapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.RangeSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class SheetLocationRenderer implements MapLocationRenderer {
    private JLabel label;
    private Font baseFont;
    private Font scaledFont;
    private double scale;

    public SheetLocationRenderer() {
        label = new JLabel();
        // Two pixels of padding on the left and right keep the text off the cell edges.
        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));

        // The label's initial font is kept as the base, so each rescale is derived from it rather
        // than compounding.
        baseFont = label.getFont();
        scaledFont = baseFont;
        scale = 1.0;
    }

    public Component getRendererComponent(Component container, Mapping mapping, MapLocation location, boolean isTarget) {
        String description = getDescription(mapping, location, isTarget);
        label.setText(description);

        if (container instanceof GridCellPane) {
            GridCellPane cellPane = (GridCellPane) container;
            // The font is re-derived only when the scale changes; for example, a 12pt base at
            // scale 1.5 gives 18pt. Containers other than GridCellPane keep whatever font was last
            // set.
            if (cellPane.getScale() != scale) {
                this.scale = cellPane.getScale();
                this.scaledFont = baseFont.deriveFont((float) (baseFont.getSize2D() * scale));
                label.setFont(scaledFont);
            }
        }

        return this.label;
    }

    public String getDescription(Mapping mapping, MapLocation location, boolean isTarget) {
        // RangeSheetMapLocation is tested first. Any other location is cast to
        // SingleSheetMapLocation and described as a 1 by 1 range.
        if (location instanceof RangeSheetMapLocation) {
            RangeSheetMapLocation sheetLoc = (RangeSheetMapLocation) location;
            return (buildDescription(sheetLoc.getSheetNumber(), sheetLoc.getRow(), sheetLoc.getColumn(), sheetLoc.getRowSize(), sheetLoc
                    .getColumnSize()));
        } else {
            SingleSheetMapLocation sheetLoc = (SingleSheetMapLocation) location;
            return (buildDescription(sheetLoc.getSheetNumber(), sheetLoc.getRow(), sheetLoc.getColumn(), 1, 1));
        }
    }

    private String buildDescription(int sheetNumber, int row, int column, int rowSize, int columnSize) {

        String startPoint = SheetUtils.getCellPositionString(row, column);

        String endPoint = null;
        // The end point is the last cell inside the range, so a 3 by 2 range starting at row 4,
        // column 1 ends at row 6, column 2. A single cell gets no end part.
        if (rowSize > 1 || columnSize > 1) {
            endPoint = SheetUtils.getCellPositionString(row + rowSize - 1, column + columnSize - 1);
        }

        StringBuffer sb = new StringBuffer();
        sb.append('(');
        // Sheet numbers are held zero-based and displayed one-based.
        sb.append(sheetNumber + 1);
        sb.append(", ");
        sb.append(startPoint);
        if (endPoint != null) {
            sb.append(':');
            sb.append(endPoint);
        }
        sb.append(')');

        return sb.toString();
    }

    public boolean isSupportedMapLocation(MapLocation location) {
        // instanceof also accepts any subclass of SingleSheetMapLocation.
        return location instanceof SingleSheetMapLocation;
    }

}
