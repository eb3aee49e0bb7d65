/*
 * Imports definition relationships from CSV records. The superclass reads the records and handles
 * the shared link columns, while this class supplies the definition-specific linkbase suffix,
 * link, arc and locator element names. After the superclass applies the shared columns,
 * importLinkInformation copies up to four optional columns (contextElement, closed, usable,
 * targetRole) into user attributes of the arc under XBRLDT_NS_URI. Each column is skipped when the
 * CSV lacks it or the cell is empty. Failures are reported to the handler as warnings, one column
 * at a time. The enabled and override settings are stored under this importer's own property keys.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;

import java.io.File;
import java.util.Properties;

/**
 * Taxonomy Editorのdefinition-RL対応CSV Importer
 */
public class TECSVImporterDL extends TECSVImporterRelationLink {
	/**
	 * Property Key：このCSV Importerが使用可能か
	 */
	private static final String PKEY_ENABLED = "TECSVImporterDL.enabled";
	/**
	 * Property Key：このCSV ImporterがIfNecessary使用可能か
	 */
	private static final String PKEY_OVERRIDE_ENABLED = "TECSVImporterDL.overrideEnabled";
	/**
	 * user attributeの名前空間と名前
	 */
	private static final String XBRLDT_NS_URI		= "http://xbrl.org/2005/xbrldt";
	/**
	 * These four local names are paired with XBRLDT_NS_URI when importLinkInformation writes user
	 * attributes on the arc.
	 */
	private static final String ATTR_CONTEXT_ELEMENT	= "contextElement";
	private static final String ATTR_CLOSED			= "closed";
	private static final String ATTR_USABLE			= "usable";
	private static final String ATTR_TARGET_ROLE		= "targetRole";
		
	// member variables
	private TECSVColumnsDL		_columns;
	
	/**
	 * constructor
	 */
	public TECSVImporterDL(TaxonomySetModel taxSetModel, TaxonomyEditabilityModel editabilityModel,
		File curDir
	){
		// Passes 3 as the first superclass argument, where the calculation importer passes 2.
		super((short)3, taxSetModel, editabilityModel, curDir);
		_columns	 = new TECSVColumnsDL();
	}

	public void saveProperties(Properties props) {
		saveProperties(props, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
	}

	public void loadProperties(Properties props) {
		loadProperties(props, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
	}

	/**
	 * _columnsを返す。
	 */
	protected TECSVColumnsLink getTECSVColumnsLink() {
		return _columns;
	}

	/**
	 * _columnsを返す。
	 */
	protected TECSVColumnsRelationLink getTECSVColumnsRelationLink() {
		return _columns;
	}

	// From TECSVImporter
	public String getImporterTitle() {
		return _columns.getTitle();
	}
	
	// From TECSVImporter
	public CSVColumn[] getAllCSVColumns() {
		return _columns.getAllColumns();
	}

	/**
	 * call super.importLinkInformation and import specific items.
	 */
	protected void importLinkInformation(
		CSVToolHandler handler,
		CSVRecord record,
		LinkInformation linkInfo
	) throws CSVToolException {
		// The shared columns are handled first; the four attribute columns below are then applied
		// to the arc that linkInfo carries.
		super.importLinkInformation(handler, record, linkInfo);

		CSVColumn col;	// 一時変数
		
		// contextElement
		col = _columns.getArcContextElement();
		// Each of the four columns has its own try block, so a failure on one is warned and the
		// remaining columns are still processed.
		if (record.containsCSVColumn(col)) {
			try {
				String val = getContextElementValue(record, col);
				// An empty cell yields null, and then setAttribute is not called, so this method
				// leaves any existing contextElement on the arc as it was.
				if (val != null) {
					linkInfo.getArc().getUserAttrs().setAttribute(XBRLDT_NS_URI, ATTR_CONTEXT_ELEMENT, val);
				}
			}
			catch (CSVToolException ex) {
				handler.warning(ex);
			}
			catch (XBRLDataException ex) {
				CSVToolException tex = new CSVToolException(ex, record);
				tex.addCSVColumn(col);
				handler.warning(tex);
			}
		}

		// closed
		col = _columns.getArcClosed();
		// Same pattern as contextElement: this block runs only when the CSV has the closed column,
		// and it sets the attribute only for a non-empty cell.
		if (record.containsCSVColumn(col)) {
			try {
				String val = getClosedValue(record, col);
				if (val != null) {
					linkInfo.getArc().getUserAttrs().setAttribute(XBRLDT_NS_URI, ATTR_CLOSED, val);
				}
			}
			catch (CSVToolException ex) {
				handler.warning(ex);
			}
			catch (XBRLDataException ex) {
				CSVToolException tex = new CSVToolException(ex, record);
				tex.addCSVColumn(col);
				handler.warning(tex);
			}
		}

		// usable
		col = _columns.getArcUsable();
		// Same pattern for usable: an absent column or an empty cell leaves the arc's attribute
		// alone.
		if (record.containsCSVColumn(col)) {
			try {
				String val = getUsableValue(record, col);
				if (val != null) {
					linkInfo.getArc().getUserAttrs().setAttribute(XBRLDT_NS_URI, ATTR_USABLE, val);
				}
			}
			catch (CSVToolException ex) {
				handler.warning(ex);
			}
			catch (XBRLDataException ex) {
				CSVToolException tex = new CSVToolException(ex, record);
				tex.addCSVColumn(col);
				handler.warning(tex);
			}
		}

		// targetRole
		col = _columns.getArcTargetRole();
		// Same pattern for targetRole, the last of the four attribute columns.
		if (record.containsCSVColumn(col)) {
			try {
				String val = getTargetRoleValue(record, col);
				if (val != null) {
					linkInfo.getArc().getUserAttrs().setAttribute(XBRLDT_NS_URI, ATTR_TARGET_ROLE, val);
				}
			}
			catch (CSVToolException ex) {
				handler.warning(ex);
			}
			catch (XBRLDataException ex) {
				CSVToolException tex = new CSVToolException(ex, record);
				tex.addCSVColumn(col);
				handler.warning(tex);
			}
		}
	}

	/**
	 * arcContextElementの設定値を取得する。
	 * 「contextElement」の設定値を返す。
	 * 
	 * @param record レコード
	 * @param col 「contextElement」列CSVColumn
	 * @return contextElement
	 */
	protected String getContextElementValue(
		CSVRecord record,
		CSVColumn col
	) throws CSVToolException {
		// The text is passed through unchanged; nothing here limits contextElement to particular
		// values.
		return getValue(record, col);
	}
	
	/**
	 * arcClosedの設定値を取得する。
	 * 「closed」の設定値を返す。
	 * 
	 * @param record レコード
	 * @param col 「closed」列CSVColumn
	 * @return closed
	 */
	protected String getClosedValue(
		CSVRecord record,
		CSVColumn col
	) throws CSVToolException {
		// The text is passed through as is; no boolean check is made on the closed value.
		return getValue(record, col);
	}
	
	/**
	 * arcUsableの設定値を取得する。
	 * 「usable」の設定値を返す。
	 * 
	 * @param record レコード
	 * @param col 「usable」列CSVColumn
	 * @return usable
	 */
	protected String getUsableValue(
		CSVRecord record,
		CSVColumn col
	) throws CSVToolException {
		return getValue(record, col);
	}
	
	/**
	 * arcTargetRoleの設定値を取得する。
	 * 「targetRole」の設定値を返す。
	 * 
	 * @param record レコード
	 * @param col 「targetRole」列CSVColumn
	 * @return targetRole
	 */
	protected String getTargetRoleValue(
		CSVRecord record,
		CSVColumn col
	) throws CSVToolException {
		return getValue(record, col);
	}
	
	/**
	 * Reads the cell as optional, so a blank cell never raises the not-filled error. Both null and
	 * "" come back as null, while any other text, even a single space, is returned untrimmed and
	 * will be set on the arc.
	 */
	private String getValue(
		CSVRecord record,
		CSVColumn col
	) throws CSVToolException {
		String text = getCSVColumnValue(record, col, true);
		if (isEmptyString(text)) {
			return null;
		}
		return text;
	}
	
	/**
	 * 対応するlinkbaseのsuffixは"definition"。
	 * 
	 * @return linkbaseのsuffix
	 */
	protected String getLinkbaseSuffix() {
		return "definition";
	}

	/**
	 * 対応するlinkbase内のlink要素はdefinitionLink。
	 * 
	 * @return link要素の名前
	 */
	protected String getXLinkName() {
		return "{http://www.xbrl.org/2003/linkbase}definitionLink";
	}

	/**
	 * 対応するlinkbase内のArc要素はdefinitionArc。
	 * 
	 * @return Arc要素の名前
	 */
	protected String getArcName() {
		return "{http://www.xbrl.org/2003/linkbase}definitionArc";
	}

	/**
	 * 対応する親locator要素はloc。
	 * 
	 * @return parent locator要素の名前
	 */
	protected String getParentLocatorName() {
		return "{http://www.xbrl.org/2003/linkbase}loc";
	}

	/**
	 * 対応する子locator要素はloc。
	 * 
	 * @return child locator要素の名前
	 */
	protected String getChildLocatorName() {
		// Parent and child locators use the same loc element.
		return "{http://www.xbrl.org/2003/linkbase}loc";
	}
}
