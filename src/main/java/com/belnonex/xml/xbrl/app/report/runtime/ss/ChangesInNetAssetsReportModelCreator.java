/*
 * Turns header instance sheets into report tables for a changes-in-net-assets statement, one table
 * per sheet, and labels the opening and closing balance rows with dates. outputReport picks a date
 * pattern and builds the formatter, then the inherited flow reaches outputTables. outputTables
 * pairs each sheet with the context group at the same index, and getLabel reads that current group
 * when a period start or end label is rendered. setContextGroups must therefore be called first,
 * with at least as many groups as there are sheets, or the lookup throws.
 */
package com.belnonex.xml.xbrl.app.report.runtime.ss;

import com.belnonex.xml.xbrl.app.report.ContextGroup;
import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportModel;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ReportHeaderTableImpl;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ReportTableCellImpl;
import com.belnonex.xml.xbrl.app.report.runtime.AbstractReportModelCreator;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfo;
import com.belnonex.xml.xbrl.app.report.runtime.ReporterBorderManager;
import com.belnonex.xml.xbrl.app.report.util.JapaneseDateFormat;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

public class ChangesInNetAssetsReportModelCreator
    extends AbstractReportModelCreator {
  
  private String dateFormat;
  /**
   * Rebuilt on every outputReport call and used by findBoundaryDate; formatting a boundary date
   * before outputReport has run would hit a null formatter.
   */
  private JapaneseDateFormat japaneseDateFormat;
  /**
   * Set per sheet inside outputTables and left pointing at the last group afterwards.
   */
  private ContextGroup currentContextGroup;
  private ContextGroup[] contextGroups;

  public ChangesInNetAssetsReportModelCreator(Instance instance, ReporterBorderManager borderManager, InstanceReportErrorHandler errorHandler) {
    super(instance, borderManager, errorHandler);
  }
  
  /**
   * A pattern is chosen only when none is set, so a value from setDateFormat or from an earlier
   * call is kept. Without an editor view the language counts as "en" and gives the English
   * pattern; only the language "ja" selects the Japanese pattern.
   */
  public ReportModel outputReport(InstanceReporterInfo info) throws InstanceReportProcessException {
    if(this.dateFormat == null) {
      boolean jaFlag = "ja".equals((info.getEditorView() != null) ? info.getEditorView().getLanguage() : "en");
      if(jaFlag) {
        this.dateFormat = "gggg\u5e74M\u6708d\u65e5 \u6b8b\u9ad8";
        
      } else {        
        this.dateFormat = "Balance at yyyy-MM-dd";
      }
    }
    japaneseDateFormat = new JapaneseDateFormat(dateFormat);
    return super.outputReport(info);
  }
  
  protected void outputTables() throws InstanceReportProcessException {
    String[] titles = reportInfo.getTableTitles();
    HeaderInstanceSheet[] sheets = reportInfo.getInstanceSheets();
    for(int i = 0; i < sheets.length; i++) {
      HeaderInstanceSheet sheet = sheets[i];
      
      // Must be set before the sheet is rendered, because getLabel reads it while headers and rows
      // are produced.
      this.currentContextGroup = this.contextGroups[i];
      
      borderManager.update(sheet);
      if(rowSignManager != null)
        rowSignManager.update(sheet, reportInfo.getEditorView());
      
      // Each sheet gets a fresh table added to the model; outputColumnHeaders and outputRow write
      // into whichever table this field holds.
      reportTable = new ReportHeaderTableImpl();
      reportModel.addTable(reportTable);
      
      // Titles are optional and may be fewer than the sheets; sheets past the end of the titles
      // get no description.
      if(titles != null && i < titles.length)
        reportTable.setDescription(titles[i]);
      
      outputSheet(sheet);
    }
    if(rowSignManager != null) {
      rowSignManager.clear();
    }
  }
  
  public void outputSheet(HeaderInstanceSheet sheet) throws InstanceReportProcessException {
    int maxRowHeaderDepth = getMaxRowDepth(sheet);
    int maxColHeaderDepth = getMaxColumnDepth(sheet);
    
    outputColumnHeaders(sheet, maxRowHeaderDepth, maxColHeaderDepth + 1);
    outputAllRows(sheet);
  }
  
  /**
   * Rows whose header is not an ElementDeclSheetHeader are skipped and produce no output row.
   */
  public void outputAllRows(HeaderInstanceSheet sheet) throws InstanceReportProcessException {
    for(int i = 0, rowCount = sheet.getRowCount(); i < rowCount; i++) {
      if(sheet.getRowHeader(i) instanceof ElementDeclSheetHeader)
        outputRow(sheet, i);
    }
  }
  
  /**
   * Each column header is cast to ElementDeclSheetHeader, so a sheet with any other kind of column
   * header fails here. Labels are taken with context group index 0.
   */
  private void outputColumnHeaders(HeaderInstanceSheet sheet, int rowHeaderDepth, int columnHeaderDepth) throws InstanceReportProcessException {
    int colCount = sheet.getColumnCount();
    for(int i = 0; i < colCount; i++) {
      ElementDeclSheetHeader header = (ElementDeclSheetHeader)sheet.getColumnHeader(i);

      ReportTableCellImpl cell = new ReportTableCellImpl();
      String label = getLabel(header, reportInfo.getEditorView(), 0, cell);
      cell.setValue(label);
      reportTable.addColumnHeaderCell(cell);
    }
  }
  
  /**
   * Returns the deepest header level among the rows, or 0 when the sheet has no rows.
   */
  private int getMaxRowDepth(HeaderInstanceSheet pane) {
    int maxHeaderDepth = 0;
    for(int j = 0, rowCount = pane.getRowCount(); j < rowCount; j++) {
      InstanceSheetHeader header = pane.getRowHeader(j);
      maxHeaderDepth = Math.max(maxHeaderDepth, header.getDepth());
    }
    return maxHeaderDepth;
  }
  
  
  private int getMaxColumnDepth(HeaderInstanceSheet pane) {
    int maxHeaderDepth = 0;
    for(int j = 0, colCount = pane.getColumnCount(); j < colCount; j++) {
      InstanceSheetHeader header = pane.getColumnHeader(j);
      maxHeaderDepth = Math.max(maxHeaderDepth, header.getDepth());
    }
    return maxHeaderDepth;
  }
  
  public ContextGroup[] getContextGroups() {
    return this.contextGroups;
  }
  
  public void setContextGroups(ContextGroup[] contextGroups) {
    this.contextGroups = contextGroups;
  }
  
  public String getDateFormat() {
    return this.dateFormat;
  }
  
  public void setDateFormat(String dateFormat) {
    this.dateFormat = dateFormat;
  }
  
  /*
   * Period start and end labels are replaced by the formatted balance date
   * of the current context group.
   */
  protected String getLabel(ElementDeclSheetHeader header, 
                            EditorView editorView, 
                            int contextGroup,
                            ReportTableCellImpl cell) 
                              throws InstanceReportProcessException {
    // The inherited label is filled in first, so the cell keeps a normal label whenever no balance
    // date replaces it.
    super.getLabel(header, editorView, contextGroup, cell);
    
    if(this.currentContextGroup != null && "http://www.xbrl.org/2003/role/periodStartLabel".equals(header.getPreferredLabel())) {
      cell.setValue(findBoundaryDate(this.currentContextGroup, true));
    } else if (this.currentContextGroup != null && "http://www.xbrl.org/2003/role/periodEndLabel".equals(header.getPreferredLabel())) {
      cell.setValue(findBoundaryDate(this.currentContextGroup, false));
    }
    return cell.getValue();
  }
  
  /**
   * Scans the group's contexts in order and formats the first instant that fits: a beginning
   * context when isBegin is true, any other instant context when it is false. Duration contexts
   * are ignored. Returns null when no instant fits, and getLabel then stores that null as the cell
   * value. With the English pattern the start row reads "Balance at " followed by the beginning
   * instant's date.
   */
  private String findBoundaryDate(ContextGroup contextGroup, boolean isBegin) {
  
    for(int i = 0, size = contextGroup.getContextCount(); i < size; i++) {
      Context context = contextGroup.getContext(i);
      Period period = context.getPeriod();
      // instant periods only
      if(period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
        Instant instant = (Instant)period;
        
        if((isBegin && contextGroup.isBeginningContext(context)) 
             || (isBegin == false && contextGroup.isBeginningContext(context) == false)) {
          return japaneseDateFormat.format(instant.getDateAsDateObject());
        }
      }
    }
    
    return null;
  }
}
