/*
 * Holds one statement table of a report: its type ID, a presence flag, file name, header, unit,
 * line limits, indent level and six fixed columns. The static is* helpers classify type ID
 * strings. output writes the table's settings as eight text lines and then asks each of the six
 * columns to write itself, which a column skips when its flag is off.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.model;

import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.DefaultUtility;

/**
 * 各報告書について、各財務諸表種別での情報を保持するクラスです。
 * 
 */
public class FinancialStatementType {
	/* 財務諸表種別 */
	public static final String BS = "BS";
	public static final String PL = "PL";
	public static final String SS = "SS";
	public static final String CF = "CF";
	public static final String PL_ACCOUNT = "PLAccount";
	public static final String PL_TOTAL = "PLTotal";
	
	private boolean typeFlag;
	private String typeID;
	private String fileName;
	private String header;
	private String unitName;
	private int    unitNumber;
	private int    maxLine;
	private int    minLine;
	private int    indentLevel;
	/**
	 * Always six columns, each created in the constructor, so the getters never return null for
	 * indexes 0 to 5.
	 */
	public FinancialStatementColumn[] column = new FinancialStatementColumn[6];
	
	public FinancialStatementType(String statementType) {
		typeID = statementType;
		for (int i = 0; i < 6; i++) {
			column[i] = new FinancialStatementColumn(statementType);
		}
	}

	/** 財務諸表種別の有無を返します。 */
	public boolean isTypeFlag() {
		return typeFlag;
	}
	/** 財務諸表種別の有無を登録します。 */
	public void setTypeFlag(boolean inFlag) {
		typeFlag = inFlag;
	}

	/** 財務諸表種別の種別を返します。 */
	public String getTypeID() {
		return typeID;
	}
	/** 財務諸表種別の種別を登録します。 */
	public void setTypeID(String inID) {
		typeID = inID;
	}
	
	/** ファイル名を返します。 */
	public String getFileName() {
		return fileName;
	}
	/** ファイル名を登録します。 */
	public void setFileName(String inFile) {
		fileName = inFile;
	}   
	
	/** 見出し名を返します。 */
	public String getHeader() {
		return header;
	}
    /** 見出し名を登録します。 */
	public void setHeader(String inHeader) {
		header = inHeader;
	}

    /** 表の単位を返します。 */
    public String getUnitName() {
        return unitName;
    }
    /** 表の単位を登録します。 */
    public void setUnitName(String inUnit) {
        unitName = inUnit;
    }
    
	/** 表の単位に対する数値を返します。 */
	public int getUnitNumber() {
		return unitNumber;
	}
    /** 表の単位に対する数値を登録します。 */
	public void setUnitNumber(int inNumber) {
		unitNumber = inNumber;
	}

    /** 表の最大行数を返します。 */
    public int getMaxLine() {
        return maxLine;
    }
    /** 表の最大行数を登録します。 */
    public void setMaxLine(int inNumber) {
        maxLine = inNumber;
    }

    /** 表の最小行数を返します。 */
    public int getMinLine() {
        return minLine;
    }
    /** 表の最小行数を登録します。 */
    public void setMinLine(int inNumber) {
        minLine = inNumber;
    }

    /** インデントレベルを返します。 */
    public int getIndentLevel() {
        return indentLevel;
    }
    /** インデントレベルを登録します。 */
    public void setIndentLevel(int inLevel) {
        indentLevel = inLevel;
    }

    /** 当該財務諸表種別の列数を返します。 */
    public int getFinancialStatementColumnCount() {
        return column.length;
    }
    /** 財務諸表種別の列を返します。 */
    public FinancialStatementColumn getFinancialStatementColumn(int no) {
        return column[no];
    }

    /**
     * These four helpers test substrings, so isPL is true for "PLAccount" and "PLTotal" as well as
     * "PL".
     */
    public static boolean isBS(String statementType) {
        return statementType.indexOf(BS) != -1;
    }

    public static boolean isPL(String statementType) {
        return statementType.indexOf(PL) != -1;
    }

    public static boolean isCF(String statementType) {
        return statementType.indexOf(CF) != -1;
    }
    
    public static boolean isSS(String statementType) {
        return statementType.indexOf(SS) != -1;
    }
    
    /**
     * Exact matches, unlike the substring tests above, so these tell the two quarterly income
     * statements apart.
     */
    public static boolean isPLAccount(String statementType) {
        return PL_ACCOUNT.equals(statementType);
    }
    
    public static boolean isPLTotal(String statementType) {
        return PL_TOTAL.equals(statementType);
    }

	public void output() {
		final String[] outputText = new String[8];
		outputText[0] = "財務諸表種別," + typeID + "," + typeFlag;
		outputText[1] = "財務諸表見出し";
		outputText[2] = header;
		outputText[3] = "単位," + unitName + "," + unitNumber;
		outputText[4] = "最大行数," + maxLine;
		outputText[5] = "最小行数," + minLine;
		outputText[6] = "インデント," + indentLevel;
		// The eighth line is empty and acts as a separator before the column output.
		outputText[7] = "";
		DefaultUtility.outputFile(outputText, false);
		// Runs whatever the type flag is; FinancialStatementReport.output only calls this for
		// types whose flag is set.
		for (int i = 0; i < 6; i++) {
			column[i].output();
		}
	}
}
