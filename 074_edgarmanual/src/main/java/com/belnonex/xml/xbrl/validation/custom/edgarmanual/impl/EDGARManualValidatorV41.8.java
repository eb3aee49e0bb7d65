package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class EDGARManualValidatorV41 implements EDGARManualValidator {

	private String usTypeURI = "";
	private InstanceAccessUtility instanceUtil = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

	/**
	 * if ifCheckHTML == false, the check of html will be skip.
	 */
	private boolean ifCheckHTML = true;

// 6.5.11

	private boolean checkEM_6_5_11(Instance instance){

		// check that an instance does not contain equivalent units

		Set addedSequalUnits = new HashSet();
		boolean success = true;

		UnitList units = instance.getUnits();
		int size = units.size();

		for(int i=0;i<size;i++){
			Unit unit = units.get(i);

			if(!addedSequalUnits.contains(unit)){
				addedSequalUnits.add(unit);
				if(instanceUtil.isOtherSEqualUnits(unit)){
					String msg = "Duplicated unit IDs : '" + unit.getId() + "'";
					List sequals = instanceUtil.getSequalUnits(unit);
					int sequalsSize = sequals.size();
					for(int s=0;s<sequalsSize;s++){
						Unit sequalUnit = (Unit)sequals.get(s);
						if(unit!=sequalUnit){
							addedSequalUnits.add(sequalUnit);
							msg += ", '" + sequalUnit.getId() + '\'';
						}
					}

					Unit[] subjects = new Unit[sequals.size()];
					sequals.toArray(subjects);

					success = false;
					reportError("6.5.11",
								"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
								MessageCreator.createMessage("edgarManual.err6_5_11",
																new String[]{msg}),
								subjects,
								1);
				}
			}
		}

		// end of 6.5.11
		return success;
	}

// 6.5.12

	private boolean checkEM_6_5_12(Instance instance){
		// Check Duplicated Facts and Inconsistent Duplicate Facts.
		boolean success = true;

		Set items = new HashSet();
		XBRLResultSet rs = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		while(rs!=null && rs.next()){
			XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
			List dupItems = new ArrayList(2);
			StringBuffer msg = new StringBuffer();
			boolean ignoreThisItem = false;
			while(rs2.next()){
				Item item = (Item)rs2.getObject(0);

				// Another item has been collected.
				// therefore, we skip this one because we will report either msg of duplicate or invalid item for another one.
				if(items.contains(item)){
					ignoreThisItem = true;
					break;
				}

				items.add(item);

				if(dupItems.isEmpty()){
					// first
					msg.append("Element : '");
					msg.append(getElementDeclQName(item.getElementDecl()));
					msg.append("', Context ID : '");
					msg.append((item.getContext()!=null?item.getContext().getId():"null"));
					msg.append("'");
					if(item.getElementDecl().isNumericItemDecl()){
						NumericItem ni = (NumericItem)item;
						if(ni.getUnit()!=null){
							msg.append(", Unit ID : '");
							msg.append(ni.getUnit().getId());
							msg.append("'");
						}
					}else{
						NonNumericItem ni = (NonNumericItem)item;
						if(ni.getLanguage()!=null){
							msg.append(", Lang : '");
							msg.append(ni.getLanguage());
							msg.append("'");
						}
					}

					msg.append(", Values : ");

				}else{
					msg.append(", ");
				}
				dupItems.add(item);

				msg.append("'");
				if(item.isNil()){
					msg.append("nil"); // xbrli:nil="true"
				}else{
					msg.append(item.getSpecifiedValue());
				}
				msg.append("'");
			}
			if(!ignoreThisItem){
				if(!isEquals(dupItems)){
					success = false;
					reportError("6.5.12",
								"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
								MessageCreator.createMessage("edgarManual.err6_5_12",
								new String[]{msg.toString()}),
								(Item[])dupItems.toArray(new Item[dupItems.size()]),
								1);
				}else{
					// collect dup items
					Iterator ir = dupItems.iterator();
					while(ir.hasNext()){
						items.remove(ir.next());
					}
				}
			}
		}

		// default language case
		items = new HashSet();
		rs = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		while(rs!=null && rs.next()){
			XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
			List dupItems = new ArrayList(2);
			StringBuffer msg = new StringBuffer();
			boolean ignoreThisItem = false;
			boolean isEnglish = false;
			boolean isNoneSpecified = false;
			while(rs2.next()){
				Item item = (Item)rs2.getObject(0);

				// Another item has been collected.
				// therefore, we skip this one because we will report either msg of duplicate or invalid item for another one.
				if(items.contains(item)){
					ignoreThisItem = true;
					break;
				}

				if(item.getElementDecl().isNumericItemDecl()){
					ignoreThisItem = true;
					break;
				}

				String language = ((NonNumericItem)item).getLanguage();
				if(language!=null){
					if(!"en-US".equals(language)){
						// language specified but not en-US
						continue;
					}
				}

				if(language==null){
					isNoneSpecified = true;
				}else{
					isEnglish = true;
				}

				items.add(item);

				if(dupItems.isEmpty()){
					// first
					msg.append("Element : '");
					msg.append(getElementDeclQName(item.getElementDecl()));
					msg.append("', Context ID : '");
					msg.append((item.getContext()!=null?item.getContext().getId():"null"));
					msg.append("'");
					if(item.getElementDecl().isNumericItemDecl()){
						NumericItem ni = (NumericItem)item;
						if(ni.getUnit()!=null){
							msg.append(", Unit ID : '");
							msg.append(ni.getUnit().getId());
							msg.append("'");
						}
					}

					msg.append(", Values : ");

				}else{
					msg.append(", ");
				}
				dupItems.add(item);

				msg.append("'");
				if(item.isNil()){
					msg.append("nil"); // xbrli:nil="true"
				}else{
					msg.append(item.getSpecifiedValue());
				}
				msg.append("'");
			}
			if(ignoreThisItem)continue; // no need to check for default language

			if(dupItems.size()<=0)continue; // nothing to be checked

			if(!isEnglish || !isNoneSpecified)continue; // only a mix of unspecified and en-US is checked here

			if(!isEquals(dupItems)){
				success = false;
				reportError("6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.",
							MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
							new String[]{msg.toString()}),
							(Item[])dupItems.toArray(new Item[dupItems.size()]),
							1);
			}else{
				// collect dup items
				Iterator ir = dupItems.iterator();
				while(ir.hasNext()){
					items.remove(ir.next());
				}
			}
		}

		// end of 6.5.12
		return success;
	}
	private boolean isEquals(List items){
		int size = items.size();
		if(size<2)return false;

		Item i0 = (Item)items.get(0);
		for(int i=1;i<size;i++){
			if(!i0.v_equals((Item)items.get(i))){
				return false;
			}
		}

		// all items are equal.
		return true;
	}

// 6.5.13

	private boolean checkEM_6_5_13(Instance instance){
		// report info message
		reportError("6.5.13",
					"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
					MessageCreator.createMessage("edgarManual.msg6_5_13"),
					null,
					3);
		return true;

		// end of 6.5.13
	}

// 6.5.14
	private boolean checkEM_6_5_14(Instance instance){
		// An instance having a fact with non-nil content and the xml:lang attribute not equal to "en-US"
		// must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to "en-US".
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet rs = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");
		boolean success = true;
		if(rs!=null){

			Set items = new HashSet();
			Set cols1 = new HashSet(1);
			cols1.add("value");

			while(rs.next()){
				// first, filter non-en-US, non-nil, non language specified
				Item item = (Item)rs.getObject("value");
				String key = item.getElementDecl().toString()+" "+(item.getContext()!=null?item.getContext().getId():"null");
				if(items.contains(key))continue; // already found
				XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", "(language = 'en-US' or language = '')", rs, cols1);
				if(rs2.next()){
					continue; // valid
				}
				success = false;
				items.add(key);
				reportError("6.5.14",
							"An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
							MessageCreator.createMessage("edgarManual.err6_5_14",
							new String[]{getElementDeclQName(item.getElementDecl()), (item.getContext()!=null?item.getContext().getId():"null")}),
							new Item[]{item},
							1);
			}
		}

		query.dropView("factWithLang");

		// end of 6.5.14
		return success;
	}

// 6.5.15
// 6.5.16
	private boolean checkEM_6_5_15__16(Instance instance, boolean checkEM_6_5_15, boolean checkEM_6_5_16){
		/****
		6.5.15
			If the un-escaped content of a fact with base type us-types:textBlockItemType
			or a type equal to or derived by restriction of the type 'escapedItemType' in a standard 
			taxonomy schema namespace contains the "<" character followed by a QName and whitespace, 
			"/>" or ">", then the un-escaped content must contain only a sequence of text and XML 
			nodes.
		6.5.16
			Facts of type "text block" whose un-escaped content contains xml elements must satisfy 
			the content model of the BODY tag as defined in 5.2.2.
		****/

		if (!(checkEM_6_5_15 == true || checkEM_6_5_16 == true))
			return true;		// no action

		boolean success = true;
		InstanceElementFilter filter = new InstanceElementFilter(){
			public boolean accept(InstanceElement t){
				if(t.getElementType()==3){
					Item item = (Item)t;
					ElementDecl ed = item.getElementDecl();
					if(isRestrictedItemType(ed, usTypeURI, "textBlockItemType") ||
					   isRestrictedItemType(ed, "http://www.xbrl.org/dtr/type/non-numeric", "escapedItemType")
					   )return true;
				}
				return false;
			}
		};
		InstanceElementList list = instance.getDescendantsAndSelf(filter);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(true);
		DocumentBuilder builder = null;
		try{
			builder = factory.newDocumentBuilder();
		}catch(ParserConfigurationException e){
		}

		int size = list.size();
		for(int i=0;i<size;i++){
			Item item = (Item)list.get(i);
			String value = item.getSpecifiedValue();

			if(value!=null && EDGARManualHTMLUtils.containsTag(value)){

				/****
				6.5.16
					Facts of type "text block" whose un-escaped content contains xml 
					elements must satisfy the content model of the BODY tag as 
					defined in 5.2.2.
				****/
				
				StringBuffer body = new StringBuffer();
			
				if (ifCheckHTML && checkEM_6_5_16) {
					if(containsNonASCIIChars(value, body)){
						reportError("6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage("edgarManual.err6_5_16_nonascii",
																	new String[]{getElementDeclQName(item.getElementDecl()),
																				 (item.getContext()!=null?item.getContext().getId():"null"),
																				 body.toString()}),
									new Item[]{item},
									1);
					}					
				}

				body = new StringBuffer();
				builder.setErrorHandler(new ErrorHandler(){
					public void error(SAXParseException exception) throws SAXException{
					}
					public void fatalError(SAXParseException exception) throws SAXException{
					}
					public void warning(SAXParseException exception) throws SAXException{
					}
				});
				builder.setEntityResolver(new EntityResolver(){
					public InputSource resolveEntity(String publicId, String systemId) throws SAXException ,IOException {
						if(systemId!=null){
							String filename = "dtd/"+ URIUtils.getFileName(systemId);
							InputStream is = EDGARManualValidatorV41.class.getResourceAsStream(filename);
							if(is!=null){
								return new InputSource(is);
							}
						}
						return null;
					}
				});
				body.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
				body.append("<body>\n");
				// lines added before the value, subtracted from reported line numbers
				int lineNumberOffset = 2;
				body.append(value);
				body.append("</body>");
				try{
					Document doc = builder.parse(new InputSource(new StringReader(body.toString())));
					if(ifCheckHTML && checkEM_6_5_16){
						// check undefined entities
						String[] entities = EDGARManualHTMLUtils.getUnresolvedEntityNames(doc.getDoctype().getEntities(), value);
						if(entities.length > 0){
							StringBuffer msg = new StringBuffer("Entities : ");
							for(int e=0,length=entities.length;e<length;e++){
								String entity = entities[e];
								if(e>0)msg.append(", ");
								msg.append('\'');
								msg.append(entity);
								msg.append('\'');
							}
							reportError("6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
									MessageCreator.createMessage("edgarManual.err6_5_16_undefinedEntity",
																	new String[]{getElementDeclQName(item.getElementDecl()),
																				 (item.getContext()!=null?item.getContext().getId():"null"),
																				 msg.toString()
																				 }),
									new Item[]{item},
									1);
						}

						// validate content against the HTML schema
						EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] exceptions = htmlSchemaValidator.validate(value);
						for(int e=0;e<exceptions.length;e++){
							EDGARHTMLSchemaValidator.EDGARHTMLSchemaException ex = exceptions[e];
							reportError("6.5.16",
										"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
										MessageCreator.createMessage("edgarManual.err6_5_16_invalidcontent",
																		new String[]{ex.getPlainMessage(),
																					 getElementDeclQName(item.getElementDecl()),
																					 (item.getContext()!=null?item.getContext().getId():"null"),
																					 String.valueOf(ex.getLine()),
																					 String.valueOf(ex.getColumn())
																					 }),
										new Object[]{item, new Integer(ex.getLine()), new Integer(ex.getColumn())},
										1);
						}

						// filecheck
						Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), doc.getDocumentElement());
						if(attrs!=null && attrs.length > 0){
							for(int a=0;a<attrs.length;a++){
								reportError("6.5.16",
											"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
											MessageCreator.createMessage("edgarManual.err6_5_16_invalidhrefattr",
																			new String[]{getElementDeclQName(item.getElementDecl()),
																						 (item.getContext()!=null?item.getContext().getId():"null"),
																						 attrs[a].getNodeValue()
																						 }),
											new Item[]{item},
											1);
							}
						}
						attrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), doc.getDocumentElement());
						if(attrs!=null && attrs.length > 0){
							for(int a=0;a<attrs.length;a++){
								reportError("6.5.16",
											"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
											MessageCreator.createMessage("edgarManual.err6_5_16_invalidsrcattr",
																			new String[]{getElementDeclQName(item.getElementDecl()),
																						 (item.getContext()!=null?item.getContext().getId():"null"),
																						 attrs[a].getNodeValue()
																						 }),
											new Item[]{item},
											1);
							}
						}

						// check-only-1-table
						if(EDGARManualHTMLUtils.containsNestedTable(doc.getDocumentElement())){
							reportError("6.5.16",
										"Facts of type \"text block\" whose un-escaped content contains xml elements must satisfy the content model of the BODY tag as defined in 5.2.2.",
										MessageCreator.createMessage("edgarManual.err6_5_16_nestedtable",
																		new String[]{getElementDeclQName(item.getElementDecl()),
																					 (item.getContext()!=null?item.getContext().getId():"null")
																					 }),
										new Item[]{item},
										1);
						}
					}
				}catch(Exception e){
					if (checkEM_6_5_15 == true) {
						success = false;
						if (e instanceof SAXException && ((SAXException)e).getException() != null)
							e = ((SAXException)e).getException();

						Class cls = e.getClass();
						if("com.belnonex.xml.parser.FjParseException".equals(cls.getName())){
							try{
								Method m = cls.getDeclaredMethod("getLineNumber",null);
								int lineNumber = ((Integer)m.invoke(e,null)).intValue();
								m = cls.getDeclaredMethod("setLineNumber",new Class[]{int.class});
								m.invoke(e, new Object[]{new Integer(lineNumber-lineNumberOffset)});
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
						reportError("6.5.15",
									"If the un-escaped content of a fact with base type us-types:textBlockItemType or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
									MessageCreator.createMessage("edgarManual.err6_5_15",
																	new String[]{getElementDeclQName(item.getElementDecl()),
																				 (item.getContext()!=null?item.getContext().getId():"null"),
																				 e.getMessage()
																				 }),
									new Item[]{item},
									1);
					}
				}	// end of try-catch
			}	// end of if (EDGARManualHTMLUtils.containsTag(value))
		}
		// end of 6.5.15, 6.5.16
		return success;
	}
	private boolean containsNonASCIIChars(String value, StringBuffer body ){
		List nonASCIIs = new ArrayList();
		for(int i=0,length=value.length();i<length;i++){
			char c = value.charAt(i);
			if(c>127){
				Character newC = new Character(c);
				if(!nonASCIIs.contains(newC)){
					nonASCIIs.add(newC);
				}
			}
		}

		if(!nonASCIIs.isEmpty()){
			Collections.sort(nonASCIIs);

			int size = nonASCIIs.size();
			for(int i=0;i<size;i++){
				Character c = (Character)nonASCIIs.get(i);
				body.append(c.charValue());
				body.append(" (code: ");
				body.append((int)c.charValue());
				body.append(")");
				if(i<size-1)body.append(", ");
			}
			return true;
		}
		return false;
	}

// 6.5.17
	private boolean checkEM_6_5_17(Instance instance){
		// The xbrli:xbrl element must not have any facts with the precision attribute.
		return checkEM_6_5_17_Sub(instance.getChildren());
	}
	private boolean checkEM_6_5_17_Sub(InstanceElementList list){
		// The xbrli:xbrl element must not have any facts with the precision attribute.
		boolean success = true;
		int size = list.size();
		for(int i=0;i<size;i++){
			InstanceElement e = list.get(i);
			switch(e.getElementType()){
			case 3:
				break;
			case 2:
				NumericItem item = (NumericItem)e;
				String precision = item.getDecimals();
				// not nil
				if(!item.isNil()){
					if(precision==null){
						reportError("6.5.17",
									"The xbrli:xbrl element must not have any facts with the precision attribute.",
									MessageCreator.createMessage("edgarManual.err6_5_17",
																	new String[]{getElementDeclQName(item.getElementDecl()),
																				 (item.getContext()!=null?item.getContext().getId():"null")}),
									new NumericItem[]{item},
									1);
					}
				}
				break;
			default:
				if(!checkEM_6_5_17_Sub(e.getChildren())){ // tuple
					success = false;
				}
				break;
			}
		}

		// end of 6.5.17
		return success;
	}

// 6.5.18
	private boolean checkEM_6_5_18(Instance instance){
		// Not Defined
		reportError("6.5.18",
					"Reserved.",
					MessageCreator.createMessage("edgarManual.err6_5_18"),
					null,
					3);
		return true;
	}

// 6.5.19
	private boolean checkEM_6_5_19(Instance instance){
		// required context
		if(requiredContext==null){
			reportError("6.5.19",
						"An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
						MessageCreator.createMessage("edgarManual.err6_5_19"),
						null,
						1);
			return false;
		}
		return true;
	}

}

// end of file
