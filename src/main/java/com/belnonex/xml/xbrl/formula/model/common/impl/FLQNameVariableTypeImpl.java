/*
 * Holds the QName of a variable, either built from a namespace URI and local name or parsed from
 * the text of a 'variable' element. Parsing follows the same base-class sequence as for literal
 * QNames: gather the namespace declarations in scope, record the element's name, then run the
 * taxonomy-aware text hook. It differs in passing false to the conversion and in reporting
 * failures under classes 3 and 4 with the variable-QName data type. It also names the element
 * 'variable' both in reports and on write-back.
 */
package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLQNameVariableTypeImpl extends FLQNameInfoImpl implements FLQNameVariableType {
	/**
	 * Assigned from within the superclass constructor, so it must keep having no initializer or
	 * the parsed QName would be lost.
	 */
	private QName name;

	/**
	 * Builds the QName without reading any element, so no namespace declarations are collected and
	 * the prefix map stays null.
	 */
	public FLQNameVariableTypeImpl(String namespaceURI, String localName) {
		this.name = QNameValue.createQName(namespaceURI, localName);
	}

	public FLQNameVariableTypeImpl(Element element, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		super(element, taxonomy, gnl);
	}

	public short getInfoType() {
		return FLQNameInfo.INFO_TYPE_QNAME_VARIABLE;
	}

	public String getElementLocalName() {
		return "variable";
	}

	protected void setLocalVariableFromTextData(Element element) {
		// 'variable' - Text data is read by the variant that takes the taxonomy.
	}

	/**
	 * @exception GNLDataModelException Propagated from reporting an invalid
	 * variable QName.
	 */
	protected void setLocalVariableFromTextData(Element element, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		// 'variable' - Text data should be retrieved from a element 
		String str = Utility.getElementValue(element);	
		QNameConvResult result = 
			Utility.convertQName(str, taxonomy, super.getNamespacePrefixMap(), false);
		name = result.getResultValue();		
		
		if (name == null) {
			// ERROR_PREFIX_DECLARED maps to class 3 and any other conversion error maps to class
			// 4; in both cases name stays null.
			int errorClass = (result.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) ? 3 : 4;

			gnl.reportLoadError(4101, errorClass, new Object[] {
				this.getElementLocalName(),
				this.NAMESPACE_URI,
				str,
				GNLErrorCode.DATA_TYPE_VARIABLE_QNAME			
			});
		}
	}
	
	public QName getQName() {
		return name;
	}

	public QNameValue getQNameValue() {
		if (name == null) {
			return null;
		}

		return new QNameValue(name);
	}

	public void setQName(QNameValue qname) {
		// A NullPointerException shall be raised when the argument for this method
		// is 'null'.
		if (qname == null) {
			throw new NullPointerException();
		}

		this.name = qname.getQName();
	}

	public void setResourceElement(Linkbase taxonomy, Document document,
		Element formulaResource, String namespaceURI) {

		setResourceElement(taxonomy, document, formulaResource, namespaceURI, 
			"variable");		
	}

	public void setResourceElement(Linkbase taxonomy, Document document,
		Element formulaResource, String namespaceURI, String elementName) {
		
		super.setResourceElement(taxonomy, document, formulaResource, 
			namespaceURI, elementName, Utility.getQNameString(taxonomy, 
			name.getNamespaceURI(), name.getLocalName()));		
	}	
}
