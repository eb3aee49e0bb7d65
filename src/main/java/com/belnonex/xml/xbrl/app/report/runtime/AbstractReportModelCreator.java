/*
 * Builds a report model from instance sheets. outputReport resets the per-report state (the model,
 * its title, caption, header and footer, and the item-number sequence) and then hands control to
 * the subclass's outputTables, which creates tables and calls outputRow for each sheet row.
 * outputRow writes one row-header cell (label, indent, optional item number and border) and then
 * one value cell per sheet column, and then moves the table to the next row. Value cells carry
 * fact info with footnotes filtered by the report's footnote option, and display text from a value
 * handler that can invert the sign. reportInfo is set by outputReport and reportTable must be
 * assigned by a subclass before outputRow runs, because both are dereferenced there.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.datamodel.FactCellInfo;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportModel;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.FactCellInfoImpl;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.LabelCellInfoImpl;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ReportHeaderTableImpl;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ReportModelImpl;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ReportTableCellImpl;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.util.ItemNumberCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.report.page.FootnoteOption;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * インスタンスシートからレポートモデル(表ごとの行ヘッダ・列ヘッダ・値セル)を作成する。
 * 表の並べ方はサブクラスの outputTables が決め、行の出力(ラベル、項番、罫線、値、脚注)はここで行う。
 */
public abstract class AbstractReportModelCreator {

	protected Instance instance;

	protected ReporterBorderManager borderManager;

	protected InstanceReportErrorHandler errorHandler;

	/**
	 * Optional; while it is null every row gets sign 0, so no value is shown negated.
	 */
	protected ReporterRowSignManager rowSignManager;

	protected InstanceReporterInfo reportInfo;

	protected ReportModelImpl reportModel;

	protected ReportHeaderTableImpl reportTable;

	/**
	 * Text shown in place of the value for nil facts; a hyphen by default.
	 */
	private String nilString = "-";

	/**
	 * When true, row-header cells get the same upper and lower border attributes as value cells;
	 * value cells always get them.
	 */
	private boolean drawLabelBorder = false;

	private String rootElementLabel;

	/**
	 * When false, every row deeper than the top level is indented one level less, as if the root
	 * row were absent.
	 */
	private boolean outputRootElement = true;

	/**
	 * Optional; when set, it supplies a number prefix for each element row and is reset at the
	 * start of every report.
	 */
	private ItemNumberCreator itemNumberCreator;

	public AbstractReportModelCreator(Instance instance,
									  ReporterBorderManager borderManager,
									  InstanceReportErrorHandler errorHandler) {
		// Instance, border manager and error handler are fixed at construction; the other settings
		// come through setters before outputReport.
		this.instance = instance;
		this.borderManager = borderManager;
		this.errorHandler = errorHandler;
	}

	/**
	 * 表定義の名前・見出し・ヘッダ・フッタとルート要素のラベルを持つモデルを作り、表を出力する。
	 */
	public ReportModel outputReport(InstanceReporterInfo info) throws InstanceReportProcessException {
		// Kept so that outputRow, createValueCell and findFootnotes can read the table setting,
		// editor view, value handlers and footnote option.
		this.reportInfo = info;
		AbstractTableDefinitionInfo tableDefinition = info.getTableDefinition();
		// A null table definition gives an unnamed model with no caption, header or footer.
		reportModel = new ReportModelImpl(tableDefinition != null ? tableDefinition.getName() : null);
		reportModel.setTitle(rootElementLabel);
		if (tableDefinition != null) {
			// The caption falls back to the definition's title when it has no caption of its own.
			reportModel.setCaption(tableDefinition.getCaption() != null ? tableDefinition.getCaption() : tableDefinition.getTitle());
			reportModel.setHeader(tableDefinition.getHeader());
			reportModel.setFooter(tableDefinition.getFooter());
		}
		if (itemNumberCreator != null) {
			// Called once per report, before any row asks for a number.
			itemNumberCreator.reset();
		}
		outputTables();
		return reportModel;
	}

	/**
	 * reportModel に表を追加し、reportTable に行を出力する。
	 */
	protected abstract void outputTables() throws InstanceReportProcessException;

	/**
	 * シートの一行を現在の表に出力する。罫線は borderManager、符号は rowSignManager の現在の状態による。
	 */
	protected void outputRow(HeaderInstanceSheet sheet, int rowIndex) throws InstanceReportProcessException {
		// Border flags are looked up once per row, so the header cell and every value cell in the
		// row share them.
		boolean upperLine = borderManager.showTopBorder(rowIndex);
		boolean underLine = borderManager.showBottomBorder(rowIndex);

		ReportTableCellImpl headerCell = new ReportTableCellImpl();
		InstanceSheetHeader header = sheet.getRowHeader(rowIndex);
		int indent = header.getDepth();
		// Example: a depth-2 row gets indent 0 when the table setting turns indenting off, 1 when
		// the root row is not output, and otherwise 2; a depth-0 row is never decremented.
		if (reportInfo.getTableSetting() != null && ! reportInfo.getTableSetting().isIndent()) {
			indent = 0;
		} else if (! outputRootElement && indent > 0) {
			// ルート要素の行を出さないときは一段浅くする
			indent--;
		}
		if (header instanceof ElementDeclSheetHeader) {
			ElementDeclSheetHeader edHeader = (ElementDeclSheetHeader)header;
			EditorView editorView = reportInfo.getEditorView();
			// getLabel sets both the label text and a LabelCellInfoImpl on the cell, which the
			// cast on the next line relies on; its depth-based indent is then overwritten with the
			// adjusted one.
			getLabel(edHeader, editorView, 0, headerCell);
			((LabelCellInfoImpl)headerCell.getCellInfo()).setIndent(indent);
			if (itemNumberCreator != null) {
				String number = itemNumberCreator.getItemNumberString(edHeader);
				// A null or empty number adds no prefix attribute.
				if (number != null && number.length() > 0) {
					headerCell.setAttribute("prefix", number);
				}
			}
		} else {
			// Non-element headers show the string form of their header object, or an empty string
			// when it is null, with label info that has no element path.
			Object headerObject = header.getHeaderObject();
			headerCell.setValue((headerObject != null) ? headerObject.toString() : "");
			headerCell.setCellInfo(new LabelCellInfoImpl(new ElementDecl[0], null, null, null, null, indent));
		}
		if (drawLabelBorder) {
			setBorder(headerCell, upperLine, underLine);
		}
		reportTable.addRowHeaderCell(headerCell);

		// The sign is fixed for the whole row.
		int rowSign = (rowSignManager != null) ? rowSignManager.getSignNum(rowIndex) : 0;
		// Any non-null merge strategy marks the cells as mergeable; the base createValueCell
		// ignores the flag.
		boolean mergeable = (sheet.getMergeStrategy() != null);
		// One cell is added for every sheet column even when the value is empty, so all rows have
		// the same width.
		for (int columnIndex = 0, columnCount = sheet.getColumnCount(); columnIndex < columnCount; columnIndex++) {
			InstanceSheetValue value = sheet.getValue(rowIndex, columnIndex);
			ReportTableCellImpl cell = createValueCell(value, rowIndex, columnIndex, mergeable, false, rowSign);
			setBorder(cell, upperLine, underLine);
			reportTable.addCell(cell);
		}
		// Closes the row; the header cell and the value cells added above belong to it.
		reportTable.nextRow();
	}

	/**
	 * Only a true flag adds an attribute; false leaves the attribute absent.
	 */
	private void setBorder(ReportTableCellImpl cell, boolean upperLine, boolean underLine) {
		if (upperLine) {
			cell.setAttribute("upperline", "true");
		}
		if (underLine) {
			cell.setAttribute("underline", "true");
		}
	}

	/**
	 * 値セルを作る。項目でない値(空、タプル)は値も情報も持たないセルになる。
	 * mergeable, mergeAbort はサブクラスのためのもので、ここでは使わない。
	 * rowSign が負の行の数値は符号を反転して表示する。
	 */
	protected ReportTableCellImpl createValueCell(InstanceSheetValue cellValue,
												  int rowIndex,
												  int columnIndex,
												  boolean mergeable,
												  boolean mergeAbort,
												  int rowSign) {
		// Returned unchanged for a null value or a non-item element, so it has neither a value nor
		// cell info.
		ReportTableCellImpl cell = new ReportTableCellImpl();
		UserElement userElement = (cellValue != null) ? cellValue.getUserElement() : null;
		if (! (userElement instanceof Item)) {
			return cell;
		}
		Item item = (Item)userElement;
		// Cell info and footnotes are attached before the nil check, so nil facts still carry
		// them.
		cell.setCellInfo(new FactCellInfoImpl(item, 0, FactCellInfo.ROUND_TYPE_OFF, findFootnotes(item, cellValue)));
		if (item.isNil()) {
			cell.setValue(nilString);
			return cell;
		}
		// A handler is always found: the manager's handler for this value if there is one, and
		// otherwise a DefaultReporterValueHandler.
		ValueHandler handler = null;
		if (reportInfo.getValueHandlerManager() != null) {
			handler = reportInfo.getValueHandlerManager().getValueHandler(cellValue);
		}
		if (handler == null) {
			handler = new DefaultReporterValueHandler();
		}
		// Only a NegatableValueHandler can invert the sign; other handlers show the value
		// unchanged even in a negative row.
		if (handler instanceof NegatableValueHandler) {
			cell.setValue(((NegatableValueHandler)handler).getViewStringValue(cellValue, rowSign < 0));
		} else {
			cell.setValue(handler.getViewStringValue(cellValue));
		}
		return cell;
	}

	/**
	 * 脚注出力の指定に合う脚注(役割のパターンに一致し、同期指定時は表のリンクロールに属するもの)を返す。
	 */
	private Footnote[] findFootnotes(Item item, InstanceSheetValue cellValue) {
		FootnoteOption option = reportInfo.getFootnoteOption();
		if (option == null || ! option.isOutputFootnote()) {
			// Null, not an empty array, signals that footnote output is off.
			return null;
		}
		String rolePattern = null;
		String preferredLabel = cellValue.getPreferredLabel();
		// Period-start and period-end preferred labels may have their own role pattern; when that
		// pattern is null, or for any other label, the general pattern applies.
		if ("http://www.xbrl.org/2003/role/periodStartLabel".equals(preferredLabel)) {
			rolePattern = option.getPeriodStartRolePattern();
		} else if ("http://www.xbrl.org/2003/role/periodEndLabel".equals(preferredLabel)) {
			rolePattern = option.getPeriodEndRolePattern();
		}
		if (rolePattern == null) {
			rolePattern = option.getRolePattern();
		}
		String[] xlinkRoles = reportInfo.getXLinkRoles();
		String language = (reportInfo.getEditorView() != null) ? reportInfo.getEditorView().getLanguage() : null;
		LinkModelList list = item.getResourceLinkModels((short)6, ResourceLink.FILTER_RESOLVING, null, null, null, language);
		List footnotes = new ArrayList();
		for (int i = 0, n = list.size(); i < n; i++) {
			ResourceLinkModel model = (ResourceLinkModel)list.get(i);
			Footnote footnote = (Footnote)model.getResource();
			String role = model.getLinkInformation().getDestLocator().getRole();
			// A missing role is matched as an empty string, so a pattern such as .* still accepts
			// it.
			if (role == null) {
				role = "";
			}
			// A null pattern means no role filtering; String.matches needs the whole role to match
			// the regular expression.
			if (rolePattern != null && ! role.matches(rolePattern)) {
				continue;
			}
			if (option.isSynchronizeXLinkRole()) {
				// Footnotes whose link role is null or the standard link role always pass; any
				// other link role must be among the report's XLink roles, and a null role list
				// rejects it.
				String linkRole = model.getLinkInformation().getOwnerXLinkDecl().getRole();
				if (linkRole != null && ! "http://www.xbrl.org/2003/role/link".equals(linkRole)
						&& ! contains(xlinkRoles, linkRole)) {
					continue;
				}
			}
			// Duplicates are dropped, so each footnote is listed once, in the order first seen.
			if (! footnotes.contains(footnote)) {
				footnotes.add(footnote);
			}
		}
		return (Footnote[])footnotes.toArray(new Footnote[footnotes.size()]);
	}

	private static boolean contains(String[] values, String value) {
		// A null array contains nothing.
		if (values == null) {
			return false;
		}
		for (int i = 0; i < values.length; i++) {
			if (value.equals(values[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ヘッダのラベルとラベル情報(要素のパス、ヘッダの深さ)をセルに設定し、ラベルを返す。
	 * ラベルは合計ラベル指定、優先ラベル、標準ラベルの順に使う。
	 */
	protected String getLabel(ElementDeclSheetHeader header,
							  EditorView editorView,
							  int contextGroup,
							  ReportTableCellImpl cell)
			throws InstanceReportProcessException {
		ElementDecl decl = header.getElmentDecl();
		String label;
		if (header.getLabelType() == 1) {
			label = editorView.getTotalLabelString(decl);
		} else if (header.getPreferredLabel() != null) {
			label = editorView.getLabelString(decl, header.getPreferredLabel());
		} else {
			label = editorView.getLabelString(decl);
		}
		cell.setValue(label);
		// Label info records the element path, link role, parent-child arcrole, preferred label,
		// language and header depth.
		cell.setCellInfo(new LabelCellInfoImpl(header.getElementDeclPath(),
				header.getXLinkRole(), "http://www.xbrl.org/2003/arcrole/parent-child",
				header.getPreferredLabel(), editorView.getLanguage(), header.getDepth()));
		return label;
	}

	public String getNilString() {
		return nilString;
	}

	public void setNilString(String nilString) {
		this.nilString = nilString;
	}

	public void setDrawLabelBorder(boolean drawLabelBorder) {
		this.drawLabelBorder = drawLabelBorder;
	}

	public void setRootElementLabel(String rootElementLabel) {
		this.rootElementLabel = rootElementLabel;
	}

	public void setOutputRootElement(boolean outputRootElement) {
		this.outputRootElement = outputRootElement;
	}

	public void setItemNumberCreator(ItemNumberCreator itemNumberCreator) {
		this.itemNumberCreator = itemNumberCreator;
	}

}
