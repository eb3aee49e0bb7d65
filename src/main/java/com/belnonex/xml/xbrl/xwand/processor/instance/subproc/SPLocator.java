/*
 * Builds the locator objects for xlink locator or resource children of an extended link in an
 * instance, one processor per mode chosen at construction. createComponent checks that xlink:type
 * matches the mode and creates the object through the parent XLinkDecl. It then checks the element
 * name and copies label, role, id and title, reporting each setter's failure separately. Any href
 * is registered with the run for later anchor resolution, and the locator itself is registered
 * before being returned.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.xml.sax.Attributes;

public final class SPLocator extends SPLinkBase {
	/**
	 * True selects xlink:type "locator", false selects "resource"; fixed at construction.
	 */
	private final boolean m_isLocator;


	/**
	 * The no-argument form handles locators.
	 */
	public SPLocator() {
		this( true );
	}


	public SPLocator( boolean isLocator ) {
		m_isLocator = isLocator;
	}


	public Object createComponent( Object parent, String namespaceURI, String localName, String qName,  Attributes attributes, ProcessInformationSax pi ) throws XBRLProcessorException, UnsupportedEncodingException, MalformedURLException {
		if ( ! ( parent instanceof XLinkDecl ) ) {
			return null;
		}
		String type = getAttrValue( attributes, "http://www.w3.org/1999/xlink", "type", true, false, pi );
		// Exactly one of these can be true, and only when xlink:type matches this processor's
		// mode.
		boolean ltEqTypeLctr = isLocator() && Utils.equals( type, "locator" );
		boolean ltEqTypeRsrc = ! isLocator() && Utils.equals( type, "resource" );

		// Ignore elements whose xlink:type does not match this processor's mode.
		if ( ! ltEqTypeLctr && ! ltEqTypeRsrc ) {
			return null;
		}

		XLinkDecl xLinkDecl = (XLinkDecl) parent;
		Instance instDoc = (Instance) xLinkDecl.getOwnerDocument();
		String label = getAttrValue( attributes, "http://www.w3.org/1999/xlink", "label", true, false, pi );
		String role = getAttrValue( attributes, "http://www.w3.org/1999/xlink", "role", true, false, pi );
		String title = getAttrValue( attributes, "http://www.w3.org/1999/xlink", "title", true, false, pi );
		String href = getAttrValue( attributes, "http://www.w3.org/1999/xlink", "href", true, false, pi );
		String id = getAttrValue( attributes, "id", true, false, pi );
		// When the processor's use-custom-name feature is set to yes, the element's own namespace
		// and local name are stored on the created object.
		boolean useCustomName = SAXProcUtils.isYes( pi.getXBRLProcessor(), "http://www.belnonex.com/xml/xwand/use-custom-name" );
		// Resources are created through the same footnote-locator factory as locators.
		Locator locator = xLinkDecl.createFootnoteLocator();
		if ( useCustomName ) {
			((LocatorInt) locator).setName( namespaceURI, localName );
		}
		// The name check is done against link type 6 and only reports; the object is still filled
		// in and returned.
		if ( ( ltEqTypeLctr && ! LinkbaseUtils.isLocator( instDoc, namespaceURI, localName, (short) 6 ) )
		|| ( ltEqTypeRsrc && ! LinkbaseUtils.isResource( instDoc, namespaceURI, localName, (short) 6 ) ) ) {
			reportError_ERROR_INVALID_LOCATOR_ELEMENT_NAME( instDoc, locator, namespaceURI, localName, label, pi );
		}
		if ( ! isEmpty( label ) ) {
			try {
				// Each setter has its own try block, so one failing value is reported and the
				// others are still stored.
				locator.setLabel( label );
			} catch ( RuntimeException e ) {
				reportError( e, pi );
			}
		}	
		if ( ! isEmpty( role ) ) {
			try {
				locator.setRole( role );
			} catch ( RuntimeException e ) {
				reportError( e, pi );
			}
			// The role type is read back after setRole, so a role that failed to set or did not
			// resolve skips the roleRef availability check.
			RoleTypeInt roleType = ((LocatorInt) locator).getRoleType();
			if ( roleType != null ) {
				checkRoleRefAvailability( instDoc, roleType, pi );
			}
		}
		if ( ! isEmpty( id ) ) {
			try {
				locator.setId( id );
			} catch ( RuntimeException e ) {
				reportError( e, pi );
			}
		}
		if ( ! isEmpty( title ) ) {
			try {
				locator.setTitle( title );
			} catch ( RuntimeException e ) {
				reportError( e, pi );
			}
		}
		if ( ! isEmpty( href ) ) {
			// Stores the resolved document and fragment for this object in the run for later
			// resolution.
			pi.registAnchorInfo( locator, getXBRLDocumentByHref( instDoc, href, false, pi ) );
		}
		else {
			// A locator must have an href.
			if ( ltEqTypeLctr ) {
				reportError_ERROR_INVALID_LOCATOR_FORMAT( instDoc, locator, label, pi );		
			}
		}
		// Registered even after errors, so the run sees every locator or resource element it
		// created.
		pi.registLocator( locator );
		return locator;
	}


	public String getTargetNamespaceURI() {
		return null;
	}


	public String getTargetLocalName() {
		return null;
	}


	protected boolean isLocator() {
		return m_isLocator;
	}


	private void reportError_ERROR_INVALID_LOCATOR_FORMAT( XBRLDocument xbrlDoc, Object node, String lbl, ProcessInformationSax pi ) throws XBRLProcessorException {
		// Reports a locator without href, naming its label, at the current SAX position.
		XBRLErrorHandler eHandler = pi.getErrorHandler();
		String systemId = xbrlDoc.getSystemId();
		int line = getLineNumber( pi );
		int column = getColumnNumber( pi );
		String [] repArgs = { lbl };
		Object [] relObjs = { node };
		XBRLProcessorException e = new XBRLProcessorException( XBRLProcessorException.ERROR_INVALID_LOCATOR_FORMAT, repArgs, relObjs, null, systemId, line, column );
		eHandler.error( e );
	}


	private void reportError_ERROR_INVALID_LOCATOR_ELEMENT_NAME( XBRLDocument xbrlDoc, Object node, String ns, String ln, String lbl, ProcessInformationSax pi ) throws XBRLProcessorException {
		// Reports an element name not valid for its xlink:type, with namespace, local name and
		// label as message arguments.
		XBRLErrorHandler eHandler = pi.getErrorHandler();
		String systemId = xbrlDoc.getSystemId();
		int line = getLineNumber( pi );
		int column = getColumnNumber( pi );
		String [] repArgs = { ns, ln, lbl };
		Object [] relObjs = { node };
		XBRLProcessorException e = new XBRLProcessorException( XBRLProcessorException.ERROR_INVALID_LOCATOR_ELEMENT_NAME, repArgs, relObjs, null, systemId, line, column );
		eHandler.error( e );
	}
}
