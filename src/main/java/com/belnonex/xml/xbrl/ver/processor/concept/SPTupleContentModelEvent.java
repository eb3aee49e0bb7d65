/*
 * Builds tuple content model event components from tupleContentModelChange elements and adds a
 * tuple rule to the validation inherited from SPConceptEventBase. validateComponent runs the base
 * checks, then checks the from and to concept identifiers separately. An identifier whose element
 * declaration resolves but is not a tuple declaration is reported as an invalid tuple concept
 * identifier. A null identifier, or one without a resolved declaration, passes this check.
 */
package com.belnonex.xml.xbrl.ver.processor.concept;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.TupleContentModelEvent;
import com.belnonex.xml.xbrl.ver.concept.impl.TupleContentModelEventImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class SPTupleContentModelEvent extends SPConceptEventBase
{
	/**
	 * getComponentType and the nested factory both return this constant.
	 */
	public final static VersioningComponent.VersioningComponentType TYPE =
		VersioningComponent.COMPONENT_TYPE_TUPLE_CONTENT_MODEL_EVENT;

	/*-----------------------------------------------------
	 * constructor
	 *-----------------------------------------------------
	 */

	/** Creates a new instance.
	*/
	public SPTupleContentModelEvent()
	{
		super();
	}

	/*-----------------------------------------------------
	 * public instance methods
	 *-----------------------------------------------------
	 */

	// see parent class
	public VersioningComponent.VersioningComponentType getComponentType()
	{
		return TYPE;
	}

	// see parent class
	public VersioningComponentFactory newComponentFactory()
	{
		// Each call creates a new factory with no state.
		return new ComponentFactoryImpl();
	}

	// see parent class
	// returns null if the node is not a tupleContentModelChange element
	public VersioningComponentInt createComponent(
		VersioningComponent parent, Node node, int depth, boolean debugModeOn,
		ProcessInformation info)
	{
		TupleContentModelEventImpl impl = null;
		InnerInformation innerInformation = info.getInnerInformation();
		VersioningOption versioningOption = info.getVersioningOption();

		// No parent type is checked, so a tupleContentModelChange element is accepted under any
		// parent; type code 3 is passed to the implementation.
		if (isElement(node, depth, "http://xbrl.org/2013/versioning-concept-details", "tupleContentModelChange", debugModeOn, info))
		{
			impl = new TupleContentModelEventImpl(parent.getOwnerReport(), node.getNamespaceURI(),
				node.getLocalName(), depth, (short)3, innerInformation, versioningOption);
		}

		return impl;
	}

	public void validateComponent(
		VersioningComponent comp, Node node, ProcessInformation info)
		throws VersioningProcessorException, IOException, SAXException
	{
		// Base validation runs first. Each side is then checked independently, so a non-tuple from
		// concept and a non-tuple to concept produce two separate errors.
		super.validateComponent(comp, node, info);

		TupleContentModelEvent tcmE = (TupleContentModelEvent)comp;

		ConceptIdentifier fromCId = tcmE.getFromConcept();
		ConceptIdentifier toCId = tcmE.getToConcept();

		validateTupleDecl(fromCId, info);
		validateTupleDecl(toCId, info);
	}

	/*-----------------------------------------------------
	 * private instance methods (working with parent)
	 *-----------------------------------------------------
	 */

	private void validateTupleDecl(ConceptIdentifier cId, ProcessInformation info)
		throws VersioningProcessorException
	{
		// A null identifier, or one whose declaration did not resolve, is skipped without an
		// error.
		ElementDecl elemDecl = cId != null ? cId.getElementDecl() : null;

		if (elemDecl != null && !elemDecl.isTupleDecl())
		{
			reportInvalidTupleConceptIdentifier(cId, info);
		}
	}

	private void reportInvalidTupleConceptIdentifier(
		ConceptIdentifier cId, ProcessInformation info)
		throws VersioningProcessorException
	{
		VersioningProcessorException.VersioningProcessorExceptionCode code =
			VersioningProcessorException.ERROR_CD_INVALID_TUPLE_CONCEPT_IDENTIFIER;

		// cId cannot be null here, because validateTupleDecl calls this only after obtaining a
		// non-null declaration from it.
		String cIdName = cId.getAttributeValue(null, "name");

		String[] errMsgArgs = { VersioningUtils.getQName(cId), cIdName };
		// Only the offending concept identifier is attached, so the error points at the side that
		// failed rather than at the whole event.
		Object[] errRrfs = { cId };

		VersioningProcessorException e = new VersioningProcessorException(
			code, errMsgArgs, errRrfs, null, info.getReportSystemId(), -1, -1);

		reportError(e, info);
	}

	/*-----------------------------------------------------
	 * inner classes
	 *-----------------------------------------------------
	 */

	// inner class
	private final static class ComponentFactoryImpl extends VersioningComponentFactoryBase
	{
		private ComponentFactoryImpl(){}
		private static final long serialVersionUID = 147184756556125272L;

		// implements abstract method
		public VersioningComponentInt createComponent(
			Report report, String namespaceUri, String localName,
			short type, InnerInformation innerInfo, VersioningOption ver)
		{
			// No parsed node exists for factory-built components, so -1 is passed as the depth and
			// the caller supplies the type code.
			return new TupleContentModelEventImpl(report, namespaceUri, localName, -1, type, innerInfo, ver);
		}

		// implements abstract method
		public VersioningComponent.VersioningComponentType getComponentType()
		{
			return SPTupleContentModelEvent.TYPE;
		}
	}
}
