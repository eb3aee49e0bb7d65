/*
 * Imports presentation-linkbase rows from a CSV file. The superclass runs the import and calls
 * back into this class for the column set, the linkbase suffix and the qualified link, arc and
 * locator names. importLinkInformation lets the superclass fill in the arc first, then sets the
 * arc's preferred label from the record. When the taxonomy rejects that label, the code registers
 * it as a new label role type and sets it again.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.Properties;

/**
 * Importer class for CSV file containing presentation linkbase data.
 */
public class TECSVImporterPL extends TECSVImporterRelationLink {

    /**
     * One columns object serves as both the link and the relation-link column set, so both getters
     * below return the same instance.
     */
    private TECSVColumnsPL columns = new TECSVColumnsPL();

    public TECSVImporterPL(TaxonomySetModel taxSetModel,
                           TaxonomyEditabilityModel editablityModel,
                           File baseDirectory) {
        super((short) 1,
                taxSetModel, editablityModel, baseDirectory);
    }

    /**
     * The keys carry this class's name, so this importer's enabled and override flags are stored
     * apart from the reference importer's flags.
     */
    public void saveProperties(Properties prop) {
        saveProperties(prop,
                "TECSVImporterPL.enabled",
                "TECSVImporterPL.overrideEnabled");
    }

    public void loadProperties(Properties prop) {
        loadProperties(prop,
                "TECSVImporterPL.enabled",
                "TECSVImporterPL.overrideEnabled");
    }

    protected TECSVColumnsLink getTECSVColumnsLink() {
        return columns;
    }

    protected TECSVColumnsRelationLink getTECSVColumnsRelationLink() {
        return columns;
    }

    public String getImporterTitle() {
        return columns.getTitle();
    }

    public CSVColumn[] getAllCSVColumns() {
        return columns.getAllColumns();
    }

    /**
     * The record's data is added on top of the base arc data, and only when the preferred-label
     * column is present. Failures are reported through handler.warning rather than thrown, so the
     * record's other data stays imported.
     */
    protected void importLinkInformation(CSVToolHandler handler, CSVRecord record, LinkInformation linkInformation)
            throws CSVToolException {
        super.importLinkInformation(handler, record, linkInformation);

        CSVColumn col = columns.getArcPrefLabel();
        if (record.containsCSVColumn(col)) {
            try {
                // An empty cell arrives here as null, see getPrefLabelValue.
                String prefLabel = getPrefLabelValue(record, col);
                /*
                 * If prefLabel is not registered in the taxonomy,
                 * it is registered as a new role type used on labels.
                 */
                try {
                    ((PresentationArc) linkInformation.getArc()).setPreferredLabel(prefLabel);
                } catch (IllegalArgumentException e) {
                    // If the retry below is rejected too, its IllegalArgumentException is not
                    // caught here and leaves this method.
                    XMLSchema schema = getFirstTargetSchema();
                    schema.addRoleType(XWandUtils.createRoleType(schema, prefLabel,
                            "{http://www.xbrl.org/2003/linkbase}label", null, null));
                    ((PresentationArc) linkInformation.getArc()).setPreferredLabel(prefLabel);
                }
            } catch (CSVToolException e) {
                handler.warning(e);
            } catch (XBRLDataException e) {
                // The XBRL error is wrapped together with the record and the column, so the
                // warning points at the offending cell.
                CSVToolException newEx = new CSVToolException(e, record);
                newEx.addCSVColumn(col);
                handler.warning(newEx);
            }
        }
    }

    /**
     * A value that isEmptyString accepts is turned into null, so an empty cell is passed on as
     * null and never as an empty role string.
     */
    protected String getPrefLabelValue(CSVRecord record, CSVColumn col)
            throws CSVToolException {
        String val = getCSVColumnValue(record, col, true);

        if (isEmptyString(val)) {
            val = null;
        }

        return val;
    }

    protected String getLinkbaseSuffix() {
        return "presentation";
    }

    protected String getXLinkName() {
        return "{http://www.xbrl.org/2003/linkbase}presentationLink";
    }

    protected String getArcName() {
        return "{http://www.xbrl.org/2003/linkbase}presentationArc";
    }

    /**
     * Presentation arcs link concept to concept, so the parent and child locators are both loc
     * elements.
     */
    protected String getParentLocatorName() {
        return "{http://www.xbrl.org/2003/linkbase}loc";
    }

    protected String getChildLocatorName() {
        return "{http://www.xbrl.org/2003/linkbase}loc";
    }
}
