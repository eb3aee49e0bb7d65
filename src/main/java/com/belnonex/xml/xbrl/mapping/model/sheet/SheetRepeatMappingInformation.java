/*
 * Describes a block that repeats on one sheet (sheet number, start cell, block size, repeat limit
 * and direction, empty-data handling, extension permission and an optional stopper) and produces
 * an iterator over its occurrences. getRepeatMapValueAccessor builds an inner accessor that walks
 * a cursor from the start cell block by block, down, right, or across then down, and for each
 * occurrence hands out a SheetMapValueAccessor over a SubSheet of that block. Once the default
 * maximum count is reached and extension is allowed, the accessor may insert rows or columns into
 * a template sheet and records the growth as a SheetExtensionInfo on the MappingSheet. move
 * returns a shifted copy.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.EmptyRepeatMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.RepeatMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SubSheet;

/**
 * Excel用のマッピング情報です。
 */
public class SheetRepeatMappingInformation implements RepeatMapLocation {

	/** RepeatMappingTargetの繰り返し上限が未定であることを示す値です。 */
	public static final int REPEAT_UNBOUND = -1;

	/** 繰り返しが行方向に行われることを示す値です。 */
	public static final int DIRECTION_ROW = 0;
	/** 繰り返しが列方向に行われることを示す値です。 */
	public static final int DIRECTION_COLUMN = 1;
	/**
	 * 繰り返しが行列方法に行われることを示す値です。
	 * 行列方向の繰り返しは、繰り返し開始位置からの同座標位置及び繰り返し増加数に応じた座標位置に対して行われます。
	 * 例えば、繰り返し方向をROW_AND_COLUMN, 開始位置をrow=10,column=10, 繰り返し上限数を3とした場合、 0..2回の繰り返しは
	 * 以下のように行われます。
	 * <pre>
	 *   0回目・・・row=10, column=10
	 *   1回目・・・row=10, column=11
	 *   2回目・・・row=11, column=10
	 * </pre>
	 */
	public static final int DIRECTION_ROW_AND_COLUMN = 2;


	/** シート番号です。 */
	private int sheetNumber;
	/** 繰り返しブロックの行サイズです。 */
	private int rowSize;
	/** 繰り返しブロック毎の列サイズです。 */
	private int columnSize;
	/** 繰り返し範囲の開始ROW位置です。 */
	private int startRow;
	/** 繰り返し範囲開始のCOLUMN位置です。 */
	private int startColumn;
	/** 繰り返し上限数です。 */
	private int defaultMaxRepeatCount;



	/** 繰り返し方向を示す値です。 */
	private int repeatDirection;

	/** データが空の場合、処理対象外とするかを判断するフラグです。 */
	private boolean ignoreEmptyData;

	/** 繰り返しの最大発生数を拡張可能とするかを示す値です。 */
	private boolean allowExtension;

	/** 繰り返し処理の終端を判定する戦略オブジェクトです。 */
	private RepeatStopper repeatStopper;



	/**
	 * RepeatMappingInformationを構築します。
	 */
	public SheetRepeatMappingInformation() {
		// Only the direction gets a default; sizes, start and limit stay 0, flags false and the
		// stopper null until set, and with a limit of 0 and no extension the accessor yields
		// nothing.
		repeatDirection = DIRECTION_ROW;
	}

	/**
	 * RepeatMappingInformatinoを構築します。
	 * @param sheetNumber 繰り返し対象の実体シート番号
	 * @param startRow 繰り返し範囲の開始ROW位置
	 * @param startColumn 繰り返し範囲開始のCOLUMN位置
	 * @param rowSize 繰り返しブロックの行サイズ
	 * @param columnSize 繰り返しブロック毎の列サイズ
	 * @param defaultMaxRepeatCount 繰り返し上限数
	 * @param repeatDirection 繰り返し方向を示す値
	 * @param ignoreEmptyData データが空の場合、処理対象外とするかを判断するフラグ
	 * @param allowExtension 繰り返しの最大発生数を拡張可能とするかを示す値
	 * @param repeatStopper 繰り返し処理の終端を判定する戦略オブジェクト
	 *
	 */
	public SheetRepeatMappingInformation(int sheetNumber,
							int startRow,
							int startColumn,
							int rowSize,
							int columnSize,
							int defaultMaxRepeatCount,
							int repeatDirection,
							boolean ignoreEmptyData,
							boolean allowExtension,
							RepeatStopper repeatStopper) {
		this.sheetNumber = sheetNumber;
		this.rowSize = rowSize;
		this.columnSize = columnSize;
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.defaultMaxRepeatCount = defaultMaxRepeatCount;
		this.repeatDirection = repeatDirection;
		this.ignoreEmptyData = ignoreEmptyData;
		this.allowExtension = allowExtension;
		this.repeatStopper = repeatStopper;
	}

    /**
     * SheetRepeatMappingInformationを構築します。
     * @param information 構築のベースとするSheetRepeatMappingInformation
     */
	public SheetRepeatMappingInformation(SheetRepeatMappingInformation information) {
		// Field-for-field copy; the repeat stopper reference is shared with the source object.
		this(	information.getSheetNumber(),
				information.getStartRow(),
				information.getStartColumn(),
				information.getRowSize(),
				information.getColumnSize(),
				information.getDefaultMaxRepeatCount(),
				information.getRepeatDirection(),
				information.isIgnoreEmptyData(),
				information.isExtensionAllowed(),
				information.getRepeatStopper());
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation#getRepeatMapValueAccessor(com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor, boolean, boolean, com.belnonex.xml.xbrl.mapping.processor.MappingContext)
	 */
	public RepeatMapValueAccessor getRepeatMapValueAccessor(MapValueAccessor mapValueAccessor,
			boolean isTemplateSheet, boolean isTryMode, MappingContext context) {

		SheetMapValueAccessor sheetAccessor = (SheetMapValueAccessor)mapValueAccessor;
		// A sheet number at or past the book's sheet count gives the shared empty accessor, so no
		// occurrences are produced.
		if (sheetNumber >= sheetAccessor.getBook().getSheetCount()) {
			return EmptyRepeatMapValueAccessor.INSTANCE;
		}
		// The sheet is cast to MappingSheet, whose raw-position, extension and insertion calls the
		// iterator relies on.
		MappingSheet sheet = (MappingSheet)sheetAccessor.getBook().getSheet(this.sheetNumber);
		return new SheetRepeatMapValueAccessor(sheetAccessor, sheet, isTemplateSheet, isTryMode);

	}

	/**
	 * 繰り返し対象の実体シート番号を返却します。
	 * @return 繰り返し対象の実体シート番号
	 */
	public int getSheetNumber() {
		return sheetNumber;
	}

	/**
	 * 繰り返し対象の実体シート番号を設定します。
	 * @param sheetNumber 設定する繰り返し対象の実体シート番号
	 */
	public void setSheetNumber(int sheetNumber) {
		this.sheetNumber = sheetNumber;
	}

	/**
	 * 繰り返しブロック毎の列サイズを返却します。
	 * @return 繰り返しブロック毎の列サイズ
	 */
	public int getColumnSize() {
		return columnSize;
	}

	/**
	 * 繰り返しブロック毎の列サイズを設定します。
	 * @param columnSize 設定する繰り返しブロック毎の列サイズ
	 */
	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
	}

	/**
	 * 繰り返しブロックの行サイズを返却します。
	 * @return 行サイズ
	 */
	public int getRowSize() {
		return rowSize;
	}

	/**
	 * 繰り返しブロックの行サイズを設定します。
	 * @param rowSize 設定する繰り返しブロックの行サイズ
	 */
	public void setRowSize(int rowSize) {
		this.rowSize = rowSize;
	}

	/**
	 * 繰り返し範囲開始のCOLUMN位置を返却します。
	 * @return 繰り返し範囲開始のCOLUMN位置
	 */
	public int getStartColumn() {
		return startColumn;
	}

	/**
	 * 繰り返し範囲開始のCOLUMN位置を設定します。
	 * @param startColumn 設定する繰り返し範囲開始のCOLUMN位置
	 */
	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	/**
	 * 繰り返し範囲の開始ROW位置を返却します。
	 * @return 繰り返し範囲の開始ROW位置
	 */
	public int getStartRow() {
		return startRow;
	}

	/**
	 * 繰り返し範囲の開始ROW位置を設定します。
	 * @param startRow 設定する繰り返し範囲の開始ROW位置
	 */
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	/**
	 * データが空の場合、処理対象外とするかを判断するフラグを返却します。
	 * @return ignoreEmptyData データが空の場合、処理対象外とするかを判断するフラグ
	 */
	public boolean isIgnoreEmptyData() {
		return ignoreEmptyData;
	}

	/**
	 * データが空の場合、処理対象外とするかを判断するフラグを設定します。
	 * @param ignoreEmptyData 設定するデータが空の場合、処理対象外とするかを判断するフラグ
	 */
	public void setIgnoreEmptyData(boolean ignoreEmptyData) {
		this.ignoreEmptyData = ignoreEmptyData;
	}

	/**
	 * 繰り返し方向を示す値を返却します。
	 * @return 繰り返し方向を示す値
	 */
	public int getRepeatDirection() {
		return repeatDirection;
	}

	/**
	 * 繰り返し方向を示す値を設定します。
	 * 繰り返し方向を示す値はDIRECTION_ROW, DIRECTION_COLUMN, DIRECTION_ROW_AND_COLUMN
	 * のいずれかです。
	 * @param repeatDirection 設定する繰り返し方向を示す値
	 */
	public void setRepeatDirection(int repeatDirection) {
		this.repeatDirection = repeatDirection;
	}

	/**
	 * 繰り返し処理の終端を判定する戦略オブジェクトを返却します。
	 * @return 繰り返し処理の終端を判定する戦略オブジェクト
	 */
	public RepeatStopper getRepeatStopper() {
		return repeatStopper;
	}

	/**
	 * 繰り返し処理の終端を判定する戦略オブジェクトを設定します。
	 * @param repeatStopper 設定する繰り返し処理の終端を判定する戦略オブジェクト
	 */
	public void setRepeatStopper(RepeatStopper repeatStopper) {
		this.repeatStopper = repeatStopper;
	}

	/**
	 * 繰り返しの最大発生数を拡張可能とするかを示す値を返却します。
	 * @return 繰り返しの最大発生数を拡張可能とするかを示す値
	 */
	public boolean isExtensionAllowed() {
		return allowExtension;
	}

	/**
	 * 繰り返しの最大発生数を拡張可能とするかを示す値を設定します。
	 * Excelの場合、繰り返しの最大発生数を拡張する際は、対象セルにセルを挿入して
	 * 新たなブロックを追加することで拡張が可能です。これに対し、例えばCSVファイルのような固定的なデータの場合
	 * 拡張すべきブロック分のスペースが確保できないため、本フラグでの拡張抑止が必要となります。<br/>
	 * このようにデータ形式によっては拡張発生数の制約が発生するため、データ拡張すべきケースでの処理をサポートしているか
	 * ConnectorManagerがサポートしているか、及びConnectorを持つMappingServiceがサポートしているかを確認して
	 * おくことを推奨します。
	 *
	 * @param extensionAllowed 設定する繰り返しの最大発生数を拡張可能とするかを示す値
	 */
	public void setExtensionAllowed(boolean extensionAllowed) {
		allowExtension = extensionAllowed;
	}

	/**
	 * 繰り返し上限数を取得します。繰り返し上限数が未設定の場合、未設定の種別を示す定数値が返却されます。
	 * 繰り返し上限数を超える場合は、本最大数の範囲内指定された繰り返し方向からなる空いている場所に繰り返し対象コンポーネントが配置されます。
	 * 拡張の可否はallowExtensionに従います。
	 * @return 繰り返しの上限数
	 */
	public int getDefaultMaxRepeatCount() {
		return defaultMaxRepeatCount;
	}

	/**
	 * 繰り返し上限数を設定します。
	 * @param maxCount 設定する繰り返し上限数
	 */
	public void setDefaultMaxRepeatCount(int maxCount) {
		defaultMaxRepeatCount = maxCount;
	}

	/**
	 * 指定領域がすべてすべてブランク、又は空のデータで構成されるかどうかを判断します
	 * @param sheet 判断対象となるシート
	 * @param startRow 判断対象領域のROW情報
	 * @param startColumn 判断対象領域のCOLUMN情報
	 * @param rlen 判断対象領域の行サイズ
	 * @param clen 判断対象領域の列サイズ
	 * @return 判断対象領域がすべてすべてブランク、又は空のデータの場合、true
	 */
	private boolean isEmptyData(Sheet sheet, int startRow, int startColumn, int rlen, int clen) {
		// An area is empty when every cell value is null or zero-length; an area with zero rows or
		// columns counts as empty.
		for (int ii = 0; ii < rlen; ii++) {
			for (int jj = 0; jj < clen; jj++) {
				String value = sheet.getValue(startRow + ii, startColumn + jj);
				if (value != null && value.length() > 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 繰り返し最大発生数を想定した場合の最大の行サイズを返却します。
	 * 繰り返し方向が行の場合、(defaultMaxRepeatCount × rowSize)の値が返却されます。<br/>
	 * 繰り返し方向が列の場合は、rowSizeが返却されます。<br/>
	 * @return 繰り返し最大発生数を想定した最大の行サイズ
	 */
	public int getMaxRowSize() {
		// ROW and ROW_AND_COLUMN multiply the block height by the limit, e.g. rowSize 2 and limit
		// 5 give 10; COLUMN returns rowSize.
		return (getRepeatDirection() == DIRECTION_ROW
				|| getRepeatDirection() == DIRECTION_ROW_AND_COLUMN ?
						(getRowSize() * getDefaultMaxRepeatCount())
						: getRowSize());
	}

	/**
	 * 繰り返し最大発生数を想定した場合の最大の列サイズを返却します。
	 * 繰り返し方向が列の場合、(defaultMaxRepeatCount × columnSize)の値が返却されます。<br/>
	 * 繰り返し方向が行の場合、columnSizeが返却されます。<br/>
	 * @return 繰り返し最大発生数を想定した最大の列サイズ
	 */
	public int getMaxColumnSize() {
		// Mirrors getMaxRowSize, so ROW_AND_COLUMN multiplies both dimensions by the limit.
		return (getRepeatDirection() == DIRECTION_COLUMN
				|| getRepeatDirection() == DIRECTION_ROW_AND_COLUMN ?
						(getColumnSize() * getDefaultMaxRepeatCount())
						: getColumnSize());
	}

	/**
	 * 本繰り返し条件設定を指定したオフセット値に基づいて移動します。
	 * offsetRowに基づき、新たなstartRowを持つ本オブジェクトのコピーを返却されます。<br/>
	 * offsetColumnに基づき、新たなstartColumnを持つ本オブジェクトのコピーを返却されます。
	 * @param offsetRow ROW方向のオフセット値
	 * @param offsetColumn COLUMN方向のオフセット値
	 * @return offsetRow及びoffsetColumnに基づきstartRow及びstartColumnが変更された本オブジェクトのコピー
	 */
	public SheetRepeatMappingInformation move(int offsetRow, int offsetColumn) {
		int newStartRow = getStartRow() + offsetRow;
		int newStartColumn = getStartColumn()+ offsetColumn;
		// Starts are clamped at 0, e.g. start row 3 with offset -5 becomes 0, while the stopper is
		// moved by the unclamped offsets.
		if (newStartRow < 0) newStartRow = 0;
		if (newStartColumn < 0) newStartColumn = 0;

		RepeatStopper newRepeatStopper = getRepeatStopper();
		if (newRepeatStopper != null) {
			newRepeatStopper = newRepeatStopper.move(offsetRow, offsetColumn);
		}
		// A new object is returned and this one is unchanged; limit, sizes, direction and flags
		// carry over.
		return new SheetRepeatMappingInformation(
				getSheetNumber(),
				newStartRow,
				newStartColumn,
				getRowSize(),
				getColumnSize(),
				getDefaultMaxRepeatCount(),
				getRepeatDirection(),
				isIgnoreEmptyData(),
				isExtensionAllowed(),
				newRepeatStopper);
	}

	

	/**
	 * SheetRepeatMapValueAccessorでは、対象シートの状態
	 * 繰り返し設定で定義された範囲のマッピング情報のアクセサです。
	 *
	 */
	private class SheetRepeatMapValueAccessor implements RepeatMapValueAccessor {

		/** SheetMapValueAccessorです。 */
		private SheetMapValueAccessor parentAccessor;

		/** this SheetRepeatMapValueAccessorがアクセスするMappingSheetです。 */
		private MappingSheet sheet;

		/** 現在処理のアクセスを試みているROW位置情報です。 */
		int currentRow;
		/** 現在処理のアクセスを試みているOLUMN位置情報です。 */
		int currentColumn;

		/** 繰り返し処理の試行回数です。 */
		int currentCount;

		/** 空データ発生回数を示す値です。ignoreEmptyDataがtrueの場合に利用されます。 */
		int emptyCount;

		/** テンプレートシートかどうかを示す値です。 */
		boolean isTemplateSheet;

		/** 対象シートが試行モードかどうかを示す値です。 */
		boolean isTryMode;

		/** 現在処理で発生している拡張情報です。 */
		SheetExtensionInfo extensionInfo;


		/** 現在の繰り返し情報に基づくMapValueAccessor */
		MapValueAccessor current;

		/**
		 * SheetRepeatMapValueAccessorを構築します。
		 * @param parentAccessor 地図情報を有するMapValueAccessor
		 * @param sheet 本RepeatMapValueAccessorがアクセスするMappingSheet
		 * @param isTemplateSheet 本シートがテンプレートシートの状態かどうかを示す値
		 * @param isTryMode 本シートが試行モードかどうかを示す値
		 */
		SheetRepeatMapValueAccessor(SheetMapValueAccessor parentAccessor, MappingSheet sheet, boolean isTemplateSheet, boolean isTryMode) {
			super();
			this.parentAccessor = parentAccessor;
			this.sheet = sheet;
			// The cursor starts at the raw sheet position of the configured start, as mapped by
			// the MappingSheet.
			this.currentRow = sheet.getRawRow(startRow);
			this.currentColumn = sheet.getRawColumn(startColumn);
			this.currentCount = 0;
			this.isTemplateSheet = isTemplateSheet;
			this.isTryMode = isTryMode;

			// Before iterating, the sheet is asked to remove extensions after the start position
			// along the repeat direction; ROW_AND_COLUMN does both, since its growth can be
			// recorded in either direction.
			if (getRepeatDirection() == DIRECTION_ROW) {
				sheet.removeExtensionAfterRow(currentRow);
			} else if (getRepeatDirection() == DIRECTION_COLUMN) {
				sheet.removeExtensionAfterColumn(currentColumn);
			} else {
				sheet.removeExtensionAfterRow(currentRow);
				sheet.removeExtensionAfterColumn(currentColumn);
			}
		}


		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.mapping.processor.RepeatMapValueAccessor#hasNext()
		 */
		public boolean hasNext() {
			// The prepared occurrence is cached in current, so repeated hasNext calls do not move
			// the cursor.
			if (current == null) prepareNext();
			return (current != null);
		}


		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.mapping.processor.RepeatMapValueAccessor#next()
		 */
		public MapValueAccessor next() {
			// The cursor advances and currentCount increases on every call, even when nothing was
			// prepared and null is returned.
			if (current == null) prepareNext();
			MapValueAccessor	retval = current;
			current = null;
			moveNextPosition(false);
			return retval;
		}


		/**
		 * 繰り返し方向に従い、繰り返し位置を次のレコードに設定します。
		 */
		private void moveNextPosition(boolean lineBreak) {
			// currentCount counts positions passed, including empty blocks skipped by prepareNext,
			// and is compared with defaultMaxRepeatCount. ROW steps down one block, e.g. row 10
			// with rowSize 2 becomes 12; COLUMN steps right; ROW_AND_COLUMN steps right unless
			// lineBreak is set, which moves one block down and back to startColumn.
			currentCount++;
			if (repeatDirection == DIRECTION_ROW) {
				currentRow += rowSize;
			} else if (repeatDirection == DIRECTION_COLUMN) {
				currentColumn += columnSize;
			} else {		// ROW_AND_COLUMN
				if (lineBreak) {
					currentRow += rowSize;
					currentColumn = startColumn;
				} else {
					currentColumn += columnSize;
				}
			}
		}

		/**
		 * 指定された行の右位置に繰り返し対象となる列の最大カウントを返却します。
		 * 本処理では、指定された行に値が存在する場合、一番右側に存在する値の位置情報に基づいた最大値が返却されます。
		 * @param sheet 地図対象となるMappingSheet
		 * @param currentRow 現在着目している行
		 * @return 指定された行の右位置に繰り返し対象となる列の最大カウント
		 */
		private int getColumnCount(MappingSheet sheet, int currentRow) {
			// Returns one past the last non-empty column in the row, e.g. values in columns 0 and
			// 4 give 5; an all-empty row gives 0, so no block fits.
			Sheet	rawSheet = sheet.getRawSheet();
			int		columnCount = -1;
			int		cCount = rawSheet.getColumnCount();
			for (int j = 0; j < cCount; j++) {
				String	value = rawSheet.getValue(currentRow, j);
				if (value != null && value.length() > 0) {
					columnCount = j;
				}
			}
			return columnCount + 1;
		}

		/**
		 * 次の繰り返しアクセスの準備のため、無事繰り返しが進ませることができた場合は、
		 * 次の処理のための内部フィールド「current」を設定します。
		 * 繰り返し終端に達している場合などは「current」は設定されません。（next=nullとなります)
		 */
		private void prepareNext() {
			current = null;
			// Stops when the limit is reached and extension is not allowed; with extension allowed
			// the limit only decides further down whether the sheet must grow.
			if (currentCount >= defaultMaxRepeatCount && !allowExtension) {
				return;		// 試行回数上限に達していると無視します。
			}

			// 最終行を越えてもまだ可能性あり。
			// rowSize = 繰り返し一回で消費する行数
			// currentRow, currentColumn = 現在のカーソル
			if (!(allowExtension && isTemplateSheet)) {
				// Unless a template sheet may be extended, the block must fit within the sheet's
				// rows.
				if (currentRow + rowSize > this.sheet.getRowCount()) {
					return;	// これ以上の候補はありえないのでreturout
				}
			}
			// ROW_AND_COLUMN bounds the width by the last filled column of the current row, other
			// directions by the sheet's column count.
			int	columnCount = (getRepeatDirection() == DIRECTION_ROW_AND_COLUMN ?
					getColumnCount(this.sheet, this.currentRow) : this.sheet.getColumnCount());
			// An extendable template sheet, or a block that still fits horizontally, continues;
			// otherwise the else branch may wrap to the next line of blocks.
			if (allowExtension && isTemplateSheet ||
					currentColumn + columnSize <= columnCount) {

				// 繰り返し終了ターゲット指定してあるなら、そこまでは気することなく無限拡張
				boolean	isEnd = false;
				if (repeatStopper != null) {
					// ROW_AND_COLUMN asks the stopper about the current row at startColumn, the
					// line's first block, while other directions ask at the cursor; without a
					// stopper the end is where the block would pass the last row.
					isEnd = repeatStopper.isStopPoint(sheet.getRawSheet(),
							this.currentRow, (getRepeatDirection() == DIRECTION_ROW_AND_COLUMN ? startColumn : this.currentColumn));
				} else {
					// ストッパー指定がないなら、テンプレートシートは一行のみとする
					isEnd = (this.currentRow + rowSize > this.sheet.getRowCount());
				}
				// Reaching the end stops iteration, except on a template sheet outside try mode,
				// where the end instead leads to row or column insertion below.
				if (!(isTemplateSheet && !isTryMode) && isEnd) {
					return;
				}

				// 繰り返し木構造の作成中以外で繰り返し対象地がignoreIfEmpty=trueかつ、
				// データが存在していない場合、処理対象外とする。
				if (isTemplateSheet || isTryMode || !ignoreEmptyData ||
					!isEmptyData(this.sheet.getRawSheet(), this.currentRow, this.currentColumn, rowSize, columnSize)) {

					// 繰り返し上限発生数に達するまでは繰り返し上限値の最長分の位置を考慮しない。
					// 繰り返し上限発生に達している場合は、繰り返し発生上限数の位置分の余白が必要なため、
					if (currentCount >= defaultMaxRepeatCount) {
						// 繰り返し可能なポジションか判断
						if (isTemplateSheet && !this.sheet.isInsertSupported()) {	// 挿入をサポートするシートかどうかを確認
							// Growth past the limit on a template sheet requires a sheet that
							// supports insertion.
							return;
						}

						if (getRepeatDirection() == DIRECTION_ROW) {
							// On a template at the end, the block's rows are inserted at the
							// cursor, each paired with the matching row of the previous block.
							if (isTemplateSheet && isEnd) {
								for (int si = 0; si < rowSize; si++) {
									this.sheet.insertRow(currentRow + si, currentRow - rowSize + si);
								}
							}
							// A first extension, or one after a direction change, is recorded as a
							// new SheetExtensionInfo; later ones resize it to cover all blocks
							// past the limit, e.g. rowSize 2, limit 3 and currentCount 4 give 4.
							if (extensionInfo == null || extensionInfo.getDirection() != DIRECTION_ROW) {
								extensionInfo = new SheetExtensionInfo(getRepeatDirection(),
										currentRow,
										rowSize);
								this.sheet.addExtension(extensionInfo);
							} else {
								// 繰り返しが行方向の場合、既存の繰り返しのサイズを拡張
								extensionInfo.setSize(rowSize * (currentCount - defaultMaxRepeatCount + 1));
							}
						} else if (getRepeatDirection() == DIRECTION_COLUMN) {
							if (isTemplateSheet && isEnd) {
								for (int si = 0; si < columnSize; si++) {
									// Column growth pairs each inserted column with the matching
									// column of the first block at startColumn.
									this.sheet.insertColumn(currentColumn + si, startColumn + si);
								}
							}
							// Same bookkeeping as the row case, using columnSize.
							if (extensionInfo == null || extensionInfo.getDirection() != DIRECTION_COLUMN) {
								extensionInfo = new SheetExtensionInfo(getRepeatDirection(),
										currentColumn,
										columnSize);
								this.sheet.addExtension(extensionInfo);
							} else {
								// 繰り返しが列方向の場合、既存の繰り返しのサイズを拡張
								extensionInfo.setSize(columnSize * (currentCount - defaultMaxRepeatCount + 1));
							}
						} else {
							// 繰り返し方法=ROW_AND_COLUMNの場合は、
							// 地図情報登録モードにおいて繰り返し開始ブロックが一行目でないなら、下ブロック最大追加ルール
							// 地図情報登録モードにおいて繰り返し開始ブロックが一行目かつ繰り返し最大数まで到達した場合、指定サイズをもとにした右ブロック最大追加ルール
							// 地図実行モードにおいて繰り返し回数が最大数を超える動的拡張ルール（既存ブロックの有無をもとに拡張）
							if (startRow < currentRow) {
								// Reached when currentRow is past startRow, so ROW_AND_COLUMN
								// grows downward.
								if (isTemplateSheet && isEnd) {
									for (int si = 0; si < rowSize; si++) {
										this.sheet.insertRow(currentRow + si, currentRow - rowSize + si);
									}
								}
								// DIRECTION_ROW is recorded explicitly, since the configured
								// direction here is ROW_AND_COLUMN.
								if (extensionInfo == null || extensionInfo.getDirection() != DIRECTION_ROW) {
									extensionInfo = new SheetExtensionInfo(DIRECTION_ROW,
											currentRow,
											rowSize);
									this.sheet.addExtension(extensionInfo);
								} else {
									if (currentRow > extensionInfo.getPosition()) {
										// The record spans from its position through the current
										// block, so position 10, rowSize 2 and current row 14
										// give 6.
										extensionInfo.setSize(currentRow - extensionInfo.getPosition() + rowSize);
									}
								}
							} else if (startColumn < currentColumn) {
								// Still on the first line of blocks but right of startColumn, so
								// growth is to the right; if the cursor sits at both starts
								// nothing is inserted or recorded.
								if (isTemplateSheet && isEnd) {
									for (int si = 0; si < columnSize; si++) {
										this.sheet.insertColumn(currentColumn + si, startColumn + si);
									}
								}
								if (extensionInfo == null || extensionInfo.getDirection() != DIRECTION_COLUMN) {
									extensionInfo = new SheetExtensionInfo(DIRECTION_COLUMN,
											currentColumn,
											columnSize);
									this.sheet.addExtension(extensionInfo);
								} else {
									if (currentColumn > extensionInfo.getPosition()) {
										// The record spans from its column through the current
										// block, e.g. position 20, columnSize 3 and column 26 give
										// 9.
										extensionInfo.setSize(currentColumn - extensionInfo.getPosition() + columnSize);
									}
								}
							}
						}
					}

					// データが存在している場合、SheetMapValueAccessorを生成の上、this.currentフィールドを更新
					int offsetRow = currentRow - getStartRow();
					// Offsets are the cursor's distance from the configured start, e.g. startRow
					// 10, rowSize 2 and cursor row 14 give offset 4 and end row 16 for the
					// SubSheet.
					int offsetColumn = currentColumn - getStartColumn();
					SubSheet	subSheet = new SubSheet(this.sheet.getRawSheet(),
									offsetRow,
									offsetColumn,
									currentRow + rowSize,
									currentColumn + columnSize);
					// The occurrence's accessor is built on the SubSheet with the same sheet
					// number and these offsets, and is handed out by the next call to next.
					current = new SheetMapValueAccessor(
							this.parentAccessor,
							subSheet,
							sheetNumber,
							offsetRow,
							offsetColumn
					);
				} else {
					// An empty block in ROW or COLUMN mode is skipped by advancing and recursing,
					// so each skipped block also counts toward the limit; in ROW_AND_COLUMN
					// current stays null and hasNext reports false.
					if (getRepeatDirection() != DIRECTION_ROW_AND_COLUMN) {
						moveNextPosition(true);
						prepareNext();
					} else {
						// 繰り返し種別が行と列の双方が存在形式の場合、ループを一つ分抜けるだけで他の繰り返しの可能性を潰さない。
					}
				}
			} else {
				// rownCount, currentRow は概念上はループ外であるが、currentColumnと同じくループ内で変動し、
				// 現ループを抜けるきっかけとなる可能性があるのはcurrentColumnのみ。
				// よって、現在の列で行方向に類似のループがないか、判断してみる。
				if (getRepeatDirection() == DIRECTION_ROW_AND_COLUMN && !isEmptyData(this.sheet.getRawSheet(), this.currentRow, this.currentColumn, rowSize, columnSize)) {
					// A non-empty block that does not fit in ROW_AND_COLUMN mode wraps to the next
					// line of blocks and is retried; an empty one, or any other direction, ends
					// iteration.
					moveNextPosition(true);
					prepareNext();
				} else {
					return;
				}
			}
			return;
		}

	}

}
