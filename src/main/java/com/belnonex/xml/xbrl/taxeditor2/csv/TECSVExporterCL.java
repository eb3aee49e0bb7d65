/*
 * Exports calculation-link relationships to CSV on top of the relation-link exporter. The base
 * class walks the links and fills the shared columns. This class supplies the calculation column
 * set and adds one arc-weight column to each record. Settings are saved and loaded under keys
 * prefixed with the class name.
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

/**
 * CSV形式のテクソノミ情報（Calculation Link）をexportするTaxonomy Editor CSV Exporterです。
 *
 */
public class TECSVExporterCL extends TECSVExporterRelationLink
{
    /**
     * Keys carry the class name as prefix so several exporters can keep their settings in one
     * Properties object without clashing.
     */
    private static final String PKEY_ENABLED =
        "TECSVExporterCL.enabled";
    private static final String PKEY_EXPORT_COLUMN_NAMES =
        "TECSVExporterCL.exportColumnNames";

    private TECSVColumnsCL _columns = new TECSVColumnsCL();

    /**
     * TECSVExporterCLオブジェクトを構築します。
     *
     * @param ctx タクソノミセットモデル
     * @param omc タクソノミ編集可能／不可能モデル
     * @param csvFile CSVファイル
     */
    public TECSVExporterCL(
        TaxonomySetModel           ctx,
        TaxonomyEditabilityModel   omc,
        File                       csvFile)
    {
        // Passes the short constant 2, the two models and the target file to the relation-link
        // base constructor.
        super((short) 2, ctx, omc, csvFile);

        _exportColumns = _columns.getDefaultExportColumns();
    }

    //
    // CSVExporter
    //

    /**
     * エクスポータの設定をプロパティセットに保存します
     * @param properties 保存先のプロパティセット
     */
    public void saveProperties(Properties properties)
    {
        saveProperties(properties,
                       PKEY_ENABLED,
                       PKEY_EXPORT_COLUMN_NAMES);
    }
    /**
     * エクスポータの設定をプロパティセットから読み取ります
     * @param properties 読み取り元のプロパティセット
     */
    public void loadProperties(Properties properties)
    {
        loadProperties(properties,
                       PKEY_ENABLED,
                       PKEY_EXPORT_COLUMN_NAMES);
    }

    //
    // TECSVExporterRelationLink methods
    //

    protected TECSVColumnsLink getTECSVColumnsLink()
    {
        return _columns;
    }

    /**
     * Returns the same object as getTECSVColumnsLink, so both views share one column set.
     */
    protected TECSVColumnsRelationLink getTECSVColumnsRelationLink()
    {
        return _columns;
    }

    public String getExporterTitle()
    {
        return _columns.getTitle();
    }

    public CSVColumn[] getAllCSVColumns()
    {
        return _columns.getAllColumns();
    }

    protected void exportLinkInformation(
        CSVToolHandler      handler,
        CSVExportRecord     record,
        LinkInformation     linkInf)
        throws CSVToolException
    {
        // The base fills the common link columns first, and the weight is then added to the same
        // record.
        super.exportLinkInformation(handler,
                                    record,
                                    linkInf);

        record.setValue(_columns.getArcWeight(),
                        getArcWeightString(linkInf.getArc()));
    }

    protected String getArcWeightString(Arc arc)
    {
        // The cast assumes every arc reaching here is a CalculationArc. A null weight becomes an
        // empty cell. Otherwise BigDecimal.toString keeps the scale, so a weight of 1.0 is written
        // as 1.0 and -1 as -1.
        BigDecimal weight = ((CalculationArc)arc).getWeight();
        if (weight != null)
            return weight.toString();
        return "";
    }

    protected String getLinkbaseSuffix()
    {
        return "calculation";
    }
}
