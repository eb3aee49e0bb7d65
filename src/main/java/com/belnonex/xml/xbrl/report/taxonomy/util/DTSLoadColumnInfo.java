package com.belnonex.xml.xbrl.report.taxonomy.util;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;

import java.util.ArrayList;

/**
 * 
 * Holds the spread sheet title column headers of the DTS loading sheet (such as 「skip」、「#」、「Type」) and position information for each column.<br>
 * <br>
 * The column headers can be arranged in any order. When two header rows are given, columns whose second row value is
 * "documentation" and whose first row value is set are collected as documentation columns.
 * 
 */
public class DTSLoadColumnInfo {
	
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

	//This value means that method 'parseHeader' found a "documentation" column header in a single header row
    public static final int PARSE_ERR_NO_LANG_HEADER_BUT_DOCUMENTATION = -1;

	
	// The column position of "skip" column header, or its initial value is <code>-1</code>.
	private int skipColPos    = -1;

	// The column position of "#" column header, or its initial value is <code>-1</code>.
	private int numberColPos   = -1;
	
	// The column position of "Type" column header, or its initial value is <code>-1</code>.
	private int typeColPos   = -1;
	
	// The column position of "TargetNamespace" column header, or its initial value is <code>-1</code>.
	private int targetNSColPos   = -1;
	
	// The column position of "Prefix" column header, or its initial value is <code>-1</code>.
	private int prefixColPos   = -1;
	
	// The column position of "System id" column header, or its initial value is <code>-1</code>.
	private int systemIdColPos   = -1;

	// The column position of "elementFormDefault" column header, or its initial value is <code>-1</code>.
	private int elementFormDefaultColPos   = -1;

	// The column position of "attributeFormDefault" column header, or its initial value is <code>-1</code>.
	private int attributeFormDefaultColPos   = -1;

	// The column position of "referenced from" column header, or its initial value is <code>-1</code>.
	private int referencedFromColPos  = -1;


	// Column positions of "documentation" column header.
	private int[] documentationColPositions = new int[]{};
	
	// Labels corresponding to the location of the column 「documentation」.
	private String[] documentationValues    = new String[]{};

	// the number of columns in the spread sheet
	private int columnCount = 0;
	
	// true if column with same name is included
	private boolean duplicateHeaderFound = false;

	
	/**
	 * Initialize column positions by parsing column header.
	 * 
	 * @param langRow cell data that is parsed header line as xmlss format
	 * @param locUriCols number of leading columns that are not counted as header columns
	 * @param locUri not used
	 * @param locNSName not used
	 * @return {@link #PARSE_OK} if the title column is parsed successfully, {@link #PARSE_ERR_MISSING_COLUMN} if the mandatory title line does not exist,
	 *         {@link #PARSE_ERR_DUPLICATE_HEADER} if a header is duplicated, {@link #PARSE_ERR_NO_LANG_HEADER_BUT_DOCUMENTATION} if a "documentation" header is found.
	 */
	public int parseHeader(Row langRow, int locUriCols, String locUri, int locNSName ) {
		// A single header row must not contain a "documentation" column
		int ci = 0 - locUriCols;
		// Positions are not reset on entry. After a successful parse, parsing again on the same
		// instance finds earlier positions and reports duplicates unless clear() is called first.
		for(int i=0; i<langRow.size(); i++){
			Cell lCell = langRow.get( i );
			String columnName = lCell.getValue();
			// Any "documentation" header in the single-row form stops the parse at once and clears
			// all positions. Documentation columns are read only by the two-row overload.
			if(columnName.equals("documentation")){
				clear();			    
				return PARSE_ERR_NO_LANG_HEADER_BUT_DOCUMENTATION;
			}
			// getIndex() is 1-based and rows may skip empty cells, so ci jumps forward to the
			// cell's own position. Example: locUriCols = 2 and getIndex() = 5 give position 2.
			// Columns inside the leading locUriCols get negative positions and are never recorded.
			int idx = lCell.getIndex() - locUriCols - 1;
			if( idx > ci ){
				ci = idx;
			}
			if( ci >= 0 ) {
				recordColumn( columnName, ci );
			}

			ci++;
			// A merged header records its name again in the spanned columns. So a merged "Type",
			// "TargetNamespace", "Prefix", "System id", "referenced from" or "skip" header is
			// reported as a duplicate.
			int mergeCount = lCell.getMergeAcross();
			if( mergeCount > 0 )
				for( int j=0; j<mergeCount; j++ ){
					if( ci >= 0 ) {
						recordColumn( columnName, ci );
					}
					ci++;
				}
		}
		// The count is one past the last header position. Example: locUriCols = 1 and unmerged
		// cells at indexes 2, 3 and 4 give positions 0 to 2 and a count of 3.
		columnCount = ci;

		
		// "#", "skip", elementFormDefault and attributeFormDefault are optional. The other five
		// headers are required.
		boolean isMandatoryColFound = true;
		if( typeColPos < 0 ) {
			isMandatoryColFound = false;
		}
		if( targetNSColPos < 0 ) {
			isMandatoryColFound = false;
		}
		if( prefixColPos < 0 ) {
			isMandatoryColFound = false;
		}
		if( systemIdColPos < 0 ) {
			isMandatoryColFound = false;
		}
		if( referencedFromColPos < 0 ) {
			isMandatoryColFound = false;
		}
		
		// Duplicates are checked before missing columns here, so a row with both faults yields
		// PARSE_ERR_DUPLICATE_HEADER. The two-row overload reports the missing column first.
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
	 * Initializes the column positions by parsing two title lines.
	 * 
	 * @param langRow cell data that is parsed header line as xmlss format
	 * @param docRow cell data that is parsed second header line as xmlss format
	 * @param locUriCols number of leading columns that are not counted as header columns
	 * @param locUri not used
	 * @param locNSName not used
	 * @return {@link #PARSE_OK} if the title column is parsed successfully, {@link #PARSE_ERR_MISSING_COLUMN} if the mandatory title line does not exist,
	 *         {@link #PARSE_ERR_DUPLICATE_HEADER} if a header is duplicated.
	 */
	public int parseHeader(Row langRow, Row docRow, int locUriCols, String locUri, int locNSName ) {

	    // Create a list of header columns from the line parsed in the header column
		ArrayList<String> rowName = new ArrayList<String>();
		// First pass: rowName.get(p) is the first-row text at position p. Skipped cells are padded
		// with null and merged labels are repeated, so list index and column position stay
		// aligned.
		int ci = 0 - locUriCols;
		for(int i=0; i<langRow.size(); i++){
			Cell lcell = langRow.get( i );
			String label = lcell.getValue();

			int idx = lcell.getIndex() - locUriCols - 1;
			if( idx > ci ) {
				int k = ci >= 0 ? ci : 0;
				for( ; k<idx; k++ ) {
					rowName.add( null );
				}
				ci = idx;
			}
			if( ci >= 0 ) {
				rowName.add( label );
			}

			ci++;
			int mergeCount = lcell.getMergeAcross();
			if( mergeCount > 0 )
				for( int j=0; j<mergeCount; j++ ){
					if( ci >= 0 ) {
						rowName.add( label );
					}
					ci++;
				}
		}

		// Second pass: ordinary column names come from the second row. A "documentation" cell is
		// collected only under a non-null first-row label, and that label becomes its
		// documentationValues entry.
		ArrayList<Object[]> tempList = new ArrayList<Object[]>();
		ci = 0 - locUriCols;
		for( int i=0; i<docRow.size(); i++ ){
			Cell lcell = docRow.get( i );
			String roleCell = lcell.getValue();

			int idx = lcell.getIndex() - locUriCols - 1;
			if( idx > ci ) {
				ci = idx;
			}
			if( ci >= 0 ) {
				String lcl = null;
				if( ci < rowName.size() ) {
					lcl = rowName.get(ci);
				}
				// With no first-row label, a "documentation" cell matches no known header and is
				// ignored.
				if( lcl != null ){
					if("documentation".equals(roleCell)){
						if( roleCell.equals("documentation") ) {
						    Object[] lm = new Object[2];
							lm[0] = new Integer( ci );
							lm[1] = lcl;
							tempList.add( lm );
						}
					} else {
						recordColumn( roleCell, ci );
					}
				} else {
					recordColumn( roleCell, ci );
				}
			}

			ci++;
			int mergeCount = lcell.getMergeAcross();
			if( mergeCount > 0 ) {
				for( int j=0; j<mergeCount; j++ ){
					if( ci >= 0 ) {
						String lcl = null;
						if( ci < rowName.size() ) {
							lcl = rowName.get(ci);
						}
						if( lcl == null ) {
							recordColumn( roleCell, ci );
						} else {
							if( roleCell.equals("documentation") ) {
								Object[] lm = new Object[2];
								lm[0] = new Integer( ci );
								lm[1] = lcl;
								tempList.add( lm );
							}
						}
					}
					ci++;
				}
			}
		}
		columnCount = ci;
		
		// Convert the collected documentation columns to arrays
		int docCount = tempList.size();
		// documentationValues[i] labels the column at documentationColPositions[i]. Both arrays
		// are replaced on every call and emptied again by clear() if the parse then fails.
		documentationColPositions = new int[ docCount ];
		documentationValues       = new String[ docCount ];
		for( int i=0; i<docCount; i++ ) {
			Object[] labelInfo = tempList.get(i);
			documentationColPositions[i] = (Integer)labelInfo[0];
			documentationValues[i]       = (String) labelInfo[1];
		}

		boolean isMandatoryColFound = true;
		if( typeColPos < 0 ) {
			isMandatoryColFound = false;
		}
		if( targetNSColPos < 0 ) {
			isMandatoryColFound = false;
		}
		if( prefixColPos < 0 ) {
			isMandatoryColFound = false;
		}
		if( systemIdColPos < 0 ) {
			isMandatoryColFound = false;
		}
		if( referencedFromColPos < 0 ) {
			isMandatoryColFound = false;
		}
		
		// Missing columns are reported before duplicates, the reverse of the single-row overload.
		if( !isMandatoryColFound ) {
			clear();
			return PARSE_ERR_MISSING_COLUMN;
		}

		if( duplicateHeaderFound ) {
			clear();
			return PARSE_ERR_DUPLICATE_HEADER;
		}
		
		return PARSE_OK;
	}

	
	/**
	 * Matching is exact and case-sensitive. "#" and the two form-default headers silently take
	 * their last occurrence. The others mark duplicateHeaderFound on a second occurrence, and the
	 * later position still wins.
	 */
	private void recordColumn(String itemname, int ci) {
		//Determine what the column indicates based on the column header name
		if( "#".equals(itemname) ) {
			numberColPos = ci;
		} else if( "Type".equals(itemname) ) {
		    if (typeColPos >= 0)
		        duplicateHeaderFound = true;
		    typeColPos = ci;
		} else if( "TargetNamespace".equals(itemname) ) {
            if (targetNSColPos >= 0)
                duplicateHeaderFound = true;
            targetNSColPos = ci;
		} else if( "Prefix".equals(itemname) ) {
            if (prefixColPos >= 0)
                duplicateHeaderFound = true;
             prefixColPos = ci;
		} else if( "System id".equals(itemname) ) {
            if (systemIdColPos >= 0)
                duplicateHeaderFound = true;
		   systemIdColPos = ci;
		} else if( "elementFormDefault".equals(itemname) ) {  // no duplicate check
		    elementFormDefaultColPos = ci;
		} else if( "attributeFormDefault".equals(itemname) ) {    // no duplicate check
		    attributeFormDefaultColPos = ci;
		} else if( "referenced from".equals(itemname) ) { 
            if (referencedFromColPos >= 0)
                duplicateHeaderFound = true;
			referencedFromColPos = ci;
		} else if( "skip".equals(itemname) ) {
            if (skipColPos >= 0)
                duplicateHeaderFound = true;
			skipColPos = ci;
		}
	}
	
	/**
	 * All column positions are initialized.
	 */
	public void clear() {
		// Restores the state of a new instance. Every failing parse calls this, so no partial
		// positions survive a failure.
		skipColPos    = -1;
		numberColPos  = -1;
		typeColPos    = -1;
		targetNSColPos    = -1;
		prefixColPos  = -1;
		systemIdColPos = -1;
		elementFormDefaultColPos    = -1;
		attributeFormDefaultColPos  = -1;
		referencedFromColPos   = -1;
		documentationColPositions = new int[]{};
		documentationValues       = new String[]{};
		columnCount = 0;
		duplicateHeaderFound = false;
	}

	/**
	 * Acquire the column number of the spreadsheet.
	 * @return number of columns in the spreadsheet (maximum value)
	 */
	public int getColumnCount() {
		return columnCount;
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
		
		// Any non-empty value skips the line, including "exist". lines must be longer than
		// skipColPos, and a null at that position throws.
		if( lines[skipColPos].length() > 0 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the position of the column where "#" is set as the column header.<br>
	 * @return If “#” is set as the column header, the column position(0 to N).If not set, “-1” is returned.<br>
	 */
	public int getNumberColPos() {
		return numberColPos;
	}

	/**
	 * Return "Prefix" column position.
	 * @return returns 0 or above when the corresponding column exists, negative value otherwise
	 */
	public int getPrefixColPos() {
		return prefixColPos;
	}

	/**
	 * Return "Type" column position.
	 * @return returns 0 or above when the corresponding column exists, negative value otherwise
	 */
	public int getTypeColPos() {
		return typeColPos;
	}
	
	/**
	 * Return "TargetNamespace" column position.
	 * @return returns 0 or above when the corresponding column exists, negative value otherwise
	 */
	public int getTargetNSColPos() {
		return targetNSColPos;
	}
	
	/**
	 * Return "System id" column position.
	 * @return returns 0 or above when the corresponding column exists, negative value otherwise
	 */
	public int getSystemIdColPos() {
		return systemIdColPos;
	}

    /**
     * Return "referenced from" column position.
     * @return returns 0 or above when the corresponding column exists, negative value otherwise
     */
    public int getReferencedFromColPos() {
        return referencedFromColPos;
    }
    
    /**
     * Return "elementFormDefault" column position.
     * @return returns 0 or above when the corresponding column exists, negative value otherwise
     */
    public int getElementFormDefaultColPos() {
        return elementFormDefaultColPos;
    }

    /**
     * Return "attributeFormDefault" column position.
     * @return returns 0 or above when the corresponding column exists, negative value otherwise
     */
    public int getAttributeFormDefaultColPos() {
        return attributeFormDefaultColPos;
    }
    
	/**
	 * Returns whether the "skip" column of this line is "exist".
	 */
	public boolean isExistSpecified( String[] lines ) {
		if( skipColPos < 0 ) {
			return false;
		}
		// Only the exact text "exist" matches. Such a line is also reported by isSkipLine.
		if( "exist".equals( lines[skipColPos] ) ) {
			return true;
		} else {
			return false;
		}
				
	}

	/**
	 * Layout: 0 "#", 1 Type, 2 TargetNamespace, 3 Prefix, 4 System id, 5 referenced from, 6
	 * elementFormDefault, 7 attributeFormDefault. A missing column gives "" in slots 0 to 5 but
	 * null in 6 and 7. This lets callers tell an absent form-default column from an empty cell.
	 */
	public String[] getDTSDefintion( String[] lines ){
		String[] link = new String[8];
		link[0] = numberColPos  >= 0 ? lines[numberColPos]  : "";
		link[1] = typeColPos    >= 0 ? lines[typeColPos]    : "";
		link[2] = targetNSColPos    >= 0 ? lines[targetNSColPos]    : "";
		link[3] = prefixColPos  >= 0 ? lines[prefixColPos]  : "";
		link[4] = systemIdColPos >= 0 ? lines[systemIdColPos] : "";
        link[5] = referencedFromColPos >= 0 ? lines[referencedFromColPos] : "";
        link[6] = elementFormDefaultColPos >= 0 ? lines[elementFormDefaultColPos] : null;
        link[7] = attributeFormDefaultColPos >= 0 ? lines[attributeFormDefaultColPos] : null;

		return link;
	}
	
	/**
	 * Returns {documentation labels, cell values}, both indexed by documentation number. lines
	 * must reach every documentation position.
	 */
	public String[][] getDocumentationInformation( String[] lines ) {
		int lc = documentationColPositions.length;
		
		String[] labelinformationvb2008 = new String[lc];
		for( int i=0; i<lc; i++ ) {
			labelinformationvb2008[i] = lines[documentationColPositions[i]];
		}
		
		return new String[][]{documentationValues, labelinformationvb2008};
	}
	

}
