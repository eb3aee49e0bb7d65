/*
 * Models an XBRL concept-relation filter resource: it reads the filter's optional "test" attribute
 * and its child elements into eight nullable fields, lets callers read and replace them, and
 * writes them back out as DOM content. The two overridden hooks do the reading.
 * setLocalVariableFromAttribute fills the test expression, and setLocalVariableFromChildElement
 * turns each recognised child element into a typed info object. setResourceElement does the
 * reverse, writing the attribute and one child element per non-null field onto a destination
 * element. getDefaultResourceElement builds a standalone template element with a variable source,
 * empty role expressions and the "child" axis.
 */
package com.belnonex.xml.xbrl.filter.model.conceptRelation.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptAxisInfo;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptGenerationsInfo;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleType;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameExpressionImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameInfoImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameTypeImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameVariableTypeImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLRoleExpressionImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLRoleTypeImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * Represents Concept Relation Filter.<br>
 * Corresponds to &lt;conceptRelation&gt;
 */
public class FLConceptRelationFilterImpl
    extends FLFilterImpl
    implements FLConceptRelationFilter
{
    /**
     * @return FilterType
     */
    @Override
	public short getFilterType()
    {
        // Returns the filter-type code that identifies this resource as a concept-relation filter,
        // as opposed to the other filter kinds sharing the FLFilter interface.
        return FLFilter.FILTER_TYPE_CONCEPT_RELATION_FILTER;
    }

    /**
     * Constructor
     * @param wandLinkObject
     * @param link
     * @throws GNLDataModelException
     */
    public FLConceptRelationFilterImpl(
    		XWDLinkObject wandLinkObject, GNLGenericLinkImpl link)
        throws GNLDataModelException
    {
        super(wandLinkObject, link);

    	test = (test != null) ? test : null;
        conceptInfo = (conceptInfo != null) ? conceptInfo : null;
        linkRoleInfo = (linkRoleInfo != null) ? linkRoleInfo : null;
        arcRoleInfo = (arcRoleInfo != null) ? arcRoleInfo : null;
        linkNameInfo = (linkNameInfo != null) ? linkNameInfo : null;
        arcNameInfo = (arcNameInfo != null) ? arcNameInfo : null;
        axisInfo = (axisInfo != null) ? axisInfo : null;
        generationsInfo = (generationsInfo != null) ? generationsInfo : null;
    }

    /**
     * These local names are used both when parsing children in setLocalVariableFromChildElement
     * and when choosing element names in setResourceElement, so renaming one changes both
     * directions at once.
     */
    public static final String ELEM_LOCALNAME_LINKROLE = "linkrole";
    public static final String ELEM_LOCALNAME_ARCROLE = "arcrole";
    public static final String ELEM_LOCALNAME_LINKNAME = "linkname";
    public static final String ELEM_LOCALNAME_ARCNAME = "arcname";
    public static final String ELEM_LOCALNAME_LINKROLE_EXPRESSION = "linkroleExpression";
    public static final String ELEM_LOCALNAME_ARCROLE_EXPRESSION = "arcroleExpression";
    public static final String ELEM_LOCALNAME_LINKNAME_EXPRESSION = "linknameExpression";
    public static final String ELEM_LOCALNAME_ARCNAME_EXPRESSION = "arcnameExpression";

    /**
     * Each field stays null when the matching attribute or element was absent. The public setters
     * reject null, so once a value is set it can be replaced but not cleared through them.
     */
    private String test;
    /**
     * Holds whichever of the qname, qnameExpression or variable children was parsed. All three
     * forms share this one slot.
     */
    private FLQNameInfo conceptInfo;
    private FLRoleInfo linkRoleInfo;
    private FLRoleInfo arcRoleInfo;
    private FLQNameInfo linkNameInfo;
    private FLQNameInfo arcNameInfo;
    private FLConceptAxisInfo axisInfo;
    private FLConceptGenerationsInfo generationsInfo;

    public String getTest()
    { return test; }
    /**
     * Reports whether the test attribute was present or set. setResourceElement relies on this to
     * decide whether to emit the attribute.
     */
    public boolean isTestSpecified()
    { return (test==null) ? false : true; }
    @Override
	protected void setLocalVariableFromAttribute()
    throws GNLDataModelException
    {
        // Reads the unprefixed-style local "test" attribute through the namespace constant
        // inherited for local attributes. A missing attribute leaves the field null, as far as
        // getValue returns null for it.
        test = getXWandUserAttrList().getValue(
                NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "test");
    }

    @Override
	protected void setLocalVariableFromChildElement()
    throws GNLDataModelException
    {
        // The linkbase is fetched once and passed into every info constructor that needs it for
        // resolving names and roles.
        Linkbase xWandLinkbase = getXWandLinkbase();

        // Walks the direct children of the node returned by getChildNodes(). Text, comment and
        // other non-element nodes are skipped by the type check below.
        NodeList childNodeList = getChildNodes().getChildNodes();
        for (int i = 0, length = childNodeList.getLength(); i < length; i++)
        {
            Node child = childNodeList.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                Element elem = (Element)child;
                String elemLocalName = elem.getLocalName();
                // Only elements in the concept-relation namespace are considered, and unrecognised
                // local names in that namespace are silently ignored. When two children map to the
                // same slot, such as qname followed by variable, the later one overwrites the
                // earlier.
                if ("http://xbrl.org/2010/filter/concept-relation".equals(elem.getNamespaceURI()))
                {
                    if ("qname".equals(elemLocalName))
                    {
                        conceptInfo = new FLQNameTypeImpl(elem, xWandLinkbase, gnlGenericLink);
                    }
                    else if ("qnameExpression".equals(elemLocalName))
                    {
                        // Expression forms are built from the element alone, while the qname and
                        // variable forms also receive the linkbase and generic link.
                        conceptInfo = new FLQNameExpressionImpl(elem);
                    }
                    else if ("variable".equals(elemLocalName))
                    {
                        conceptInfo = new FLQNameVariableTypeImpl(elem, xWandLinkbase, gnlGenericLink);
                    }
                    else if (ELEM_LOCALNAME_LINKROLE.equals(elemLocalName))
                    {
                        linkRoleInfo = new FLRoleTypeImpl(elem, xWandLinkbase, gnlGenericLink);
                    }
                    else if (ELEM_LOCALNAME_LINKROLE_EXPRESSION.equals(elemLocalName))
                    {
                        linkRoleInfo = new FLRoleExpressionImpl(elem, xWandLinkbase, gnlGenericLink);
                    }
                    else if (ELEM_LOCALNAME_ARCROLE.equals(elemLocalName))
                    {
                        arcRoleInfo = new FLRoleTypeImpl(elem, xWandLinkbase, gnlGenericLink);
                    }
                    else if (ELEM_LOCALNAME_ARCROLE_EXPRESSION.equals(elemLocalName))
                    {
                        arcRoleInfo = new FLRoleExpressionImpl(elem, xWandLinkbase, gnlGenericLink);
                    }
                    else if (ELEM_LOCALNAME_LINKNAME.equals(elemLocalName))
                    {
                        linkNameInfo = new FLQNameTypeImpl(elem, xWandLinkbase, gnlGenericLink);
                    }
                    else if (ELEM_LOCALNAME_LINKNAME_EXPRESSION.equals(elemLocalName))
                    {
                        linkNameInfo = new FLQNameExpressionImpl(elem);
                    }
                    else if (ELEM_LOCALNAME_ARCNAME.equals(elemLocalName))
                    {
                        arcNameInfo = new FLQNameTypeImpl(elem, xWandLinkbase, gnlGenericLink);
                    }
                    else if (ELEM_LOCALNAME_ARCNAME_EXPRESSION.equals(elemLocalName))
                    {
                        arcNameInfo = new FLQNameExpressionImpl(elem);
                    }
                    else if ("axis".equals(elemLocalName))
                    {
                        // Axis and generations are parsed into their own info types from the
                        // element and the generic link only.
                        axisInfo = new FLConceptAxisInfoImpl(elem, gnlGenericLink);
                    }
                    else if ("generations".equals(elemLocalName))
                    {
                        generationsInfo = new FLConceptGenerationsInfoImpl(elem, gnlGenericLink);
                    }
                }
            }
        }
    }

    @Override
    public String getNamespaceURI()
    {
        return "http://xbrl.org/2010/filter/concept-relation";
    }

    @Override
	public String getElementLocalName()
    {
        return "conceptRelation";
    }

    public FLQNameInfo getArcnameInfo()
    { return arcNameInfo; }

    public FLRoleInfo getArcrole()
    { return arcRoleInfo; }

    public FLConceptAxisInfo getAxis()
    { return axisInfo; }

    public FLQNameInfo getConceptInfo()
    { return conceptInfo; }

    public FLQNameInfo getLinknameInfo()
    { return linkNameInfo; }

    public FLRoleInfo getLinkrole()
    { return linkRoleInfo; }

    public FLConceptGenerationsInfo getGenerations()
    { return generationsInfo; }

    /**
     * Rejects null with NullPointerException. Use the absence of a call, not null, to mean no
     * test.
     */
    public void setTest(String test)
    {
        if (test == null)
        {
            throw new NullPointerException();
        }
        this.test = test;
    }

    public void setConceptInfo(FLQNameInfo conceptInfo)
    {
        if (conceptInfo == null)
        {
            throw new NullPointerException();
        }
        this.conceptInfo = conceptInfo;
    }

    public void setLinkrole(FLRoleInfo linkroleInfo)
    {
        if (linkroleInfo == null)
        {
            throw new NullPointerException();
        }
        this.linkRoleInfo = linkroleInfo;
    }

    public void setArcrole(FLRoleInfo arcroleInfo)
    {
        if (arcroleInfo == null)
        {
            throw new NullPointerException();
        }
        this.arcRoleInfo = arcroleInfo;
    }

    /**
     * Linkname, like arcname below, accepts a literal or expression qname but rejects the variable
     * form with IllegalArgumentException. This matches parsing, which never creates a variable
     * form for these slots.
     */
    public void setLinknameInfo(FLQNameInfo linknameInfo)
    {
        if (linknameInfo == null)
        {
            throw new NullPointerException();
        }
        else if (linknameInfo instanceof FLQNameVariableType)
        {
            throw new IllegalArgumentException();
        }
        this.linkNameInfo = linknameInfo;
    }

    public void setArcnameInfo(FLQNameInfo arcnameInfo)
    {
        if (arcnameInfo == null)
        {
            throw new NullPointerException();
        }
        else if (arcnameInfo instanceof FLQNameVariableType)
        {
            throw new IllegalArgumentException();
        }
        this.arcNameInfo = arcnameInfo;
    }

    public void setAxis(FLConceptAxisInfo axisInfo)
    {
        if (axisInfo == null)
        {
            throw new NullPointerException();
        }
        this.axisInfo = axisInfo;
    }

    public void setGenerations(FLConceptGenerationsInfo genInfo)
    {
        if (genInfo == null)
        {
            throw new NullPointerException();
        }
        this.generationsInfo = genInfo;
    }

    /**
     * Replaces any existing generations info, including one parsed from XML, with a new object
     * built from the bare integer.
     */
    public void setGenerationsValue(int genValue)
    {
        generationsInfo = new FLConceptGenerationsInfoImpl(genValue);
    }

    /**
     * Returns -1 as a sentinel when no generations element exists, so callers can tell absent
     * apart from any value the info object reports.
     */
    public int getGenerationsValue()
    {
        if (generationsInfo == null)
        {
            // No generations specified
            return -1;
        }
        return generationsInfo.getValue();
    }

    /**
     * Wraps the raw axis string in a new info object, replacing the previous axis. Null is
     * rejected before construction.
     */
    public void setAxis(String axis)
    {
        if (axis == null)
        {
            throw new NullPointerException();
        }

        axisInfo = new FLConceptAxisInfoImpl(axis);
    }

    /**
     * Builds a new conceptRelation element holding four children in this order: variable
     * "variable", linkroleExpression "()", arcroleExpression "()" and axis "child". The element is
     * returned without being appended anywhere, so the caller must attach it.
     */
    public static Element getDefaultResourceElement(
            Linkbase linkbase, Document doc)
    {
        Element fcxic = Utility.createElementNS(linkbase, doc,
                "http://xbrl.org/2010/filter/concept-relation",
                "conceptRelation");

        // <variable>variable</variable>
        Element vElem = Utility.createElementNS(linkbase, doc,
                "http://xbrl.org/2010/filter/concept-relation", "variable");
        // Unlike the other children here, this text node is created directly on the document
        // rather than through Utility.createTextNode.
        vElem.appendChild(doc.createTextNode(
                "variable"));

        fcxic.appendChild(vElem);

        // <linkroleExpression>()</linkroleExpression>
        Element linkroleExpressionElem = Utility.createElementNS(linkbase, doc,
                "http://xbrl.org/2010/filter/concept-relation",
                ELEM_LOCALNAME_LINKROLE_EXPRESSION);
        linkroleExpressionElem.appendChild(Utility.createTextNode(doc,
                "()"));
        fcxic.appendChild(linkroleExpressionElem);

        // <arcroleExpression>()</arcroleExpression>
        Element arcroleExpressionElem = Utility.createElementNS(linkbase, doc,
                "http://xbrl.org/2010/filter/concept-relation",
                ELEM_LOCALNAME_ARCROLE_EXPRESSION);
        arcroleExpressionElem.appendChild(Utility.createTextNode(doc,
                "()"));
        fcxic.appendChild(arcroleExpressionElem);

        // <axis>child</axis>
        Element axisElem = Utility.createElementNS(
                linkbase, doc, "http://xbrl.org/2010/filter/concept-relation", "axis");
        axisElem.appendChild(Utility.createTextNode(
                doc, "child"));
        fcxic.appendChild(axisElem);

        return fcxic;
    }

    /**
     * Children are appended to dstResElem in a fixed order: concept, linkrole, arcrole, linkname,
     * arcname, axis, generations. Reordering these blocks changes the order of the output
     * elements. Fields that are null produce no output.
     */
    @Override
    public void setResourceElement(
    		Linkbase linkbase, Document doc, Element dstResElem)
    {
        // ---------------------------------
        // '@test' attribute configuration
        // ---------------------------------
        if (isTestSpecified())
        {
            // The attribute is written with a null namespace, so it appears as a plain,
            // unqualified test attribute.
            dstResElem.setAttributeNS(
                    null, "test", test);
        }

        // ------------------------------------
        // Child concept element configuration
        // ------------------------------------
        FLQNameInfoImpl conceptInfo = (FLQNameInfoImpl)getConceptInfo();
        if (conceptInfo != null)
        {
            // Determine local name to set to document top qname element.
            String elementLocalName = null;

            // 0: qname, 1: expression, 2: variable
            switch (conceptInfo.getInfoType())
            {
                case FLQNameInfo.INFO_TYPE_QNAME_TYPE:
                    elementLocalName = "qname";
                    break;
                case FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION:
                    elementLocalName = "qnameExpression";
                    break;
                case FLQNameInfo.INFO_TYPE_QNAME_VARIABLE:
                    elementLocalName = "variable";
                    break;
            }
            conceptInfo.setResourceElement(linkbase, doc, dstResElem,
                    "http://xbrl.org/2010/filter/concept-relation", elementLocalName);
        }
        // <linkrole>linkrole</linkrole>
        FLRoleInfo linkroleInfo = getLinkrole();
        if (linkroleInfo != null)
        {
            String elemLocalname = null;
            String roleStr = null;
            // 1: expression
            if (FLRoleInfo.INFO_TYPE_ROLE_EXPRESSION == linkroleInfo.getInfoType())
            {
                elemLocalname = ELEM_LOCALNAME_LINKROLE_EXPRESSION;
                roleStr = ((FLRoleExpression)linkroleInfo).getExpression();
            }
            else
            {
                elemLocalname = ELEM_LOCALNAME_LINKROLE;
                roleStr = ((FLRoleType)linkroleInfo).getValue();
            }
            Element linkroleElem = Utility.createElementNS(
                    linkbase, doc, "http://xbrl.org/2010/filter/concept-relation", elemLocalname);
            linkroleElem.appendChild(Utility.createTextNode(doc, roleStr));

            dstResElem.appendChild(linkroleElem);
        }

        // <arcrole>arcrole</arcrole>
        FLRoleInfo arcroleInfo = getArcrole();
        if (arcroleInfo != null)
        {
            String elemLocalname = null;
            String roleStr = null;
            // Same selection as for linkrole. An arcrole expression object whose info type is not
            // INFO_TYPE_ROLE_EXPRESSION would be cast to FLRoleType and fail.
            if (FLRoleInfo.INFO_TYPE_ROLE_EXPRESSION == arcroleInfo.getInfoType())
            {
                elemLocalname = ELEM_LOCALNAME_ARCROLE_EXPRESSION;
                roleStr = ((FLRoleExpression)arcroleInfo).getExpression();
            }
            else
            {
                elemLocalname = ELEM_LOCALNAME_ARCROLE;
                roleStr = ((FLRoleType)arcroleInfo).getValue();
            }
            Element arcRoleElem = Utility.createElementNS(
                    linkbase, doc, "http://xbrl.org/2010/filter/concept-relation", elemLocalname);
            arcRoleElem.appendChild(Utility.createTextNode(doc, roleStr));

            dstResElem.appendChild(arcRoleElem);
        }

        // ----------------------------------
        // Child 'linkname' element configuration
        // ----------------------------------
        // <filter:linkname>label</filter: linkname>
        FLQNameInfoImpl linknameInfo = (FLQNameInfoImpl)getLinknameInfo();
        if (linknameInfo != null)
        {
            // Determine local name to set to document top qname element.
            String elementLocalName = null;

            // Only two names are possible here, expression or literal, because the setters and
            // parser never store a variable form in this slot.
            if (FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION == linknameInfo.getInfoType())
            {
                elementLocalName = ELEM_LOCALNAME_LINKNAME_EXPRESSION;
            }
            else
            {
                elementLocalName = ELEM_LOCALNAME_LINKNAME;
            }
            linknameInfo.setResourceElement(linkbase, doc, dstResElem,
                    "http://xbrl.org/2010/filter/concept-relation", elementLocalName);
        }

        // ----------------------------------
        // Child 'arcname' element configuration
        // ----------------------------------
        // <filter:arcname>label</filter: arcname>
        FLQNameInfoImpl arcnameInfo = (FLQNameInfoImpl)getArcnameInfo();
        if (arcnameInfo != null)
        {
            // Determine local name to set to document top qname element.
            String elementLocalName = null;

            // Chooses arcnameExpression for an expression and arcname otherwise, then lets the
            // info object write the element.
            if (FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION == arcnameInfo.getInfoType())
            {
                elementLocalName = ELEM_LOCALNAME_ARCNAME_EXPRESSION;
            }
            else
            {
                elementLocalName = ELEM_LOCALNAME_ARCNAME;
            }
            arcnameInfo.setResourceElement(linkbase, doc, dstResElem,
                    "http://xbrl.org/2010/filter/concept-relation", elementLocalName);
        }

        // ------------------------------------
        // Child 'axis' element configuration
        // ------------------------------------
        FLConceptAxisInfo axisInfo =  getAxis();
        if (axisInfo != null)
        {
            // The axis is always written as a plain text element using the stored value verbatim,
            // for example "child" from the default template.
            Element conceptElem = Utility.createElementNS(linkbase, doc,
                    "http://xbrl.org/2010/filter/concept-relation", "axis");
            conceptElem.appendChild(doc.createTextNode(axisInfo.getValue()));

            dstResElem.appendChild(conceptElem);
        }

        // ------------------------------------
        // Child 'generations' element configuration
        // ------------------------------------
        // <filter:generations>1</filter: generations>
        FLConceptGenerationsInfoImpl generationsInfo = (FLConceptGenerationsInfoImpl)getGenerations();
        if (generationsInfo != null)
        {
            generationsInfo.setResourceElement(linkbase, doc, dstResElem,
                    "http://xbrl.org/2010/filter/concept-relation");
        }
    }

    public void clearAll() {
    }

}
