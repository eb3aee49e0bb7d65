/*
 * Reads the name attribute of a variable-set relationship arc into a QName when the link model is
 * constructed, and writes it back as a prefixed string on serialization. Load problems, such as a
 * missing attribute or an unresolvable prefix, are reported through gnlGenericLink.reportLoadError
 * rather than thrown. getCurrentAttributes and changeQName both work from the same name and
 * isNameSpecified fields that setLocalVariableFromArc fills.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkModel;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.HashMap;
import java.util.Map;

public class FLVariableSetLinkModelImpl extends FLLinkModelImpl implements
	FLVariableSetLinkModel
{
    /**
     * see {@link #getName()}
     */
    private QName name;

    /**
     * see {@link #getName()}
     */
    private boolean isNameSpecified;

    /**
     * Constructs instance.
     * 
     * @param relationModel relation link model object
     * @param gnlGenericLink generic:link object including this object
     * @param order value passed to {@link FLLinkModelImpl}
     * @param targetLoc value passed to {@link FLLinkModelImpl}
     * @param genId value passed to {@link FLLinkModelImpl}
     * @throws GNLDataModelException failed
     */
    public FLVariableSetLinkModelImpl(RelationLinkModel relationModel,
	    GNLGenericLinkImpl gnlGenericLink, int order, int targetLoc,
	    int genId) throws GNLDataModelException
    {
	super(relationModel, gnlGenericLink, order, targetLoc, genId);
	// Runs after the superclass constructor, which receives the relation model and generic link
	// that this method then reads through getXWandArc and gnlGenericLink.
	setLocalVariableFromArc();
    }

    /**
     * @return link model type of this object
     */
    public short getFormulaLinkModelType()
    {
	return FLLinkModel.FORMULA_LINK_MODEL_TYPE_VARIABLE_SET;
    }

    /**
     * {@inheritDoc}
     */
    public QName getName()
    {
	return name;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isNameSpecified()
    {
	return isNameSpecified;
    }

    /**
     * Sets local variables from arc elements.
     * 
     * @throws GNLDataModelException failed
     */
    @Override
    protected void setLocalVariableFromArc() throws GNLDataModelException
    {
	/*
	 * linkbase
	 */
	Arc arc = getXWandArc();
	UserAttrList attrs = arc.getUserAttrs();
	Linkbase linkbase = (Linkbase) arc.getOwnerDocument();

	/*
	 * "name"
	 */
	String strName = attrs.getValue(
		FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "name");
	// Both fields are reset first so a repeated read leaves nothing stale; an absent attribute
	// ends with a null name, isNameSpecified false and error 4097.
	isNameSpecified = false;
	name = null;
	if (null != strName)
	{
	    // The flag is set before conversion, so a failed conversion leaves isNameSpecified true
	    // while name is null.
	    isNameSpecified = true;
	    QNameConvResult qNameConvResult = Utility.convertQName(strName,
		    linkbase, getNamespacePrefixMap(), false);
	    name = qNameConvResult.getResultValue();
	    if (null == name)
	    {
		int option;
		// Error 4098 is reported with option 3 when the converter's code is ERROR_PREFIX_DECLARED
		// and option 4 for any other failure.
		if (qNameConvResult.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED)
		{
		    option = 3;
		} else
		{
		    option = 4;
		}
		gnlGenericLink.reportLoadError(4098,
			option,
			new Object[] { "variableArc",
				"http://xbrl.org/2008/variable", "name",
				NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, strName,
				GNLErrorCode.DATA_TYPE_VARIABLE_QNAME });
	    }
	} else
	{
	    gnlGenericLink.reportLoadError(4097,
		    new Object[] { "variableArc",
			    "http://xbrl.org/2008/variable", "name",
			    NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
	}
    }

    /**
     * {@inheritDoc}
     */
    public QNameValue getNameQNameValue()
    {
	// A new wrapper is returned on every call, even when name is null, so this method never
	// returns null itself.
	return new QNameValue(this.name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<QNameValue, String> getCurrentAttributes(Linkbase linkbase)
    {
	Map<QNameValue, String> attributes = new HashMap<QNameValue, String>();
	// An absent or unresolved name yields an empty map, so no name attribute is emitted for this
	// arc.
	if (null != name)
	{
	    String nameString = Utility.getQNameString(linkbase, name
		    .getNamespaceURI(), name.getLocalName());
	    attributes.put(new QNameValue(null, "name"), nameString);
	}
	return attributes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean changeQName(QName oldQName, QName newQName)
    {
	boolean isChanged = false;
	// The superclass result is kept but does not stop the check, so the arc's own name is examined
	// on every call.
	if (super.changeQName(oldQName, newQName))
	{
	    isChanged = true;
	}
	QName newName = ModelChangeUtils
		.replaceQNameIfNeeded(oldQName, newQName, name);
	// A non-null result means the stored name was replaced; the flag is then forced true so the
	// renamed value counts as specified.
	if (null != newName)
	{
	    isNameSpecified = true;
	    name = newName;
	    isChanged = true;
	}
	return isChanged;
    }
}
