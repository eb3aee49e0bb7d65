/*
 * Imports presentation-arc rows from CSV into a taxonomy by giving TECSVImporterRelationLink the
 * presentation-specific pieces: a column set, property keys, and the qualified names of the link,
 * arc and locator elements. importLinkInformation first lets the superclass fill the link
 * information from the row, then applies an optional preferred-label column to the arc. If the arc
 * rejects the label role with an IllegalArgumentException, a role type for that label is added to
 * the first target schema and the setter is called again. Problems reading or setting the label
 * are reported as warnings, so the rest of the row still imports.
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
 * It defines specific parts of importing a presentation relationship link.
 */
public class TECSVImporterPL extends TECSVImporterRelationLink {

    /**
     * Keys are prefixed with this class name so that the settings of different importers can share
     * one Properties object.
     */
    private static final String PKEY_ENABLED =
        "TECSVImporterPL.enabled";

    private static final String PKEY_OVERRIDE_ENABLED =
        "TECSVImporterPL.overrideEnabled";

    /**
     * One instance serves as both the link column set and the relation-link column set, so both
     * getters return the same columns.
     */
    private TECSVColumnsPL _columns = new TECSVColumnsPL();

    public TECSVImporterPL(TaxonomySetModel tsm, TaxonomyEditabilityModel tem,
                           File baseDir) {
        super((short) 1, tsm, tem, baseDir);
    }

    /**
     *  {@inheritDoc}
     */
    public void saveProperties(Properties props) {
        saveProperties(props, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
    }

    /**
     *  {@inheritDoc}
     */
    public void loadProperties(Properties props) {
        loadProperties(props, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
    }

    /**
     *  {@inheritDoc}
     */
    protected TECSVColumnsLink getTECSVColumnsLink() {
        return _columns;
    }

    /**
     *  {@inheritDoc}
     */
    protected TECSVColumnsRelationLink getTECSVColumnsRelationLink() {
        return _columns;
    }

    /**
     *  {@inheritDoc}
     */
    public String getImporterTitle() {
        return _columns.getTitle();
    }

    /**
     *  {@inheritDoc}
     */
    public CSVColumn[] getAllCSVColumns() {
        return _columns.getAllColumns();
    }

    /**
     *  {@inheritDoc}
     */
    protected void importLinkInformation(CSVToolHandler handler,
                                         CSVRecord csvRecord,
                                         LinkInformation linkInformation)
        throws CSVToolException
    {
        super.importLinkInformation(handler, csvRecord, linkInformation);
        // preferred label
        CSVColumn column = _columns.getArcPrefLabel();
        // If the CSV file has no preferred-label column, the arc keeps whatever the superclass
        // set.
        if (csvRecord.containsCSVColumn(column)) {
            try {
                // A blank cell comes back as null, and that null is passed to setPreferredLabel.
                String prefLabel = getPrefLabelValue(csvRecord, column);
                try {
                    ((PresentationArc) linkInformation.getArc())
                        .setPreferredLabel(prefLabel);
                } catch (IllegalArgumentException ex) {
                    // the role is not defined yet, so register it and retry
                    XMLSchema baseSchema = getFirstTargetSchema();
                    // Registers the label as a role type usable on linkbase label elements and
                    // then retries; an IllegalArgumentException from the second attempt is not
                    // caught here and propagates to the caller.
                    baseSchema.addRoleType(XWandUtils.createRoleType(baseSchema,
                        prefLabel, "{http://www.xbrl.org/2003/linkbase}label",
                        null, null));
                    ((PresentationArc) linkInformation.getArc())
                        .setPreferredLabel(prefLabel);
                }
            } catch (CSVToolException ex) {
                // A value that cannot be read becomes a warning rather than an error, so the
                // record is not rejected.
                handler.warning(ex);
            } catch (XBRLDataException ex) {
                // Wraps the XBRL error with the record and the preferred-label column so the
                // handler can point at the cell.
                CSVToolException ex2 = new CSVToolException(ex, csvRecord);
                ex2.addCSVColumn(column);
                handler.warning(ex2);
            }
        }
     }

    /**
     *  It gets a preferred label value.
     */
    protected String getPrefLabelValue(CSVRecord csvRecord, CSVColumn column)
        throws CSVToolException
    {
        String ret = getCSVColumnValue(csvRecord, column, true);
        if (isEmptyString(ret)) return null;
        return ret;
    }

    /**
     *  {@inheritDoc}
     */
    protected String getLinkbaseSuffix() {
        return "presentation";
    }

    /**
     *  {@inheritDoc}
     */
    protected String getXLinkName() {
        return "{http://www.xbrl.org/2003/linkbase}presentationLink";
    }

    /**
     *  {@inheritDoc}
     */
    protected String getArcName() {
        return "{http://www.xbrl.org/2003/linkbase}presentationArc";
    }

    /**
     *  {@inheritDoc}
     */
    protected String getParentLocatorName() {
        // Presentation arcs join concept to concept, so both ends are plain loc locators.
        return "{http://www.xbrl.org/2003/linkbase}loc";
    }

    /**
     *  {@inheritDoc}
     */
    protected String getChildLocatorName() {
        return "{http://www.xbrl.org/2003/linkbase}loc";
    }
}
