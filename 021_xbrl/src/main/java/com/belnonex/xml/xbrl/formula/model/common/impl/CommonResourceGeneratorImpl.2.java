package com.belnonex.xml.xbrl.formula.model.common.impl;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptSubstitutionGroupFilter;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptSubstitutionGroupFilterImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLExplicitDimensionFilterImpl;
import com.belnonex.xml.xbrl.filter.model.entity.FLIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.impl.FLIdentifierFilterImpl;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.general.impl.FLGeneralFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchCompleteScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchCompleteSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchEntityIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchLocationFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchNonXDTScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchCompleteScenarioFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchCompleteSegmentFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchEntityIdentifierFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchLocationFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchNonXDTScenarioFilterImpl;
import com.belnonex.xml.xbrl.filter.model.unit.FLGeneralMeasuresFilter;
import com.belnonex.xml.xbrl.filter.model.unit.impl.FLGeneralMeasuresFilterImpl;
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

/*
 * Factory methods that build the common filter objects from a linkbase and
 * a link declaration.
 */
public abstract class CommonResourceGeneratorImpl
	extends	GNLGenericLinkImpl
	implements		CommonResourceGenerator
{
	/**
	 * Every call on this instance shares this one builder and takes a new empty Document from it.
	 * JAXP does not promise that a DocumentBuilder is thread-safe, so one generator instance
	 * should not build filters on several threads at once.
	 */
	protected DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();
	/** Creates a new <code>FLConceptSubstitutionGroupFilter</code> object. */
	public FLConceptSubstitutionGroupFilter
		createConceptSubstitutionGroupFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		// The null check sits outside the try, so a null argument escapes as a plain
		// NullPointerException. The same exception raised inside the try would be rewrapped as a
		// GNLDataModelException with code 16387.
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			// Both arguments must be the GNLLinkbaseImpl and GNLLinkDeclImpl implementations. Any
			// other implementation fails this cast and is reported as code 16387, not as a
			// ClassCastException.
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// The concept filter is the only one here with the "cf" prefix and the concept link
			// role.
			String linkRole = "http://xbrl.org/2008/filter/concept";
			String resourcePrefix = "cf";
			String resourceName = "conceptSubstitutionGroup";
			// The default element is created in a new document on every call. Two filters made by
			// one generator therefore never share an owner document.
			Element resourceElement =
				FLConceptSubstitutionGroupFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			// For this anchor the link object must be an FLConceptSubstitutionGroupFilterImpl.
			// Otherwise the clearAll cast and the return cast both throw, and the caller sees code
			// 16387. The link role, prefix, resource name and the Impl class used for the element
			// and the casts form one set and must change together.
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			// The isolated link model is built from the same declaration and anchor as the link
			// object. Both then refer to the one resource created above.
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			// The link role is used twice: once for the anchor and once to decide whether a
			// standard schema has to be imported into the linkbase. Changing it affects both.
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLConceptSubstitutionGroupFilterImpl)linkObject).clearAll();
			return (FLConceptSubstitutionGroupFilter)linkObject;
		}catch(GNLDataModelException e){
			// This handler has to stay ahead of catch(Exception). Model errors then keep their own
			// code and arguments, get a message formatted by FLErrorMessageFormat, and carry the
			// original exception as the cause, instead of collapsing into code 16387.
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			// Every other failure comes out under the single code 16387 with an empty argument
			// array. That includes a ClassCastException from the casts to the Impl types and any
			// runtime error while building the element or anchor, so the caller cannot tell these
			// causes apart by code, only by the cause.
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLExplicitDimensionFilter</code> object. */
	public FLExplicitDimensionFilter
		createExplicitDimensionFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			// The steps, casts and error mapping are the same as in
			// createConceptSubstitutionGroupFilter. Only the role, prefix, name and Impl class
			// differ, and they must stay consistent with each other.
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// The dimension filter is the only one here with the "df" prefix and the dimension
			// link role.
			String linkRole = "http://xbrl.org/2008/filter/dimension";
			String resourcePrefix = "df";
			String resourceName = "explicitDimension";
			Element resourceElement =
				FLExplicitDimensionFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			// xwandTaxonomySet is not declared here and comes from the superclass. It must already
			// be set before any create method runs.
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLExplicitDimensionFilterImpl)linkObject).clearAll();
			return (FLExplicitDimensionFilter)linkObject;
		}catch(GNLDataModelException e){
			// The code and arguments pass through unchanged; only the message is rebuilt.
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			// Any failure other than a model error, including wrong argument implementations, ends
			// up under this one code.
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLGeneralFilter</code> object. */
	public FLGeneralFilter
		createGeneralFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// The general filter has its own link role and the prefix "gf". No other method here
			// uses either.
			String linkRole = "http://xbrl.org/2008/filter/general";
			String resourcePrefix = "gf";
			String resourceName = "general";
			Element resourceElement =
				FLGeneralFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLGeneralFilterImpl)linkObject).clearAll();
			return (FLGeneralFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLGeneralMeasuresFilter</code> object. */
	public FLGeneralMeasuresFilter
		createGeneralMeasuresFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// The unit filter is the only one here with the "uf" prefix and the unit link role.
			String linkRole = "http://xbrl.org/2008/filter/unit";
			String resourcePrefix = "uf";
			String resourceName = "generalMeasures";
			Element resourceElement =
				FLGeneralMeasuresFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLGeneralMeasuresFilterImpl)linkObject).clearAll();
			return (FLGeneralMeasuresFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLIdentifierFilter</code> object. */
	public FLIdentifierFilter
		createIdentifierFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// The entity filter is the only one here with the "ef" prefix and the entity link
			// role.
			String linkRole = "http://xbrl.org/2008/filter/entity";
			String resourcePrefix = "ef";
			String resourceName = "identifier";
			Element resourceElement =
				FLIdentifierFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLIdentifierFilterImpl)linkObject).clearAll();
			return (FLIdentifierFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLMatchCompleteScenarioFilter</code> object. */
	public FLMatchCompleteScenarioFilter
		createMatchCompleteScenarioFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// All four match filters use this link role and the prefix "mf". Only the resource
			// name, here "matchScenario", separates this kind from the segment, entity identifier,
			// location and non-XDT scenario filters.
			String linkRole = "http://xbrl.org/2008/filter/match";
			String resourcePrefix = "mf";
			String resourceName = "matchScenario";
			Element resourceElement =
				FLMatchCompleteScenarioFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLMatchCompleteScenarioFilterImpl)linkObject).clearAll();
			return (FLMatchCompleteScenarioFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLMatchCompleteSegmentFilter</code> object. */
	public FLMatchCompleteSegmentFilter
		createMatchCompleteSegmentFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			String linkRole = "http://xbrl.org/2008/filter/match";
			String resourcePrefix = "mf";
			// Only this name separates the segment match filter from the other "mf" filters that
			// share the match link role.
			String resourceName = "matchSegment";
			Element resourceElement =
				FLMatchCompleteSegmentFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLMatchCompleteSegmentFilterImpl)linkObject).clearAll();
			return (FLMatchCompleteSegmentFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLMatchEntityIdentifierFilter</code> object. */
	public FLMatchEntityIdentifierFilter
		createMatchEntityIdentifierFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			String linkRole = "http://xbrl.org/2008/filter/match";
			String resourcePrefix = "mf";
			// Only this name separates the entity identifier match filter from the other "mf"
			// filters that share the match link role.
			String resourceName = "matchEntityIdentifier";
			Element resourceElement =
				FLMatchEntityIdentifierFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLMatchEntityIdentifierFilterImpl)linkObject).clearAll();
			return (FLMatchEntityIdentifierFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLMatchLocationFilter</code> object. */
	public FLMatchLocationFilter
		createMatchLocationFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			String linkRole = "http://xbrl.org/2008/filter/match";
			String resourcePrefix = "mf";
			// Only this name separates the location match filter from the other "mf" filters that
			// share the match link role.
			String resourceName = "matchLocation";
			Element resourceElement =
				FLMatchLocationFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLMatchLocationFilterImpl)linkObject).clearAll();
			return (FLMatchLocationFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLMatchNonXDTScenarioFilter</code> object. */
	public FLMatchNonXDTScenarioFilter
		createMatchNonXDTScenarioFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			String linkRole = "http://xbrl.org/2008/filter/match";
			String resourcePrefix = "mf";
			// Only this name separates the non-XDT scenario match filter from the other "mf"
			// filters that share the match link role.
			String resourceName = "matchNonXDTScenario";
			Element resourceElement =
				FLMatchNonXDTScenarioFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLMatchNonXDTScenarioFilterImpl)linkObject).clearAll();
			return (FLMatchNonXDTScenarioFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

}
