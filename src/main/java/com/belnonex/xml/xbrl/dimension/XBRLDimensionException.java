/*
 * Defines a checked exception for dimension validation in which each public constructor takes an
 * integer error code and resolves it to a shared descriptor. The descriptor holds the error's
 * namespace, local name, spec reference, localized description and, optionally, the classes the
 * caller must pass as source objects. The descriptor arrays are built during class initialization,
 * and the static block indexes them by code in one map. Construction is therefore a map lookup
 * followed by a check that the source objects match the descriptor in count and type. Messages,
 * descriptions and qualified names are computed on each call from the descriptor and the stored
 * message arguments, and the prefix is never stored but derived from the namespace URI.
 */
package com.belnonex.xml.xbrl.dimension;

import com.belnonex.xml.xbrl.dimension.res.XBRLDimensionMessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Dimensionモジュールで使用する例外クラスです。<br>
 * 
 */
public class XBRLDimensionException extends Exception {
	/**
	 * TaxonomyエラーのNameSpace
	 */
	public static final String TAXONOMY_ERROR_NAMESPACE_URI = "http://xbrl.org/2005/xbrldt/errors";

	/**
	 * Instanceエラー（Dimension部分）のNameSpace
	 */
	public static final String INSTANCE_ERROR_NAMESPACE_URI = "http://xbrl.org/2005/xbrldi/errors";

	/**
	 * 基本的なXML SchemaのNameSpace
	 */
	public static final String XML_SCHEMA_ERROR_NAMESPACE_URI = "http://www.xbrl.org/2005/genericXmlSchemaError";

	/**
	 * 独自エラーのNameSpace
	 */
	public static final String FJ_ERROR_NAMESPACE_URI = "http://www.vendor.example/xbrl/dimension/errors";

	/**
	 * TaxonomyエラーのPrefix
	 */
	public static final String TAXONOMY_ERROR_PREFIX = "xbrldte";

	/**
	 * Instanceエラーのprefix
	 */
	public static final String INSTANCE_ERROR_PREFIX = "xbrldie";

	/**
	 * Schemaエラーのprefix
	 */
	public static final String SCHEMA_ERROR_PREFIX = "sche";

	/**
	 * 独自エラーのprefix
	 */
	public static final String FJ_ERROR_PREFIX = "fje";

	/**
	 * 定数： dte:HypercubeElementIsNotAbstractError
	 */
	public static final int XBRLDTE_HYPERCUBE_ELEMENT_IS_NOT_ABSTRACT_ERROR = 1;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_HYPERCUBE_ELEMENT_IS_NOT_ABSTRACT_ERROR_NAME = "HypercubeElementIsNotAbstractError";

	/**
	 * 定数： dte:HypercubeDimensionSourceError
	 */
	public static final int XBRLDTE_HYPERCUBE_DIMENSION_SOURCE_ERROR = 2;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_HYPERCUBE_DIMENSION_SOURCE_ERROR_NAME = "HypercubeDimensionSourceError";

	/**
	 * 定数： dte:HypercubeDimensionTargetError
	 */
	public static final int XBRLDTE_HYPERCUBE_DIMENSION_TARGET_ERROR = 3;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_HYPERCUBE_DIMENSION_TARGET_ERROR_NAME = "HypercubeDimensionTargetError";

	/**
	 * 定数： dte:HasHypercubeSourceError
	 */
	public static final int XBRLDTE_HAS_HYPERCUBE_SOURCE_ERROR = 4;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_HAS_HYPERCUBE_SOURCE_ERROR_NAME = "HasHypercubeSourceError";

	/**
	 * 定数： dte: HasHypercubeTargetError
	 */
	public static final int XBRLDTE_HAS_HYPERCUBE_TARGET_ERROR = 5;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_HAS_HYPERCUBE_TARGET_ERROR_NAME = "HasHypercubeTargetError";

	/**
	 * 定数： dte:HasHypercubeMissingContextElementAttributeError
	 */
	public static final int XBRLDTE_HAS_HYPERCUBE_MISSING_CONTEXT_ELEMENT_ATTRIBUTE_ERROR = 6;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_HAS_HYPERCUBE_MISSING_CONTEXT_ELEMENT_ATTRIBUTE_ERROR_NAME = "HasHypercubeMissingContextElementAttributeError";

	/**
	 * 定数： dte:TargetRoleNotResolvedError
	 */
	public static final int XBRLDTE_TARGET_ROLE_NOT_RESOLVED_ERROR = 7;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_TARGET_ROLE_NOT_RESOLVED_ERROR_NAME = "TargetRoleNotResolvedError";

	/**
	 * 定数： dte:DRSDirectedCycleError
	 */
	public static final int XBRLDTE_DRS_DIRECTED_CYCLE_ERROR = 8;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_DRS_DIRECTED_CYCLE_ERROR_NAME = "DRSDirectedCycleError";

	/**
	 * 定数： dte:DimensionElementIsNotAbstractError
	 */
	public static final int XBRLDTE_DIMENSION_ELEMENT_IS_NOT_ABSTRACT_ERROR = 9;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_DIMENSION_ELEMENT_IS_NOT_ABSTRACT_ERROR_NAME = "DimensionElementIsNotAbstractError";

	/**
	 * 定数： dte:OutOfDTSSchemaError
	 */
	public static final int XBRLDTE_OUT_OF_DTS_SCHEMA_ERROR = 10;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_OUT_OF_DTS_SCHEMA_ERROR_NAME = "OutOfDTSSchemaError";

	/**
	 * 定数： dte:TypedDomainRefError
	 */
	public static final int XBRLDTE_TYPED_DOMAIN_REF_ERROR = 11;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_TYPED_DOMAIN_REF_ERROR_NAME = "TypedDomainRefError";

	/**
	 * 定数： dte:TypedDimensionError
	 */
	public static final int XBRLDTE_TYPED_DIMENSION_ERROR = 12;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_TYPED_DIMENSION_ERROR_NAME = "TypedDimensionError";

	/**
	 * 定数： dte:TypedDimensionURIError
	 */
	public static final int XBRLDTE_TYPED_DIMENSION_URI_ERROR = 13;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_TYPED_DIMENSION_URI_ERROR_NAME = "TypedDimensionURIError";

	/**
	 * 定数： dte:DimensionDomainSourceError
	 */
	public static final int XBRLDTE_DIMENSION_DOMAIN_SOURCE_ERROR = 14;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_DIMENSION_DOMAIN_SOURCE_ERROR_NAME = "DimensionDomainSourceError";

	/**
	 * 定数： dte:DimensionDomainTargetError
	 */
	public static final int XBRLDTE_DIMENSION_DOMAIN_TARGET_ERROR = 15;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_DIMENSION_DOMAIN_TARGET_ERROR_NAME = "DimensionDomainTargetError";

	/**
	 * 定数： dte:PrimaryItemPolymorphismError
	 */
	public static final int XBRLDTE_PRIMARY_ITEM_POLYMORPHISM_ERROR = 16;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_PRIMARY_ITEM_POLYMORPHISM_ERROR_NAME = "PrimaryItemPolymorphismError";

	/**
	 * 定数： dte:DomainMemberSourceError
	 */
	public static final int XBRLDTE_DOMAIN_MEMBER_SOURCE_ERROR = 17;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_DOMAIN_MEMBER_SOURCE_ERROR_NAME = "DomainMemberSourceError";

	/**
	 * 定数： dte:DomainMemberTargetError
	 */
	public static final int XBRLDTE_DOMAIN_MEMBER_TARGET_ERROR = 18;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_DOMAIN_MEMBER_TARGET_ERROR_NAME = "DomainMemberTargetError";

	/**
	 * 定数： dte:DimensionDefaultSourceError
	 */
	public static final int XBRLDTE_DIMENSION_DEFAULT_SOURCE_ERROR = 19;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_DIMENSION_DEFAULT_SOURCE_ERROR_NAME = "DimensionDefaultSourceError";

	/**
	 * 定数： dte:DimensionDefaultTargetError
	 */
	public static final int XBRLDTE_DIMENSION_DEFAULT_TARGET_ERROR = 20;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_DIMENSION_DEFAULT_TARGET_ERROR_NAME = "DimensionDefaultTargetError";

	/**
	 * 定数： dte:TooManyDefaultMembersError
	 */
	public static final int XBRLDTE_TOO_MANY_DEFAULT_MEMBERS_ERROR = 21;

	/**
	 * 定数の名前
	 */
	static final String XBRLDTE_TOO_MANY_DEFAULT_MEMBERS_ERROR_NAME = "TooManyDefaultMembersError";

	/**
	 * 定数： die:DefaultValueUsedInInstanceError
	 */
	public static final int XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR = 0x00000101;

	/**
	 * 定数の名前
	 */
	static final String XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR_NAME = "DefaultValueUsedInInstanceError";

	/**
	 * 定数： die:PrimaryItemDimensionallyInvalidError
	 */
	public static final int XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR = 0x00000102;

	/**
	 * 定数の名前
	 */
	static final String XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR_NAME = "PrimaryItemDimensionallyInvalidError";

	/**
	 * 定数： die:RepeatedDimensionInInstanceError
	 */
	public static final int XBRLDIE_REPEATED_DIMENSION_IN_INSTANCE_ERROR = 0x00000103;

	/**
	 * 定数の名前
	 */
	static final String XBRLDIE_REPEATED_DIMENSION_IN_INSTANCE_ERROR_NAME = "RepeatedDimensionInInstanceError";

	/**
	 * 定数： die:TypedMemberNotTypedDimensionError
	 */
	public static final int XBRLDIE_TYPED_MEMBER_NOT_TYPED_DIMENSION = 0x00000104;

	/**
	 * 定数の名前
	 */
	static final String XBRLDIE_TYPED_MEMBER_NOT_TYPED_DIMENSION_NAME = "TypedMemberNotTypedDimensionError";

	/**
	 * 定数： die:ExplicitMemberNotExplicitDimensionError
	 */
	public static final int XBRLDIE_EXPLICIT_MEMBER_NOT_EXPLICIT_DIMENSION_ERROR = 0x00000105;

	/**
	 * 定数の名前
	 */
	static final String XBRLDIE_EXPLICIT_MEMBER_NOT_EXPLICIT_DIMENSION_ERROR_NAME = "ExplicitMemberNotExplicitDimensionError";

	/**
	 * 定数： die:ExplicitMemberUndefinedQNameError
	 */
	public static final int XBRLDIE_EXPLICIT_MEMBER_UNDEFINED_QNAME_ERROR = 0x00000106;

	/**
	 * 定数の名前
	 */
	static final String XBRLDIE_EXPLICIT_MEMBER_UNDEFINED_QNAME_ERROR_NAME = "ExplicitMemberUndefinedQNameError";

	/**
	 * 定数： die:IllegalTypedDimensionContentError
	 */
	public static final int XBRLDIE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR = 0x00000107;

	/**
	 * 定数の名前
	 */
	static final String XBRLDIE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR_NAME = "IllegalTypedDimensionContentError";

	/**
	 * 定数： sche:XmlSchemaError
	 */
	public static final int XML_SCHEMA_ERROR = 0x00000201;

	/**
	 * 定数の名前
	 */
	static final String XML_SCHEMA_ERROR_NAME = "XmlSchemaError";

	/**
	 * 定数： fje:ConsecutiveRelationshipNotFoundWarning
	 */
	public static final int FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING = 0x00000301;

	/**
	 * 定数の名前
	 */
	static final String FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING_NAME = "ConsecutiveRelationshipNotFoundWarning";

	/**
	 * 定数： fje:RoleRefElementForTargetRoleAddedWarning
	 */
	public static final int FJE_ROLE_REF_ELEMENT_FOR_TARGET_ROLE_ADDED_WARNING = 0x00000302;

	/**
	 * 定数の名前
	 */
	static final String FJE_ROLE_REF_ELEMENT_FOR_TARGET_ROLE_ADDED_WARNING_NAME = "RoleRefElementForTargetRoleAddedWarning";

	/**
	 * 定数： fje:IllegalTypedDimensionContentError
	 */
	public static final int FJE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR = 0x00000310;

	/**
	 * 定数の名前
	 */
	static final String FJE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR_NAME = "IllegalTypedDimensionContentError";

	/**
	 * 定数： fje:InternalError
	 */
	public static final int FJE_INTERNAL_ERROR = 0x00000401;

	/**
	 * 定数の名前
	 */
	static final String FJE_INTERNAL_ERROR_NAME = "InternalError";

	/**
	 * 定数： fje:ExceptionInErrorHandler
	 */
	public static final int FJE_EXCEPTION_IN_ERROR_HANDLER = 0x00000402;

	/**
	 * 定数の名前
	 */
	static final String FJE_EXCEPTION_IN_ERROR_HANDLER_NAME = "ExceptionInErrorHandler";

	/**
	 * 定数： fje:DifferentTaxonomySetsReferred
	 */
	public static final int FJE_DIFFERENT_TAXONOMY_SETS_REFERRED = 0x00000501;

	/**
	 * 定数の名前
	 */
	static final String FJE_DIFFERENT_TAXONOMY_SETS_REFERRED_NAME = "DifferentTaxonomySetsReferred";

	/**
	 * タクソノミーエラーの引数情報
	 */
	private static final DimensionErrorInfo TAXONOMY_ERRORS[] = {
			new DimensionalTaxonomyErrorInfo(XBRLDTE_HYPERCUBE_ELEMENT_IS_NOT_ABSTRACT_ERROR,
					XBRLDTE_HYPERCUBE_ELEMENT_IS_NOT_ABSTRACT_ERROR_NAME, "Dim Err, 1", new Class[] { ElementDecl.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_HYPERCUBE_DIMENSION_SOURCE_ERROR,
					XBRLDTE_HYPERCUBE_DIMENSION_SOURCE_ERROR_NAME, "Dim Err, 2", new Class[] { String.class, // roleURI
							ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_HYPERCUBE_DIMENSION_TARGET_ERROR,
					XBRLDTE_HYPERCUBE_DIMENSION_TARGET_ERROR_NAME, "Dim Err, 3", new Class[] { String.class, // roleURI
							ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_HAS_HYPERCUBE_SOURCE_ERROR, XBRLDTE_HAS_HYPERCUBE_SOURCE_ERROR_NAME,
					"Dim Err, 4", new Class[] { String.class, // roleURI
							ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_HAS_HYPERCUBE_TARGET_ERROR, XBRLDTE_HAS_HYPERCUBE_TARGET_ERROR_NAME,
					"Dim Err, 5", new Class[] { String.class, // roleURI
							ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_HAS_HYPERCUBE_MISSING_CONTEXT_ELEMENT_ATTRIBUTE_ERROR,
					XBRLDTE_HAS_HYPERCUBE_MISSING_CONTEXT_ELEMENT_ATTRIBUTE_ERROR_NAME, "Dim Err, 6", new Class[] {
							String.class, // roleURI
							ElementDecl.class, ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_TARGET_ROLE_NOT_RESOLVED_ERROR,
					XBRLDTE_TARGET_ROLE_NOT_RESOLVED_ERROR_NAME, "Dim Err, 7", new Class[] { String.class, // sourceRoleURI
							String.class, // targetRoleURI
							ElementDecl.class, ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_DRS_DIRECTED_CYCLE_ERROR, XBRLDTE_DRS_DIRECTED_CYCLE_ERROR_NAME,
					"Dim Err, 8", new Class[] { String.class, // roleURI
							ElementDecl.class, ElementDecl.class,
							RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_DIMENSION_ELEMENT_IS_NOT_ABSTRACT_ERROR,
					XBRLDTE_DIMENSION_ELEMENT_IS_NOT_ABSTRACT_ERROR_NAME, "Dim Err, 9", new Class[] { ElementDecl.class }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_OUT_OF_DTS_SCHEMA_ERROR, XBRLDTE_OUT_OF_DTS_SCHEMA_ERROR_NAME,
					"Dim Err, 10", new Class[] { String.class, // roleURI
							ElementDecl.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_TYPED_DOMAIN_REF_ERROR, XBRLDTE_TYPED_DOMAIN_REF_ERROR_NAME,
					"Dim Err, 11", new Class[] { ElementDecl.class }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_TYPED_DIMENSION_ERROR, XBRLDTE_TYPED_DIMENSION_ERROR_NAME,
					"Dim Err, 12", new Class[] { String.class, // roleURI
							ElementDecl.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_TYPED_DIMENSION_URI_ERROR, XBRLDTE_TYPED_DIMENSION_URI_ERROR_NAME,
					"Dim Err, 13", new Class[] { String.class, // roleURI
							ElementDecl.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_DIMENSION_DOMAIN_SOURCE_ERROR,
					XBRLDTE_DIMENSION_DOMAIN_SOURCE_ERROR_NAME, "Dim Err, 14", new Class[] { String.class, // role
							ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_DIMENSION_DOMAIN_TARGET_ERROR,
					XBRLDTE_DIMENSION_DOMAIN_TARGET_ERROR_NAME, "Dim Err, 15", new Class[] { String.class, // role
							ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_PRIMARY_ITEM_POLYMORPHISM_ERROR,
					XBRLDTE_PRIMARY_ITEM_POLYMORPHISM_ERROR_NAME, "Dim Err, 16", new Class[] { String.class, // role
							ElementDecl.class,
							ElementDecl.class,
							}),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_DOMAIN_MEMBER_SOURCE_ERROR,
					XBRLDTE_DOMAIN_MEMBER_SOURCE_ERROR_NAME, "Dim Err, 17", new Class[] { String.class, // role
							ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_DOMAIN_MEMBER_TARGET_ERROR,
					XBRLDTE_DOMAIN_MEMBER_TARGET_ERROR_NAME, "Dim Err, 18", new Class[] { String.class, // role
							ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_DIMENSION_DEFAULT_SOURCE_ERROR,
					XBRLDTE_DIMENSION_DEFAULT_SOURCE_ERROR_NAME, "Dim Err, 19", new Class[] { String.class, // role
							ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_DIMENSION_DEFAULT_TARGET_ERROR,
					XBRLDTE_DIMENSION_DEFAULT_TARGET_ERROR_NAME, "Dim Err, 20", new Class[] { String.class, // role
							ElementDecl.class, RelationLinkModel.class, }),
			new DimensionalTaxonomyErrorInfo(XBRLDTE_TOO_MANY_DEFAULT_MEMBERS_ERROR,
					XBRLDTE_TOO_MANY_DEFAULT_MEMBERS_ERROR_NAME, "Dim Err, 21", new Class[] { String.class, // role
							ElementDecl.class,
							ElementDecl.class,
							RelationLinkModel.class, }), };

	/**
	 * インスタンスエラーの引数情報
	 */
	private static final DimensionErrorInfo INSTANCE_ERRORS[] = {
			new DimensionalInstanceErrorInfo(XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR,
					XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR_NAME, "Ins Err, 1", new Class[] { Context.class,
							Element.class, }),
			new DimensionalInstanceErrorInfo(XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR,
					XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR_NAME, "Ins Err, 2", new Class[] { Item.class }),
			new DimensionalInstanceErrorInfo(XBRLDIE_REPEATED_DIMENSION_IN_INSTANCE_ERROR,
					XBRLDIE_REPEATED_DIMENSION_IN_INSTANCE_ERROR_NAME, "Ins Err, 3", new Class[] { Context.class,
							Element.class, }),
			new DimensionalInstanceErrorInfo(XBRLDIE_TYPED_MEMBER_NOT_TYPED_DIMENSION,
					XBRLDIE_TYPED_MEMBER_NOT_TYPED_DIMENSION_NAME, "Ins Err, 4", new Class[] { Context.class,
							Element.class }),
			new DimensionalInstanceErrorInfo(XBRLDIE_EXPLICIT_MEMBER_NOT_EXPLICIT_DIMENSION_ERROR,
					XBRLDIE_EXPLICIT_MEMBER_NOT_EXPLICIT_DIMENSION_ERROR_NAME, "Ins Err, 5", new Class[] {
							Context.class, Element.class }),
			new DimensionalInstanceErrorInfo(XBRLDIE_EXPLICIT_MEMBER_UNDEFINED_QNAME_ERROR,
					XBRLDIE_EXPLICIT_MEMBER_UNDEFINED_QNAME_ERROR_NAME, "Ins Err, 6", new Class[] { Context.class,
							Element.class }),
			new DimensionalInstanceErrorInfo(XBRLDIE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR,
					XBRLDIE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR_NAME, "Ins Err, 7", new Class[] { Context.class,
							Element.class }), };

	/**
	 * 基本的なSchemaエラーの引数情報
	 */
	private static final DimensionErrorInfo SCHEMA_ERRORS[] = { new DimensionErrorInfo(XML_SCHEMA_ERROR,
			XML_SCHEMA_ERROR_NAMESPACE_URI, XML_SCHEMA_ERROR_NAME, "") };

	/**
	 * 独自エラーの引数情報
	 */
	private static final DimensionErrorInfo FJ_ERRORS[] = {
			new DimensionErrorInfo(FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING, FJ_ERROR_NAMESPACE_URI,
					FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING_NAME, "", new Class[] { String.class, // roleURI
							String.class,
							ElementDecl.class,
							ElementDecl.class,
							RelationLinkModel.class }),
			new DimensionErrorInfo(FJE_ROLE_REF_ELEMENT_FOR_TARGET_ROLE_ADDED_WARNING, FJ_ERROR_NAMESPACE_URI,
					FJE_ROLE_REF_ELEMENT_FOR_TARGET_ROLE_ADDED_WARNING_NAME, "", new Class[] { String.class, // targetRoleURI
							XBRLDocument.class,
							}),
			new DimensionErrorInfo(FJE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR, FJ_ERROR_NAMESPACE_URI,
					FJE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR_NAME, "", new Class[] { Context.class, Element.class }),
			new DimensionErrorInfo(FJE_INTERNAL_ERROR, FJ_ERROR_NAMESPACE_URI, FJE_INTERNAL_ERROR_NAME, ""),
			new DimensionErrorInfo(FJE_EXCEPTION_IN_ERROR_HANDLER, FJ_ERROR_NAMESPACE_URI,
					FJE_EXCEPTION_IN_ERROR_HANDLER_NAME, ""),
			new DimensionErrorInfo(FJE_DIFFERENT_TAXONOMY_SETS_REFERRED, FJ_ERROR_NAMESPACE_URI,
					FJE_DIFFERENT_TAXONOMY_SETS_REFERRED_NAME, "") };

	/**
	 * エラー一覧
	 */
	private static final Map ERROR_MAP = new HashMap();

	/**
	 * 空の配列型です。<br>
	 */
	private static final Object[] EMPTY_SRCOBJS = new Object[0];

	/**
	 * エラー情報
	 */
	private DimensionErrorInfo info;

	/**
	 * メッセージ引数
	 */
	private Object[] msgArgs;

	/**
	 * エラー発生元のオブジェクトの配列
	 */
	private Object[] srcObjs;

	/* エラー情報の構築 */
	static {
		// The map is filled here, after the four arrays and ERROR_MAP have been initialized in
		// textual order; moving this block above ERROR_MAP's declaration would let putErrors run
		// while the map is still null. The codes in the four groups are all distinct (1 to 21,
		// 0x101 to 0x107, 0x201, and six vendor codes between 0x301 and 0x501), so the call order
		// does not change the result; a repeated code would silently replace the earlier entry.
		putErrors(TAXONOMY_ERRORS);
		putErrors(INSTANCE_ERRORS);
		putErrors(SCHEMA_ERRORS);
		putErrors(FJ_ERRORS);
	}

	/**
	 * エラー情報のMap化
	 */
	private static void putErrors(DimensionErrorInfo[] infos) {
		for (int i = 0; i < infos.length; i++) {
			DimensionErrorInfo info = infos[i];

			// Keyed by a boxed Integer, which compares by value, so getError finds the entry with
			// a fresh Integer of the same code; HashMap.put replaces any existing entry with that
			// key.
			ERROR_MAP.put(new Integer(info.getCode()), info);
		}
	}

	/**
	 * エラーコードに対応するエラー情報を取得する
	 * 
	 * @param code
	 *            エラーコード
	 * @return エラー情報
	 */
	private static DimensionErrorInfo getError(int code) {
		// Returns null when no descriptor has this code, for example 0 or 22; the public
		// constructor turns that null into an IllegalArgumentException.
		return (DimensionErrorInfo) ERROR_MAP.get(new Integer(code));
	}

	/**
	 * コンストラクタ
	 * 
	 */
	private XBRLDimensionException() {
	}

	/**
	 * コンストラクタ
	 * 
	 * @param code
	 *            エラーコード
	 * @param msgArgs
	 *            メッセージ引数
	 * @param srcObjs
	 *            エラー発生元のオブジェクトの配列
	 */
	public XBRLDimensionException(int code, Object[] msgArgs, Object[] srcObjs) {
		// Resolving the code first means an unknown code fails before any other field is set, and
		// instances built through this constructor always hold a descriptor for the accessors
		// below to read.
		this.info = getError(code);

		if (info == null) {
			throw new IllegalArgumentException("Undefined code specified : " + code);
		}

		// The message arguments are kept as given, including null; getMessage tests for null and
		// then returns the unformatted text.
		this.msgArgs = msgArgs;
		// A null source array is replaced by the shared zero-length EMPTY_SRCOBJS, so
		// getSourceObjects returns an array rather than null. For a code whose descriptor lists
		// classes, this empty array still fails the length check: code 1 expects one ElementDecl,
		// so passing null throws IllegalArgumentException.
		if (srcObjs != null) {
			this.srcObjs = srcObjs;
		} else {
			this.srcObjs = EMPTY_SRCOBJS;
		}

		// Runs last because it reads both info and srcObjs; a mismatch throws
		// IllegalArgumentException out of the constructor, so the caller never receives an
		// exception object with source objects of the wrong kind.
		checkSrcObjTypes();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param code
	 *            エラーコード
	 * @param msgArgs
	 *            メッセージ引数
	 * @param srcObjs
	 *            エラー発生元のオブジェクトの配列
	 * @param cause
	 *            例外
	 */
	public XBRLDimensionException(int code, Object[] msgArgs, Object[] srcObjs, Throwable cause) {
		// Delegates so that code lookup, null handling and type checking happen exactly as in the
		// three-argument form before the cause is attached.
		this(code, msgArgs, srcObjs);
		// The cause is attached afterwards through initCause, which Throwable permits once when no
		// cause went to the superclass constructor, as here, since the delegated constructor calls
		// the no-argument super constructor implicitly.
		initCause(cause);
	}

	/* メッセージの構築 */
	public String getMessage() {
		// The base text has the form "[specReference] prefix:name : description", for example
		// "[Dim Err, 1] xbrldte:HypercubeElementIsNotAbstractError : " followed by the localized
		// description; schema and vendor errors have an empty spec reference and so no bracketed
		// part.
		String classMsg = info.getMessage();

		// With arguments, the whole base text, not just the description, is used as a
		// MessageFormat pattern, so placeholders such as {0} in the localized description are
		// filled from msgArgs and any single quotes or braces in the text are read as pattern
		// syntax.
		if (msgArgs == null)
			return classMsg;
		else
			return MessageFormat.format(info.getMessage(), msgArgs);
	}

	/**
	 * エラーコードの取得
	 * 
	 * @return エラーコード
	 */
	public int getCode() {
		// Equals the code passed to the constructor, because the map key was taken from this same
		// descriptor's code.
		return info.getCode();
	}

	/**
	 * 名前空間の取得
	 * 
	 * @return 名前空間
	 */
	public String getNamespaceURI() {
		// One of the three xbrldt, xbrldi, schema or vendor error namespaces declared at the top,
		// fixed by the descriptor that the code selected.
		return info.getNamespaceURI();
	}

	/**
	 * ローカル名の取得
	 * 
	 * @return ローカル名
	 */
	public String getLocalName() {
		// Local names are not unique across namespaces: codes 0x107 and 0x310 both return
		// IllegalTypedDimensionContentError.
		return info.getName();
	}

	/**
	 * 接頭辞の取得
	 * 
	 * @return 接頭辞
	 */
	public String getPrefix() {
		// Derived from the namespace URI on every call rather than stored, so it cannot disagree
		// with getNamespaceURI.
		return info.getPrefix();
	}

	/**
	 * 修飾名の取得
	 * 
	 * @return 修飾名
	 */
	public String getQName() {
		// Joins the derived prefix and local name, e.g. code 0x103 yields
		// "xbrldie:RepeatedDimensionInInstanceError", while 0x107 and 0x310 differ here as
		// "xbrldie:IllegalTypedDimensionContentError" and "fje:IllegalTypedDimensionContentError".
		return info.getPrefix() + ":" + info.getName();
	}

	/**
	 * メッセージ引数を埋め込んだ説明文を返します
	 * 
	 * @return 説明文
	 */
	public String getDescription() {
		// Formats only the localized description, without the spec reference and qualified name
		// that getMessage adds; unlike getMessage, it passes msgArgs to MessageFormat without
		// testing for null.
		return MessageFormat.format(info.getDescription(), msgArgs);
	}

	/**
	 * エラー発生元のオブジェクトの配列を返します
	 * 
	 * @return エラー発生元のオブジェクトの配列
	 */
	public Object[] getSourceObjects() {
		// Returns the stored array itself, not a copy, with entries in the order the descriptor's
		// class array prescribes.
		return srcObjs;
	}

	/**
	 * エラー発生元のオブジェクトのクラスが、正しいかどうかをチェックします。
	 */
	@SuppressWarnings("unchecked")
	private void checkSrcObjTypes() {
		// Descriptors built without a class array, namely the schema error and the internal,
		// error-handler and different-taxonomy-set errors, accept any number and type of source
		// objects.
		if (info == null || srcObjs == null || info.getSourceObjectClasses() == null) {
			return;
		}

		Class[] expectedClasses = info.getSourceObjectClasses();

		// 配列の長さはあっているか？
		if (srcObjs.length != expectedClasses.length) {
			// The count must match exactly; code 7 (TargetRoleNotResolvedError) needs five
			// objects: two role URI strings, two ElementDecl and a RelationLinkModel.
			throw new IllegalArgumentException("The length of source objects is invalid");
		}

		for (int i = 0, length = srcObjs.length; i < length; i++) {
			Object srcObj = srcObjs[i];
			Class expectedClass = expectedClasses[i];
			// Null entries pass in any position; a non-null entry must be an instance of the
			// expected class or a subclass of it, so a String in an ElementDecl slot throws.
			if (srcObj != null && !expectedClass.isAssignableFrom(srcObj.getClass())) {
				throw new IllegalArgumentException("The class of the source object is invalid : " + "srcObj = " + srcObj
						+ "  correct class = " + expectedClass);
			}
		}
	}

	/**
	 * エラー情報、Instance用
	 */
	protected static final class DimensionalInstanceErrorInfo extends DimensionErrorInfo {
		/**
		 * コンストラクタ
		 * 
		 * @param code
		 *            エラーコード
		 * @param name
		 *            名前
		 * @param specReference
		 *            XBRL仕様の参照
		 */
		public DimensionalInstanceErrorInfo(int code, String name, String specReference) {
			// Fixes the namespace to the instance-error URI, so getPrefix yields "xbrldie" and the
			// description key becomes "xbrldie." plus the name; with no class array, no
			// source-object check is done.
			super(code, INSTANCE_ERROR_NAMESPACE_URI, name, specReference);
		}

		/**
		 * コンストラクタ
		 * 
		 * @param code
		 *            エラーコード
		 * @param name
		 *            名前
		 * @param specReference
		 *            XBRL仕様の参照
		 * @param srcObjClasses
		 *            ソースオブジェクトのクラス配列
		 */
		public DimensionalInstanceErrorInfo(int code, String name, String specReference, Class[] srcObjClasses) {
			// Same namespace fixing, but with the class array that the exception constructor uses
			// to check the count and types of source objects.
			super(code, INSTANCE_ERROR_NAMESPACE_URI, name, specReference, srcObjClasses);
		}
	}

	/**
	 * エラー情報、Taxonomy用
	 * 
	 */
	protected static final class DimensionalTaxonomyErrorInfo extends DimensionErrorInfo {
		/**
		 * コンストラクタ
		 * 
		 * @param code
		 *            エラーコード
		 * @param name
		 *            名前
		 * @param specReference
		 *            XBRL仕様の参照
		 */
		public DimensionalTaxonomyErrorInfo(int code, String name, String specReference) {
			// Taxonomy counterpart: the namespace is fixed to the xbrldt errors URI, so the prefix
			// is "xbrldte" and isTaxonomyError returns true.
			super(code, TAXONOMY_ERROR_NAMESPACE_URI, name, specReference);
		}

		/**
		 * コンストラクタ
		 * 
		 * @param code
		 *            エラーコード
		 * @param name
		 *            名前
		 * @param specReference
		 *            XBRL仕様の参照
		 * @param srcObjClasses
		 *            ソースオブジェクトのクラス配列
		 */
		public DimensionalTaxonomyErrorInfo(int code, String name, String specReference, Class[] srcObjClasses) {
			// Every taxonomy descriptor in TAXONOMY_ERRORS is built through this form, so each
			// taxonomy code enforces its source-object list.
			super(code, TAXONOMY_ERROR_NAMESPACE_URI, name, specReference, srcObjClasses);
		}
	}

	/**
	 * エラー情報
	 * 
	 */
	protected static class DimensionErrorInfo {
		/**
		 * エラーコード
		 */
		private int code;

		/**
		 * 名前空間
		 */
		private String namespaceURI;

		/**
		 * 名前
		 */
		private String name;

		/**
		 * 意味
		 */
		private String meaning;

		/**
		 * XBRL仕様の参照
		 */
		private String specReference;

		/**
		 * 発生元オブジェクトのクラス配列
		 */
		private Class[] srcObjClasses;

		/**
		 * コンストラクタ
		 * 
		 * @param code
		 *            エラーコード
		 * @param namespaceURI
		 *            名前空間
		 * @param name
		 *            名前
		 * @param specReference
		 *            XBRL仕様の参照
		 */
		protected DimensionErrorInfo(int code, String namespaceURI, String name, String specReference) {
			// Passes null classes, which makes checkSrcObjTypes skip all checks for exceptions
			// using this descriptor.
			this(code, namespaceURI, name, specReference, null);
		}

		/**
		 * コンストラクタ
		 * 
		 * @param code
		 *            エラーコード
		 * @param namespaceURI
		 *            名前空間
		 * @param name
		 *            名前
		 * @param specReference
		 *            XBRL仕様の参照
		 * @param srcObjClasses
		 *            発生元オブジェクトのクラス配列
		 */
		protected DimensionErrorInfo(int code, String namespaceURI, String name, String specReference,
				Class[] srcObjClasses) {
			this.code = code;
			// namespaceURI and name must be assigned before the lookup below, because getPrefix
			// reads namespaceURI to build the resource key.
			this.namespaceURI = namespaceURI;
			this.name = name;
			this.specReference = specReference;
			this.srcObjClasses = srcObjClasses;
			// The localized description is read once per descriptor, that is, once while this
			// class's static arrays initialize; the key is prefix, dot and name, e.g.
			// "xbrldte.HypercubeDimensionSourceError".
			this.meaning = XBRLDimensionMessageCreator.getString(getPrefix() + "." + name);
		}

		/**
		 * エラーコードの取得
		 * 
		 * @return エラーコード
		 */
		public int getCode() {
			return code;
		}

		/**
		 * 意味の取得
		 * 
		 * @return 意味
		 */
		public String getDescription() {
			return meaning;
		}

		/**
		 * メッセージの取得
		 * 
		 * @return メッセージ
		 */
		public String getMessage() {
			// Builds "prefix:name : description", e.g. "sche:XmlSchemaError : " followed by the
			// description.
			String message = getPrefix() + ":" + getName() + " : " + getDescription();
			// The bracketed reference is added only for a non-null, non-empty value; the schema
			// and vendor descriptors pass "" and so get none.
			if (specReference != null && specReference.length() > 0) {
				message = "[" + specReference + "] " + message;
			}
			return message;
		}

		/**
		 * 名前の取得
		 * 
		 * @return 名前
		 */
		public String getName() {
			return name;
		}

		/**
		 * 名前空間の取得
		 * 
		 * @return 名前空間
		 */
		public String getNamespaceURI() {
			return namespaceURI;
		}

		/**
		 * XBRL仕様への参照を返します
		 * 
		 * @return XBRL仕様への参照
		 */
		public String getSpecReference() {
			return specReference;
		}

		/**
		 * プレフィックスを取得する
		 * 
		 * @return プレフィックス
		 */
		public String getPrefix() {
			// Calling equals on the constant keeps a null namespace from failing; any URI other
			// than the three checked ones, including the vendor namespace, falls through to "fje".
			if (TAXONOMY_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return TAXONOMY_ERROR_PREFIX;
			} else if (INSTANCE_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return INSTANCE_ERROR_PREFIX;
			} else if (XML_SCHEMA_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return SCHEMA_ERROR_PREFIX;
			} else {
				return FJ_ERROR_PREFIX;
			}
		}

		/**
		 * Taxonomyエラーであるかどうかを返します
		 * 
		 * @return Taxonomyエラーである場合にtrue
		 */
		public boolean isTaxonomyError() {
			// True only for the xbrldt errors namespace; instance, schema and vendor errors return
			// false.
			return TAXONOMY_ERROR_NAMESPACE_URI.equals(namespaceURI);
		}

		/**
		 * 発生元オブジェクトのクラス配列を取得します。
		 * 
		 * @return 発生元オブジェクトのクラス配列
		 */
		public Class[] getSourceObjectClasses() {
			// Null for descriptors built without classes, which checkSrcObjTypes treats as no
			// constraint; otherwise the stored array itself.
			return srcObjClasses;
		}
	}
}
