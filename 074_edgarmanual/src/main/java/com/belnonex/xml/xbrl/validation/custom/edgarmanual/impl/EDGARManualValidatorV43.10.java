package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Applies the EDGAR Manual rules 6.5.26 to 6.5.36 to an instance, reporting each violation under
 * its rule number through reportError.
 */
public class EDGARManualValidatorV43 implements EDGARManualValidator
{
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
	private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV35(EDGARManualValidatorV43.iso4217);
	private boolean containsUTRElementInStandardNamespace;

	private DimensionalInstance dimInstance = null;
	private EDGARManualDOMValidator domValidator;
	
	private ResourceLinkFilter resDoNothingFilter;
	
	private boolean checkEM_6_5_26_sub(Instance instance, String targetNamespace, String elementName) 
	{
		InstanceElementList cshoElmList = instance.getUserElementsByElementDecl(targetNamespace, elementName);
		ElementDecl dei_CmnShares = instance.getTaxonomySet().getElementDecl(targetNamespace, elementName);
		// When the element is not declared in the taxonomy set, errors are reported with no source
		// object.
		Object sources[] = null;
		if (dei_CmnShares != null)
			sources = new Object[]{dei_CmnShares};
		// With no fact of this element at all, the instance fails before any context is examined.
		if (cshoElmList.size() == 0) {
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have " +
					"at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
					sources,
					1);
			return false;
		}
		int numOfCmnStkFact = 0;
		boolean isFactWithNullClassOfStockMember = false;
		Set segment_StatementClassOfStockAxis = new HashSet(5);
		for (int i = 0, icnt = cshoElmList.size(); i < icnt; i++) {
			Item item = (Item)cshoElmList.get(i);
			if (item.isNil())
				continue;
			Context cntxt = item.getContext();
			if (cntxt == null)
				continue;
			// dimInstance starts as null and must be set before this method runs, or this line
			// throws.
			ContextSubElementList segElmList = dimInstance.getDimensionalContext(cntxt).getSegmentElements();
			
			// At most one fact may have an empty segment; a second one reports and stops at once,
			// without looking at the remaining facts.
			if (segElmList.size() == 0) {
				if (isFactWithNullClassOfStockMember) {
					reportError(
							"6.5.26",
							"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have " +
							"at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
							MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
							sources,
							1);
					return false;
				}
				else {
					isFactWithNullClassOfStockMember = true;
					numOfCmnStkFact++;
				}
			}
			else if (segElmList.size() == 1) {
				ContextSubElement segElm = (ContextSubElement)segElmList.get(0);
				if (segElm.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
					ExplicitMemberElement eSegElm = (ExplicitMemberElement)segElm;
					if ("StatementClassOfStockAxis".equals(eSegElm.getDimensionItemDecl().getName())) {
						segment_StatementClassOfStockAxis.add(eSegElm.getDomainMemberDecl());
						numOfCmnStkFact++;
					}
				}
			}
		}
		
		// The list can be non-empty and still count zero facts when every fact is nil, has no
		// context, or has an uncounted segment.
		if (numOfCmnStkFact == 0) {
			//No dei:EntityCommonStockSharesOutstanding
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have " +
					"at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
					sources,
					1);
			return false;
		}
		else if (numOfCmnStkFact == 1 && !isFactWithNullClassOfStockMember) {
			//Single Class Companies – must be noMemberDim
			reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have " +
					"at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null),
					sources,
					1);
		}
		else if (numOfCmnStkFact > 1) {
			//Multiple class Companies – the facts must have distinct StatementClassOfStockAxis and their member – distinct fact otherwise  
			if (segment_StatementClassOfStockAxis.size() != numOfCmnStkFact) {
				reportError(
						"6.5.26",
						"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have " +
						"at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
						MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
						sources,
						1);
			}
		}
		return true;
	}
	
	/**
	 * EM-6.5.28 to EM-6.5.31
	 */
	private boolean checkEM_6_5_28__31(Instance instance, boolean is6_5_28, boolean is6_5_29, boolean is6_5_30, boolean is6_5_31) {
		// When no rule is requested, the footnote link is not read at all.
		if(!is6_5_28 && !is6_5_29 && !is6_5_30 && !is6_5_31)
			return true;
		
		boolean isValid = true;
		FootnoteLink fLink = instance.getFootnoteLink();
		AnchorList allAnchor = fLink.getAnchors();
		Set useFootnoteRole = new HashSet();
		Set useFootnoteArcrole = new HashSet();
	
		for (int i = 0, icnt = allAnchor.size(); i < icnt; i++) {
			LinkModelList list = fLink.getResourceModels(allAnchor.get(i), this.resDoNothingFilter, null, null, null, null);
			for(int j = 0, jcnt = list.size(); j < jcnt; j++) {
				LinkInformation lInfo = list.get(j).getLinkInformation();
				lInfo.getOwnerXLinkDecl();
				Arc arc = lInfo.getArc();
				Locator sloc = lInfo.getSrcLocator();
				Locator dloc = lInfo.getDestLocator();
				String location = sloc.getLabel() + " " + dloc.getLabel();

				if(is6_5_28) {
					// The role checked is the one on the arc's destination; a missing role is
					// reported as "(not specified)".
					String loc_xlinkRole = dloc.getRole();
					if((loc_xlinkRole == null) || ((loc_xlinkRole != null) && !"http://www.xbrl.org/2003/role/footnote".equals(dloc.getRole()))) {
						isValid = false;
						
						String temp;
						if (loc_xlinkRole == null) {
							temp = "(not specified)";						
						} else {
							temp = "'" + loc_xlinkRole + "'";
						}
						
						String msg = "role : " + temp + ", xlink:label : '" + sloc.getLabel() + "'";
												
						reportError(
								"6.5.28",
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
								MessageCreator.createMessage("edgarManual.err6_5_28", new String[]{"http://www.xbrl.org/2003/role/footnote", msg}),
								new LinkModel[]{lInfo.getOwnerLinkModel()},
								1);
					}								
				}
				if(is6_5_29) {
					String loc_xlinkRole = sloc.getRole();
					// Any role at all on the source locator is reported.
					if (loc_xlinkRole != null) {
						isValid = false;
						String msg = "role : '" + sloc.getRole() + "' xlink:label : '" + sloc.getLabel() + "'";
						reportError(
								"6.5.29",
								"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
								MessageCreator.createMessage("edgarManual.err6_5_29", new String[]{msg}),
								new LinkModel[]{lInfo.getOwnerLinkModel()},
								1);
					}				
				}
				if(is6_5_30) {
					String arcrole = arc.getArcrole();
					if(arcrole != null) {
						ArcroleType at = XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(), arc.getArcrole());
						if(at != null) {
							// Only arcroles that resolve to an ArcroleType in the taxonomy set are
							// checked; an arcrole with no ArcroleType is not reported.
							if(!stdSchemaManager.isStandardTaxonomySystemId(at.getOwnerXMLSchema().getSystemId())) {
								String msg = "arcrole : '" + arcrole + " xlink:from :'" + sloc.getLabel() + "' xlink:to : '" + dloc.getLabel() + "'";
								reportError(
										"6.5.30",
										"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
										MessageCreator.createMessage("edgarManual.err6_5_30", new String[]{msg}),
										new LinkModel[]{lInfo.getOwnerLinkModel()},
										1);
							}
						}
					}
				}
			}
		}
		
		
		
		return isValid;
	}
	
	/**
	 * EM-6.5.27
	 */
	private boolean checkEM_6_5_27(Instance instance) {
		try {
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] invalids = domValidator.getInvalidFootnoteLinkChildElement();
			for (int i = 0; i < invalids.length; i++) {
				reportError(
						"6.5.27",
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_27",
								new String[] { invalids[i].getXLinkRole(), invalids[i].getElementName() }),
						new Object[] { instance },
						1);
			}
			return (invalids.length == 0);
		} catch (IOException e) {
			reportError(
					"6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(),
					null,
					1);
			return false;
		} catch (SAXException e) {
			reportError(
					"6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(),
					null,
					1);
			return false;
		}
	}	
	
	/**
	 * EM-6.5.32
	 */
	private boolean checkEM_6_5_32(Instance instance) {
		try {
			EDGARManualDOMValidator.InvalidFootnoteLocHref[] invalids = domValidator.getInvalidFootnoteLocHrefs();
			for (int i = 0; i < invalids.length; i++) {
				reportError(
						"6.5.32",
						"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
						MessageCreator.createMessage(
								"edgarManual.err6_5_32",
								new String[] { invalids[i].getXLinkRole(), invalids[i].getHref() }),
						new Object[] { instance },
						1);
			}
			return (invalids.length == 0);
		} catch (IOException e) {
			reportError(
					"6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(),
					null,
					1);
			return false;
		} catch (SAXException e) {
			reportError(
					"6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(),
					null,
					1);
			return false;
		}
	}

	/**
	 * EM-6.5.33
	 */
	private boolean checkEM_6_5_33(Instance instance)
	{
		boolean result = true;
		//Error occurs if an instance has a Footnote which is not in any FootnoteArc.
		XLinkDeclList xlinkDecls = instance.getXLinkDecls();
		for (int i = 0; i < xlinkDecls.size(); i++){
			IsolatedLinkInformationList iList = xlinkDecls.get(i).getIsolatedLinkInformationList();
			boolean isError = false;
			if(iList.size() > 0){
				List errorSources = new ArrayList();
				result =  false;
				String unconnectedFootnotes = "Unconnected footnotes : ";
				for (int j = 0; j < iList.size(); j++){
					Anchor a = iList.get(j).getAnchor();
					if(a instanceof ResourceAnchor){
						if(((ResourceAnchor) a).getResource().getResourceType() == 6){
							Footnote footnote = (Footnote) ((ResourceAnchor) a).getResource();
							// Empty footnotes are not reported, since the rule covers only
							// nonempty ones.
							if(footnote.getFootnoteElementsAsString().length() > 0){
								// A comma goes before every footnote but the first one listed for
								// this declaration.
								if(isError){
									unconnectedFootnotes += ",";
								}
								String footnoteElem= footnote.getFootnoteElementsAsString();
								
								//Long footnotes are cut to 200 characters
								if(footnoteElem.length() > 200){
									// For example, a 250-character footnote is shown as its first
									// 200 characters followed by "...".
									footnoteElem = footnoteElem.substring(0,200) + "...";
								}				
								
								unconnectedFootnotes = unconnectedFootnotes + " footnote '" + footnoteElem + "'";
								isError = true;
								errorSources.add(footnote);								
							}
						}
					}
				}
				if(isError){
					reportError("6.5.33",
							"Every nonempty link:footnote element must be linked to at least one fact.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_33",
								new String[] {unconnectedFootnotes}),
								errorSources.toArray(),					
							1);
				}
			}
		}
		return result;
	}
	
	private boolean checkEM_6_5_34(final Instance instance){
		boolean result = true;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		Document doc = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// All parse errors are swallowed. The bare body element does not have to satisfy the
			// DTD for its entities to be loaded.
			builder.setErrorHandler(new ErrorHandler() {
				public void error(SAXParseException exception)
						throws SAXException {
				}
				public void fatalError(SAXParseException exception)
						throws SAXException {
				}
				public void warning(SAXParseException exception)
						throws SAXException {
				}
			});
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId,
						String systemId) throws SAXException, IOException {
					if (systemId != null) {
						
						// Only the file name of the system id is kept and looked up under dtd/
						// next to this class. Returning null leaves resolution to the parser.
						String dtdSystemId = URIUtils.getFileName(systemId);
						String dtdResName = "dtd/" + dtdSystemId;

						InputStream ins = EDGARManualValidatorV43.class
								.getResourceAsStream(dtdResName);
						if (ins != null) {
							return new InputSource(ins);
						}
					}
					return null;
				}
			});
			// A minimal document that only names edxhtml.dtd; parsing it loads the DTD, so the
			// entity declarations can be read from its doctype.
			StringBuffer buf = new StringBuffer();
			buf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
			buf.append("<body/>");
			
			//Parses the DOCTYPE to get the entity declarations of the DTD
			doc = builder.parse(
					new InputSource(new StringReader(buf.toString())));

		} catch (ParserConfigurationException e) {
			//ignored; the check is skipped
		} catch (SAXException e) {
			//ignored; the check is skipped
		} catch (IOException e) {
			//ignored; the check is skipped
		}
		// When the DTD could not be parsed, the check is skipped and counts as passed.
		if(doc == null)
			return true;
		 NamedNodeMap entityMap = doc.getDoctype().getEntities();
		XLinkDeclList xlinkDecls = instance.getXLinkDecls();
		// A footnote can be reached through several arcs and also through the isolated list, so it
		// is recorded here and checked only once.
		Set doneFootnote = new HashSet();//To avoid duplication
		for (int i = 0; i < xlinkDecls.size(); i++){
			XLinkDecl decl = xlinkDecls.get(i);
			LinkInformationList liList = decl.getLinkInformationList();
			for(int j = 0 ; j < liList.size(); j++){
				LinkInformation li = liList.get(j);
				if(li.getOwnerLinkModel() instanceof ResourceLinkModel){
					Resource res = ((ResourceLinkModel) li.getOwnerLinkModel()).getResource();
					if(!doneFootnote.contains(res) && res.getResourceType() == 6){
						doneFootnote.add(res);						
						// The &= operator does not short-circuit, so every footnote is still
						// checked and reported after an earlier one fails.
						result &= this.checkFootnoteContent(instance, (Footnote)res,entityMap);						
					}
				}
			}
			IsolatedLinkInformationList iList = decl.getIsolatedLinkInformationList();
			if(iList.size() > 0){
				for(int j = 0; j < iList.size(); j ++){
					Anchor a = iList.get(j).getAnchor();
					if(a instanceof ResourceAnchor){
						ResourceAnchor rA = (ResourceAnchor) a;
						if(!doneFootnote.contains(rA.getResource()) &&
								rA.getResource().getResourceType() == 6){
							Footnote fn = (Footnote) ((ResourceAnchor) a).getResource();
							doneFootnote.add(fn);							
							result &= this.checkFootnoteContent(instance, fn, entityMap);							
						}
					}
				}
			}
			
		}
		return result;
	}
	/**
	 * EM-6.5.35
	 */
	private boolean checkEM_6_5_35(Instance instance) 
	{
		boolean result = true;
		//Check the declared UnitType consistent with the value of the unitRef on Item 		
		InstanceElementList descendants = instance.getDescendantsAndSelf((short) 2);
		for(int i = 0 ; i < descendants.size(); i++){
			ElementDecl decl = ((UserElement)descendants.get(i)).getElementDecl();
			NumericItem item = (NumericItem)descendants.get(i);
			Unit unit = item.getUnit();
			// Numeric items without a unit are skipped.
			if(unit != null){
				String unitId = unit.getId();
				String declQName = getElementDeclQName(item.getElementDecl());
				// An item without a context is reported with the context id "null".
				String contextId = item.getContext() == null ? "null" : item.getContext().getId();
				String errmsg[] = new String[]{declQName, contextId, unitId, ""};
				Object sources[] = new Object[]{item};
				// A null result means the unit fits the declared type; otherwise the returned text
				// becomes the fourth message argument.
				String tempResult = UTRManager.isValidUnit(decl, unit);
				
				if(tempResult != null)
				{
					errmsg[3] = tempResult;
					result = false;
					reportError(
						"6.5.35",
						"If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the " +
						"value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit " +
						"declaration consistent with the data type of that fact, where consistency is defined by that registry.",
						MessageCreator.createMessage("edgarManual.err6_5_35",
								errmsg), sources,
								containsUTRElementInStandardNamespace ? 1 : 2);
				}
			}
		}
		return result;
	}

	/**
	 * EM-6.5.36
	 */
	private boolean checkEM_6_5_36(Instance instance) 
	{
		boolean result = true;
		if(instance != null){
			UnitList unitList = instance.getUnits();
			for(int i = 0, icnt = unitList.size(); i < icnt; i++){
				Unit unit = unitList.get(i);
				if(unit.getUnitType() == 2){
					Divide div = (Divide)unit;
					// Single & rather than && makes both the numerator and the denominator checks
					// run and report even when the first one fails.
					result = result & checkEM_6_5_36_sub(unit, div.getDenominatorMeasures()) &
					checkEM_6_5_36_sub(unit, div.getNumeratorMeasures());
				}else
					if(unit.getUnitType() == 1){
						Multiply mul = (Multiply) unit;
						result &= checkEM_6_5_36_sub(unit, mul.getMeasures());
					}
			}
		}
		return result;
	}
	
	private boolean checkEM_6_5_36_sub(Unit unit, MeasureList measures)
	{
		for (int i = 0, icnt = measures.size(); i < icnt; i++) {
			Measure measure = measures.get(i);
			// The limit is counted in UTF-8 bytes, not characters. For example, 100 two-byte
			// characters make exactly 200 bytes and pass, while 101 make 202.
			if (isStringExceedInUTF8ByteCount(measure.getLocalName(), 200)) {
				reportError(
					"6.5.36",
					"The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
					MessageCreator.createMessage("edgarManual.err6_5_36",
							new String[] { unit.getId(), measure.getLocalName() }),
					new Unit[] { unit }, 1);
			}
		}
		return true;
	}

}
