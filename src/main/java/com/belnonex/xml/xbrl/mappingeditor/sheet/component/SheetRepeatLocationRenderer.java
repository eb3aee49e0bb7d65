/*
 * Renders a repeat mapping as label text. The text holds the one-based sheet number, the range of
 * the first block, the full extent of repetitions when a default maximum repeat count is set, and
 * whether extension is allowed. A single JLabel is reused and returned for every call.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.mapping.model.MapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.util.csv.SheetRange;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class SheetRepeatLocationRenderer implements MapLocationRenderer {
    private JLabel label;

    public SheetRepeatLocationRenderer() {
        label = new JLabel();
        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

    public Component getRendererComponent(Component container, Mapping mapping, MapLocation location, boolean isTarget) {
        String description = getDescription(mapping, location, isTarget);
        label.setText(description);
        return this.label;
    }

    /**
     * 引数に与えられたマッピングの説明を文字列で返します。
     * 
     * @param mapping
     *            マッピング
     * @param location
     *            ロケーション
     * 
     * @return 説明の文字列
     */
    public String getDescription(Mapping mapping, MapLocation location, boolean isTarget) {
        // The location must be a SheetRepeatMappingInformation, which is the only type
        // isSupportedMapLocation accepts.
        SheetRepeatMappingInformation startLocation = (SheetRepeatMappingInformation) location;
        StringBuffer buffer = new StringBuffer();

        int sheetNumber = startLocation.getSheetNumber();
        buffer.append("(");
        buffer.append(sheetNumber + 1);
        // The base range is the start row and column with the size of one repeated block.
        SheetRange range = new SheetRange(startLocation.getStartRow(),startLocation.getStartColumn(),startLocation.getRowSize(),startLocation.getColumnSize());
        SheetRange extentRange = null;
        //最大繰り返しサイズがあれば設定
        if (startLocation.getDefaultMaxRepeatCount() > 0){
            int rowSize = startLocation.getMaxRowSize();
            int columnSize = startLocation.getMaxColumnSize();
            extentRange = new SheetRange(startLocation.getStartRow(),startLocation.getStartColumn(),rowSize,columnSize);
        }
        if (range != null) {
            buffer.append(" ,");
            buffer.append(SheetUtils.getSheetRangeString(range));
        }
        if (extentRange != null){
            buffer.append(" ,");
            buffer.append(SheetUtils.getSheetRangeString(extentRange));
        }
        // The closing bracket and space separate the ranges from the extension flag, so the text
        // ends with ") extention = true" or ") extention = false".
        buffer.append(") ");

        buffer.append("extention = " + startLocation.isExtensionAllowed());
        return (buffer.toString());
    }

    public boolean isSupportedMapLocation(MapLocation location) {
        return location instanceof SheetRepeatMappingInformation;
    }

}
