/*
 * Shared base for the match filters. It holds a variable QName and a matchAny flag, each paired
 * with a "specified" flag so that an absent attribute can be told apart from one that was present
 * but could not be converted. setLocalVariableFromAttribute fills both pairs from an element's
 * attribute list during loading, and it reports bad input through the generic link's
 * reportLoadError. The setters overwrite the values later and mark them as specified.
 * setResourceElement writes the variable back onto a DOM element.
 */
package com.belnonex.xml.xbrl.filter.model.match.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class FLMatchFilterImpl extends FLFilterImpl  implements FLMatchFilter {


    /**
     * Null when the attribute is absent or failed QName conversion; isVariableSpecified is what
     * separates those two cases.
     */
    private QName variable;
    private boolean isVariableSpecified;
    
    /**
     * BooleanValue.FALSE when the attribute is absent, but null when a present value fails
     * conversion, so getMatchAny can return null after bad input.
     */
    private BooleanValue matchAny;
    private boolean isMatchAnySpecified;
    
    protected FLMatchFilterImpl(XWDLinkObject wdLinkObject, GNLGenericLinkImpl gnlLink)
            throws GNLDataModelException {
        super(wdLinkObject,gnlLink);
    }
    
    public QName getVariable() {
        return this.variable;
    }
    
    public boolean isVariableSpecified() {
        return this.isVariableSpecified;
    }
    
    /**
     * Clears both pairs before reading, so each call reflects only the given list. An absent
     * variable gives error 4097 and leaves the flag false. A present value that will not convert
     * gives error 4098 with the flag true and variable null. Errors go to reportLoadError rather
     * than being thrown here, so matchAny is still read after a variable problem.
     */
    protected void setLocalVariableFromAttribute(UserAttrList attrList) throws GNLDataModelException {
        final Linkbase wdBase = this.getXWandLinkbase();
        
        final String wdVariableValue = attrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,"variable");
        this.isVariableSpecified = false;
        this.variable = null;
        
        if(wdVariableValue != null){
            this.isVariableSpecified = true;
            // Prefixes are resolved against this element's namespace prefix map together with
            // wdBase; the trailing false is passed straight through to Utility.convertQName.
            final QNameConvResult result = Utility.convertQName(wdVariableValue,wdBase,this.getNamespacePrefixMap(),false);
            this.variable = result.getResultValue();
            if(this.variable == null){
                // conversion error 1 is reported as message 3, any other as message 4
                int wdErrorMessageId;
                if(result.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED){
                    wdErrorMessageId = 3;
                }
                else{
                    wdErrorMessageId = 4;
                }
                
                this.gnlGenericLink.reportLoadError(
                        4098,
                        wdErrorMessageId,
                        new Object[]{this.getElementLocalName(),this.getNamespaceURI(),"variable",
                                NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,wdVariableValue,GNLErrorCode.DATA_TYPE_VARIABLE_QNAME}
                );
            }   
        }
        else{
            this.gnlGenericLink.reportLoadError(            
                    4097,
                    new Object[]{this.getElementLocalName(),this.getNamespaceURI(),"variable",
                            NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE}
            );
        }
        
        // Example traces: an absent attribute leaves FALSE with the flag cleared. A value
        // convertBooleanValue accepts stores that result with the flag set. A value it rejects
        // stores null with the flag set and reports error 4098.
        final String wdMatchAnyValue = attrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,"matchAny");
        this.isMatchAnySpecified = false;
        this.matchAny = BooleanValue.FALSE;
        if(wdMatchAnyValue != null){
            this.isMatchAnySpecified = true;
            this.matchAny = Utility.convertBooleanValue(wdMatchAnyValue);
            if(this.matchAny ==null ){
                this.gnlGenericLink.reportLoadError(
                        4098,
                        new Object[]{this.getElementLocalName(),this.getNamespaceURI(),"matchAny",
                                NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,wdMatchAnyValue,GNLErrorCode.DATA_TYPE_BOOLEAN}
                );
            }
        }
    }
    
    /**
     * Match filters read nothing from child elements, and every subclass shown overrides this hook
     * with an empty body too.
     */
    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
    }

    public short getFilterType() {
        return FLFilter.FILTER_TYPE_MATCH_FILTER;
    }


    /**
     * Builds a fresh QNameValue wrapper on each call; returns null for both an absent and an
     * unconvertible variable.
     */
    public QNameValue getVariableQNameValue() {
        if(this.variable == null){
            return null;
        }
        return new QNameValue(this.variable);
    }

    /**
     * Null is rejected with NullPointerException before any state changes. A non-null value marks
     * the variable as specified, so setResourceElement will write it.
     */
    public void setVariable(QNameValue variable) {
        if(variable == null){
            throw new NullPointerException();
        }
        this.isVariableSpecified = true;
        this.variable = variable.getQName();
    }

    /**
     * Adds an unqualified variable attribute with a fixed literal value; each subclass's
     * getDefaultResourceElement calls this so new elements carry a variable attribute.
     */
    protected static void setDefaultVariableQName(Linkbase wdBase,Element newElement){
        newElement.setAttributeNS(null,"variable","variable");
    }
    
    /**
     * Only the variable attribute is written here. The stored QName is turned back into a prefixed
     * string by Utility.getQNameString using wdBase.
     */
    public void setResourceElement(Linkbase wdBase,Document newDocument,Element newElement){
        // The variable is written only when it is specified and was converted to a QName.
        if(this.isVariableSpecified() && this.getVariable() != null){
            final QName qname = this.getVariable();
            newElement.setAttributeNS(
                    null,
                    "variable",
                    Utility.getQNameString(wdBase,qname.getNamespaceURI(),qname.getLocalName())
            );
        }
    }
    
    public void clearAll() {
            return;
    }
    
    public BooleanValue getMatchAny() {
        return this.matchAny;
    }

    public boolean isMatchAnySpecified() {
        return this.isMatchAnySpecified;
    }

    /**
     * Same contract as setVariable: null throws NullPointerException, and any other value sets the
     * specified flag.
     */
    public void setMatchAny(BooleanValue matchAny) {
        if(matchAny == null){
            throw new NullPointerException();
        }
        this.isMatchAnySpecified = true;
        this.matchAny = matchAny;
    }
}
