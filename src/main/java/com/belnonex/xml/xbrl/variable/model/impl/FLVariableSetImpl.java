package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkDeclImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkbaseImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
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
 * The abstract class of resource element which is one or other variable
 * container. <br>
 * Child elements may be obtained by methods in following tables. <br>
 * <table class="list">
 * <caption>Child elements</caption>
 * <tr class="head">
 * <td>method</td>
 * <td>arcrole (xlink:arcrole)</td>
 * <td>GNLLinkModel obtained by method</td>
 * </tr>
 * <tr>
 * <td>{@link #getPreconditionLinkModels(GNLLinkFilter, String)}</td>
 * <td>http://xbrl.org/arcrole/2008/variable-set-precondition</td>
 * <td>GNLLinkModel which has FLPrecondition as child</td>
 * </tr>
 * <tr>
 * <td>{@link #getVariableLinkModels(GNLLinkFilter, String)}</td>
 * <td>http://xbrl.org/arcrole/2008/variable-set</td>
 * <td>GNLLinkModel which has FLVariable as child</td>
 * </tr>
 * <tr>
 * <td>{@link #getFilterLinkModels(GNLLinkFilter, String)}</td>
 * <td>http://xbrl.org/arcrole/2008/variable-set-filter</td>
 * <td>GNLLinkModel which has FLFilter as child</td>
 * </tr>
 * <tr>
 * <td>{@link #getVariableSetLinkModels(GNLLinkFilter, String)}</td>
 * <td>http://xbrl.org/arcrole/2010/variables-scope</td>
 * <td>GNLLinkModel which has FLVariableSet as child</td>
 * </tr>
 * </table>
 * On this object, the attributes in following table can be obtained. <br>
 * <table class="list">
 * <caption>Attributes</caption>
 * <tr class="head">
 * <td>attribute</td>
 * <td>method</td>
 * <td>default value</td>
 * </tr>
 * <tr>
 * <td>implicitFiltering</td>
 * <td>{@link #getImplicitFiltering()}</td>
 * <td>true</td>
 * </tr>
 * <tr>
 * <td>aspectModel</td>
 * <td>{@link #getAspectModel()}</td>
 * <td>"dimensional"</td>
 * </tr>
 * </table>
 */
public abstract class FLVariableSetImpl extends FLResourceImpl implements
	FLVariableSet
{
    /**
     * see {@link #getImplicitFiltering()}
     */
    private BooleanValue implicitFiltering;

    /**
     * see {@link #getImplicitFiltering()}
     */
    private boolean isImplicitFilteringSpecified;

    /**
     * see {@link #getAspectModel()}
     */
    private String aspectModel;

    /**
     * see {@link #getAspectModel()}
     */
    private boolean isAspectModelSpecified;

    /**
     * Constructs for deserialization.
     * 
     * @param xwdDocumentLink corresponding link XWD object
     * @param gnlGenericLink generic:link object which contains this object
     * @throws GNLDataModelException failed
     */
    protected FLVariableSetImpl(XWDLinkObject xwdDocumentLink,
	    GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException
    {
	super(xwdDocumentLink, gnlGenericLink);
    }

    /**
     * @return resource type of this object
     */
    public short getFormulaResourceType()
    {
	return FLResource.FORMULA_RESOURCE_TYPE_VARIABLESET;
    }

    /**
     * {@inheritDoc}
     */
    public BooleanValue getImplicitFiltering()
    {
	return implicitFiltering;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isImplicitFilteringSpecified()
    {
	return isImplicitFilteringSpecified;
    }

    /**
     * {@inheritDoc}
     */
    public String getAspectModel()
    {
	return aspectModel;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAspectModelSpecified()
    {
	return isAspectModelSpecified;
    }

    /**
     * Sets local variables from local attributes.
     * 
     * @param attrs local attributes
     * @throws GNLDataModelException failed
     */
    protected void setLocalVariableFromAttribute(UserAttrList attrs)
	    throws GNLDataModelException
    {
	// A missing attribute and an unparsable value are reported under different codes (4097 vs
	// 4098), and each is reported through gnlGenericLink rather than thrown, so loading continues.
	String strImplicitFiltering = attrs.getValue(
		NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "implicitFiltering");
	// Reset first so a repeated load does not keep a stale "specified" flag. When the attribute is
	// absent the flag ends false, but implicitFiltering keeps its previous value, such as the
	// default from setDefaultLocalVariable.
	this.isImplicitFilteringSpecified = false;
	if (null != strImplicitFiltering)
	{
	    isImplicitFilteringSpecified = true;
	    implicitFiltering = Utility
		    .convertBooleanValue(strImplicitFiltering);
	    // A present but non-boolean value leaves the flag true while implicitFiltering is null.
	    // Callers cannot rely on the flag alone to mean a usable value.
	    if (null == implicitFiltering)
	    {
		gnlGenericLink.reportLoadError(4098,
			new Object[] { this.getElementLocalName(),
				this.getNamespaceURI(), "implicitFiltering",
				NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
				strImplicitFiltering, GNLErrorCode.DATA_TYPE_BOOLEAN });
	    }
	} else
	{
	    gnlGenericLink.reportLoadError(4097,
		    new Object[] { this.getElementLocalName(),
			    this.getNamespaceURI(), "implicitFiltering",
			    NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
	}
	// Unlike implicitFiltering, aspectModel is overwritten here, so an absent attribute clears any
	// earlier value to null.
	aspectModel = attrs.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
		"aspectModel");
	this.isAspectModelSpecified = false;
	// Any non-null string counts as specified, including an empty one. No check limits it to known
	// aspect models.
	if (null != aspectModel)
	{
	    isAspectModelSpecified = true;
	} else
	{
	    gnlGenericLink.reportLoadError(4097,
		    new Object[] { this.getElementLocalName(),
			    this.getNamespaceURI(), "aspectModel",
			    NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
	}
    }

    /**
     * {@inheritDoc}
     */
    public abstract String getElementLocalName();

    /**
     * {@inheritDoc}
     */
    public abstract String getNamespaceURI();

    /**
     * {@inheritDoc}
     */
    public GNLLinkModelList getPreconditionLinkModels(GNLLinkFilter filter,
	    String linkName)
    {
	String arcrole = "http://xbrl.org/arcrole/2008/variable-set-precondition";
	return getChildLinkModels(filter, linkName, arcrole, true);
    }

    /**
     * {@inheritDoc}
     */
    public GNLLinkModelList getVariableLinkModels(GNLLinkFilter filter,
	    String linkName)
    {
	String arcrole = "http://xbrl.org/arcrole/2008/variable-set";
	return getChildLinkModels(filter, linkName, arcrole, true);
    }

    /**
     * {@inheritDoc}
     */
    public GNLLinkModelList getFilterLinkModels(GNLLinkFilter filter,
	    String linkName)
    {
	String arcrole = "http://xbrl.org/arcrole/2008/variable-set-filter";
	return getChildLinkModels(filter, linkName, arcrole, true);
    }

    /**
     * {@inheritDoc}
     */
    public GNLLinkModelList getVariableSetLinkModels(GNLLinkFilter filter,
	    String linkName)
    {
	String arcrole = "http://xbrl.org/arcrole/2010/variables-scope";
	return getChildLinkModels(filter, linkName, arcrole, true);
    }

    /**
     * {@inheritDoc}
     */
    public void setImplicitFiltering(BooleanValue implicitFiltering)
    {
	// Rejects null before touching either field, so a failed call leaves the flag and value
	// unchanged.
	if (null == implicitFiltering)
	{
	    throw new NullPointerException();
	}
	this.isImplicitFilteringSpecified = true;
	this.implicitFiltering = implicitFiltering;
    }

    /**
     * {@inheritDoc}
     */
    public void setAspectModel(String aspectModel)
    {
	// Same rule as setImplicitFiltering: null is refused before the state changes.
	if (null == aspectModel)
	{
	    throw new NullPointerException();
	}
	this.isAspectModelSpecified = true;
	this.aspectModel = aspectModel;
    }

    /**
     * {@inheritDoc}
     */
    public void addFactVariable(FLLinkbase linkbase, FLLinkDecl linkDecl,
	    FLFactVariable variableResource, QNameValue nameQNameValue)
	    throws GNLDataModelException
    {
	addFactVariable_int(linkbase, linkDecl, variableResource,
		nameQNameValue);
    }

    /**
     * Adds the specified fact variable as child and appends the relationship
     * to it into specified linkbase with specified link declaration.
     * 
     * @param gnl linkbase that is contained this object in
     * @param gnlLinkDecl link placement information of this object in the
     *            linkbase
     * @param factVariable variable resource corresponds to the registration
     *            object
     * @param nameQNameValue name of registration object
     * @return GNLLinkModel of the relation information that includes this object
     *         and the specified {@link FLFactVariable}
     * @throws GNLDataModelException appending failed
     */
    public GNLLinkModel addFactVariable_int(GNLLinkbase gnl,
	    GNLLinkDecl gnlLinkDecl, FLFactVariable factVariable,
	    QNameValue nameQNameValue) throws GNLDataModelException
    {
	// Runs before and outside the try. A failure here propagates unwrapped, and a failure later in
	// the try does not undo the child registration.
	gnlGenericLink.addChild(this, factVariable);
	try
	{
	    /*
	     * Appends the relationship to one element specified as nameQName.
	     */
	    Linkbase xwandLinkbase = ((FLLinkbaseImpl) gnl)
		    .getXWandLinkbase();
	    // These casts assume the Impl classes of this package. Any other implementation causes a
	    // ClassCastException, which the generic catch below turns into code 16389.
	    XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) gnlLinkDecl)
		    .getXWandXLinkDecl();
	    ResourceAnchor srcObj = (ResourceAnchor) getXWandAnchor();
	    ResourceAnchor dstObj = (ResourceAnchor) ((FLFactVariableImpl) factVariable)
		    .getXWandAnchor();
	    // Both ends are resolved in the same link declaration, so source and target belong to one
	    // link.
	    UserRelationLink userLink = gnlGenericLink.getUserRelationLink(
		    xwandLinkDecl, srcObj);
	    UserRelationLink userLinkTo = gnlGenericLink.getUserRelationLink(
		    xwandLinkDecl, dstObj);
	    String arcNamespace = "http://xbrl.org/2008/variable";
	    String arcName = "variableArc";
	    String arcrole = "http://xbrl.org/arcrole/2008/variable-set";
	    // The name is written as a prefixed string valid in this linkbase, not as the QName
	    // object.
	    String referenceQName = Utility.getQNameString(xwandLinkbase,
		    nameQNameValue.getNamespaceURI(),
		    nameQNameValue.getLocalName());
	    // Hashtable rejects null keys and values. A null prefixed name, or a null nameQNameValue
	    // before it, ends up as code 16389 through the generic catch.
	    Map<QNameValue, String> attrs = new Hashtable<QNameValue, String>();
	    attrs.put(
		    new QNameValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "name"),
		    referenceQName);
	    RelationLinkModel relationLink = Utility
		    .createRelationLinkModel(xwandLinkbase.getOwnerTaxonomySet(), xwandLinkbase, xwandLinkDecl,
			    userLink, userLinkTo,
			    arcNamespace, arcName, arcrole, attrs);
	    return gnlGenericLink.createGNLLinkModel(relationLink);
	} catch (GNLDataModelException ex)
	{
	    // Keeps the original code and arguments and only adds a formatted message. This catch must
	    // stay before catch (Exception), or Java rejects the later one as unreachable.
	    int errorCode = ex.code;
	    Object[] arguments = ex.arguments;
	    String message = FLErrorMessageFormat.format(errorCode, arguments);
	    throw new GNLDataModelException(errorCode, arguments, message, ex);
	} catch (Exception ex)
	{
	    // Every other failure collapses to this one code with no arguments; the cause is kept for
	    // diagnosis.
	    int errorCode = 16389;
	    Object[] arguments = new Object[] {};
	    String message = FLErrorMessageFormat.format(errorCode, arguments);
	    throw new GNLDataModelException(errorCode, arguments, message, ex);
	}
    }

    /**
     * {@inheritDoc}
     */
    public void addFilter(FLLinkbase linkbase, FLLinkDecl linkDecl,
	    FLFilter filterResource, boolean complement)
	    throws GNLDataModelException
    {
	addFilter_int(linkbase, linkDecl, filterResource, complement);
    }

    /**
     * Adds the specified filter as child and appends the relationship to it
     * into specified linkbase with specified link declaration.
     * 
     * @param gnl linkbase that is contained this object in
     * @param gnlLinkDecl link placement information of this object in the
     *            linkbase
     * @param filter filter resource that corresponds to the registration object
     * @param complement <code>complement</code> attribute value of linkbase
     *            serialization form
     * @return GNLLinkModel of the relation information that includes this object
     *         and the specified {@link FLFilter}
     * @throws GNLDataModelException appending failed
     */
    public GNLLinkModel addFilter_int(GNLLinkbase gnl,
	    GNLLinkDecl gnlLinkDecl, FLFilter filter, boolean complement)
	    throws GNLDataModelException
    {
	// Same ordering as addFactVariable_int: the child is added first and stays added if building
	// the arc fails.
	gnlGenericLink.addChild(this, filter);
	try
	{
	    /*
	     * Appends the relationship Filter
	     */
	    Linkbase xwandLinkbase = ((FLLinkbaseImpl) gnl)
		    .getXWandLinkbase();
	    XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) gnlLinkDecl)
		    .getXWandXLinkDecl();
	    ResourceAnchor srcObj = (ResourceAnchor) getXWandAnchor();
	    ResourceAnchor dstObj = (ResourceAnchor) ((FLFilterImpl) filter)
		    .getXWandAnchor();
	    UserRelationLink userLink = gnlGenericLink.getUserRelationLink(
		    xwandLinkDecl, srcObj);
	    UserRelationLink userLinkTo = gnlGenericLink.getUserRelationLink(
		    xwandLinkDecl, dstObj);
	    String arcNamespace = "http://xbrl.org/2008/variable";
	    // Filters use their own arc name and arcrole, and unlike variables they carry no name
	    // attribute.
	    String arcName = "variableSetFilterArc";
	    String arcrole = "http://xbrl.org/arcrole/2008/variable-set-filter";
	    Map<QNameValue, String> attrs = new Hashtable<QNameValue, String>();
	    // complement is always written, as "true" or "false" through BooleanValue, even when
	    // false.
	    attrs.put(
		    new QNameValue(
			    FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
			    "complement"),
		    (new BooleanValue(complement)).toString());
	    RelationLinkModel relationLink = Utility
		    .createRelationLinkModel(xwandLinkbase.getOwnerTaxonomySet(), xwandLinkbase, xwandLinkDecl,
			    userLink, userLinkTo,
			    arcNamespace, arcName, arcrole, attrs);
	    return gnlGenericLink.createGNLLinkModel(relationLink);
	} catch (GNLDataModelException ex)
	{
	    int errorCode = ex.code;
	    Object[] arguments = ex.arguments;
	    String message = FLErrorMessageFormat.format(errorCode, arguments);
	    throw new GNLDataModelException(errorCode, arguments, message, ex);
	} catch (Exception ex)
	{
	    int errorCode = 16389;
	    Object[] arguments = new Object[] {};
	    String message = FLErrorMessageFormat.format(errorCode, arguments);
	    throw new GNLDataModelException(errorCode, arguments, message, ex);
	}
    }

    /**
     * {@inheritDoc}
     */
    public void addGeneralVariable(FLLinkbase linkbase, FLLinkDecl linkDecl,
	    FLGeneralVariable variableResource, QNameValue nameQNameValue)
	    throws GNLDataModelException
    {
	addGeneralVariable_int(linkbase, linkDecl, variableResource,
		nameQNameValue);
    }

    /**
     * Adds the specified general variable as child and appends the
     * relationship to it into specified linkbase with specified link
     * declaration.
     * 
     * @param gnl linkbase that is contained this object in
     * @param gnlLinkDecl link placement information of this object in the
     *            linkbase
     * @param generalVariable variable resource corresponds to the registration
     *            object
     * @param nameQNameValue name of registration object
     * @return GNLLinkModel of the relation information that includes this object
     *         and the specified {@link FLGeneralVariable}
     * @throws GNLDataModelException appending failed
     */
    public GNLLinkModel addGeneralVariable_int(GNLLinkbase gnl,
	    GNLLinkDecl gnlLinkDecl, FLGeneralVariable generalVariable,
	    QNameValue nameQNameValue) throws GNLDataModelException
    {
	// Same steps as addFactVariable_int; only the target type and its cast differ.
	gnlGenericLink.addChild(this, generalVariable);
	try
	{
	    /*
	     * Appends the relationship to one element specified as nameQName.
	     */
	    Linkbase xwandLinkbase = ((FLLinkbaseImpl) gnl)
		    .getXWandLinkbase();
	    XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) gnlLinkDecl)
		    .getXWandXLinkDecl();
	    ResourceAnchor srcObj = (ResourceAnchor) getXWandAnchor();
	    ResourceAnchor dstObj = (ResourceAnchor) ((FLGeneralVariableImpl) generalVariable)
		    .getXWandAnchor();
	    UserRelationLink userLink = gnlGenericLink.getUserRelationLink(
		    xwandLinkDecl, srcObj);
	    UserRelationLink userLinkTo = gnlGenericLink.getUserRelationLink(
		    xwandLinkDecl, dstObj);
	    String arcNamespace = "http://xbrl.org/2008/variable";
	    String arcName = "variableArc";
	    String arcrole = "http://xbrl.org/arcrole/2008/variable-set";
	    String referenceQName = Utility.getQNameString(xwandLinkbase,
		    nameQNameValue.getNamespaceURI(),
		    nameQNameValue.getLocalName());
	    Map<QNameValue, String> attrs = new Hashtable<QNameValue, String>();
	    attrs.put(
		    new QNameValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "name"),
		    referenceQName);
	    RelationLinkModel relationLink = Utility
		    .createRelationLinkModel(xwandLinkbase.getOwnerTaxonomySet(), xwandLinkbase, xwandLinkDecl,
			    userLink, userLinkTo,
			    arcNamespace, arcName, arcrole, attrs);
	    return gnlGenericLink.createGNLLinkModel(relationLink);
	} catch (GNLDataModelException ex)
	{
	    int errorCode = ex.code;
	    Object[] arguments = ex.arguments;
	    String message = FLErrorMessageFormat.format(errorCode, arguments);
	    throw new GNLDataModelException(errorCode, arguments, message, ex);
	} catch (Exception ex)
	{
	    int errorCode = 16389;
	    Object[] arguments = new Object[] {};
	    String message = FLErrorMessageFormat.format(errorCode, arguments);
	    throw new GNLDataModelException(errorCode, arguments, message, ex);
	}
    }

    /**
     * {@inheritDoc}
     */
    public void addParameter(FLLinkbase linkbase, FLLinkDecl linkDecl,
	    FLParameter variableResource, QNameValue nameQNameValue)
	    throws GNLDataModelException
    {
	addParameter_int(linkbase, linkDecl, variableResource, nameQNameValue);
    }

    /**
     * Adds the specified parameter as child and appends the relationship to
     * it into specified linkbase with specified link declaration.
     * 
     * @param gnl linkbase that is contained this object in
     * @param gnlLinkDecl link placement information of this object in the
     *            linkbase
     * @param parameter variable resource corresponds to the registration object
     * @param nameQNameValue name of registration object
     * @return GNLLinkModel of the relation information that includes this object
     *         and the specified {@link FLParameter}
     * @throws GNLDataModelException appending failed
     */
    public GNLLinkModel addParameter_int(GNLLinkbase gnl,
	    GNLLinkDecl gnlLinkDecl, FLParameter parameter,
	    QNameValue nameQNameValue) throws GNLDataModelException
    {
	// Parameters are linked with the same variableArc and name attribute as fact and general
	// variables.
	gnlGenericLink.addChild(this, parameter);
	try
	{
	    /*
	     * Appends the relationship to one element specified as nameQName.
	     */
	    Linkbase xwandLinkbase = ((FLLinkbaseImpl) gnl)
		    .getXWandLinkbase();
	    XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) gnlLinkDecl)
		    .getXWandXLinkDecl();
	    ResourceAnchor srcObj = (ResourceAnchor) getXWandAnchor();
	    ResourceAnchor dstObj = (ResourceAnchor) ((FLParameterImpl) parameter)
		    .getXWandAnchor();
	    UserRelationLink userLink = gnlGenericLink.getUserRelationLink(
		    xwandLinkDecl, srcObj);
	    UserRelationLink userLinkTo = gnlGenericLink.getUserRelationLink(
		    xwandLinkDecl, dstObj);
	    String arcNamespace = "http://xbrl.org/2008/variable";
	    String arcName = "variableArc";
	    String arcrole = "http://xbrl.org/arcrole/2008/variable-set";
	    String referenceQName = Utility.getQNameString(xwandLinkbase,
		    nameQNameValue.getNamespaceURI(),
		    nameQNameValue.getLocalName());
	    Map<QNameValue, String> attrs = new Hashtable<QNameValue, String>();
	    attrs.put(
		    new QNameValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "name"),
		    referenceQName);
	    RelationLinkModel relationLink = Utility
		    .createRelationLinkModel(xwandLinkbase.getOwnerTaxonomySet(), xwandLinkbase, xwandLinkDecl,
			    userLink, userLinkTo,
			    arcNamespace, arcName, arcrole, attrs);
	    return gnlGenericLink.createGNLLinkModel(relationLink);
	} catch (GNLDataModelException ex)
	{
	    int errorCode = ex.code;
	    Object[] arguments = ex.arguments;
	    String message = FLErrorMessageFormat.format(errorCode, arguments);
	    throw new GNLDataModelException(errorCode, arguments, message, ex);
	} catch (Exception ex)
	{
	    int errorCode = 16389;
	    Object[] arguments = new Object[] {};
	    String message = FLErrorMessageFormat.format(errorCode, arguments);
	    throw new GNLDataModelException(errorCode, arguments, message, ex);
	}
    }

    /**
     * {@inheritDoc}
     */
    public void addPrecondition(FLLinkbase linkbase, FLLinkDecl linkDecl,
	    FLPrecondition preconditionResource) throws GNLDataModelException
    {
	addPrecondition_int(linkbase, linkDecl, preconditionResource);
    }

    /**
     * Adds the specified precondition as child and appends the relationship
     * to it into specified linkbase with specified link declaration.
     * 
     * @param gnl linkbase that is contained this object in
     * @param gnlLinkDecl link placement information of this object in the
     *            linkbase
     * @param precondition precondition resource that corresponds to the
     *            registration object
     * @return GNLLinkModel of the relation information that includes this object
     *         and the specified {@link FLPrecondition}
     * @throws GNLDataModelException appending failed
     */
    public GNLLinkModel addPrecondition_int(GNLLinkbase gnl,
	    GNLLinkDecl gnlLinkDecl, FLPrecondition precondition)
	    throws GNLDataModelException
    {
	// Same ordering as the other add methods: the child is registered before the arc is built.
	gnlGenericLink.addChild(this, precondition);
	try
	{
	    /*
	     * Appends the relationship to the precondition.
	     */
	    Linkbase xwandLinkbase = ((FLLinkbaseImpl) gnl)
		    .getXWandLinkbase();
	    XLinkDecl xwandLinkDecl = ((FLLinkDeclImpl) gnlLinkDecl)
		    .getXWandXLinkDecl();
	    ResourceAnchor srcObj = (ResourceAnchor) getXWandAnchor();
	    ResourceAnchor dstObj = (ResourceAnchor) ((FLPreconditionImpl) precondition)
		    .getXWandAnchor();
	    UserRelationLink userLink = gnlGenericLink.getUserRelationLink(
		    xwandLinkDecl, srcObj);
	    UserRelationLink userLinkTo = gnlGenericLink.getUserRelationLink(
		    xwandLinkDecl, dstObj);
	    // Preconditions use the generic arc in the generic namespace rather than a
	    // variable-namespace arc.
	    String arcNamespace = "http://xbrl.org/2008/generic";
	    String arcName = "arc";
	    String arcrole = "http://xbrl.org/arcrole/2008/variable-set-precondition";
	    // Left empty on purpose: a precondition arc carries no extra attributes.
	    Map<QNameValue, String> attrs = new Hashtable<QNameValue, String>();
	    RelationLinkModel relationLink = Utility
		    .createRelationLinkModel(xwandLinkbase.getOwnerTaxonomySet(), xwandLinkbase, xwandLinkDecl,
			    userLink, userLinkTo,
			    arcNamespace, arcName, arcrole, attrs);
	    return gnlGenericLink.createGNLLinkModel(relationLink);
	} catch (GNLDataModelException ex)
	{
	    int errorCode = ex.code;
	    Object[] arguments = ex.arguments;
	    String message = FLErrorMessageFormat.format(errorCode, arguments);
	    throw new GNLDataModelException(errorCode, arguments, message, ex);
	} catch (Exception ex)
	{
	    int errorCode = 16389;
	    Object[] arguments = new Object[] {};
	    String message = FLErrorMessageFormat.format(errorCode, arguments);
	    throw new GNLDataModelException(errorCode, arguments, message, ex);
	}
    }

    /**
     * sets default value of necessary attribute (see {@link FLVariableSet}).
     */
    public static void setDefaultResourceElement(Linkbase linkbase,
	    Document document, Element resourceElement)
    {
	// Writes both defaults unconditionally, with the same values setDefaultLocalVariable puts in
	// the model.
	resourceElement.setAttributeNS(null, "implicitFiltering", "true");
	resourceElement.setAttributeNS(null, "aspectModel", "dimensional");
    }

    /**
     * {@inheritDoc}
     */
    public void setResourceElement(Linkbase owner, Document document,
	    Element resourceElement)
    {
	// Only attributes marked as specified and holding a value are written, so an attribute absent
	// at load time is not serialized.
	if (isImplicitFilteringSpecified && null != implicitFiltering)
	{
	    resourceElement.setAttributeNS(null, "implicitFiltering",
		    implicitFiltering.toString());
	}
	if (isAspectModelSpecified)
	{
	    resourceElement.setAttributeNS(null, "aspectModel", aspectModel);
	}
    }

    /**
     * {@inheritDoc}
     */
    public void clearAll()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setDefaultLocalVariable()
    {
	// Both flags are set to true, so a newly created set serializes its defaults explicitly.
	implicitFiltering = BooleanValue.TRUE;
	aspectModel = "dimensional";
	isAspectModelSpecified = true;
	isImplicitFilteringSpecified = true;
    }

    /**
     * {@inheritDoc}
     */
    public void removeVariable(FLResource variable)
    {
	removeVariable(variable, false);
    }

    /**
     * {@inheritDoc}
     */
    public void removeVariable(FLResource variable, boolean keepReferencedObject)
    {
	// Any resource that is neither a variable nor a parameter is ignored silently, with no error.
	if (!(variable instanceof FLVariable)
		&& !(variable instanceof FLParameter))
	{
	    /*
	     * is not variable object or parameter object
	     */
	    return;
	}
	// true removes only the arc and leaves the resource in place.
	if (keepReferencedObject)
	{
	    gnlGenericLink.removeArc(this, variable);
	} else
	{
	    // false also removes the resource once no other arc refers to it.
	    gnlGenericLink.removeArcAndChildWhenIsolated(this, variable);
	}
    }

    /**
     * @see com.belnonex.xml.xbrl.variable.model.FLVariableSet#hasLocalVariableNameScope(com.belnonex.xml.xbrl.util.xwand.common.QName)
     */
    @Override
    public boolean hasLocalVariableNameScope(QName nameQName)
    {
	// Passes null for link name and arcrole and false as the last flag. Only entries that are
	// FLVariableSetLinkModel are compared below.
	GNLLinkModelList linkModels = getChildLinkModels(
		GNLLinkObject.FILTER_RESOLVING, null, null, false);
	int iterationLength = linkModels.size();
	for (int i = 0; i < iterationLength; i++)
	{
	    GNLLinkModel linkModel = linkModels.get(i);
	    if (!(linkModel instanceof FLVariableSetLinkModel))
	    {
		continue;
	    }
	    FLVariableSetLinkModel variableSetLinkModel = (FLVariableSetLinkModel) linkModel;
	    QNameValue nameQNameValue = variableSetLinkModel
		    .getNameQNameValue();
	    // Entries with no name QName value are skipped rather than treated as a match.
	    if (null == nameQNameValue)
	    {
		continue;
	    }
	    // nameQName is the receiver here, so it must not be null whenever any entry reaches this
	    // line.
	    if (nameQName.equals(nameQNameValue.getQName()))
	    {
		return true;
	    }
	}
	return false;
    }
}
