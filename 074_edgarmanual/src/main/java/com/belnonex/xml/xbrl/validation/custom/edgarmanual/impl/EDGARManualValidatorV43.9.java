package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import java.util.ArrayList;
import java.util.List;

/**
 * EDGAR Manual validator (V43).
 */
public class EDGARManualValidatorV43 implements EDGARManualValidator {
    
	private String usTypeURI = "";
	private String usDeiURI = "";
	
	private EDGARManualValidationOption option;
	
	private Context requiredContext = null;
	private DimensionalInstance dimInstance = null;

	/**
	 * Without a Required Context nothing can be matched, so this rule passes without reporting
	 * anything.
	 */
	private boolean checkEM_6_5_20(Instance instance) {
		if (requiredContext==null) {
			return true;
		}

		boolean result=true;

		String taxoURI = usDeiURI;
		String localElement = "DocumentType";
		// Presence, uniqueness and non-nil value of DocumentType are checked first; its value is
		// inspected only when that passes and exactly one fact matched.
		result = result&&checkEM_6_5_20_sub(instance,taxoURI,localElement);
		List userDoc = getUserElementOfRequiredContext(instance,taxoURI,localElement);
		if (result && userDoc.size()==1) {
			Item item= (Item) userDoc.get(0);
			FacetList facetList = XWandUtils.getFacetList(item.getElementDecl());
			
			boolean exist_enumeration = false;
			if (facetList!=null) {
				int numenum = facetList.size();
				for (int i=0;i<numenum;++i) {
					// Facet type 11 is what sets exist_enumeration; the two value checks below
					// depend on whether the declaration carries it.
					if (facetList.get(i).getFacetType()==11) {
						exist_enumeration = true;
						break;
					}
				}
			}
			
			
			// Without that facet, any value other than "Other" (in any case) that contains a
			// lowercase ASCII letter is rejected; for example "10-K" passes, "10-k" fails and
			// "other" passes.
			if ((exist_enumeration==false) && (!"Other".equalsIgnoreCase(item.getSpecifiedValue()) && item.getSpecifiedValue().matches(".*[a-z].*"))) {
				
				reportError(
						"6.5.20",
						"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_20_invaliddocumenttype"
								,new String[] {item.getSpecifiedValue()}
								),
						new Object[] {item}, 
						1);
				return false;
			}
			
			// With that facet, only a fact with no value is rejected here.
			if ((exist_enumeration==true) && (item.getSpecifiedValue()==null)) {
				reportError(
						"6.5.20",
						"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_20_invaliddocumenttype_noValue"
								,new String[] {}
								),
						new Object[] {item}, 
						1);
				return false;
				
			}
		}
		
		localElement = "DocumentPeriodEndDate";
		// The sub-check is placed before "&& result" so it still runs and reports after an earlier
		// failure.
		result = checkEM_6_5_20_sub(instance,taxoURI,localElement)&&result;
		localElement = "AmendmentFlag";
		result = checkEM_6_5_20_sub(instance,taxoURI,localElement)&&result;
		userDoc = getUserElementOfRequiredContext(instance,taxoURI,localElement);
		// AmendmentDescription is handled only when exactly one AmendmentFlag fact matched the
		// Required Context; a missing or duplicated flag skips this block.
		if (userDoc.size()==1) {
			// Only the exact, case-sensitive text "true" makes AmendmentDescription required.
			if ("true".equals(((Item)userDoc.get(0)).getSpecifiedValue())) {
				localElement = "AmendmentDescription";
				if (userDoc.size()==1) {
					result = checkEM_6_5_20_sub(instance,taxoURI,localElement)&&result;
				}
			} else {
				//非必須要素が存在しないことを確認する
				userDoc = getUserElementOfRequiredContext(instance,taxoURI,"AmendmentDescription");
				// An AmendmentDescription with a value while the flag is not "true" is reported
				// once, at the first non-nil fact, but does not change the result.
				if (userDoc.size()>0) {
					for (int i=0,iEnd=userDoc.size();i<iEnd;++i) {
						Item item = (Item) userDoc.get(i);
						if (item.isNil()==false) {
							reportError(
									"6.5.20",
									"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
									MessageCreator.createMessage(
											"edgarManual.err6_5_20_unnecessaryfact"
											,new String[] {}
											),
									new Object[] {item}, 
									1);
							break;
						}
					}
				}
			}	
		}
		
		
		
		
		return result;
	}
	
	/**
	 * Only facts from this list count toward 6.5.20 and 6.5.21, so a fact in a lookalike context
	 * is treated as missing.
	 */
	private List getUserElementOfRequiredContext(Instance instance,String taxoURI,String localElement) {
		/*
		 * EM 6.5.20,6.5.21で使う関数。
		 * Required Contextに該当するファクトを返す。
		 * durationの要素はRequired Contextと同一のコンテキストのみ、
		 * それ以外はinstantで、entityとscenarioがRequired Contextと一致するもの。
		 * 英語以外の言語の非数値ファクトは除く。
		 * */
		InstanceElementList iel = instance.getUserElementsByElementDecl(taxoURI,localElement);

		List<Item> result = new ArrayList<Item>(iel.size());
		for (int i=0,iEnd=iel.size();i<iEnd;++i) {
			Item item = (Item)iel.get(i);
			
			// Element type 3 is cast to NonNumericItem; facts whose language does not start with
			// "en" are dropped, and facts with no language are kept.
			if (item.getElementType()==3) {
				String lang = ((NonNumericItem)item).getLanguage();
				if (lang!=null && !lang.startsWith("en")) continue;
			}
			
			if ("duration".equals(item.getElementDecl().getPeriodType())) {
				
				// Duration facts must use the very same Context object as the Required Context; an
				// equal but separate context does not match.
				if (item.getContext() == requiredContext) {
					//厳格にチェック
					result.add(item);
				}
			} else {
				Context context = item.getContext();
				if (context!=null) {
					ContextEntity entity = context.getEntity();
					Period period = context.getPeriod();
					Scenario scenario = context.getScenario();
					// Other facts match when the entity equals the Required Context's and the
					// scenarios are the same object (which includes both being null) or compare
					// equal with s_equals.
					if (period!=null && 
						period.getPeriodType() == 1 &&
						entity!=null &&
						entity.s_equals(requiredContext.getEntity()) && 
						(scenario == requiredContext.getScenario() || (scenario!=null && scenario.s_equals(requiredContext.getScenario())))
						) {
						result.add(item);
					}
				}
			}
		}
		
		return result;
	}
	
	
	private boolean checkEM_6_5_20_sub(Instance instance,String taxoURI,String localElement) {
		
		List ifds = getUserElementOfRequiredContext(instance,taxoURI,localElement);
		
		Object [] objArray = new Object[1];
		// When the element is not declared in the taxonomy set, the error is reported with no
		// related object.
		ElementDecl decl = instance.getTaxonomySet().getElementDecl(taxoURI, localElement);
		if (decl!=null) {
			objArray[0] = decl;
		} else {
			objArray = null;
		}

		if(ifds.size()==0) {
			reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_20_factmissing"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		
		if (ifds.size()>1) {
			reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_20_multifacts"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		// A single nil fact is reported with the same message key as a missing fact.
		if(((Item)ifds.get(0)).isNil()) {
			reportError(
					"6.5.20",
					"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_20_factmissing"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		return true;
		
	}
	
	private boolean checkEM_6_5_21(Instance instance) {
		if (requiredContext==null) {
			return true;
		}

		boolean result=true;
		
		String taxoURI = usDeiURI;
		
		// When no document type is found, this rule passes and none of the entity elements are
		// required.
		String formType = getDocumentType(instance,requiredContext);
		if (formType == null) {
			return true;
		}
		
		// String.matches needs the whole value to equal one of the alternatives, so "10-K " or
		// "10-k" matches none of them.
		if (formType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A|6-K|NCSR|N-CSR|N-CSRS|N-Q|6-K/A|NCSR/A|N-CSR/A|N-CSRS/A|N-Q/A|10|S-1|S-3|S-4|S-11|POS AM|10/A|S-1/A|S-3/A|S-4/A|S-11/A|8-K|F-1|F-3|F-10|497|485BPOS|8-K/A|F-1/A|F-3/A|F-10/A|K SDR|L SDR|Other")) {
			
			String localElement = "EntityRegistrantName";
			result = checkEM_6_5_21_sub(instance,taxoURI,localElement)&&result;
			localElement = "EntityCentralIndexKey";
			result = checkEM_6_5_21_sub(instance,taxoURI,localElement)&&result;
		}
		
		
		if (formType.matches("10-K|10-KT|20-F|40-F|10-K/A|10-KT/A|20-F/A|40-F/A")) {
			result = checkEM_6_5_21_sub(instance,taxoURI,"EntityCurrentReportingStatus")&&result;			
		}
		
		if (formType.matches("10-K|10-KT|10-K/A|10-KT/A")) {			
			result = checkEM_6_5_21_sub(instance,taxoURI,"EntityVoluntaryFilers")&&result;
			result = checkEM_6_5_21_sub(instance,taxoURI,"EntityPublicFloat")&&result;
		}
		 
		if (formType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A|6-K|NCSR|N-CSR|N-CSRS|N-Q|6-K/A|NCSR/A|N-CSR/A|N-CSRS/A|N-Q/A|K SDR|L SDR")) {			
			result = checkEM_6_5_21_sub(instance,taxoURI,"CurrentFiscalYearEndDate")&&result;
			result = checkEM_6_5_21_sub(instance,taxoURI,"DocumentFiscalYearFocus")&&result;
			result = checkEM_6_5_21_sub(instance,taxoURI,"DocumentFiscalPeriodFocus")&&result;
		}
		
		if (formType.matches("10-K|10-KT|10-Q|10-QT|20-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|10|S-1|S-3|S-4|S-11|POS AM|10/A|S-1/A|S-3/A|S-4/A|S-11/A")) {
			result = checkEM_6_5_21_sub(instance,taxoURI,"EntityFilerCategory")&&result;
		}

		if (formType.matches("10-K|10-KT|20-F|10-K/A|10-KT/A|20-F/A")) {
			result = checkEM_6_5_21_sub(instance,taxoURI,"EntityWellKnownSeasonedIssuer")&&result;
		}
		
		return result;
	}
	
	private boolean checkEM_6_5_21_sub(Instance instance,String usDeiURI,String localElement) {
		List ifds = getUserElementOfRequiredContext(instance,usDeiURI,localElement);
		
		Object [] objArray = new Object[1];
		ElementDecl decl = instance.getTaxonomySet().getElementDecl(usDeiURI, localElement);
		if (decl!=null) {
			objArray[0] = decl;
		} else {
			objArray = null;
		}

		if(ifds.size()==0) {
			reportError(
					"6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element,"+
					" each with a contextRef attribute referring to a Required Context."+
					" The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_21_factmissing"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		
		if (ifds.size()>1) {
			reportError(
					"6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element,"+
					" each with a contextRef attribute referring to a Required Context."+
					" The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_21_multifacts"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		if(((Item)ifds.get(0)).isNil()) {
			reportError(
					"6.5.21",
					"An instance must contain one non-empty fact for each required Entity Information element,"+
					" each with a contextRef attribute referring to a Required Context."+
					" The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_21_factmissing"
							,new String[] {localElement}
							),
					objArray, 
					1);
			return false;
		}
		return true;
		
	}

	/**
	 * This rule is never actually checked; it reports a fixed message at level 3 and always
	 * passes.
	 */
	private boolean checkEM_6_5_22(Instance instance) {
		//未チェック
		reportError(
				"6.5.22",
				"All other elements in the dei namespace are optional.",
				MessageCreator.createMessage(
						"edgarManual.err6_5_22"
						),
				null, 
				3);
		return true;		
	}
	
	private boolean checkEM_6_5_23(Instance instance) {
		String centralDeiURI = usDeiURI;
		String centralIndexKey = "EntityCentralIndexKey";
		
		boolean result=true;
		
		InstanceElementList cikIF = instance.getUserElementsByElementDecl(centralDeiURI, centralIndexKey);
		for (int i=0,iEnd=cikIF.size();i<iEnd;++i) {
			Item item = (Item)cikIF.get(i);
			Context context = item.getContext();
			// Without a Required Context, every EntityCentralIndexKey fact with a context is
			// compared with its own identifier.
			if (context==requiredContext || requiredContext==null) {
				if (context!=null) {
					String cikName = item.getSpecifiedValue();
					String identValue = context.getEntity().getIdentifier().getValue();
					// A fact with no value never equals the identifier; it is reported and shown
					// as "(nil)".
					if(identValue.equals(cikName)==false) {
						if (cikName==null) {
							cikName = "(nil)";
						}
						reportError(
								"6.5.23",
								"The contents of the dei:EntityCentralIndexKey fact in the "+
								"Required Context must equal the content of the xbrli:identifier element in that context.",
								MessageCreator.createMessage(
										"edgarManual.err6_5_23"
										,new String[] {cikName,identValue}
										),
								new Item[] {item},
								1);
						result = false;
					}
				}
			}
		}
		return result;
	}
	
	private boolean checkEM_6_5_24(Instance instance) {
		String officialName = option.getOfficialRegistrantName();
		
		// Without an official name from the options, the rule is skipped with a level 3 message
		// and passes.
		if (officialName==null) {
			reportError(
					"6.5.24",
					"The official Registrant Name that corresponds to the CIK of the xbrli:identifier "+
					"text content must be a case-insensitive prefix of the dei:EntityRegistrantName "+
					"fact in the Required Context, unless the xbrli:identifier value is 0000000000.",
					MessageCreator.createMessage(
							"edgarManual.msg6_5_24_skip"
							),
					null, 
					3);
			return true;
		}

		String centralDeiURI = usDeiURI;
		String localElement = "EntityRegistrantName";	
		
		boolean result = true;
		
		
		InstanceElementList usCompanyIF = instance.getUserElementsByElementDecl(centralDeiURI, localElement);
		for (int i=0,iEnd=usCompanyIF.size();i<iEnd;++i) {
			Item item = (Item)usCompanyIF.get(i);
			// Only facts whose Context is the Required Context object itself are compared.
			if (item.getContext()!=requiredContext) {
				continue;
			}
			if (item.getSpecifiedValue()!=null){
				String usCompanyName = item.getSpecifiedValue();
				//大文字で比較する
				if (usCompanyName.toUpperCase().startsWith(officialName.toUpperCase())==false) {
					
					String cik = option.getCIKCode();
					// When the options give a CIK, only that code can grant the "0000000000"
					// exemption and the context identifier is not looked at.
					if (cik!=null) {
						if (cik.equals("0000000000")==true) {
							continue;
						}
					} else {
						String identValue = item.getContext().getEntity().getIdentifier().getValue();
						
						if (identValue!=null && identValue.equals("0000000000")==true) {
							continue;
						}
					}
					
					reportError(
							"6.5.24",
							"The official Registrant Name that corresponds to the CIK of the xbrli:identifier "+
							"text content must be a case-insensitive prefix of the dei:EntityRegistrantName "+
							"fact in the Required Context, unless the xbrli:identifier value is 0000000000.",
							MessageCreator.createMessage(
									"edgarManual.err6_5_24"
									,new String[] {usCompanyName,officialName}
									),
							new Item[] {item},
							1);
					result = false;
				}
			}
			
		}
		return result;
	}
	
	private boolean checkEM_6_5_25(Instance instance) {
		InstanceElementList descendants = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			@Override
			public boolean accept(InstanceElement argInstanceElement) {
				// Only element types 2 and 3 are cast to Item and tested.
				if (argInstanceElement.getElementType()==3 ||
					argInstanceElement.getElementType()==2) {
					ElementDecl elemDecl = ((Item)argInstanceElement).getElementDecl();
					// domainItemType is looked for in both the usTypeURI namespace and the DTR
					// non-numeric type namespace.
					if (isRestrictedItemType(elemDecl, usTypeURI, "domainItemType")
							|| isRestrictedItemType(elemDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")
							) return true;
				}
				return false;
			}
		});
		// The rule passes only when no such fact exists; each fact found is reported separately.
		boolean result = false;
		if (descendants.size()==0)
		{
			result = true;
		}
		for (int i=0,iEnd=descendants.size();i<iEnd;++i) {
			Item findItem = (Item)descendants.get(i);
			reportError(
					"6.5.25",
					"Elements with a type attribute equal to or a restriction of "+
					"'domainItemType' in a standard taxonomy schema target namespace "+
					"must not appear as facts in an instance.",
					MessageCreator.createMessage(
							"edgarManual.err6_5_25"
							,new String[] {
								getElementDeclQName(findItem.getElementDecl())
								,(findItem.getContext()!=null)?findItem.getContext().getId():"null"
							}
							),
					new Item[] {findItem},
					1);
		}				
		return result;
	}
	
	private boolean checkEM_6_5_26(Instance instance) {
		
		String centralDeiURI = usDeiURI;
		boolean result = true;
		
		String formType = getDocumentType(instance,requiredContext);
		if (formType == null) {
			return true;
		}
		
		// Without a dimensional instance this rule passes without checking anything.
		if (dimInstance==null) {
			return true;
		}
		
		// Shares outstanding is checked only for the periodic report forms listed here and their
		// amendments.
		if (formType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A")) {
			result = result&&checkEM_6_5_26_sub(instance,centralDeiURI,"EntityCommonStockSharesOutstanding");
		}
		
		return result;
	}
}
