/*
 * Finds mapping entries among a taxonomy set's isolated link information. An entry counts only
 * when its locator is a user locator whose element namespace is the mapping namespace and whose
 * local name marks the kind: skip element, required element or skip formula. Element lookups also
 * compare two user attributes against the declaration's namespace and name, while anchor lookups
 * take the candidates already tied to that anchor. The set collectors walk every linkbase, every
 * XLink declaration and every isolated entry. adjustMappingSchemaLocation rewrites mapping
 * linkbases so the mapping namespace is listed first with a path relative to a given base.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.tool.formula.template.FormulaTemplateUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Set;

/**
 * マッピング情報リソースのユーティリティ。
 */
public class MappingResourceUtils {


	/**
	 * マッピングリンクロールの名前空間。
	 */
	public static final String FJ_MAPPING_URI = "http://xml.belnonex.com/xbrl/mapping";
	/**
	 * マッピング情報の接頭辞。
	 */
	public static final String FJ_MAPPING_PREFIX = "fjmapping";
	
	//---------------------------------------
	/**
	 * スキップ対象要素を表すローカル名。
	 */
	public static final String ELEMENT_SKIP_ELEMENT = "skipElement";
	/**
	 * 必須表示対象要素を表すローカル名。
	 */
	public static final String ELEMENT_REQUIRED_ELEMENT = "requiredElement";
	/**
	 * 要素宣言URIを示すユーザ属性名。
	 */
	public static final String ATTR_ELEMENT_URI = "elementURI";
	/**
	 * 要素宣言の要素名を示すユーザ属性名。
	 */
	public static final String ATTR_ELEMENT_NAME = "elementName";
	/**
	 * 数式スキップ対象要素を表すローカル名。
	 */
	public static final String ELEMENT_SKIP_FORMULA = "skipFormula";
	
	/**
	 * スキップ対象要素マッピング情報を取得する。
	 * @param taxonomySet 処理対象のタクソノミセット。
	 * @param elementDecl スキップ対象要素。
	 * @return スキップ対象要素マッピング情報。未登録の場合はnull。
	 */
	public static IsolatedLinkInformation getSkipElementIsolatedLinkInformation(TaxonomySet taxonomySet, ElementDecl elementDecl) {
		// Same lookup as the required-element variant below, differing only in the local name
		// searched for.
		return getElementDeclIsolatedLinkInformation(taxonomySet, elementDecl, FJ_MAPPING_URI, ELEMENT_SKIP_ELEMENT);
	}

	/**
	 * スキップ対象数式マッピング情報を取得する。
	 * @param taxonomySet リソースコンテナ。
	 * @param assertionAnchor 数式リソースのアンカー情報のコンテナ。
	 * @return スキップ対象数式マッピング情報。未登録の場合はnull。
	 */
	public static IsolatedLinkInformation getSkipFormulaIsolatedLinkInformation(TaxonomySet taxonomySet, Anchor assertionAnchor) {
		return getIsolatedLinkInformation(taxonomySet, assertionAnchor,  FJ_MAPPING_URI, ELEMENT_SKIP_FORMULA);
	}

	/**
	 * 必須表示対象要素マッピング情報を取得する。
	 * @param taxonomySet リソースコンテナ。
	 * @param elementDecl 必須表示対象要素。
	 * @return 必須表示対象要素マッピング情報。未登録の場合はnull。
	 */
	public static IsolatedLinkInformation getRequiredElementIsolatedLinkInformation(TaxonomySet taxonomySet, ElementDecl elementDecl) {
		return getElementDeclIsolatedLinkInformation(taxonomySet, elementDecl, FJ_MAPPING_URI, ELEMENT_REQUIRED_ELEMENT);
	}
	
	/**
	 * 要素におけるマッピング情報を取得する。
	 * @param taxonomySet リソースコンテナ。
	 * @param elementDecl マッピング情報を取得する要素。
	 * @param namespaceURI マッピング情報を示すロケータの要素名前空間。
	 * @param localName マッピング情報を示すロケータの要素ローカル名。
	 * @return 要素に対するロケータ情報。
	 */
	public static IsolatedLinkInformation getElementDeclIsolatedLinkInformation(
		TaxonomySet taxonomySet, ElementDecl elementDecl, 
		String namespaceURI, String localName) {

		// Read up front because each candidate's elementURI and elementName attributes are
		// compared against these two values.
		String elementDeclURI = elementDecl.getNamespace();
		String elementDeclName = elementDecl.getName();
			
		// Passes null as the anchor, whereas getIsolatedLinkInformation below passes the caller's
		// anchor, so this scans whatever that call returns without an anchor filter.
		IsolatedLinkInformationList isoLinkInfoList = FormulaResourceUtils.getIsolatedLinkInformation(taxonomySet, null);


		int listCount = isoLinkInfoList.size();
		for(int i=0;i<listCount;i++){
			IsolatedLinkInformation isoLinkInfo = isoLinkInfoList.get(i);
			Locator locator = isoLinkInfo.getLocator();
			// ユーザロケータ以外はマッピング対象ではない
			if(locator instanceof UserLocator == false)continue;

			UserLocator userLocator = (UserLocator)locator;

			// 名前空間が一致しない場合はマッピング対象ではない
			if(namespaceURI.equals(userLocator.getNamespaceURI()) == false)continue;
			// ローカル名が一致しない場合はマッピング対象ではない
			if(localName.equals(userLocator.getLocalName()) == false)continue;

			UserAttrList userAttrList = userLocator.getUserAttrs();
			String uri = userAttrList.getValue(null, ATTR_ELEMENT_URI);
			String name = userAttrList.getValue(null, ATTR_ELEMENT_NAME);
			
			// Both attributes must equal the declaration's values; the first entry that matches is
			// returned and any later duplicates are never reached.
			if(elementDeclName.equals(name) && elementDeclURI.equals(uri)){
				return isoLinkInfo;
			}

		}
		
		// Reached when no candidate matches, including when the list is empty.
		return null;
	}


	
	/**
	 * アンカーに対するマッピング情報を取得する。
	 * @param taxonomySet リソースコンテナ。
	 * @param anchor 対象アンカー。
	 * @param namespaceURI マッピング情報を示すロケータの要素名前空間。
	 * @param localName マッピング情報を示すロケータの要素ローカル名。
	 * @return アンカーに対するロケータ情報。未登録の場合はnull。
	 */
	public static IsolatedLinkInformation getIsolatedLinkInformation(TaxonomySet taxonomySet, Anchor anchor, 
			String namespaceURI, String localName){
			
		// No user attributes are checked here: the anchor passed to this call is what narrows the
		// candidates.
		IsolatedLinkInformationList isoLinkInfoList = FormulaResourceUtils.getIsolatedLinkInformation(taxonomySet, anchor);

		int count = isoLinkInfoList.size();
		for(int i=0;i<count;i++) {
			IsolatedLinkInformation isoLinkInfo = isoLinkInfoList.get(i);
			Locator locator = isoLinkInfo.getLocator();

			// ユーザロケータ以外はマッピング対象ではない
			if(locator instanceof UserLocator == false)continue;

			UserLocator userLocator = (UserLocator)locator;
			
			// 名前空間が一致しない場合はマッピング対象ではない
			if(namespaceURI.equals(userLocator.getNamespaceURI()) == false)continue;
			// ローカル名が一致しない場合はマッピング対象ではない
			if(localName.equals(userLocator.getLocalName()) == false)continue;

			// The first user locator with the requested namespace and local name is returned as
			// is.
			return isoLinkInfo;

		}
		
		return null;
	}

	/**
	 * スキップ対象要素の要素宣言集合を取得する。
	 * @param taxonomySet リソースコンテナ。
	 * @return スキップ対象要素の要素宣言。未登録の場合は長さゼロの集合。
	 */
	public static Set getMappingSkipElementDecls(TaxonomySet taxonomySet) {
		
		// Returns QName values built from user attributes, not ElementDecl objects, whatever the
		// method name says.
		return getPointedElementDecls(taxonomySet, FJ_MAPPING_URI, ELEMENT_SKIP_ELEMENT);
	}

	/**
	 * 必須表示要素の要素宣言集合を取得する。
	 * @param taxonomySet リソースコンテナ。
	 * @return 必須表示要素の要素宣言。未登録の場合は長さゼロの集合。
	 */
	public static Set getMappingRequiredElementDecls(TaxonomySet taxonomySet) {
		return getPointedElementDecls(taxonomySet, FJ_MAPPING_URI, ELEMENT_REQUIRED_ELEMENT);
	}

	
	/**
	 * 指定されたロケータの要素宣言をすべて集合として取得する。
	 * @param taxonomySet リソースコンテナ。
	 * @param namespaceURI マッピング情報を示すロケータの要素名前空間。
	 * @param localName マッピング情報を示すロケータの要素ローカル名。
	 * @return 指定されたロケータが指す要素の宣言情報。未登録の場合は長さゼロの集合。
	 */
	public static Set getPointedElementDecls(TaxonomySet taxonomySet, String namespaceURI, String localName){
			
		// Holds QName objects built from the elementURI and elementName attributes; callers must
		// compare against QNames.
		Set elementDeclSet = new HashSet();
		// Three nested loops follow: each linkbase, each XLink declaration in it, and each
		// isolated entry in that declaration, so every entry in the set is visited once.
		XBRLDocumentList linkbases = taxonomySet.getAllLinkbases((short) 0);
		int linkbaseCount = linkbases.size();
		for(int i=0;i<linkbaseCount;i++) {
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
			int xLinkDeclCount = xLinkDeclList.size();
			for(int j=0;j<xLinkDeclCount;j++){
				IsolatedLinkInformationList isoLinkInfoList = xLinkDeclList.get(j).getIsolatedLinkInformationList();
				int infoCount = isoLinkInfoList.size();
				for(int k=0;k<infoCount;k++){
					IsolatedLinkInformation isoLinkInfo = isoLinkInfoList.get(k);
					Locator locator = isoLinkInfo.getLocator();
					// ユーザロケータ以外はマッピング対象ではない
					if(locator instanceof UserLocator == false)continue;

					UserLocator userLocator = (UserLocator)locator;
					
					// 名前空間が一致しない場合はマッピング対象ではない
					if(namespaceURI.equals(userLocator.getNamespaceURI()) == false)continue;
					// ローカル名が一致しない場合はマッピング対象ではない
					if(localName.equals(userLocator.getLocalName()) == false)continue;

					UserAttrList userAttrList = userLocator.getUserAttrs();
					String uri = userAttrList.getValue(null, ATTR_ELEMENT_URI);
					String name = userAttrList.getValue(null, ATTR_ELEMENT_NAME);
					// The QName is made from the raw attribute values, with no check that such a
					// declaration exists in the taxonomy.
					elementDeclSet.add(new QName(uri, name));

				}
			}

		}
		return elementDeclSet;
	}
	
	/**
	 * スキップ対象数式のアンカー集合を取得する。
	 * @param taxonomySet リソースコンテナ。
	 * @return スキップ対象数式のアンカー。無い場合は長さゼロの集合。
	 */
	public static Set getSkipFormulaResouceAnchors(TaxonomySet taxonomySet){
			
		// Same walk as getPointedElementDecls, but the namespace and local name are fixed to the
		// skip-formula kind, and anchors are collected instead of attribute values.
		Set anchorSet = new HashSet();
		XBRLDocumentList linkbases = taxonomySet.getAllLinkbases((short) 0);
		int linkbaseCount = linkbases.size();
		for(int i=0;i<linkbaseCount;i++) {
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
			int xLinkDeclCount = xLinkDeclList.size();
			for(int j=0;j<xLinkDeclCount;j++){
				IsolatedLinkInformationList isoLinkInfoList = xLinkDeclList.get(j).getIsolatedLinkInformationList();
				int infoCount = isoLinkInfoList.size();
				for(int k=0;k<infoCount;k++){
					IsolatedLinkInformation isoLinkInfo = isoLinkInfoList.get(k);
					Locator locator = isoLinkInfo.getLocator();
					// ユーザロケータ以外はマッピング対象ではない
					if(locator instanceof UserLocator == false)continue;

					UserLocator userLocator = (UserLocator)locator;
					
					// 名前空間が一致しない場合はマッピング対象ではない
					if(FJ_MAPPING_URI.equals(userLocator.getNamespaceURI()) == false)continue;
					// ローカル名が一致しない場合はマッピング対象ではない
					if(ELEMENT_SKIP_FORMULA.equals(userLocator.getLocalName()) == false)continue;

					// Kept in a HashSet, so two entries count as one only when their anchors are
					// equal by Anchor's own equals.
					anchorSet.add(isoLinkInfo.getAnchor());

				}
			}

		}
		return anchorSet;
	}

	/**
	 * マッピング情報の名前空間とスキーマファイル配置を対応づける。
	 * @param xmlSchema 処理対象のタクソノミスキーマ。
	 * @param schemaBaseURI スキーマファイルの格納先URI。
	 */
	public static void adjustMappingSchemaLocation(XMLSchema xmlSchema, String schemaBaseURI){
			
		// Only linkbases of this one schema are scanned, and only those isMappingLinkbase accepts
		// are rewritten.
		XBRLDocumentList linkbases = xmlSchema.getLinkbases((short) 0);
		int count = linkbases.size();
		for(int i=0;i<count;i++){
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			if(FormulaTemplateUtils.isMappingLinkbase(linkbase) == false)continue;
			
			// If either URI conversion throws, the exception is swallowed, that linkbase keeps its
			// old schemaLocation, and the loop goes on to the next linkbase.
			try{
				// マッピング情報の名前空間を先頭に設定
				StringBuffer sb = new StringBuffer();
				sb.append(FJ_MAPPING_URI);
				sb.append(' ');
					
				// マッピング情報ファイルのURLが格納先URIからの相対パスとなるようにする
				sb.append(URIUtils.toEscapedRelativeURLString(linkbase.getSystemId(),
						URIUtils.toEscapedAbsoluteURIString(schemaBaseURI)));
				
				// 名前空間とスキーマロケーションの組の数だけ繰り返す
				int locationCount = linkbase.getSchemaLocationEntryCount();
				// Copies every existing namespace and location pair after the mapping entry, space
				// separated; with one other pair X and x.xsd the result is the mapping URI, the
				// relative path, then X x.xsd.
				for(int j=0;j<locationCount;j++){
					
					String namespaceURI = linkbase.getSchemaLocationEntryNamespaceURI(j);
					String systemId = linkbase.getSchemaLocationEntrySystemId(j);
					
					// 自身の名前空間は対応づけない
					if(FJ_MAPPING_URI.equals(namespaceURI))continue;
						
					sb.append(' ');
					sb.append(namespaceURI);
					sb.append(' ');
					sb.append(systemId);
				}

				// スキーマロケーションを設定
				linkbase.setSchemaLocation(sb.toString());
			}catch(MalformedURLException e){
				
			}catch(UnsupportedEncodingException e){
					
			}
		}
	}
}
