/*
 * Holds a fixed table of report columns, each pairing an attribute key with a display label, and
 * offers lookups between index, key and label. The constructor fills sixteen entries in a set
 * order, so the numeric index used by getAttributeById and getLabelById is a position in that
 * order. The public arrays list XBRL label role URIs and language codes, and the string constants
 * name the attribute keys stored in the table.
 */
package com.belnonex.xml.xbrl.apps.taxreporter;

import java.util.Vector;

public class TaxonomyElementAttributes {
	/**
	 * Twenty-two XBRL 2003 label role URIs, kept in this order.
	 */
	public static final String[] labelRoles = {
		"http://www.xbrl.org/2003/role/label",
		"http://www.xbrl.org/2003/role/totalLabel",
		"http://www.xbrl.org/2003/role/documentation",
		"http://www.xbrl.org/2003/role/verboseLabel",
		"http://www.xbrl.org/2003/role/definitionGuidance",
		"http://www.xbrl.org/2003/role/commentaryGuidance",
		"http://www.xbrl.org/2003/role/disclosureGuidance",
		"http://www.xbrl.org/2003/role/exampleGuidance",
		"http://www.xbrl.org/2003/role/measurementGuidance",
		"http://www.xbrl.org/2003/role/presentationGuidance",
		"http://www.xbrl.org/2003/role/terseLabel",
		"http://www.xbrl.org/2003/role/positiveLabel",
		"http://www.xbrl.org/2003/role/positiveTerseLabel",
		"http://www.xbrl.org/2003/role/positiveVerboseLabel",
		"http://www.xbrl.org/2003/role/negativeLabel",
		"http://www.xbrl.org/2003/role/negativeTerseLabel",
		"http://www.xbrl.org/2003/role/negativeVerboseLabel",
		"http://www.xbrl.org/2003/role/zeroLabel",
		"http://www.xbrl.org/2003/role/zeroTerseLabel",
		"http://www.xbrl.org/2003/role/zeroVerboseLabel",
		"http://www.xbrl.org/2003/role/periodStartLabel",
		"http://www.xbrl.org/2003/role/periodEndLabel"
		};
	/**
	 * Thirty-nine two-letter language codes.
	 */
	public static final String[] languages = {
		"ar","be","bg","ca","cs","da","de","el","en","es","et","fi","fr",
		"hr","hu","is","it","iw","ja","ko","lt","lv","mk","nl","no","pl",
		"pt","ro","ru","sh","sk","sl","sq","sr","sv","th","tr","uk","zh"
		};
	/**
	 * These keys match the attribute strings the constructor stores; for example NS is "ns", whose
	 * label in the table is "NS URI".
	 */
	public static final String SEQNUM = "seqnum";
	public static final String BALANCE = "balance";
	public static final String ABSTRACT = "abstract";
	public static final String DESC = "desc";
	public static final String TYPE = "type";
	public static final String NS = "ns";
	public static final String LEVEL = "level";
	public static final String WEIGHT = "weight";
	public static final String NS_PREFIX = "ns_prefix";
	public static final String ELEMENT_ID = "elementID";
	public static final String ELEMENT_NAME = "elementName";
	public static final String ORDER = "order";
	public static final String TAXINFOID = "taxinfoID";
	public static final String LABEL = "label";
	public static final String REFERENCE = "reference";
	public static final String PERIODTYPE = "periodType";

	/**
	 * Only the constructor adds to this list, so after construction it holds exactly sixteen
	 * items.
	 */
	private Vector reportItems = new Vector();

	/**
	 * Insertion order fixes the indexes: index 0 is "abstract"/"Abstract", index 8 is "ns"/"NS
	 * URI", and index 15 is "weight"/"Weight".
	 */
	public TaxonomyElementAttributes(){
		ReportItem item1 = new ReportItem();
		item1.setAttribute("abstract");
		item1.setLabel("Abstract");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("balance");
		item1.setLabel("Balance");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("desc");
		item1.setLabel("Description");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("elementID");
		item1.setLabel("Element ID");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("elementName");
		item1.setLabel("Element Name");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("label");
		item1.setLabel("Label");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("level");
		item1.setLabel("Level");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("ns_prefix");
		item1.setLabel("NS Prefix");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("ns");
		item1.setLabel("NS URI");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("order");
		item1.setLabel("Order");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("reference");
		item1.setLabel("Reference");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("seqnum");
		item1.setLabel("Seq.Num");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("periodType");
		item1.setLabel("Period Type");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("taxinfoID");
		item1.setLabel("Taxonomy Info. ID");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("type");
		item1.setLabel("Type");
		reportItems.add(item1);
		item1 = new ReportItem();
		item1.setAttribute("weight");
		item1.setLabel("Weight");
		reportItems.add(item1);
	}

	/**
	 * Valid ids are 0 to 15; any other id makes Vector.get throw ArrayIndexOutOfBoundsException.
	 */
	public String getAttributeById(int id){
			return((ReportItem)reportItems.get(id)).attribute;
	}

	/**
	 * A linear, exact and case-sensitive scan that returns the first match, or null when no label
	 * matches; "Seq.Num" gives "seqnum", but "seq.num" gives null.
	 */
	public String getAttributeByLabel(String label){
		for(int i=0;i<reportItems.size();i++){
			ReportItem item = (ReportItem)reportItems.get(i);
			if(item.label.equals(label))
				return item.attribute;
		}
		return null;
	}

	/**
	 * Uses the same indexing as getAttributeById, so ids 0 to 15 are valid.
	 */
	public String getLabelById(int id){
		return((ReportItem)reportItems.get(id)).label;
	}

	/**
	 * The mirror of getAttributeByLabel: "ns_prefix" gives "NS Prefix", while "NS_PREFIX" gives
	 * null because matching is case-sensitive.
	 */
	public String getLabelByAttribute(String attribute){
		for(int i=0;i<reportItems.size();i++){
			ReportItem item = (ReportItem)reportItems.get(i);
			if(item.attribute.equals(attribute))
				return item.label;
		}
		return null;
	}

	/**
	 * Always returns sixteen, which is one past the highest valid id for the lookups by index.
	 */
	public int attibuteCount(){
		return reportItems.size();
	}
}
