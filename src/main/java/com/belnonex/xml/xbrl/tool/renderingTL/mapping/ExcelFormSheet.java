/*
 * Describes one sheet: its name, description, label, filing indicator code and duplicate flag, two
 * integer limits, and an ordered list of table infos appended through addTableInfo and read back
 * by index.
 */
package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

public class ExcelFormSheet {

    /**
     * String fields start as empty strings rather than null, so a getter returns "" for anything
     * never set.
     */
    private String sheetName = "";
    private String discription = "";
    private String verboseLabel = "";
    private String fiCode = "";
    private boolean duplicateFI = false;

    /**
     * Both counts start at 10 when no setter is called; neither setter checks its argument, so
     * zero or negative numbers are stored as given.
     */
    private int repeatNumber = 10;

    private int tableMaxNumber = 10;

    MappingTableInfoList tableInfos = new MappingTableInfoList();

    /**
     * Protected, so code outside this package and its subclasses obtains sheets through
     * ExcelFormBook.createSheet.
     */
    protected ExcelFormSheet() {
    }

    public int getNumberOfTable() {
        return tableInfos.size();
    }

    public MappingTableInfo getTableInfo(int i) {
        return tableInfos.get(i);
    }

    public void addTableInfo(MappingTableInfo tableInfo) {
        tableInfos.add(tableInfo);
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getDiscription() {
        return discription;
    }

    public void setVerboseLabel(String vlabel) {
        this.verboseLabel = vlabel;
    }

    public String getVerboseLabel() {
        return verboseLabel;
    }

    public void setFICode(String fiCode) {
        this.fiCode = fiCode;
    }

    public String getFICode() {
        return fiCode;
    }

    public void setDuplicateFI(boolean duplicate_f) {
        this.duplicateFI = duplicate_f;
    }

    public boolean hasDuplicateFI() {
        return duplicateFI;
    }

    public void setRepeatNumber(int repeatNumber) {
        this.repeatNumber = repeatNumber;
    }

    public int getRepeatNumber() {
        return repeatNumber;
    }

    public void setTableMaxNumber(int tableMaxNumber) {
        this.tableMaxNumber = tableMaxNumber;
    }

    public int getTableMaxNumber() {
        return tableMaxNumber;
    }
}
