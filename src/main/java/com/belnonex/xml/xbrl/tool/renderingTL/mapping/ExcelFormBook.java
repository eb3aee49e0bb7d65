/*
 * Keeps an ordered list of sheets for one workbook, together with a target namespace, a filing
 * indicator flag and an integer offset.
 */
package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

import java.util.LinkedList;

public class ExcelFormBook {

    /**
     * Raw list whose entries must all be ExcelFormSheet, because getSheet casts each element and
     * any other type would fail there with ClassCastException.
     */
    LinkedList sheets = new LinkedList();

    private String targetNamespace;
    private boolean filingIndicator = false;

    private int offset = 0;

    public ExcelFormBook() {
    }

    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public int getNumberOfSheet() {
        return sheets.size();
    }

    public ExcelFormSheet getSheet(int i) {
        return (ExcelFormSheet) sheets.get(i);
    }

    public void addSheet(ExcelFormSheet sheetInfo) {
        sheets.add(sheetInfo);
    }

    public void addSheet(int idx, ExcelFormSheet sheetInfo) {
        sheets.add(idx, sheetInfo);
    }

    /**
     * Only builds a sheet; it is not part of this book until it is passed to addSheet.
     */
    public ExcelFormSheet createSheet() {
        return new ExcelFormSheet();
    }

    public void setFilingIndicator_f(boolean fi_f) {
        this.filingIndicator = fi_f;
    }

    public boolean getFilingIndicator_f() {
        return filingIndicator;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
