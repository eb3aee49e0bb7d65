package com.belnonex.xml.xbrl.xwand.helper;

/**
 * XBRL関連のネームスペースURIを集めたインタフェースです。
 * <p>
 * 各種ネームスペースURIは定数で定義されています。
 * </p>
 */
public interface XBRLNamespaceURIs {

	/** XML namespace URI. */
	String XML_NS_URI = "http://www.w3.org/XML/1998/namespace";

	/** XMLNS namespace URI. */
	String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";

	/** XLink namespace URI. */
	String XLINK_NS_URI = "http://www.w3.org/1999/xlink";

	/** linkbaseに関するarcroleタグ */
	String LINKBASE_ARCROLE_URI = "http://www.w3.org/1999/xlink/properties/linkbase";

	/** XML schema namespace URI. */
	String XML_SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema";

	/** XML schema instance namespace URI. */
	String XML_SCHEMA_INSTANCE_NS_URI = "http://www.w3.org/2001/XMLSchema-instance";

	/** XHTML namespace URI. */
	String XHTML_NS_URI = "http://www.w3.org/1999/xhtml";

	/** XBRL instance namespace URI（///2001/）. */
	String XBRL_INSTANCE_NS_URI_OLD = "http://www.xbrl.org/2001/instance";

	/** XBRL instance namespace URI. */
	String XBRL_INSTANCE_NS_URI = "http://www.xbrl.org/2003/instance";

	/** XBRL Linkbase namespace URI(///2001/ ver). */
	String XBRL_LINKBASE_NS_URI_OLD = "http://www.xbrl.org/2001/XLink/xbrllinkbase";

	/** XBRL Linkbase namespace URI. */
	String XBRL_LINKBASE_NS_URI = "http://www.xbrl.org/2003/linkbase";

	/** XBRL Linkbase namespace URI ({}付きタグ形式). */
	String XBRL_LINKBASE_NS_TAG = '{' + "http://www.xbrl.org/2003/linkbase" + '}';

	/** XBRL XLink namespace URI. */
	String XBRL_XLINK_NS_URI = "http://www.xbrl.org/2003/XLink";

	/** XBRL XLink namespace URI(///2001/ ver). */
	String XBRL_XLINK_NS_URI_OLD = "http://www.xbrl.org/2001/XLink";

	/** XBRL Reference namespace URI(///2004/). */
	String XBRL_REF_2004_NS_URI = "http://www.xbrl.org/2004/ref";

	/** XBRL Reference namespace URI. */
	String XBRL_REF_NS_URI = "http://www.xbrl.org/2004/ref";

	/** XBRL Reference namespace URI(///2006/ ver). */
	String XBRL_REF_2006_NS_URI = "http://www.xbrl.org/2006/ref";

	/** XBRL Dimensions 1.0 namespace URI. */
	String XBRL_DT_2005_NS_URI = "http://xbrl.org/2005/xbrldt";

	/** XBRL Dimensions 1.0 namespace URI. */
	String XBRL_DI_2006_NS_URI = "http://xbrl.org/2006/xbrldi";

	/** XBRL dimension, domain typed namespace URL (numeric) */
	String XBRL_DTR_NUMERIC_NS_URI = "http://www.xbrl.org/dtr/type/numeric";

	/** XBRL dimension, domain typed namespace URL (not numeric not enum) */
	String XBRL_DTR_NON_NUMERIC_NS_URI = "http://www.xbrl.org/dtr/type/non-numeric";

	/** XBRL extesible enum1.0 namespace URI. */
	String XBRL_EXT_ENUM_NS_URI = "http://xbrl.org/2014/extensible-enumerations";

	/** XBRL extesible enum1.0 namespace URI(///PR/) */
	String XBRL_EXT_ENUM_NS_URI_PR = "http://xbrl.org/PR/2014-03-26/extensible-enumerations";

	/** XBRL extesible enum1.0 namespace URI(///2013/). */
	String XBRL_EXT_ENUM_NS_URI_2013 = "http://xbrl.org/2013/extensible-enumerations";

	/** XBRL extesible enum1.1 namespace URI(///REC2016/). */
	String XBRL_EXT_ENUM11_NS_URI_REC2016 = "http://xbrl.org/2016/extensible-enumerations-1.1";

	/** XBRL extesible enum1.1 namespace URI(///REC2017/). */
	String XBRL_EXT_ENUM11_NS_URI_REC2017 = "http://xbrl.org/2017/extensible-enumerations-1.1";

	/** XBRL extesible enum1.1 namespace URI(///CR/). */
	String XBRL_EXT_ENUM11_NS_URI_CR = "http://xbrl.org/CR/2016-11-30/extensible-enumerations-1.1";

	/** XBRL extesible enum1.1 namespace URI(///PWD/). */
	String XBRL_EXT_ENUM11_NS_URI_PWD = "http://xbrl.org/PWD/2016-10-12/extensible-enumerations-1.1";
	
	/** XBRL extesible enum2.0 namespace URI(///REC2018/). */
	String XBRL_EXT_ENUM20_NS_URI_REC2018 = "http://xbrl.org/2018/extensible-enumerations-2.0";
	
	/** XBRL extesible enum2.0 namespace URI(///CR/). */
	String XBRL_EXT_ENUM20_NS_URI_CR = "http://xbrl.org/CR/2018-04-23/extensible-enumerations-2.0";
	
	/** Eba extesible enum namespace URI. */
	String XBRL_EXT_ENUM_NS_URI_EBA = "http://www.eurofiling.info/xbrl/ext/model";

	/** Generic Preferred Label namespace URI. */
	String XBRL_GEN_PREF_LABEL_NS_URI = "http://xbrl.org/2013/preferred-label";

	/** XBRL Generic Label 2008 namespace URI. */
	String XBRL_GNL_LABEL_2008_NS_URI = "http://xbrl.org/2008/label";

	/** XBRL Linkbase Ref namespace URI(///link/ ver). */
	String XBRL_LINKBASE_PRESENTATION_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/presentation";
	/** XBRL Linkbase Ref namespace URI. */
	String XBRL_LINKBASE_PRESENTATION_NS_URI = "http://www.xbrl.org/2003/role/presentationLinkbaseRef";

	/** XBRL Linkbase Ref namespace URI(///link/ ver). */
	String XBRL_LINKBASE_CALCULATION_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/calculation";
	/** XBRL Linkbase Ref namespace URI. */
	String XBRL_LINKBASE_CALCULATION_NS_URI = "http://www.xbrl.org/2003/role/calculationLinkbaseRef";

	/** XBRL Linkbase Ref namespace URI(///link/ ver). */
	String XBRL_LINKBASE_DEFINITION_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/definition";
	/** XBRL Linkbase Ref namespace URI. */
	String XBRL_LINKBASE_DEFINITION_NS_URI = "http://www.xbrl.org/2003/role/definitionLinkbaseRef";

	/** XBRL Linkbase Ref namespace URI(///link/ ver). */
	String XBRL_LINKBASE_LABEL_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/label";
	/** XBRL Linkbase Ref namespace URI. */
	String XBRL_LINKBASE_LABEL_NS_URI = "http://www.xbrl.org/2003/role/labelLinkbaseRef";

	/** XBRL Linkbase Ref namespace URI(///link/ ver). */
	String XBRL_LINKBASE_REFERENCE_NS_URI_OLD = "http://www.xbrl.org/linkprops/linkRef/reference";
	/** XBRL Linkbase Ref namespace URI. */
	String XBRL_LINKBASE_REFERENCE_NS_URI = "http://www.xbrl.org/2003/role/referenceLinkbaseRef";

	/** ISO 4217 long namespace URI. */
	String ISO4217_NS_URI = "http://www.xbrl.org/2003/iso4217";

	/** XBRL Generic Link 2007 namespace URI. */
	String XBRL_GNL_2007_NS_URI = "http://xbrl.org/2007/generic";

	/** XBRL Generic Link 2008 namespace URI. */
	String XBRL_GNL_2008_NS_URI = "http://xbrl.org/2008/generic";

	/** Vendor specific XBRL schema URI. */
	String FUJ_XBRL_URI = "urn:com.belnonex.xml.xsc.XBRLSchema";

	/** Vendor specific XBRL namespace URI. */
	String FJ_XBRL_NS_URI = "http://www.belnonex.com/2004/xbrl";
}
