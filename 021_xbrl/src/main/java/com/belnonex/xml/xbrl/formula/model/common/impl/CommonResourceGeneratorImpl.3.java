package com.belnonex.xml.xbrl.formula.model.common.impl;
import com.belnonex.xml.xbrl.filter.model.bool.FLOrFilter;
import com.belnonex.xml.xbrl.filter.model.bool.impl.FLOrFilterImpl;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.impl.FLRegexpIdentifierFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchNonXDTSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchUnitFilter;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchNonXDTSegmentFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchPeriodFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchUnitFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodEndFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodForeverFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantDurationFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodStartFilter;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodEndFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodForeverFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodInstantDurationFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodInstantFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodStartFilterImpl;
import com.belnonex.xml.xbrl.formula.model.common.CommonResourceGenerator;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkDeclImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Element;

/**
 * Base for generators of formula filter resources. Every create method runs the same steps in the
 * same order. It unwraps the GNL models into their XWand counterparts, builds a default resource
 * element, anchors it in the extended link, wraps the anchor as a GNL link object, registers the
 * isolated link model, and then imports the filter's standard schema into the linkbase.
 */
public abstract class CommonResourceGeneratorImpl extends GNLGenericLinkImpl implements  CommonResourceGenerator {

	/**
	 * A reference to a DocumentBuilder. And it is used to generate an entity of the 
	 * filter resources.
	 */
	protected DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();

	/**
	 * Generates a new mf:matchNonXDTSegment object.
	 * @param gnlLinkbase The linkbase model object to which the mf:matchNonXDTSegment object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new mf:matchNonXDTSegment object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a mf:matchNonXDTSegment object.
	 */
	public FLMatchNonXDTSegmentFilter createMatchNonXDTSegmentFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		// The null check sits outside the try, so a null argument escapes as a bare
		// NullPointerException. It is not wrapped into GNLDataModelException like every other
		// failure.
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			// Both arguments must be the GNL implementation classes. Any other implementation
			// fails these casts with ClassCastException, which the generic handler below turns
			// into code 16387.
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// The namespace, prefix and local name together name the element the anchor is created
			// for. The same namespace drives the schema import, so these values must change
			// together. All mf: match filters in this class share this namespace.
			final String namespace = "http://xbrl.org/2008/filter/match";
			final String prefix = "mf";
			final String localName = "matchNonXDTSegment";
			// The element is built in a fresh document of its own, not in a document taken from
			// the linkbase.
			final Element resourceElement = FLMatchNonXDTSegmentFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			// Anchors the element in the given extended link, using the taxonomy set held by this
			// generator.
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			// The returned object is built from the anchor, so its concrete class follows from the
			// element created above.
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			// This must run after createResourceAnchor, because the isolated link information is
			// derived from the anchor.
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			// This runs on every creation, and the decision whether the linkbase needs the import
			// is left to Utility. The namespace passed here must be the one the element was
			// created in.
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLMatchNonXDTSegmentFilterImpl)gnlLinkObj).clearAll();
			// The clearAll cast above and this cast both rely on createGNLLinkObject having built
			// the class that matches the element's name. A mismatch raises ClassCastException and
			// is reported as code 16387. clearAll runs last, after anchoring and the schema
			// import, so the caller receives the object with its contents reset.
			return (FLMatchNonXDTSegmentFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			// A GNLDataModelException from any step is rethrown with its own code and arguments.
			// Its message is re-formatted through FLErrorMessageFormat, and the original exception
			// is kept as the cause.
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			// Every other failure, including failed casts and DOM errors, collapses to this one
			// fixed code with an empty argument array. The original exception survives only as the
			// cause.
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new mf:matchPeriod object.
	 * @param gnlLinkbase The linkbase model object to which the mf:matchPeriod object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new mf:matchPeriod object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a mf:matchPeriod object.
	 */
	public FLMatchPeriodFilter createMatchPeriodFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		// A null argument is rejected before the try here as well, so it is never mapped to an
		// error code.
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// This uses the same mf: namespace as the other match filters; only the local name
			// differs.
			final String namespace = "http://xbrl.org/2008/filter/match";
			final String prefix = "mf";
			final String localName = "matchPeriod";
			final Element resourceElement = FLMatchPeriodFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLMatchPeriodFilterImpl)gnlLinkObj).clearAll();
			// This follows the same pattern as the other match filters: clearAll runs on the new
			// object before it is returned.
			return (FLMatchPeriodFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			// This is the same fixed code and empty argument array used by every generator in this
			// class.
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new mf:matchUnit object.
	 * @param gnlLinkbase The linkbase model object to which the mf:matchUnit object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new mf:matchUnit object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a mf:matchUnit object.
	 */
	public FLMatchUnitFilter createMatchUnitFilter
		(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// The namespace is shared with matchNonXDTSegment and matchPeriod, so the schema
			// import below covers all three.
			final String namespace = "http://xbrl.org/2008/filter/match";
			final String prefix = "mf";
			final String localName = "matchUnit";
			final Element resourceElement = FLMatchUnitFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLMatchUnitFilterImpl)gnlLinkObj).clearAll();
			// The cast relies on createGNLLinkObject producing the matchUnit implementation for
			// this element.
			return (FLMatchUnitFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new bf:orFilter object.
	 * @param gnlLinkbase The linkbase model object to which the bf:orFilter object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new bf:orFilter object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a bf:orFilter object.
	 */
	public FLOrFilter createOrFilter(final GNLLinkbase gnlLinkbase,	final GNLLinkDecl gnlExtLink) 
	throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// This is the only generator in the class that uses the boolean-filter namespace, with
			// the prefix bf.
			final String namespace = "http://xbrl.org/2008/filter/boolean";
			final String prefix = "bf";
			final String localName = "orFilter";
			final Element resourceElement = FLOrFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			// No clearAll call is made here, so the object is returned exactly as created from the
			// default resource element.
			return (FLOrFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new pf:periodEnd object.
	 * @param gnlLinkbase The linkbase model object to which the pf:periodEnd object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new pf:periodEnd object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a pf:periodEnd object.
	 */
	public FLPeriodEndFilter createPeriodEndFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// All period filters share this namespace with the prefix pf; four more generators
			// below use it.
			final String namespace = "http://xbrl.org/2008/filter/period";
			final String prefix = "pf";
			final String localName = "periodEnd";
			final Element resourceElement = FLPeriodEndFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLPeriodEndFilterImpl)gnlLinkObj).clearAll();
			// clearAll runs on the new periodEnd object before it is returned.
			return (FLPeriodEndFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new pf:forever object.
	 * @param gnlLinkbase The linkbase model object to which the pf:forever object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new pf:forever object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a pf:forever object.
	 */
	public FLPeriodForeverFilter createPeriodForeverFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// This is the same period namespace as periodEnd; only the local name differs.
			final String namespace = "http://xbrl.org/2008/filter/period";
			final String prefix = "pf";
			final String localName = "forever";
			final Element resourceElement = FLPeriodForeverFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			// No clearAll call is made here, so the forever object is returned as created.
			return (FLPeriodForeverFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new pf:instantDuration object.
	 * @param gnlLinkbase The linkbase model object to which the pf:instantDuration object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new pf:instantDuration object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a pf:instantDuration object.
	 */
	public FLPeriodInstantDurationFilter createPeriodInstantDurationFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			final String namespace = "http://xbrl.org/2008/filter/period";
			final String prefix = "pf";
			// The local name must match the element built by FLPeriodInstantDurationFilterImpl, or
			// the cast on return fails.
			final String localName = "instantDuration";
			final Element resourceElement = FLPeriodInstantDurationFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLPeriodInstantDurationFilterImpl)gnlLinkObj).clearAll();
			// clearAll runs on the new instantDuration object before it is returned.
			return (FLPeriodInstantDurationFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new pf:periodInstant object.
	 * @param gnlLinkbase The linkbase model object to which the pf:periodInstant object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new pf:periodInstant object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a pf:periodInstant object.
	 */
	public FLPeriodInstantFilter createPeriodInstantFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			final String namespace = "http://xbrl.org/2008/filter/period";
			final String prefix = "pf";
			// The local name must match the element built by FLPeriodInstantFilterImpl, or the
			// cast on return fails.
			final String localName = "periodInstant";
			final Element resourceElement = FLPeriodInstantFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			// No clearAll call is made here, so the periodInstant object is returned as created.
			return (FLPeriodInstantFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new pf:periodStart object.
	 * @param gnlLinkbase The linkbase model object to which the pf:periodStart object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new pf:periodStart object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a pf:periodStart object.
	 */
	public FLPeriodStartFilter createPeriodStartFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			final String namespace = "http://xbrl.org/2008/filter/period";
			final String prefix = "pf";
			final String localName = "periodStart";
			final Element resourceElement = FLPeriodStartFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLPeriodStartFilterImpl)gnlLinkObj).clearAll();
			// clearAll runs on the new periodStart object before it is returned.
			return (FLPeriodStartFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new ef:regexpIdentifier object.
	 * @param gnlLinkbase The linkbase model object to which the ef:regexpIdentifier object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new ef:regexpIdentifier object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a ef:regexpIdentifier object.
	 */
	public FLRegexpIdentifierFilter createRegexpIdentifierFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// This is the only generator in the class that uses the entity-filter namespace, with
			// the prefix ef.
			final String namespace = "http://xbrl.org/2008/filter/entity";
			final String prefix = "ef";
			final String localName = "regexpIdentifier";
			final Element resourceElement = FLRegexpIdentifierFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLRegexpIdentifierFilterImpl)gnlLinkObj).clearAll();
			// clearAll runs on the new regexpIdentifier object before it is returned. As
			// elsewhere, a class mismatch in either cast is reported as code 16387.
			return (FLRegexpIdentifierFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}
}
