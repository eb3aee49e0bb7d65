/*
 * Represents matchDimension, which adds a required dimension QName to the shared match attributes.
 * Loading parses the dimension attribute, resolving its prefix against the referencing linkbase
 * and this element's prefix map, and reports a load error through the generic link when the
 * attribute is missing or does not convert. setResourceElement writes the dimension back as a
 * QName string, and changeReferenceElementName renames it together with the inherited references.
 * A new element gets a default variable and a literal dimension value.
 */
package com.belnonex.xml.xbrl.filter.model.match.impl;

import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
<xs:element name="matchDimension">
  <xs:complexType>
      -- mf:matchFilterType
      <xs:attribute name="dimension" type="xl:QNameValueType" use="required">
      </xs:attribute>
  </xs:complexType>
</xs:element>
 */
public class FLMatchDimensionFilterImpl extends FLMatchFilterImpl
    implements FLMatchDimensionFilter {

    /**
     * Null both when the attribute is absent and when its text failed to convert. Together with
     * isDimensionSpecified: false means absent; true with a null dimension means the text was
     * present but unresolved.
     */
    private QName dimension;
    private boolean isDimensionSpecified;

    /**
     * Constructor.
     *
     * @param xWandLinkObject
     * @param gnlGenericLink
     * @throws GNLDataModelException
     */
    public FLMatchDimensionFilterImpl(XWDLinkObject xWandLinkObject,
                                      GNLGenericLinkImpl gnlGenericLink)
        throws GNLDataModelException {
        super(xWandLinkObject, gnlGenericLink);
    }

    public short getMatchFilterType() {
        return FLMatchFilter.MATCH_FILTER_TYPE_DIMENSION_MATCHING_FILTER;
    }

    /**
     * {@inheritDoc}
     * Override base class method.
     */
    @Override
    public String getElementLocalName() {
        return FLMatchDimensionFilter.ELEMENT_LOCAL_NAME;
    }

    /**
     * {@inheritDoc}
     * Override base class method.
     */
    public String getNamespaceURI() {
        return FLMatchFilter.NAMESPACE_URI;
    }

    public QName getDimension() {
        return dimension;
    }

    public boolean isDimensionSpecified() {
        return isDimensionSpecified;
    }

    /**
     * {@inheritDoc}
     * Override base class method.
     */
    @Override
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        // Calls this class's overload rather than super's, so that the dimension is parsed along
        // with the inherited attributes.
        setLocalVariableFromAttribute(getXWandUserAttrList());
    }

    protected void setLocalVariableFromAttribute(UserAttrList userAttrList)
        throws GNLDataModelException {
        // Inherited attributes are parsed first; if that throws, the dimension is not read at all.
        super.setLocalVariableFromAttribute(userAttrList);

        Linkbase referencingXWandLinkbase = getXWandLinkbase();
        String s = userAttrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                                         ATTRIBUTE_DIMENSION_LOCAL_NAME);
        // Both fields are reset so a reload cannot keep a dimension from earlier data.
        isDimensionSpecified = false;
        dimension = null;
        if (s != null) {
            isDimensionSpecified = true;
            // Resolution uses the referencing linkbase and this element's prefix map, and yields
            // either a QName or an error code.
            QNameConvResult referencedQName = 
                Utility.convertQName(s, referencingXWandLinkbase,
                                     this.getNamespacePrefixMap(), true);
            dimension = referencedQName.getResultValue();
            if (dimension == null) {
                int severity;
                // Only the ERROR_PREFIX_DECLARED outcome is reported at severity 1; every other
                // conversion failure is reported at severity 2.
                if (referencedQName.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) {
                    severity = 1;
                } else {
                    severity = 2;
                }
                // The report carries the element and attribute names, the raw text s and the
                // expected QName type. Loading then goes on with dimension null and the flag true.
                gnlGenericLink.reportLoadError
                    (4098, severity,
                     new Object[] {getElementLocalName(), getNamespaceURI(),
                                   ATTRIBUTE_DIMENSION_LOCAL_NAME,
                                   NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, s,
                                   GNLErrorCode.DATA_TYPE_XSD_QNAME});
            }
        } else {
            // A missing attribute is reported through the overload without a severity, and without
            // a value since there is none; the flag stays false.
            gnlGenericLink.reportLoadError
                (4097,
                 new Object[] {getElementLocalName(), getNamespaceURI(),
                               ATTRIBUTE_DIMENSION_LOCAL_NAME,
                               NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
        }
    }

    /**
     * Each call creates a new wrapper; it is null both when the dimension is absent and when it is
     * unresolved.
     */
    public QNameValue getDimensionQNameValue() {
        if (dimension == null) {
            return null;
        }
        return new QNameValue(dimension);
    }

    public void setDimension(QNameValue value) {
        // Null is rejected. Setting a value marks the dimension specified, which is what lets
        // setResourceElement write it.
        if (value == null) {
            throw new NullPointerException();
        }
        isDimensionSpecified = true;
        dimension = value.getQName();
    }

    public static Element getDefaultResourceElement(Linkbase xWandLinkbase,
                                                    Document document) {
        Element e = Utility.createElementNS(xWandLinkbase, document,
                                            FLMatchFilter.NAMESPACE_URI,
                                            FLMatchDimensionFilter.ELEMENT_LOCAL_NAME);
        // This resolves to this class's static setDefaultVariableQName, which hides the parent's,
        // so a new matchDimension element also gets a dimension attribute.
        setDefaultVariableQName(xWandLinkbase, e);

        return e;
    }

    protected static void setDefaultVariableQName(Linkbase xWandLinkbase,
                                                  Element defaultElement) {
        FLMatchFilterImpl.setDefaultVariableQName(xWandLinkbase,
                                                  defaultElement);
        // The literal "dimension" is the initial text of the dimension attribute on a new element.
        defaultElement.setAttributeNS(null,
                                      ATTRIBUTE_DIMENSION_LOCAL_NAME,
                                      "dimension");
    }

    /**
     * Override base class method.
     */
    public void setResourceElement(Linkbase xWandLinkbase, Document document,
                                   Element e) {
        super.setResourceElement(xWandLinkbase, document, e);

        // Both checks are needed: after a failed conversion the flag is true but the dimension is
        // null, and in that case nothing is written.
        if (isDimensionSpecified() && getDimension() != null) {
        	QName dimensionQName = getDimension();
            // The text is rebuilt from the namespace and local name against the target linkbase,
            // not copied from the loaded attribute.
            e.setAttributeNS(null, ATTRIBUTE_DIMENSION_LOCAL_NAME,
                             Utility.getQNameString(xWandLinkbase,
                                                    dimensionQName.getNamespaceURI(),
                                                    dimensionQName.getLocalName()));
        }
    }

    /**
     * Override base class method.
     */
    public void clearAll() {
        super.clearAll();
    }

    /**
     * Returns true if either the inherited references or the dimension matched oldQName. For
     * example, if dimension equals oldQName, it becomes newQName and the result is true even when
     * super returned false.
     */
    public boolean changeReferenceElementName(QName oldQName, QName newQName) {
        boolean changed = false;
        // Super is always called first, so inherited references are renamed even when the
        // dimension also matches.
        if (super.changeReferenceElementName(oldQName, newQName)) {
            changed = true;
        }
        if (dimension != null && dimension.equals(oldQName)) {
        	dimension = newQName;
            changed = true;
        }
        return changed;
    }
}
