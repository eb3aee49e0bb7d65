/*
 * Imports calculation relationships from CSV records. The superclass reads the records and handles
 * the shared link columns, while this class supplies the calculation-specific linkbase suffix,
 * link, arc and locator element names, plus the weight column. importLinkInformation lets the
 * superclass apply the shared columns first and then sets the arc's weight when the CSV has a
 * Weight column. Problems with the weight are passed to the handler as warnings, so the rest of
 * the record is still imported. The enabled and override settings are stored under this importer's
 * own property keys.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;

import java.io.File;
import java.math.BigDecimal;
import java.util.Properties;

/**
 * Taxonomy Editorのcalculation-RL対応CSV Importer
 */
public class TECSVImporterCL extends TECSVImporterRelationLink {
	/**
	 * Property Key：このCSV Importerが使用可能か
	 */
	private static final String PKEY_ENABLED = "TECSVImporterCL.enabled";
	/**
	 * Property Key：このCSV ImporterがIfNecessary使用可能か
	 */
	private static final String PKEY_OVERRIDE_ENABLED = "TECSVImporterCL.overrideEnabled";

	// member variables
	private TECSVColumnsCL		_columns;
	
	/**
	 * constructor
	 */
	public TECSVImporterCL(TaxonomySetModel taxSetModel, TaxonomyEditabilityModel editabilityModel,
		File curDir
	){
		// Passes 2 as the first superclass argument, where the definition importer passes 3.
		super((short)2, taxSetModel, editabilityModel, curDir);
		_columns	 = new TECSVColumnsCL();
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
		// The shared columns are imported first; only then is the weight set on the arc that
		// linkInfo carries.
		super.importLinkInformation(handler, record, linkInfo);

		CSVColumn col;	// 一時変数
		
		// weight
		col = _columns.getArcWeight();
		// A CSV without the Weight column leaves the arc's weight untouched. A blank or unparsable
		// cell turns into a warning instead of ending the import.
		if (record.containsCSVColumn(col)) {
			try {
				BigDecimal val = getWeightValue(record, col);
				// The cast expects a calculationArc, matching the arc name this class reports in
				// getArcName.
				CalculationArc arc = (CalculationArc)linkInfo.getArc();
				arc.setWeight(val);
			}
			catch (CSVToolException ex) {
				handler.warning(ex);
			}
			catch (XBRLDataException ex) {
				// Wrapping keeps the record and marks the Weight column, so the warning points to
				// the failing cell.
				CSVToolException tex = new CSVToolException(ex, record);
				tex.addCSVColumn(col);
				handler.warning(tex);
			}
		}
	}

	/**
	 * arcWeightの設定値を取得する。
	 * 「Weight」列の設定値をBigDecimalに変換して返す。
	 * 
	 * @param record レコード
	 * @param col 「Weight」列CSVColumn
	 * @return weight
	 */
	protected BigDecimal getWeightValue(
		CSVRecord record,
		CSVColumn col
	) throws CSVToolException {
		// The weight is mandatory here, so an empty cell throws the not-filled exception before
		// any parsing.
		String text = getCSVColumnValue(record, col, false);
		try {
			// Parsing keeps sign and scale: "-1" gives -1 and "1.00" gives 1.00 with scale 2,
			// while text such as "1,000" fails and is reported as an invalid value.
			return new BigDecimal(text);
		}
		catch (Exception ex) {
			throw createInvalidValueException(record, col);
		}
	}

	/**
	 * 対応するlinkbaseのsuffixは"calculation"。
	 * 
	 * @return linkbaseのsuffix
	 */
	protected String getLinkbaseSuffix() {
		return "calculation";
	}

	/**
	 * 対応するlinkbase内のlink要素はcalculationLink。
	 * 
	 * @return link要素の名前
	 */
	protected String getXLinkName() {
		return "{http://www.xbrl.org/2003/linkbase}calculationLink";
	}

	/**
	 * 対応するlinkbase内のArc要素はcalculationArc。
	 * 
	 * @return Arc要素の名前
	 */
	protected String getArcName() {
		return "{http://www.xbrl.org/2003/linkbase}calculationArc";
	}

	/**
	 * 対応する親locator要素はloc。
	 * 
	 * @return parent locator要素の名前
	 */
	protected String getParentLocatorName() {
		// Parent and child locators use the same loc element.
		return "{http://www.xbrl.org/2003/linkbase}loc";
	}

	/**
	 * 対応する子locator要素はloc。
	 * 
	 * @return child locator要素の名前
	 */
	protected String getChildLocatorName() {
		return "{http://www.xbrl.org/2003/linkbase}loc";
	}
}
