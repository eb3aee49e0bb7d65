/*
 * Models a fact variable resource: on top of the attributes handled by FLVariableImpl, it tracks
 * the optional fallbackValue, nils and matches attributes, each with a flag telling whether it was
 * present or set. Loading fills the fields from the element's attributes and reports, rather than
 * throws, values that do not convert to booleans. Writing builds a factVariable element from the
 * parent's attributes followed by these three. Filters are attached through variable-filter arcs
 * that carry complement and cover flags, and getFilterLinkModels reads back the arcs with that
 * arcrole.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkDeclImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
    ファクト変数要素
 */
public class FLFactVariableImpl extends FLVariableImpl 
                                implements FLFactVariable {

    /** fallbackValue属性 */
    private String fallbackValue;
    /** fallbackValue属性が出現したかどうか */
    private boolean isFallbackValueSpecified;
    
    /** nils属性 */
    private BooleanValue nils;
    /** nils属性が出現したかどうか */
    private boolean isNilsSpecified;
    
    /** matches属性 */
    private BooleanValue matches;
    /** matches属性が出現したかどうか */
    private boolean isMatchesSpecified;

    /**
        コンストラクタ
     */
    public FLFactVariableImpl() {
        super();
    }
    /**
        コンストラクタ
     */
    public FLFactVariableImpl(XWDLinkObject linkObject,
        GNLGenericLinkImpl genericLink) throws GNLDataModelException {
        super(linkObject, genericLink);
    }
    
    public short getVariableType() {
        return FLVariable.VARIABLE_TYPE_FACT_VARIABLE;
    }
    
    public GNLLinkModelList getFilterLinkModels(GNLLinkFilter genericLinkFilter,
        String extendedLinkRole) {
        // This is the same arcrole that addFilter_int writes, so filters added there appear here,
        // narrowed by the filter and the extended link role.
        return getChildLinkModels(genericLinkFilter, extendedLinkRole,
            "http://xbrl.org/arcrole/2008/variable-filter", true);
    }
    public String getFallbackValue() {
        return fallbackValue;
    }

    /**
           属性fallbackValueがXML Schemaで出現したかどうかを判定する
           @return その属性が出現したときtrue,そうでないときfalseを返す
     */
    public boolean isFallbackValueSpecified() {
        return isFallbackValueSpecified;
    }
    
    public BooleanValue getNils() {
        return nils;
    }

    /**
        属性nilsがXML Schemaで出現したかどうか判定する
        @return その属性が出現したときtrue,出現しなかったときfalseを返す．
     */
    public boolean isNilsSpecified() {
        return isNilsSpecified;
    }
    
    public BooleanValue getMatches() {
        return matches;
    }

    /**
        属性matchesがXML Schemaで出現したかどうか判定する
        @return その属性が出現したときtrue,出現しなかったときfalseを返す．
     */
    public boolean isMatchesSpecified() {
        return isMatchesSpecified;
    }

    protected void setLocalVariableFromChildElement() 
        throws GNLDataModelException {
    }
    
    protected void setLocalVariableFromAttribute()
        throws GNLDataModelException {
        
        UserAttrList userAttributes = getXWandUserAttrList();
        // The shared variable attributes are read from the same attribute list before the
        // fact-variable ones.
        super.setLocalVariableFromAttribute(userAttributes);
        String attrValue = userAttributes.getValue(
            NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "fallbackValue");
        // Stored as given, with no type check; the flag only records whether the attribute was
        // present.
        fallbackValue = attrValue;
        isFallbackValueSpecified = false;
        if(attrValue != null) {
            isFallbackValueSpecified = true;
        }
            
        attrValue = userAttributes.getValue(
            NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "nils");
        // Both fields are reset first, so reloading an element without nils does not keep a value
        // from an earlier load.
        isNilsSpecified = false;
        nils = null;
        if(attrValue != null) {
            isNilsSpecified = true;
            nils = Utility.convertBooleanValue(attrValue);
            // A null result means the text could not be converted to a boolean: the flag stays
            // true but nils stays null, the error is reported with the boolean type, and
            // setResourceElement later skips writing nils.
            if(nils == null) {
                gnlGenericLink.reportLoadError(
                    4098,
                    new Object[] {getElementLocalName(), 
                                  "http://xbrl.org/2008/variable",
                                  "nils", 
                                  NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, 
                                  attrValue,
                                  GNLErrorCode.DATA_TYPE_BOOLEAN});
            }
        }
        
        attrValue = userAttributes.getValue(
            NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "matches");
        // Same pattern as nils: reset, mark present, convert, and report 4098 with the element
        // name when conversion yields null.
        isMatchesSpecified = false;
        matches = null;
        if(attrValue != null) {
            isMatchesSpecified = true;
            matches = Utility.convertBooleanValue(attrValue);
            if(matches == null) {
                gnlGenericLink.reportLoadError(
                    4098,
                    new Object[] {getElementLocalName(), 
                                  "http://xbrl.org/2008/variable",
                                  "matches", 
                                  NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, 
                                  attrValue,
                                  GNLErrorCode.DATA_TYPE_BOOLEAN});
            }
        }
    }
    
    /**
     * Used as the element name in the load errors above.
     */
    public String getElementLocalName() {
        return "factVariable";
    }
    
    /**
        fallbackValue属性を設定する．
        @param fallbackValue fallbackValue属性の値
     */
    public void setFallbackValue(String fallbackValue) {
        // Refusing null keeps fallbackValue non-null whenever its flag was set through this
        // method.
        if(fallbackValue == null) throw new NullPointerException();
        this.isFallbackValueSpecified = true;
        this.fallbackValue = fallbackValue;
    }
    
    /**
        nils属性を設定する．
        @param nils nils属性の値
     */
    public void setNils(BooleanValue nils) {
        // Unlike a failed load, a value set here always passes the nils != null check in
        // setResourceElement.
        if(nils == null) throw new NullPointerException();
        this.isNilsSpecified = true;
        this.nils = nils;
    }

    /**
        matches属性を設定する．
        @param matches matches属性の値
     */
    public void setMatches(BooleanValue matches) {
        if(matches == null) throw new NullPointerException();
        this.isMatchesSpecified = true;
        this.matches = matches;
    }
    
    public static Element getDefaultResourceElement(Linkbase ownerLinkbase,
        Document factory) {
        Element element = Utility.createElementNS(ownerLinkbase, factory, 
            "http://xbrl.org/2008/variable", "factVariable");
        // Only the shared variable defaults are applied; none of fallbackValue, nils or matches is
        // written to the template.
        FLVariableImpl.setDefaultResourceElement(ownerLinkbase, factory, element);
        return element;
    }
    
    /**
     * Adds attributes to the caller's element and never removes any, so an attribute already on it
     * stays when its flag is false.
     */
    public void setResourceElement(Linkbase ownerLinkbase, Document factory, Element element) {
        
        // Each optional attribute is written only when its flag is set and its value is present.
        // Values set through the setters are never null.
        if(isFallbackValueSpecified) {
            element.setAttributeNS(null, "fallbackValue", fallbackValue);
        }
        if(isNilsSpecified && nils != null) {
            element.setAttributeNS(null, "nils", nils.toString());
        }
        if(isMatchesSpecified && matches != null) {
            element.setAttributeNS(null, "matches", matches.toString());
        }
    }

    public Element getCurrentResourceElement(Linkbase ownerLinkbase, Document factory) {
        Element element = Utility.createElementNS(ownerLinkbase, factory, 
            "http://xbrl.org/2008/variable", "factVariable");
        // Parent attributes go on the fresh element first, then this class's three; both calls
        // share the one element.
        super.setResourceElement(ownerLinkbase, factory, element);
        setResourceElement(ownerLinkbase, factory, element);
        return element;
    }
    
    public void addFilter(FLLinkbase owner, FLLinkDecl xlinkDecl, FLFilter resource,
        boolean complement, boolean cover) throws GNLDataModelException {
        
        // Discards the link model that addFilter_int returns.
        addFilter_int(owner, xlinkDecl, resource, complement, cover);
    }
    
    public GNLLinkModel addFilter_int(GNLLinkbase owner, GNLLinkDecl xlinkDecl,
        FLFilter resource, boolean complement, boolean cover) throws GNLDataModelException {

        // The filter is registered as a child before the arc is built and outside the try, so an
        // exception from addChild reaches the caller unwrapped.
        gnlGenericLink.addChild(this, resource);
        try {
            
            Linkbase linkbase = ((FLLinkbaseImpl)owner).getXWandLinkbase();
            XLinkDecl decl = ((FLLinkDeclImpl)xlinkDecl).getXWandXLinkDecl();
            // Unlike the aspect test, this variable's anchor is taken as a ResourceAnchor; the
            // filter's anchor must come from an FLFilterImpl.
            ResourceAnchor source = (ResourceAnchor)getXWandAnchor();
            ResourceAnchor target = (ResourceAnchor)((FLFilterImpl)resource).
                getXWandAnchor();
            UserRelationLink userSource = ((FLFormulaLinkImpl)gnlGenericLink).
                getUserRelationLink(decl, source);
            UserRelationLink userTarget = ((FLFormulaLinkImpl)gnlGenericLink).
                getUserRelationLink(decl, target);
            String arcNamespace = "http://xbrl.org/2008/variable";
            String arcHandle = "variableFilterArc";
            String arcRole = "http://xbrl.org/arcrole/2008/variable-filter";
            Map userAttributes = new Hashtable();
            // complement and cover are stored on the arc as the text form of BooleanValue, keyed
            // by their qualified name in the local-attribute namespace.
            userAttributes.put(new QNameValue(
                FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "complement"), 
                new BooleanValue(complement).toString());
            userAttributes.put(new QNameValue(
                FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "cover"), 
                new BooleanValue(cover).toString());
                  
            RelationLinkModel model = Utility.
                createRelationLinkModel(linkbase.getOwnerTaxonomySet(), linkbase, decl,
                 userSource, userTarget, arcNamespace, arcHandle, arcRole, 
                 userAttributes);
            // The new link model is handed back so callers of addFilter_int can use it.
            return ((FLFormulaLinkImpl)gnlGenericLink).createGNLLinkModel(model);
        }
        catch(GNLDataModelException e) {
            // Same code and arguments, with the message rebuilt through FLErrorMessageFormat and
            // the original kept as the cause.
            throw new GNLDataModelException(e.code, e.arguments, 
                FLErrorMessageFormat.format(e.code, e.arguments), e);
        }
        catch(Exception e) {
            // Any other failure, such as casting owner, xlinkDecl, resource or the generic link to
            // the wrong class, becomes code 16389 with no arguments.
            throw new GNLDataModelException(
                16389, new Object[0], 
                FLErrorMessageFormat.format(16389, new Object[0]), e);
        }
    }
    
    public void clearAll() {
        // Only the parent's state is cleared; the three fact-variable fields and their flags are
        // untouched.
        super.clearAll();
    }
    
    /**
        ロード時のローカル変数を初期化する．
        @see #setLocalVariableFromAttribute
     */
    protected void setDefaultLocalVariable() {
        super.setDefaultLocalVariable();
        // Only the flags are reset, not fallbackValue, nils or matches; since setResourceElement
        // checks the flags first, stale values are not written.
        isFallbackValueSpecified = false;
        isNilsSpecified = false;
        isMatchesSpecified = false;
    }
}
