/*
 * Static helpers that connect the xwand XBRL model (LinkModelList, RelationLink, Linkbase,
 * Locator, UserResource) with the GNL generic-link wrappers, plus DOM, string and QName utilities.
 * The list conversions ask a GNLGenericLinkImpl for the wrapper of each xwand object and drop
 * entries it cannot map. createRelationLinkModel builds a new arc: it gets or creates locators
 * whose labels are unique in the XLinkDecl, orders the new arc after its existing siblings,
 * registers the LinkInformation, and then hangs the child link under the parent. Two tables filled
 * once at class load map a namespace to a default prefix and to a schema system ID.
 * createElementNS, getQNameString and importStandardSchemaWhenNeeded read these tables and write
 * new prefix bindings and schema locations into the documents passed to them.
 */
package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.formula.model.factory.FLSeverityFactoryREC;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseListImpl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLSeverity;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * 内部的に使用される各種ユーティリティメソッドが定義された、<code>Utility</code>クラスです。<br>
 */
public class Utility {
	
	/**
	 * Together with the next three constants, these are the only strings convertBooleanValue
	 * recognises, compared exactly and case-sensitively.
	 */
	public static final String BOOLEAN_VALUE_TRUE = "true";
	
	public static final String BOOLEAN_VALUE_FALSE = "false";
	
	public static final String BOOLEAN_VALUE_ONE = "1";
	
	public static final String BOOLEAN_VALUE_ZERO = "0";
	
	/**
	 * Text that replaceStringNull puts in place of null in the debug strings built below, so that
	 * a missing value shows up visibly in the output.
	 */
	public static final String OUTPUT_STRING_NULL = "string null";

	/**
	 * Maps a namespace URI to its preferred prefix and is filled only by the static block. When a
	 * document has no prefix for a namespace, createElementNS, getQNameString and
	 * importStandardSchemaWhenNeeded take the base prefix from here.
	 */
	private static final Map DEFAULT_NS_PREFIX_MAP = new Hashtable();
	
	/**
	 * Maps a namespace URI to the schema system ID that importStandardSchemaWhenNeeded loads for
	 * it. Its key set is the full list of namespaces that method will ever import.
	 */
	private static final Map NAMESPACE_SYSTEMID_MAP = new Hashtable();
	
	/**
	 * Parallel to FORMULA_SCHEMA_SYSTEM_IDS: entry i here is paired with entry i there in the
	 * static block (27 entries each), so inserting into or reordering one array without the other
	 * silently mispairs namespaces and schemas.
	 */
	private static final String[] FORMULA_SCHEMA_NAMESPACE_URIS =
		{ "http://xbrl.org/2008/generic",
		  "http://xbrl.org/2008/formula",
		  "http://xbrl.org/2008/label",
		  "http://xbrl.org/2008/assertion/consistency",
		  "http://xbrl.org/2008/assertion/existence",
		  "http://xbrl.org/2008/assertion/value",
		  "http://xbrl.org/2008/reference",
		  "http://xbrl.org/2008/validation",
		  "http://xbrl.org/2008/filter/boolean",
		  "http://xbrl.org/2008/filter/concept",
		  "http://xbrl.org/2008/filter/dimension",
		  "http://xbrl.org/2008/filter/entity",
		  "http://xbrl.org/2008/filter/general",
		  "http://xbrl.org/2008/filter/match",
		  "http://xbrl.org/2008/filter/period",
		  "http://xbrl.org/2008/filter/relative",
		  "http://xbrl.org/2008/filter/segment-scenario",
		  "http://xbrl.org/2008/filter/tuple",
		  "http://xbrl.org/2008/filter/unit",
		  "http://xbrl.org/2008/filter/value",
		  "http://xbrl.org/2008/variable",
		  "http://xbrl.org/2010/filter/aspect-cover",
		  "http://xbrl.org/2010/filter/concept-relation",
		  "http://xbrl.org/2010/message",
		  "http://xbrl.org/2010/message/validation",
		  "http://xbrl.org/2010/custom-function",
		  FLSeverity.NAMESPACE_URI
		};
	
	/**
	 * Entry i is the schema location for FORMULA_SCHEMA_NAMESPACE_URIS[i]. The static loop uses
	 * the other array's length, so this one must be at least as long.
	 */
	private static final String[] FORMULA_SCHEMA_SYSTEM_IDS =
		{ "http://www.xbrl.org/2008/generic-link.xsd",
		  "http://www.xbrl.org/2008/formula.xsd",
		  "http://www.xbrl.org/2008/generic-label.xsd",
		  "http://www.xbrl.org/2008/consistency-assertion.xsd",
		  "http://www.xbrl.org/2008/existence-assertion.xsd",
		  "http://www.xbrl.org/2008/value-assertion.xsd",
		  "http://www.xbrl.org/2008/generic-reference.xsd",
		  "http://www.xbrl.org/2008/validation.xsd",
		  "http://www.xbrl.org/2008/boolean-filter.xsd",
		  "http://www.xbrl.org/2008/concept-filter.xsd",
		  "http://www.xbrl.org/2008/dimension-filter.xsd",
		  "http://www.xbrl.org/2008/entity-filter.xsd",
		  "http://www.xbrl.org/2008/general-filter.xsd",
		  "http://www.xbrl.org/2008/match-filter.xsd",
		  "http://www.xbrl.org/2008/period-filter.xsd",
		  "http://www.xbrl.org/2008/relative-filter.xsd",
		  "http://www.xbrl.org/2008/segment-scenario-filter.xsd",
		  "http://www.xbrl.org/2008/tuple-filter.xsd",
		  "http://www.xbrl.org/2008/unit-filter.xsd",
		  "http://www.xbrl.org/2008/value-filter.xsd",
		  "http://www.xbrl.org/2008/variable.xsd",
		  "http://www.xbrl.org/2010/aspect-cover-filter.xsd",
		  "http://www.xbrl.org/2010/concept-relation-filter.xsd",
		  "http://www.xbrl.org/2010/generic-message.xsd",
		  "http://www.xbrl.org/2010/validation-message.xsd",
		  "http://www.xbrl.org/2010/custom-function-implementation.xsd",
		  FLSeverityFactoryREC.getSchemaURI()
		};
	
	/**
	 * The same index pairing as the formula arrays, kept separate so the table namespace is
	 * registered by its own loop.
	 */
	private static final String[]
			TABLE_SCHEMA_NAMESPACE_URIS = { "http://xbrl.org/2011/table" };
	private static final String[]
			TABLE_SCHEMA_SYSTEM_IDS = { "http://www.xbrl.org/2011/table.xsd" };
		
	/**
	 * Base for generated prefixes. putNewPrefix(XBRLDocument, String) tries fp0, then fp1, fp2 and
	 * so on.
	 */
	private static final String DEFAULT_PREFIX = "fp";
	
	static {
		// Hashtable rejects null keys and values, so every constant used here,
		// FLSeverity.NAMESPACE_URI included, must be non-null when the class loads, or class
		// initialisation fails.
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/generic", "gen");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/label", "label");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/reference", "reference");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/validation", "validation");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/formula", "formula");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/boolean", "bf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/concept", "cf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/assertion/consistency", "ca");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/dimension", "df");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/entity", "ef");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/assertion/existence", "ea");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/general", "gf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/match", "mf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/period", "pf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/relative", "rf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/tuple", "tf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/unit", "uf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/segment-scenario", "sf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/assertion/value", "va");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/filter/value", "vf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2008/variable", "variable");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2010/filter/aspect-cover", "acf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2010/filter/concept-relation", "crf");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2010/message", "msg");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2010/message/validation", "valm");
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2010/custom-function", "cfi");
		DEFAULT_NS_PREFIX_MAP.put(FLSeverity.NAMESPACE_URI, "sev");

		// Pairs each formula namespace with its schema by index. Every namespace placed in this
		// map also has a prefix in DEFAULT_NS_PREFIX_MAP, which importStandardSchemaWhenNeeded
		// relies on when it declares a prefix.
		for (int i = 0, size = FORMULA_SCHEMA_NAMESPACE_URIS.length; i < size; i++) {
			NAMESPACE_SYSTEMID_MAP.put(FORMULA_SCHEMA_NAMESPACE_URIS[i], FORMULA_SCHEMA_SYSTEM_IDS[i]);
		}
		
		//table対応
		DEFAULT_NS_PREFIX_MAP.put("http://xbrl.org/2011/table", "table");
		// Adds the table namespace after the formula ones. A duplicate key would simply overwrite
		// the earlier system ID.
		for (int i = 0, size = TABLE_SCHEMA_NAMESPACE_URIS.length; i < size; i++) {
			NAMESPACE_SYSTEMID_MAP.put(TABLE_SCHEMA_NAMESPACE_URIS[i], TABLE_SCHEMA_SYSTEM_IDS[i]);
		}
	}
	
	/**
	 * <code>XWandLinkModelList</code>から<code>GNLLinkModeList</code>に変換するユーティリティメソッドです。<br>
	 * 
	 * @param xwilmList 変換対象の<code>XWandLinkModelList</code><br>
	 * @param genenricLinkImpl その変換が実施されるGeneric Linkインスタンス<br>
	 * @param ignoreFactoryError trueの場合、ファクトリエラーのある<code>GNLLinkModel</code>を除外します<br>
	 * @return 変換後の<code>GNLLinkModelList</code><br>
	 * @see com.belnonex.xml.xbrl.xwand.common.LinkModelList
	 * @see com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList
	 * @see XWDGenericLinkImpl
	 * @see GNLGenericLinkImpl
	 */
	public static final GNLLinkModelList convertLinkModelListXWand2GNL(LinkModelList xwilmList, GNLGenericLinkImpl genenricLinkImpl, boolean ignoreFactoryError) {
		// Each element's LinkInformation owner model must be a RelationLinkModel, or the cast
		// throws. The generic link maps it to its GNL model, and the input order is kept.
		int size = xwilmList.size();
		GNLLinkModelListImpl gnllmList = new GNLLinkModelListImpl();
		for (int i = 0; i < size; i++) {
			GNLLinkModel gnllm = genenricLinkImpl.getGNLLinkModel((RelationLinkModel) xwilmList.get(i).getLinkInformation().getOwnerLinkModel());
			
			// When ignoreFactoryError is false, every non-null model is kept. When it is true,
			// only models whose isFactoryError() is false are kept. A null lookup passes this test
			// but is always dropped by the inner check.
			if (!ignoreFactoryError || gnllm == null || !gnllm.isFactoryError()) {
				if (gnllm != null) gnllmList.add(gnllm);
			}
		}
		return gnllmList;
	}
	
	/**
	 * <code>XWandLinkList</code>から<code>GNLLinkObjectList</code>に変換するユーティリティメソッドです。<br>
	 * 
	 * @param xwilList 変換対象の<code>XWandLinkList</code><br>
	 * @param genenricLinkImpl その変換が実施されるGeneric Linkインスタンス<br>
	 * @return 変換後の<code>GNLLinkObjectList</code><br>
	 * @see com.belnonex.xml.xbrl.xwand.common.LinkList
	 * @see com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList
	 * @see XWDGenericLinkImpl
	 * @see GNLGenericLinkImpl
	 */
	public static final GNLLinkObjectList convertLinkListXWand2GNL(LinkList xwilList, GNLGenericLinkImpl genenricLinkImpl) {
		// Every element must be a RelationLink. Links the generic link has no GNL wrapper for come
		// back null and are left out, so the result can be shorter than the input.
		int size = xwilList.size();
		GNLLinkObjectListImpl gnlloList = new GNLLinkObjectListImpl();
		for (int i = 0; i < size; i++) {
			GNLLinkObject gnllo = genenricLinkImpl.getGNLLinkObject((RelationLink) xwilList.get(i));
			if (gnllo != null) gnlloList.add(gnllo);
		}
		return gnlloList;
	}
	
	/**
	 * <code>GNLLinkModelList</code>から<code>XWandLinkModelList</code>に変換するユーティリティメソッドです。<br>
	 * 
	 * @param gnllmList 変換対象の<code>GNLLinkModeList</code><br>
	 * @return 変換後の<code>XWandLinkModelList</code><br>
	 * @see com.belnonex.xml.xbrl.xwand.common.LinkModelList
	 * @see com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList
	 */
	public static final LinkModelList convertLinkModelListGNL2XWand(GNLLinkModelList gnllmList) {
		// Reverse of the conversion above. Every element must be a GNLLinkModelImpl, and its
		// wrapped RelationLinkModel is added with no filtering, one per input entry.
		int size = gnllmList.size();
		XWandLinkModelListImpl xwilmList = new XWandLinkModelListImpl();
		for (int i = 0; i < size; i++) {
			GNLLinkModelImpl gnllm = (GNLLinkModelImpl) gnllmList.get(i);
			xwilmList.add(gnllm.getXWandRelLinkModel());
		}
		return xwilmList;
	}
	
	/**
	 * <code>XWandXBRLDocumentList</code>から<code>GNLLinkbaseList</code>に変換するユーティリティメソッドです。<br>
	 * 
	 * @param xbrlDocList 変換対象の<code>XWandXBRLDocumentList</code><br>
	 * @param genenricLinkImpl その変換が実施されるGeneric Linkインスタンス<br>
	 * @return 変換後の<code>GNLLinkbaseList</code><br>
	 * @see com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList
	 * @see com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList
	 * @see XWDGenericLinkImpl
	 * @see GNLGenericLinkImpl
	 */
	public static final GNLLinkbaseList convertLinkbaseListXWand2GNL(XBRLDocumentList xbrlDocList, GNLGenericLinkImpl genenricLinkImpl) {
		// The result list is pre-sized to the input size. Each document must be a Linkbase, and
		// documents the generic link does not know (null) are skipped.
		int size = xbrlDocList.size();
		GNLLinkbaseListImpl gnllbList = new GNLLinkbaseListImpl(size);
		for (int i = 0; i < size; i++) {
			GNLLinkbase gnllb = genenricLinkImpl.getGNLLinkbase((Linkbase) xbrlDocList.get(i));
			if (gnllb != null) gnllbList.add(gnllb);
		}
		return gnllbList;
	}
	
	/**
	 * QName文字列を、マッパーまたはリンクベースの名前空間宣言を用いて<code>QName</code>に変換します。<br>
	 * QNameとして不正な場合は結果コード2、プレフィックスが未定義の場合は結果コード1が返されます。<br>
	 */
	public static final QNameConvResult convertQName(String localName, Linkbase linkbase, NamespacePrefixMap mapper, boolean setDefault) {
		// Leading and trailing space, tab, CR and LF are stripped before the syntax check, so "
		// gen:link " is accepted the same as "gen:link".
		localName = normalizeWhitespace(localName);
		
		if (!XMLStringCheckUtils.isQName(localName)) {
			return new QNameConvResult(2);
		}
		
		String namespace = null;
		// Splits at the first colon. For example "gen:arc" gives prefix "gen" and local name
		// "arc". A value with no colon keeps its whole text as the local name.
		int iColon = localName.indexOf(':');
		if (iColon != -1) {
			String prefix = localName.substring(0, iColon);
			localName = localName.substring(iColon + 1);
			
			// The mapper is consulted before the linkbase, so a mapper binding overrides a prefix
			// the linkbase declares differently.
			if (mapper != null) {
				String ns = mapper.getNamespace(prefix);
				if (ns != null) {
					return new QNameConvResult(new QName(ns, localName));
				}
			}
			
			namespace = linkbase.getNamespaceURI(prefix);
			// Result code 1 means the prefix is bound neither in the mapper nor in the linkbase.
			// linkbase must be non-null whenever the mapper does not resolve the prefix.
			if (namespace == null) {
				return new QNameConvResult(1);
			}
		}
		else {
			// An unprefixed name takes a default namespace only when setDefault is true, from the
			// mapper first and then from the linkbase's empty-prefix binding. Otherwise namespace
			// stays null and the QName has no namespace.
			if (setDefault) {
				if (mapper != null) {
					String ns = mapper.getDefaultNamespace();
					if (ns != null) {
						return new QNameConvResult(new QName(ns, localName));
					}
				}
				
				namespace = linkbase.getNamespaceURI("");
			}
						
		}
		
		// Reached for a linkbase-resolved prefix or an unprefixed name. In the unprefixed case
		// namespace can still be null if no default namespace is declared.
		return new QNameConvResult(new QName(namespace, localName));
	}
	
	/**
	 * 与えられたStringの前後のホワイトスペースを除去したStringを返します。<br>
	 * nullが与えられた場合はnullを返し、長さ0のstringが与えられた場合は長さ0のstringを返します。<br>
	 * 与えられた文字列の文字がすべてホワイトスペースのみを含む場合、半角スペース1文字からなる文字列が返されます。<br>
	 * 
	 * @param str 対象の文字列<br>
	 * @return 処理後の文字列<br>
	 */
	public static final String normalizeWhitespace(String str) {
		if (str == null) return str;
		if (str.length() == 0) return str;
		
		// Finds the first and last characters that are not space, tab, CR or LF. For example "  ab
		// \n" gives begin 2 and end 3, so substring(2, 4) is "ab". Other Unicode whitespace is
		// kept.
		char[] cs = str.toCharArray();
		int len = cs.length;
		
		// 文字列の先頭の確認
		int begin = len;
		for (int i = 0; i < len; i++) {
			switch (cs[i]) {
				case ' ':
				case '\t':
				case '\r':
				case '\n': {
					break;
				}
				default:{
					begin = i;
					// break only leaves the switch, so setting i to len is what ends the scan at
					// the first non-whitespace character.
					i = len;
					break;
				}
			}
		}
		
		// 文字列の末尾の確認
		int end = -1;
		for (int i = len - 1; i >= 0; i--) {
			switch (cs[i]) {
				case ' ':
				case '\t':
				case '\r':
				case '\n': {
					break;
				}
				default:{
					end = i;
					// Setting i to -1 ends the backward scan, mirroring the forward loop.
					i = -1;
					break;
				}
			}
		}
		
		// Returns the same instance when there is nothing to trim, which avoids a new String.
		if (begin == 0 && end == len - 1) return str; // 既にホワイトスペース正規化されている場合
		// begin stays len exactly when end stays -1, which means every character was whitespace.
		// In that case the result is one space rather than an empty string.
		if (begin == len && end == -1) return " "; // すべてがホワイトスペースで構成されていた場合
		return str.substring(begin, end + 1);
	}

	/**
	 * 指定したノードの子ノードの中で、localName、ネームスペースが一致する要素ノードのリストを取得します。<br>
	 * 子要素がない場合、空のリストが返されます。<br>
	 * 
	 * @param node 親ノード<br>
	 * @param localName 対象のエレメントのlocalName<br>
	 * @param namespace 対象のエレメントのネームスペース<br>
	 * @return 該当するエレメントノードのリスト<br>
	 */
	public static final List getChildElementNodeList(Node node, String localName, String namespace) {
		// Only direct children are examined, in document order. localName and namespace must be
		// non-null, because equals is called on them. Elements with no namespace have a null
		// namespace URI and can never match.
		NodeList nodeList = node.getChildNodes();
		ArrayList nodeArray = new ArrayList();
		
		for (int i = 0, size = nodeList.getLength(); i < size; i++) {
			Node n = nodeList.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String ln = n.getLocalName();
				String ns = n.getNamespaceURI();
				// A child matches only if both its local name and its namespace URI are equal. The
				// prefix is ignored, so x:a and y:a with the same namespace both match.
				if (localName.equals(ln) && namespace.equals(ns)) {
					nodeArray.add(n);
				}
			}
		}

		return nodeArray;
	}
	
	/**
	 * 指定したノードの子要素をすべて含むリストを取得します。<br>
	 * 子要素がない場合、空のリストが返されます。<br>
	 * 
	 * @param node 親ノード<br>
	 * @return 子要素のリスト<br>
	 */
	public static final List getChildElementNodeList(Node node) {
		// A null parent gives an empty list instead of throwing. Otherwise every direct element
		// child is returned in document order, and text and comments are skipped.
		if (node == null) return new ArrayList(0);
		
		NodeList nodeList = node.getChildNodes();
		ArrayList nodeArray = new ArrayList();
		
		for (int i = 0, size = nodeList.getLength(); i < size; i++) {
			Node n = nodeList.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				nodeArray.add(n);
			}
		}

		return nodeArray;
	}

	/**
	 * Deep-copies each direct element child into a fragment owned by the node's document. The
	 * originals stay in place, and text, comments and other non-element children are left out.
	 * node must have an owner document, so a Document node itself cannot be passed, because DOM
	 * gives it a null owner document.
	 */
	public static final DocumentFragment getChildElementDocumentFragment(Node node){
		NodeList nodeList = node.getChildNodes();
		DocumentFragment df = node.getOwnerDocument().createDocumentFragment();
		for (int i = 0, size = nodeList.getLength(); i < size; i++) {
			Node n = nodeList.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				Node node2;
				// Locks each source child while it is cloned, so the copy is serialized with any
				// other code that synchronizes on the same node object.
				synchronized(n){
					node2 = n.cloneNode(true);	
				}
				df.appendChild(node2);
			}
		}
		return df;
	}

	
	/**
	 * Same as getChildElementDocumentFragment, but copies only the first element child. The
	 * fragment is empty when the node has no element children.
	 */
	public static final DocumentFragment getFirstChildElementDocumentFragment(Node node){
		NodeList nodeList = node.getChildNodes();
		DocumentFragment df = node.getOwnerDocument().createDocumentFragment();
		for (int i = 0, size = nodeList.getLength(); i < size; i++) {
			Node n = nodeList.item(i);

			if (n.getNodeType() == Node.ELEMENT_NODE) {				
				Node node2;
				synchronized(n){
					node2 = n.cloneNode(true);	
				}
				df.appendChild(node2);
				break;
			}
		}
		return df;
	}
	
	
	/**
	 * 指定したノードの子要素の数を取得します。<br>
	 * 
	 * @param node 親ノード<br>
	 * @return 子要素の数<br>
	 */
	public static final int countChildElement(Node node) {
		// Counts only direct element children. Text, comments and grandchildren are ignored, so
		// <a>x<b/><c><d/></c></a> gives 2.
		NodeList nodeList = node.getChildNodes();
		int size = 0;
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			Node n = nodeList.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				size++;
			}
		}
		return size;
	}
	
	/**
	 * 比較対象となる2つのStringを比較し、それらが同内容であればtrueを、以外であればfalseを返します。<br>
	 * 第1引数がnullの場合、一致していると判断され、trueが返されます。<br>
	 * 
	 * @param s1 比較対象<br>
	 * @param s2 比較対象<br>
	 * @return 等値である場合はtrue、そうでない場合はfalseを返します。<br>
	 */
	public static final boolean compareString(String s1, String s2) {
		// The comparison is asymmetric: a null s1 matches anything, for example
		// compareString(null, "x") is true, while compareString("x", null) is false.
		boolean b = false;
		if (s1 == null) {
			b = true;
		}
		else if (s1.equals(s2)) {
			b = true;
		}
		return b;
	}
	
	/**
	 * 対象となる<code>UserResource</code>が、指定したlocalName、NamespaceURIと一致する場合に<code>true</code>が返されます。<br>
	 * 
	 * @param ur 対象の<code>UserResource</code><br>
	 * @param localName 一致対象となるlocalName<br>
	 * @param namespaceURI 一致対象となるNamespaceURI<br>
	 * @return 一致した場合は<code>true</code><br>
	 * @see com.belnonex.xml.xbrl.xwand.user.UserResource
	 */
	public static final boolean isUserResourceMatch(UserResource ur, String localName, String namespaceURI) {
		// localName and namespaceURI must be non-null. A resource with no namespace has a null URI
		// and cannot match any namespace argument.
		String lname = ur.getLocalName();
		String ns = ur.getNamespaceURI();
		if (localName.equals(lname) && namespaceURI.equals(ns)) return true;
		return false;
	}
	
	/**
	 * <code>Element</code>の子ノードの中から<code>Text</code>ノードおよび<code>CDATASection</code>ノードをすべて取り出し、順番に連結したString値を返します。<br>
	 * 子ノードの<code>Element</code>は無視されます。<br>
	 * 
	 * @param element 対象となる<code>Element</code><br>
	 * @return 連結したString値<br>
	 * @see org.w3c.dom.Element
	 * @see org.w3c.dom.Text
	 * @see org.w3c.dom.CDATASection
	 * */
	public static final String getElementValue(Element element) {
		// Only the element's own Text and CDATA children are concatenated. For example
		// <a>x<b>y</b>z</a> gives "xz". An element with no such children gives an empty string.
		NodeList nodeList = element.getChildNodes();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0, size = nodeList.getLength(); i < size; i++) {
			Node node = nodeList.item(i);
			short type = node.getNodeType();
			switch (type) {
				case Node.TEXT_NODE: {
					buffer.append(node.getNodeValue());
					break;
				}
				case Node.CDATA_SECTION_NODE: {
					buffer.append(node.getNodeValue());
					break;
				}
			}
		}
		return buffer.toString();
	}
	
	/**
	 * 指定したXWDLinkObjectからresolvedなXWand用のUserResourceを取得します。<br>
	 * 取得されたUserResourceはXWandライブラリから渡されたオブジェクトそのものになるため、内容を修正する際は取扱いに注意が必要です。<br>
	 * xlink:titleしか含まないリソースなど、UserResourceでない場合はnullが返されます。<br>
	 * 
	 * @param xwlo 対象のXWDLinkObject<br>
	 * @return XWandライブラリに渡すためのUserResourceインスタンス<br>
	 * @see com.belnonex.xml.xbrl.xwand.user.UserResource
	 * @see XWDLinkObject
	 */
	public static final UserResource getXWandUserResource(XWDLinkObject xwlo) {
		// Delegates to the Anchor overload using the object's wrapped anchor.
		return getXWandUserResource(xwlo.getXWandAnchor());
	}
	
	/**
	 * 指定したAnchorからresolvedなXWand用のUserResourceを取得します。<br>
	 * 取得されたUserResourceはXWandライブラリから渡されたオブジェクトそのものになるため、内容を修正する際は取扱いに注意が必要です。<br>
	 * xlink:titleしか含まないリソースなど、UserResourceでない場合はnullが返されます。<br>
	 * 
	 * @param anchor 対象のAnchor<br>
	 * @return XWandライブラリに渡すためのUserResourceインスタンス<br>
	 * @see com.belnonex.xml.xbrl.xwand.user.UserResource
	 * @see Anchor
	 */
	public static final UserResource getXWandUserResource(Anchor anchor) {
		// Returns a value only when the anchor is a ResourceAnchor whose resource has type
		// RESOURCE_TYPE_UNSPECIFIED. Labels, references, footnotes and element declarations all
		// give null.
		UserResource ur = null;
		if (anchor instanceof ResourceAnchor) {
			Resource resource = ((ResourceAnchor) anchor).getResource();
			// リソース種別0はユーザ定義リソース
			if (resource.getResourceType() == Resource.RESOURCE_TYPE_UNSPECIFIED) {
				// The cast relies on a resource of unspecified type always being a UserResource.
				ur = (UserResource) resource;
			}
		}
		return ur;
	}
	
	/**
	 * Stringにおける"true", "false", "0", "1"に対応する、BooleanValueインスタンスへの変換を行います。<br>
	 * 
	 * @param str 変換対象のString<br>
	 * @return 該当するBooleanValue<br>
	 */
	public static final BooleanValue convertBooleanValue(String str) {
		// Matching is exact, so "TRUE", " true" or "yes" give null, just as null or an empty
		// string do.
		if (str == null) return null;
		if (str.length() == 0) return null;
		
		BooleanValue bv = null;
		if (BOOLEAN_VALUE_TRUE.equals(str) || BOOLEAN_VALUE_ONE.equals(str)) {
			bv = BooleanValue.TRUE;
		}
		else if (BOOLEAN_VALUE_FALSE.equals(str) || BOOLEAN_VALUE_ZERO.equals(str)) {
			bv = BooleanValue.FALSE;
		}
		
		return bv;
	}
	
	/**
	 * 指定した属性値のString値を取得します。属性が存在しない場合は、nullが返されます。<br>
	 * 
	 * @param element 対象のエレメント<br>
	 * @param localName 属性のlocalName<br>
	 * @param nsURI 属性のnamespaceURI<br>
	 * @return 属性値のString<br>
	 */
	public static final String getAttribute(Element element, String localName, String nsURI) {
		// DOM getAttributeNS returns an empty string for a missing attribute, so the
		// hasAttributeNS check is what lets callers tell a missing attribute (null) from an empty
		// one ("").
		if (!element.hasAttributeNS(nsURI, localName)) return null;
		return element.getAttributeNS(nsURI, localName);
	}
	
	/**
	 * 指定したXWAnchorを簡潔に表現する文字列を返します。<br>
	 * 
	 * @param anchor 対象のXWAnchor<br>
	 * @return 文字列<br>
	 * @see Anchor
	 */
	public static final String getXWandObjInfo_Anchor(Anchor anchor) {
		// The type tests run in this order and the first match wins. An anchor of none of these
		// types is reported as "UNKNOWN". A ResourceAnchor whose resource type has no branch in
		// getXWandObjInfo_ResourceAnchor produces null here, not "UNKNOWN".
		String str = "UNKNOWN";
		if (anchor instanceof ResourceAnchor) {
			str = Utility.getXWandObjInfo_ResourceAnchor((ResourceAnchor) anchor);
		}
		else if (anchor instanceof UserElement) {
			str = Utility.getXWandObjInfo_UserElement((UserElement) anchor);
		}
		else if (anchor instanceof UserNode) {
			str = Utility.getXWandObjInfo_UserNode((UserNode) anchor);
		}
		else if (anchor instanceof ElementDecl) {
			str = Utility.getXWandObjInfo_ElementDecl((ElementDecl) anchor);
		}
		else if (anchor instanceof UnresolvedAnchor) {
			str = Utility.getXWandObjInfo_UnresolvedAnchor((UnresolvedAnchor) anchor);
		}
				
		return str;
	}
	
	/**
	 * Produces text such as ElementDecl : name="Assets" id="a1", with "string null" in place of a
	 * missing name or id.
	 */
	private static final String getXWandObjInfo_ElementDecl(ElementDecl elDecl) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("ElementDecl : ");
		buffer.append("name=\"");
		buffer.append(replaceStringNull(elDecl.getName()));
		buffer.append("\" id=\"");
		buffer.append(replaceStringNull(elDecl.getId()));
		buffer.append("\"");
		
		return buffer.toString();
	}
	
	/**
	 * Appends the node's DOM type name, followed by its name and value. Elements have a null node
	 * value, which prints as "string null".
	 */
	private static final String getXWandObjInfo_UserNode(UserNode userNode) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("UserNode : ");
				
		Node node = userNode.getNode();
		// The twelve standard DOM node types each have a branch. A non-standard type code appends
		// no type name and goes straight to the name and value.
		switch (node.getNodeType()) {
			case Node.ATTRIBUTE_NODE: {
				buffer.append("Attr");
				break;
			}
			case Node.CDATA_SECTION_NODE: {
				buffer.append("CDATASection");
				break;
			}
			case Node.COMMENT_NODE: {
				buffer.append("Comment");
				break;
			}
			case Node.DOCUMENT_FRAGMENT_NODE: {
				buffer.append("DocumentFragment");
				break;
			}
			case Node.DOCUMENT_NODE: {
				buffer.append("Document");
				break;
			}
			case Node.DOCUMENT_TYPE_NODE: {
				buffer.append("DocumentType");
				break;
			}
			case Node.ELEMENT_NODE: {
				buffer.append("Element");
				break;
			}
			case Node.ENTITY_NODE: {
				buffer.append("Entity");
				break;
			}
			case Node.ENTITY_REFERENCE_NODE: {
				buffer.append("EntityReference");
				break;
			}
			case Node.NOTATION_NODE: {
				buffer.append("Notation");
				break;
			}
			case Node.PROCESSING_INSTRUCTION_NODE: {
				buffer.append("ProcessingInstruction");
				break;
			}
			case Node.TEXT_NODE: {
				buffer.append("Text");
				break;
			}
		}
		
		buffer.append(" -> nodeName=\"");
		buffer.append(replaceStringNull(node.getNodeName()));
		buffer.append("\" nodeValue=\"");
		buffer.append(replaceStringNull(node.getNodeValue()));
		buffer.append("\"");
		
		return buffer.toString();
	}
	
	/**
	 * Uses the {namespace}local form from createQNameString. Only the bare name is printed when
	 * the element has no namespace.
	 */
	private static final String getXWandObjInfo_UserElement(UserElement ue) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("UserElement : \"");
		buffer.append(createQNameString(ue.getName(), ue.getNamespace()));
		buffer.append("\"");
		return buffer.toString();
	}
	
	/**
	 * The resource type selects the formatter and its cast. Any type outside these four leaves str
	 * null, and that null is passed back to the caller.
	 */
	private static final String getXWandObjInfo_ResourceAnchor(ResourceAnchor ra) {
		
		Resource resource = ra.getResource();
		Locator locator = ra.getDefinitionLocator();
		
		String str = null;
		switch (resource.getResourceType()) {
			case Resource.RESOURCE_TYPE_LABEL: { // ラベル
				str = Utility.getXWandObjInfo_Label((Label) resource, locator);
				break;
			}
			case Resource.RESOURCE_TYPE_REFERENCE: { // 参照
				str = Utility.getXWandObjInfo_Reference((Reference) resource, locator);
				break;
			}
			case Resource.RESOURCE_TYPE_FOOTNOTE: { // 脚注
				str = Utility.getXWandObjInfo_Footnote((Footnote) resource, locator);
				break;
			}
			case Resource.RESOURCE_TYPE_UNSPECIFIED: { // ユーザ定義リソース
				str = Utility.getXWandObjInfo_UserResource((UserResource) resource, locator);
				break;
			}
		}
		return str;
	}
		
	/**
	 * Output looks like UserResource[id="r1" label="lab"] : "{ns}name". The bracket part comes
	 * from the definition locator and is omitted when there is nothing to show.
	 */
	private static final String getXWandObjInfo_UserResource(UserResource ur, Locator locator) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("UserResource");
		setXWandObjInfo_DefinitionLocator(locator, buffer);
		buffer.append(" : \"");
		buffer.append(createQNameString(ur.getLocalName(), ur.getNamespaceURI()));
		buffer.append("\"");
		return buffer.toString();
	}
	
	/**
	 * Prints the footnote's content as a single string, with "string null" when it is absent.
	 */
	private static final String getXWandObjInfo_Footnote(Footnote footnote, Locator locator) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Footnote");
		setXWandObjInfo_DefinitionLocator(locator, buffer);
		buffer.append(" : \"");
		buffer.append(replaceStringNull(footnote.getFootnoteElementsAsString()));
		buffer.append("\"");
		return buffer.toString();
	}
	
	/**
	 * Same layout as the footnote formatter, using the label's element content.
	 */
	private static final String getXWandObjInfo_Label(Label label, Locator locator) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Label");
		setXWandObjInfo_DefinitionLocator(locator, buffer);
		buffer.append(" : \"");
		buffer.append(replaceStringNull(label.getLabelElementsAsString()));
		buffer.append("\"");
		return buffer.toString();
	}
	
	/**
	 * Parts are appended back to back with no separator, each as a small XML-like tag. A reference
	 * with no parts ends right after " : ".
	 */
	private static final String getXWandObjInfo_Reference(Reference reference, Locator locator) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Reference");
		
		setXWandObjInfo_DefinitionLocator(locator, buffer);
		
		buffer.append(" : ");
		PartList particleList = reference.getParts();
		for (int i = 0, size = particleList.size(); i < size; i++) {
			Part particle = particleList.get(i);
			setXWandObjInfo_Part(particle, buffer);
		}
		return buffer.toString();
	}
	
	/**
	 * For example a part {ns}Name with value "X" prints <{ns}Name>X</{ns}Name>, and with a null
	 * value it prints <{ns}Name/>. The value is not escaped.
	 */
	private static final void setXWandObjInfo_Part(Part particle, StringBuffer buffer) {
		String qname = createQNameString(particle.getLocalName(), particle.getNamespaceURI());
		
		String val = particle.getValue();
		
		buffer.append("<");
		buffer.append(qname);
		if (val != null) {
			buffer.append(">");
			buffer.append(val);
			buffer.append("</");
			buffer.append(qname);
			buffer.append(">");
		}
		else {
			buffer.append("/>");
		}
	}
	
	/**
	 * Appends [id="..." label="..."], including only the parts that are non-null and adding the
	 * separating space only when both are present. Nothing is appended for a null locator or for
	 * one with neither an id nor a label.
	 */
	private static final void setXWandObjInfo_DefinitionLocator(Locator locator, StringBuffer buffer) {
		// Definition Locatorを追加
		if (locator != null) {
			String id = locator.getId();
			String label = locator.getLabel();
			if (id != null || label != null) {
				buffer.append("[");
				
				if (id != null) {
					buffer.append("id=\"");
					buffer.append(id);
					buffer.append("\"");
					
					if (label != null) buffer.append(" ");
				}
				
				if (label != null) {
					buffer.append("label=\"");
					buffer.append(label);
					buffer.append("\"");
				}
				
				buffer.append("]");
			}
		}
	}
	
	/**
	 * {localName, arcrole, srcLabel, srcInfo, destLabel, destInfo}の文字列配列を取得します。<br>
	 * 
	 * @param xwArc 対象となるUserArc<br>
	 * @param srcAnchor srcとなるAnchor<br>
	 * @param destAnchor destとなるAnchor<br>
	 * @param xwRelLink 対象となるLinkInformation<br>
	 * @return 文字列配列<br>
	 */
	public static final String[] getXWandInfo_UserRelationLink(UserArc xwArc, Anchor srcAnchor, Anchor destAnchor, LinkInformation xwRelLink) {
		// The array order is fixed: {arc QName, arcrole, source locator label, source anchor text,
		// destination locator label, destination anchor text}. The "title" entries actually hold
		// the locators' xlink labels taken from xwRelLink. xwRelLink must have both locators.
		String localName = createQNameString(xwArc.getLocalName(), xwArc.getNamespaceURI());
		String arcrole = Utility.replaceStringNull(xwArc.getArcrole());
		String srcInfo = Utility.getXWandObjInfo_Anchor(srcAnchor);
		String destInfo = Utility.getXWandObjInfo_Anchor(destAnchor);
		String srcTitle = Utility.replaceStringNull(xwRelLink.getSrcLocator().getLabel());
		String destTitle = Utility.replaceStringNull(xwRelLink.getDestLocator().getLabel());
		String[] res = {localName, arcrole, srcTitle, srcInfo, destTitle, destInfo};
		return res;
	}
	
	/**
	 * The system ID and fragment are appended without replaceStringNull, so a missing value prints
	 * as the literal text null, giving for example xlink:href="null#frag".
	 */
	private static String getXWandObjInfo_UnresolvedAnchor(UnresolvedAnchor anchor) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("UnresolvedAnchor : ");
		buffer.append("xlink:href=\"");
		buffer.append(anchor.getSystemId());
		buffer.append("#");
		buffer.append(anchor.getFragmentIdentifier());
		buffer.append("\"");
		return buffer.toString();
	}
	
	/**
	 * QNameのString表現を作成します。<br>
	 * データ自体のバリデーションは行われないので、正常値が与えられていることを確認してください。<br>
	 * 
	 * @param localName localName<br>
	 * @param nsURI NamespaceURI<br>
	 * @return QNameのString表現<br>
	 */
	public static final String createQNameString(String localName, String nsURI) {
		if (nsURI == null || "".equals(nsURI)) return localName;
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		buffer.append(nsURI);
		buffer.append("}");
		buffer.append(localName);
		
		return buffer.toString();
	}
	
	/**
	 * 指定したStringがnullの場合、とりあえずの表現に変換します。<br>
	 * 特にプログラムの動作に影響しないString表現を用います。<br>
	 * 
	 * @param str 変換対象のstring<br>
	 * @return 元のstringがnullの場合は、"string null"という文字列が返されます。<br>
	 */
	public static final String replaceStringNull(String str) {
		// Only null is replaced, and an empty string is returned as is.
		if (str == null) return OUTPUT_STRING_NULL;
		return str;
	}
	
	/**
	 * Shallow copy: the new Object[] holds the same element references. A null array is returned
	 * unchanged. The result type is always Object[], whatever the input's runtime array type.
	 */
	public static final Object[] copyArray(Object[] objects) {
		if (objects == null) return objects;
		int size = objects.length;
		Object[] obj = new Object[size];
		System.arraycopy(objects, 0, obj, 0, size);
		return obj;
	}
	
	/**
	 * Requires xlinkDecl to be a UserXLinkDecl and childLink to be a UserRelationLink. Any anchor
	 * that is not a ResourceAnchor must be an ElementDecl. The method mutates xlinkDecl,
	 * parentLink and taxonomySet and returns the new link model.
	 */
	public static RelationLinkModel createRelationLinkModel(
			TaxonomySet taxonomySet,
			Linkbase linkbase,
			XLinkDecl xlinkDecl,
			RelationLink parentLink,
			RelationLink childLink,
			String namespaceURI,
			String localName,
			String arcrole,
			Map attrMap) {
		
		// A resource keeps its existing definition locator only if that locator already belongs to
		// this XLinkDecl. Otherwise a new loc is created here with a label unique in the decl. An
		// element declaration always gets a new loc.
		Locator parentLocator = null;
		Anchor parentAnchor = parentLink.getAnchor();
		if (parentAnchor instanceof ResourceAnchor) {
			ResourceAnchor resourceAnchor = (ResourceAnchor) parentAnchor;
			parentLocator = resourceAnchor.getDefinitionLocator();
			if (parentLocator.getOwnerXLinkDecl() != xlinkDecl) {
				parentLocator = Utility.createLocator((UserXLinkDecl) xlinkDecl, resourceAnchor);
			}
		}
		else {
			parentLocator = Utility.createLocator((UserXLinkDecl) xlinkDecl, (ElementDecl) parentAnchor);
		}
		
		Locator childLocator = null;
		Anchor childAnchor = childLink.getAnchor();
		if (childAnchor instanceof ResourceAnchor) {
			ResourceAnchor resourceAnchor = (ResourceAnchor) childAnchor;
			childLocator = resourceAnchor.getDefinitionLocator();
			if (childLocator.getOwnerXLinkDecl() != xlinkDecl) {
				childLocator = Utility.createLocator((UserXLinkDecl) xlinkDecl, resourceAnchor);
				// When both locators would end up with the same non-null id, the child's id is
				// renamed through createId from parentId + "_2". For example parent "r1" tries
				// "r1_2", then "r1_2_2", "r1_2_3" until a free one is found.
				if (parentLocator.getId() != null && parentLocator.getId().equals(childLocator.getId())) {
					childLocator.setId(Utility.createId(linkbase, parentLocator.getId() + "_2"));
				}
			}
		}
		else {
			childLocator = Utility.createLocator((UserXLinkDecl) xlinkDecl, (ElementDecl) childAnchor);
		}
		
		// A fresh arc is created in the decl with the requested element name and arcrole.
		UserArc xwUserArc = ((UserXLinkDecl) xlinkDecl).createUserArc(namespaceURI, localName, arcrole);
		
		// Siblings are read for this decl's role and arcrole, and the new arc's order is the last
		// sibling's order plus 1. For example a last order of 3.0 gives 4.0, and no siblings gives
		// 1.
		LinkModelList xwLMList = parentLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkDecl.getRole(), arcrole);
		double orderValue = 1;
		if (xwLMList.size() > 0) {
			orderValue = xwLMList.get(xwLMList.size()-1).getLinkInformation().getArc().getOrder() + 1;
		}
		
		xwUserArc.setOrder(orderValue);
		// The title is "<parent title> to <child title>", each from getTitleStringForLocator. The
		// user attributes come from attrMap, whose keys must be QNameValue.
		xwUserArc.setPriority(0);
		xwUserArc.setTitle(getTitleStringForLocator(parentLocator) + " to " + getTitleStringForLocator(childLocator));
		copyToUserAttr(attrMap, xwUserArc.getUserAttrs());
		
		// The LinkInformation is added to the decl before the relation links are wired, so that
		// the link's owner model exists when it is returned.
		LinkInformation xwLI = xlinkDecl.createLinkInformation(parentLocator, childLocator, xwUserArc);
		xlinkDecl.addLinkInformation(xwLI);
		
		// Once the child has a parent, it is removed from the taxonomy set's root user relation
		// links, so it is no longer reported as a root.
		parentLink.addChild(childLink);
		parentLink.addLinkInformation(childLink, xwLI);
		taxonomySet.removeRootUserRelationLink((UserRelationLink) childLink);
		
		return (RelationLinkModel) xwLI.getOwnerLinkModel();
	}
	
	/**
	 * Every key must be a QNameValue and every value non-null, since toString is called on it.
	 * Each entry is written to the list under the key's namespace and local name.
	 */
	public static void copyToUserAttr(Map map, UserAttrList userAttrList) {

		for (Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry entry = (Map.Entry) iter.next();
			QNameValue qname = (QNameValue) entry.getKey();
			String value = entry.getValue().toString();
			
			userAttrList.setAttribute(qname.getNamespaceURI(), qname.getLocalName(), value);
		}
	}
	
	/**
	 * Copies the given arc's name, arcrole and user attributes and delegates to the full overload.
	 * The passed arc itself is not attached: a new arc is created from these values.
	 */
	public static RelationLinkModel createRelationLinkModel(
			TaxonomySet taxonomySet,
			Linkbase linkbase,
			XLinkDecl xlinkDecl,
			RelationLink parentLink,
			RelationLink childLink,
			UserArc arc) {
		
		String newArcNamespaceURI = arc.getNamespaceURI();
		String newArcLocalName = arc.getLocalName();
		String newArcArcrole = arc.getArcrole();
		// pick up user attributes
		Map map = new Hashtable();
		UserAttrList userAttrList = arc.getUserAttrs();
		
		// Collects the arc's attributes into a map keyed by QNameValue, the key type that
		// copyToUserAttr expects.
		for (int i = 0, size = userAttrList.getLength(); i < size; i++) {
			String namespace = userAttrList.getNamespaceURI(i);
			String localName = userAttrList.getLocalName(i);
			String value     = userAttrList.getValue(i);
			
			map.put(new QNameValue(namespace, localName), value);
		}
		
		return Utility.createRelationLinkModel(
				taxonomySet, linkbase, xlinkDecl, parentLink, childLink,
				newArcNamespaceURI, newArcLocalName, newArcArcrole,	map);
	}
	
	/**
	 * Creates a link:loc in the 2003 linkbase namespace. Its label, also used as the title, is the
	 * element's name made unique within the decl, for example "Assets" or "Assets_2".
	 */
	public static Locator createLocator(UserXLinkDecl xlinkDecl, ElementDecl elm) {
		
		String name = elm.getName();
		
		UserLocator resultLocator = xlinkDecl.createUserLocator("http://www.xbrl.org/2003/linkbase", "loc");
				
		String label = createLabel(xlinkDecl, name);
		resultLocator.setLabel(label);
		resultLocator.setTitle(label);
		
		return resultLocator;
	}
	
	/**
	 * The new loc's label starts from the resource's current definition locator label and is made
	 * unique in the target decl. The title is set to the same text.
	 */
	public static Locator createLocator(UserXLinkDecl xlinkDecl, ResourceAnchor resourceAnchor) {
		
		UserLocator resultLocator = xlinkDecl.createUserLocator("http://www.xbrl.org/2003/linkbase", "loc");
				
		String label = Utility.createLocatorLabel(xlinkDecl, resourceAnchor.getDefinitionLocator().getLabel());
		resultLocator.setLabel(label);
		resultLocator.setTitle(label);
		
		return resultLocator;
	}
	
	/**
	 * Gathers the labels of every source, destination and isolated locator in the decl, then
	 * appends _2, _3, ... until the label is free. For example base "lab" with "lab" and "lab_2"
	 * taken gives "lab_3".
	 */
	public static String createLocatorLabel(XLinkDecl xlinkDecl, String baseLabel) {
		Set locatorSet = new HashSet();
		LinkInformationList xwiliList = xlinkDecl.getLinkInformationList();
		for (int i = 0, size = xwiliList.size(); i < size; i++) {
			LinkInformation object = xwiliList.get(i);
			locatorSet.add(object.getSrcLocator().getLabel());
			locatorSet.add(object.getDestLocator().getLabel());
		}
		
		IsolatedLinkInformationList ilList = xlinkDecl.getIsolatedLinkInformationList();
		for (int i = 0, size = ilList.size(); i < size; i++) {
			IsolatedLinkInformation object = ilList.get(i);
			locatorSet.add(object.getLocator().getLabel());
		}
		
		String tmpLabel = baseLabel;
		String resultName = tmpLabel;
		int count = 2;
		while (locatorSet.contains(resultName)) {
			resultName = tmpLabel + "_" + count++;
		}
		
		return resultName;
	}
	
	/**
	 * Prefers the title, then the xlink label, then the fixed text "non-title", so the arc titles
	 * built in createRelationLinkModel always get a non-null part.
	 */
	public static String getTitleStringForLocator(Locator locator) {
		if (locator.getTitle() != null) {
			return locator.getTitle();
		}
		else if (locator.getLabel() != null) {
			return locator.getLabel();
		}
		else {
			return "non-title";
		}
	}
	
	/**
	 * Collects the ids of the linkbase, of each XLinkDecl and of each of their locators, including
	 * isolated ones. Ids that are null also go into the set, so a null baseId that collides
	 * becomes "null_2".
	 */
	public static String createId(Linkbase linkbase, String baseId) {
		Set idSet = new HashSet();
		idSet.add(linkbase.getId());
		XLinkDeclList xwxlList = linkbase.getXLinkDecls();
		for (int i = 0, size = xwxlList.size(); i < size; i++) {
			XLinkDecl xlinkDecl = xwxlList.get(i);
			idSet.add(xlinkDecl.getId());
			
			LinkInformationList xwiliList = xlinkDecl.getLinkInformationList();
			for (int j = 0, sizej = xwiliList.size(); j < sizej; j++) {
				LinkInformation object = xwiliList.get(j);
				idSet.add(object.getSrcLocator().getId());
				idSet.add(object.getDestLocator().getId());
			}
			
			IsolatedLinkInformationList ilList = xlinkDecl.getIsolatedLinkInformationList();
			for (int j = 0, sizej = ilList.size(); j < sizej; j++) {
				IsolatedLinkInformation object = ilList.get(j);
				idSet.add(object.getLocator().getId());
			}
			
		}
		
		String tmpLabel = baseId;
		String resultName = tmpLabel;
		int count = 2;
		// Suffixes start at _2 and count up. For example "loc" with "loc" and "loc_2" taken gives
		// "loc_3".
		while (idSet.contains(resultName)) {
			resultName = tmpLabel + "_" + count++;
		}
		
		return resultName;
	}
	
	/**
	 * Uses the same collision scan as createLocatorLabel: labels of all linked and isolated
	 * locators in the decl, then _2, _3, ... until the label is free.
	 */
	public static String createLabel(XLinkDecl xlinkDecl, String baseLabel) {
		Set labelSet = new HashSet();
		LinkInformationList xwiliList = xlinkDecl.getLinkInformationList();
		for (int i = 0, size = xwiliList.size(); i < size; i++) {
			LinkInformation object = xwiliList.get(i);
			labelSet.add(object.getSrcLocator().getLabel());
			labelSet.add(object.getDestLocator().getLabel());
		}
		
		IsolatedLinkInformationList ilList = xlinkDecl.getIsolatedLinkInformationList();
		for (int i = 0, size = ilList.size(); i < size; i++) {
			IsolatedLinkInformation object = ilList.get(i);
			labelSet.add(object.getLocator().getLabel());
		}
		
		String tmpLabel = baseLabel;
		String resultLabel = tmpLabel;
		int count = 2;
		while (labelSet.contains(resultLabel)) {
			resultLabel = tmpLabel + "_" + count++;
		}
		
		return resultLabel;
	}
	
	/**
	 * Any prefix already bound, even one bound to this same namespace, is skipped. For example
	 * "gen" taken gives "gen1", then "gen2". The chosen binding is then written to the document.
	 */
	public static String putNewPrefix(XBRLDocument xwXBRLDocument, String basePrefix, String namespace) {
		String resultPrefix = basePrefix;
		int count = 0;
		while (xwXBRLDocument.getNamespaceURI(resultPrefix) != null) {
			resultPrefix = basePrefix + ++count;
		}
		xwXBRLDocument.putNamespacePrefix(namespace, resultPrefix);
		return resultPrefix;
	}
	
	/**
	 * The prefix comes from the document if the namespace already has one. Otherwise the default
	 * prefix table is used, made unique, or fpN is generated, and the new binding is written to
	 * xwXBRLDocument. An empty prefix gives an unprefixed tag, and a null namespace gives an
	 * element with no namespace.
	 */
	public static Element createElementNS(XBRLDocument xwXBRLDocument, Document document, String namespaceURI, String localName) {
		String tagName = localName;
		
		if (namespaceURI != null) {
			String prefix = xwXBRLDocument.getNamespacePrefix(namespaceURI);
			if (prefix == null) {
				String defaultPrefix = (String) DEFAULT_NS_PREFIX_MAP.get(namespaceURI);
				if (defaultPrefix == null) {
					prefix = putNewPrefix(xwXBRLDocument, namespaceURI);
				}
				else {
					prefix = putNewPrefix(xwXBRLDocument, defaultPrefix, namespaceURI);
				}
			}
			
			if (prefix.length() > 0) {
				tagName = prefix + ":" + localName;
			}
		}
		return document.createElementNS(namespaceURI, tagName);
	}
	
	/**
	 * Thin wrapper around DOM createTextNode on the given document.
	 */
	public static Text createTextNode(Document document, String string) {
		return document.createTextNode(string);
	}
	
	/**
	 * Tries fp0 first, then fp1, fp2 and so on. The first prefix not bound in the document is
	 * registered for the namespace.
	 */
	public static String putNewPrefix(XBRLDocument xwXBRLDocument, String namespace) {
		String resultPrefix = DEFAULT_PREFIX + "0";
		int count = 0;
		while(xwXBRLDocument.getNamespaceURI(resultPrefix) != null) {
			resultPrefix = DEFAULT_PREFIX + ++count;
		}
		xwXBRLDocument.putNamespacePrefix(namespace, resultPrefix);
		return resultPrefix;
	}
	
	/**
	 * Uses traversal = true as the default for the three-argument form.
	 */
	public static void modifyResourceAnchor(ResourceAnchor ra, Element currentElement) {
		modifyResourceAnchor(ra, currentElement, true);
	}
	
	/**
	 * The anchor's definition locator must be a UserLocator and its resource a UserResource. The
	 * locator's user attributes and the resource's children are replaced to match currentElement.
	 */
	public static void modifyResourceAnchor(ResourceAnchor ra, Element currentElement, boolean traversal) {
		UserAttrList dstUserAttrList = ((UserLocator) ra.getDefinitionLocator()).getUserAttrs();
		NamedNodeMap attrMap = currentElement.getAttributes();
		// The list is cleared before copying, so attributes that are no longer on currentElement
		// are dropped rather than kept.
		dstUserAttrList.clear();
		
		for (int i = 0, size = attrMap.getLength(); i < size; i++) {
			Attr attr = (Attr) attrMap.item(i);
			String namespaceURI = attr.getNamespaceURI();
			String localName = attr.getLocalName();
			String value = attr.getValue();
			dstUserAttrList.setAttribute(namespaceURI, localName, value);
		}
		
		// The resource's children are replaced by a fragment of currentElement's children, and
		// traversal is passed through unchanged.
		DocumentFragment df = XMLUtils.getChildrenAsDocumentFragment(currentElement);
		((UserResource) ra.getResource()).setChildNodes(df, traversal);
	}
	
	/**
	 * Uses the same prefix choice as createElementNS, including adding a new binding to the
	 * document, but returns the "prefix:local" text. Here an empty namespace is treated like null
	 * and returns the bare local name.
	 */
	public static String getQNameString(XBRLDocument xwXBRLDocument, String namespace, String localName) {
		String resultName = localName;
		
		if (namespace != null && namespace.length() > 0) {
			String prefix = xwXBRLDocument.getNamespacePrefix(namespace);
			if (prefix == null) {
				String defaultPrefix = (String) DEFAULT_NS_PREFIX_MAP.get(namespace);
				if (defaultPrefix == null) {
					prefix = putNewPrefix(xwXBRLDocument, namespace);
				}
				else {
					prefix = putNewPrefix(xwXBRLDocument, defaultPrefix, namespace);
				}
			}
			
			if (prefix.length() > 0) {
				resultName = prefix + ":" + localName;
			}
		}
		
		return resultName;
	}
	
	/**
	 * Returns true only when a new schema was loaded and added. It returns false for a null
	 * linkbase, a namespace already present in the taxonomy set, a namespace outside
	 * NAMESPACE_SYSTEMID_MAP, a null schema or any exception.
	 */
	public static boolean importStandardSchemaWhenNeeded(Linkbase linkbase, String namespace) {
		if (linkbase == null) return false;
		
		TaxonomySet taxonomySet = linkbase.getOwnerTaxonomySet();
		
		XMLSchema targetSchema = taxonomySet.getXMLSchema(namespace);
		
		// すでに拡張リンク要素のスキーマがインポート(import/include)されている場合は何もしない
		if (targetSchema != null) return false;
		
		// インポート可能なスキーマか判定
		String systemId = (String) NAMESPACE_SYSTEMID_MAP.get(namespace);
		if (systemId == null) return false;
		
		// スキーマのインポート（エラーはすべて無視する）
		XBRLProcessor processor = XWandUtils.createXBRLProcessor();
		// Problems reported to the handler are discarded. Only a thrown exception or a null schema
		// makes the import fail.
		processor.setErrorHandler(new XBRLErrorHandler() {
			public void error(XBRLProcessorException e) throws XBRLProcessorException {}

			public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {}

			public void message(XBRLProcessorException e) throws XBRLProcessorException {}

			public void warning(XBRLProcessorException e) throws XBRLProcessorException {}
		});
		try {
			XMLSchema targetXSchema = processor.getXBRLSchema(taxonomySet, namespace, systemId);
			if (targetXSchema == null) return false;
			
			// タクソノミセットへの追加
			taxonomySet.addPrimarySchema(targetXSchema);
			
			// The taxonomy set is finalized right after the schema is added as a primary schema,
			// before the linkbase is updated.
			processor.finalizeTaxonomySet(taxonomySet);
			
			// Appends "namespace systemId" to xsi:schemaLocation unless that exact text already
			// appears. For example "a a.xsd" becomes "a a.xsd ns sys.xsd".
			String xsiSchemaLocation = linkbase.getSchemaLocation();
			String schemaLocation = namespace + " " + systemId;
			if (xsiSchemaLocation == null) {
				linkbase.setSchemaLocation(schemaLocation);
			}
			else {
				if (xsiSchemaLocation.indexOf(schemaLocation) == -1) {
					linkbase.setSchemaLocation(xsiSchemaLocation + " " + schemaLocation);	
				}
			}
			// Declares the namespace on the linkbase with its default prefix, made unique, only
			// when the linkbase has no prefix for it yet.
			if(linkbase.getNamespacePrefix(namespace) == null) {
				putNewPrefix(linkbase, (String) DEFAULT_NS_PREFIX_MAP.get(namespace), namespace);
			}
		} catch (Exception e) {
			// Changes made before the failure, such as adding the schema to the taxonomy set, are
			// not undone.
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * スキーマ定義におけるxsd:anyURIの制約に違反しているかどうかを確認します。<br>
	 * 違反している場合は例外が発生します。<br>
	 * 
	 * @param anyURI 対象のString<br>
	 * @return 同じ値を返します。<br>
	 * @throws Exception URI文字列が規約に従わない場合<br>
	 */
	public static String validateAnyURI(String anyURI) throws Exception {
		// Null or empty input is returned unchanged. Otherwise the input is returned as given once
		// it passes, and the backslash-converted form is used only for checking.
		if (anyURI == null || anyURI.length() <= 0) return anyURI;
		
		int indexColon = anyURI.indexOf(':');
		boolean schemeMissing = anyURI.startsWith("\\") || anyURI.startsWith("/");
		
		try {
			if (indexColon <= 2 && (indexColon >= 0 || schemeMissing)) {
				File newFile = new File(anyURI);
				newFile.getCanonicalPath();
			}
			else {
				// Backslashes become slashes. Parsing is tried first as is, then once more after
				// URIUtils escaping, and the second failure propagates to the caller.
				String replaceVal = anyURI.replace('\\', '/');

				// URIインスタンスの生成自体は、以下の行で評価
				try {
					new URI(replaceVal);
				}
				catch (Exception ue) {
					new URI(URIUtils.toEscapedAbsoluteURIString(replaceVal));
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		
		return anyURI;
	}
	
	/**
	 * Drops a list entry that has no parent link models when another entry has the same anchor and
	 * does have parents. For example [A1(anchor X, has parent), A2(X, none), B(Y, none)] gives
	 * [A1, B]. Every entry must be a GNLLinkObjectImpl, and the order is kept.
	 */
	public static GNLLinkObjectList removeIsolatedLinkObjectWhenNonIsolatedLinkObjectExists(GNLLinkObjectList list) {
		Set parentHasSet = new HashSet();
		Map isolatedMap = new HashMap();
		for (int i = 0, size = list.size(); i < size; i++) {
			GNLLinkObjectImpl object = (GNLLinkObjectImpl) list.get(i);
			Anchor anchor = object.getXWandAnchor();
			
			if (object.getParentsLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, true).size() > 0) {
				parentHasSet.add(anchor);
			}
			else {
				isolatedMap.put(object, anchor);
			}
		}
		GNLLinkObjectListImpl result = new GNLLinkObjectListImpl();
		for (int i = 0, size = list.size(); i < size; i++) {
			GNLLinkObject object = list.get(i);
			// Only entries without parents are in isolatedMap, so a null lookup here means the
			// entry has parents and is always kept.
			Anchor anchor = (Anchor) isolatedMap.get(object);

			if (anchor == null || !parentHasSet.contains(anchor)) result.add(object);
		}
		
		return result;
	}
	
	/**
	 * Uses the resource's definition locator to look up its isolated-link entry.
	 */
	public static IsolatedLinkInformation getIsolatedLinkInformation(ResourceAnchor resourceAnchor) {
		Locator locator = resourceAnchor.getDefinitionLocator();
		return getIsolatedLinkInformation(locator);
	}
	
	/**
	 * Scans the isolated list of the locator's owner decl and matches by identity, not equals.
	 * Returns null when the locator is not listed there.
	 */
	public static IsolatedLinkInformation getIsolatedLinkInformation(Locator locator) {
		IsolatedLinkInformationList linkInformationList = locator.getOwnerXLinkDecl().getIsolatedLinkInformationList();
		for (int i = 0, size = linkInformationList.size(); i < size; i++) {
			if (linkInformationList.get(i).getLocator() == locator) {
				return linkInformationList.get(i);
			}
		}
		return null;
	}
	
	/**
	 * False when the resource's locator belongs to another decl, or when any link model in this
	 * decl has the anchor, compared by identity, as its parent or child. Otherwise true.
	 */
	public static boolean isIsolated(XLinkDecl xlinkDecl, ResourceAnchor ra) {
		if (ra.getDefinitionLocator().getOwnerXLinkDecl() != xlinkDecl) return false;
		LinkInformationList li = xlinkDecl.getLinkInformationList();
		for (int i = 0, size = li.size(); i < size; i++) {
			LinkInformation xwlinkInformation = li.get(i);
			RelationLinkModel xwLinkModel = (RelationLinkModel) xwlinkInformation.getOwnerLinkModel();
			if (xwLinkModel.getParentRelationLink().getAnchor() == ra || 
					xwLinkModel.getChildRelationLink().getAnchor() == ra) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean hasNoParentChildRelations(ResourceAnchor ra) {
		// The anchor's owner document must be a Linkbase. The relation link is looked up in its
		// taxonomy set with link type (short) 0.
		return hasNoParentChildRelations(((Linkbase) ra.getOwnerDocument()).getOwnerTaxonomySet().getRelationLinkByAnchor((short) 0, ra));
	}
	
	public static boolean hasNoParentChildRelations(RelationLink xwRelationLink) {
		// No relation link counts as having no relations. Otherwise both the child and parent
		// lists must be empty.
		if (xwRelationLink == null) return true;
		return xwRelationLink.getChildren().size() == 0 && xwRelationLink.getParents().size() == 0;
	}
	
	/**
	 * Depth-first walk along child link models. Returns the first object met again on the current
	 * path, for example A→B→C→A returns A, or null when no path loops.
	 */
	public static GNLLinkObject getCyclicGNLObject(GNLLinkObject gnlLinkObject) {
		Set parents = new HashSet();
		parents.add(gnlLinkObject);
		return getCyclicGNLObjectImpl(gnlLinkObject.getChildLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false), parents);
	}
	
	private static GNLLinkObject getCyclicGNLObjectImpl(GNLLinkModelList lmList, Set parentSet) {
		for (int i = 0, size = lmList.size(); i < size; i++) {
			// Each branch gets its own copy of the ancestor set, so two paths that meet at a
			// shared child (A→B→D, A→C→D) are not taken as a cycle.
			Set currentSet = new HashSet(parentSet);
			GNLLinkObject lo = lmList.get(i).getDestinationLinkObject();

			// 循環発見
			if (currentSet.contains(lo)) return lo;
			
			currentSet.add(lo);
			GNLLinkObject result = getCyclicGNLObjectImpl(lo.getChildLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false), currentSet);
			
			if (result != null) return result;
		}
		return null;
	}
	
	/**
	 * Copies each namespace binding of the source that the destination lacks a prefix for.
	 * Existing destination bindings are left unchanged, and copying a linkbase onto itself does
	 * nothing.
	 */
	public static void copyNamespace(GNLLinkbase dstLinkbase, GNLLinkbase srcLinkbase) {
		if (dstLinkbase == srcLinkbase) return;
		
		Enumeration em = srcLinkbase.getNamespaceURIs();
		while (em.hasMoreElements()) {
			String namespaceURI = (String) em.nextElement();
			if (namespaceURI != null) {
				if (dstLinkbase.getNamespacePrefix(namespaceURI) == null) {
					dstLinkbase.putNamespacePrefix(namespaceURI, srcLinkbase.getNamespacePrefix(namespaceURI));
				}
			}
			
		}
	}
	
	 /**
	  * 前後の空白をトリムしたElementのValue値を取得します。<br>
	  *
	  * @param element 対象エレメント<br>
	  * @return 対象エレメントのValue値<br>
	  */
	public static final String getElementValueTrim(Element element) {
		// String.trim removes every character up to U+0020 at both ends. An all-whitespace value
		// becomes "", unlike normalizeWhitespace, which returns a single space.
		return getElementValue(element).trim();
	}

}
