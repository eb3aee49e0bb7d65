package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps the QName information of a formula element; it is null when the element has neither child.
 */
public class FLQNameModelImpl extends FLNsDeclInfoImpl implements FLQNameModel {
	private FLQNameInfo qnameInfo;

	public FLQNameModelImpl(FLQNameInfo qnameInfo) {
		this.qnameInfo = qnameInfo;
	}

	public FLQNameModelImpl() {
	}

	/**
	 * elemNode must be an Element, or the cast throws ClassCastException.
	 */
	public FLQNameModelImpl(Node elemNode, String elementName, String namespaceURI, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		super((Element) elemNode);
		setLocalVariableFromChildElement(elemNode, elementName, namespaceURI, taxonomy, gnl);
	}

	/**
	 * Creates a qname/qname expression information from the 
	 * child elements of an XBRL formula element.
	 * @param parentNode The parent node which may have child elements
	 * having 'qname' or 'qnameExpression' local name.
	 * @param parentElementName The element name of the parent node.
	 * @param formulaNamespaceURI The namespace URI of the XBRL formula
	 * specification.
	 * @param taxonomy The taxonomy which includes the XSD document containing 
	 * the definitions of 'qname' or 'qnameExpression' element.
	 * @param gnl The generic link.
	 * @param required Whether a missing 'qname' and 'qnameExpression' is reported.
	 * @return Returns 'null' when neither 'qname' nor 'qnameExpression'
	 * element exists within the child elements.
	 * @exception GNLDataModelException Raised when reporting a load error fails.
	 */
	public static FLQNameInfo createQNameInfo(Node parentNode, String parentElementName, String formulaNamespaceURI, Linkbase taxonomy, GNLGenericLinkImpl gnl, boolean required) throws GNLDataModelException {
		FLQNameInfo qnameInfo = null;
		List childElemList = Utility.getChildElementNodeList(parentNode);
		// Only the first qname or qnameExpression child is kept; each later one is reported and
		// ignored.
		int childNum = childElemList.size();			
		// True when the kept child is a qname, false when it is a qnameExpression; this picks the
		// error code for later children.
		boolean isQNameFound = false;
		
		// Find an qname or qnameExpression element within the child elements.
		for (int i=0; i<childNum; i++) {
			Element childElem = (Element) childElemList.get(i);
			String localName = childElem.getLocalName();
			String namespaceURI = childElem.getNamespaceURI();
			
			// Both the local name and the formula namespace must match; children in other
			// namespaces are skipped. formulaNamespaceURI must not be null.
			if ("qname".equals(localName)
				&& formulaNamespaceURI.equals(namespaceURI)) {				
				
				if (qnameInfo == null) {
					qnameInfo = new FLQNameTypeImpl(childElem, taxonomy, gnl);
					isQNameFound = true;
				} else {
					// Error 4100 is a second child of the same kind as the kept one, and 4102 is a
					// mix of both kinds.
					if (isQNameFound) {
						// Duplicate 'qname' element.
						gnl.reportLoadError(4100, new Object[] {
							parentElementName, formulaNamespaceURI, 
							"qname", formulaNamespaceURI
						});
					} else {
						// 'qname' together with 'qnameExpression'.
						gnl.reportLoadError(4102, new Object[] {
							parentElementName, formulaNamespaceURI,
							"qname", formulaNamespaceURI
						});
					}
				}								

			} else if ("qnameExpression".equals(localName)
				&& formulaNamespaceURI.equals(namespaceURI)) {
				
				if (qnameInfo == null) {
					qnameInfo = new FLQNameExpressionImpl(childElem);
				} else {
					// Mirrors the qname branch: 4100 when the kept child is also a
					// qnameExpression.
					if (!isQNameFound) {
						gnl.reportLoadError(4100, new Object[] {
							parentElementName, formulaNamespaceURI, 
							"qnameExpression", 
							formulaNamespaceURI
						});					
					} else {
						gnl.reportLoadError(4102, new Object[] {
							parentElementName, formulaNamespaceURI,
							"qnameExpression",
							formulaNamespaceURI
						});					
					}
				}										
			} 
		}
		
		// Report that neither 'qname' nor 'qnameExpression' was found
		// when one of them is required.
		if (qnameInfo == null && required) {
			gnl.reportLoadError(4099, new Object[] {
				parentElementName,
				formulaNamespaceURI,
				"qname",
				formulaNamespaceURI,
				"qnameExpression",
				formulaNamespaceURI			
			});
		}	
		
		// Null when no child matched, whether or not it was required.
		return qnameInfo;
	}

	private void setLocalVariableFromChildElement(Node parentNode, String parentElementName, String formulaNamespaceURI, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		// Passes required as false, so a missing qname leaves qnameInfo null without a report.
		this.qnameInfo = createQNameInfo(parentNode, parentElementName, formulaNamespaceURI, taxonomy, gnl, false);
	}

	public FLQNameInfo getQNameInfo() {
		return this.qnameInfo;
	}

	public void setQNameInfo(FLQNameInfo info) {
		// A NullPointerException shall be raised when the argument for this method
		// is 'null'.
		if (info == null) {
			throw new NullPointerException();
		}

		// An IllegalArgumentException shall be raised when an
		// FLQNameVariableType is passed as the argument.
		if (info instanceof FLQNameVariableType) {
			throw new IllegalArgumentException();
		}

		qnameInfo = info;
	}
}
