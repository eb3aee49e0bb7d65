/*
 * Records one open of several XBRL instance files together with a taxonomy and optional formula
 * and formula-output taxonomies, extending the editor open history. The taxonomy name is passed to
 * the superclass as its filename and also kept here. loadProperties and saveProperties each call
 * the superclass first, then read or write the instance list and formula settings under fixed
 * keys. getFullText builds an HTML table of every part, while getDisplayText and getFrameTitleText
 * summarize the entry by its first instance file plus a count of the files.
 */
package com.belnonex.xml.xbrl.dashboard.history;

import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class MultipleInstanceOpenHistory extends SimpleEditorOpenHistory
{
    /**
     * Holds the same value passed to the superclass as its filename; loadProperties refreshes it
     * from getFilename() so the two stay equal after a load.
     */
    private String taxonomyFilename;
    /**
     * Order matters: element 0 names the entry in getDisplayText and getFrameTitleText, so those
     * methods need at least one entry, and getFullText needs a non-null array.
     */
    private String[] instanceFilenames;
    private String formulaTaxonomyFilename;
    private String formulaOutputTaxonomyFilename;
    /**
     * Written to the configuration on every save, but getFullText shows it only when a formula
     * taxonomy is also set.
     */
    private boolean mergeFormulaResults;

    // Register the dashboard resource bundle.
    static
    {
        MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME,
                DashboardResourceKeys.class.getClassLoader());
    }

    public MultipleInstanceOpenHistory()
    {
    }

    public MultipleInstanceOpenHistory(String aName, String aType,
            String aTaxonomyFilename, String[] anInstanceFilenames)
    {
        // Delegates with a null configuration; the formula fields stay null and the merge flag
        // stays false.
        this(aName, aType, aTaxonomyFilename, anInstanceFilenames, null);
    }

    public MultipleInstanceOpenHistory(String aName, String aType, String aTaxonomyFilename,
            String[] anInstanceFilenames, ConfigProperties aConfig)
    {
        super(aName, aType, aTaxonomyFilename, aConfig);

        taxonomyFilename = aTaxonomyFilename;
        instanceFilenames = anInstanceFilenames;
    }

    public MultipleInstanceOpenHistory(String aName, String aType, String aTaxonomyFilename,
            String[] anInstanceFilenames, String aFormulaTaxonomy, String aFormulaOutputTaxonomy,
            boolean aMergeFormulaResults)
    {
        this(aName, aType, aTaxonomyFilename, anInstanceFilenames, aFormulaTaxonomy,
                aFormulaOutputTaxonomy, aMergeFormulaResults, null);
    }

    public MultipleInstanceOpenHistory(String aName, String aType, String aTaxonomyFilename,
            String[] anInstanceFilenames, String aFormulaTaxonomy, String aFormulaOutputTaxonomy,
            boolean aMergeFormulaResults, ConfigProperties aConfig)
    {
        super(aName, aType, aTaxonomyFilename, aConfig);

        taxonomyFilename = aTaxonomyFilename;
        instanceFilenames = anInstanceFilenames;
        formulaTaxonomyFilename = aFormulaTaxonomy;
        formulaOutputTaxonomyFilename = aFormulaOutputTaxonomy;
        mergeFormulaResults = aMergeFormulaResults;
    }


    public void loadProperties(ConfigProperties aConfig)
    {
        super.loadProperties(aConfig);

        // Read only after super.loadProperties, so the superclass filename has already been loaded
        // from the same configuration.
        taxonomyFilename = getFilename();
        instanceFilenames = aConfig.getPropertyAsStringArray("instanceFilenames");

        formulaTaxonomyFilename = aConfig.getProperty("formulaTaxonomy");
        formulaOutputTaxonomyFilename = aConfig.getProperty("formulaOutputTaxonomy");
        // Parsed case-insensitively: "TRUE" or "True" give true, any other text such as "yes"
        // gives false, and a missing key also gives false.
        String aFormulaStdFlag = aConfig.getProperty("mergeFormulaResults");
        if (aFormulaStdFlag != null)
        {
            aFormulaStdFlag = aFormulaStdFlag.toLowerCase();
            mergeFormulaResults = "true".equals(aFormulaStdFlag);
        }
        else
        {
            mergeFormulaResults = false;
        }
    }

    public void saveProperties(ConfigProperties aConfig)
    {
        super.saveProperties(aConfig);

        aConfig.setProperty("instanceFilenames", instanceFilenames);
        // Null formula names are skipped, so no key is written for them; the instance list and the
        // merge flag are written every time.
        if (formulaTaxonomyFilename != null)
            aConfig.setProperty("formulaTaxonomy", formulaTaxonomyFilename);
        if (formulaOutputTaxonomyFilename != null)
            aConfig.setProperty("formulaOutputTaxonomy", formulaOutputTaxonomyFilename);
        aConfig.setProperty("mergeFormulaResults", mergeFormulaResults);
    }

    public String[] getInstanceFilenames()
    {
        return instanceFilenames;
    }

    public String getTaxonomyFilename()
    {
        return taxonomyFilename;
    }

    public String getFullText()
    {
        StringBuffer aBuf = new StringBuffer();
        // Sections appear in fixed order: taxonomy when set, instances always, formula taxonomy
        // when set, then formula output taxonomy when set.
        aBuf.append("<html><body><table>");

        if (taxonomyFilename != null)
        {
            // Header.
            aBuf.append("<tr><td>");
            String aHeader = MessageCreator.createMessage("dashboard.labelTaxonomy");
            aHeader = aHeader + " :";
            aBuf.append(aHeader);
            aBuf.append("</td></tr>");

            // Taxonomy.
            aBuf.append("<tr><td>");
            aBuf.append("&nbsp;&nbsp;");
            aBuf.append(taxonomyFilename);
            aBuf.append("</td></tr>");
        }

        // Header.
        aBuf.append("<tr><td>");
        String aHeader = MessageCreator.createMessage("dashboard.labelInstance");
        aHeader = aHeader + " :";
        aBuf.append(aHeader);
        aBuf.append("</td></tr>");

        // Lists at most ten instance files; with 12 files, rows for files 0 to 9 are written and
        // the check below adds one "..." row.
        int aMaxCol = Math.min(instanceFilenames.length, 10);

        // Instance.
        for (int i = 0; i < aMaxCol; i++)
        {
            aBuf.append("<tr><td>");
            aBuf.append("&nbsp;&nbsp;");
            aBuf.append(instanceFilenames[i]);
            aBuf.append("</td></tr>");
        }

        if (aMaxCol < instanceFilenames.length)
        {
            // Truncated.
            aBuf.append("<tr><td>");
            aBuf.append("&nbsp;&nbsp;");
            aBuf.append("...");
            aBuf.append("</td></tr>");
        }

        if (formulaTaxonomyFilename != null)
        {
            // Header
            aBuf.append("<tr><td>");
            aHeader = MessageCreator.createMessage("dashboard.labelFormula");
            aHeader = aHeader + " :";
            aBuf.append(aHeader);
            aBuf.append("</td></tr>");

            // Exec Taxonomy.
            aBuf.append("<tr><td>");
            aBuf.append("&nbsp;&nbsp;");
            aBuf.append(formulaTaxonomyFilename);
            aBuf.append("</td></tr>");

            // Auto result merge.
            if (mergeFormulaResults)
            {
                aBuf.append("<tr><td>");
                aBuf.append("&nbsp;&nbsp;");
                // Nested in the formula section, so the merge note appears only when a formula
                // taxonomy is set as well.
                aBuf.append(MessageCreator.createMessage("dashboard.mergeInputInstances"));
                aBuf.append("</td></tr>");
            }
        }

        if (formulaOutputTaxonomyFilename != null)
        {
            // Header
            aBuf.append("<tr><td>");
            aHeader = MessageCreator.createMessage("dashboard.labelFormulaOutTax");
            aHeader = aHeader + " :";
            aBuf.append(aHeader);
            aBuf.append("</td></tr>");

            // Exec Taxonomy.
            aBuf.append("<tr><td>");
            aBuf.append("&nbsp;&nbsp;");
            aBuf.append(formulaOutputTaxonomyFilename);
            aBuf.append("</td></tr>");
        }


        aBuf.append("</table></body></html>");
        return aBuf.toString();
    }

    public String getDisplayText()
    {
        // Example: name "Q1" with three files gives "(Q1) " plus the display form of the first
        // file plus the list suffix; a null or empty name drops the prefix.
        String aText = URIUtils.getURIForDisplay(instanceFilenames[0]) + getSingleOrListHeader();
        if (getName() != null && getName().length() > 0)
        {
            return "(" + getName() + ") " + aText;
        }
        else
        {
            return aText;
        }
    }

    // This will be full path
    public String getFrameTitleText()
    {
        // Unlike getDisplayText, uses the raw first filename with no display conversion and no
        // name prefix.
        return instanceFilenames[0] + getSingleOrListHeader();
    }

    private String getSingleOrListHeader()
    {
        // One file gives no suffix; three give ", ...[3" followed directly by the localized label
        // and "]"; an empty array also takes the suffix branch.
        if (instanceFilenames.length == 1)
        {
            return "";
        }
        else
        {
            String aFileLabel = MessageCreator.createMessage("dashboard.labelFiles");
            return ", ...[" + instanceFilenames.length + aFileLabel + "]";
        }
    }

    public String getFormulaTaxonomyFilename()
    {
        return formulaTaxonomyFilename;
    }

    public void setFormulaTaxonomyFilename(String formulaTaxonomyFilename)
    {
        this.formulaTaxonomyFilename = formulaTaxonomyFilename;
    }

    public String getFormulaOutputTaxonomyFilename()
    {
        return formulaOutputTaxonomyFilename;
    }

    public void setFormulaOutputTaxonomyFilename(String formulaOutputTaxonomyFilename)
    {
        this.formulaOutputTaxonomyFilename = formulaOutputTaxonomyFilename;
    }

    public boolean isMergeFormulaResultsAndFacts()
    {
        return mergeFormulaResults;
    }

    public void setMergeFormulaResultsAndFacts(boolean aFlag)
    {
        mergeFormulaResults = aFlag;
    }

}
