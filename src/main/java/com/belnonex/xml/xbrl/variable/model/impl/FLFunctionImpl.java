/*
 * Models a function resource from the variable namespace: it reads the name and output attributes
 * and the input children of a loaded element into fields, lets callers change them afterwards, and
 * writes them back out as a new DOM element. Loading runs through setLocalVariableFromAttribute
 * and setLocalVariableFromChildElement. These report missing or malformed attributes through the
 * generic link's reportLoadError instead of throwing. Each isXxxSpecified flag records whether its
 * value was given, either by the source attribute or by a setter, and setResourceElement writes an
 * attribute only when its flag is set. addCustomFunctionImplementation_int links this resource to
 * a custom function implementation with a generic arc and returns the new link model.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkDeclImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkbaseImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.cfi.model.impl.FLCustomFunctionImplementationImpl;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLInput;
import com.belnonex.xml.xbrl.variable.model.FLInputList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLFunctionImpl extends FLResourceImpl implements FLFunction
{
    /**
     * Shared empty list that getInputList hands out while inputs is null, so callers get an empty
     * list rather than null; it is never stored in inputs, so addInput and clearAll do not write
     * into it.
     */
    private static final FLInputList EMPTY_INPUT_LIST = new FLInputListImpl(0);
    private QName name;
    private String output;
    private FLInputList inputs;
    /**
     * Becomes true once name comes from the source attribute or from setName, and stays true even
     * when the QName could not be resolved and name is null, which is why setResourceElement also
     * checks name itself.
     */
    private boolean isNameSpecified;
    private boolean isOutputSpecified;
    public FLFunctionImpl(XWDLinkObject xwdLinkObject, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException
    {
        super(xwdLinkObject, gnlGenericLink);

    }

	
    
	public short getFormulaResourceType()
	{
		return FLResource.FORMULA_RESOURCE_TYPE_FUNCTION;
	}

	public QName getName()
	{
		return this.name;
	}

	public String getOutput()
	{
		return this.output;
	}

	public FLInputList getInputList()
	{
		if (this.inputs != null)
		{
			return this.inputs;
		}
		return EMPTY_INPUT_LIST;
	}
	
	public boolean isNameSpecified()
    {
        return this.isNameSpecified;
    }

    public boolean isOutputSpecified()
    {
        return this.isOutputSpecified;
    }
	

	/**
	 * Reads name and output from the local-attribute namespace, clearing both flags first so a
	 * reload starts from scratch. A missing attribute leaves its flag false and reports a load
	 * error. A name that is present but cannot be converted keeps isNameSpecified true and leaves
	 * name null.
	 */
	protected void setLocalVariableFromAttribute() throws GNLDataModelException
	{
		Linkbase xwandLinkbase = super.getXWandLinkbase();
		UserAttrList userAttrList = super.getXWandUserAttrList();
		
		String data = userAttrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "name");
		this.isNameSpecified = false;
		this.name = null;
		
		if (data != null)
        {	
			this.isNameSpecified = true;
    		// Resolves the prefixed attribute value against the owning linkbase and this
    		// resource's namespace prefix map.
    		QNameConvResult result = Utility.convertQName(data, xwandLinkbase, this.getNamespacePrefixMap(),
                    true);
    		this.name = result.getResultValue();
    		if (this.name == null)
    		{
    		    int errorSubCode;
    		    
    		    // Sub-code 1 goes with the ERROR_PREFIX_DECLARED result and every other conversion
    		    // failure gets sub-code 2, so the report tells that one case apart from the rest.
    		    if (result.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED)
    		    {
    		        errorSubCode = 1;
    		    }
    		    else
    		    {
    		        errorSubCode = 2;
    		    }
    		        
        		super.gnlGenericLink.reportLoadError(4098, errorSubCode,
                        new Object[] { "function", "http://xbrl.org/2008/variable", "name", NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
        		                		data, GNLErrorCode.DATA_TYPE_XSD_QNAME });
    		}
        }
		else
		{
    		super.gnlGenericLink.reportLoadError(4097,
                    new Object[] { "function", "http://xbrl.org/2008/variable", "name", NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
		}
		
		// Output is kept as the raw string with no conversion, so any non-null value counts as
		// specified.
		this.output = userAttrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "output");
		this.isOutputSpecified = false;
		
		if (this.output != null)
		{
		    this.isOutputSpecified = true;
		}
		else
		{
            super.gnlGenericLink.reportLoadError(4097,
                    new Object[] { "function", "http://xbrl.org/2008/variable", "output", NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
		}
	}

	/**
	 * Builds a fresh list from the variable:input children in document order and replaces any
	 * earlier list. With no such children, inputs becomes an empty list rather than null. Each
	 * FLInputImpl reports its own missing type attribute.
	 */
	protected void setLocalVariableFromChildElement() throws GNLDataModelException
	{

		Linkbase xwandLinkbase = super.getXWandLinkbase();
		
		List inputNodeList = Utility.getChildElementNodeList(super.getChildNodes(), "input",
		        "http://xbrl.org/2008/variable");
		int inputNodeListSize = inputNodeList.size();
		FLInputListImpl inputList;
		
		inputList = new FLInputListImpl();
		
		for (int i = 0 ; i < inputNodeListSize ; i++)
		{
			inputList.add(new FLInputImpl((Element)inputNodeList.get(i), super.gnlGenericLink, xwandLinkbase));
		}
		
		this.inputs = inputList;
	}
	
	/**
	 * Collects this resource's child link models under the function-implementation arcrole, using
	 * the caller's filter.
	 */
	public GNLLinkModelList getCustomFunctionImplementationLinkModels(GNLLinkFilter filter)
    {
        return getChildLinkModels(filter, null,
                "http://xbrl.org/arcrole/2010/function-implementation", true);
    }

	/**
	 * Wraps name in a new QNameValue on each call, and returns null when the name was absent or
	 * could not be resolved.
	 */
	public QNameValue getNameQNameValue()
    {
        if (this.name == null)
        {
            return null;
        }
        else
        {
            return new QNameValue(this.name);
        }
    }

	
	/**
	 * Null is rejected, so in the shown code name only becomes null again through
	 * setLocalVariableFromAttribute; a valid call also marks the name as specified for writing.
	 */
	public void setName(QNameValue qname)
    {
        if (qname == null)
        {
            throw new NullPointerException();
        }
        
        this.isNameSpecified = true;
        this.name = qname.getQName();
    }

    public void setOutput(String output)
    {
        if (output == null)
        {
            throw new NullPointerException();
        }
        
        this.isOutputSpecified = true;
        this.output = output;
    }

    /**
     * Creates the list on the first add, so a function built without loading starts with no
     * inputs. It then appends a new input whose type the FLInputImpl(String) constructor sets and
     * marks as specified; a null type throws there, before the input is appended.
     */
    public FLInput addInput(String type)
    {
        FLInputImpl input;
        
        if (this.inputs == null)
        {
            this.inputs = new FLInputListImpl();
        }
        
        input = new FLInputImpl(type);
        ((FLInputListImpl)(this.inputs)).add(input);
        return input;
    }

    public void addCustomFunctionImplementation(FLLinkbase parentLinkbase, FLLinkDecl linkDecl,
            FLCustomFunctionImplementation cfi) throws GNLDataModelException
    {
        addCustomFunctionImplementation_int(parentLinkbase, linkDecl, cfi);
    }
    
    /**
     * Registers cfi as a child of this resource in the generic link model, then builds the
     * matching arc in the underlying linkbase. It looks up the relation links of both anchors
     * under the given link declaration, creates a generic arc with the function-implementation
     * arcrole, and wraps the result as a GNLLinkModel. addChild sits outside the try, so its
     * exceptions are not reformatted.
     */
    public GNLLinkModel addCustomFunctionImplementation_int(FLLinkbase parentLinkbase, FLLinkDecl linkDecl,
            FLCustomFunctionImplementation cfi) throws GNLDataModelException
    {
        super.gnlGenericLink.addChild(this, cfi);
        try
        {
            // These casts need the linkbase, the link declaration, both anchors and the generic
            // link to be the concrete implementation classes; a ClassCastException lands in the
            // generic catch below.
            Linkbase xwandLinkbase = ((FLLinkbaseImpl)parentLinkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
            ResourceAnchor functionRes = (ResourceAnchor)super.getXWandAnchor();
            ResourceAnchor cfiRes = (ResourceAnchor)((FLCustomFunctionImplementationImpl)cfi).getXWandAnchor();
            UserRelationLink fromRelationLink;
            UserRelationLink toRelationLink;
            RelationLinkModel xwandRelationLinkModel;
            String arcNamespaceUri = "http://xbrl.org/2008/generic";
            String arcLocalName = "arc";
            String arcRole = "http://xbrl.org/arcrole/2010/function-implementation";
            GNLLinkModel linkModel;
            // Left empty, so the arc gets no attributes beyond its namespace, local name and role.
            Hashtable attributes = new Hashtable();
            
            fromRelationLink = ((FLFormulaLinkImpl)super.gnlGenericLink).getUserRelationLink(xwandLinkDecl,
                    functionRes);
            toRelationLink = ((FLFormulaLinkImpl)super.gnlGenericLink).getUserRelationLink(xwandLinkDecl,
                    cfiRes);
            xwandRelationLinkModel = Utility.createRelationLinkModel(xwandLinkbase.getOwnerTaxonomySet(), xwandLinkbase, xwandLinkDecl,
                    fromRelationLink, toRelationLink,
                    arcNamespaceUri, arcLocalName, arcRole, attributes);
            linkModel = ((FLFormulaLinkImpl)super.gnlGenericLink).createGNLLinkModel(xwandRelationLinkModel);
    
            return linkModel;
        }
        catch (GNLDataModelException e)
        {
            // A data-model error keeps its code and arguments, gains a formatted message and
            // carries the original exception as its cause.
            String added_message;
            
            added_message = FLErrorMessageFormat.format(e.code, e.arguments);
            throw new GNLDataModelException(e.code, e.arguments, added_message, e);
        }
        catch (Exception e)
        {
            // Any other failure, including a failed cast, is rethrown as error 16389 with no
            // arguments and the original as cause.
            String added_message;
            
            added_message = FLErrorMessageFormat.format(16389, new Object[0]);
            throw new GNLDataModelException(16389, new Object[0], added_message, e);
        }
    }
    
    /**
     * Builds a template function element with fixed name and output values and one default input
     * child; instance state plays no part.
     */
    public static Element getDefaultResourceElement(Linkbase xwandLinkbase, Document document)
    {
        Element element;
        
        element = Utility.createElementNS(xwandLinkbase, document,
                "http://xbrl.org/2008/variable", "function");
        element.setAttributeNS(null, "name", "foo");
        element.setAttributeNS(null, "output", "foo");
        element.appendChild(FLInputImpl.getDefaultResourceElement(xwandLinkbase, document));
        return element;
    }
    
    /**
     * Writes only the specified parts onto the given element: name as a prefixed QName string
     * resolved against the linkbase, output as is, then one input child per list entry in order.
     * It only appends, so calling it twice on the same element duplicates the input children.
     */
    public void setResourceElement(Linkbase xwandLinkbase, Document document, Element element)
    {
        if (this.isNameSpecified && this.name != null)
        {
            element.setAttributeNS(null, "name",
                    Utility.getQNameString(xwandLinkbase, this.name.getNamespaceURI(), this.name.getLocalName()));
        }
        
        if (this.isOutputSpecified)
        {
            element.setAttributeNS(null, "output", this.output);
        }
        
        if (this.inputs != null)
        {
            int size;
            
            size = this.inputs.size();
            
            for (int i = 0 ; i < size ; i++)
            {
                element.appendChild(this.inputs.get(i).getCurrentResourceElement(xwandLinkbase, document));
            }
        }
    }
    
    /**
     * Starts from a new, empty function element, so the result reflects the current fields rather
     * than the loaded element's contents.
     */
    public Element getCurrentResourceElement(Linkbase xwandLinkbase, Document document)
    {
        Element element;
        
        element = Utility.createElementNS(xwandLinkbase, document,
                "http://xbrl.org/2008/variable", "function");
        setResourceElement(xwandLinkbase, document, element);
        return element;
    }
    
    /**
     * Empties the input list in place by removing index 0 until the size reaches zero, which keeps
     * the same list object. If no list existed yet, it installs an empty one, so afterwards
     * getInputList no longer returns the shared empty list. Name and output are left as they are.
     */
    public void clearAll()
    {
        if (this.inputs != null)
        {
            FLInputListImpl inputsInt;
            
            inputsInt = (FLInputListImpl)(this.inputs);
            
            while (inputsInt.size() > 0)
            {
                inputsInt.removeObject(0);
            }
        }
        else
        {
            this.inputs = new FLInputListImpl(2);
        }
    }
}
