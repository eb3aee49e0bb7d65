/*
 * Helpers that turn sheet map locations into individual cells and relate them to repeat mappings.
 * getExpandedLocations flattens a single or composite location into one-cell
 * SingleSheetMapLocation entries, optionally shifted by a row and column offset. getAbsoluteRow
 * and getAbsoluteColumn climb from a mapping through its chain of enclosing repeat mappings,
 * adding each repeat's start to turn a repeat-relative coordinate into a sheet coordinate.
 * getParentMapping goes the other way, descending from the root to the innermost repeat whose
 * first unit contains a given cell. intersects checks composites recursively and compares single
 * locations as rectangles on the same sheet.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.CompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Sheetまわりのユーティリティ
 */
public final class SheetMapLocationUtils {

    private SheetMapLocationUtils() {
    }

    /**
     * SheetMapLocationのSheet上での範囲を示す{@link SingleSheetMapLocation}をすべて列挙します
     * （SingleSheetMapLocationがComsiteMapLocationの場合があるため、SingleSheetMapLocation
     * のみで構成される配列で取得します）。
     *
     * @param location {@link SheetMapLocation}
     * @return Sheet上での範囲を示す配列
     */
    public static SingleSheetMapLocation[] getExpandedLocations(SingleMapLocation location) {
        // Same as the three-argument form with zero offsets, so each returned cell keeps its
        // defined position.
        return getExpandedLocations(location, 0, 0);
    }

    /**
     * SheetMapLocationのSheet上での範囲を示す{@link SingleSheetMapLocation}をすべて列挙します
     * （SingleSheetMapLocationがComsiteMapLocationの場合があるため、SingleSheetMapLocation
     * のみで構成される配列で取得します）。
     *
     * 位置が定義上の位置ではなくオフセットが存在する場合に指定します。
     *
     * @param location Sheetでの位置情報
     * @param rowOffset 行オフセット
     * @param columnOffset 列オフセット
     * @return Sheet上での範囲を示す配列
     */
    public static SingleSheetMapLocation[] getExpandedLocations(
        SingleMapLocation location, int rowOffset, int columnOffset) {
        // A single sheet location is expanded directly, and a composite is flattened child by
        // child in child order. Any other kind of location yields an empty array rather than null.
        if (location instanceof SingleSheetMapLocation) {
            return getSingleSheetMapLocationsWithOffset((SingleSheetMapLocation) location, rowOffset, columnOffset);
        } else if (location instanceof CompositeMapLocation) {
            CompositeMapLocation composite = (CompositeMapLocation) location;
            List rt = new ArrayList();
            int size = composite.getChildCount();
            for (int i = 0; i < size; i++) {
                // Each child is cast to SingleSheetMapLocation and expanded on its own, so a child
                // covering several cells contributes several consecutive entries.
                SingleSheetMapLocation[] tmp =
                    getSingleSheetMapLocationsWithOffset((SingleSheetMapLocation) composite.getChild(i),
                        rowOffset, columnOffset);
                for (int j = 0; j < tmp.length; j++) {
                    rt.add(tmp[j]);
                }
            }
            return (SingleSheetMapLocation[]) rt.toArray(new SingleSheetMapLocation[rt.size()]);
        } else {
            return new SingleSheetMapLocation[] {};
        }
    }

    /**
     * Produces one 1 x 1 location per covered cell in row-major order, at index i * columnSize +
     * j. Example: a 2 x 3 block at row 5, column 1 with rowOffset 10 places index 4 (i = 1, j = 1)
     * at row 16, column 2. An offset that makes a coordinate negative makes the
     * SingleSheetMapLocation constructor throw IllegalArgumentException.
     */
    public static SingleSheetMapLocation[] getSingleSheetMapLocationsWithOffset(
        SingleSheetMapLocation location, int rowOffset, int columnOffset) {
        SingleSheetMapLocation[] locations =
            new SingleSheetMapLocation[location.getRowSize() * location.getColumnSize()];
        int rowSize = location.getRowSize();
        for (int i = 0; i < rowSize; i++) {
            int columnSize = location.getColumnSize();
            for (int j = 0; j < columnSize; j++) {
                locations[i * columnSize + j] =
                    new SingleSheetMapLocation(location.getSheetNumber(), location.getRow() + i +
                        rowOffset, location.getColumn() + j + columnOffset);
            }
        }
        return locations;
    }

    /**
     * mapping からみた位置 location の行を、親の繰り返しマッピングの開始行を加算して
     * 絶対座標へ変換します。
     *
     * @param mapping　 Mapping
     * @param location マッピングでのSheet上の位置
     * @param insertMode　insertModeの場合の行の変換の場合はtrue、updateモードの場合はfalse
     * @return 絶対座標での行位置
     */
    public int getAbsoluteRow(Mapping mapping, SingleSheetMapLocation location, boolean insertMode) {
        return getAbsoluteRow(mapping, location.getRow(), insertMode);
    }

    /**
     * mapping からみた行 row を、親の繰り返しマッピングの開始行を加算して
     * 絶対座標へ変換します。
     *
     * @param mapping　 Mapping
     * @param row 行番号
     * @param insertMode　insertModeの場合の行の変換の場合はtrue、updateモードの場合はfalse
     * @return 絶対座標でのmappingの行位置
     */
    public int getAbsoluteRow(Mapping mapping, int row, boolean insertMode) {
        // A mapping without a parent is already in sheet coordinates. Otherwise each consecutive
        // repeat ancestor adds its start row, and the walk stops at the first ancestor of another
        // type; insertMode selects which of the repeat's locations supplies the start. Example:
        // row 2 in a repeat starting at row 3, nested in a repeat starting at row 10, becomes 2 +
        // 3 + 10 = 15.
        Mapping current = mapping.getParent();
        if (current == null) {
            return row;
        }
        int rt = row;
        // マッピング種別 2 は繰り返しマッピング
        while (current.getMappingType() == 2) {
            // The repeat location is cast to SheetRepeatMappingInformation, so every repeat in
            // this chain must carry sheet repeat information.
            int startRow = ((SheetRepeatMappingInformation) ((RepeatMapping) current).
                getRepeatMapLocation(insertMode)).getStartRow();
            rt = rt + startRow;
            current = current.getParent();
        }
        return rt;
    }

    /**
     * mapping からみた位置 location の列を、親の繰り返しマッピングの開始列を加算して
     * 絶対座標へ変換します。
     *
     * @param mapping　 Mapping
     * @param location マッピングでのSheet上の位置
     * @param insertMode　insertModeの場合の列の変換の場合はtrue、updateモードの場合はfalse
     * @return 絶対座標での列位置
     */
    public int getAbsoluteColumn(Mapping mapping, SingleSheetMapLocation location, boolean insertMode) {
        return getAbsoluteColumn(mapping, location.getColumn(), insertMode);
    }

    /**
     * mapping からみた列 column を、親の繰り返しマッピングの開始列を加算して
     * 絶対座標へ変換します。
     *
     * @param mapping　 Mapping
     * @param column 列番号
     * @param insertMode　insertModeの場合の列の変換の場合はtrue、updateモードの場合はfalse
     * @return 絶対座標でのmappingの列位置
     */
    public int getAbsoluteColumn(Mapping mapping, int column, boolean insertMode) {
        // Column counterpart of getAbsoluteRow: the start columns of the chain of repeat ancestors
        // are summed onto column.
        Mapping current = mapping.getParent();
        if (current == null) {
            return column;
        }
        int rt = column;
        // マッピング種別 2 は繰り返しマッピング
        while (current.getMappingType() == 2) {
            int startColumn = ((SheetRepeatMappingInformation) ((RepeatMapping) current).
                getRepeatMapLocation(insertMode)).getStartColumn();
            rt = rt + startColumn;
            current = current.getParent();
        }
        return rt;
    }

    /**
     * root 以下で位置 location を範囲に含む最も内側の繰り返しマッピングを調べる。
     *
     * @param root ルートマッピング
     * @param location Sheet上の位置
     * @param insertMode insertModeの場合はtrue、updateモードの場合はfalse
     * @return location を含むマッピング。該当しない場合は root
     */
    public static MappingContainer getParentMapping(RootMapping root, SingleSheetMapLocation location,
        boolean insertMode) {
        // The search begins at the root with no accumulated offset.
        return getParentMapping(root, location, insertMode, 0, 0);
    }

    private static MappingContainer getParentMapping(MappingContainer current, SingleSheetMapLocation location,
        boolean insertMode, int row, int column) {
        // The row and column arguments are the summed start of the enclosing repeats, since nested
        // repeat starts are relative. maxRow and maxColumn are exclusive ends.
        int extInfoRow = location.getRow() - row;
        int extInfoColumn = location.getColumn() - column;
        int maxRow = extInfoRow + location.getRowSize();
        int maxColumn = extInfoColumn + location.getColumnSize();
        int size = current.getChildCount();
        for (int i = 0; i < size; i++) {
            Mapping child = current.getChild(i);
            // マッピング種別 2 は繰り返しマッピング
            if (child.getMappingType() == 2) {
                RepeatMapping re = (RepeatMapping) child;
                RepeatMapLocation loc = re.getRepeatMapLocation(insertMode);
                if (loc instanceof SheetRepeatMappingInformation) {
                    SheetRepeatMappingInformation rr = (SheetRepeatMappingInformation) loc;
                    if (rr.getSheetNumber() == location.getSheetNumber()) {
                        // Containment is tested against one repeat unit, from the start to start +
                        // size (exclusive), not against the extended area, and the whole span of
                        // location must fit. Example: a repeat starting at row 4 with rowSize 2
                        // contains row 5 (5 >= 4 and 6 <= 6) but not row 6 (7 > 6).
                        if (extInfoRow >= rr.getStartRow() &&
                            extInfoColumn >= rr.getStartColumn() &&
                            maxRow <= rr.getStartRow() + rr.getRowSize() &&
                            maxColumn <= rr.getStartColumn() + rr.getColumnSize()) {
                            // The first matching child wins. The recursion carries the added
                            // start, so nested repeats are checked in their own relative
                            // coordinates.
                            return getParentMapping(re, location, insertMode, row + rr.getStartRow(), column + rr.getStartColumn());
                        }
                    }
                }
            }
        }
        // No child repeat contains the whole location, so current is the innermost container; this
        // is root when nothing matched at the top level.
        return current;
    }

    /**
     * SheetMapLocationの全体がintersectsするか否か
     *
     * @param location1 位置1
     * @param location2 位置2
     * @return 同じシート上で範囲が重なる場合は true
     */
    public static boolean intersects(SingleMapLocation location1, SingleMapLocation location2) {
        // A composite on either side intersects when any of its children does, checked
        // recursively, so nested composites are handled. An empty composite never intersects.
        if (location1 instanceof CompositeMapLocation) {
            CompositeMapLocation comp = (CompositeMapLocation) location1;
            int size = comp.getChildCount();
            for (int i = 0; i < size; i++) {
                if (intersects(comp.getChild(i), location2)) {
                    return true;
                }
            }
            return false;
        }
        if (location2 instanceof CompositeMapLocation) {
            CompositeMapLocation comp = (CompositeMapLocation) location2;
            int size = comp.getChildCount();
            for (int i = 0; i < size; i++) {
                if (intersects(location1, comp.getChild(i))) {
                    return true;
                }
            }
            return false;
        }
        int sheet1 = -1;
        int sheet2 = -1;
        int row1 = -1, columnn1 = -1;
        int rowSize1 = 1, columnSize1 = 1;
        int row2 = -1, columnn2 = -1;
        int rowSize2 = 1, columnSize2 = 1;
        if (location1 instanceof SingleSheetMapLocation) {
            SingleSheetMapLocation single = (SingleSheetMapLocation) location1;
            sheet1 = single.getSheetNumber();
            row1 = single.getRow();
            columnn1 = single.getColumn();
            columnSize1 = single.getColumnSize();
            rowSize1 = single.getRowSize();
        }
        if (location2 instanceof SingleSheetMapLocation) {
            SingleSheetMapLocation single = (SingleSheetMapLocation) location2;
            sheet2 = single.getSheetNumber();
            row2 = single.getRow();
            columnn2 = single.getColumn();
            columnSize2 = single.getColumnSize();
            rowSize2 = single.getRowSize();
        }
        // Locations on different sheets never intersect, whatever their coordinates.
        if (sheet1 != sheet2) {
            return false;
        }
        // Rectangle takes x = column and y = row, with width = column size and height = row size.
        // Its intersects needs a shared interior, so cells that only touch do not count. Example:
        // row 2, column 3 and row 2, column 4 give (3,2,1,1) and (4,2,1,1), which do not
        // intersect.
        Rectangle la = new Rectangle(columnn1, row1, columnSize1, rowSize1);
        Rectangle lv = new Rectangle(columnn2, row2, columnSize2, rowSize2);
        return la.intersects(lv);
    }

}
