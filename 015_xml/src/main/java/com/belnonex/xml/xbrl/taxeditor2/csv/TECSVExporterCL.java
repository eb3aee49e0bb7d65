/*
 * Exports calculation links to CSV. It reuses the relation-link export of
 * TECSVExporterRelationLink and adds an arc weight value to each record. It keeps its own
 * TECSVColumnsCL instance and starts from that set's default export columns. Its options are
 * stored under property keys prefixed with TECSVExporterCL, so they do not collide with other
 * exporters sharing one Properties object.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;

import java.io.File;
import java.math.BigDecimal;
import java.util.Properties;

public class TECSVExporterCL
	extends TECSVExporterRelationLink
{
	private TECSVColumnsCL columns = new TECSVColumnsCL();

	/**
	 * コンストラクター
	 */
	public TECSVExporterCL(TaxonomySetModel taxonomySetModel, TaxonomyEditabilityModel editabilityModel, File defaultDirectory) {
		// 2: calculation linkbase type
		super((short) 2, taxonomySetModel, editabilityModel, defaultDirectory);
		_exportColumns = columns.getDefaultExportColumns();
	}

	/**
	 * Save properties to handle export options.
	 */
	public void saveProperties(Properties p) {
		saveProperties(p, "TECSVExporterCL.enabled", "TECSVExporterCL.exportColumnNames");
	}

	/**
	 * Load properties to handle export options.
	 * プロパティファイル（Object : java.lang.Properties）から
	 * エクスポートオプションのプロパティを読み込む。
	 */
	public void loadProperties(Properties p) {
		loadProperties(p, "TECSVExporterCL.enabled", "TECSVExporterCL.exportColumnNames");
	}

	protected TECSVColumnsLink getTECSVColumnsLink  () {
		return (TECSVColumnsLink)columns;
	}

	protected TECSVColumnsRelationLink getTECSVColumnsRelationLink() {
		return (TECSVColumnsRelationLink)columns;
	}

	public String getExporterTitle() {
		return columns.getTitle();
	}

	public CSVColumn[] getAllCSVColumns() {
		return columns.getAllColumns();
	}

	// Export link information
	protected void exportLinkInformation(
		CSVToolHandler batchTool,
		CSVExportRecord exportRecord,
		LinkInformation linkInformation)
		throws CSVToolException
	{
		super.exportLinkInformation(batchTool, exportRecord, linkInformation);
		// The inherited link and arc values are filled first, then the weight is set on the same
		// record.
		exportRecord.setValue(columns.getArcWeight(), getArcWeightString(linkInformation.getArc()));
	}

	protected String getArcWeightString(Arc arc) {
		// The cast expects every arc reaching this exporter to be a calculation arc. A missing
		// weight is written as an empty string; otherwise BigDecimal.toString is used, so a weight
		// of -1 is written as "-1".
		BigDecimal w = ((CalculationArc)arc).getWeight();
		return w != null ? w.toString() : "";
	}

	protected String getLinkbaseSuffix() {
		return "calculation";
	}
}
