package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.io.File;
import java.util.Properties;

/**
 * Exporter to CSV file for Presentation Link.
 * 
 */
public class TECSVExporterPL extends TECSVExporterRelationLink
{
    /** CSV columns for Presentation Link */
    private TECSVColumnsPL columns = new TECSVColumnsPL();


    /**
     * Constructor.
     * 
     * @param taxSetModel
     *            the taxonomy set model
     * @param editabilityModel
     *            the taxonomy editability model
     * @param defaultCSVFile
     *            the default export CSV file
     */
    public TECSVExporterPL(TaxonomySetModel taxSetModel, TaxonomyEditabilityModel editabilityModel, File defaultCSVFile)
    {
        // Forwards this exporter's link type code to TECSVExporterRelationLink unchanged; that
        // class looks up root relation links by link type.
        super((short) 1, taxSetModel, editabilityModel, defaultCSVFile);

        this._exportColumns = this.columns.getDefaultExportColumns();
    }


    public void saveProperties(Properties properties)
    {
        saveProperties(properties,
                       "TECSVExporterPL.enabled",
                       "TECSVExporterPL.exportColumnNames");
    }


    public void loadProperties(Properties properties)
    {
        loadProperties(properties,
                       "TECSVExporterPL.enabled",
                       "TECSVExporterPL.exportColumnNames");
    }


    protected TECSVColumnsLink getTECSVColumnsLink()
    {
        return this.columns;
    }


    protected TECSVColumnsRelationLink getTECSVColumnsRelationLink()
    {
        // Both accessors return the same column object, so base class and subclass fill one record
        // layout.
        return this.columns;
    }


    public String getExporterTitle()
    {
        return this.columns.getTitle();
    }


    public CSVColumn[] getAllCSVColumns()
    {
        return this.columns.getAllColumns();
    }


    /**
     * Exports the link information and the preferredLabel of its arc to the CSV record.
     * 
     * @param csvToolHandler
     *            the CSV Tool handler
     * @param csvRecord
     *            the CSV record
     * @param linkInf
     *            the link information
     * @throws CSVToolException
     *             when CSV tool error occurred
     */
    protected void exportLinkInformation(CSVToolHandler csvToolHandler,
                                         CSVExportRecord csvRecord,
                                         LinkInformation linkInf) throws CSVToolException
    {
        // Base columns are set first, then the preferredLabel column is added to the same record
        // before the caller writes the row.
        super.exportLinkInformation(csvToolHandler,
                                    csvRecord,
                                    linkInf);

        String arcPrefLabelVal = getArcPrefLabelString(linkInf.getArc());

        csvRecord.setValue(this.columns.getArcPrefLabel(),
                           arcPrefLabelVal);
    }


    /**
     * Returns the preferredLabel attribute value in the given arc.
     * 
     * @param arc
     *            the arc
     * @return the preferredLabel attribute value in the given arc
     */
    protected String getArcPrefLabelString(Arc arc)
    {
        // Assumes every arc handed to this exporter is a PresentationArc; any other arc class
        // causes a ClassCastException.
        String arcPrefLabel = ((PresentationArc)arc).getPreferredLabel();

        if (arcPrefLabel != null)
        {
            return arcPrefLabel;
        }

        // A missing preferredLabel is written as an empty string rather than null.
        return "";
    }


    /**
     * Returns the linkbase file suffix.
     * 
     * @return the linkbase file suffix
     */
    protected String getLinkbaseSuffix()
    {
        return "presentation";
    }
}
