/*
 * Recognizes fromCustomAttribute and toCustomAttribute elements in the versioning-concept-details
 * namespace and creates CustomAttributeIdentifierImpl components tagged 1 for from and 2 for to.
 * Once a component has been added, componentAdded lets the base class parse the element's
 * attributes, then reads the name attribute as a QName and stores its namespace URI and local name
 * on the identifier. The nested factory creates identifiers directly from a report, names and type
 * code without a DOM node.
 */
package com.belnonex.xml.xbrl.ver.processor.concept;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.CustomAttributeIdentifier;
import com.belnonex.xml.xbrl.ver.concept.impl.CustomAttributeIdentifierImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * 
 * Custom Attribute Identifier
 * 
 */
public final class SPCustomAttributeIdentifier
	extends SubProcessorBase {
	
	/**
	 * The versioning component type supported by this Sub Processor.
	 */
	public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER;

	/**
	 * Constructor.
	 */
	public SPCustomAttributeIdentifier() {}
	
	/**
	 * Chooses the type code from the element name and keeps the node's namespace URI, local name
	 * and referenceId on the new identifier.
	 */
	public VersioningComponentInt createComponent(VersioningComponent parent, Node node, int referenceId, boolean isMain, ProcessInformation pi) {
		
		// Returned as null when the node is neither a fromCustomAttribute nor a toCustomAttribute
		// element.
		CustomAttributeIdentifierImpl com = null;
		InnerInformation ii               = pi.getInnerInformation();
		VersioningOption option           = pi.getVersioningOption();		
		if (isElement(node, referenceId, "http://xbrl.org/2013/versioning-concept-details", "fromCustomAttribute", isMain, pi)) {
			// fromCustomAttribute gives type 1.
			com = new CustomAttributeIdentifierImpl(parent.getOwnerReport(), 
												    node.getNamespaceURI(), 
												    node.getLocalName(), 
												    referenceId, 
												    (short) 1,
												    ii, 
												    option);
		}
		else if (isElement(node, referenceId, "http://xbrl.org/2013/versioning-concept-details", "toCustomAttribute", isMain, pi)) {
			// toCustomAttribute gives type 2.
			com = new CustomAttributeIdentifierImpl(parent.getOwnerReport(), 
												    node.getNamespaceURI(), 
												    node.getLocalName(), 
												    referenceId, 
												    (short) 2, 
												    ii, 
												    option);
		}
		
		return com;
	}
	
	/**
	 * Must run after the base componentAdded, because the name attribute is read from what that
	 * call parses into the component.
	 */
	@Override
	public void componentAdded(VersioningComponent com, Node node, ProcessInformation pi)
			throws VersioningProcessorException, IOException, SAXException {
		
		//Parse versioning element attributes.
		super.componentAdded(com, node, pi);
		
		//The component is a Custom Attribute Identifier.
		CustomAttributeIdentifier cai = (CustomAttributeIdentifier)com;
		
		//Attribute "name", read as a QName
		QName qname = getSpecifiedAttributeValueAsQName(com, null, "name");
		// A missing or unreadable name leaves qname null, and setName is then still called with
		// null for both parts.
		String nsUri  = (qname != null) ? qname.getNamespaceURI() : null;
		String lcName = (qname != null) ? qname.getLocalName() : null;
		// A VersioningDataException from setName is handed to reportError_WRAPPED_ERROR together
		// with the identifier instead of escaping this method.
		try {
			cai.setName(nsUri, lcName);
		}
		catch (VersioningDataException vde) {
			reportError_WRAPPED_ERROR(cai, vde, pi);
		}
	}

	/**
	 * Returns the COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER constant held in TYPE, the same value
	 * the nested factory reports.
	 */
	public VersioningComponent.VersioningComponentType getComponentType() {
		return TYPE;
	}
	
	/**
	 * Each call returns a new factory instance.
	 */
	public VersioningComponentFactory newComponentFactory() {
		return new ComponentFactoryImpl();
	}
	
	/**
	 * 
	 * VersioningComponentFactory impl.
	 *
	 */
	private static final class ComponentFactoryImpl
		extends VersioningComponentFactoryBase {
		
		private static final long serialVersionUID = 147184756556125272L;
		
		/**
		 * 
		 * @see com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory
		 * 
		 */
		@Override
		public VersioningComponentInt createComponent(Report report,
														 String namespaceUri, 
														 String localName,
														 short type, 
														 InnerInformation ii,
														 VersioningOption option) {
			
			// Factory-made identifiers have no source element, so referenceId is -1 and the
			// from/to type code is taken as given.
			return new CustomAttributeIdentifierImpl(report, namespaceUri, localName, -1, type, ii, option);
		}

		@Override
		public VersioningComponent.VersioningComponentType getComponentType() {
			
			return SPCustomAttributeIdentifier.TYPE;
		}
	}

}
