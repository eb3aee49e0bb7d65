/*
 * Builds the member model of a dimension filter from a DOM element and writes it back out. The
 * constructor scans the element's children for exactly one member choice (qname, qnameExpression
 * or variable) and for optional linkrole, arcrole and axis children, expected in that order, and
 * builds a part object for each one found. Duplicates, a second member kind, parts out of order,
 * malformed URIs and a missing member are reported through genericLink.reportLoadError, and the
 * part that was read is still stored. Setters replace parts and reject null, unset methods clear
 * them, and setResourceElement appends the stored parts as child elements in member, linkrole,
 * arcrole, axis order.
 */
package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLAxisInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.net.URI;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A class representing the member model in the dimension filter.
 */
public class FLMemberModelImpl
    extends FLNsDeclInfoImpl
	implements FLMemberModel {
	
	/**
	 * A FLMemberInfo object stored in the filter.
	 */
	private FLMemberInfo memberInfo ;
	
	/**
	 * A FLLinkroleInfo object stored in the filter.
	 */
	private FLLinkroleInfo linkrole ;
	
	/**
	 * A FLArcroleInfo object stored in the filter.
	 */
	private FLArcroleInfo arcrole ;
	
	/**
	 * A FLAxisInfo object stored in the filter.
	 */
	private FLAxisInfo axis;

	/**
	 * Constructor.
	 */
	public FLMemberModelImpl() {
		
	}

	/**
	 * Constructor.
	 * @param node
	 * @param parentName
	 * @param namespaceUri
	 * @param linkbase
	 * @param genericLink
	 * @throws GNLDataModelException
	 */
	public FLMemberModelImpl(Node node,
			 String parentName,
			 String namespaceUri,
			 Linkbase linkbase,
			 GNLGenericLinkImpl genericLink) 
	throws GNLDataModelException {
		// The node must be an Element, or this cast throws ClassCastException before any child is
		// read.
		super((Element)node) ;
		// Fills memberInfo, linkrole, arcrole and axis from the children. On a fresh object these
		// start as null, which the order checks below rely on.
		setLocalVariableFromChildElement(
				node, parentName, namespaceUri, linkbase, genericLink) ;
		setLocalVariableFromAttribute(
				node, parentName, namespaceUri, linkbase, genericLink) ;
	}

	/**
	 * Gets the FLLinkroleInfo object.
	 * @return A FLLinkroleInfo object.
	 */
	public FLLinkroleInfo getLinkrole() {
		// Null when no linkrole child was read, or after unsetLinkrole.
		return linkrole;
	}
	
	/**
	 * Gets the FLArcroleInfo object.
	 * @return The FLArcroleInfo object.
	 */
	public FLArcroleInfo getArcrole() {
	    // Null when no arcrole child was read, or after unsetArcrole.
	    return arcrole;
	}
	
	/**
	 * Gets the FLAxisInfo object.
	 * @return The FLAxisInfo object.
	 */
	public FLAxisInfo getAxis() {
	    // Null when no axis child was read, or after unsetAxis.
	    return axis;
	}

	/**
	 * Copies child element of the member element.
	 * @param node
	 * @param parentName
	 * @param namespaceUri
	 * @param linkbase
	 * @param genericLink
	 * @throws GNLDataModelException
	 */
	private void setLocalVariableFromChildElement(
			Node node, 
			String parentName, 
			String namespaceUri,
			Linkbase linkbase,
			GNLGenericLinkImpl genericLink)
	throws GNLDataModelException {

        // Get child element list
        List childList = Utility.getChildElementNodeList(node);
        // Each flag records which member kind was stored first. Together with memberInfo != null,
        // it tells a repeat of the same kind (4100) from a second, different kind (4102).
        boolean hasQName = false;
        boolean hasQNameExpression = false;
        boolean hasVariable = false;
        
        // Loop from here.
        int childNum = childList.size();
        // Cleared so the first member child found is stored and any later member child is only
        // reported.
        memberInfo = null;
        // Children are handled in document order, and that order drives the 4103 check. For
        // example, linkrole followed by qname makes the qname branch see linkrole != null and
        // report 4103, yet the qname is still stored.
        for (int i = 0; i < childNum; ++i) {
            Element childElement = (Element) childList.get(i); 
            String childName = childElement.getLocalName();
            String childNsUri = childElement.getNamespaceURI();
            
            // A child counts only when both its local name and its namespace match. Children with
            // another name, or in another namespace, fall through every branch and are ignored.
            if ("qnameExpression".equals(childName) && namespaceUri.equals(childNsUri)) {
                // Only the first member child of any kind builds memberInfo.
                if (memberInfo == null) {
                    // The member must precede linkrole, arcrole and axis
                    if (this.linkrole != null || this.arcrole != null
                            || this.axis != null) {
                        // FL_error_4103 
                        genericLink.reportLoadError( 
                                4103,
                                new Object[] 
                                       {parentName, namespaceUri, 
                                        "qnameExpression", namespaceUri});
                    }
                    
                    // Initialize
                    memberInfo =
                        new FLMemberQNameExpressionImpl(childElement, linkbase, genericLink);
                    // Set after construction, so if the constructor throws GNLDataModelException
                    // the flag stays false.
                    hasQNameExpression = true;
                    
                } else if (hasQNameExpression) {
                    // FL_error_4100
                    genericLink.reportLoadError(
                            4100,
                            new Object[] 
                                   {parentName, namespaceUri,
                                    "qnameExpression", namespaceUri});
                } else {
                    // FL_error_4102
                    genericLink.reportLoadError(
                            4102,
                            new Object[] 
                                   {parentName, namespaceUri,
                                    "qnameExpression", namespaceUri});
                }
            } else if ("qname".equals(childName) && namespaceUri.equals(childNsUri)) {
                // For example, children qname, qname report 4100 for the second one, while
                // children qnameExpression, qname report 4102, because hasQName is still false.
                if (memberInfo == null) {
                    // The member must precede linkrole, arcrole and axis
                    if (this.linkrole != null || this.arcrole != null
                            || this.axis != null) {
                        // FL_error_4103 
                        genericLink.reportLoadError( 
                                4103,
                                new Object[] 
                                       {parentName, namespaceUri,
                                        "qname", namespaceUri});
                    }
 
                    // Initialize
                    memberInfo =
                        new FLMemberQNameTypeImpl(childElement, linkbase, genericLink);
                    // Also prevents the final 4099 check from firing.
                    hasQName = true;

                } else if (hasQName) {
                    // FL_error_4100
                    genericLink.reportLoadError(
                            4100,
                            new Object[]
                                   {parentName, namespaceUri,
                                    "qname", namespaceUri});
                } else {
                    // FL_error_4102
                    genericLink.reportLoadError(
                            4102,
                            new Object[]
                                   {parentName, namespaceUri,
                                    "qname", namespaceUri});
                }
            } else if ("variable".equals(childName) && namespaceUri.equals(childNsUri)) {
                // Variable names are built by FLMemberVariableTypeImpl, which converts the QName
                // with a different flag and different detail codes than the qname kind.
                if (memberInfo == null) {
                    // The member must precede linkrole, arcrole and axis
                    if (this.linkrole != null || this.arcrole != null
                            || this.axis != null) {
                        // FL_error_4103 
                        genericLink.reportLoadError( 
                                4103,
                                new Object[] 
                                       {parentName, namespaceUri,
                                        "variable", namespaceUri});
                    }                    

                    // Initialize
                    memberInfo =
                        new FLMemberVariableTypeImpl(childElement, linkbase, genericLink);
                    // Marks a member as present, so 4099 is not reported after the loop.
                    hasVariable = true;
                    
                } else if (hasVariable) {
                    // FL_error_4100
                    genericLink.reportLoadError(
                            4100,
                            new Object[]
                                   {parentName, namespaceUri,
                                    "variable", namespaceUri});                    
                } else {
                    // FL_error_4102
                    genericLink.reportLoadError( 
                            4102,
                            new Object[]
                                   {parentName, namespaceUri,
                                    "variable", namespaceUri});
                }
            } else if ("linkrole".equals(childName) && namespaceUri.equals(childNsUri)) {

                // A second linkrole is reported as 4100 and the first one is kept.
                if (linkrole == null) {
                    // linkrole must precede arcrole and axis
                    if (this.arcrole != null || this.axis != null) {
                        // FL_error_4103 
                        genericLink.reportLoadError( 
                                4103,
                                new Object[] 
                                       {parentName, namespaceUri,
                                        "linkrole", namespaceUri});
                    }
                    
                    // Initialize
                    linkrole = new FLLinkroleInfoImpl(childElement);
                    // FLLinkroleInfoImpl has already whitespace-normalized the text, so the check
                    // runs on the normalized value.
                    String linkroleValue = linkrole.getValue();
                    // Check xsd:anyURI
                    try {
                        // This is only a syntax check with java.net.URI. A value with an embedded
                        // space such as "a b" fails and is reported as 4101 with DATA_TYPE_ANYURI,
                        // but linkrole remains set to that value.
                        new URI(linkroleValue);
                    } catch (Exception e) {
                        // FL_error_4101
                        genericLink.reportLoadError(
                                4101,
                                new Object[] 
                                       {"linkrole",
                                        "http://xbrl.org/2008/filter/dimension", 
                                        linkroleValue,
                                        GNLErrorCode.DATA_TYPE_ANYURI});
                    }

                } else {
                    // FL_error_4100
                    genericLink.reportLoadError(
                            4100, 
                            new Object[] 
                                   {parentName, namespaceUri,
                                    "linkrole", namespaceUri});
                }
            } else if ("arcrole".equals(childName) && namespaceUri.equals(childNsUri)) {
                // Only a preceding axis triggers 4103 here. A member appearing after arcrole is
                // caught in the member branches instead.
                if (arcrole == null) {
                    // arcrole must precede axis
                    if (this.axis != null) {
                        // FL_error_4103 
                        genericLink.reportLoadError( 
                                4103,
                                new Object[] 
                                       {parentName, namespaceUri,
                                        "arcrole", namespaceUri});
                    }
                    
                    // Initialize
                    arcrole = new FLArcroleInfoImpl(childElement);
                    // The arcrole value goes through the same URI syntax check as linkrole and is
                    // kept even when reported.
                    String arcroleValue = arcrole.getValue();
                    // Check xsd:anyURI
                    try {
                        // Any exception from the URI constructor, not only a syntax error, leads
                        // to the 4101 report.
                        new URI(arcroleValue);
                    } catch (Exception e) {
                        // FL_error_4101
                        genericLink.reportLoadError(
                                4101,
                                new Object[] 
                                       {"arcrole",
                                        "http://xbrl.org/2008/filter/dimension", 
                                        arcroleValue,
                                        GNLErrorCode.DATA_TYPE_ANYURI});
                    }
                    
                } else {
                    // FL_error_4100
                    genericLink.reportLoadError(
                            4100, 
                            new Object[] 
                                   {parentName, namespaceUri,
                                    "arcrole", namespaceUri});    
                }
            } else if ("axis".equals(childName) && namespaceUri.equals(childNsUri)) {
                // No order check is needed for axis, because it is expected last. Only a second
                // axis is reported.
                if (axis == null) {
                    // genericLink is passed on so that FLAxisInfoImpl can report its own load
                    // errors.
                    axis = new FLAxisInfoImpl(childElement, genericLink);
                } else {
                    // FL_error_4100
                    genericLink.reportLoadError(
                            4100, 
                            new Object[] 
                                   {parentName, namespaceUri,
                                    "axis", namespaceUri});    
                }
            }
            // Other child elements are not processed.
        }

        // In case of lacking any of elements: qname, qnameExpression, and variable.
        if (hasQName == false && hasQNameExpression == false && hasVariable == false) {
            // FL_error_4099
            genericLink.reportLoadError( 
                    4099,
                    new Object[] 
                           { parentName, namespaceUri,
                            "qname", namespaceUri,
                            "qnameExpression", namespaceUri,
                            "variable", namespaceUri});
        }
        
	}
	
	/**
	 * Copies attribute of the member element.
	 * @param node
	 * @param parentName
	 * @param namespaceUri
	 * @param linkbase
	 * @param genericLink
	 * @throws GNLDataModelException
	 */
	private void setLocalVariableFromAttribute(
			Node node, 
			String parentName, 
			String namespaceUri,
			Linkbase linkbase,
			GNLGenericLinkImpl genericLink)
	throws GNLDataModelException {
	}

	/**
	 * Gets the FLMemberInfo.
	 * @return The FLMemberInfo.
	 */
	public FLMemberInfo getMemberInfo() {
		// Null when no member child was read, or after unsetMemberInfo.
		return memberInfo;
	}

	/**
	 * Sets the FLMemberInfo.
	 * @param memberInfo The FLMemberInfo.
	 */
	public void setMemberInfo(FLMemberInfo memberInfo) {
        // Null is rejected here; unsetMemberInfo is the only way to clear the member.
        if (memberInfo == null) {
            throw new NullPointerException();
        } else {
            // The given object replaces any previous member regardless of its kind.
            // setResourceElement later casts it to FLMemberInfoImpl.
            this.memberInfo = memberInfo;
        }
	}

	/**
	 * Sets the FLLinkroleInfo.
	 * @param linkrole The FLLinkroleInfo.
	 */
	public void setLinkrole(FLLinkroleInfo linkrole) {
        // Null is rejected; clearing goes through unsetLinkrole.
        if (linkrole == null) {
	        throw new NullPointerException();
	    } else {
	        // setResourceElement casts this object to FLLinkroleInfoImpl, so another
	        // implementation would fail there with ClassCastException.
	        this.linkrole = linkrole;
	    }
	}

	/**
	 * Sets the FLArcroleInfo.
	 * @param arcrole The FLArcroleInfo.
	 */
	public void setArcrole(FLArcroleInfo arcrole) {
        // Null is rejected; clearing goes through unsetArcrole.
        if (arcrole == null) {
	        throw new NullPointerException();
	    } else {
	        // setResourceElement later casts this object to FLArcroleInfoImpl.
	        this.arcrole = arcrole;
	    }
	}
	
	/**
	 * Sets the FLAxisInfo.
	 * @param axis The FLAxisInfo.
	 */
	public void setAxis(FLAxisInfo axis) {
	    // Null is rejected; clearing goes through unsetAxis.
	    if (axis == null) {
	        throw new NullPointerException();
	    } else {
	        // setResourceElement later casts this object to FLAxisInfoImpl.
	        this.axis = axis;
	    }
	}
	
	/**
     * Puts the newly created resource element to the member object.
     */
    public void setResourceElement(Linkbase linkbase, 
            Document document, Element resourceElement) {
        
        // For memberInfo (1 element)
        FLMemberInfo memberInfo = getMemberInfo();
        // The member is appended first so the output order matches the order the loader expects. A
        // null member is skipped silently, with no 4099-style report on output.
        if (memberInfo != null) {
            ((FLMemberInfoImpl)memberInfo).setResourceElement(
                    linkbase, document, resourceElement);
        }
        
        // For linkrole (optional)
        FLLinkroleInfo linkrole = getLinkrole();
        // Each part appends its own child to resourceElement, so call order alone fixes the output
        // order.
        if (linkrole != null) {
            ((FLLinkroleInfoImpl)linkrole).setResourceElement(
                    linkbase, document, resourceElement);
        }
        
        // For arcrole (optional)
        FLArcroleInfo arcrole = getArcrole();
        // arcrole is appended after linkrole and before axis, which matches the order checks in
        // the loader.
        if (arcrole != null) {
            ((FLArcroleInfoImpl)arcrole).setResourceElement(
                    linkbase, document, resourceElement);
        }
        
        // For axis (optional)
        FLAxisInfo axis = getAxis();
        // Axis comes last, so a document written here and read back raises no 4103 reports.
        if (axis != null) {
            ((FLAxisInfoImpl)axis).setResourceElement(
                    linkbase, document, resourceElement);
        }        
    }

    /**
     * Unsets the FLArcroleInfo.
     */
    public void unsetArcrole() {
        // After this, getArcrole returns null and setResourceElement writes no arcrole element.
        this.arcrole = null;
    }

    /**
     * Unsets the FLAxisInfo.
     */
    public void unsetAxis() {
        // After this, getAxis returns null and no axis element is written.
        this.axis = null;
    }

    /**
     * Unsets the FLLinkroleInfo.
     */
    public void unsetLinkrole() {
        // After this, getLinkrole returns null and no linkrole element is written.
        this.linkrole = null;
    }
    
    /**
     * Unsets the FLMemberInfo.
     */
    public void unsetMemberInfo() {
        // After this, setResourceElement writes no member element. The loader's 4099 check is not
        // repeated on output.
        this.memberInfo = null;
    }
}
