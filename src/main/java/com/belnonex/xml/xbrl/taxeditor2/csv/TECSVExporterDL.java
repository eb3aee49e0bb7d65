/*
 * Exports definition-link relationships to CSV on top of the relation-link exporter. For each
 * relationship the base class fills the shared link columns, and this class appends four arc
 * attributes read from the XBRLDT_NS_URI namespace. Each attribute helper reads one user attribute
 * of the arc and turns a missing value into an empty string, so every record gets all four cells.
 * Settings persist under property keys prefixed with the class name.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

import java.io.File;
import java.util.Properties;

/**
 * CSV形式のテクソノミ情報（Definition Link）をexportするTaxonomy Editor CSV Exporterです。
 *
 */
public class TECSVExporterDL extends TECSVExporterRelationLink
{
    private static final String PKEY_ENABLED =
        "TECSVExporterDL.enabled";
    private static final String PKEY_EXPORT_COLUMN_NAMES =
        "TECSVExporterDL.exportColumnNames";


    /**
     * Namespace of the four arc attributes below. Lookups pair it with the local name, so an
     * attribute of the same local name in another namespace is not picked up.
     */
    private static final String XBRLDT_NS_URI =
        "http://xbrl.org/2005/xbrldt";
    private static final String ATTR_CONTEXT_ELEMENT =
        "contextElement";
    private static final String ATTR_CLOSED =
        "closed";
    private static final String ATTR_USABLE =
        "usable";
    private static final String ATTR_TARGET_ROLE =
        "targetRole";

    private TECSVColumnsDL _columns = new TECSVColumnsDL();

    /**
     * TECSVExporterDLオブジェクトを構築します。
     *
     * @param ctx タクソノミセットモデル
     * @param omc タクソノミ編集可能／不可能モデル
     * @param csvFile CSVファイル
     */
    public TECSVExporterDL(
        TaxonomySetModel           ctx,
        TaxonomyEditabilityModel   omc,
        File                       csvFile)
    {
        // Passes the short constant 3, the two models and the target file to the relation-link
        // base constructor.
        super((short) 3, ctx, omc, csvFile);

        // Starts with the default export columns of the definition column set.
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
     * Same object that getTECSVColumnsLink returns, so both views share one column set.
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
        // Base link columns are set first. The four attribute columns are then added to the same
        // record in a fixed order: context element, closed, usable, target role.
        super.exportLinkInformation(handler,
                                    record,
                                    linkInf);

        record.setValue(_columns.getArcContextElement(),
                        getArcContextElementString(linkInf.getArc()));
        record.setValue(_columns.getArcClosed(),
                        getArcClosedString(linkInf.getArc()));
        record.setValue(_columns.getArcUsable(),
                        getArcUsableString(linkInf.getArc()));
        record.setValue(_columns.getArcTargetRole(),
                        getArcTargetRoleString(linkInf.getArc()));
    }

    protected String getArcContextElementString(Arc arc)
    {
        // Looks the attribute up by namespace and local name among the arc's user attributes. An
        // arc without it yields null, which is exported as an empty string rather than left unset.
        String contextElement = 
            arc.getUserAttrs().getValue(XBRLDT_NS_URI,
                                        ATTR_CONTEXT_ELEMENT);
        if (contextElement != null)
            return contextElement;
        return "";
    }

    protected String getArcClosedString(Arc arc)
    {
        // Same lookup for the closed attribute. Its text is copied as written, for example "true",
        // and is not parsed into a boolean.
        String closed = 
            arc.getUserAttrs().getValue(XBRLDT_NS_URI,
                                        ATTR_CLOSED);
        if (closed != null)
            return closed;
        return "";
    }

    protected String getArcUsableString(Arc arc)
    {
        // The usable attribute is likewise passed through as raw text, with absence mapped to an
        // empty string.
        String usable = 
            arc.getUserAttrs().getValue(XBRLDT_NS_URI,
                                        ATTR_USABLE);
        if (usable != null)
            return usable;
        return "";
    }

    protected String getArcTargetRoleString(Arc arc)
    {
        // The target role is exported as the raw attribute text, and an absent attribute gives an
        // empty cell.
        String targetRole = 
            arc.getUserAttrs().getValue(XBRLDT_NS_URI,
                                        ATTR_TARGET_ROLE);
        if (targetRole != null)
            return targetRole;
        return "";
    }

    protected String getLinkbaseSuffix()
    {
        return "definition";
    }
}
