/*
 * Turns spreadsheet cell references in assertion text into named variables and filters, and also
 * reads cells, converts coordinates and wraps URI and directory helpers. The two analyze methods
 * scan a string for ranges like "A1:B2" and then for single cells like "C3". They create or reuse
 * BooleanFilterInfo and FactVariableInfo entries in caller-owned maps keyed by the reference text,
 * and replace each reference with "$" plus a name made only of letters. Positions are parsed by
 * convertPosString2PosNumber and convertRangeString2RangeNumber, expanded by
 * convertCellRange2CellPosArray, then shifted to be relative to the table body's top-left cell.
 * All members are static and keep no state beyond the compiled patterns.
 */
package bt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class Utility {
	/**
	 * Column letters followed by digits, such as "AB12"; find() also matches such a run inside a
	 * longer word.
	 */
	private static final Pattern cellPosPattern = Pattern.compile("[A-Za-z]+(\\d)+");
	/**
	 * Two cell references joined by a colon, such as "A1:C3".
	 */
	private static final Pattern cellRangePattern = Pattern.compile("[A-Za-z]+(\\d)+[:][A-Za-z]+(\\d)+");
	private static final Pattern expressionPattern = Pattern.compile("\\{(\\n|[^\\}])*\\}");	// for {...}
	
	/**
	 * Returns every {...} block in order with its braces, e.g. "x {A1} y {B2}" gives "{A1}" and
	 * "{B2}"; a block ends at the first "}", so nested braces are not kept together, and text
	 * without blocks gives an empty array.
	 */
	public static String[] extractExressionsFromMessage(String str)
	{
		List list = new ArrayList();
		
		Matcher m = expressionPattern.matcher(str);
		while(m.find())
			list.add(m.group());
		return (String[])list.toArray(new String[0]);
	}

	public static String getCellValueAsString(Cell cell)
	{
		// Formulas are evaluated by default.
		return getCellValueAsString(cell, true);
	}
	
	/**
	 * Renders any cell kind as text: blank and error cells give "", numbers use Double.toString so
	 * 5 becomes "5.0", and date-formatted numbers use Date.toString.
	 */
	public static String getCellValueAsString(Cell cell, boolean needEvalFormula)
	{
		String value = "";
		switch(cell.getCellType()) {
		case Cell.CELL_TYPE_STRING: 
			value = cell.getStringCellValue();
			break;
		case Cell.CELL_TYPE_NUMERIC:
			if(DateUtil.isCellDateFormatted(cell))
				value = cell.getDateCellValue().toString();
			else
				value = Double.toString(cell.getNumericCellValue());
			break;
		case Cell.CELL_TYPE_BOOLEAN:
			value = Boolean.toString(cell.getBooleanCellValue());
			break;
		case Cell.CELL_TYPE_FORMULA:
			// The formula text is kept as the result when evaluation is off, throws, or yields an
			// error value.
			value = cell.getCellFormula();
			if(needEvalFormula) {
				FormulaEvaluator evaluator = cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator(); 
				try { 
					// evaluateInCell writes the computed value into the cell in place of its
					// formula, so the workbook changes and the recursive call below sees a plain
					// value cell.
					Cell newCell = evaluator.evaluateInCell(cell); 
					int type = newCell.getCellType(); 
					if(type !=  Cell.CELL_TYPE_ERROR) { 
						value = getCellValueAsString(newCell); 
					} 
				} catch(Exception e) { 
					;
				}
			}
			break;
		case Cell.CELL_TYPE_BLANK:
			value = "";
			break;
		case Cell.CELL_TYPE_ERROR:
			value = "";
			break;
		}
		return value;
	}

	/**
	 * Row and column are zero-based POI indexes; null means the row or the cell does not exist.
	 */
	public static Cell getCell(Sheet sheet, int row, int col)
	{
		Row rowObj = sheet.getRow(row);
		if(rowObj == null)
			return null;
		Cell cell = rowObj.getCell(col);
		if(cell == null)
			return null;
		return cell;
	}

	/**
	 * Rewrites every range and then every single cell reference into a "$" variable name and
	 * returns the new text. The maps are caches keyed by reference text, so the first call for a
	 * key fixes its name and its positions relative to that call's cell; fvInfos receives each
	 * variable used here once. Example with body top-left at B2: "=SUM(C3:C4)>D3" becomes
	 * "=SUM($CC_CD)>$DC", with C3:C4 at relative (1,1),(2,1) and D3 at (1,2).
	 */
	public static String analyzeExressionString_sub(String expressionString, Cell cell, Map factVarInfos, Map boolFilterInfos, List fvInfos)
	{
		String tmpString = expressionString;

		// String ref. to "Cell/Range" -> FactVariable (with name)
		//
		List list; 

		// Cell range -> FactVariable bound as sequence
		list = new ArrayList();
		{
			Matcher m = Utility.cellRangePattern.matcher(tmpString);
			while(m.find())
				list.add(m.group());
		}
		{
			int count = list.size();
			for(int i=0; i<count; i++) {
				String cellRangeString = (String)list.get(i);
				BooleanFilterInfo boolFilterInfo;
				// A variable already built for this text is reused unchanged.
				FactVariableInfo factVariableInfo = (FactVariableInfo)factVarInfos.get(cellRangeString);
				if(factVariableInfo == null) {
					// A filter made earlier, e.g. by analyzeRangeString_sub, is wrapped instead of
					// rebuilt, so both share one BooleanFilterInfo.
					boolFilterInfo = (BooleanFilterInfo)boolFilterInfos.get(cellRangeString);
					if(boolFilterInfo == null) {
						boolFilterInfo = new BooleanFilterInfo();
						boolFilterInfo.original = cellRangeString;
						CellRange cellRangeNumber = new CellRange();
						// e.g. "C3:C4" gives the name "CC_CD" and fills cellRangeNumber with (3,3)
						// and (4,3).
						boolFilterInfo.name = convertRangeString2RangeNumber(boolFilterInfo.original, cellRangeNumber);
						CellPos[] cellPoss = convertCellRange2CellPosArray(cellRangeNumber);
						int n = cellPoss.length;
						boolFilterInfo.listCellPos = new ArrayList();
						for(int k=0; k<n; k++) {
							CellPos cellPos = cellPoss[k];
							convertRelativePosFromTableBodyLeftTop(cellPos, cell);
							boolFilterInfo.listCellPos.add(cellPos);
						}
						boolFilterInfos.put(boolFilterInfo.original, boolFilterInfo);
					}

					factVariableInfo = new FactVariableInfo();
					factVariableInfo.original = boolFilterInfo.original;
					factVariableInfo.name = boolFilterInfo.name;
					// A range binds as a sequence of facts; single cells below bind one fact.
					factVariableInfo.bindAsSequence = true;
					factVariableInfo.bfInfo = boolFilterInfo;
					factVarInfos.put(factVariableInfo.original, factVariableInfo);
				}
				// Keeps each variable once in the caller's list even when the text repeats it.
				if(fvInfos.contains(factVariableInfo) == false)
					fvInfos.add(factVariableInfo);

				// All whole occurrences are replaced at once, so a later list entry with the same
				// text finds nothing left to replace.
				tmpString = replaceReference(tmpString, factVariableInfo.original, factVariableInfo.name);
			}
		}

		// Cell position -> FactVariable (with name)
		//
		list = new ArrayList();
		{
			Matcher m = Utility.cellPosPattern.matcher(tmpString);
			while(m.find())
				list.add(m.group());
		}
		{
			int count = list.size();
			for(int i=0; i<count; i++) {
				String cellPosString = (String)list.get(i);
				BooleanFilterInfo boolFilterInfo;
				FactVariableInfo factVariableInfo = (FactVariableInfo)factVarInfos.get(cellPosString);
				if(factVariableInfo == null) {
					boolFilterInfo = (BooleanFilterInfo)boolFilterInfos.get(cellPosString);
					if(boolFilterInfo == null) {
						boolFilterInfo = new BooleanFilterInfo();
						boolFilterInfo.original = cellPosString;
						CellPos cellPosNumber = new CellPos();
						boolFilterInfo.name = convertPosString2PosNumber(boolFilterInfo.original, cellPosNumber);
						boolFilterInfo.listCellPos = new ArrayList();
						// e.g. "D3" with body top-left at B2 gets the name "DC" and relative
						// position row 1, column 2.
						convertRelativePosFromTableBodyLeftTop(cellPosNumber, cell);
						boolFilterInfo.listCellPos.add(cellPosNumber);
						boolFilterInfos.put(boolFilterInfo.original, boolFilterInfo);
					}

					factVariableInfo = new FactVariableInfo();
					factVariableInfo.original = boolFilterInfo.original;
					factVariableInfo.name = boolFilterInfo.name;
					factVariableInfo.bindAsSequence = false;
					factVariableInfo.bfInfo = boolFilterInfo;
					factVarInfos.put(factVariableInfo.original, factVariableInfo);
				}
				if(fvInfos.contains(factVariableInfo) == false)
					fvInfos.add(factVariableInfo);

				tmpString = replaceReference(tmpString, factVariableInfo.original, factVariableInfo.name);
			}
		}

		return tmpString;
	}

	/**
	 * Same two passes as analyzeExressionString_sub, but only BooleanFilterInfo entries are built
	 * or reused, and each one used is added once to bfInfos.
	 */
	public static String analyzeRangeString_sub(String rangeString, Cell cell, Map boolFilterInfos, List bfInfos)
	{
		String tmpString = rangeString;

		// String ref. to "Cell/Range" -> BooleanFilter (with name)
		//
		List list;

		// Cell Range -> BooleanFilter 
		list = new ArrayList();
		{
			Matcher m = Utility.cellRangePattern.matcher(tmpString);
			while(m.find())
				list.add(m.group());
		}
		{
			int count = list.size();
			for(int i=0; i<count; i++) {
				String cellRangeString = (String)list.get(i);
				BooleanFilterInfo boolFilterInfo = (BooleanFilterInfo)boolFilterInfos.get(cellRangeString);
				if(boolFilterInfo == null) {
					boolFilterInfo = new BooleanFilterInfo();
					boolFilterInfo.original = cellRangeString;
					CellRange cellRangeNumber = new CellRange();
					boolFilterInfo.name = convertRangeString2RangeNumber(boolFilterInfo.original, cellRangeNumber);
					CellPos[] cellPoss = convertCellRange2CellPosArray(cellRangeNumber);
					int n = cellPoss.length;
					boolFilterInfo.listCellPos = new ArrayList();
					for(int k=0; k<n; k++) {
						CellPos cellPos = cellPoss[k];
						convertRelativePosFromTableBodyLeftTop(cellPos, cell);
						boolFilterInfo.listCellPos.add(cellPos);
					}
					boolFilterInfos.put(boolFilterInfo.original, boolFilterInfo);
				}
				if(bfInfos.contains(boolFilterInfo) == false)
					bfInfos.add(boolFilterInfo);

				tmpString = replaceReference(tmpString, boolFilterInfo.original, boolFilterInfo.name);
			}
		}

		// Cell position -> BooleanFilter (with name)
		//
		list = new ArrayList();
		{
			Matcher m = Utility.cellPosPattern.matcher(tmpString);
			while(m.find())
				list.add(m.group());
		}
		{
			int count = list.size();
			for(int i=0; i<count; i++) {
				String cellPosString = (String)list.get(i);
				BooleanFilterInfo boolFilterInfo = (BooleanFilterInfo)boolFilterInfos.get(cellPosString);
				if(boolFilterInfo == null) {
					boolFilterInfo = new BooleanFilterInfo();
					boolFilterInfo.original = cellPosString;
					CellPos cellPosNumber = new CellPos();
					boolFilterInfo.name = convertPosString2PosNumber(boolFilterInfo.original, cellPosNumber);
					boolFilterInfo.listCellPos = new ArrayList();
					convertRelativePosFromTableBodyLeftTop(cellPosNumber, cell);
					boolFilterInfo.listCellPos.add(cellPosNumber);
					boolFilterInfos.put(boolFilterInfo.original, boolFilterInfo);
				}
				if(bfInfos.contains(boolFilterInfo) == false)
					bfInfos.add(boolFilterInfo);

				tmpString = replaceReference(tmpString, boolFilterInfo.original, boolFilterInfo.name);
			}
		}

		return tmpString;
	}

	/**
	 * Replaces each whole occurrence of a cell reference by "$name": "A1" is not taken out of
	 * "BA1" or "A12".
	 */
	private static String replaceReference(String s, String original, String name)
	{
		// quoteReplacement keeps the "$" literal; unquoted it would be read as a group reference.
		return s.replaceAll("(?<![A-Za-z])" + Pattern.quote(original) + "(?!\\d)", Matcher.quoteReplacement("$"+name));
	}

	/**
	 * Positions parsed from text are one-based while POI indexes are zero-based, hence the +1,
	 * which makes the body's top-left cell (0,0). Example: top-left "C5" (row index 4, column
	 * index 2) turns "D7", i.e. (7,4), into (2,1). cellPos is changed in place.
	 */
	public static void convertRelativePosFromTableBodyLeftTop(CellPos cellPos, Cell bodyLeftTopCell)
	{
		int row = bodyLeftTopCell.getRowIndex() + 1;
		int col = bodyLeftTopCell.getColumnIndex() + 1;
		cellPos.row -= row;
		cellPos.col -= col;
	}
	
	// all cell positions inside the range, row by row
	public static CellPos[] convertCellRange2CellPosArray(CellRange cellRange)
	{
		int startRowNumber, endRowNumber;
		int startColNumber, endColNumber;

		// Either corner order is accepted: "B2:A1" gives the same four positions as "A1:B2",
		// namely (1,1),(1,2),(2,1),(2,2).
		if(cellRange.start.row < cellRange.end.row) {
			startRowNumber = cellRange.start.row;
			endRowNumber = cellRange.end.row;
		} else {
			startRowNumber = cellRange.end.row;
			endRowNumber = cellRange.start.row;
		}
		if(cellRange.start.col < cellRange.end.col) {
			startColNumber = cellRange.start.col;
			endColNumber = cellRange.end.col;
		} else {
			startColNumber = cellRange.end.col;
			endColNumber = cellRange.start.col;
		}

		List list = new ArrayList();
		for(int r=startRowNumber; r<=endRowNumber; r++) {
			for(int c=startColNumber; c<=endColNumber; c++)
				list.add(new CellPos(r, c));
		}

		return (CellPos[])list.toArray(new CellPos[0]);
	}

	// ex.)
	// range="A1:B2" -> return "AA_BB" 
	public static String convertRangeString2RangeNumber(String rangeString, CellRange cellRange)
	{
		// With no colon, or a colon at either end, the text comes back unchanged and cellRange is
		// not filled.
		int pos = rangeString.indexOf(":");
		if(pos == -1 || pos == 0 || pos == rangeString.length()-1)
			return rangeString;
		
		String startCellPosString, endCellPosString;

		startCellPosString = rangeString.substring(0, pos);
		endCellPosString = rangeString.substring(pos+1);

		String startPosNumberString = convertPosString2PosNumber(startCellPosString, cellRange.start);
		String endPosNumberString = convertPosString2PosNumber(endCellPosString, cellRange.end);

		return startPosNumberString+"_"+endPosNumberString;
	}
	
	// ex.)
	// posString="A1"   -> return "AA"
	// posString="AA2"  -> return "AAB"
	// column letters followed by the row number written as letters, lower -> upper
	public static String convertPosString2PosNumber(String posString, CellPos cellPos)
	{
		String workString = posString.toUpperCase();

		// length
		int length = workString.length();

		// alpha
		int pos = 0;
		// The letter run ends at the first character below 'A', which for a cell reference is the
		// first digit.
		for(int i=0; i<length; i++, pos++) {
			char c = workString.charAt(i);
			if(c < 'A')
				break;
		}
		// All letters or no letters: the input is returned and cellPos is left unset.
		if(pos == 0 || pos == length)
			return posString;
		String colString = workString.substring(0, pos);		// e.g. "AA"
		String rowString = workString.substring(pos);	// e.g. "1"

		cellPos.col = convertUpperAlpahbet2Number(colString);
		cellPos.row = Integer.parseInt(rowString);
		
		// The row digits become letters so the name has no digits, e.g. "AA2" sets column 27, row
		// 2 and returns "AAB".
		String colStringConvToA01 = workString.substring(0, pos) + convertNumber2UpperAlpahbet(cellPos.row);
		return colStringConvToA01;
	}

	// ex.) 28 -> AB
	private static final String[] columnLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", 
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	/**
	 * Bijective base 26 with A=1: 28 gives remainder 2 ("B") and prefix index (28-2)/26-1=0 ("A"),
	 * so "AB"; 26 gives "Z" and 52 gives "AZ"; zero or below gives "".
	 */
	public static String convertNumber2UpperAlpahbet(int cnt)
	{
        if (cnt <= 0)
            return "";

        int val = cnt % 26;
        // A remainder of 0 stands for a final Z, since there is no zero letter.
        if(val == 0)
        	val = 26;
        String ret = columnLetters[val - 1];
        if (cnt == val)
            return ret;
        
        return columnLetters[((cnt - val) / 26) - 1] + ret;
	}
	
	// ex.) AB -> 28
	public static int convertUpperAlpahbet2Number(String s)
	{
		String colString = s.toUpperCase();

		int ret = 0;
		int length = colString.length();
		for(int i=0; i<length; i++) {
			char c = colString.charAt(i);
			int cc = c - 'A' + 1;		// from 1 to 26
			int bit = 26;
			ret = ret*bit + cc;
		}
		return(ret);
	}
	
	/**
	 * With isHorizontal true, returns true only when every position has the first one's column;
	 * otherwise rows are compared. An empty or one-element list gives true.
	 */
	public static boolean isSameDirectionNumber(List listCellPos, boolean isHorizontal)
	{
		int cellCount = listCellPos.size();
		int n1 = 0;

		if(isHorizontal) {
			for(int i=0; i<cellCount; i++) {
				CellPos cellPos = (CellPos)listCellPos.get(i);
				if(i == 0)
					n1 = cellPos.col;
				else if(n1 != cellPos.col)
					return false;
			}
		} else {
			for(int i=0; i<cellCount; i++) {
				CellPos cellPos = (CellPos)listCellPos.get(i);
				if(i == 0)
					n1 = cellPos.row;
				else if(n1 != cellPos.row)
					return false;
			}
		}
		return true;
	}

	/**
	 * Any Throwable from the library is printed and the input is returned unchanged, so failures
	 * do not propagate to the caller.
	 */
	public static final String toEscapedAbsoluteURIString(String anyURIString) {
		try {
			return com.belnonex.xml.xbrl.xwand.util.Utils.toEscapedAbsoluteURIString(anyURIString);
		} catch(Throwable th) {
			th.printStackTrace();
		}
		return anyURIString;
	}

	/**
	 * Same fallback as toEscapedAbsoluteURIString.
	 */
	public static final String toUnescapedURIString(String anyURIString) {
		try {
			return com.belnonex.xml.xbrl.xwand.util.Utils.toUnescapedURIString(anyURIString);
		} catch(Throwable th) {
			th.printStackTrace();
		}
		return anyURIString;
	}


	/**
	 * Creates the parent directories of fileName; returns true when there is no parent, it already
	 * exists, or mkdirs succeeded.
	 */
	public static boolean createDirectory(String fileName)
	{
		File dir = new File(fileName).getParentFile();
		if(dir == null)
			return true;	// no parent directory to create
		if(dir.exists() == false)
			return dir.mkdirs();
		return true;
	}

	public static void normalizeXmlFile(String filename) throws Exception
	{
	}

}
