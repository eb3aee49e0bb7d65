package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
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

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Validator for the EDGAR Manual rules in sections 6.5.33 to 6.5.38 and 6.6.1 to 6.6.8. Each check
 * returns false when it found a violation, and reports every violation through reportError with a
 * severity.
 */
public class EDGARManualValidatorV27 implements EDGARManualValidator {
	
	/**
	 * This one set is shared by checkiso4217 and the UTR manager, so both see the same currency
	 * codes.
	 */
	private static final HashSet iso4217;

	/**
	 * Selects the 6.5.35 severity: 1 when the DTS declares UTR in a standard namespace, otherwise
	 * 2.
	 */
	private boolean containsUTRElementInStandardNamespace;

	/**
	 * Static fields are initialized when the class loads, before this instance field, so the
	 * manager gets the same set object that checkiso4217 reads.
	 */
	private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV27(iso4217);

	/**
	 * 6.5.33
	 * Every nonempty link:footnote element must be linked to at least one fact
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_33(Instance instance){
		boolean isOK = true;
		XLinkDeclList xLinkDeclList = instance.getXLinkDecls();
		int xlinkCount = xLinkDeclList.size();
		for(int i=0;i<xlinkCount;i++){
			XLinkDecl xLinkDecl = xLinkDeclList.get(i);
			IsolatedLinkInformationList linkInfoList = xLinkDecl.getIsolatedLinkInformationList();
			boolean isDirty = false;
			// Only links not connected to any fact are examined here. Footnotes with empty content
			// are skipped and produce no message.
			if(linkInfoList.size() > 0){
				List footnoteListForErr = new ArrayList();
				isOK = false;
				String footnoteVal = "Unconnected footnotes : ";
				int linkInfoCount = linkInfoList.size();
				for(int j=0;j<linkInfoCount;j++){
					Anchor anchor = linkInfoList.get(j).getAnchor();
					if(anchor instanceof ResourceAnchor){
						ResourceAnchor res = (ResourceAnchor)anchor;
						// The resource linked to the link:footnoteArc also has "link:footnote" tag.
						if(res.getResource().getResourceType() == 6){
							Footnote footnote = (Footnote)res.getResource(); 
							if(footnote.getFootnoteElementsAsString().length()>0){
								if(isDirty){
									footnoteVal += ",";
								}
								String contents = footnote.getFootnoteElementsAsString();
								// The message keeps only the first 200 characters of each
								// footnote. A 250-character footnote shows 200 characters followed
								// by "...".
								if(contents.length() > 200){
									contents = contents.substring(0, 200);
									contents += "...";
								}
								footnoteVal += " footnote '" + contents + "'";
								isDirty = true;
								// Every reported footnote is collected so that the single error
								// for this link can point at all of them.
								footnoteListForErr.add(footnote);
							}
						}
					}
				}
				if(isDirty){
					
					reportError("6.5.33",
							"Every nonempty link:footnote element must be linked to at least one fact.",
							MessageCreator.createMessage("edgarManual.err6_5_33",
									new String[]{footnoteVal}),
									(Object[])footnoteListForErr.toArray(),1);
				}
			}
		}
		return isOK;
	}

	/**
	 * 6.5.34
	 * The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_34(Instance instance){
		boolean isOK = true;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware (true);
		// Validation is needed so the parser reads the external DTD and its entity declarations,
		// which are passed on to checkFootnoteContent.
		factory.setValidating(true);
		Document doc = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Do not output unnecessary error messages.
			builder.setErrorHandler(
					new org.xml.sax.ErrorHandler(){
						// All parse problems are ignored. A failure shows up only as doc staying
						// null, which skips this check.
						public void warning(org.xml.sax.SAXParseException e)throws org.xml.sax.SAXException{}
						public void fatalError(org.xml.sax.SAXParseException e)throws org.xml.sax.SAXException{}
						public void error(org.xml.sax.SAXParseException e)throws org.xml.sax.SAXException{}
					}
					);
			// Resolve the XHTML DTDs.
			builder.setEntityResolver(
					new org.xml.sax.EntityResolver(){
						public org.xml.sax.InputSource resolveEntity(String publicId,String systemId) throws org.xml.sax.SAXException ,IOException{
							// Search in the resources.
							if(systemId==null){
								return null;
							}
							// DTDs are loaded by file name from a "dtd/" folder next to this
							// class, so any directory in the system id is ignored.
							String fileName = "dtd/"+ URIUtils.getFileName(systemId);
							InputStream is = EDGARManualValidatorV27.class.getResourceAsStream(fileName);
							if(is != null){
								return new InputSource(is);
							}
							return null;
						}
					}
					);
			// Attempts to build an empty document. The purpose is to load the DTD to an InputSource.
			StringBuffer sb = new StringBuffer();
			sb.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
			sb.append("<body/>");
			// The document is just an empty body. It is parsed only to get the DTD's entity
			// declarations through getDoctype().
			doc = builder.parse(new InputSource(new StringReader(sb.toString())));
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		// If it was not possible to read EDXHTML DTDs.
		if(doc == null){
			// If the DTD could not be loaded, rule 6.5.34 is treated as passing instead of failing
			// every footnote.
			return true;
		}
		NamedNodeMap entities = doc.getDoctype().getEntities();
		
		// Retrieve all the footnote resources in the instance.
		XLinkDeclList xlinklist = instance.getXLinkDecls();
		// A footnote can be linked to several facts and can also appear as isolated. This set
		// makes sure each footnote is checked and reported once.
		Set footnoteSet = new HashSet();
		int xLinkCount = xlinklist.size();
		for(int i=0;i<xLinkCount;i++){
			XLinkDecl xLinkDecl = xlinklist.get(i);
			// Connected to facts.
			LinkInformationList linkInfoList = xLinkDecl.getLinkInformationList();
			int linkInfoCount = linkInfoList.size();
			for(int j=0;j<linkInfoCount;j++){
				LinkInformation linkInfo = linkInfoList.get(j);
				if(linkInfo.getOwnerLinkModel() instanceof ResourceLinkModel){
					ResourceLinkModel res = (ResourceLinkModel)linkInfo.getOwnerLinkModel();
					Resource resource = res.getResource();
					if(!footnoteSet.contains(resource) ){
						if(resource.getResourceType() == 6){
							footnoteSet.add(resource);
							Footnote footnote = (Footnote)resource;
							isOK &= checkFootnoteContent(instance, footnote, entities);
						}
					}
				}
			}
	
			// Not connected to any facts.
			IsolatedLinkInformationList linkInfoListIsolated = xLinkDecl.getIsolatedLinkInformationList();
			if (linkInfoListIsolated.size() > 0){
				int linkInfoCountIsolated = linkInfoListIsolated.size();
				for(int j=0;j<linkInfoCountIsolated;j++){
					Anchor anchor = linkInfoListIsolated.get(j).getAnchor();
					if(anchor instanceof ResourceAnchor){
						ResourceAnchor resAnchor = (ResourceAnchor)anchor;
						if(!footnoteSet.contains(resAnchor.getResource())){
							if(resAnchor.getResource().getResourceType() == 6){
								Footnote footnote = (Footnote)resAnchor.getResource();
								footnoteSet.add(footnote);
								isOK &= checkFootnoteContent(instance, footnote, entities);
							}
						}
					}
				}
			}
		}
		return isOK;
	}

	/**
	 * 6.5.35
	 * If element "UTR" in a standard namespace is declared in the DTS of an instance, then the value of each "unitRef" attribute on each fact
	 * of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by
	 * that registry.
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_35(Instance instance){
		boolean isOK = true;
		// Every element returned is cast to NumericItem, so this query must return only numeric
		// items.
		InstanceElementList facts = instance.getDescendantsAndSelf((short) 2);
		int severity = (containsUTRElementInStandardNamespace) ? 1 : 2;
		int factCount = facts.size();
		for(int i=0;i<factCount;i++){
			UserElement userElement = (UserElement)facts.get(i);
			ElementDecl elementDecl = userElement.getElementDecl();
			NumericItem numItem = (NumericItem)facts.get(i);
			Unit unit = numItem.getUnit();
			if(unit != null){
				String unitId = unit.getId();
				String conceptName = getElementDeclQName(numItem.getElementDecl());
				// The literal text "null" goes into the message when the fact has no context.
				String contextId = (numItem.getContext() == null) ? "null" : numItem.getContext().getId();
						String[] errD = {conceptName, contextId, unitId, ""};
						Object[] errL = {numItem};
						// A null result means the unit is valid for the concept's type. Otherwise
						// the text becomes the fourth message argument.
						String UTRError = UTRManager.isValidUnit(elementDecl, unit);
						if(UTRError != null){
							errD[3] = UTRError;
							isOK = false;
							reportError("6.5.35",
									"If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
									MessageCreator.createMessage("edgarManual.err6_5_35", errD),errL,severity);
						}
			}
		}		
		return isOK;
	}

	/**
	 * 6.5.36
	 * The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_36(Instance instance){
		boolean isOK = true;
		if(instance != null){
			UnitList units = instance.getUnits();
			int unitCount = units.size();
			for(int i=0;i<unitCount;i++){
				Unit unit = units.get(i);
				if (unit.getUnitType() == 2){
					Divide d = (Divide)unit;
					// The non-short-circuit & makes both denominator and numerator get checked and
					// reported even after an earlier failure.
					isOK = isOK & checkEM_6_5_36_sub(unit, d.getDenominatorMeasures()) & checkEM_6_5_36_sub(unit, d.getNumeratorMeasures());
				} else if (unit.getUnitType() == 1){
					isOK = isOK & checkEM_6_5_36_sub(unit, ((Multiply)unit).getMeasures());
				}
			}
		}
		return isOK;
	}
	private boolean checkEM_6_5_36_sub(Unit unit,MeasureList measures){
		int measureCount = measures.size();
		for(int j=0;j<measureCount;j++){
			Measure m = measures.get(j);
			// The limit is in UTF-8 bytes, not characters. A 150-character name whose characters
			// each take 2 bytes is 300 bytes and is reported.
			if(isStringExceedInUTF8ByteCount(m.getLocalName(), 200)){
				reportError("6.5.36",
						"The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
						MessageCreator.createMessage("edgarManual.err6_5_36",
								new String[] {unit.getId() , m.getLocalName()}),new Unit[]{unit},1);
			}
		}
		return true;
	}
	
	/**
	 * 6.5.37
	 * The decimals attribute value must not cause non-zero digits in the fact value to be interpreted as zero. 
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_37(Instance instance){
		boolean isOK = true;
		InstanceElementList numericItemList = instance.getDescendantsAndSelf((short) 2);
		int numericItemCount = numericItemList.size();
		for(int i=0;i<numericItemCount;i++){
			NumericItem numericItem = (NumericItem)numericItemList.get(i);
			// If @decimals = INF is specified, a fact is not validated.
			if (numericItem.getSpecifiedValue() != null && numericItem.getDecimals() != null && !"INF".equals(numericItem.getDecimals())){
				String specifiedValue = numericItem.getSpecifiedValue();
				boolean isError = false;
				int decimalPartLength = -1;
				// Get the position of the decimal point.
				int idx = specifiedValue.indexOf('.');
				// A trailing point such as "100." is dropped, and the value is then handled as the
				// integer "100".
				if(idx == specifiedValue.length()-1){
					specifiedValue = specifiedValue.substring(0, specifiedValue.length()-1); 
					idx = -1;
				}
				// Any decimals value other than INF must parse as an int, or a
				// NumberFormatException is thrown.
				int decimalAttr = Integer.parseInt(numericItem.getDecimals());
				if (decimalAttr <= 0){
					// Count the zeroes at the right end of an integer value.
					if(idx == -1){
						char ch;
						int decimalDigitLengthWithoutRightZeroes = -1;
						// j ends at the index of the first non-zero digit from the right, which
						// equals the number of trailing zeros. A value with no non-zero digit
						// keeps -1 and is never an error.
						for(int j=0,n=specifiedValue.length();j<n;j++){
							ch = specifiedValue.charAt(specifiedValue.length()-j-1);
							// Skip the consecutive zeroes from the right end of the number.
							if(ch == '0'){
								continue;
							}else if(ch >= '1' && ch <= '9'){
								decimalDigitLengthWithoutRightZeroes = j;
							}
							break;
						}
						// Error if a non-zero digit lies within the digits rounded away by decimals.
						if(decimalDigitLengthWithoutRightZeroes >= 0 && decimalDigitLengthWithoutRightZeroes < -decimalAttr){
							isError = true;
						}
					}else{
					// A fractional part is not allowed when decimals is zero or negative.
						isError = true;
					}
				}else{
					if(idx != -1){
						// For "1.25" with decimals 1 the fractional part has 2 digits, and 2 > 1
						// is an error. Integers always pass when decimals is positive.
						decimalPartLength = specifiedValue.length() - idx -1;
						if(decimalPartLength > decimalAttr){
							isError = true;
						}
					}
				}
				
				if(isError){
					isOK = false;
					String conceptName = getElementDeclQName(numericItem.getElementDecl());
					String contextRef = (numericItem.getContext() != null) ? numericItem.getContext().getId() : null;
					reportError("6.5.37",
									"The decimals attribute value must not cause non-zero digits in the fact value to be interpreted as zero.",
									MessageCreator.createMessage("edgarManual.err6_5_37", new String[]{
											conceptName,contextRef,numericItem.getSpecifiedValue(),numericItem.getDecimals()
									}),new Object[]{numericItem},1
							);
				}
			}
		}
		return isOK;
	}
	
	/**
	 * 6.5.38
	 * Do not use element xbrli:forever in contexts.
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_5_38(Instance instance){
		boolean isOK = true;
		ContextList contexts = instance.getContexts();
		int contextCount = contexts.size();
		for(int i=0;i<contextCount;i++){
			Context ctx = contexts.get(i);
			Period period = ctx.getPeriod();
			// Contexts without a period are skipped.
			if(period != null && period.getPeriodType()==2){
				isOK = false;
				reportError(
						"6.5.38",
						"Do not use element xbrli:forever in contexts.", 
						MessageCreator.createMessage("edgarManual.err6_5_38", new String[]{
								ctx.getId()
						}),
						new Object[]{ctx},1);
			}
		}
		return isOK;

	}

	/**
	 * Check the perShareItemType.
	 * @param unit
	 * @return
	 */
	private boolean checkperShareItemType(Unit unit){
		// Passes only when there is exactly one iso4217 currency measure divided by exactly one
		// xbrli:shares measure, for example USD/shares.
		if (unit.getUnitType() != 2){
			return false;
		}
		Divide d = (Divide)unit;
		MeasureList numerator = d.getNumeratorMeasures();
		if (numerator.size() != 1) return false;
		String uri = ((Measure)numerator.get(0)).getNamespaceURI();
		String unitName = ((Measure)numerator.get(0)).getLocalName();
		if( !"http://www.xbrl.org/2003/iso4217".equals(uri)){
			return false;
		}
		// The numerator must be an iso4217 currency code.
		if( !checkiso4217(unitName) ) return false;
		MeasureList denominator = d.getDenominatorMeasures();
		if (denominator.size() != 1) return false;
		uri = ((Measure)denominator.get(0)).getNamespaceURI();
		unitName = ((Measure)denominator.get(0)).getLocalName();
		// The denominator must be xbrli:shares.
		if ( !"http://www.xbrl.org/2003/instance".equals(uri) || !"shares".equals(unitName) ){
			return false;
		}
		return true;
	}

	/**
	 * Check the areaItemType.
	 * @param unit
	 * @return
	 */
	private boolean checkareaItemType(Unit unit){
		// Passes only when there is a single measure whose local name is one of the listed area
		// units. The namespace of that measure is not compared.
		if (unit.getUnitType() != 1){
			return false;
		}
		Multiply multiply = (Multiply)unit;
		MeasureList measures = multiply.getMeasures();
		if(measures.size() != 1) return false;
		String unitName = ((Measure)measures.get(0)).getLocalName();
		if (!"sqft".equals(unitName) && !"sqyd".equals(unitName) && !"sqmi".equals(unitName)
				&& !"acre".equals(unitName) && !"sqm".equals(unitName) && !"sqkm".equals(unitName)){
			return false;
		}
		return true;
	}

	/**
	 * Check whether the iso4217 code list contains the specified value.
	 * @param code
	 * @return
	 */
	private boolean checkiso4217(String code){
		// A null code always returns false.
		if(code != null && iso4217.contains(code)){
			return true;
		}
		return false;
	}

	/**
	 * Check whether the content of footnote is valid.
	 * @param footnote
	 * @param entities
	 * @return
	 */
	private boolean checkFootnoteContent(Instance instance, Footnote footnote,NamedNodeMap entities){
		DocumentFragment frag = footnote.getFootnoteElements();
		// A footnote with no element content passes.
		if(frag == null){
			return true;
		}
		boolean isOK = true;
		String footnoteVal = XMLUtils.documentFragmentToString(frag);
		if(footnoteVal.length() > 200){
			footnoteVal = footnoteVal.substring(0,200);
			footnoteVal += "...";
		}
		footnoteVal = "Footnote : '" + footnoteVal + "'";
		// Check the content of the footnote for prohibited tags and attributes.
		EDGARManualHTMLUtils.ProhibitedContent result = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(frag.getChildNodes());
		if(!result.isEmpty()){
			isOK = false;
			String[] tags = result.getTags();
			String[] attributes = result.getAttributes();
			StringBuffer sb = new StringBuffer();
			if(tags.length > 0){
				sb.append("Tags : ");
				for(int i=0;i<tags.length;i++){
					String tag = tags[i];
					if(i > 0){
						sb.append(", ");
					}
					sb.append("'");
					sb.append(tag);
					sb.append("'");
				}
			}
			if(attributes.length > 0){
				if(sb.length()>0){
					sb.append(", ");
				}
				sb.append("Attributes : ");
				for(int i=0;i<attributes.length;i++){
					String attribute = attributes[i];
					if(i > 0){
						sb.append(", ");
					}
					sb.append("'");
					sb.append(attribute);
					sb.append("'");
				}
			}
			reportError(
					"6.5.34",
					"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
					MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
							new String[]{(footnoteVal + ", " + sb.toString())}),
					new Object[]{footnote},
					1
			);
		}

		// The href and src helpers take an Element. The fragment is therefore deep-copied with
		// importNode and put under a temporary element, which leaves the footnote's own fragment
		// untouched.
		Element dummyElement = frag.getOwnerDocument().createElementNS(null, "dummy");
		DocumentFragment importedFrag = (DocumentFragment)frag.getOwnerDocument().importNode(frag, true);
		dummyElement.appendChild(importedFrag);
		// Check whether there is any invalid href attributes.
		Attr[] hrefs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummyElement);
		if(hrefs != null && hrefs.length > 0){
			for(int i=0;i<hrefs.length;i++){
				Attr href = hrefs[i];
				reportError(
						"6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
								new String[]{footnoteVal, href.getNodeValue()}),
						new Object[]{footnote},
						1
				);
			}
		}
		Attr[] srcs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummyElement);
		if(srcs != null && srcs.length > 0){
			for(int i=0;i<srcs.length;i++){
				Attr src = srcs[i];
				reportError(
						"6.5.34",
						"The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
						MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
								new String[]{footnoteVal, src.getNodeValue()}),
						new Object[]{footnote},
						1
				);
			}
		}
		return isOK;
	
	}
	
	
	/**
	 * 6.6.1
	 * In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.
	 */
	private boolean checkEM_6_6_1(Instance inst){
		// Rules 6.6.1 to 6.6.8 cannot be tested automatically. Each one only emits a severity-3
		// notice with no target objects and always passes.
		reportError(
				"6.6.1",
				"In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
				null,
				3);
		return true;
	}
	
	/**
	 * 6.6.2
	 * In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.
	 */
	private boolean checkEM_6_6_2(Instance inst){
		reportError(
				"6.6.2",
				"In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
				null,
				3);
		return true;
	}
	
	/**
	 * 6.6.3
	 * Facts about a registrant must have an xbrli:context element in the default legal entity,
	 * except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.
	 */
	private boolean checkEM_6_6_3(Instance inst){
		reportError(
				"6.6.3",
				"Facts about a registrant must have an xbrli:context element in the default legal entity," +
				" except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
	
	/**
	 * 6.6.4
	 * If facts about a Consolidated Entity and one or more of its subsidiaries,
	 * each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.
	 */
	private boolean checkEM_6_6_4(Instance inst){
		reportError(
				"6.6.4",
				"If facts about a Consolidated Entity and one or more of its subsidiaries," +
				" each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
	
	/**
	 * 6.6.5
	 * The contexts for facts about entities other than the Consolidated Entity
	 * must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.
	 */
	private boolean checkEM_6_6_5(Instance inst){
		reportError(
				"6.6.5",
				"The contexts for facts about entities other than the Consolidated Entity" +
				" must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}	
	
	/**
	 * 6.6.6
	 * Facts in a consolidating instance with a context that names an entity with subsidiaries,
	 * applies collectively to subsidiaries within that subset.
	 */
	private boolean checkEM_6_6_6(Instance inst){
		reportError(
				"6.6.6",
				"Facts in a consolidating instance with a context that names an entity with subsidiaries," +
				" applies collectively to subsidiaries within that subset.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return true;
	}
	
	/**
	 * 6.6.7
	 * In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts
	 * whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.
	 */
	private boolean checkEM_6_6_7(Instance inst){
		reportError(
				"6.6.7",
				"In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts" +
				" whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}
	
	/**
	 * 6.6.8
	 * In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements
	 * have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.
	 */
	private boolean checkEM_6_6_8(Instance inst){
		reportError(
				"6.6.8",
				"In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements" +
				" have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);
		return true;
	}
	
}
