package com.belnonex.xml.xbrl.processor.common;

/**
 * All namespace URIs are defined here.
 */
public interface XBRLNamespaceURIs {
	/** Namespace URI for XML. */
	String XML_NS_URI = "http://www.w3.org/XML/1998/namespace";
	/** Namespace URI for XMLNSNamespace. */
	String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";
	/** Namespace URI for XLink. */
	String XLINK_NS_URI = "http://www.w3.org/1999/xlink";
	/** Namespace URI for Linkbase. */
	String LINKBASE_ARCROLE_URI = "http://www.w3.org/1999/xlink/properties/linkbase";
	/** Namespace URI for XML Schema. */
	String XML_SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema";
	/** Namespace URI for XML Schema Instance. */
	String XML_SCHEMA_INSTANCE_NS_URI = "http://www.w3.org/2001/XMLSchema-instance";
	/** Namespace URI for XBRL Instance. */
	String XBRL_INSTANCE_NS_URI = "http://www.xbrl.org/2001/instance";
	/** Namespace URI for XBRL XLink. */
	String XBRL_LINK_NS_URI = "http://www.xbrl.org/2001/XLink/xbrllinkbase";
	/** Namespace URI for XBRL Label Link. */
	String XBRL_LINKBASE_LABEL_NS_URI =
		"http://www.xbrl.org/linkprops/linkRef/label";
	/** Namespace URI for XBRL Reference Link. */
	String XBRL_LINKBASE_REFERENCE_NS_URI =
		"http://www.xbrl.org/linkprops/linkRef/reference";
	/** Namespace URI for XBRL Calculation Link. */
	String XBRL_LINKBASE_CALCULATION_NS_URI =
		"http://www.xbrl.org/linkprops/linkRef/calculation";
	/** Namespace URI for XBRL Presentation Link. */
	String XBRL_LINKBASE_PRESENTATION_NS_URI =
		"http://www.xbrl.org/linkprops/linkRef/presentation";
	/** Namespace URI for XBRL Definition Link. */
	String XBRL_LINKBASE_DEFINITION_NS_URI =
		"http://www.xbrl.org/linkprops/linkRef/definition";
	/** Namespace URI for XBRL Root Locator Link. */
	String XBRL_LINKBASE_LOCATOR_ROOT_NS_URI =
		"http://www.xbrl.org/linkprops/locator/root";
	/** Namespace URI for XBRL composite document instance. */
	String COMPOSITE_DOCUMENT_NS_URI = "http://www.xbrl.org/2002/composite";
}
