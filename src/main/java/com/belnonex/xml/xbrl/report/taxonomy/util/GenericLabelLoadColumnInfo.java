package com.belnonex.xml.xbrl.report.taxonomy.util;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;

import java.util.ArrayList;

/**
 * 
 * SpreadSheet title column header (like as "id", "Target Systemid") which interprets in the base generic label sheet,
 * and holds position information of each column header.<br>
 * <br>
 * Base generic label sheet Format<br>
 * skip、#、targetSystemid、systemid、id、lang1(role),...<br>
 * Columns with header values other than these can also be handled, but are not recognized as label columns
 * and are ignored.<br>
 * 
 *
 */
public class GenericLabelLoadColumnInfo {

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

	
	// The column position of "skip" column header, or its initial value is <code>-1</code>.
	private int skipColPos    = -1;

	// The column position of "#" column header, or its initial value is <code>-1</code>.
	private int numberColPos   = -1;
	
	// The column position of "id" column header, or its initial value is <code>-1</code>.
	private int idColPos   = -1;
	
	// Column positions of the role columns.
	private int[] labelColumnPositions = new int[]{};
	
    // Language labels (first header row) corresponding to each role column.
    private String[] labelLanguages     = new String[]{};
    
	// Labels role URIs corresponding to each 'lang-role' column.
	private String[] labelRoles         = new String[]{};
	
	// Short name for labels role URIs
	private String[] labelRoleNames     = new String[]{};

	
	// the number of columns in the spread sheet
	private int columnCount = 0;

	// true if column with same name is included
	private boolean duplicateHeaderFound = false;

	// The column position of "systemId" column header, or its initial value is <code>-1</code>.
    private int systemIdColPos   = -1;

    // The column position of "targetSystemId" column header, or its initial value is <code>-1</code>.
    private int targetSystemIdColPos   = -1;

    /**
     * These standard roles are used when no menu root matches a role cell. Matching is by suffix;
     * see addLabelEntry.
     */
    public final static String ROLE_LABEL            = "http://www.xbrl.org/2008/role/label";
    public final static String ROLE_VERBOSE_LABEL    = "http://www.xbrl.org/2008/role/verboseLabel";
    public final static String ROLE_TERSE_LABEL      = "http://www.xbrl.org/2008/role/terseLabel";
    public final static String ROLE_DOCUMENTATION    = "http://www.xbrl.org/2008/role/documentation";

	/**
	 * Initialize column positions by parsing column header. The column positon related to title which is not corresponding to
	 * header line is ignored. If a mandatory header ("id,Target Systemid") does not exist,
	 * return the error value <code>PARSE_ERR_MISSING_COLUMN</code>.
	 *
	 * @param labelRow cell data that is parsed label line as xmlss format
	 * @param roleRow cell data that is parsed role line as xmlss format
	 * @param menuRoots role URIs that are matched against the role cells
	 * @param locUriCols number of leading columns that are not counted as header columns
	 * @param locUri not used
	 * @param locNSName not used
	 * @return {@link #PARSE_OK} if the title column is parsed successfully, {@link #PARSE_ERR_MISSING_COLUMN} if the mandatory title line does not exist,
	 *         {@link #PARSE_ERR_DUPLICATE_HEADER} if a header is duplicated.
	 */
	public int parseHeader( Row labelRow, Row roleRow, ArrayList<String> menuRoots, int locUriCols, String locUri, int locNSName ) {
		// Create a list of header columns from the 2nd line header column
		ArrayList<String> labelColName = new ArrayList<String>();
		// The first row holds languages. labelColName is padded with null for skipped cells and
		// repeats merged labels, so its index equals the column position.
		int ci = 0 - locUriCols;
		for(int i=0; i<labelRow.size(); i++){
			Cell lCell = labelRow.get( i );
			String label = lCell.getValue();

			int idx = lCell.getIndex() - locUriCols - 1;
			if( idx > ci ) {
				int k = ci >= 0 ? ci : 0;
				for( ; k<idx; k++ ) {
					labelColName.add( null );
				}
				ci = idx;
			}
			if( ci >= 0 )
				labelColName.add( label );

			ci++;
			int mergeCount = lCell.getMergeAcross();
			if( mergeCount > 0 )
				for( int j=0; j<mergeCount; j++ ){
					if( ci >= 0 ) {
						labelColName.add( label );
					}
					ci++;
				}
		}

		// A column whose first-row cell is null or empty is an ordinary header named by its
		// second-row text. A column with a language becomes a label column, and its second-row
		// text names the role.
		ArrayList<Object[]> labelInfoList = new ArrayList<Object[]>();
		ci = 0 - locUriCols;
		for( int i=0; i<roleRow.size(); i++ ){
			Cell lCell = roleRow.get( i );
			String roleCell = lCell.getValue();

			int idx = lCell.getIndex() - locUriCols - 1;
			if( idx > ci ) {
				ci = idx;
			}
			if( ci >= 0 ) {
				String lcl = null;
				if( ci < labelColName.size() ) {
					lcl = labelColName.get(ci);
				}
				if( lcl == null || lcl.length() == 0 ){
					recordColumn( roleCell, ci );
				} else {
					addLabelEntry( lcl, roleCell, ci, menuRoots, labelInfoList );
				}
			}

			ci++;
			int mergeCount = lCell.getMergeAcross();
			if( mergeCount > 0 ) {
				for( int j=0; j<mergeCount; j++ ){
					if( ci >= 0 ) {
						String lcl = null;
						if( ci < labelColName.size() ) {
							lcl = labelColName.get(ci);
						}
						if( lcl == null ) {
							recordColumn( roleCell, ci );
						} else {
							addLabelEntry( lcl, roleCell, ci, menuRoots, labelInfoList );
						}
					}
					ci++;
				}
			}
		}
		columnCount = ci;

		// The four arrays are parallel and ordered by column. Index i is the label number used by
		// getLabelColumnCellPosition and getLabelInformation. Role cells that resolve to no URI do
		// not appear.
		int labelCount = labelInfoList.size();
		labelColumnPositions = new int[labelCount];
		labelLanguages       = new String[labelCount];
		labelRoles           = new String[labelCount];
		labelRoleNames       = new String[labelCount];
		
		for( int i=0; i<labelCount; i++ ) {
			Object[] labelInfo = labelInfoList.get(i);
			labelColumnPositions[i] = ((Integer)labelInfo[0]).intValue();
			labelLanguages[i]       = (String)labelInfo[1];
			labelRoles[i]           = (String)labelInfo[2];
			labelRoleNames[i]       = (String)labelInfo[3];
		}
		
		boolean isMandatoryColFound = true;
		if( idColPos < 0 ) {
			isMandatoryColFound = false;
		}
		if( targetSystemIdColPos < 0 ) {
			isMandatoryColFound = false;
		}
		
		// "id" and "Target Systemid" are required. A missing column is reported before a
		// duplicate.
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
	 * langCd is the first-row language and lcl the second-row role text. The first menu root whose
	 * URI ends with lcl wins, so a short text such as "label" matches any menu root ending in it.
	 * Otherwise the standard roles are tried in order; for example, "verboseLabel" resolves to
	 * ROLE_VERBOSE_LABEL. Columns that resolve to nothing are dropped and not recorded as ordinary
	 * headers.
	 */
	private void addLabelEntry(String langCd, String lcl, int ci, ArrayList<String> menuRoots, ArrayList<Object[]> labelInfoList){
		Object[] lm = new Object[4];
		lm[0] = new Integer( ci );
		lm[1] = langCd;
		lm[3] = lcl;
				
		for(int i=0; i < menuRoots.size(); i++){
			String menuRole = menuRoots.get(i);
			if(menuRole.endsWith(lcl)){
				lm[2] = menuRole;
				labelInfoList.add(lm);
				return;
			}
		}

		//オプション指定されていない標準Roleの場合
		if(ROLE_LABEL.endsWith(lcl))
			lm[2] =  ROLE_LABEL;
		else if(ROLE_DOCUMENTATION.endsWith(lcl))
			lm[2] =  ROLE_DOCUMENTATION;
		else if(ROLE_VERBOSE_LABEL.endsWith(lcl))
			lm[2] =  ROLE_VERBOSE_LABEL;
		else if(ROLE_TERSE_LABEL.endsWith(lcl))
			lm[2] =  ROLE_TERSE_LABEL;
		else if(ROLE_DOCUMENTATION.endsWith(lcl))
			lm[2] =  ROLE_DOCUMENTATION;
		else
			return;
		labelInfoList.add(lm);
		
	}

	
	/**
	 * "Target Systemid" is matched ignoring case, while "id", "systemid", "skip" and "#" must
	 * match exactly. "#" takes its last occurrence without a duplicate check.
	 */
	private void recordColumn(String itemname, int ci) {
		//Determine what the column indicates based on the column header name
		if( "#".equals(itemname) ) {
			numberColPos = ci;
		} else if( "id".equals(itemname) ) {
		    if (idColPos >= 0)
		        duplicateHeaderFound = true;
		    idColPos = ci;
		} else if( "skip".equals(itemname) ) {
			if (skipColPos >= 0)
			    duplicateHeaderFound = true;
			skipColPos = ci;
		} else if( "Target Systemid".equalsIgnoreCase(itemname) ) {
            if (targetSystemIdColPos >= 0)
                duplicateHeaderFound = true;
		    targetSystemIdColPos = ci;
		} else if( "systemid".equals(itemname) ) {
            if (systemIdColPos >= 0)
                duplicateHeaderFound = true;
            systemIdColPos = ci;
		}
	}
	
	/**
	 * The column position is initialized.
	 */
	public void clear() {
		numberColPos = -1;
    	idColPos = -1;
    	systemIdColPos = -1;
    	targetSystemIdColPos = -1;
    	skipColPos = -1;
    	labelColumnPositions = new int[]{};
    	labelLanguages       = new String[]{};
    	labelRoles           = new String[]{};
		labelRoleNames       = new String[]{};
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
		
		// Any non-empty value in the skip column skips the line. lines must reach skipColPos.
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
     * Return systemId column position.
     * @return returns 0 or above when the corresponding column exists, negative value otherwise
     */
    public int getSystemIDColPos() {
        return systemIdColPos;
    }

    /**
     * Return id column position.
     * @return returns 0 or above when the corresponding column exists, negative value otherwise
     */
	public int getIDColPos() {
		return idColPos;
	}

    /**
    * Return targetSystemid column position.
    * @return returns 0 or above when the corresponding column exists, negative value otherwise
    */
    public int getTargetSystemIDColPos() {
        return targetSystemIdColPos;
    }

	/**
	 * Acquires the non-label values ("#", id, target system id, system id) of the data line.<br>
	 * @param lines The lines of the spreadsheet cell data
	 * @return values of the non-label columns
	 */
	public String[] getBaseGenericLabelDefintion( String[] lines ){
		// Layout: 0 "#", 1 id, 2 Target Systemid, 3 systemid, with "" for a missing column.
		String[] link = new String[4];
    	link[0] = numberColPos  >= 0 ? lines[numberColPos]  : "";
		link[1] = idColPos      >= 0 ? lines[idColPos]      : "";
		link[2] = targetSystemIdColPos >= 0 ? lines[targetSystemIdColPos] : "";
		link[3] = systemIdColPos >= 0 ? lines[systemIdColPos] : "";

		return link;
	}

	
	/**
	 * Acquires the position (0 ～ N) of the column having the specified label number (role column) in the titleline.<br>
	 * @param labelNum given label No.(0 to N)
	 * @return column position corresponding to the specified label number(if parameter is out of bound,return -1);
	 */
	public int getLabelColumnCellPosition( int labelNum ){
		if( labelNum < 0 || labelNum >= labelColumnPositions.length )
			return -1;
		return labelColumnPositions[labelNum];
	}

	
	/**
	 * Returns {languages, role URIs, cell values, role texts}, each indexed by label number. lines
	 * must reach every label column.
	 */
	public String[][] getLabelInformation( String[] lines ) {
		int lc = labelColumnPositions.length;
		
		String[] labelinformationvb2008 = new String[lc];
		for( int i=0; i<lc; i++ ) {
			labelinformationvb2008[i] = lines[labelColumnPositions[i]];
		}
		
		return new String[][]{labelLanguages, labelRoles, labelinformationvb2008, labelRoleNames};
	}
	

}
