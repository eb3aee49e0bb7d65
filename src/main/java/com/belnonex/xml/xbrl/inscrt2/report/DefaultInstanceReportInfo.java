/*
 * Mutable holder of everything a reporter needs: the sheet, column group, editor view, value
 * handler, title and header texts, header and footer fragments, table setting, extra information,
 * footnote option, selected roles and string properties. The constructor sets the sheet and column
 * group, four width properties and a default FootnoteOption; every other field stays null until
 * its setter is called. AbstractInstanceReporter reads the sheet, roles, editor view and footnote
 * option while collecting footnotes.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.report.page.FootnoteOption;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.DocumentFragment;

/**
 * {@link InstanceReportInfo}のデフォルトの実装クラス。
 */
public class DefaultInstanceReportInfo implements InstanceReportInfo {

	private InstanceElementColumnGroup columnGroup;
	private InstanceSheet instanceSheet;
  /**
   * Must be set before a report runs whenever a cell has a user element, because footnote
   * collection reads its language.
   */
  private EditorView editorView;

	private ValueHandlerManager valueHandlerManager;

	private String headerString;
  private String title;

  private InstanceReportOtherInformation otherInformation;
  private FootnoteOption footnoteOption;

	private TableSetting tableSetting;

  /**
   * String-valued settings, seeded with four defaults in the constructor; setProperty can
   * overwrite or add entries.
   */
  private Map properties;
  private DocumentFragment headerFragment;
  private DocumentFragment footerFragment;

	private String[] xLinkRoles;

  /**
   * コンストラクタ
   * @param instanceSheet 出力対象のインスタンスシート
   * @param columnGroup 出力対象の列を表すもの
   */
	public DefaultInstanceReportInfo(InstanceSheet instanceSheet, InstanceElementColumnGroup columnGroup) {
		this.columnGroup = columnGroup;
		this.instanceSheet = instanceSheet;

    // The width defaults are stored as strings; the HashMap grows past its initial capacity of 2
    // to hold all four.
    properties = new HashMap(2);
    properties.put("labelWidth", "300");
    properties.put("valueWidth", "110");
    properties.put("indentWidth", "20");
    properties.put("spaceWidth", "10");

    // A non-null default, so reporters get an option unless setFootnoteOption(null) is called; the
    // reporter also falls back to a default when it gets null.
    footnoteOption = new FootnoteOption();
	}

	/**
   *
	 * @see com.belnonex.xml.xbrl.inscrt2.report.InstanceReportInfo#getColumnGroup()
	 */
	public InstanceElementColumnGroup getColumnGroup() {
		return columnGroup;
	}

	/**
   *
	 * @see com.belnonex.xml.xbrl.inscrt2.report.InstanceReportInfo#getInstanceSheet()
	 */
	public InstanceSheet getInstanceSheet() {
		return instanceSheet;
	}

	/**
	 * @param columnGroup 設定する columnGroup。
	 */
	public void setColumnGroup(InstanceElementColumnGroup columnGroup) {
		this.columnGroup = columnGroup;
	}

	/**
	 * @param instanceSheet 設定する instanceSheet。
	 */
	public void setInstanceSheet(InstanceSheet instanceSheet) {
		this.instanceSheet = instanceSheet;
	}
  
  public EditorView getEditorView() {
    return editorView;
  }

  public void setEditorView(EditorView editorView) {
    this.editorView = editorView;
  }

	/**
	 * @return valueHandlerManager。
	 */
	public ValueHandlerManager getValueHandlerManager() {
		return valueHandlerManager;
	}

	/**
	 * @param valueHandlerManager 設定する valueHandlerManager。
	 */
	public void setValueHandlerManager(ValueHandlerManager valueHandlerManager) {
		this.valueHandlerManager = valueHandlerManager;
	}

  /**
	 * @return headerString。
	 */
	public String getHeaderString() {
		return headerString;
	}

	/**
	 * @param headerString 設定する headerString。
	 */
	public void setHeaderString(String headerString) {
		this.headerString = headerString;
	}

  public DocumentFragment getHeaderDocumentFragment() {
    return headerFragment;
  }

  public void setHeaderDocumentFragment(DocumentFragment headerElement) {
    this.headerFragment = headerElement;
  }

  public DocumentFragment getFooterDocumentFragment() {
    return footerFragment;
  }

  public void setFooterDocumentFragment(DocumentFragment footerElement) {
    this.footerFragment = footerElement;
  }

  /**
	 * テーブルのタイトルを返す
	 * @return テーブルのタイトル
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * テーブルのタイトルをセットする
	 * @param title 設定する title。
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return tableSetting。
	 */
	public TableSetting getTableSetting() {
		return tableSetting;
	}

	/**
	 * @param tableSetting 設定する tableSetting。
	 */
	public void setTableSetting(TableSetting tableSetting) {
		this.tableSetting = tableSetting;
	}

  public InstanceReportOtherInformation getOtherInformation() {
    return otherInformation;
  }

  public void setOtherInformation(InstanceReportOtherInformation otherInformation) {
    this.otherInformation = otherInformation;
  }

  public String getProperty(String key) {
    // Returns null for an unknown key; the cast holds because setProperty only stores Strings.
    return (String) properties.get(key);
  }

  public void setProperty(String key, String value) {
    // Replaces a default, e.g. setProperty("labelWidth", "250").
    properties.put(key, value);
  }

  public Iterator getPropertyNames() {
    // Iterates the map's live key set, in HashMap order.
    return properties.keySet().iterator();
  }

  public FootnoteOption getFootnoteOption() {
    return footnoteOption;
  }

  public void setFootnoteOption(FootnoteOption footnoteOption) {
    this.footnoteOption = footnoteOption;
  }

  public String[] getXLinkRoles() {
    return xLinkRoles;
  }

  public void setXLinkRoles(String[] xLinkRoles) {
    // The array is stored without copying, so later changes to the caller's array show through;
    // null means no roles are selected.
    this.xLinkRoles = xLinkRoles;
  }

}
