package com.belnonex.xml.xbrl.mapping.processor.sheet;

import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.MappingSheet;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.processor.AbstractMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.Sheet;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements MapValueAccessor to perform default mapping on CSV file.
 * The book property of this class represents the target Book for this mapping.
 * 
 */
public class SheetMapValueAccessor
	extends AbstractMapValueAccessor	{
	
	private Book book;
	/**
	 * Set only by the repeat constructor; null for top-level accessors.
	 */
	private SheetMapValueAccessor parentAccessor;

	/**
	 * Defaults to false until setIgnoreWhitespace is called.
	 */
	private boolean ignoreWhitespace;

	/**
	 * Constructs the accessor for given Sheet which does not have parent
	 * sheets.
	 * @param sheets the array of sheets
	 */
	public SheetMapValueAccessor(Sheet sheets[]) {
		this(new Book(sheets));
	}

	/**
	 * Constructs the accessor for given Sheet which does not have parent
	 * sheets.
	 * @param sheet the Sheet object
	 */
	public SheetMapValueAccessor(Sheet sheet) {
		this(new Sheet[] {sheet});
	}

	/**
	 * Constructs the accessor for RepeatMapping for given Sheet which does have
	 * parent sheets.
	 * @param parent the accessor for the parent sheet.
	 * @param sheet the Sheet object
	 * @param parentSheetCount the number of the parent sheets
	 * @param startRow the start index of row
	 * @param startColumn the start index of column
	 */
	public SheetMapValueAccessor(SheetMapValueAccessor parent, Sheet sheet, int parentSheetCount, int startRow, int startColumn) {
		// The child book holds the parent's first parentSheetCount sheets at the same indexes,
		// then the repeat sheet last. Sheet numbers from the parent therefore keep their meaning,
		// and the repeat sheet's index equals parentSheetCount.
		this.parentAccessor = parent;
		book = new Book();
		for (int i = 0; i < parentSheetCount; i++) {
			// Parent sheets are added as the parent already holds them, not wrapped again;
			// parentSheetCount must not exceed the parent's sheet count.
			book.addSheet("", parent.getBook().getSheet(i));
		}
		book.addSheet("", new MappingSheet(sheet, startRow, startColumn));
	}

	/**
	 * Constructs the accessor for given target Book
	 * @param book the Book object
	 */
	public SheetMapValueAccessor(Book book) {
		// Each sheet is wrapped in a MappingSheet under its original name, in the same order.
		this.book = new Book();
		int sheetCount = book.getSheetCount();
		for (int i = 0; i < sheetCount; i++) {
			this.book.addSheet(book.getSheetName(i), new MappingSheet(book.getSheet(i)));
		}
	}

	/**
	 * Returns the target Book.
	 * @return the target Book
	 */
	public Book getBook() {
		return book;
	}

	public MapValueList getRawValues(
			SingleMapLocation location, 
			MappingContext context) throws MappingException {
		return location.getValues(this, context);
	}

	public void setRawValues(
			SingleMapLocation location, 
			MapValueList values,
			MappingContext context) throws MappingException {
		location.setValues(this, values, context);
	}

	/**
	 * Only the first location is written.
	 */
	public void setRawValues(
			SingleMapLocation location, 
			SingleMapLocation location2, 
			MapValueList values,
			MappingContext context) throws MappingException {
		// location2 is not used
		location.setValues(this, values, context);
	}

	/**
	 * Always true, so callers sort mappings with sort() before use.
	 */
	public boolean isSortNeeded() {
		return true;
	}

	public void sort(List list, boolean isFrom) {
		// Collections.sort is stable, so mappings the comparator calls equal keep their input
		// order.
		Collections.sort(list, new MappingComparator(isFrom));
	}
	
	/**
	 * does nothing.
	 */
	public void setOppositeMapValueAccessor(MapValueAccessor oppositeAccessor) {
		// do nothing
	}
	
	/**
	 * does nothing.
	 */
	public void setMapDataInformation(MapDataInformation mapDataInformation) {
		// do nothing
	}

	/**
	 * Returns the parent accessor for this accessor.
	 * @return the parent accessor
	 */
	public SheetMapValueAccessor getParentAccessor() {
		return parentAccessor;
	}

	/**
	 * Set a flag to ignore whitespaces in the value or not.
	 * @param ignoreWhitespace t/f
	 */
	public void setIgnoreWhitespace(boolean ignoreWhitespace) {
		this.ignoreWhitespace = ignoreWhitespace;
	}
	/**
	 * Returns a flag whether to ignore whitespaces in the value or not.
	 * @return t/f
	 */
	public boolean ignoreWhitespace() {
		return ignoreWhitespace;
	}
	/**
	 * <p>A helper class to sort the input mappings written to the target Book.
	 * Repeat mappings come first, ordered by sheet number, start row and
	 * start column.
	 * </p>
	 */
	private static final class MappingComparator implements Comparator {

		/**
		 * Selects which side's repeat location the ordering is based on.
		 */
		private boolean isFrom;
		public MappingComparator(boolean isFrom) {
			this.isFrom = isFrom;
		}
		
		/**
		 * Repeat mappings come before single mappings. Among repeats, those with a
		 * SheetRepeatMappingInformation location come first, ordered by sheet number, then start
		 * row, then start column. For example, sheet 0 row 5 precedes sheet 0 row 7, since 5 - 7 =
		 * -2. All other pairs compare equal.
		 */
		public int compare(Object o1, Object o2) {
			Mapping m1 = (Mapping) o1;
			Mapping m2 = (Mapping) o2;
			if (m1 instanceof RepeatMapping) {
				if (m2 instanceof RepeatMapping) {
					RepeatMapping rm1 = (RepeatMapping) m1;
					RepeatMapping rm2 = (RepeatMapping) m2;
					RepeatMapLocation loc1 = rm1.getRepeatMapLocation(isFrom);
					RepeatMapLocation loc2 = rm2.getRepeatMapLocation(isFrom);
					if (loc1 instanceof SheetRepeatMappingInformation) {
						if (loc2 instanceof SheetRepeatMappingInformation) {
							SheetRepeatMappingInformation sloc1 = (SheetRepeatMappingInformation) loc1;
							SheetRepeatMappingInformation sloc2 = (SheetRepeatMappingInformation) loc2;
							if (sloc1.getSheetNumber() != sloc2.getSheetNumber()) {
								return sloc1.getSheetNumber() - sloc2.getSheetNumber();
							}
							if (sloc1.getStartRow() != sloc2.getStartRow()) {
								return sloc1.getStartRow() - sloc2.getStartRow();
							}
							return sloc1.getStartColumn() - sloc2.getStartColumn();
						}
						return -1;
					}
					if (loc2 instanceof SheetRepeatMappingInformation) {
						return 1;
					}
					return 0;
				}
				return -1;
			} else {
				if (m2 instanceof RepeatMapping) {
					return 1;
				}
				return 0;
			}
		}
	}
}
