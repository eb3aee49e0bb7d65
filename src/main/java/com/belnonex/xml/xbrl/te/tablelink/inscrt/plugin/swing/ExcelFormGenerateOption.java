/*
 * Holds the options for generating an Excel form from a table linkbase template in mutable form.
 * It keeps the DefinitionFilesInfo with output file names, a sheet-lock flag that defaults to
 * false and a table number that defaults to DEFAULT_TABLE_NUM. One instance is shared by both
 * option dialogs, which change it through the setters.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import com.belnonex.xml.xbrl.tool.renderingTL.mapping.DefinitionFilesInfo;

/**
 * This class represnets the options for creating excel form from tablelink template. 
 * 
 *
 */
public class ExcelFormGenerateOption {
    private DefinitionFilesInfo definitionFilesInfo;
    private boolean sheetLocked=false;
    /**
     * DEFAULT_TABLE_NUM is a compile-time constant, so this default is 10 even though the constant
     * is declared after it.
     */
    private int tableNum=DEFAULT_TABLE_NUM;
    public static final int DEFAULT_TABLE_NUM=10;


    public ExcelFormGenerateOption(DefinitionFilesInfo definitionFilesInfo){
        this.definitionFilesInfo=definitionFilesInfo;
    }
    public DefinitionFilesInfo getDefinitionFilesInfo() {
        return definitionFilesInfo;
    }
    public void setDefinitionFilesInfo(DefinitionFilesInfo definitionFilesInfo) {
        this.definitionFilesInfo = definitionFilesInfo;
    }    
    public boolean isSheetLocked() {
        return sheetLocked;
    }
    public void setSheetLocked(boolean sheetLocked) {
        this.sheetLocked = sheetLocked;
    }
    public int getTableNum() {
        return tableNum;
    }
    public void setTableNum(int tableNum) {
        // No range check is made, so any int value, including zero or a negative number, is stored
        // as given.
        this.tableNum = tableNum;
    }

}
