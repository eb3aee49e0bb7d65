/*
 * Builds the formula aspects model from an aspects DOM element and writes it back out. The
 * constructor first reads the optional source attribute and resolves it as a QName against the
 * linkbase and the element's namespace prefixes. It then walks the child elements, turns each
 * recognised one into an aspect rule through createFLAspect, and collects the results in
 * aspectList. Conversion failures, and an aspects element with no recognised children, are passed
 * to reportLoadError of the owning generic link. The setters let a model be assembled without a
 * source element, and setResourceElement serialises the source and each aspect, in list order,
 * under a new aspects element.
 */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.impl.FLAspectConceptImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.impl.FLAspectEntityIdentifierImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.impl.FLAspectLocationImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccEmptyImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccFragmentsImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccXpathImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLAspectPeriodImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl.FLAspectUnitImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLAspectsImpl extends FLNsDeclInfoImpl implements FLAspects
{
	/** An empty list of FLAspect */
	private static final FLAspectList EMPTY_ASPECT_LIST = new FLAspectListImpl(0);

	/** The QName value to represent the "source" attribute */
	private QName source;

	/** A flag to represent whether the "source" attribute is specified or not */
	private boolean isSourceSpecified;

	/** The list of FLAspect of this FLAspects */
	private FLAspectListImpl aspectList;

	/** Constructor */
	public FLAspectsImpl()
	{
	}

	/** 
	 * Create a new FLAspects instance based on an aspects element
	 * @param element the aspects element
	 * @param baseGnlGenericLinkImpl the instance of GNLGenericLinkImpl to which this FLAspects instance belongs
	 * @param linkbase the Linkbase of baseGnlGenericLinkImpl
	 * @throws GNLDataModelException if any error occurs
	 */
	public FLAspectsImpl(Element element, GNLGenericLinkImpl baseGnlGenericLinkImpl, Linkbase linkbase)
			throws GNLDataModelException
	{
		super(element);

		// The source attribute is resolved first, using the namespace prefix map inherited from
		// the superclass built on this element. The child step then always assigns a fresh list,
		// so an object built this way never hands out the shared empty list.
		setLocalVariableFromAttribute(element, baseGnlGenericLinkImpl, linkbase);
		setLocalVariableFromChildElement(element, baseGnlGenericLinkImpl, linkbase);
	}

	// Methods defined in FLAspects
	public QName getSource()
	{
		return source;
	}
	public boolean isSourceSpecified()
	{
		return isSourceSpecified;
	}
	public FLAspectList getAspectList()
	{
		// aspectList stays null only for objects made with the no-argument constructor that were
		// never given an aspect through addAspect. Those objects get the shared zero-capacity list
		// instead of null.
		if (aspectList != null)
		{
			return aspectList;
		}

		return EMPTY_ASPECT_LIST;
	}

	/** Convert an attribute value to a local variable */
	private void setLocalVariableFromAttribute(Element element, GNLGenericLinkImpl baseGnlGenericLinkImpl, Linkbase linkbase)
			throws GNLDataModelException
	{
		String sourceString = Utility.getAttribute(element, "source", FLFormula.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE);

		// Both fields are reset, so a missing attribute leaves isSourceSpecified false and source
		// null.
		isSourceSpecified = false;
		source = null;
		if (sourceString != null)
		{
			isSourceSpecified = true;

			// A null result value signals a failed conversion, and the conversion's error code
			// then chooses the message id.
			QNameConvResult qNameConvResult = Utility.convertQName(sourceString, linkbase,
					getNamespacePrefixMap(), false);

			source = qNameConvResult.getResultValue();
			// isSourceSpecified stays true even though source is null, so callers can tell an
			// unresolvable attribute from an absent one. setResourceElement writes no source
			// attribute in this case.
			if (source == null)
			{
				int errorId;

				// A failure with ERROR_PREFIX_DECLARED is reported with id 3, and any other
				// failure code uses id 4.
				if (qNameConvResult.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED)
				{
					errorId = 3;
				}
				else
				{
					errorId = 4;
				}

				// The arguments give the element name and its namespace, the attribute name and
				// its namespace, the raw attribute text, and the expected QName data type.
				baseGnlGenericLinkImpl.reportLoadError(
						4098,
						errorId,
						new Object[]
							{
								"aspects",
								"http://xbrl.org/2008/formula",
								"source",
								NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
								sourceString,
								GNLErrorCode.DATA_TYPE_VARIABLE_QNAME
							});
			}
		}
	}

	/** Convert the information of child elements to a local variable */
	protected void setLocalVariableFromChildElement(Element element, GNLGenericLinkImpl baseGnlGenericLinkImpl,	
			Linkbase linkbase)
					throws GNLDataModelException
	{
		List childElementList = Utility.getChildElementNodeList(element);
		int childElementListSize = childElementList.size();

		// A new list is created on every call, replacing any earlier one.
		aspectList = new FLAspectListImpl();
		for (int i = 0 ; i < childElementListSize ; i++)
		{
			// createFLAspect returns null for a child it does not recognise, and that child is
			// skipped. For example, children concept, period and an unrelated element give a list
			// of two aspects and no error.
			FLAspect aspect = createFLAspect((Element) childElementList.get(i), baseGnlGenericLinkImpl, linkbase);
			if (aspect != null)
			{
				aspectList.add(aspect);
			}
		}

		// The error is raised only when no child was recognised, which includes an element with no
		// children at all.
		if (aspectList.size() == 0)
		{
			// The arguments are pairs of local name and namespace, starting with the aspects
			// element itself.
			baseGnlGenericLinkImpl.reportLoadError(
					4099,
					new Object[]
						{
							"aspects",
							"http://xbrl.org/2008/formula",
							"concept",
							"http://xbrl.org/2008/formula",
							"entityIdentifier",
							"http://xbrl.org/2008/formula",
							"explicitDimension",
							"http://xbrl.org/2008/formula",
							"typedDimension",
							"http://xbrl.org/2008/formula",
							"occFragments",
							"http://xbrl.org/2008/formula",
							"occXpath",
							"http://xbrl.org/2008/formula",
							"period",
							"http://xbrl.org/2008/formula",
							"unit",
							"http://xbrl.org/2008/formula",
							"location",
							"http://xbrl.org/2008/formula"
						});
		}
	}

	/**
	 * Create the instance of FLAspect from an element
	 * @param element the element
	 * @param baseGnlGenericLinkImpl the instance of GNLGenericLinkImpl to which this FLAspects instance belongs
	 * @param linkbase the Linkbase of the taxonomy which includes baseGnlGenericLinkImpl
	 * @return the instance of FLAspect
	 * @throws GNLDataModelException
	 */
	private FLAspect createFLAspect(Element element, GNLGenericLinkImpl baseGnlGenericLinkImpl, Linkbase linkbase)
			throws GNLDataModelException
	{
		String elementLocalName = element.getLocalName();
		String elementNamespaceUri = element.getNamespaceURI();

		FLAspectImpl aspectImpl = null;
		// Matching needs both the local name and the namespace. A child with a known name in
		// another namespace falls through every branch and yields null.
		if ("concept".equals(elementLocalName)
				&& "http://xbrl.org/2008/formula".equals(elementNamespaceUri))
		{
			aspectImpl = new FLAspectConceptImpl(element, baseGnlGenericLinkImpl, linkbase);
		}
		else if ("entityIdentifier".equals(elementLocalName)
				&& "http://xbrl.org/2008/formula".equals(elementNamespaceUri))
		{
			aspectImpl = new FLAspectEntityIdentifierImpl(element, baseGnlGenericLinkImpl, linkbase);
		}
		else if ("explicitDimension".equals(elementLocalName)
				&& "http://xbrl.org/2008/formula".equals(elementNamespaceUri))
		{
			aspectImpl = new FLAspectExplicitDimensionImpl(element, baseGnlGenericLinkImpl, linkbase);
		}
		else if ("typedDimension".equals(elementLocalName)
				&& "http://xbrl.org/2008/formula".equals(elementNamespaceUri))
		{
			aspectImpl = new FLAspectTypedDimensionImpl(element, baseGnlGenericLinkImpl, linkbase);
		}
		else if ("occFragments".equals(elementLocalName)
				&& "http://xbrl.org/2008/formula".equals(elementNamespaceUri))
		{
			aspectImpl = new FLAspectOccFragmentsImpl(element, baseGnlGenericLinkImpl, linkbase);
		}
		else if ("occXpath".equals(elementLocalName)
				&& "http://xbrl.org/2008/formula".equals(elementNamespaceUri))
		{
			aspectImpl = new FLAspectOccXpathImpl(element, baseGnlGenericLinkImpl, linkbase);
		}
		else if ("period".equals(elementLocalName)
				&& "http://xbrl.org/2008/formula".equals(elementNamespaceUri))
		{
			aspectImpl = new FLAspectPeriodImpl(element, baseGnlGenericLinkImpl, linkbase);
		}
		else if ("unit".equals(elementLocalName)
				&& "http://xbrl.org/2008/formula".equals(elementNamespaceUri))
		{
			aspectImpl = new FLAspectUnitImpl(element, baseGnlGenericLinkImpl, linkbase);
		}
		else if ("occEmpty".equals(elementLocalName)
				&& "http://xbrl.org/2008/formula".equals(elementNamespaceUri))
		{
			aspectImpl = new FLAspectOccEmptyImpl(element, baseGnlGenericLinkImpl, linkbase);
		}
		else if ("location".equals(elementLocalName)
				&& "http://xbrl.org/2010/formula/tuple".equals(elementNamespaceUri))
		{
			// location is the only aspect matched in the tuple namespace, the same URI
			// FLAspectLocation declares.
			aspectImpl = new FLAspectLocationImpl(element, baseGnlGenericLinkImpl, linkbase);
		}

		// The result is null when no branch matched.
		return aspectImpl;
	}

	// Methods defined in FLAspects
	public QNameValue getSourceQNameValue()
	{
		if (source == null)
		{
			return null;
		}

		// Each call wraps source in a new QNameValue.
		return new QNameValue(source);
	}
	public void setSource(QNameValue source)
	{
		if (source == null)
		{
			throw new NullPointerException();
		}

		// Setting a source always marks it as specified, and nothing in this class sets it back to
		// unspecified.
		isSourceSpecified = true;
		this.source = source.getQName();
	}
	public void addAspect(FLAspect aspect)
	{
		if (aspect == null)
		{
			throw new NullPointerException();
		}

		// Lazy creation covers objects made with the no-argument constructor.
		if (aspectList == null)
		{
			aspectList = new FLAspectListImpl();
		}
		aspectList.add(aspect);
	}

	// Methods defined in FLAspectsImpl
	public void setResourceElement(Linkbase taxonomy, Document srcDocument, Element parentElement, 
			String namespaceUri) 
	{
		Element aspectsElement = Utility.createElementNS(taxonomy, srcDocument, namespaceUri,
				"aspects");

		// The attribute is written only when a source was both specified and resolved. It is set
		// with no namespace, and getQNameString forms its prefixed text against the taxonomy.
		if (isSourceSpecified && source != null)
		{
			aspectsElement.setAttributeNS(
					null, 
					"source",
					Utility.getQNameString(taxonomy,
							source.getNamespaceURI(),
							source.getLocalName()));
		}

		if (aspectList != null)
		{
			int aspectListSize = aspectList.size();

			// Each aspect must be an FLAspectImpl, because it is cast so that it can write its own
			// child element under aspectsElement, in list order.
			for (int i = 0 ; i < aspectListSize ; i++)
			{
				((FLAspectImpl) aspectList.get(i)).setResourceElement(taxonomy, srcDocument, 
						aspectsElement, namespaceUri);
			}
		}

		// The aspects element is attached to the parent only after all its children are complete.
		parentElement.appendChild(aspectsElement);
	}
}
