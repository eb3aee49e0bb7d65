package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class EDGARManualValidatorV17 implements EDGARManualValidator {
    private static final HashSet excludedRoleURIs;
    
    private static final HashSet knownElementNames;

    private static final HashSet allowedRoles;

	private List schemas = null;
	private List presentationLinkbases = null;
	private List formulaLinkbases = null;
	private List allLinkbases = null;
	private String deiNamespace = "";
	private boolean numericTypesPresent;
	
	private SQLXBRLQuery query = null;
	private Context context = null;
	private FootnoteLinkChecker validationState;
	private DimensionalInstance dimensionalInstance = null;

	private Set elementSet;

	private RelationLinkFilter linkbaseRelationFilter;

	private ResourceLinkFilter instanceResourceFilter;
	private DocumentFilter defaultAccessor = new DefaultDocumentFilter();
	private DocumentFilter activeAccessor = defaultAccessor;
	
	/**
	 * Checks every footnote resource of the instance once, whether it is reached through a link or
	 * through an isolated anchor, and returns false if any footnote has prohibited tags or
	 * attributes.
	 */
	private boolean validateFootnotes(Instance instance){
		boolean retBool = true;
		DocumentBuilderFactory factory
			= DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		Document doc = null;
		// A stub document is parsed against the edxhtml DTD only to obtain the entity declarations
		// that DTD defines; the result is the map passed to each footnote check.
		try{
			DocumentBuilder builder = 
				factory.newDocumentBuilder();
			// Parse errors and warnings are discarded, so a stub that fails to parse just leaves
			// doc null.
			builder.setErrorHandler(new ErrorHandler(){
				public void error(SAXParseException e){}
				public void fatalError(SAXParseException e){}
				public void warning(SAXParseException e){}
			});
			// The system id is reduced to its file name and looked up under "dtd/" on the
			// classpath next to this class; returning null lets the parser resolve the id by its
			// default means.
			EntityResolver resolver = new EntityResolver(){
				public InputSource resolveEntity(
					java.lang.String publicId, java.lang.String systemId){
					if(systemId != null){
		                
						//DTDはclasspathから取得
						String foo = "dtd/" + URIUtils.getFileName(systemId);
						InputStream inStream =
							EDGARManualValidatorV17.class
							.getResourceAsStream(foo);
						if(inStream != null){
							return new InputSource(inStream);
						}
					}
					return null;
				}
			};
			
			builder.setEntityResolver(resolver);
	        StringBuffer buf = new StringBuffer();
	        buf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
	        buf.append("<body/>");
			doc = builder.parse(new InputSource(
					new StringReader(buf.toString())));
			
		}
		catch(ParserConfigurationException pce) {}
		catch(SAXException se){}
		catch(IOException ioe){}
	    
		//エラーの場合は処理しない
		if(doc == null){
		    // When the stub cannot be built, no footnote is checked and the instance counts as
		    // passing.
		    return true;
		}
		
		NamedNodeMap namedNodeMap = 
			doc.getDoctype().getEntities();
		
		XLinkDeclList decls = instance.getXLinkDecls();
		LinkInformationList linkInformationList;
		LinkInformation linkInformation;
		ResourceLinkModel resourceLinkModel;
		IsolatedLinkInformationList isolatedLinkInformationList;
	    Resource resource;
		// Shared by both loops below, so a footnote that is the target of several links, or of a
		// link and an isolated anchor, is checked and reported only once.
		Set checkedResources = new HashSet();
		for (int i = 0, end = decls.size(); i < end; i++) {
			XLinkDecl decl = decls.get(i);
			linkInformationList = decl.getLinkInformationList();
			for (int j = 0, end2 = linkInformationList.size();j < end2;j++) {
				linkInformation = linkInformationList.get(j);
				if(linkInformation.getOwnerLinkModel() instanceof ResourceLinkModel){
					resourceLinkModel 
						= ((ResourceLinkModel)linkInformation.getOwnerLinkModel());
					resource = resourceLinkModel.getResource();
					// resource type 6 is a footnote
					if(!checkedResources.contains(resource)
						&& resource.getResourceType() == 6){
						 checkedResources.add(resource);
						 // The result is combined with &= rather than returning early, so every
						 // footnote is still checked and reported after the first failure.
						 retBool &= checkFootnote(instance, 
						       ((com.belnonex.xml.xbrl.xwand.instance.Footnote)resource), namedNodeMap);
					}
				}
			}
			isolatedLinkInformationList
						= decl.getIsolatedLinkInformationList();
			// Isolated anchors are footnotes not joined by any arc; only resource anchors of type
			// 6 that were not already seen through a link are checked.
			if(isolatedLinkInformationList.size() > 0){
			    Anchor anchor = null;
				for (int k = 0, end3 = isolatedLinkInformationList.size();
													k < end3;k++) {
					anchor = isolatedLinkInformationList.get(k).getAnchor();
					if(!(anchor instanceof ResourceAnchor)){
						continue;
					}
					if(checkedResources.contains(((ResourceAnchor)anchor).getResource())
						|| ((ResourceAnchor)anchor).getResource().getResourceType()
												!= 6){
						continue;
					}
					com.belnonex.xml.xbrl.xwand.instance.Footnote footnote = 
						(com.belnonex.xml.xbrl.xwand.instance.Footnote)
									((ResourceAnchor)anchor).getResource();
					checkedResources.add(footnote);
					retBool &= checkFootnote(instance, footnote, namedNodeMap);
				}
			}
		}
		return retBool;
	}

	/**
	 * Checks the unit of each per-share and area fact, reporting at level 1 when
	 * numericTypesPresent is set and at level 2 otherwise.
	 */
	private boolean checkNumericUnits(Instance instance){
		boolean returnBool = true;
		int rule_error_level = (numericTypesPresent) ? 1 : 2;

		InstanceElementList elementList = instance.getDescendantsAndSelf((short) 2);
		UserElement ue;
		NumericItem ni;
		Unit unit;
		ElementDecl current_elem_decl;
		String unitRef, qname, ctxRef;
		for (int i = 0, end = elementList.size(); i < end; i++){
			// Each element is cast to both UserElement and NumericItem, so the list must hold only
			// numeric items.
			ue = (UserElement)elementList.get(i);
			current_elem_decl = ue.getElementDecl();
			current_elem_decl.getTypeLocalName();

			ni = (NumericItem)elementList.get(i);
			unit = ni.getUnit();
			// A fact with no unit has nothing to compare and is skipped.
			if(unit == null) continue;
			unitRef = unit.getId();
			qname = getQualifiedName(ni.getElementDecl());
			// A fact without a context is reported with the literal text "null".
			ctxRef = (ni.getContext() == null) ? "null" : ni.getContext().getId();
			// The last argument starts empty and is filled in only by the branch that finds a
			// mismatch.
			String[] errMsgArgs = new String[] 
            	 {qname, //Argument0; the name of the element containing
            		    //the unitref whose value is mentioned in argument 2
            	  ctxRef, //Argument1; the context of the element 
            	  unitRef, //Argument2; the unitRef whose value gives the unit syntactically.
            	  ""       //Argument3; the unit expected for the element
            	 };
            Object[] errObjs = new Object[] {ni};
			// perShareItemType is tested first, so a type that matched both would be checked only
			// as a per-share type.
			if(hasTypeOrBaseType(current_elem_decl, null, "perShareItemType")){
				if(!isSharesUnit(unit)){
					errMsgArgs[3] = "iso4217:.../xbrli:shares";
					String msg = "If a standard numeric data type registry namespace is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.";
					reportMessage("6.5.35", msg,
							MessageCreator.createMessage
								("edgarManual.err6_5_35", errMsgArgs),
										errObjs, rule_error_level);
					returnBool = false;
				}
			} else if(
				hasTypeOrBaseType(current_elem_decl, null, "areaItemType")){
				if(!isAreaUnit(unit)){
					errMsgArgs[3] = "a measure of area";
					String msg = "If a standard numeric data type registry namespace is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.";
					reportMessage("6.5.35", msg,
						MessageCreator.createMessage
								("edgarManual.err6_5_35", errMsgArgs),
										errObjs, rule_error_level);
					returnBool = false;
				}
			}
		}
		return returnBool;
	}

	/**
	 * True only for a divide unit with exactly one numerator measure in the iso4217 namespace that
	 * isIsoCurrency accepts, and exactly one denominator measure xbrli:shares. For example,
	 * iso4217:USD over xbrli:shares passes only when allowedRoles contains "USD"; two numerator
	 * measures, or a plain multiply unit, fail.
	 */
	private boolean isSharesUnit(Unit unit){
		// unit type 2 is a divide
		if(unit.getUnitType() != 2){
			return false;
		}
		Divide divUnit = (Divide)unit;
		MeasureList measures = divUnit.getNumeratorMeasures();
		if(measures.size() != 1){
			return false;
		}
		String namespace = measures.get(0).getNamespaceURI();
		String localName = measures.get(0).getLocalName();
		if("http://www.xbrl.org/2003/iso4217".equals(namespace)
					&& isIsoCurrency(localName)){
			//Looks like [standard iso currency]/...
		}else{
			return false;
		}

		measures = divUnit.getDenominatorMeasures();
		if(measures.size() != 1){
			return false;
		}
		namespace = measures.get(0).getNamespaceURI();
		localName = measures.get(0).getLocalName();
		if("http://www.xbrl.org/2003/instance".equals(namespace)
					&& "shares".equals(localName)){
		}else{
			return false;
		}

		return true;
	}

	/**
	 * True only for a multiply unit with exactly one measure whose local name is one of the six
	 * listed area names; the measure's namespace is not compared.
	 */
	private boolean isAreaUnit(Unit unit){
		// unit type 1 is a multiply
		if(unit.getUnitType() != 1){
			return false;
		}
		Multiply muUnit = (Multiply)unit;
		MeasureList measures = muUnit.getMeasures();
		if(measures.size() != 1){
			return false;
		}

		String localName = measures.get(0).getLocalName();
		if("sqft".equals(localName)
					|| "sqyd".equals(localName)
					|| "sqmi".equals(localName)
					|| "acre".equals(localName)
					|| "sqm".equals(localName)
					|| "sqkm".equals(localName)){
		}else{
			return false;
		}
		return true;
	}

	/**
	 * A null name is never a currency; otherwise the name must be in allowedRoles.
	 */
	private boolean  isIsoCurrency(String measureLocalName){
		if(measureLocalName == null) return false;
		if(allowedRoles.contains(measureLocalName)){
			return true;
		}
		return false;
	}

	/**
	 * Reports prohibited tags and attributes, then unresolvable href and src values, all under
	 * rule 6.5.34 at level 1. The return value turns false only for prohibited tags or attributes;
	 * href and src findings are reported but leave it true.
	 */
	private boolean checkFootnote(Instance instance
			, Footnote footnote
			, NamedNodeMap entityMap){
		boolean noProblems = true;
		DocumentFragment fragment = footnote.getFootnoteElements();
		// A footnote without element content has nothing to check and passes.
		if(fragment == null){
			return true;
		}
		String fragAsString = XMLUtils.documentFragmentToString(fragment);
		// Only the message text is shortened: a 250-character fragment becomes its first 200
		// characters followed by "...".
		if(fragAsString.length() > 200){
			fragAsString = fragAsString.substring(0, 200) + "...";
		}
		fragAsString = "Footnote : '" + fragAsString + "'";
		
		/*
		 * check footnote for specified tags and attributes
		 */
		EDGARManualHTMLUtils.ProhibitedContent retObj;
		retObj = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
														fragment.getChildNodes());
		if(!retObj.isEmpty()){
			noProblems = false;
			String[] tags = retObj.getTags();
			String[] attrs = retObj.getAttributes();
			// Builds one message argument, for example "Tags : 'script', Attributes : 'onclick'";
			// the separating comma is added only when both lists are non-empty.
			StringBuffer buf = new StringBuffer();
			if(tags.length > 0){
				buf.append("Tags : ");
				for(int i = 0; i < tags.length; i++){
					String tag = tags[i];
					if(i > 0) buf.append(", ");
					buf.append("'").append(tag).append("'");
				}
			}
			if(attrs.length > 0){
				if(buf.length() > 0) buf.append(", ");
				buf.append("Attributes : ");
				for(int i = 0; i < attrs.length; i++){
					String attr = attrs[i];
					if(i > 0) buf.append(", ");
					buf.append("'").append(attr).append("'");
				}
			}
			String msg = "The content of a link:footnote element must "
					 + "satisfy the content model of the BODY tag as defined in 5.2.2.";
		    
			reportMessage("6.5.34"
					, msg
					, MessageCreator.createMessage(
							"edgarManual.err6_5_34_invalidtagattr"
							, new String[] {fragAsString + ", " 
								+ buf.toString()}) 
					, new Object[] {footnote}
					,1);
		}
		// wrap the footnote content in a dummy element to check its href and src attributes
		Element dummyDOMRoot_fr =
				fragment.getOwnerDocument().createElementNS(null, "dummy");
		
		// importNode gives a deep copy in the same owner document, and appending a fragment moves
		// its children under the dummy element, so the checks below see all top-level nodes under
		// one root while the footnote's own fragment is left as it was.
		dummyDOMRoot_fr.appendChild((DocumentFragment)
				fragment.getOwnerDocument().importNode(fragment, true));
		// Paths are judged relative to the instance's system id; each returned attribute gets its
		// own message.
		Attr[] nodes_fr = EDGARManualHTMLUtils.getInvalidHrefAttr(
				instance.getSystemId()
				, dummyDOMRoot_fr);
		if(nodes_fr != null && nodes_fr.length > 0){
			for(int i =0; i < nodes_fr.length; i++){
				Attr attr = nodes_fr[i];
				String attrVal = attr.getNodeValue();
				reportMessage("6.5.34"
						, "The content of a link:footnote element must "
							 + "satisfy the content model of the BODY tag as defined in 5.2.2."
						, MessageCreator.createMessage(
								"edgarManual.err6_5_34_invalidhrefattr"
								, new String[] {fragAsString
										, attrVal}) 
						, new Object[] {footnote}
						,1);
			}
		}
		// The same dummy root is reused for the src check; null or an empty array means nothing to
		// report.
		nodes_fr = EDGARManualHTMLUtils.getInvalidSrcAttr(
				instance.getSystemId(), dummyDOMRoot_fr);
		if(nodes_fr != null && nodes_fr.length > 0){
			for(int i =0; i < nodes_fr.length; i++){
				Attr attr = nodes_fr[i];
				String attrVal = attr.getNodeValue();
				reportMessage("6.5.34"
						, "The content of a link:footnote element must "
							 + "satisfy the content model of the BODY tag as defined in 5.2.2."
						, MessageCreator.createMessage(
								"edgarManual.err6_5_34_invalidsrcattr"
								, new String[] {fragAsString
										, attrVal}) 
						, new Object[] {footnote}
						,1);
			}
		}
		return noProblems;
	}

	// The following rules cannot be tested automatically; each only reports a notice.

	private boolean checkFiscalYearText(Instance instance){
		// Like every check from here to the end, this one only issues a level-3 notice with no
		// linked object and always returns true, so it never fails validation.
		reportMessage("6.6.1"
			, "In an instance reporting a fiscal year, "
				+ "non-numeric facts containing text about any portion of "
				+ "that or a prior year must have a contextRef attribute "
				+ "to an xbrli:context for the reporting period year."
			, MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems")
			, null//no linked object
			, 3);
		return true;
	}

	private boolean checkYearToDateText(Instance instance){
		reportMessage("6.6.2"
				, "In an instance reporting a fiscal year-to-date, "
				+ "the non-numeric facts containing text about any portion of "
				+ "the year-to-date or prior year must have a contextRef "
				+ "attribute to an xbrli:context representing the year-to-date."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems")
				, null//no linked object
				, 3);
		return true;
		
	}


	private boolean checkDefaultLegalEntity(Instance instance){
		reportMessage("6.6.3", "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}

	private boolean checkConsolidatingInstance(Instance instance){
		reportMessage("6.6.4"
			,"If facts about a Consolidated Entity and one or more of its "
				+ "subsidiaries, each with separate reporting obligations to the "
				+ "Commission, appear in a single instance, it is a consolidating "
				+ "instance."
			, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
			, null//no linked object
			, 3);
		return true;
	}

	private boolean checkOtherEntityContexts(Instance instance){
		reportMessage("6.6.5"
			,"The contexts for facts about entities other than the Consolidated "
				+ "Entity must have xbrli:explicit Member with a dimension attribute "
				+ "equal to dei:LegalEntityAxis and distinct values."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}


	private boolean checkSubsidiaryContexts(Instance instance){
		reportMessage("6.6.6"
			,"Facts in a consolidating instance with a context that names an "
				+ "entity with subsidiaries, applies collectively to subsidiaries "
				+ "within that subset."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}

	private boolean checkParentCompanyContexts(Instance instance){
		reportMessage("6.6.7"
				, "In a consolidating instance, facts that apply only to the "
					+ "parent company and not to any specific subsidiaries must have "
					+ "contexts whose xbrldi:explicitMember elements have a dimension "
					+ "attribute of dei:LegalEntityAxis and value "
					+ "us-gaap:ParentCompanyMember."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}

	private boolean checkEliminationContexts(Instance instance){
		reportMessage("6.6.8"
				,"In a consolidating instance, facts that apply only to "
					+ "eliminations between subsidiaries must have contexts "
					+ "whose xbrldi:explicitMember elements have a dimension "
					+ "attribute of dei:LegalEntityAxis and value "
					+ "us-gaap:ConsolidationEliminationsMember."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}

	private boolean checkAllStockClassContexts(Instance instance){
		reportMessage("6.6.9"
			, "Facts that apply to all classes of stock in a submission must "
				+ "have an xbrli:context element without a dimension attribute "
				+ "equal to us-gaap:StatementClassOfStockAxis."
			, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
			, null//no linked object
			, 3);
		return true;
	}

	private boolean checkStockClassFacts(Instance instance){
		reportMessage("6.6.10"
				, "An instance containing facts that are only specific to "
					+ "distinct stock classes in a statement must distinguish "
					+ "those facts using xbrli:context elements whose "
					+ "xbrldi:explicitMember elements have a dimension "
					+ "attribute of us-gaap:StatementClassOfStockAxis."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}
	
	private boolean checkScenarioAxis(Instance instance){
		reportMessage("6.6.11"
				, "An instance containing multiple reports about the same entity "
					+ "for the same periods under different reporting assumptions "
					+ "must distinguish the facts in different reports using "
					+ "xbrli:context elements whose xbrldi:explicitMember "
					+ "elements have a dimension attribute of us-gaap:"
					+ "StatementScenarioAxis."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}

	private boolean checkLineItemPeriods(Instance instance){
		reportMessage("6.6.12"
				, "An instance must contain a fact for each combination of "
					+ "line item and period that appears on the face of the "
					+ "financial statements of the corresponding official "
					+ "HTML/ASCII document."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}
	
	private boolean checkSameElementAcrossPeriods(Instance instance){
		reportMessage("6.6.13"
				, "The facts representing a line item that appears on the "
					+ "face of the financial statements of the corresponding "
					+ "official HTML/ASCII document must use the same element "
					+ "in different periods. "
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}
	
	private boolean checkParentheticalFacts(Instance instance){
		reportMessage("6.6.14"
				, "An instance must contain a fact for each amount disclosed "
					+ "parenthetically in line items that appears on the face "
					+ "of the financial statements of the corresponding "
					+ "official HTML/ASCII document."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}

	private boolean checkNilUsage(Instance instance){
		reportMessage("6.6.15"
				, "The xsi:nil=\"true\" attribute must be used only to convey a "
					+ "value that is different from both \"zero\" and different "
					+ "from not reporting the fact at all, or to identify a fact "
					+ "detailed only by a link:footnote."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}
	
	private boolean checkFootnoteBlocks(Instance instance){
		reportMessage("6.6.16"
				, "An instance must contain facts containing each complete "
					+ "footnote and each required schedule (as set forth in "
					+ "Article 12 of Regulation S-X) of the corresponding "
					+ "official HTML/ASCII document, as a single block of text."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}

	private boolean checkNoExtraFacts(Instance instance){
		reportMessage("6.6.17"
				, "An instance must not contain facts that do not appear in the "
					+ "corresponding official HTML/ASCII document."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}

	private boolean checkPageHeaders(Instance instance){
		reportMessage("6.6.18", 
				"Page headers and footers appearing in an official HTML/ASCII "
					+ "document must not appear in any of the facts or link:footnote "
					+ "elements of an instance."
				, MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
				, null//no linked object
				, 3);
		return true;
	}
	
	private boolean checkAccountingPolicies(Instance instance){
		reportMessage("6.6.19"
				, "For each significant accounting policy within the "
					+ "accounting policies footnote of the corresponding "
					+ "official HTML/ASCII document, an instance must "
					+ "contain a \"level 2\" fact containing the policy "
					+ "as a block of text."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}

	private boolean checkFootnoteTables(Instance instance){
		reportMessage("6.6.20"
				, "An instance must contain each table within each footnote "
					+ "in the corresponding official HTML/ASCII document as a "
					+ "separate \"level 3\" fact block of text."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}
	
	private boolean checkReserved(Instance instance){
		reportMessage("6.6.21"
				, "Reserved."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}
	
	private boolean checkFootnoteAmounts(Instance instance){
		reportMessage("6.6.22"
				, "An instance must contain separately each monetary value, "
					+ "percentage, and number in each footnote in the "
					+ "corresponding official HTML/ASCII document, as a "
					+ "\"level 4\" fact."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}


	private boolean checkPeriodType(Instance instance){
		reportMessage("6.6.23"
				, "An element used in numeric facts representing amounts "
					+ "must have an xbrli:periodType attribute that is the "
					+ "same as the amounts reported."
				, MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
				, null//no linked object
				, 3);
		return true;
	}
}
