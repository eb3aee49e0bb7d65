package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.xml.sax.SAXException;

/**
 * EDGAR Filer Manual Volume II Version 18に記載されているXBRLに関するチェックを行うことができます。<br>
 * このクラスは18.0のチェッカーです。
 * 
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {
	
	private String usTypeURI = "";
	
	private String usDeiURI = "";

	private EDGARManualValidationOption option;
	
	private Context requiredContext = null;
	
	private EDGARManualDOMValidator domValidator;
	
	private DimensionalInstance dimInstance = null;
	
	
	private ResourceLinkFilter resDoNothingFilter;


	/**
	 * 標準タクソノミスキーマを管理するマネージャ。
	 * 
	 */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
	
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.21をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_21(Instance baseInstance) {
		
		// Without a Required Context or a document type, the rule passes without checking
		// anything.
		if(requiredContext == null) return true;
		boolean isSucess = true;

		String uriDei = usDeiURI;
		String docType = getDocumentType(baseInstance, requiredContext);
		if(docType == null) return true;
		
		// 各要素のチェックは結果にかかわらずすべて実行する
		if(docType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|6-K|N-CSR|NCSR|N-Q|NCSRS|N-CSRS|10|S-1|S-3|S-4|S-11|POS AM|8-K|F-1|F-3|F-10|497|485BPOS")){
			// The call comes before "&& isSucess" so that every rule still runs and reports after
			// an earlier one fails. Swapping the operands would short-circuit and hide later
			// errors.
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityRegistrantName") && isSucess;
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityCentralIndexKey") && isSucess;
		}
		
		if(docType.matches("10-K|10-KT|20-F|40-F")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityCurrentReportingStatus") && isSucess;
		}
		
		if(docType.matches("10-K|10-KT")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityVoluntaryFilers") && isSucess;
		}
		
		if(docType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F|6-K|NCSR|N-CSR|N-Q|NCSRS|N-CSRS")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "CurrentFiscalYearEndDate") && isSucess;
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "DocumentFiscalYearFocus") && isSucess;
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "DocumentFiscalPeriodFocus") && isSucess;			
		}
		
		if(docType.matches("10-K|10-KT|10-Q|10-QT|20-F|10|S-1|S-3|S-4|S-11|POS AM")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityFilerCategory") && isSucess;
		}

		if(docType.matches("10-K|10-KT|20-F")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityWellKnownSeasonedIssuer") && isSucess;
		}
		
		if(docType.matches("10-K|10-KT")){
			isSucess = checkEM_6_5_21_sub(baseInstance, uriDei, "EntityPublicFloat") && isSucess;
		}
		
		return isSucess;


	}

	/**
	 * 6.5.21 のキー要素のチェック
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @param namespace 要素の名前空間URI
	 * @param localName 要素のローカル名
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_21_sub(Instance baseInstance, String namespace, String localName) {
		
		// Only facts whose context is the Required Context are counted, so a fact in any other
		// context does not meet the rule.
		List entities = getUserElementOfRequiredContext(baseInstance, namespace, localName);
		
		ElementDecl elm = baseInstance.getTaxonomySet().getElementDecl(namespace, localName);
		Object[] appInfo = null;
		// appInfo stays null when the taxonomy set has no declaration for the element.
		if(elm != null) appInfo = new Object[]{elm};
		
		if(entities.size() == 0){
			reportError("6.5.21", 
					"An instance must contain one non-empty fact for each required Entity "
					+ "Information element, each with a contextRef attribute referring to a "
					+ "Required Context. The value of an EntityPublicFloat fact in an instance"
					+ " will be 0 for an entity that has only public debt.", 
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{localName}), appInfo
					, 1);
			return false;
		}

		if(entities.size() > 1){
			reportError("6.5.21", 
					"An instance must contain one non-empty fact for each required Entity "
					+ "Information element, each with a contextRef attribute referring to a "
					+ "Required Context. The value of an EntityPublicFloat fact in an instance"
					+ " will be 0 for an entity that has only public debt.", 
					MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[]{localName}), appInfo
					, 1);
			return false;
		}

		// The nil test is reached only when exactly one fact exists. A nil fact reuses the
		// missing-fact message because it counts as empty.
		if(((Item)entities.get(0)).isNil()){
			reportError("6.5.21", 
					"An instance must contain one non-empty fact for each required Entity "
					+ "Information element, each with a contextRef attribute referring to a "
					+ "Required Context. The value of an EntityPublicFloat fact in an instance"
					+ " will be 0 for an entity that has only public debt.", 
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{localName}), appInfo
					, 1);
			return false;
		}
		return true;
	}

	
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.22をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_22(Instance baseInstance) {
		
		// Nothing is checked here. A level 3 message is always reported and the rule always
		// passes.
		reportError("6.5.22", 
					"All other elements in the dei namespace are optional.", 
					MessageCreator.createMessage("edgarManual.err6_5_22"), null
					, 3);

		return true;
	}
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.23をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_23(Instance baseInstance) {
		
		boolean isSucess = true;
		InstanceElementList args = baseInstance
				.getUserElementsByElementDecl(usDeiURI, "EntityCentralIndexKey");
		
		for(int i = 0, imax = args.size(); i < imax; i++){
			Item arg = (Item)args.get(i);
			Context context = arg.getContext();

			// Contexts are compared by reference. When there is no Required Context, every
			// EntityCentralIndexKey fact is checked.
			if(context == requiredContext || requiredContext == null){
				if(context != null){
					String val = arg.getSpecifiedValue();
					String valxid = context.getEntity().getIdentifier().getValue();
					if(!valxid.equals(val)){
						isSucess = false;
						// A nil fact gives a null value, which never equals the identifier, so it
						// is always reported. The substitution only affects the message text.
						if(val == null) val = "(nil)";
						reportError("6.5.23", 
								"The contents of the dei:EntityCentralIndexKey fact in the Required "
								+ "Context must equal the content of the xbrli:identifier element "
								+ "in that context.", 
								MessageCreator.createMessage("edgarManual.err6_5_23", new String[]{val, valxid}), new Item[]{arg}
								, 1);
					}
				}
			}
		}
		return isSucess;
	}

	
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.24をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_24(Instance baseInstance) {
		boolean isSucess = true;
		String regstrntName = option.getOfficialRegistrantName();
		
		// With no official name configured, a level 3 message is reported and the rule counts as
		// passed.
		if(regstrntName == null){
			reportError("6.5.24", 
					"The official Registrant Name that corresponds to the CIK of the xbrli:identifier "
					+ "text content must be a case-insensitive prefix of the dei:EntityRegistrantName "
					+ "fact in the Required Context.", 
					MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null
					, 3);
			return true;
		}
		
		InstanceElementList args = baseInstance
				.getUserElementsByElementDecl(usDeiURI, "EntityRegistrantName");
		
		for(int i = 0, imax = args.size(); i < imax; i++){
			Item arg = (Item)args.get(i);
			Context context = arg.getContext();
			if(context == requiredContext){
				String name = arg.getSpecifiedValue();
				// Nil name facts are skipped here.
				if(name != null){
					// This is a case-insensitive prefix test. Example: an official name "abc co"
					// accepts the fact "ABC Co Holdings" but rejects "The ABC Co".
					if(!name.toUpperCase().startsWith(regstrntName.toUpperCase())){
						isSucess = false;
						reportError("6.5.24", 
								"The official Registrant Name that corresponds to the CIK of the xbrli:identifier "
								+ "text content must be a case-insensitive prefix of the dei:EntityRegistrantName "
								+ "fact in the Required Context.", 
								MessageCreator.createMessage("edgarManual.err6_5_24", new String[]{name, regstrntName}), new Item[]{arg}
								, 1);
					}
				}
			}
		}
		return isSucess;
	}
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.25をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_25(Instance baseInstance) {
		
		boolean isSucess = true;
		
		InstanceElementList filtered = baseInstance.getDescendantsAndSelf(new InstanceElementFilter() {

			@Override
			public boolean accept(InstanceElement instanceElement) {
				// Only element types 3 and 2 reach the Item cast below; every other element is
				// rejected first.
				if(instanceElement.getElementType() != 3 && 
						instanceElement.getElementType() != 2) return false;
				
				Item item = (Item)instanceElement;
				ElementDecl decl = item.getElementDecl();
				// The domain type is matched in both the configured us-types namespace and the DTR
				// non-numeric namespace.
				if(isRestrictedItemType(decl, usTypeURI, "domainItemType")
					|| isRestrictedItemType(decl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")){
					return true;
				}
				
				return false;
			}
		});

		// The rule passes only when no such fact exists. Each fact found is reported along with
		// its context id.
		isSucess = filtered.size() == 0;//すべて無しになったらOK
		for(int i = 0, imax = filtered.size(); i < imax; i++){
			Item arg = (Item)filtered.get(i);
			reportError("6.5.25", 
					"Elements with a type attribute equal to or a restriction of 'domainItemType' in a"
					+ " standard taxonomy schema target namespace must not appear as facts in an instance.", 
					MessageCreator.createMessage("edgarManual.err6_5_25", new String[]{getElementDeclQName(arg.getElementDecl()), arg.getContext() != null ? arg.getContext().getId() : "null"}), new Item[]{arg}
					, 1);
		}

		return isSucess;
	}
	
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.26をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_26(Instance baseInstance) {
		boolean isSucess = true;

		String uriDei = usDeiURI;
		String docType = getDocumentType(baseInstance, requiredContext);
		if(docType == null) return true;
		// This rule needs the dimensional view of contexts, so it passes when none is available.
		if(dimInstance == null) return true;
		
		if(docType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F")){
			isSucess = checkEM_6_5_26_sub(baseInstance, uriDei, "EntityCommonStockSharesOutstanding") && isSucess;
		}
		return isSucess;
	}

	/**
	 *  6.5.26のチェック
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @param namespace 要素の名前空間URI
	 * @param localName 要素のローカル名
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_26_sub(Instance baseInstance, String namespace, String localName) {
		boolean isSucess = true;
		InstanceElementList entities = baseInstance.getUserElementsByElementDecl(namespace, localName);
		ElementDecl elm = baseInstance.getTaxonomySet().getElementDecl(namespace, localName);
		Object[] appInfo = null;
		if(elm != null) appInfo = new Object[]{elm};
		
		if(entities.size() == 0){
			reportError("6.5.26", 
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F "
					+ "must have at least one dei:EntityCommonStockSharesOutstanding fact for each "
					+ "class of stock outstanding.", 
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), appInfo
					, 1);
			return false;
		}

		// Only non-nil facts with a context count as targets. A target either has no segment or
		// has exactly one explicit member on StatementClassOfStockAxis.
		int targets = 0;
		boolean hasNonClassOfStock = false;
		// This holds domain member declarations, so duplicate members collapse into one entry.
		Set defaultEntitiys = new HashSet(5);
		for(int i = 0, imax = entities.size(); i < imax; i++){
			Item entity = (Item)entities.get(i);
			if(entity.isNil()) continue;
			
			Context context = entity.getContext();
			if(context == null) continue;
			
			ContextSubElementList subs = dimInstance.getDimensionalContext(context).getSegmentElements();
			
			// An empty segment list marks the fact as the undimensioned total for all classes of
			// stock.
			if(subs.size() == 0){
				// A second fact without a segment fails at once, before the later count checks.
				if(hasNonClassOfStock){
					reportError("6.5.26", 
							"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F "
							+ "must have at least one dei:EntityCommonStockSharesOutstanding fact for each "
							+ "class of stock outstanding.", 
							MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), appInfo
							, 1);
					return false;
				}
				hasNonClassOfStock = true;
				targets++;
			} else if(subs.size() == 1) {
				ContextSubElement sub = subs.get(0);
				if(sub.getType() == ContextSubElementType.EXPLICIT_MEMBER){
					ExplicitMemberElement exsub = (ExplicitMemberElement)sub;
					if("StatementClassOfStockAxis".equals(exsub.getDimensionItemDecl().getName())){
						defaultEntitiys.add(exsub.getDomainMemberDecl());
						targets++;
					}
				}
			}
		}
		
		if(targets == 0){
			reportError("6.5.26", 
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F "
					+ "must have at least one dei:EntityCommonStockSharesOutstanding fact for each "
					+ "class of stock outstanding.", 
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), appInfo
					, 1);
			return false;
		}else if(targets == 1 && !hasNonClassOfStock){
			reportError("6.5.26", 
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F "
					+ "must have at least one dei:EntityCommonStockSharesOutstanding fact for each "
					+ "class of stock outstanding.", 
					MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), appInfo
					, 1);
		}else if(targets > 1 && defaultEntitiys.size() != targets){
			reportError("6.5.26", 
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F "
					+ "must have at least one dei:EntityCommonStockSharesOutstanding fact for each "
					+ "class of stock outstanding.", 
					MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), appInfo
					, 1);
		}

		return isSucess;
	}
	
	
	/**
	 * <p>
	 * EDGAR Filer Manual Volume II Version 18の6.5.28～6.5.31をチェックします。<br/>
	 * </p>
	 * @param baseInstance チェック対象のインスタンス
	 * @param chkDetail_6_5_28 6.5.28をチェックする場合 true
	 * @param chkDetail_6_5_29 6.5.29をチェックする場合 true
	 * @param chkDetail_6_5_30 6.5.30をチェックする場合 true
	 * @param chkDetail_6_5_31 6.5.31をチェックする場合 true
	 * @return 6.5.28-31のチェック結果
	 */
	private boolean checkEM_6_5_28__31(Instance baseInstance, boolean chkDetail_6_5_28, boolean chkDetail_6_5_29, boolean chkDetail_6_5_30, boolean chkDetail_6_5_31){

		// The footnote link is not read when every detail flag is off.
		if(!chkDetail_6_5_28 && !chkDetail_6_5_29 && !chkDetail_6_5_30 && !chkDetail_6_5_31) return true;

		boolean isSucess = true;
		
		FootnoteLink base = baseInstance.getFootnoteLink();
		
		AnchorList anchors = base.getAnchors();
		
		for(int i = 0, imax = anchors.size(); i < imax; i++){
			// Every resource model is collected for each anchor in the instance footnote link.
			LinkModelList lm = base.getResourceModels(anchors.get(i), this.resDoNothingFilter, null, null, null, null);
			
			for(int ii = 0, iimax = lm.size(); ii < iimax; ii++){
				LinkModel m = lm.get(ii);
				LinkInformation lmi = m.getLinkInformation();
				lmi.getOwnerXLinkDecl();
				Arc arc = lmi.getArc();
				Locator from = lmi.getSrcLocator();
				Locator to = lmi.getDestLocator();

				if(chkDetail_6_5_28){
					String fname = null;
					boolean failed = false;
					String role = to.getRole();
					// A missing role is reported as "(not specified)". Any other role must exactly
					// equal the standard footnote role.
					if(role == null){
						failed = true;
						fname = "(not specified)";
					} else {
						if(role != null &&
								!"http://www.xbrl.org/2003/role/footnote".equals(to.getRole())){
							failed = true;
							fname = "'" + role + "'";
						}
					}
					if(failed){
						isSucess = false;

						reportError("6.5.28", 
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.", 
								MessageCreator.createMessage("edgarManual.err6_5_28", new String[]{"http://www.xbrl.org/2003/role/footnote", "role : " + fname + ", xlink:label : '" + from.getLabel() + "'"}), new LinkModel[]{lmi.getOwnerLinkModel()}
								, 1);
					}
				}
				
				
				if(chkDetail_6_5_29){
					String role = from.getRole();
					// Any role on the source locator is reported, whatever its value.
					if(role != null){
						isSucess = false;
						String rmsg = "role : '" + role + "' xlink:label : '" + from.getLabel() + "'";
						reportError("6.5.29", 
								"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ", 
								MessageCreator.createMessage("edgarManual.err6_5_29", new String[]{rmsg}), new LinkModel[]{lmi.getOwnerLinkModel()}
								, 1);
					}
				}
				
				if(chkDetail_6_5_30){
					String arcrole = arc.getArcrole();
					
					if(arcrole != null){
						// The arcrole is reported only when it resolves to an arcroleType declared
						// in a schema outside the standard taxonomy set. An arcrole that does not
						// resolve is not reported.
						ArcroleType roleInfo = XWandUtils.getArcroleTypeByArcroleURI(baseInstance.getTaxonomySet(), arc.getArcrole());
						if(roleInfo != null){
							if(!this.stdSchemaManager.isStandardTaxonomySystemId(roleInfo.getOwnerXMLSchema().getSystemId())){
								String rmsg = "arcrole : '" + arcrole + " xlink:from :'" + from.getLabel() + "' xlink:to : '" + to.getLabel() + "'";
								reportError("6.5.30", 
										"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.", 
										MessageCreator.createMessage("edgarManual.err6_5_30", new String[]{rmsg}), new LinkModel[]{lmi.getOwnerLinkModel()}
										, 1);
							}
						}
					}
				}
				
			}
		}
		return isSucess;
	}
	
	
	/**
	 * EDGAR Filer Manual Volume II Version 18の6.5.27をチェックします。
	 * @param baseInstance チェック対象のXBRLインスタンス
	 * @return チェック結果
	 */
	private boolean checkEM_6_5_27(Instance baseInstance){

		// This starts as false, so an IOException or SAXException from the DOM scan makes the
		// check fail. It passes only when the scan finishes with no invalid children.
		boolean isSucess = false;
		try {
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] erro = this.domValidator.getInvalidFootnoteLinkChildElement();
			for(EDGARManualDOMValidator.InvalidFootnoteLinkChildElement cur : erro){
				reportError("6.5.27", 
						"A link:footnoteLink element must have no children other than link:loc, "
						+ "link:footnote, and link:footnoteArc.", 
						MessageCreator.createMessage("edgarManual.err6_5_27", new String[]{cur.getXLinkRole(), cur.getElementName()}), new Object[]{baseInstance}
						, 1);
			}
			// This is set only after every invalid child has been reported.
			isSucess = erro.length == 0;
		} catch (IOException e) {
			reportError("6.5.27", 
					"A link:footnoteLink element must have no children other than link:loc, "
					+ "link:footnote, and link:footnoteArc.", 
					e.getMessage(), null
					, 1);
		} catch (SAXException e) {
			reportError("6.5.27", 
					"A link:footnoteLink element must have no children other than link:loc, "
					+ "link:footnote, and link:footnoteArc.", 
					e.getMessage(), null
					, 1);
		}
		
		return isSucess;
	}
	
}
