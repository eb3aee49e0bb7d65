/*
 * Read-only view of one report table: the sheet and column group to render, plus the editor view,
 * value handlers and table setting used for formatting. It also carries the title, header,
 * footnote option and link roles. createReportInfo fills one through DefaultInstanceReportInfo.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.report.page.FootnoteOption;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import org.w3c.dom.DocumentFragment;

public interface InstanceReportInfo {

    InstanceElementColumnGroup getColumnGroup();

    EditorView getEditorView();

    FootnoteOption getFootnoteOption();

    DocumentFragment getHeaderDocumentFragment();

    /**
     * createReportInfo sets this to the page title, or to the role when there is no title.
     */
    String getHeaderString();

    InstanceSheet getInstanceSheet();

    InstanceReportOtherInformation getOtherInformation();

    String getProperty(String key);

    TableSetting getTableSetting();

    String getTitle();

    ValueHandlerManager getValueHandlerManager();

    String[] getXLinkRoles();
}
