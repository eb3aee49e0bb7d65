/*
 * Exports definition links to CSV. It reuses the relation-link export and adds four values per
 * record. The values come from each arc's attributes in the XBRL Dimensions namespace:
 * contextElement, closed, usable and targetRole. It keeps its own TECSVColumnsDL set and starts
 * from its default export columns. Its options are stored under property keys prefixed with
 * TECSVExporterDL, separate from the other exporters' keys.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

import java.io.File;
import java.util.Properties;

/**
 * CSV exporter for definition links.
 */
public class TECSVExporterDL
	extends TECSVExporterRelationLink
{
	private TECSVColumnsDL columns = new TECSVColumnsDL();

	/**
	 * Constructor.
	 */
	public TECSVExporterDL(
		TaxonomySetModel taxonomySetModel,
		TaxonomyEditabilityModel editabilityModel,
		File defaultDirectory) {
		// 3: definition linkbase type
		super((short) 3, taxonomySetModel, editabilityModel, defaultDirectory);
		_exportColumns = columns.getDefaultExportColumns();
	}

	/**
	 * Save properties to handle export options.
	 */
	public void saveProperties(Properties p) {
		saveProperties(p, "TECSVExporterDL.enabled", "TECSVExporterDL.exportColumnNames");
	}

	/**
	 * Load properties to handle export options.
	 */
	public void loadProperties(Properties p) {
		loadProperties(p, "TECSVExporterDL.enabled", "TECSVExporterDL.exportColumnNames");
	}

	protected TECSVColumnsLink getTECSVColumnsLink() {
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
		// The parent fills the common link and arc values first, and these four calls add the
		// dimension values to the same record.
		super.exportLinkInformation(batchTool, exportRecord, linkInformation);
		exportRecord.setValue(columns.getArcContextElement(), getArcContextElementString(linkInformation.getArc()));
		exportRecord.setValue(columns.getArcClosed(), getArcClosedString(linkInformation.getArc()));
		exportRecord.setValue(columns.getArcUsable(), getArcUsableString(linkInformation.getArc()));
		exportRecord.setValue(columns.getArcTargetRole(), getArcTargetRoleString(linkInformation.getArc()));
	}

	/**
	 * 拡張属性contextElementの内容を取得する。
	 */
	protected String getArcContextElementString(Arc arc) {
		// The attribute is looked up by namespace and local name. An arc without it yields an
		// empty string rather than null, so the column is written blank.
		String value = arc.getUserAttrs().getValue(
			"http://xbrl.org/2005/xbrldt", "contextElement");
		return value != null ? value : "";
	}

	/**
	 * 拡張属性closedの内容を取得する。
	 */
	protected String getArcClosedString(Arc arc) {
		// Same lookup for closed: absent gives an empty string, otherwise the attribute text as it
		// appears, such as "true".
		String value = arc.getUserAttrs().getValue(
			"http://xbrl.org/2005/xbrldt", "closed");
		return value != null ? value : "";
	}

	/**
	 * 拡張属性usableの内容を取得する。
	 */
	protected String getArcUsableString(Arc arc) {
		// Same lookup for usable, with the same empty-string default.
		String value = arc.getUserAttrs().getValue(
			"http://xbrl.org/2005/xbrldt", "usable");
		return value != null ? value : "";
	}

	/**
	 * 拡張属性targetRoleの内容を取得する。
	 */
	protected String getArcTargetRoleString(Arc arc) {
		// Same lookup for targetRole, whose value when present is a role URI string.
		String value = arc.getUserAttrs().getValue(
			"http://xbrl.org/2005/xbrldt", "targetRole");
		return value != null ? value : "";
	}

	protected String getLinkbaseSuffix() {
		return "definition";
	}
}
