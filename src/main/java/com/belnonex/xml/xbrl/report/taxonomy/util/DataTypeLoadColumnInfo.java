package com.belnonex.xml.xbrl.report.taxonomy.util;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;

/**
 *
 * SpreadSheet title column header (like as "prefix" , "name") which interprets in the DataType loading sheet,
 * and holds position information of each column header.<br>
 * <br>
 * DataType loading sheet Format<br>
 * prefix,name,content model,skip<br>
 */
public class DataTypeLoadColumnInfo {
	
	/**
	 * This constant value means that method 'parseHeader' parsed header row successfully.
	 */
	public static final int PARSE_OK                   =  0;

	/**
	 * This constant value means that method 'parseHeader' couldn't parse header row because mandatory column header values are not found.
	 */
	public static final int PARSE_ERR_MISSING_COLUMN   = -2;

	/**
	 * This constant value means that method 'parseHeader' couldn't parse header row because duplicated column header is found.
	 */
	public static final int PARSE_ERR_DUPLICATE_HEADER = -3;
	

	// The column position of "Prefix" column header, or its initial value is <code>-1</code>.
	private int prefixColPos      = -1;

	// The column position of "Name" column header, or its initial value is <code>-1</code>.
    private int nameColPos        = -1;

	// The column position of "Content Model" column header, or its initial value is <code>-1</code>.
    private int contentModelColPos    = -1;

	// The column position of "Skip" column header, or its initial value is <code>-1</code>.
	private int skipColPos    = -1;

    // the number of columns in the spread sheet
	private int columnCount = 0;
	
	// true if column with same name is included
	private boolean duplicateHeaderFound = false;

	
	/**
	 * Initialize column positions by parsing column header. The column positon related to title which is not corresponding to
	 * header line is ignored. If a mandatory header ("prefix,name,content model") does not exist,
	 * return the error value <code>PARSE_ERR_MISSING_COLUMN</code>.
	 * Prefix,name,content model and other can be arranged in any order.
	 *
	 * @param langRow cell data that is parsed header line as xmlss format
	 * @param locUriCols number of leading columns that are not counted as header columns
	 * @param locUri not used
	 * @param locNSName not used
	 * @return {@link #PARSE_OK} if the title column is parsed successfully, {@link #PARSE_ERR_MISSING_COLUMN} if the mandatory title line does not exist,
	 *         {@link #PARSE_ERR_DUPLICATE_HEADER} if a header is duplicated.
	 */
	public int parseHeader( Row langRow, int locUriCols, String locUri, int locNSName ) {
	    
        // Header text is matched case-sensitively against the lowercase names "prefix", "name",
        // "content model" and "skip".
        scanHeader(langRow, locUriCols, locUri, locNSName);

        boolean isMandatoryColFound = true;
        if( prefixColPos < 0 ) {
            isMandatoryColFound = false;
        }
        if( nameColPos < 0 ) {
            isMandatoryColFound = false;
        }
        if( contentModelColPos < 0 ) {
            isMandatoryColFound = false;
        }
        
        // Duplicates are reported before missing columns, and both paths clear all positions.
        // Positions are not reset on entry, so reparsing after a success needs clear() first.
        if( duplicateHeaderFound ) {
            clear();
            return PARSE_ERR_DUPLICATE_HEADER;
        }
        if( !isMandatoryColFound ) {
			clear();
			return PARSE_ERR_MISSING_COLUMN;
		}
        
        return PARSE_OK;
    }
	
	/**
	 * Reads the title line and initializes the column position information.
	 * 
	 * @param langRow cell data that is parsed header line as xmlss format
	 * @param locUriCols number of leading columns that are not counted as header columns
	 * @param locUri not used
	 * @param locNSName not used
	 */
	private void scanHeader( Row langRow, int locUriCols, String locUri, int locNSName ) {

	    // Create a list of header columns from the line parsed in the header column
		int ci = 0 - locUriCols;
		for (int i = 0; i < langRow.size(); i++) {
            Cell lcell = langRow.get(i);
            String label = lcell.getValue();

            // getIndex() is 1-based. Example: getIndex() = 4 with locUriCols = 1 gives position 2.
            // Columns inside locUriCols stay negative and are not recorded.
            int idx = lcell.getIndex() - locUriCols - 1;
            if (idx > ci) {
                ci = idx;
            }
            if (ci >= 0)
                recordColumn(label, ci);

            ci++;
            // A merged header is recorded again in the spanned columns. So a merged "prefix",
            // "name", "content model" or "skip" header counts as a duplicate.
            int mergeCount = lcell.getMergeAcross();
            if (mergeCount > 0)
                for (int j = 0; j < mergeCount; j++) {
                    if (ci >= 0) {
                        recordColumn(label, ci);
                    }
                    ci++;
                }
        }
        // columnCount ends one past the last header position.
        columnCount = ci;
	}
	
	private void recordColumn(String itemname, int ci) {
		//Determine what the column indicates based on the column header name
		if( "prefix".equals(itemname) ) {
		    if (this.prefixColPos >= 0)
		        duplicateHeaderFound = true;
		    this.prefixColPos = ci;
		} else if( "name".equals(itemname) ) {
            if (nameColPos >= 0)
                duplicateHeaderFound = true;
            nameColPos = ci;
		} else if( "content model".equals(itemname) ) {
            if (contentModelColPos >= 0)
                duplicateHeaderFound = true;
            contentModelColPos = ci;
		} else if( "skip".equals(itemname) ) {
            if (skipColPos >= 0)
                duplicateHeaderFound = true;
			skipColPos = ci;
		}
	}
	
	/**
	 * The column position is initialized.
	 */
	public void clear() {
	    skipColPos       = -1;
	    prefixColPos     = -1;
	    nameColPos       = -1;
	    contentModelColPos = -1;
		columnCount = 0;
        duplicateHeaderFound = false;
	}
	
	/**
	 * Returns whether this line is SKIP.<br>
	 * @param lines The cell data line of the spreadsheet
	 * @return if there is a cell in the column whose column header value is "skip", true, otherwise false
	 */
	public boolean isSkipLine( String[] lines ) {
		//If the skip line does not exist, it is always false
		if( skipColPos < 0 )
			return false;
		
		// Any non-empty value in the skip column skips the line. lines must reach skipColPos.
		if( lines[skipColPos].length() > 0 ) {
			return true;
		}
		return false;
	}


	/**
	* Return the number of columns in the spreadsheet.
	* @return number of columns in the spreadsheet (maximum value)
	*/
	public int getColumnCount() {
		return columnCount;
	}


    /**
     * Return prefix column position.
     * @return returns 0 or above when the corresponding column exists, negative value otherwise
     */
    public int getPrefixColPos() {
        return prefixColPos;
    }

    /**
     * Return name column position.
     * @return returns 0 or above when the corresponding column exists, negative value otherwise
     */
    public int getNameColPos() {
        return nameColPos;
    }

    /**
	* Return content model column position.
	* @return returns 0 or above when the corresponding column exists, negative value otherwise
	*/
    public int getContentColPos() {
        return contentModelColPos;
    }

	/**
	 * Acquires the type definition values of the data line.<br>
	 * @param lines Cell data line of spread sheet
	 * @return Definition information of type definition value line
	 */
	public String[] getSimpleTypesDefintion( String[] lines ){
		// Slot 0 is never set and stays null. Prefix, name and content model fill slots 1 to 3,
		// with "" for a missing column.
		String[] link = new String[4];
        link[1] = prefixColPos  >= 0 ? lines[prefixColPos]  : "";
        link[2] = nameColPos    >= 0 ? lines[nameColPos]    : "";
        link[3] = contentModelColPos >= 0 ? lines[contentModelColPos] : "";
		return link;
	}
	
}
