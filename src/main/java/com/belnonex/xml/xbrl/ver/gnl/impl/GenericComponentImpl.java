/*
 * Shared base for generic-link components. It reaches report-wide settings and the schema
 * validator through the owning linkbase and its report, validates and optionally normalizes
 * values, and builds VersioningDataException objects with fixed error codes. Subclasses supply
 * getOwnerLinkbase; every helper here that resolves the owner needs that linkbase, and its owning
 * report, to be non-null.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.base.internal.ReportInt;
import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericComponentInt;
import com.belnonex.xml.xbrl.ver.util.SchemaValidator;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningSchemaValidatorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.io.Serializable;

import org.w3c.dom.DocumentFragment;

public abstract class GenericComponentImpl implements GenericComponentInt, Serializable {

    private static final long serialVersionUID = 7301097147457036594L;

    public InnerInformation getInnerInformation() {
        // The owning report is cast to ReportInt, so a report of any other type makes this throw
        // ClassCastException.
        return ((ReportInt) getOwnerLinkbase().getOwnerReport()).getInnerInformation();
    }

    public VersioningOption getVersioningOption() {
        return getOwnerLinkbase().getOwnerReport().getVersioningOption();
    }

    protected SchemaValidator getSchemaValidator() {
        return getInnerInformation().getSchemaValidatorForGNL();
    }

    protected String validateValue(String nsuri, String localName, String value) throws SchemaCorpusRuntimeException,
            SchemaValidatorException, VersioningSchemaValidatorException {
        // A null value skips both option checks and the validator, and comes back as null.
        if (value == null) return null;
        if (!getVersioningOption().isSchemaValidation()) {
            return value;
        }
        // With schema validation on, the validator runs and any of its exceptions reaches the
        // caller; normalization is decided only after a successful check.
        String normalized = getSchemaValidator().validateValue(value, nsuri, localName, null, null);
        if (getVersioningOption().isNormalizeValue()) {
            return normalized;
        }
        // Validation is on but normalization is off: the value was checked, yet the caller gets
        // its original text, not the validator's result.
        return value;
    }

    protected QName createQName(final String ns, final String localName) {
        // A null namespace gives a null prefix and skips the linkbase lookup; a namespace the
        // linkbase has not mapped gets whatever getNamespacePrefix returns for it.
        String prefix = null;
        if (ns != null) {
            prefix = getOwnerLinkbase().getNamespacePrefix(ns);
        }
        return new QName(ns, localName, prefix);
    }

    protected VersioningDataException createError_WRAPPED_ERROR(XBRLDataException e) {
        // The component itself is the only debug argument; the message comes from the original
        // exception's description.
        Object[] infos = new Object[] { this };
        return new VersioningDataException(e.getDescription(), e, infos);
    }

    protected VersioningDataException createError_ERROR_INVALID_SYSTEM_ID(String systemId, Exception e) {
        // The description carries the path made safe by getSafeFilePath, while the raw system id
        // stays in the debug arguments.
        String[] descArgs = new String[] { StringUtils.getSafeFilePath(systemId), e.getMessage() };
        Object[] debugArgs = new Object[] { this, systemId };
        return new VersioningDataException(VersioningDataException.ERROR_INVALID_SYSTEM_ID, descArgs, debugArgs);
    }

    protected VersioningDataException createError_ERROR_INVALID_ELEMENT_NAME(String ns, String localName,
            Exception e) {
        String[] descArgs = new String[] { StringUtils.getQName(ns, localName, null), e.getMessage() };
        // The debug arguments carry the owning linkbase rather than this component, along with the
        // rejected name.
        Object[] debugArgs = new Object[] { getOwnerLinkbase(), ns, localName };
        return new VersioningDataException(VersioningDataException.ERROR_INVALID_ELEMENT_NAME, descArgs, debugArgs);
    }

    protected VersioningDataException createError_ERROR_INVALID_ELEMENT_VALUE(String strVal, Exception e) {
        String[] descArgs = new String[] { VersioningUtils.getQName(this), e.getMessage() };
        Object[] debugArgs = new Object[] { this, strVal };
        return new VersioningDataException(VersioningDataException.ERROR_INVALID_ELEMENT_VALUE, descArgs, debugArgs);
    }

    protected VersioningDataException createError_ERROR_INVALID_ATTRIBUTE_VALUE(QName qName, String value,
            Exception e) {
        // Example: a bad show value gives a description made of this arc's QName, the prefixed
        // xlink show name and the cause's message, while the raw value goes only into the debug
        // arguments.
        String[] descArgs = new String[] { VersioningUtils.getQName(this), qName.getQName(), e.getMessage() };
        Object[] debugArgs = new Object[] { this, qName, value };
        return new VersioningDataException(VersioningDataException.ERROR_INVALID_ATTRIBUTE_VALUE, descArgs, debugArgs);
    }

    protected VersioningDataException createError_ERROR_INVALID_FRAGMENT(DocumentFragment fragment, Exception e) {
        String[] descArgs = new String[] { VersioningUtils.getQName(this), e.getMessage() };
        Object[] debugArgs = new Object[] { this, fragment };
        return new VersioningDataException(VersioningDataException.ERROR_INVALID_FRAGMENT, descArgs, debugArgs);
    }

    /**
     * Takes no cause, unlike the other error builders, so its description holds only the
     * component's QName.
     */
    protected VersioningDataException createError_ERROR_CAN_NOT_SET_ELEMENT_VALUE(String strVal) {
        String[] descArgs = new String[] { VersioningUtils.getQName(this) };
        Object[] debugArgs = new Object[] { this, strVal };
        return new VersioningDataException(VersioningDataException.ERROR_CAN_NOT_SET_ELEMENT_VALUE, descArgs, debugArgs);
    }

    protected VersioningDataException createError_ERROR_OWNER_DOCUMENT_MISMATCH(GenericComponent target) {
        // Both components appear by QName, so the message names the two sides that do not share a
        // document.
        String[] descArgs = new String[] { VersioningUtils.getQName(this), VersioningUtils.getQName(target) };
        Object[] debugArgs = new Object[] { this, target };
        return new VersioningDataException(VersioningDataException.ERROR_OWNER_DOCUMENT_MISMATCH, descArgs, debugArgs);
    }

    public String toString() {
        // Falls back to Object's default string when no QName can be formed for this component.
        String qName = VersioningUtils.getQName(this);
        if (qName != null) return qName;
        return super.toString();
    }
}
