/*
 * Expands sheet map locations into per-cell locations, converts positions held inside nested
 * repeat mappings into sheet-absolute ones, finds the repeat mapping that encloses a cell range,
 * and tests whether two locations overlap. Composite locations are handled by visiting each child,
 * and single sheet locations by sheet number, row, column and row/column sizes. Positions inside a
 * repeat mapping are relative to that repeat block's start, so the absolute helpers add start
 * offsets while walking up parents and the parent search subtracts them while walking down. The
 * template-sheet flag picks which repeat location each repeat mapping supplies.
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
 * Excel地図情報に対するユーティリティーメソッドを持つクラスです。
 */
public final class SheetMapLocationUtils {

	/**
	 * なにもしません。
	 *
	 */
	private SheetMapLocationUtils() {
		super();
	}

	/**
	 * 指定されたSingleMapLocationに子孫ノードが存在すれば、全ての子孫ノードのSingleSheetMapLocationを群を返却します。
	 * @param location 子孫ノードに展開したいSingleMapLocation.
	 * @return 指定されたSingleMapLocationに子孫ノードが存在する場合、その子孫ノード全てのSingleSheetMapLocation群、
	 * 			存在しない場合、長さ0の配列を返却します。
	 */
	public static SingleSheetMapLocation[] getExpandedLocations(SingleMapLocation location) {
		// Zero offsets, so each expanded cell keeps the location's own row and column.
		return getExpandedLocations(location, 0, 0);
	}

	/**
	 * 指定されたSingleMapLocationに子孫ノードが存在すれば、全ての子孫ノードのSingleSheetMapLocationを群を返却します。<br/>
	 * 常にRow,Columnの0位置を基準としたオフセット値を加算した値が変換後のRow,Columnとなります。<br/>
	 * @param location 子孫ノードに展開したいSingleMapLocation.
	 * @param rowOffset 展開対象となった位置のSingleSheetMapLocationのRowに加算すべきオフセット値
	 * @param columnOffset 展開対象となった位置のSingleSheetMapLocationのColumnに加算すべきオフセット値
	 * @return 展開されたSingleSheetMapLocation群、
	 * 			存在しない場合、長さ0の配列を返却します。
	 */
	public static SingleSheetMapLocation[] getExpandedLocations(SingleMapLocation location,
			int rowOffset, int columnOffset) {
		// A single sheet location is split into one entry per covered cell, shifted by the
		// offsets.
		if (location instanceof SingleSheetMapLocation) {
			return getSingleSheetMapLocationsWithOffset((SingleSheetMapLocation)location, rowOffset, columnOffset);
		} else if (location instanceof CompositeMapLocation) {
			CompositeMapLocation composite = (CompositeMapLocation)location;
			List    list = new ArrayList();
			// Each child is cast to SingleSheetMapLocation and expanded in child order, so the
			// first child's cells come first; a composite with no children gives an empty array.
			for (int i = 0, imax = composite.getChildCount(); i < imax; i++) {
				SingleSheetMapLocation[] subLocs =
						getSingleSheetMapLocationsWithOffset(
								(SingleSheetMapLocation)composite.getChild(i), rowOffset, columnOffset);
				for (int k = 0; k < subLocs.length; k++) {
					list.add(subLocs[k]);
				}
			}
			return (SingleSheetMapLocation[])list.toArray(new SingleSheetMapLocation[list.size()]);
		} else {
			// Any other location type, including null, yields an empty array rather than an
			// exception.
			return new SingleSheetMapLocation[0];
		}
	}

	/**
	 * 指定されたSingleSheetMapLocationが複数のセルにまたがる配置の場合に、個々のセルの位置を群にして取得します。
	 * @param sheetLoc 個々のセル位置群に分解したいSingleSheetMapLocation
	 * @param rowOffset Rowに加算すべきオフセット値
	 * @param columnOffset Columnに加算すべきオフセット値
	 * @return rowOffsetを加えたsheetLocの個々のセルを表現するSingleSheetMapLocation群
	 */
	public static SingleSheetMapLocation[] getSingleSheetMapLocationsWithOffset(SingleSheetMapLocation sheetLoc,
			int rowOffset, int columnOffset) {

		// One slot per cell; a zero row or column size makes an empty array.
		SingleSheetMapLocation[] locs = new SingleSheetMapLocation[(sheetLoc.getRowSize() * sheetLoc.getColumnSize())];
		for (int ii = 0, iimax = sheetLoc.getRowSize(); ii < iimax; ii++) {
			for (int jj = 0, jjmax = sheetLoc.getColumnSize(); jj < jjmax; jj++) {
				// Cells are stored row by row: for a 2×3 block at row 4, column 1 with offsets 10
				// and 0, slot 4 is ii=1, jj=1, i.e. row 15, column 2.
				locs[ii * jjmax + jj] = new SingleSheetMapLocation(sheetLoc.getSheetNumber(),
																	sheetLoc.getRow() + ii + rowOffset,
																	sheetLoc.getColumn() + jj + columnOffset);
			}
		}

		return locs;
	}

	/**
	 * 親の繰り返しマッピングの開始ROW位置を加算した絶対ROW位置を返却します。
	 */
	public int getAbsoluteRow(Mapping mapping, SingleSheetMapLocation sheetLocation, boolean isTemplateSheet) {
		return getAbsoluteRow(mapping, sheetLocation.getRow(), isTemplateSheet);
	}

	/**
	 * 親の繰り返しマッピングの開始ROW位置を加算した絶対ROW位置を返却します。
	 */
	public int getAbsoluteRow(Mapping mapping, int row, boolean isTemplateSheet) {
		// A mapping without a parent is not nested in a repeat, so the row is already absolute.
		Mapping parent = mapping.getParent();
		if (parent == null)
			return row;
		// 2: 繰り返しマッピング
		while (parent.getMappingType() == Mapping.TYPE_REPEAT) {
			// Each consecutive repeat ancestor adds its block start, and the walk stops at the
			// first ancestor that is not a repeat mapping; row 2 inside a repeat starting at row
			// 5, itself inside one starting at row 10, gives 17. The cast expects the repeat
			// location for the given template flag to be sheet repeat information.
			SheetRepeatMappingInformation repLoc =
					(SheetRepeatMappingInformation) ((RepeatMapping) parent).getRepeatMapLocation(isTemplateSheet);
			row += repLoc.getStartRow();
			parent = parent.getParent();
		}
		return row;
	}

	/**
	 * 親の繰り返しマッピングの開始COLUMN位置を加算した絶対COLUMN位置を返却します。
	 */
	public int getAbsoluteColumn(Mapping mapping, SingleSheetMapLocation sheetLocation, boolean isTemplateSheet) {
		return getAbsoluteColumn(mapping, sheetLocation.getColumn(), isTemplateSheet);
	}

	/**
	 * 親の繰り返しマッピングの開始COLUMN位置を加算した絶対COLUMN位置を返却します。
	 */
	public int getAbsoluteColumn(Mapping mapping, int column, boolean isTemplateSheet) {
		Mapping parent = mapping.getParent();
		if (parent == null)
			return column;
		// 2: 繰り返しマッピング
		while (parent.getMappingType() == Mapping.TYPE_REPEAT) {
			SheetRepeatMappingInformation repLoc =
					(SheetRepeatMappingInformation) ((RepeatMapping) parent).getRepeatMapLocation(isTemplateSheet);
			// Same walk as the row version, summing start columns instead of start rows.
			column += repLoc.getStartColumn();
			parent = parent.getParent();
		}
		return column;
	}

	/**
	 * 指定された位置を完全に含む最も深い繰り返しマッピング、又はルートマッピングを返却します。
	 */
	public static MappingContainer getParentMapping(RootMapping rootMapping, SingleSheetMapLocation sheetLocation, boolean isTemplateSheet) {
		// The search starts at the root with zero offsets, and the root itself is returned when no
		// repeat child fully contains the location.
		return getParantMappingInternal(rootMapping, sheetLocation, isTemplateSheet, 0, 0);
	}

	/**
	 * 指定された位置を完全に含む子の繰り返しマッピングを再帰的に探索します。
	 */
	private static MappingContainer getParantMappingInternal(MappingContainer container,
													SingleSheetMapLocation sheetLocation,
													boolean isTemplateSheet,
													int rowOffset,
													int columnOffset) {
		// ターゲットセルに対して親要素がRepeatマッピングでない場合は現在の要素をそのまま返す
		int targetRow = sheetLocation.getRow() - rowOffset;
		// The target is made relative to the current container by removing the start offsets
		// accumulated from enclosing repeat blocks; the end values are one past the last row and
		// column.
		int targetColumn = sheetLocation.getColumn() - columnOffset;
		int targetRowEnd = targetRow + sheetLocation.getRowSize();
		int targetColumnEnd = targetColumn + sheetLocation.getColumnSize();
		for (int i = 0, imax = container.getChildCount(); i < imax; i++) {
			Mapping child = container.getChild(i);
			// 2: 繰り返しマッピング
			if (child.getMappingType() == Mapping.TYPE_REPEAT) {

				// The first repeat child that contains the target is descended into with its start
				// added to the offsets, and later children are not checked.
				RepeatMapping repMapping = (RepeatMapping)child;
				RepeatMapLocation loc = repMapping.getRepeatMapLocation(isTemplateSheet);
				// サポートするのは、SheetRepeatMappingInformationタイプのみ
				if (loc instanceof SheetRepeatMappingInformation) {
					SheetRepeatMappingInformation sheetRepLocation = (SheetRepeatMappingInformation)loc;
					if (sheetRepLocation.getSheetNumber() != sheetLocation.getSheetNumber())
						continue;	// 地図情報が指定されたシートと同じものでなければなにもしない。
					// Containment uses a single block (start plus rowSize), not the extended
					// repeat range: a one-cell target at row 12 fits a block starting at row 10
					// with rowSize 3, since 12 ≥ 10 and 13 ≤ 13, but not one with rowSize 2.
					if (targetRow < sheetRepLocation.getStartRow()
							|| targetColumn < sheetRepLocation.getStartColumn()
							|| targetRowEnd > sheetRepLocation.getStartRow() + sheetRepLocation.getRowSize()
							|| targetColumnEnd > sheetRepLocation.getStartColumn() + sheetRepLocation.getColumnSize())
						continue;

					// 枠内に完全に入っていたら、もっと深い階層を見にいく。
					return getParantMappingInternal(repMapping, sheetLocation, isTemplateSheet,
							rowOffset + sheetRepLocation.getStartRow(), columnOffset + sheetRepLocation.getStartColumn());
				}

			}
		}
		// No repeat child on the same sheet fully contains the target, so the current container is
		// the deepest enclosing one.
		return container;
	}

	/**
	 * 指定されたマッピング地図情報が別指定のマッピング地図情報領域内に重なるかを判断します。
	 * @param locA 判定したいマッピング地図情報A
	 * @param locB 判定したいマッピング地図情報B
	 * @return locAとlocBの領域に重なる部分があるときtrue.
	 */
	public static boolean intersects(SingleMapLocation locA, SingleMapLocation locB) {
		// A composite on either side intersects when any of its children does, so nested
		// composites are flattened by recursion; a composite with no children never intersects.
		if (locA instanceof CompositeMapLocation) {
			CompositeMapLocation composite = (CompositeMapLocation)locA;
			for (int i = 0, imax = composite.getChildCount(); i < imax; i++) {
				if (intersects(composite.getChild(i), locB)) return true;
			}
			return false;
		}

		if (locB instanceof CompositeMapLocation) {
			CompositeMapLocation composite = (CompositeMapLocation)locB;
			for (int i = 0, imax = composite.getChildCount(); i < imax; i++) {
				if (intersects(locA, composite.getChild(i)))
					return true;
			}
			return false;
		}

		int sheetA = -1;
		int sheetB = -1;
		int	rowA = -1;
		int columnA = -1;
		int	rowSizeA = 1;
		int columnSizeA = 1;
		int	rowB = -1;
		int columnB = -1;
		int	rowSizeB = 1;
		int columnSizeB = 1;
		if (locA instanceof SingleSheetMapLocation) {
			SingleSheetMapLocation sheetLoc = (SingleSheetMapLocation)locA;
			sheetA = sheetLoc.getSheetNumber();
			rowA = sheetLoc.getRow();
			columnA = sheetLoc.getColumn();
			rowSizeA = sheetLoc.getRowSize();
			columnSizeA = sheetLoc.getColumnSize();
		}
		if (locB instanceof SingleSheetMapLocation) {
			SingleSheetMapLocation sheetLoc = (SingleSheetMapLocation)locB;
			sheetB = sheetLoc.getSheetNumber();
			rowB = sheetLoc.getRow();
			columnB = sheetLoc.getColumn();
			rowSizeB = sheetLoc.getRowSize();
			columnSizeB = sheetLoc.getColumnSize();
		}

		// Locations on different sheets never overlap.
		if (sheetA != sheetB) return false;
		// Rectangle takes x, y, width, height, so columns map to x and rows to y; areas that only
		// touch do not intersect, e.g. rows 3–4 and a block starting at row 5, and a zero or
		// negative size never intersects.
		return new Rectangle(columnA, rowA, columnSizeA, rowSizeA).intersects(
				new Rectangle(columnB, rowB, columnSizeB, rowSizeB));
	}



}
