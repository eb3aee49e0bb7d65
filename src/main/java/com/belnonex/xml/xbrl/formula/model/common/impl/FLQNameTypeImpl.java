/*
 * Holds a literal QName, either read from a 'qname' element or set directly. On construction from
 * an element, the base classes first collect the namespace declarations in scope and record the
 * element's namespace and interned local name. They then call the taxonomy-aware text hook, which
 * resolves the prefixed text against those declarations and reports a load error when resolution
 * fails. Writing back renders the stored QName as text inside a new child element.
 */
package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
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

public class FLQNameTypeImpl extends FLQNameInfoImpl implements FLQNameType {
	/**
	 * Left without an initializer because it is filled by a callback from the superclass
	 * constructor; an initializer would overwrite the parsed value.
	 */
	private QName name;

	public FLQNameTypeImpl() {
	}

	public FLQNameTypeImpl(Element element, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		super(element, taxonomy, gnl);
	}

	public short getInfoType() {
		return FLQNameInfo.INFO_TYPE_QNAME_TYPE;
	}	

	public QName getQName() {
		return name;
	}
	
	protected void setLocalVariableFromTextData(Element element) {
		// 'qname' - Text data is read by the variant that takes the taxonomy.
	}

	protected void setLocalVariableFromTextData(Element element, Linkbase taxonomy, GNLGenericLinkImpl gnl) throws GNLDataModelException {
		// 'qname' - Text data should be retrieved from a element 
		String str = Utility.getElementValue(element);	
		// The prefix map comes from the declarations gathered by the base constructor, which has
		// already run by this point; it is null when no declarations were in scope.
		QNameConvResult result = 
			Utility.convertQName(str, taxonomy, super.getNamespacePrefixMap(), true);
		name = result.getResultValue();		
		
		if (name == null) {
			// An ERROR_PREFIX_DECLARED result is reported as class 1 and every other failure as
			// class 2; name stays null either way, so getQNameValue then returns null.
			int errorClass = (result.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) ? 1 : 2;

			gnl.reportLoadError(4101, errorClass, new Object[] {
				this.LOCAL_NAME,
				this.NAMESPACE_URI,
				str,
				GNLErrorCode.DATA_TYPE_XSD_QNAME
			});
		}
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

		setResourceElement(taxonomy, document, formulaResource, namespaceURI, "qname");
	}

	public void setResourceElement(Linkbase taxonomy, Document document,
		Element formulaResource, String namespaceURI, String elementName) {
		
		super.setResourceElement(taxonomy, document, formulaResource, 
			namespaceURI, elementName, Utility.getQNameString(taxonomy, 
			name.getNamespaceURI(), name.getLocalName()));		
	}

	public void setQName(QName name) {
		// A NullPointerException shall be raised when the argument for this method
		// is 'null'.
		if (name == null) {
			throw new NullPointerException();
		}

		this.name = name;
	}	
}
