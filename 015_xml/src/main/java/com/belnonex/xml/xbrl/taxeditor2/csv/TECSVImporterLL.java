/*
 * Imports label records. Each record supplies a role, an element, an optional language and the
 * label text. These build a new Label, which LinkbaseUtils wraps in a LinkInformation using the
 * base class options. The record's remaining columns are then applied through
 * importLinkInformation. If overriding is on and the element already has a matching label and
 * link, nothing is added and only an update message is sent. Otherwise the label is added, the
 * element's link information is gathered and fixed up, and the new link is registered on its XLink
 * declaration and on the label link.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.Properties;

/**
 * The class of CSVImporter to import the description about label relationships.
 */
public class TECSVImporterLL extends TECSVImporterLink {

	/**
	 * Provides the title, the column list and each column looked up while importing.
	 */
	private TECSVColumnsLL columns;

	public TECSVImporterLL(TaxonomySetModel taxSetModel, TaxonomyEditabilityModel editabilityModel, File csvFile) {
		super((short) 4, taxSetModel, editabilityModel, csvFile);
		columns = new TECSVColumnsLL();
	}

	public void saveProperties(Properties prop) {
		saveProperties(prop, "TECSVImporterLL.enabled", "TECSVImporterLL.overrideEnabled");
	}

	public void loadProperties(Properties prop) {
		loadProperties(prop, "TECSVImporterLL.enabled", "TECSVImporterLL.overrideEnabled");
	}

	protected TECSVColumnsLink getTECSVColumnsLink() {
		return columns;
	}

	public String getImporterTitle() {
		return columns.getTitle();
	}

	public CSVColumn[] getAllCSVColumns() {
		return columns.getAllColumns();
	}

	/**
	 * To import description about a record which is imported from the CSV file.
	 * @param handler CSVToolHandler to handle errors in importing.
	 * @param record Record of the CSV file to import.
	 * @exception CSVToolException An error which can't be handled like not found value in importing.
	 */
	public void importCSVRecord(CSVToolHandler handler, CSVRecord record) throws CSVToolException {
		String role = getExtendedLinkRole(record);
		ElementDecl elementDecl = getElementDecl(record);
		TaxonomySet taxonSet =  m_taxSetModel.getTaxonomySet();
		LabelLink linkLink = taxonSet.getLabelLink();
		// The label is created from the taxonomy set but is attached to the label link only in the
		// non-override branch below.
		Label label = taxonSet.createLabel();
		
		CSVColumn column = columns.getLabelLang();
		try {
			String value = record.getValue(column);
			// A blank language leaves the label's language unset instead of setting it to "".
			if(value != null && value.length() > 0){
				label.setLanguage(value);
			}
		} catch (XBRLDataException e) {
			CSVToolException cte = new CSVToolException(e, record);
			cte.addCSVColumn(column);
			handler.warning(cte);
		}
		column = columns.getLabelValue();
		try {
			// A failure on the label text goes to handler.error, unlike the language column, which
			// only warns.
			label.setLabelElementsAsString(record.getValue(column));
		} catch (XBRLDataException e) {
			CSVToolException cte = new CSVToolException(e, record);
			cte.addCSVColumn(column);
			handler.error(cte);
		}
		// No fragment is supplied, so createLinkInformation always receives null here.
		String fragment = null;
		TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();
		column = columns.getLocatorRole();
		String locatorRole = null;
		// The locator role is optional; a CSVToolException while reading it is ignored and the
		// role stays null.
		if(record.containsCSVColumn(column)){
			try{
				locatorRole = getLocatorRoleValue(record, column);
			} catch (CSVToolException ce) {
				// ignore
			} 
		}
		// Passes the base class flags divLbByLang, defLangToDefLb and reuseArc, plus the resolver.
		LinkInformation linkInfo = LinkbaseUtils.createLinkInformation(
				role, fragment, linkLink, elementDecl, label, locatorRole, editability, null,this.isDivLbByLang(), this.isDefLangToDefLb(),this.isReuseArc(),this.getDefaultValueResolver());
		importLinkInformation(handler, record, linkInfo);

		LinkInformation overridden = null;
		// The assignment inside the condition runs only when override is enabled. A match means
		// the existing link stands and only a message is sent.
		if(isOverrideEnabled() && (overridden = findOverriddenInformation(linkLink, elementDecl, label, linkInfo)) != null){
			XMLSchema xsd = elementDecl.getOwnerXMLSchema();
			String tns = xsd.getTargetNamespaceOfIncludingSchema();
			String elementName = '{' + tns + '}' + elementDecl.getName();
			String message = MessageCreator.createMessage("RBKEY_MESSAGE_LABEL_LINK_UPDATED", new Object[] {elementName, label.getLabelElementsAsString()});
			handler.message(new CSVToolException(message));
		}else{
			// This adds the label, then collects the link information of every resource on the
			// element from last to first, and passes it to fixLinkInformation with the new link.
			linkLink.addLabel(elementDecl, label);
			ResourceList resourceList = linkLink.getResources(elementDecl);
			LinkInformationListImpl infoList = new LinkInformationListImpl();
			int size = resourceList.size();
			for( int i = size-1; i >= 0; --i ) {
				LinkInformationList linkInfoList = linkLink.getLinkInformationList(elementDecl, resourceList.get(i));
				infoList.add(linkInfoList);
			}
			fixLinkInformation(infoList, linkInfo);
			XLinkDecl labelXLinkDecl = linkInfo.getArc().getOwnerXLinkDecl();
			// The contains check keeps the same LinkInformation from being added twice to the
			// arc's owning XLink declaration.
			if( ! labelXLinkDecl.getLinkInformationList().contains(linkInfo) ) {
				labelXLinkDecl.addLinkInformation(linkInfo);
			}
			// Registration in the label link happens last, after the XLink declaration is updated.
			linkLink.addLinkInformation(elementDecl, label, linkInfo);
		}
	}

	protected String getLinkbaseSuffix() {
		return "label";
	}

	protected String getXLinkName() {
		return "{http://www.xbrl.org/2003/linkbase}labelLink";
	}

	protected String getArcName() {
		return "{http://www.xbrl.org/2003/linkbase}labelArc";
	}

	protected String getParentLocatorName() {
		return "{http://www.xbrl.org/2003/linkbase}loc";
	}

	/**
	 * The child end of a label arc is the label resource itself, not a loc locator.
	 */
	protected String getChildLocatorName() {
		return "{http://www.xbrl.org/2003/linkbase}label";
	}
	
	/**
	 * Scans the element's labels in order. For the first label equal in language and text, it
	 * returns the first existing link that isSame judges equal to linkInfo. It returns null when
	 * none matches.
	 */
	private LinkInformation findOverriddenInformation(LabelLink linkLink, ElementDecl elementDecl, Label label, LinkInformation linkInfo){
		ResourceList labels = linkLink.getResources(elementDecl);
		int size = labels.size();
		for(int i = 0; i < size; i++){
			Label l = (Label)labels.get(i);
			if(isSameLabel(label, l)){
				LinkInformationList infoList = linkLink.getLinkInformationList(elementDecl, l);
				int infoSize = infoList.size();
				for(int j = 0; j < infoSize; j++){
					LinkInformation li = infoList.get(j);
					if(isSame(linkInfo, li)){
						return li;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Labels match if they are the same object, or if both the language and the label text compare
	 * equal through XWandUtils.s_equals.
	 */
	private boolean isSameLabel(Label l1, Label l2){
		if(l1 == l2){
			return true;
		}else{
			return XWandUtils.s_equals(l1.getLanguage(), l2.getLanguage())
					&& XWandUtils.s_equals(l1.getLabelElementsAsString(), l2.getLabelElementsAsString());
		}
	}
	
}
