package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * EDGAR Manualバリデータ
 *
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {
	
	//拡張タクソノミの参照
	//----------------------------------------------------
	/** extension schema */
	private List extensionSchemaList = null;
	/** extension calculation linkbase */
	private List extensionCalculationLinkbaseList = null;
	/** extension presentation linkbase */
	private List extensionPresentationLinkbaseList = null;
	/** extension definition linkbase */
	private List extensionDefinitionLinkbaseList  = null;
	/** extension label linkbase */
	private List extensionLabelLinkbaseList = null;
	/** extension reference linkbase */
	private List extensionReferenceLinkbaseList = null;
	
	//----------------------------------------------------
	/** 貸借対照表・損益計算書として扱うlinkroleのリスト */
	private List linkroleForBSorPL = null;
	
	/** バリデーション対象外のXBRL文書 */
	//----------------------------------------------------
	private Set ignoreXBRLDocuments;
	/** リレーション解決用フィルタ */
	private RelationLinkFilter relResolvingOrderingFilter;
	
	
//--------------------------------------------------------------------------------------------------
//----6.7--------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------	

	/**
	 * 6.7.31 拡張スキーマの要素宣言のデータ型がxbrli:fractionItemTypeに等しいか派生している場合、エラーとする
	 * @return true（正常）/false（エラーあり）
	 */
	private boolean checkEM_6_7_31(){
		boolean result = true;
		
		for(int i=0,size = extensionSchemaList.size();i<size;i++){
			XMLSchema xmlSchema = (XMLSchema)extensionSchemaList.get(i);
			ElementDeclList eldList = xmlSchema.getElementDecls();
			for(int j=0,size2 = eldList.size();j<size2;j++){
				ElementDecl eld = eldList.get(j);
				//データ型は分数
				if(eld.isFractionItemDecl()){
					// result latches to false, but the scan goes on so every fraction-typed
					// declaration in every extension schema is reported.
					result = false;
					String summary = "The xsd:element type must not be equal to or derived from xbrli:fractionItemType.";
					String body = MessageCreator.createMessage("edgarManual.err6_7_31",new String[]{getElementDeclQName(eld)});
					reportError("6.7.31",summary,body,new Object[]{eld},1);
				}
			}
		}
		return result;	
	}
	
	/**
	 * 6.7.32 拡張スキーマの数値型でない要素宣言のperiodTypeが"instant"の場合、エラーとする
	 * 
	 * @return true（正常）/false（エラーあり）
	 */
	private boolean checkEM_6_7_32(){
		boolean result = true;
		
		for(int i=0,size = extensionSchemaList.size();i<size;i++){
			XMLSchema xmlSchema = (XMLSchema)extensionSchemaList.get(i);
			ElementDeclList eldList = xmlSchema.getElementDecls();
			for(int j=0,size2 = eldList.size();j<size2;j++){
				ElementDecl eld = eldList.get(j);
				//数値型でない要素
				if((!eld.isNumericItemDecl())){
					//@periodType
					String periodType = eld.getPeriodType();
					//periodTypeがinstantの場合
					if ("instant".equals(periodType)) {
						// The loop continues after an error so every offending declaration is
						// reported.
						result = false;
						String summary = "An element declaration having a non-numeric base type, abstract not 'true', and not derived from domainItemType must have the value 'duration' for xbrli:periodType.";
						String body = MessageCreator.createMessage("edgarManual.err6_7_32",new String[]{getElementDeclQName(eld)});
						reportError("6.7.32",summary,body,new Object[]{eld},1);
					}
				}
			}
		}
		return result;
	}

//--------------------------------------------------------------------------------------------------
//----6.8--------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------	

	/**
	 * 6.8.1 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_1(Instance instance){
		// This check and the other fixed-text checks in 6.8 and 6.9 report the rule with no target
		// objects and always return true, so they never fail the validation.
		String summary = "A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version.";
		String body = MessageCreator.createMessage("edgarManual.msg6_8_1");
		reportError("6.8.1",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.2 予約済み項目（手動チェック項目として報告する）
	 * @return true
	 */
	private boolean checkEM_6_8_2(Instance instance){
		String summary = "Reserved.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.2",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.3 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_3(Instance instance){
		String summary = "Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the XBRL 2.1 specification or in a standard taxonomy.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.3",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.4 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_4(Instance instance){
		String summary = "Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new element in a company schema. ";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.4",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.5 要素宣言のname属性をLC3の規則でチェックする
	 * 
	 * @param ed 要素宣言
	 * @return true（正常）/false（エラーあり、または名前が空）
	 */
	private boolean checkLC3(ElementDecl ed){
		
		boolean result = true;
		// The buffer starts with a space and each rule text adds its own leading space. The
		// violated rules become one space-separated string in the message body.
		StringBuffer errMsg = new StringBuffer(" ");
		//要素名
		String name = ed.getName();
		//要素名が空の場合はエラー報告なしでfalse
		if(name==null||name.length()==0){
			// An empty or null name fails without any report. The caller sees false, but no 6.8.5
			// message is produced for it.
			result = false;
		}else{
			//errMsgには違反した規則の説明が追加される
			result = checkLC3(name,errMsg);
			// errMsg is filled only by the string overload, so it is read only after that call
			// returns false.
			if(!result){
				String summary = "Reserved.";
				String body = MessageCreator.createMessage("edgarManual.err6_8_5",new String[]{getElementDeclQName(ed),errMsg.toString()});
				// The failing declaration itself is passed as the error target.
				reportError("6.8.5",summary,body,new ElementDecl[]{ed},1);
			}
		}
		return result;
	}
	/**
	 * name属性値のLC3規則チェック
	 * @param s name属性値
	 * @param err6_8_5 違反した規則の説明を追加するStringBuffer
	 * @return true（正常）/false（違反あり、または空）
	 */
	private boolean checkLC3(String s , StringBuffer err6_8_5){
		
		boolean result = true;
		
		if(s==null||s.length()==0){
			result = false;
		}else{
			//3. The first character of a name attribute must not be an underscore.
			//name属性値の最初の文字はアンダースコア「_」ではないこと
			char f = s.charAt(0);
			// A leading underscore fails rule 3 only. '_' is not a lowercase letter, so rule 4
			// does not also fire.
			if(f=='_'){
				result = false;
				err6_8_5.append(" 3. The first character of a name attribute must not be underscore.");
			}
			
			//4. The first character of a name attribute must be capitalized.
			//name属性値の最初の文字は大文字であること
			if(Character.isLowerCase(f)){
				result = false;
				err6_8_5.append(" 4. The first character of a name attribute must be capitalized.");
			}
			
			//5. name属性値に禁止文字を含まないこと（禁止文字1文字ごとに説明を追加する）
			int len = s.length();
			// Every character is scanned and nothing stops early. The rule 5 text is appended once
			// for each forbidden character found, so "A(B)" appends it twice.
			for(int i=0;i<len;i++){
				char c = s.charAt(i);
				if(c=='('|| c==')'|| c=='*'|| c=='+'||
					c=='['|| c==']'|| c=='?'|| c=='\\'||
					c=='/' || c=='^'|| c=='{'|| c=='}'||
					c=='|' || c=='@'|| c=='#'|| c=='%'||
					c=='^' || c=='='|| c=='~'|| c=='`'||
					c=='\u201c' || c=='\u2018'|| c==';'|| c==':'||
					c==',' || c=='<'|| c=='>'|| c=='&'||
					c=='$' || c=='\u20a4'|| c=='\u20ac'){
					result = false;
					err6_8_5.append(" 5. The following characters are not allowed in a name attribute:");		
				}
			}
		}
		return result;
	}
	
	/**
	 * 6.8.6 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_6(Instance instance){
		String summary = "Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.6",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.7 予約済み項目
	 * @return true
	 */
	private boolean checkEM_6_8_7(Instance instance){
		String summary = "Reserved.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.7",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.8 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_8(Instance instance){
		String summary = "Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts rendered sequentially.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.8",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.9 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_9(Instance instance){
		String summary = "Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the judgment of the registrant, are too broadly defined for a given line item.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.9",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.10 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_10(Instance instance){
		String summary = "Do not declare different elements for different values of the same underlying line item.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.10",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.11 貸借対照表・損益計算書のlinkroleに現れる金額型要素はxbrli:balance属性を持たなければならない
	 * <br>金額型でない要素はチェックしない
	 * @param primaryMonetaryElement 要素宣言
	 * @return true（正常）/false（balance属性なし）
	 */
	private boolean checkMonetaryItemBalanceInBSPL(ElementDecl primaryMonetaryElement){
		//要素が金額型であることをチェック
		if(!primaryMonetaryElement.isMonetaryItemDecl()) return true;
		
		LinkModelList lis = null;
		
		//BS/PLのlinkroleのいずれかで親または子のリレーションを持つかを調べる
		int i = 0;
		// The scan stops at the first BS/PL linkrole where the element has any relationship. The
		// parent side is checked first, and the child side only when there is no parent.
		for(int size = linkroleForBSorPL.size();i<size;i++){
			 String sr = (String)linkroleForBSorPL.get(i);
			 lis = primaryMonetaryElement.getParentRelationLinkModels((short)1,relResolvingOrderingFilter, sr, null);
			 if(lis.size()==0){
				 lis = primaryMonetaryElement.getChildRelationLinkModels((short)1,relResolvingOrderingFilter, sr, null);
			 }
			 if(lis.size()>0) break;
		}
	
		// lis stays null when linkroleForBSorPL is empty. Then, as when no relationship is found,
		// the element is not on a BS/PL role and passes without looking at balance.
		if(lis==null||lis.size()==0) return true;
		
		if(primaryMonetaryElement.getBalance()==null){
			String summary = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.";
			String body = MessageCreator.createMessage("edgarManual.err6_8_11",new String[]{getElementDeclQName(primaryMonetaryElement)});
			// The error is reported once for the element, however many BS/PL relationships it has.
			reportError("6.8.11",summary,body,new ElementDecl[]{primaryMonetaryElement},1);
			return false;
		}
		return true;
	}
	/**
	 * 6.8.12 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_12(Instance instance){
		String summary = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning and end of period balances, as distinct to balances defined over a period of time.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.12",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.13 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_13(Instance instance){
		String summary = "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.13",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.14 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_14(Instance instance){
		String summary = "A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a standard taxonomy schema target namespace, even though its value is not scaled by 100.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.14",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.15 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_15(Instance instance){
		String summary = "A ratio of values for which its facts would have an ISO 4217 currency in the numerator and a different ISO 4217 currency in the denominator must be declared as an xsd:element with a type equal to or derived from xbrli:pureItemType.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.15",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.16 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_16(Instance instance){
		String summary = "If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an xsd:element with a type attribute equal to 'xbrli:dateItemType'.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.16",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.17 自動チェックできない項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_17(Instance instance){
		String summary = "If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
		reportError("6.8.17",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.18 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_18(Instance instance){
		String summary = "If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.18",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.19 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_19(Instance instance){
		String summary = "Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit \"total\" domain member.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.19",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.20 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_20(Instance instance){
		String summary = "For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no Axis element for a reporting axis appearing in the original HTML/ASCII document.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.20",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.21 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_21(Instance instance){
		String summary = "Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to the reporting axis needed.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.21",summary,body,null,3);
		return true;
	}
	/**
	 * 6.8.22 チェックは行わない
	 * @return true
	 */
	private boolean checkEM_6_8_22(Instance instance){
		// Nothing is reported for this rule, and it always passes.
		return true;
	}
	/**
	 * 6.8.23 手動チェック項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_8_23(Instance instance){
		String summary = "Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined for a footnote or table.";
		String body = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
		reportError("6.8.23",summary,body,null,3);
		return true;
	}
	
//--------------------------------------------------------------------------------------------------
//----6.9--------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------	
	
	/**
	 * 6.9.1 XLinkプロセッサで検証済みの項目として報告する
	 * @return true
	 */
	private boolean checkEM_6_9_1(Instance instance){
		String summary = "A link:linkbase must be XML Linking Language (XLink) 1.0 valid.";
		String body = MessageCreator.createMessage("edgarManual.msgDoneByXLinkProcessor");
		reportError("6.9.1",summary,body,null,3);
		return true;
	}

	/**
	 * 6.9.2 自動チェックできない項目として報告する
	 * @return true
	 */	
	private boolean checkEM_6_9_2(Instance instance){
		String summary = "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of \"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set.";
		String body = MessageCreator.createMessage("edgarManual.msg6_9_2");
		reportError("6.9.2",summary,body,null,3);
		return true;
	}
	/**
	 * 6.9.3 拡張リンクベースに無効なリレーションシップがあればエラーとする
	 * @return true（正常）/false（エラーあり）
	 */
	private boolean checkEM_6_9_3(Instance instance ){
		boolean result = true;
		
		List linkbases = new ArrayList();

		// Every extension linkbase kind goes into one list in this order, and errors are reported
		// in that order.
		linkbases.addAll(extensionPresentationLinkbaseList);
		linkbases.addAll(extensionCalculationLinkbaseList);
		linkbases.addAll(extensionDefinitionLinkbaseList);
		linkbases.addAll(extensionLabelLinkbaseList);
		linkbases.addAll(extensionReferenceLinkbaseList);
		
		for(int i=0,size=linkbases.size();i<size;i++){
			Linkbase lb = (Linkbase)linkbases.get(i);
			XLinkDeclList xlinkDeclList = lb.getXLinkDecls();
			for(int j=0,size2=xlinkDeclList.size();j<size2;j++){
				XLinkDecl xlinkDecl = xlinkDeclList.get(j);
				LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();
				for(int k=0,size3=linkInfoList.size();k<size3;k++){
					LinkInformation linkInfo = linkInfoList.get(k);
					boolean isEffectual = isEffectualLinkInformation(linkInfo);
					// result latches to false, but the loops go on so every ineffectual arc is
					// reported, not just the first.
					if(!isEffectual){
						result = false;
						String default_1 = URIUtils.getUnescapedSystemId(lb.getSystemId());
						String default_2 = xlinkDecl.getRole();
						String default_3 = linkInfo.getArc().getArcrole();
						// The priority is an int and is turned into a string only for the message
						// arguments.
						int default_4 = linkInfo.getArc().getPriority();
						LinkModel ownerLinkModel = linkInfo.getOwnerLinkModel();
						String default_5 = "";
						String default_6 = "";
						// For a relationship, columns 5 and 6 of the message are the parent and
						// child element QNames. Any other owner is cast to ResourceLinkModel, and
						// they become the anchor QName and the resource text.
						if(ownerLinkModel instanceof RelationLinkModel ){
							RelationLinkModel ownerRelationLinkModel = (RelationLinkModel)ownerLinkModel;
							default_5 = getElementDeclQName((ElementDecl)ownerRelationLinkModel.getParentRelationLink().getAnchor());
							default_6 = getElementDeclQName((ElementDecl)ownerRelationLinkModel.getChildRelationLink().getAnchor());
						}
						else{
							ResourceLinkModel ownerResourceLinkModel = (ResourceLinkModel)ownerLinkModel;
							default_5 = getElementDeclQName((ElementDecl)ownerResourceLinkModel.getAnchor());
							default_6 = getResourceAsString(ownerResourceLinkModel.getResource());
						}
						String summary = "A link:linkbase in a submission must have no ineffectual relationships.";
						String body = MessageCreator.createMessage("edgarManual.err6_9_3",new String[]{default_1,default_2,default_3,String.valueOf(default_4),default_5,default_6});
						reportError("6.9.3",summary,body,new Object[]{ownerLinkModel},1);
					}
				}
			}
		}
		
		return result;
	}
	/** 
	 * リンク情報が有効なリレーションシップかどうかを判定する
	 * @param info リンク情報
	 * @return 有効ならtrue
	 */
	private boolean isEffectualLinkInformation(LinkInformation info){
		//等価なarcとのpriorityとuseだけで判定する
		LinkModel model = info.getOwnerLinkModel();
		// An arc with no owner link model has nothing to compare against and counts as effective.
		if(model==null) return true;
		// The list includes this arc itself, so a size of 1 means no other equivalent arc exists.
		// In that case only use="prohibited" makes it ineffectual, and ignored documents play no
		// part.
		LinkInformationList equLinkInfoList = model.getEquivalentAndSelfLinkInformationList();
		//等価なarcが自分だけのケース
		if(equLinkInfoList.size()==1){
			//prohibited
			return !"prohibited".equals(info.getArc().getUse());
		}
		//等価なarcが複数あるケース
		LinkInformation effectualInfo = null;
		for(int i=0,size=equLinkInfoList.size();i<size;i++){
			LinkInformation equInfo = equLinkInfoList.get(i);
			//バリデーション対象外の文書のarcは無視する
			if(ignoreXBRLDocuments.contains(equInfo.getOwnerDocument())) continue;
			//priorityが大きいarcが1つでもあれば、自分は有効ではない
			int equPriority = equInfo.getArc().getPriority();
			// Any equivalent arc outside the ignored documents with a higher priority makes this
			// arc ineffectual at once. Arcs from ignored documents can never override it.
			if(equPriority>info.getArc().getPriority()) return false;
			//最大のpriorityのarcを探す（同じpriorityならprohibitedを優先）
			if(effectualInfo!=null){
				int effectualPriority = effectualInfo.getArc().getPriority();
				// The chosen arc is the highest-priority one. On a tie a prohibited arc replaces
				// the current choice. Two non-prohibited arcs at the same top priority keep the
				// first in list order, so the later one is reported. Example: self optional
				// priority 0 and another prohibited priority 0 gives the prohibited arc, so self
				// is ineffectual.
				if(equPriority>effectualPriority){
					effectualInfo = equInfo;					
				}
				else if(equPriority==effectualPriority){
					if("prohibited".equals(equInfo.getArc().getUse())){
						effectualInfo = equInfo;
					}
				}
			}else{
				effectualInfo = equInfo;
			}
		}
		//自身が有効な場合
		return effectualInfo==info;
	}
	/**
	 * リソースの内容を文字列にする
	 * @param res リソース
	 * @return ラベル・脚注・参照の内容、それ以外は空文字列
	 */
	private String getResourceAsString(Resource res){
		StringBuffer sb = new StringBuffer();
		int resourceType = res.getResourceType();
		// Each type code is cast to the matching resource class. Any other type yields an empty
		// string.
		if(resourceType==4){
			return ((Label)res).getLabelElementsAsString();
		}else if(resourceType==6){
			return ((Footnote)res).getFootnoteElementsAsString();
		}else if(resourceType==5){
			Reference ref = (Reference)res;
			PartList pl = ref.getParts();
			// Parts are written as "localName : value" joined by two spaces, with none after the
			// last. Example: parts Name=A and Section=B give "Name : A  Section : B". An empty
			// part list gives "".
			for(int i=0,size=pl.size();i<size;i++){
				Part part = pl.get(i);
				sb.append(part.getLocalName());
				sb.append(" : ");
				sb.append(part.getValue());
				if(i<size-1) sb.append("  ");
			}
			return sb.toString();
		}else {
			return "";
		}
	}
	
	/**
	 * 拡張リンクベースすべてに対してrole属性関連のチェックを行う
	 * <br>チェックフラグがすべてfalseの場合は何もしない
	 * @return true（正常）/false（エラーあり）
	 */	
	private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(
	 		Instance instance, 
	 			boolean checkedRole1,
				boolean checkedElement2,
				boolean checkedNumberIdentifier3,
				boolean checkedNumberIdentifier4,
				boolean checkedCyclicIdentifier5,
				boolean checkedCyclicNodeOrValue6,
				boolean checkedIAlpha7,
				boolean checkedInHighContex8
	){

		// When no flag is set, the linkbases are not touched and the check passes.
		if(!(checkedRole1 ||
			checkedElement2 ||
			checkedNumberIdentifier3 ||
			checkedNumberIdentifier4 ||
			checkedCyclicIdentifier5 ||
			checkedCyclicNodeOrValue6 ||
			checkedIAlpha7 ||
			checkedInHighContex8	)) return true;

		boolean result = true;

		TaxonomySet taxonomySet = instance.getTaxonomySet();
		
		// i is declared outside the loops, so it must be reset to 0 before each linkbase list is
		// scanned.
		int i = 0;
		for(int size = extensionCalculationLinkbaseList.size() ;i < size; i++){
			Linkbase lb = (Linkbase)extensionCalculationLinkbaseList.get(i);
			// A failing linkbase does not stop the loop. Every extension linkbase is checked so
			// all errors get reported.
			if(!checkRoleAttributeNonEmpty(taxonomySet,lb,checkedRole1,checkedElement2,checkedNumberIdentifier3,checkedNumberIdentifier4,checkedCyclicIdentifier5,checkedCyclicNodeOrValue6,checkedIAlpha7,checkedInHighContex8)){
				result = false;
			}
		}
		
		i = 0;
		for(int size = extensionPresentationLinkbaseList.size();i < size; i++){
			Linkbase lb = (Linkbase)extensionPresentationLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet,lb,checkedRole1,checkedElement2,checkedNumberIdentifier3,checkedNumberIdentifier4,checkedCyclicIdentifier5,checkedCyclicNodeOrValue6,checkedIAlpha7,checkedInHighContex8)){
				result = false;
			}
		}
		
		i = 0;
		for(int size = extensionDefinitionLinkbaseList.size();i < size; i++){
			Linkbase lb = (Linkbase)extensionDefinitionLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet,lb,checkedRole1,checkedElement2,checkedNumberIdentifier3,checkedNumberIdentifier4,checkedCyclicIdentifier5,checkedCyclicNodeOrValue6,checkedIAlpha7,checkedInHighContex8) ){
				result = false;
			}
		}
		
		i = 0;
		for(int size = extensionLabelLinkbaseList.size();i < size; i++){
			Linkbase lb = (Linkbase)extensionLabelLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet,lb,checkedRole1,checkedElement2,checkedNumberIdentifier3,checkedNumberIdentifier4,checkedCyclicIdentifier5,checkedCyclicNodeOrValue6,checkedIAlpha7,checkedInHighContex8)){
				result = false;
			}
		}
		
		i = 0;
		for(int size = extensionReferenceLinkbaseList.size();i < size; i++){
			Linkbase lb = (Linkbase)extensionReferenceLinkbaseList.get(i);
			if(!checkRoleAttributeNonEmpty(taxonomySet,lb,checkedRole1,checkedElement2,checkedNumberIdentifier3,checkedNumberIdentifier4,checkedCyclicIdentifier5,checkedCyclicNodeOrValue6,checkedIAlpha7,checkedInHighContex8
					) ){
				result = false;
			}
		}
		return result;
	}

	
}
