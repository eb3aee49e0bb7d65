/*
 * Holds a fixed table that pairs report attribute names with display labels, along with public
 * lists of XBRL label role URIs and language codes. The constructor fills the table with sixteen
 * ReportItem records in a set order. The lookups then either map a position to a name or label, or
 * search linearly in either direction between attribute name and label. Nothing adds to or removes
 * from the table after construction, so positions 0 through 15 stay stable for the life of each
 * instance.
 */
package com.belnonex.xml.xbrl.apps.taxreporter;

import java.util.Vector;

/**
 * TaxonomyElementAttributes class provides some useful methods related to Taxonomy Element Schema 
 */
public class TaxonomyElementAttributes
{
    /** labelroles list */
    public static final String[]    labelRoles = {
        "http://www.xbrl.org/2003/role/label"                   ,
        "http://www.xbrl.org/2003/role/totalLabel"              ,
        "http://www.xbrl.org/2003/role/documentation"           ,
        "http://www.xbrl.org/2003/role/verboseLabel"            ,
        "http://www.xbrl.org/2003/role/definitionGuidance"      ,
        "http://www.xbrl.org/2003/role/commentaryGuidance"      ,
        "http://www.xbrl.org/2003/role/disclosureGuidance"      ,
        "http://www.xbrl.org/2003/role/exampleGuidance"         ,
        "http://www.xbrl.org/2003/role/measurementGuidance"     ,
        "http://www.xbrl.org/2003/role/presentationGuidance"    ,
        "http://www.xbrl.org/2003/role/terseLabel"              ,
        "http://www.xbrl.org/2003/role/positiveLabel"           ,
        "http://www.xbrl.org/2003/role/positiveTerseLabel"      ,
        "http://www.xbrl.org/2003/role/positiveVerboseLabel"    ,
        "http://www.xbrl.org/2003/role/negativeLabel"           ,
        "http://www.xbrl.org/2003/role/negativeTerseLabel"      ,
        "http://www.xbrl.org/2003/role/negativeVerboseLabel"    ,
        "http://www.xbrl.org/2003/role/zeroLabel"               ,
        "http://www.xbrl.org/2003/role/zeroTerseLabel"          ,
        "http://www.xbrl.org/2003/role/zeroVerboseLabel"        ,
        "http://www.xbrl.org/2003/role/periodStartLabel"        ,
        "http://www.xbrl.org/2003/role/periodEndLabel"
    };

    /** language list */
    public static final String[]    languages = {
        "ar", "be", "bg", "ca", "cs", "da", "de", "el", "en", 
        "es", "et", "fi", "fr", "hr", "hu", "is", "it", "iw", 
        "ja", "ko", "lt", "lv", "mk", "nl", "no", "pl", "pt", 
        "ro", "ru", "sh", "sk", "sl", "sq", "sr", "sv", "th", 
        "tr", "uk", "zh"
    };

    /** attribute name */
    public static final String  SEQNUM = "seqnum";
    /**
     * These attribute-name constants are the keys stored in the table, and the constructor gives
     * each one a display label; for example, BALANCE becomes Balance.
     */
    public static final String  BALANCE = "balance";
    public static final String  ABSTRACT = "abstract";
    public static final String  DESC = "desc";
    public static final String  TYPE = "type";
    public static final String  NS = "ns";
    public static final String  LEVEL = "level";
    public static final String  WEIGHT = "weight";
    public static final String  NS_PREFIX = "ns_prefix";
    public static final String  ELEMENT_ID = "elementID";
    public static final String  ELEMENT_NAME = "elementName";
    public static final String  ORDER = "order";
    public static final String  TAXINFOID = "taxinfoID";
    public static final String  LABEL = "label";
    public static final String  REFERENCE = "reference";
    public static final String  PERIODTYPE = "periodType";

    /**
     * Ordered list of ReportItem records; a record's position in this list is the id used by
     * getAttributeById and getLabelById.
     */
    private    Vector    taxElemAttr = new Vector();

    /**
     * Constructor
     */
    public TaxonomyElementAttributes()
    {
        // A new ReportItem is built for each entry, so every slot holds its own record. The order
        // of the adds fixes the ids: 0 is abstract, 5 is label, 11 is seqnum and 15 is weight.
        ReportItem record;

        // store taxonomy element attributes
        record = new ReportItem();
        record.setAttribute(ABSTRACT);
        record.setLabel("Abstract");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(BALANCE);
        record.setLabel("Balance");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(DESC);
        record.setLabel("Description");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(ELEMENT_ID);
        record.setLabel("Element ID");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(ELEMENT_NAME);
        record.setLabel("Element Name");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(LABEL);
        record.setLabel("Label");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(LEVEL);
        record.setLabel("Level");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(NS_PREFIX);
        record.setLabel("NS Prefix");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(NS);
        record.setLabel("NS URI");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(ORDER);
        record.setLabel("Order");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(REFERENCE);
        record.setLabel("Reference");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(SEQNUM);
        record.setLabel("Seq.Num");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(PERIODTYPE);
        record.setLabel("Period Type");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(TAXINFOID);
        record.setLabel("Taxonomy Info. ID");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(TYPE);
        record.setLabel("Type");
        taxElemAttr.add(record);

        record = new ReportItem();
        record.setAttribute(WEIGHT);
        record.setLabel("Weight");
        taxElemAttr.add(record);
    }


    /**
     * Gets attribute name 
     * @param id Attribute Index
     * @return Attribute name 
     */
    public String getAttributeById(int id)
    {
        // The id is a list position, valid from 0 to attibuteCount() minus 1; any other value
        // makes Vector.get throw ArrayIndexOutOfBoundsException.
        return (((ReportItem)taxElemAttr.get(id)).attribute);
    }

    /**
     * Gets attribute name 
     * @param label Label
     * @return Attribute name 
     */
    public String getAttributeByLabel(String label)
    {
        // Linear search using case-sensitive equals that returns the first match: "Element ID"
        // gives elementID, while "element id" gives null.
        for(int i=0; i<taxElemAttr.size(); i++)
        {
            ReportItem record = (ReportItem)taxElemAttr.get(i);
            if(record.label.equals(label) )  
                return (record.attribute);
        }
        return null;
    }

    /**
     * Gets label
     * @param id Label Index
     * @return Label 
     */
    public String getLabelById(int id)
    {
        // Same positional rule as getAttributeById: id 8 gives "NS URI", and an id outside 0 to 15
        // throws.
        return (((ReportItem)taxElemAttr.get(id)).label);
    }

    /**
     * Gets label
     * @param attribute Attribute name 
     * @return Label 
     */
    public String getLabelByAttribute(String attribute)
    {
        // Reverse of getAttributeByLabel: periodType gives "Period Type", and an unknown attribute
        // name returns null rather than throwing.
        for(int i=0; i<taxElemAttr.size(); i++)
        {
            ReportItem record = (ReportItem)taxElemAttr.get(i);
            if(record.attribute.equals(attribute))  
                return (record.label);
        }
        return null;
    }

    /**
     * Gets the number of atttibute
     * @return the number of atttibute 
     */
    public int attibuteCount()
    {
        // Always 16, since only the constructor adds records and the list is private.
        return (taxElemAttr.size());
    }
}
