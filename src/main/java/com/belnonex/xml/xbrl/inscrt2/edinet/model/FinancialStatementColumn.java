/*
 * Holds one column of a statement table (presence flag, header, context IDs and the XLink roles
 * used) and writes it as text lines through DefaultUtility.outputFile.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.model;

import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.DefaultUtility;

/**
 * 各表の各列情報を保持するクラスです。
 */
public class FinancialStatementColumn {
private boolean columnFlag;

private String columnHeader;

/**
 * Starts empty so output works before setContextIDs is called, writing "コンテクスト," with nothing
 * after the comma.
 */
private String[] contextIDs = new String[0];

private String presentationXLinkRole;
private String calculationXLinkRole;
private String calculationXLinkRole2;

public FinancialStatementColumn(String statementType) {
}

    /** 列の有無を返します。 */
    public boolean isColumnFlag() {
        return columnFlag;
    }
    /** 列の有無を登録します。 */
    public void setColumnFlag(boolean inFlag) {
        columnFlag = inFlag;
    }

    /** 列名を返します。 */
    public String getColumnHeader() {
        return columnHeader;
    }
    /** 列名を登録します。 */
    public void setColumnHeader(String header) {
        columnHeader = header;
    }

    /** コンテキストIDを返します。 */
    public String[] getContextIDs() {
        // Copies on the way out and in, so callers cannot change the stored array; setContextIDs
        // throws NullPointerException on a null array.
        return contextIDs.clone();
    }
    /** コンテキストIDを登録します。 */
    public void setContextIDs(String[] inContextID) {
        contextIDs = inContextID.clone();
    }

    public String getCalculationXLinkRole() {
        return calculationXLinkRole;
    }
    public void setCalculationXLinkRole(String role) {
        calculationXLinkRole = role;
    }

    public String getCalculationXLinkRole2() {
        return calculationXLinkRole2;
    }
    public void setCalculationXLinkRole2(String role) {
        calculationXLinkRole2 = role;
    }

    public String getPresentationXLinkRole() {
        return presentationXLinkRole;
    }
    public void setPresentationXLinkRole(String role) {
        presentationXLinkRole = role;
    }

    public void output() {
        // Columns not in use write nothing at all.
        if (columnFlag == false) {
            return;
        }
        // Seven lines: the flag, the header label, the header text, the joined contexts and the
        // three roles; null fields print as "null" through string concatenation.
        String[] outputText = new String[7];
        outputText[0] = "列の有無," + columnFlag;
        outputText[1] = "列見出し";
        outputText[2] = columnHeader;
        StringBuffer buffer = new StringBuffer();
        int numberOfElements = contextIDs.length;
        // Joins IDs with commas and no trailing comma, e.g. {"A","B"} becomes "A,B".
        for (int i = 0; i < numberOfElements; i++) {
            buffer.append(contextIDs[i]);
            if (i < numberOfElements - 1) {
                buffer.append(',');
            }
        }
        outputText[3] = "コンテクスト," + buffer.toString();
        outputText[4] = "表示リンク拡張リンクロール," + presentationXLinkRole;
        outputText[5] = "計算リンク拡張リンクロール," + calculationXLinkRole;
        outputText[6] = "計算リンク拡張リンクロール2," + calculationXLinkRole2;
        DefaultUtility.outputFile(outputText, false);
    }
}
