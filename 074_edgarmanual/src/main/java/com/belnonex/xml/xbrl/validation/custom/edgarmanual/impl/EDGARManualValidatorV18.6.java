package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

public class EDGARManualValidatorV18 implements EDGARManualValidator {

	private String usTypeURI = "";
	private String usDeiURI = "";
	private Context requiredContext = null;
	private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();
	
	
	private boolean checkEM_6_5_15__16(Instance instance, boolean chk6_5_15, boolean chk6_5_16){
	
		if(!chk6_5_15 && !chk6_5_16){
			return true;
		}

		boolean result = true;
		
		//Get all text block facts of instance recursively,
		InstanceElementList targetFacts = instance.getDescendantsAndSelf(new InstanceElementFilter(){
			public boolean accept(InstanceElement elem) {				
				if(elem.getElementType() == 3){		
					ElementDecl decl = ((Item)elem).getElementDecl();					
					
					if(isRestrictedItemType(decl,usTypeURI,"textBlockItemType") 
					   || isRestrictedItemType(decl,"http://www.xbrl.org/dtr/type/non-numeric","escapedItemType")){
						return true;
					}										
				}
				return false;
			}
		});
		
		//Create DocumentBuilder for checking text block fact contains html match to schema.
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		docFactory.setNamespaceAware(true);
		docFactory.setValidating(true);
		DocumentBuilder docBuilder = null;
		
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {}
		
		int size = targetFacts.size();
		EDGARHTMLSchemaValidator.EDGARHTMLSchemaException[] htmlSchemaExceps = null;
		
		for(int i = 0; i < size; i++){
			Item fact = (Item)targetFacts.get(i);
			
			//Check value of fact is empty or not.
			String factBody = fact.getSpecifiedValue();
			
			if(factBody == null){
				//Skip check EDGAR-HTML spec.
				continue;
			}
			
			//Find HTML-like tags.
			if(!EDGARManualHTMLUtils.containsTag(factBody)){
				
				//Skip check EDGAR-HTML spec.
				continue;
			}
			
			//Check text block fact contains non ascii chars.
			StringBuffer nonASCIICharsBuf = new StringBuffer();
			if(containsNonASCIIChars(factBody, nonASCIICharsBuf)){

				String messageBuf = MessageCreator.createMessage(
						"edgarManual.err6_5_16_nonascii",
						new String[]{
								getElementDeclQName(fact.getElementDecl()),
								fact.getContext()!=null ? fact.getContext().getId() : "null",
								nonASCIICharsBuf.toString()
						});
				
				reportError(
						"6.5.16",
						"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
						messageBuf,
						new Item[]{fact},1);
			}

			//Set Error Handler.
			docBuilder.setErrorHandler(new ErrorHandler(){

				public void error(SAXParseException e) throws SAXException {}
				public void fatalError(SAXParseException e) throws SAXException {}
				public void warning(SAXParseException e) throws SAXException {}
				
			});

			//Set EntityResolver for DTD searching.
			docBuilder.setEntityResolver(new EntityResolver(){
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
					
					InputSource retIS = null;
					
					if(systemId != null){
						
						String fileName = URIUtils.getFileName(systemId);
						
						String resName = "dtd/" + fileName;
						
						InputStream is = EDGARManualValidatorV18.class.getResourceAsStream(resName);
						
						if(is != null){
							retIS = new InputSource(is);
						}
						
					}

					return retIS;
				}
				
			});
			
			//Attach DOCTYPE & BODY tag.
			StringBuffer factBodyBuf = new StringBuffer();

			factBodyBuf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
			factBodyBuf.append("<body>\n");
			
			int BOFLineCountSust = 2; 
			
			factBodyBuf.append(factBody);
			
			factBodyBuf.append("</body>");
			
			//Build DOM tree.
			try{
				InputSource inSrc = new InputSource(new StringReader(factBodyBuf.toString()));
				Document document = docBuilder.parse(inSrc);
				
				//Check the parsed content against the EDGAR-HTML rules.
				if(chk6_5_16){

					/*
					 * Check entity is defined or not.
					 */
					
					String[] undefinedEntities = 
						EDGARManualHTMLUtils.getUnresolvedEntityNames(
								document.getDoctype().getEntities(),
								factBody);
					
					if(undefinedEntities.length > 0){
						
						StringBuffer messageBuf = new StringBuffer("Entities : ");
						for(int eIdx = 0, len = undefinedEntities.length; eIdx<len; eIdx++){
							String entity = undefinedEntities[eIdx];
							
							if(eIdx>0){
								messageBuf.append(", ");
							}
							
							messageBuf.append('\'');
							messageBuf.append(entity);
							messageBuf.append('\'');
						}
						
						String messageBuf2 = MessageCreator.createMessage(
								"edgarManual.err6_5_16_undefinedEntity",
								new String[]{
										getElementDeclQName(fact.getElementDecl()),
										fact.getContext()!=null ? fact.getContext().getId() : "null",
										messageBuf.toString()
								});
						
						reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
								messageBuf2,
								new Item[]{fact},1);						
					}
					
					
					/*
					 * Check fact is comply with "EDGAR-HTML" subset.
					 */
					htmlSchemaExceps = htmlSchemaValidator.validate(factBody);
										
					for(int hsIdx = 0; hsIdx < htmlSchemaExceps.length; hsIdx++){
						
						EDGARHTMLSchemaValidator.EDGARHTMLSchemaException exep = htmlSchemaExceps[hsIdx];
						
						String[] strValues = new String[]{ exep.getPlainMessage(), 
								getElementDeclQName(fact.getElementDecl()),
								fact.getContext()!=null ? fact.getContext().getId() : "null",
								String.valueOf(exep.getLine()),
								String.valueOf(exep.getColumn()) };

						String messageBuf = MessageCreator.createMessage(
								"edgarManual.err6_5_16_invalidcontent",
								strValues);
						reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
								messageBuf, 
								new Object[]{
										fact,
										new Integer(exep.getLine()),
										new Integer(exep.getColumn())
								} ,1);
						
					}

					Attr[] hrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(
							instance.getSystemId(),document.getDocumentElement());
					
					if(hrefAttrs != null && hrefAttrs.length > 0){
						int len = hrefAttrs.length;
						for(int hrefIdx = 0; hrefIdx < len ; hrefIdx++){
							Attr hrefAttr = hrefAttrs[hrefIdx];
														
							String messageBuf = MessageCreator.createMessage(
									"edgarManual.err6_5_16_invalidhrefattr",
									new String[]{ 
										getElementDeclQName(fact.getElementDecl()),
										fact.getContext()!=null ? fact.getContext().getId() : "null",
										hrefAttr.getNodeValue()});

							reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
									messageBuf, 
									new Item[]{fact} ,1);							
						}
					}
					
					
					Attr[] srcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(
							instance.getSystemId(),document.getDocumentElement());
					
					if(srcAttrs != null && srcAttrs.length > 0){
						int len = srcAttrs.length;
						for(int srcIdx = 0; srcIdx < len ; srcIdx++){
							Attr srcAttr = srcAttrs[srcIdx];
														
							String messageBuf = MessageCreator.createMessage(
									"edgarManual.err6_5_16_invalidsrcattr",
									new String[]{ 
										getElementDeclQName(fact.getElementDecl()),
										fact.getContext()!=null ? fact.getContext().getId() : "null",
										srcAttr.getNodeValue()});

							reportError(
									"6.5.16",
									"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
									messageBuf, 
									new Item[]{fact} ,1);							
						}
					}
					
					if(EDGARManualHTMLUtils.containsNestedTable(document.getDocumentElement())){
						String messageBuf = MessageCreator.createMessage(
								"edgarManual.err6_5_16_nestedtable",
								new String[]{ 
									getElementDeclQName(fact.getElementDecl()),
									fact.getContext()!=null ? fact.getContext().getId() : "null"});

						reportError(
								"6.5.16",
								"Facts of type \"text block\" whose un-escaped content contains markup must satisfy the content model of the BODY tag as defined in 5.2.2.",
								messageBuf, 
								new Item[]{fact} ,1);							
					}
					
				}
				
			}catch(Exception e){
				if(chk6_5_15){
					result = false;
					
					//FjParseException counts lines including the added DOCTYPE and BODY lines.
					Exception exep = e;
					
					if(exep instanceof SAXException && ((SAXException)exep).getException() != null){
						exep = ((SAXException)exep).getException();
					}

					Class exepClass = exep.getClass();
					if("com.belnonex.xml.parser.FjParseException".equals(exepClass.getName())){
						try {
							Method getter = exepClass.getDeclaredMethod("getLineNumber", new Class[0]);
							Integer errLineObj = (Integer)getter.invoke(exep, new Object[0]);
							int errLine = errLineObj.intValue();
							Method setter = exepClass.getDeclaredMethod("setLineNumber", new Class[]{Integer.TYPE});
							errLine = errLine - BOFLineCountSust;
							setter.invoke(exep, new Object[]{new Integer(errLine)});
						}catch(Exception ex){
							//Failed to modify error line.
							ex.printStackTrace();
						}
					}
					
					String[] strValues = new String[]{ 
							getElementDeclQName(fact.getElementDecl()),
							fact.getContext()!=null ? fact.getContext().getId() : "null",
							exep.getMessage()};

					String messageBuf = MessageCreator.createMessage(
									"edgarManual.err6_5_15",
									strValues);

					reportError(
							"6.5.15",
							"If the un-escaped content of a fact with base type us-types:textBlockItemType or a type equal to or derived by restriction of the type 'escapedItemType' in a standard taxonomy schema namespace contains the \"<\" character followed by a QName and whitespace, \"/>\" or \">\", then the un-escaped content must contain only a sequence of text and XML nodes.",
							messageBuf, 
							new Item[]{fact} ,1);
				}
				
			}
		}
		
		return result;
		
	}
	
	private boolean containsNonASCIIChars(String str, StringBuffer outStrBuf){

		List nonASCIICharList = new ArrayList();
		
		int len = str.length();
		for(int i = 0; i < len; i++){
			char c = str.charAt(i);
			if(c > 0x7F){
				Character cObj = new Character(c);
				if(!nonASCIICharList.contains(cObj)){
					nonASCIICharList.add(cObj);
				}
			}
		}

		if(!nonASCIICharList.isEmpty()){
			
			Collections.sort(nonASCIICharList);

			int listSize = nonASCIICharList.size();
			for(int i = 0; i < listSize; i++){
				Character cObj = (Character)nonASCIICharList.get(i);
				
				outStrBuf.append(cObj.charValue());
				outStrBuf.append(" (code: ");
				outStrBuf.append((int)cObj.charValue());
				outStrBuf.append(")");
				
				if(i < listSize-1){
					outStrBuf.append(", ");
				}
			}

			return true;
		}
		
		return false;
	}
	
	private boolean checkEM_6_5_17(Instance instance){

		InstanceElementList elemList = instance.getChildren();
		return checkEM_6_5_17_Sub(elemList);
		
	}

	
	private boolean checkEM_6_5_17_Sub(InstanceElementList children){
		
		boolean result = true;
		
		for(int i = 0, len = children.size(); i < len; i++){
			InstanceElement child = children.get(i);
			
			switch(child.getElementType()){
			case 2:
				
				NumericItem nItem = (NumericItem)child;
				String decimals = nItem.getDecimals();
				
				if(!nItem.isNil() && decimals == null){
					//Error.
					reportError(
							"6.5.17",
							"The xbrli:xbrl element must not have any facts with the precision attribute.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_17",
									new String[]{
											getElementDeclQName(nItem.getElementDecl()),
											nItem.getContext()!=null ? nItem.getContext().getId() : "null"
									}),
									new NumericItem[]{nItem},1);
				}
				
				break;
			case 3:
				break;
			default:
				
				boolean result2 = checkEM_6_5_17_Sub(child.getChildren());
				if(!result2){
					result = false;
				}
				
				break;
			}
			
		}
		
		return result;
	}
	

	
	
	private boolean checkEM_6_5_18(Instance instance){

		//6.5.18 is not validated; only a notice is reported.
		
		reportError(
				"6.5.18",
				"A fact is defined to have a footnote if it has an id attribute and a link:footnoteArc to a nonempty link:footnote in the same instance.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_18"),
						null,3);
		
		return true;
	}
	
	private boolean checkEM_6_5_19(Instance instance){
		
		if(requiredContext == null){
			//ERROR
			
			reportError(
					"6.5.19",
					"An instance covering a reporting period must contain a Required Context that is an xbrli:context having xbrli:startDate equal to 00:00:00 on the first day of the reporting period and xbrli:endDate equal to 24:00:00 on its last day.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_19"),
							null,1);
			
			return false;
		}

		return true;
	}
	
	private boolean checkEM_6_5_20(Instance instance){
		
		if(requiredContext == null){
			//Required context is not defined , validation is abort.
			return true;
		}
		
		/**
		 * Check (a) For each required Document Information element, 
		 * an instance must contain a fact with that element and 
		 * a contextRef attribute referring to its Required Context.
		 */
		
		/**
		 *  Checking DocumentType
		 */
		boolean documentType_valid = checkEM_6_5_20_sub(instance,usDeiURI,"DocumentType");
		
		List users = getUserElementOfRequiredContext(instance,usDeiURI,"DocumentType");

		if(documentType_valid && users.size()==1){

			Item targetItem = (Item)users.get(0);
			FacetList fList = XWandUtils.getFacetList(targetItem.getElementDecl());
			boolean isEnum = false;
			
			if(fList != null){
				int fLen = fList.size();
				for(int i = 0; i < fLen; i++){
					//Facet type 11 marks an enumeration.
					if(fList.get(i).getFacetType() == 11){
						isEnum = true;
						break;
					}
				}
			}
			if(isEnum){
				//Since enum is specified, a value must be given.
				if(targetItem.getSpecifiedValue() == null){

					reportError(
							"6.5.20",
							"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_20_invaliddocumenttype_noValue",
									new String[0]),
									new Object[]{targetItem},1);
					
					return false;
				}
			}else{
				//Since enum type is not provide, we must rely on value.
				//Values containing lower case characters are rejected.
				//Other is allowed to write in lower case.
				if(!"Other".equalsIgnoreCase(targetItem.getSpecifiedValue()) 
				   && targetItem.getSpecifiedValue().matches(".*[a-z].*")){					
		
					reportError(
							"6.5.20",
							"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_20_invaliddocumenttype",
									new String[]{
											targetItem.getSpecifiedValue()
									}),
									new Object[]{targetItem},1);
	
					return false;					
				}
			}
		}
		
		boolean documentPeriodEndDate_valid = checkEM_6_5_20_sub(instance,usDeiURI,"DocumentPeriodEndDate");
		
		boolean amendmentFlag_valid = checkEM_6_5_20_sub(instance,usDeiURI,"AmendmentFlag");
		
		boolean result = documentType_valid && 
			documentPeriodEndDate_valid && 
			amendmentFlag_valid;
		
		List userElems = getUserElementOfRequiredContext(instance,usDeiURI,"AmendmentFlag");
		
		if(userElems.size() == 1){
			
			if("true".equals(((Item)userElems.get(0)).getSpecifiedValue())){
				if(userElems.size() == 1){
					boolean amendmentDescription_valid = checkEM_6_5_20_sub(instance,usDeiURI,"AmendmentDescription");
					result = result && amendmentDescription_valid;
				}
			}else{
				List existsAmendmentDescription = 
					getUserElementOfRequiredContext(instance,usDeiURI,"AmendmentDescription");

				if(existsAmendmentDescription.size() > 0){
					//For each required Document Information element not present in the list below, 
					//an instance must not contain a fact for that element in that context*
					
					//Nil facts are allowed.
					int len = existsAmendmentDescription.size();
					for(int i = 0 ; i < len ; i++){
						Item item = (Item)existsAmendmentDescription.get(i);
						
						if(!item.isNil()){

							reportError(
									"6.5.20",
									"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
									MessageCreator.createMessage(
											"edgarManual.err6_5_20_unnecessaryfact",
											new String[0]),
											new Object[]{item},1);
							
							return result;
						}
					}
				}
				
			}
		}
		
		return result;
	}
	
	private List getUserElementOfRequiredContext(Instance instance,String targetNSURI,String targetLocalName){

		ElementDecl eDecl;
		
		InstanceElementList instElems = instance.getUserElementsByElementDecl(targetNSURI,targetLocalName);
		
		List filteredList = new ArrayList(instElems.size());
		
		for(int i = 0 , len = instElems.size() ; i < len ; i++){
			Item targetItem = (Item)instElems.get(i);
			
			//Ignore non english text.
			if(targetItem.getElementType() == 3){
				NonNumericItem nItem = (NonNumericItem)targetItem;
				String lang = nItem.getLanguage();
				if(lang != null && !lang.startsWith("en")){
					continue;
				}
			}
			
			eDecl = targetItem.getElementDecl();
			
			if("duration".equals(eDecl.getPeriodType())){
				//Required context must be context itself.
				if(targetItem.getContext() == this.requiredContext){
					filteredList.add(targetItem);					
				}

			}else{
				//context must be same entity to RequiredContext.
				Context context = targetItem.getContext();
				if(context != null){
					
					ContextEntity ce = context.getEntity();
					Period period = context.getPeriod();
					Scenario scenario = context.getScenario();
					
					if(period != null && period.getPeriodType() == 1){
						if(ce != null && ce.s_equals(requiredContext.getEntity())){
							if(scenario == requiredContext.getScenario() || scenario.s_equals(requiredContext.getScenario())){
								filteredList.add(targetItem);
							}							
						}
					}
			
				}
			}
		}

		return filteredList;
	}
	
	private boolean checkEM_6_5_20_sub(Instance instance,String targetNSURI,String targetLocalName){
		
		List userDeclElems = 
			getUserElementOfRequiredContext(instance,targetNSURI,targetLocalName);

		
		ElementDecl eDecl = instance.getTaxonomySet().getElementDecl(targetNSURI, targetLocalName);
		
		Object[] referObjs = null;
		if(eDecl != null){
			referObjs = new Object[]{eDecl};
		}
		
		switch(userDeclElems.size()){
		case 0:

			reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_20_factmissing",
							new String[]{
									targetLocalName
							}),
							referObjs,1);
			return false;
		case 1:
			//Check value is nil or not.
			if(((Item)userDeclElems.get(0)).isNil()){

				reportError(
						"6.5.20",
						"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_20_factmissing",
								new String[]{
										targetLocalName
								}),
								referObjs,1);
				
				return false;
			}
			break;
		default:

			reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_20_multifacts",
							new String[]{
									targetLocalName
							}),
							referObjs,1);

			return false;
		}
		
		return true;
	}
}
