/*
 * An exception for XBRL processing that describes itself in one of two ways: as free text passed
 * to the superclass, or as a numeric code plus replacement strings that a shared MessageCreator
 * turns into text. Constructors set the code, the replacement strings and the supplementary
 * objects, and can also record where in a document the problem arose (public id, system id, line,
 * column); a third path wraps an ExternalXBRLValidatorException and copies its description,
 * location and cause. getMessage builds on getDescription, then appends the location and may
 * prefix a key taken from the external cause. The supplementary objects are transient: writeObject
 * packs them into three temporary parallel arrays (DOM nodes become the bytes of their owning
 * document plus a NodeLocator), and readObject rebuilds them from those arrays.
 */
package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.helper.ExceptionChecker;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.util.MessageCreator;
import com.belnonex.xml.xbrl.xwand.util.NodeLocator;
import com.belnonex.xml.xbrl.xwand.util.SpecDescription;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xbrl.xwand.util.impl.SpecDescriptionImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * XBRL文書を処理している間に生じたエラーを表現します。
 */
public class XBRLProcessorException extends
		Exception {
	/**
	 * Fixed serial version; changing it makes streams written with the current value fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 6206472241989734482L;
	/**
	 * Defaults to USER_DEFINED, so both message-only constructors give exceptions whose
	 * description is the raw message stored in Throwable rather than text looked up from the
	 * resource.
	 */
	private int												code						= USER_DEFINED;
	/**
	 * Replacement strings handed to the message creator together with the code; it starts empty
	 * and the code constructor replaces a null argument with an empty array, so getDescription
	 * never passes null from here.
	 */
	private String[]									repStrs					= new String[0];
	/**
	 * Transient because it may hold DOM nodes; default serialization skips it, and
	 * writeObject/readObject carry its contents through m_supObjs2, m_bufs and m_nodeLocs instead.
	 * Every constructor leaves it non-null, which writeObject relies on when it reads
	 * supObjs.length.
	 */
	private transient Object[]								supObjs					= new Object[0];
	/**
	 * Non-null only while writeObject runs and between defaultReadObject and the end of
	 * readObject; index i holds supObjs[i] when that supplement is Serializable, otherwise null.
	 */
	private Object[]									m_supObjs2;
	/**
	 * Parallel to m_supObjs2: for a Node supplement, the serialized bytes of the document that
	 * owns it; null for every other index.
	 */
	private byte[][]									m_bufs;
	/**
	 * Parallel to m_bufs: for a Node supplement, a locator that finds the same node again in the
	 * document rebuilt from m_bufs[i].
	 */
	private NodeLocator[]								m_nodeLocs;
	/**
	 * Location fields start as null or -1, meaning unknown; getMessage shows the system id only
	 * when it is non-null and the line and column only when both are zero or more.
	 */
	private String										m_publicId				= null;
	private String										m_systemId				= null;
	private int											m_lineNumber			= -1;
	private int											m_columnNumber			= -1;
	/**
	 * Filled on the first call to getSpecDescriptions and reused afterwards; it is not transient,
	 * so a value already computed is written by defaultWriteObject.
	 */
	private SpecDescription[]							m_specDescriptions;
	/**
	 * One creator shared by all instances, built with the name of the resource that maps codes to
	 * message text; getDescription is its only user here.
	 */
	private static final MessageCreator					mesCreator				= new MessageCreator("com.belnonex.xml.xbrl.xwand.processor.mes.XBRLProcessorResource");
	/**
	 * 内部エラーです。
	 */
	public static final int								INTERNAL_ERROR			= 0;
	/**
	 * ユーザー定義のエラーです。
	 */
	public static final int								USER_DEFINED			= 1;
	/**
	 * 外部のバリデータで生じたエラーです。
	 */
	public static final int								EXT_VALIDATION_ERROR	= 2;
	/**
	 * Codes named MESSAGE_ lie in the 0x1000 range, WARNING_ codes in the 0x2000 range and most
	 * ERROR_ codes from 0x3000 upwards; none of them is USER_DEFINED or EXT_VALIDATION_ERROR, so
	 * getDescription sends each of them to the message creator.
	 */
	public static final int								MESSAGE_CREATING_TAXONOMY_SET																= 0x1000;
	public static final int								MESSAGE_LOADING_INSTANCE																	= 0x1001;
	public static final int								MESSAGE_LOADING_XML_SCHEMA																	= 0x1002;
	public static final int								MESSAGE_LOADING_LINKBASE																	= 0x1003;
	public static final int								MESSAGE_SAVING_INSTANCE																		= 0x1004;
	public static final int								MESSAGE_SAVING_XML_SCHEMA																	= 0x1005;
	public static final int								MESSAGE_SAVING_LINKBASE																		= 0x1006;
	public static final int								MESSAGE_SERIALIZING_TAXONOMY_SET															= 0x1007;
	public static final int								MESSAGE_DESERIALIZING_TAXONOMY_SET															= 0x1008;
	public static final int								MESSAGE_IMPORTING_TAXONOMY_SET																= 0x1009;
	public static final int								MESSAGE_PROCESSING_LINKS																	= 0x1020;
	public static final int								MESSAGE_ANALYZING_LINKS																		= 0x1021;
	public static final int								MESSAGE_PROCESSING_INSTANCE																	= 0x1100;
	public static final int								MESSAGE_PROCESSING_XML_SCHEMA																= 0x1101;
	public static final int								MESSAGE_SKIPPING_XML_SCHEMA																	= 0x1102;
	public static final int								MESSAGE_ABSTRACT_ELEMENT_IN_TUPLE_WAS_PROHIBITED											= 0x1103;
	/**
	 * Declaration order does not follow numeric order (0x2019 and 0x201A appear before 0x2012), so
	 * a new code must be checked against every value in the range, not just its neighbours.
	 */
	public static final int								WARNING_SAME_XML_SCHEMA_SPECIFIED															= 0x2001;
	public static final int								WARNING_SAME_LINKBASE_REFERRED																= 0x2002;
	public static final int								WARNING_XML_SCHEMA_NOT_IMPORTED																= 0x2003;
	public static final int								WARNING_LINKBASE_NOT_IMPORTED																= 0x2004;
	public static final int								WARNING_INVALID_XBRL_VERSION																= 0x2005;
	public static final int								WARNING_SAME_TARGET_NAMESPACE_USED_IN_DIFFERENT_XML_SCHEMAS									= 0x2006;
	public static final int								WARNING_DERIVING_TYPES_BY_RESTRICTION_NOT_SUPPORTED											= 0x2007;
	public static final int								WARNING_DERIVING_TYPES_FROM_SIMPLE_TYPE_NOT_SUPPORTED										= 0x2008;
	public static final int								WARNING_SIMPLE_TYPE_IN_RESTRICTION_NOT_SUPPORTED											= 0x2009;
	public static final int								WARNING_UNEXPECTED_XML_SCHEMA_ELEMENT														= 0x2010;
	public static final int								WARNING_LOCAL_ELEMENT_DECL_NOT_SUPPORTED													= 0x2011;
	public static final int								WARNING_ANY_ELEMENT_NOT_SUPPORTED															= 0x2019;
	public static final int								WARNING_GROUP_ELEMENT_NOT_SUPPORTED															= 0x201A;
	public static final int								WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS												= 0x2012;
	public static final int								WARNING_FAILED_TO_PROCESS_XLINK																= 0x2013;
	public static final int								WARNING_DOCUMENTATION_OF_CONCEPT_MUST_BE_CONTAINED_IN_LABEL_LINK							= 0x2014;
	public static final int								WARNING_ID_ATTRIBUTE_VALUE_OF_ELEMENT_DECL_MODIFIED											= 0x2015;
	public static final int								WARNING_ID_ATTRIBUTE_VALUE_OF_ROLE_TYPE_MODIFIED											= 0x2016;
	public static final int								WARNING_ID_ATTRIBUTE_VALUE_OF_ARCROLE_TYPE_MODIFIED														= 0x2017;
	public static final int								WARNING_LOCATOR_DUPLICATED																	= 0x2018;
	public static final int								WARNING_ITEM_AND_TUPLE_SHOULD_HAVE_ID_ATTR_DECL											= 0x2020;
	public static final int								WARNING_ITEMS_OR_TUPLES_ARE_DUPLICATES														= 0x2021;
	public static final int								WARNING_INVALID_SCHEMA_LOCATION_ATTRIBUTE_VALUE											= 0x2022;
	public static final int								WARNING_TUPLE_SHOULD_NOT_SPECIFY_LOCAL_ATTRIBUTES													= 0x2023;
	public static final int								WARNING_ABSTRACT_ELEMENT_SHOULD_BE_IN_SUB_GROUP_ITEM												= 0x2024;
	public static final int								WARNING_TAXONOMY_SCHEMA_SHOULD_SPECIFY_TARGET_NAMESPACE										= 0x2025;
	public static final int								WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED 													= 0x2027;
	public static final int								WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED													= 0x2028;
	public static final int								WARNING_SCHEMA_LOCATION_ENTRY_ADDED																= 0x2029;
	public static final int								WARNING_SCHEMA_LOCATION_ENTRY_MODIFIED																= 0x202A;
	public static final int								WARNING_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM									= 0x2030;
	public static final int								WARNING_SYSTEM_ID_OF_XBRL_STD_SCHEMA_IMPORT_FIXED											= 0x2031;
	public static final int								WARNING_SYSTEM_ID_OF_XBRL_STD_SCHEMA_LOCATION_FIXED											= 0x2032;
	public static final int								WARNING_PREFIX_ADDED																		= 0x2033;
	public static final int								WARNING_ROLE_REF_NOT_USED																	= 0x2034;
	public static final int								WARNING_ARCROLE_REF_NOT_USED																= 0x2035;
	public static final int								WARNING_LINK_TYPE_MISMATCH																	= 0x2036;
	public static final int								WARNING_SCHEMA_LOCATION_NOT_SUPPORTED														= 0x2037;
	public static final int								WARNING_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT								= 0x2038;
	/**
	 * Error codes in the 0x3000 block are also declared out of numeric order, for example 0x3015
	 * sits between 0x3012 and 0x3013 and 0x3238 sits between 0x3140 and 0x3141.
	 */
	public static final int								ERROR_INVALID_NODE																			= 0x3001;
	public static final int ERROR_NO_SYSTEM_ID_OF_INSTANCE                                                          = 0x3010;
	public static final int ERROR_NO_SYSTEM_ID_OF_XML_SCHEMA                                                        = 0x3011;
	public static final int ERROR_NO_SYSTEM_ID_OF_LINKBASE                                                          = 0x3012;
	public static final int ERROR_NO_SYSTEM_ID_OF_SOURCE                                   						= 0x3015;
	public static final int ERROR_NO_TARGET_NAMESPACE_OF_XML_SCHEMA                                                 = 0x3013;
	public static final int ERROR_XBRL_INSTANCE_SCHEMA_NOT_IMPORTED                                                 = 0x3014;
	public static final int ERROR_XML_SCHEMA_NOT_IMPORTED                                                           = 0x3016;
	public static final int ERROR_VALUE_OF_ITEM_NOT_SPECIFIED                                                       = 0x3020;
	public static final int ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED                                          = 0x3021;
	public static final int ERROR_FRACTION_MUST_NOT_HAVE_PRECISION_AND_DECIMALS                                     = 0x3024;
	public static final int ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_PRECISION_AND_DECIMALS                             = 0x302C;
	public static final int ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_UNIT_REF                                           = 0x302D;
	public static final int ERROR_TUPLE_MUST_NOT_HAVE_CONTEXT_REF                                                   = 0x302E;
	public static final int ERROR_TUPLE_MUST_NOT_HAVE_UNIT_REF                                                      = 0x302F;
	public static final int ERROR_USER_ELEMENT_MUST_NOT_HAVE_XBRL_ATTRIBUTE                                         = 0x3033;
	public static final int ERROR_USER_ELEMENT_MUST_NOT_HAVE_XSI_TYPE                                               = 0x303A;
	public static final int ERROR_BOTH_PRECISION_AND_DECIMALS_SPECIFIED                                             = 0x302B;
	public static final int ERROR_NAME_OF_ELEMENT_DECL_NOT_SPECIFIED                                                = 0x3022;
	public static final int ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED                                                = 0x3034;
	public static final int ERROR_NAME_OF_GROUP_DECL_NOT_SPECIFIED                                                  = 0x3037;
	public static final int ERROR_NAME_OF_ATTR_GROUP_DECL_NOT_SPECIFIED                                             = 0x3039;
	public static final int ERROR_ROLE_OF_XLINK_DECL_NOT_SPECIFIED                                                  = 0x3060;
	public static final int ERROR_WEIGHT_OF_CALCULATION_ARC_NOT_SPECIFIED                                           = 0x3061;
	public static final int ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED                                                    = 0x3062;
	public static final int ERROR_ARCROLE_OF_ARC_NOT_SPECIFIED                                                      = 0x3063;
	public static final int ERROR_LOCAL_NAME_OF_TITLE_NOT_SPECIFIED                                                 = 0x3064;
	public static final int ERROR_LOCAL_NAME_OF_PART_NOT_SPECIFIED                                                  = 0x3065;
	public static final int ERROR_VALUE_OF_PART_NOT_SPECIFIED                                                       = 0x3066;
	public static final int ERROR_SRC_AND_DEST_LOCATOR_HAVE_SAME_LABEL                                              = 0x3067;
	public static final int ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED                                  = 0x3068;
	public static final int ERROR_LOCAL_NAME_OF_USEDON_NOT_SPECIFIED                                                = 0x3069;
	public static final int ERROR_ID_OF_CONTEXT_NOT_SPECIFIED                                                       = 0x3023;
	public static final int ERROR_ENTITY_OF_CONTEXT_NOT_SPECIFIED                                                   = 0x3025;
	public static final int ERROR_PERIOD_OF_CONTEXT_NOT_SPECIFIED                                                   = 0x3026;
	public static final int ERROR_IDENTIFIER_OF_ENTITY_NOT_SPECIFIED                                                = 0x3027;
	public static final int ERROR_SCHEME_OF_IDENTIFIER_NOT_SPECIFIED                                                = 0x3028;
	public static final int ERROR_VALUE_OF_IDENTIFIER_NOT_SPECIFIED                                                 = 0x3029;
	public static final int ERROR_DATE_OF_PERIOD_NOT_SPECIFIED                                                      = 0x302A;
	public static final int ERROR_ID_OF_UNIT_NOT_SPECIFIED                                                          = 0x3030;
	public static final int ERROR_MEASURE_OF_UNIT_NOT_SPECIFIED                                                     = 0x3031;
	public static final int ERROR_VALUE_OF_MEASURE_NOT_SPECIFIED                                                    = 0x3032;
	public static final int ERROR_SEGMENT_MUST_NOT_BE_EMPTY                                                         = 0x3035;
	public static final int ERROR_SCENARIO_MUST_NOT_BE_EMPTY                                                        = 0x3036;
	public static final int ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE	                                            = 0x3040;
	public static final int ERROR_ITEM_REFERS_NO_CONTEXT	                                                        = 0x3050;
	public static final int ERROR_NUMERIC_ITEM_REFERS_NO_UNIT	                                                    = 0x3051;
	public static final int ERROR_INVALID_PERIOD_FOR_INSTANT_ITEM	                                                = 0x3052;
	public static final int ERROR_INVALID_PERIOD_FOR_DURATION_ITEM	                                                = 0x3053;
	public static final int ERROR_INVALID_UNIT_FOR_MONETARY_ITEM	                                                = 0x3054;
	public static final int ERROR_INVALID_UNIT_FOR_SHARES_ITEM	                                                 	= 0x3055;
	public static final int ERROR_INVALID_UNIT_FOR_PURE_ITEM	                                                	= 0x3056;
	public static final int ERROR_INVALID_FRACTION_ITEM_FORMAT	                                                    = 0x3057;
	public static final int ERROR_INVALID_FRACTION_ITEM_VALUE	                                                 	= 0x3058;
	public static final int ERROR_INVALID_PERIOD_FORMAT		                                                    	= 0x3070;
	public static final int ERROR_INVALID_UNIT_FORMAT		                                                     	= 0x3071;
	public static final int ERROR_NO_NAMESPACE_DECL		                                               	     		= 0x3072;
	public static final int ERROR_ELEMENT_NOT_DEFINED		                                                     	= 0x3073;
	public static final int ERROR_ELEMENT_IS_NOT_USER_ELEMENT		                                             	= 0x3074;
	public static final int ERROR_INVALID_NIL_ATTRIBUTE_VALUE		                                             	= 0x3075;
	public static final int ERROR_INVALID_CONTEXT_REF_ATTRIBUTE_NAME		                                       	= 0x3076;
	public static final int ERROR_INVALID_CONTEXT_ELEMENT_NAME		                                               	= 0x3079;
	public static final int ERROR_CONTEXT_NOT_FOUND		                                                       		= 0x3077;
	public static final int ERROR_UNIT_NOT_FOUND		                                                     		= 0x3078;
	public static final int ERROR_LABEL_OF_LOCATOR_DUPLICATED                                              	  		= 0x3080;
	public static final int ERROR_INVALID_BALANCE                                              	  					= 0x3081;
	public static final int ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM                                              = 0x3082;
	public static final int ERROR_REQUIRED_ITEM_OR_TUPLE_NOT_FOUND                                             		= 0x3083;
	public static final int ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM                                       = 0x3084;
	public static final int ERROR_PREFERRED_LABEL_NOT_FOUND                                                         = 0x308E;
	public static final int ERROR_INVALID_TUPLE_CONTENT                                                             = 0x308D;
	public static final int ERROR_NON_XBRL_ELEMENT_POINTED_BY_PRESENTATION_LINK                                     = 0x3085;
	public static final int ERROR_NON_NUMERIC_ITEM_POINTED_BY_CALCULATION_LINK                                      = 0x3086;
	public static final int ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK                                               = 0x3087;
	public static final int ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK                                              = 0x3088;
	public static final int ERROR_NON_ITEM_TUPLE_POINTED_BY_DEFINITION_LINK                                         = 0x308A;
	public static final int ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT								= 0x3089;
	public static final int ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT								= 0x308B;
	public static final int ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT								= 0x308C;
	public static final int ERROR_ANCHOR_NOT_SPECIFIED_TO_RELATION_LINK                                             = 0x3090;
	public static final int ERROR_ID_OF_ELEMENT_DECL_NOT_SPECIFIED                                                  = 0x3091;
	public static final int ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RELATION_LINK                                   = 0x3092;
	public static final int ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES                                 = 0x3093;
	public static final int ERROR_INVALID_LOCATOR_ELEMENT_NAME                                                      = 0x3094;
	public static final int ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR                                      			= 0x3095;
	public static final int ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR                                       		= 0x309A;
	public static final int ERROR_ANCHOR_NOT_FOUND                                      							= 0x309C;
	public static final int ERROR_ELEMENT_SCHEME_NOT_SUPPORTED                                      				= 0x309D;
	public static final int ERROR_LINKS_ARE_WRITTEN_IN_UNKNOWN_DOCUMENT                                      		= 0x3096;
	public static final int ERROR_XLINK_DECL_MUST_BE_CONTAINED_IN_LINKBASE_ELEMENT                                  = 0x309B;
	public static final int ERROR_INVALID_ARC_ELEMENT_NAME			                                                = 0x3097;
	public static final int ERROR_UNKNOWN_ARCROLE_ATTRIBUTE_VALUE                                         			= 0x3098;
	public static final int ERROR_INVALID_LOCATOR_FORMAT                                         					= 0x3099;
	public static final int ERROR_ID_OF_USER_ELEMENT_NOT_SPECIFIED                                                  = 0x3110;
	public static final int ERROR_ID_OF_LOCATOR_NOT_SPECIFIED                                                       = 0x3111;
	public static final int ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RESOURCE_LINK                                   = 0x3112;
	public static final int ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED                                                = 0x3113;
	public static final int ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR                                            = 0x3114;
	public static final int ERROR_OVERRIDING_MUST_BE_PROHIBITING_IN_RESOURCE_LINK                                   = 0x3116;
	public static final int ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK                                        = 0x3115;
	public static final int ERROR_DEFINITION_LOCATOR_NOT_REGISTERED_TO_LINKS	                              		= 0x3117;
	public static final int ERROR_RESOURCE_NOT_REGISTERED_TO_RESOURCE_ANCHOR	                              		= 0x3118;
	public static final int ERROR_UNKNOWN_PROPERTY_NAME                                                             = 0x3120;
	public static final int ERROR_INVALID_PROPERTY_VALUE                                                            = 0x3121;
	public static final int ERROR_PARSER_MUST_BE_NAMESPACE_AWARE                                                    = 0x3122;
	public static final int ERROR_INVALID_DOCUMENT_REFERRED_BY_LINK                                                 = 0x3130;
	public static final int ERROR_NO_VALID_XML_SCHEMA                                                               = 0x3131;
	public static final int ERROR_SERIALIZED_DATA_IS_NOT_TAXONOMY_SET                                               = 0x3132;
	public static final int ERROR_XML_SCHEMA_COMPILATION_FAILED                                                     = 0x3133;
	public static final int ERROR_DOCUMENT_IS_NOT_INSTANCE                                                          = 0x3134;
	public static final int ERROR_DOCUMENT_IS_NOT_XML_SCHEMA                                                        = 0x3135;
	public static final int ERROR_DOCUMENT_IS_NOT_LINKBASE                                                          = 0x3136;
	public static final int ERROR_NO_SCHEMA_REF_IN_INSTANCE                                                         = 0x3137;
	public static final int ERROR_NO_SCHEMA_REFERENCE_IN_INSTANCE                                                   = 0x3138;
	public static final int ERROR_INVALID_SCHEMA_LOCATION_ATTRIBUTE_VALUE                                           = 0x3139;
	public static final int ERROR_DIFFERENT_NAMESPACE_NAMES_BY_SCHEMA_LOCATION                                      = 0x3140;
	public static final int ERROR_DIFFERENT_NAMESPACE_NAMES_BY_IMPORT                                      		    = 0x3238;
	public static final int ERROR_SAVING_FAILED                                                         			= 0x3141;
	public static final int ERROR_INVALID_PRECISION_ATTRIBUTE_VALUE									                = 0x3100;
	public static final int ERROR_INVALID_DECIMALS_ATTRIBUTE_VALUE									                = 0x3101;
	public static final int ERROR_INVALID_ORDER_ATTRIBUTE_VALUE									                	= 0x3102;
	public static final int ERROR_INVALID_WEIGHT_ATTRIBUTE_VALUE									                = 0x3103;
	public static final int ERROR_INVALID_PRIORITY_ATTRIBUTE_VALUE									                = 0x3104;
	public static final int ERROR_INVALID_USE_ATTRIBUTE_VALUE									                	= 0x3105;
	public static final int ERROR_ROLE_URI_OF_ROLE_TYPE_NOT_SPECIFIED									            = 0x3200;
	public static final int ERROR_USED_ON_OF_ROLE_TYPE_NOT_SPECIFIED								                = 0x3201;
	public static final int ERROR_ID_OF_ROLE_TYPE_NOT_SPECIFIED								                		= 0x321A;
	public static final int ERROR_ARCROLE_URI_OF_ARCROLE_TYPE_NOT_SPECIFIED						                    = 0x3202;
	public static final int ERROR_CYCLES_ALLOWED_OF_ARCROLE_TYPE_NOT_SPECIFIED					                    = 0x3203;
	public static final int ERROR_USED_ON_OF_ARCROLE_TYPE_NOT_SPECIFIED								                = 0x3204;
	public static final int ERROR_ID_OF_ARCROLE_TYPE_NOT_SPECIFIED								                	= 0x321B;
	public static final int ERROR_PERIOD_TYPE_OF_ELEMENT_DECL_NOT_SPECIFIED							                = 0x3205;
	public static final int ERROR_DOCUMENTATION_OF_CONCEPT_MUST_BE_CONTAINED_IN_LABEL_LINK                          = 0x3206;
	public static final int ERROR_ITEM_AND_TUPLE_MUST_NOT_BE_DEFINED_LOCALLY                                        = 0x3242;
	public static final int ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_FORM_ATTR                                            = 0x3244;
	public static final int ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MIN_OCCURS_ATTR                                      = 0x3245;
	public static final int ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MAX_OCCURS_ATTR                                      = 0x3246;
	public static final int ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_REF_ATTR                                             = 0x3247;
	public static final int ERROR_INVALID_COMBINATION_OF_FACETS_IN_SIMPLE_CONTENT										= 0x3207;
	public static final int ERROR_INVALID_COMBINATION_OF_FACETS_IN_SIMPLE_TYPE										= 0x3208;
	public static final int ERROR_VALUE_OF_FACET_NOT_SPECIFIED														= 0x3209;
	public static final int ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED												= 0x320C;
	public static final int ERROR_ARCROLE_URI_OF_ARCROLE_REF_NOT_SPECIFIED											= 0x320D;
	public static final int ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF											= 0x320A;
	public static final int ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ARCROLE_REF										= 0x320B;
	public static final int ERROR_BASE_OF_CONTENT_TYPE_NOT_SPECIFIED												= 0x3210;
	public static final int ERROR_BASE_OF_SIMPLE_TYPE_NOT_SPECIFIED												    = 0x3211;
	public static final int ERROR_MIN_OCCURS_MUST_NOT_BE_LARGER_THAN_MAX_OCCURS										= 0x3212;
	public static final int ERROR_NAME_AND_REF_OF_ATTR_DECL_NOT_SPECIFIED							                = 0x3213;
	public static final int ERROR_MIN_OCCURS_MUST_BE_ZERO_OR_ONE_IN_ALL												= 0x3214;
	public static final int ERROR_MAX_OCCURS_MUST_BE_ONE_IN_ALL														= 0x3215;
	public static final int ERROR_ELEMENT_DECL_NOT_SPECIFIED_TO_ELEMENT_REF											= 0x3216;
	public static final int ERROR_GROUP_DECL_NOT_SPECIFIED_TO_GROUP_REF												= 0x321C;
	public static final int ERROR_ATTR_GROUP_DECL_NOT_SPECIFIED_TO_ATTR_GROUP_REF									= 0x321E;
	public static final int ERROR_ELEMENT_DECL_NOT_REGISTERED_TO_XML_SCHEMA											= 0x3217;
	public static final int ERROR_INVALID_ABSTRACT_ATTRIBUTE_VALUE													= 0x3218;
	public static final int ERROR_INVALID_NILLABLE_ATTRIBUTE_VALUE													= 0x3219;
	public static final int ERROR_ROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA												= 0x3220;
	public static final int ERROR_ARCROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA											= 0x3221;
	public static final int ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE											= 0x3222;
	public static final int ERROR_EXPECTED_ARCROLE_NOT_DEFINED_IN_ARCROLE_TYPE										= 0x3223;
	public static final int ERROR_INVALID_ROLE_REF_FORMAT														    = 0x3224;
	public static final int ERROR_INVALID_ARCROLE_REF_FORMAT														= 0x3225;
	public static final int ERROR_DERIVING_TYPES_BY_RESTRICTION_NOT_PERMITTED										= 0x3226;
	public static final int ERROR_DERIVING_TYPES_FROM_SIMPLE_TYPE_NOT_PERMITTED										= 0x3227;
	public static final int ERROR_MIN_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER											= 0x3228;
	public static final int ERROR_MAX_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER											= 0x3229;
	public static final int ERROR_ELEMENT_DECL_REFERRED_BY_ELEMENT_REF_NOT_FOUND									= 0x3230;
	public static final int ERROR_GROUP_DECL_REFERRED_BY_GROUP_REF_NOT_FOUND										= 0x3232;
	public static final int ERROR_ATTR_GROUP_DECL_REFERRED_BY_ATTR_GROUP_REF_NOT_FOUND								= 0x323A;
	public static final int ERROR_INVALID_LINKBASE_REF_FORMAT			                      						    = 0x3231;
	public static final int ERROR_ROLE_ATTRIBUTE_VALUE_NOT_DEFINED                                                  = 0x3233;
	public static final int ERROR_FAILED_TO_LOAD_LINKBASE                                                           = 0x3234;
	public static final int ERROR_LINK_TYPE_MISMATCH                                                                = 0x3235;
	public static final int ERROR_NAMESPACE_OF_IMPORT_NOT_SPECIFIED                                                 = 0x3236;
	public static final int ERROR_FAILED_TO_IMPORT_XML_SCHEMA                                                       = 0x3237;
	public static final int ERROR_FAILED_TO_INCLUDE_XML_SCHEMA                                                      = 0x3239;
	public static final int ERROR_REDEFINE_NOT_PERMITTED                                                   			= 0x323B;
	public static final int ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED												= 0x3240;
	public static final int ERROR_HREF_OF_SCHEMA_REF_NOT_SPECIFIED												    = 0x3241;
	public static final int ERROR_FAILED_TO_PROCESS_XLINK															= 0x3300;
	public static final int ERROR_ROLEREF_NOT_FOUND																	= 0x3301;
	public static final int ERROR_ROLEREF_DUPLICATES_FOUND															= 0x3302;
	public static final int ERROR_ARCROLEREF_NOT_FOUND																= 0x3303;
	public static final int ERROR_ARCROLEREF_DUPLICATES_FOUND														= 0x3304;
	public static final int ERROR_ROLE_ATTRIBUTE_VALUE_NOT_USABLE													= 0x3305;
	public static final int ERROR_SAME_TAXONOMY_SET_SPECIFIED														= 0x3306;
	public static final int ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET								      	    = 0x3309;
	public static final int ERROR_ANCHOR_IN_LINKBASE_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET	                            = 0x330A;
	public static final int ERROR_FRAGMENT_ID_MUST_USE_SHORTHAND_POINTER_OR_ELEMENT_SCHEME                            = 0x3307;
	public static final int ERROR_LOOP_OF_XML_SCHEMAS_DETECTED	                            						    = 0x3308;
	/**
	 * These two codes stand apart at 0x8000 and 0x8001, well above the 0x3000 block, so
	 * range-based grouping of codes cannot assume the error block ends at 0x3FFF.
	 */
	public static final int ERROR_INVALID_CHILD_ELEMENT																= 0x8000;
	public static final int ERROR_INVALID_ATTRIBUTE																	= 0x8001;
	/**
	 * The highest codes, 0x9000 and 0x9999, are ordinary table entries; like the rest they get
	 * their text from the message creator using repStrs.
	 */
	public static final int ERROR_SCHEMA_VALIDATION_ERROR															= 0x9000;
	public static final int ERROR_DATA_MODEL_CREATION_ERROR															= 0x9999;

	/**
	 * 新しい例外インスタンスを生成します。
	 * @param message
	 */
	public XBRLProcessorException(
			String message) {
		// Only Throwable's message is set; code stays USER_DEFINED, repStrs and supObjs stay
		// empty, and the location fields stay unknown, so getMessage returns this text unchanged.
		super(message);
	}

	/**
	 * 新しい例外インスタンスを生成します。
	 * @param message
	 * @param publicId
	 * @param systemId
	 * @param lineNumber
	 * @param columnNumber
	 */
	public XBRLProcessorException(
			String message,
			String publicId,
			String systemId,
			int lineNumber,
			int columnNumber) {
		// Delegating first keeps the USER_DEFINED default and the stored message; the four
		// location values are then assigned as given, with no check on their range.
		this(message);
		m_publicId = publicId;
		m_systemId = systemId;
		m_lineNumber = lineNumber;
		m_columnNumber = columnNumber;
	}

	/**
	 * 新しい例外インスタンスを生成します。
	 * @param code
	 * @param repStrs
	 * @param supObjs
	 */
	public XBRLProcessorException(
			int code,
			String[] repStrs,
			Object[] supObjs) {
		// No message reaches Throwable on this path, so the text comes from the message creator,
		// using this code and the replacement strings, each time getDescription is called.
		this.code = code;
		// Null arrays become empty ones so getDescription and writeObject can use them without
		// null checks.
		this.repStrs = repStrs == null ? new String[0] : repStrs;
		this.supObjs = supObjs == null ? new Object[0] : supObjs;
		// The checker gets the original arguments, not the substituted arrays, so it can still
		// tell a null argument from an empty one.
		ExceptionChecker.checkXBRLProcessorException(this, code, repStrs, supObjs);
	}

	/**
	 * 新しい例外インスタンスを生成します。
	 * @param code
	 * @param repStrs
	 * @param supObjs
	 * @param publicId
	 * @param systemId
	 * @param lineNumber
	 * @param columnNumber
	 */
	public XBRLProcessorException(
			int code,
			String[] repStrs,
			Object[] supObjs,
			String publicId,
			String systemId,
			int lineNumber,
			int columnNumber) {
		// The code-based constructor runs first, including the ExceptionChecker call, so that
		// check sees the location fields still unknown; the location is stored only afterwards.
		this(code, repStrs, supObjs);
		m_publicId = publicId;
		m_systemId = systemId;
		m_lineNumber = lineNumber;
		m_columnNumber = columnNumber;
	}
	
	/**
	 * 新しい例外インスタンスを生成します。
	 * @param ex
	 */
	public XBRLProcessorException(
			ExternalXBRLValidatorException ex) {
		// The external description becomes Throwable's message and the external exception becomes
		// the cause; getDescription returns that message for EXT_VALIDATION_ERROR, and getMessage
		// later reads the cause to build its key prefix.
		super(ex.getDescription(), ex);
		this.code = EXT_VALIDATION_ERROR;
		// The wrapped exception is also the only supplementary object, so callers of
		// getSupplementObjects get it back at index 0.
		this.supObjs = new Object[] {ex};
		// The location is copied from the external exception, so getMessage can show it even when
		// the external exception's own position is the only one known.
		this.m_publicId = ex.getPublicId();
		this.m_systemId = ex.getSystemId();
		this.m_lineNumber = ex.getLineNumber();
		this.m_columnNumber = ex.getColumnNumber();
	}	

	/**
	 * 例外のコードを取得します。
	 * @return
	 */
	public int getCode() {
		// Returns USER_DEFINED for both message-only constructors, EXT_VALIDATION_ERROR for the
		// wrapping constructor, and the caller's value for the code-based ones.
		return this.code;
	}

	/**
	 * 例外を発生させたオブジェクトの一覧を取得します。
	 * @return
	 */
	public Object[] getSupplementObjects() {
		// Returns the field itself rather than a copy, so a caller that writes into the array
		// changes what this exception holds and what a later writeObject serializes.
		return this.supObjs;
	}

	/**
	 * 例外のメッセージを取得します。
	 * 
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage() {
		// Starts from the bare description; a null description (for example code USER_DEFINED with
		// no message) leaves mes null, and the checks below still run on it.
		String mes = getDescription();
		if (m_systemId != null) {
			// If unescaping the system id throws, the exception is swallowed and mes keeps the
			// bare description, because the assignment only happens after the call returns.
			try {
				mes += " (" + Utils.toUnescapedURIString(m_systemId);
				if (m_lineNumber >= 0 && m_columnNumber >= 0) {
					mes += ", line=" + m_lineNumber + ", column=" + m_columnNumber;
				}
				mes += ")";
			} catch (Exception e) {
			}
		}
		// Requires both the code and the cause type; an exception built with the code constructor
		// and EXT_VALIDATION_ERROR has no such cause and gets no prefix.
		if (code == EXT_VALIDATION_ERROR && getCause() instanceof ExternalXBRLValidatorException) {
			String key = ((ExternalXBRLValidatorException)getCause()).getCode().getQName();
			if (key != null) {
				// The key goes in front of everything built so far, so for key K the message reads
				// "[K] D (<id>, line=12, column=5)".
				mes = "[" + key + "] " + mes;
			}
		}
		return mes;
	}

	/**
	 * 例外の説明を取得します。
	 * @return
	 */
	public String getDescription() {
		// Only these two codes use the text stored in Throwable; every other code, including
		// INTERNAL_ERROR, is formatted by the message creator even if a message was passed in.
		if (code == USER_DEFINED || code == EXT_VALIDATION_ERROR) {
			return super.getMessage();
		}
		// The creator receives the code and the replacement strings each time, so the text is
		// rebuilt on every call rather than stored.
		return mesCreator.createMessage(code, this.repStrs);
	}

	/**
	 * 例外を引き起こした文書のパブリック識別子を取得します。
	 * @return
	 * @see org.xml.sax.Locator#getPublicId()
	 */
	public String getPublicId() {
		// Null unless a location-taking constructor or the wrapping constructor supplied a value.
		return m_publicId;
	}

	/**
	 * 例外を引き起こした文書のシステム識別子を取得します。
	 * @return
	 * @see org.xml.sax.Locator#getSystemId()
	 */
	public String getSystemId() {
		// When non-null, this is also the value getMessage unescapes and shows in parentheses.
		return m_systemId;
	}

	/**
	 * 例外を引き起こした位置の行番号を取得します。
	 * @return
	 * @see org.xml.sax.Locator#getLineNumber()
	 * @see org.xml.sax.Locator#getColumnNumber()
	 */
	public int getLineNumber() {
		// -1 means unknown; getMessage shows the line only when this and the column are both zero
		// or more.
		return m_lineNumber;
	}

	/**
	 * 例外を引き起こした位置の列番号を取得します。
	 * @return
	 * @see org.xml.sax.Locator#getColumnNumber()
	 * @see org.xml.sax.Locator#getLineNumber()
	 */
	public int getColumnNumber() {
		// -1 means unknown, as for the line number.
		return m_columnNumber;
	}

	/**
	 * 例外に関する規約の説明を取得します。
	 * @return
	 */
	public synchronized SpecDescription[] getSpecDescriptions() {
		// Synchronized so that threads calling for the first time at once compute the descriptions
		// only once and all see the same cached array.
		if (m_specDescriptions == null) {
			// The whole exception is passed in, so the result can depend on its code and other
			// state; it is computed once and not refreshed if the supplementary array changes
			// later.
			m_specDescriptions = SpecDescriptionImpl.createSpecDescriptions(this);
		}
		return m_specDescriptions;
	}

	/**
	 * 例外の文字列表現を取得します。
	 * @return
	 * @see java.lang.Throwable#toString()
	 */
	public String toString() {
		// Throwable.toString would prefix the class name, so this override returns the bare
		// message with location and key instead.
		String mes = getMessage();
		// When getMessage returns null, Throwable.toString also finds no message and yields just
		// the class name.
		return mes != null ? mes : super.toString();
	}

	/**
	 * Synchronized, like getSpecDescriptions, so that temporary arrays built by one serializing
	 * thread are not replaced by another before defaultWriteObject runs.
	 */
	private synchronized void writeObject(ObjectOutputStream out) throws IOException {
		// The three temporary arrays have the same length as supObjs, so index i in each describes
		// supplement i.
		m_supObjs2 = new Object[supObjs.length];
		m_bufs = new byte[supObjs.length][];
		m_nodeLocs = new NodeLocator[supObjs.length];
		for (int i=0; i<supObjs.length; ++i) {
			Object supplement = supObjs[i];
			// Serializable is tested first, so a Node that is also Serializable is written as it
			// is rather than through its document bytes.
			if (supplement instanceof Serializable) {
				m_supObjs2[i] = supplement;
				m_bufs[i] = null;
				m_nodeLocs[i] = null;
			}
			else if (supplement instanceof Node) {
				Node node = (Node)supplement;
				// A Document supplement is its own document; any other node is located through its
				// owner document, and the whole document is serialized, not just the node.
				Document doc = node.getNodeType() == Node.DOCUMENT_NODE ? (Document)node : node.getOwnerDocument();
				m_supObjs2[i] = null;
				m_bufs[i] = XMLUtils.convertDocumentToByteArray(doc);
				// The locator is built against the original document so it can find the matching
				// node again in the copy parsed from m_bufs[i].
				m_nodeLocs[i] = new NodeLocator(doc, node);
			}
		}		

		// Must come after the arrays are filled: defaultWriteObject writes the non-transient
		// fields, including the three temporary arrays, but skips supObjs itself.
		out.defaultWriteObject();

		// Cleared after writing so the exception does not keep the copied references and document
		// bytes between serializations.
		m_supObjs2 = null;
		m_bufs = null;
		m_nodeLocs = null;
	}

	/**
	 * Not synchronized; the object is still being built and no other thread holds a reference to
	 * it during deserialization.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Restores the non-transient fields, including the three temporary arrays that writeObject
		// filled; supObjs stays null until the loop below.
		in.defaultReadObject();
		
		// Rebuilt with the same length as the serialized array, so the indices match those the
		// writer saw.
		supObjs = new Object[m_supObjs2.length];
		for (int i=0; i<m_supObjs2.length; ++i) {
			// A non-null entry is a supplement that was written as it was and has just been
			// deserialized.
			if (m_supObjs2[i] != null) {
				supObjs[i] = m_supObjs2[i];
			}
			else if (m_bufs[i] != null && m_nodeLocs[i] != null) {
				// Each Node supplement gets its own freshly parsed document, even when several
				// nodes came from the same original document.
				Document doc = XMLUtils.convertByteArrayToDocument(m_bufs[i]);
				// The returned node belongs to the newly parsed document, not the original one, so
				// comparing it by identity with nodes from the original tree will not match.
				Node node = m_nodeLocs[i].getNode(doc);
				supObjs[i] = node;
			}
		}
		// The temporary arrays are dropped once supObjs is rebuilt; until the next writeObject
		// only supObjs carries the supplements.
		m_supObjs2 = null;
		m_bufs = null;
		m_nodeLocs = null;
	}
}
