package com.belnonex.xml.xbrl.formula.model.common.impl;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberVariableType;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLMemberQNameTypeImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLMemberVariableTypeImpl;
import com.belnonex.xml.xbrl.formula.model.common.CommonResourceGenerator;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleType;
import com.belnonex.xml.xbrl.formula.model.factory.FactoryInfo;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLDecimals;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLPrecision;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.impl.FLDecimalsImpl;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.impl.FLPrecisionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleForever;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLPeriodRuleDurationImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLPeriodRuleForeverImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLPeriodRuleInstantImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleDivide;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleMultiply;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl.FLUnitRuleDivideImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl.FLUnitRuleMultiplyImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLPart;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkDeclImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLPartImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Element;

/**
 * Creator class for FL data model
 */
public abstract class CommonResourceGeneratorImpl extends GNLGenericLinkImpl implements CommonResourceGenerator {

	protected DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();

	/*
	 * Factory methods for FL parsedData model
	 */

	/**
	 * Create a instance of FLMemberQNameType
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @param namespaceURI
	 *   namespace URI of specified QName as String, if any
	 * @param localName
	 *   local name part of specified QName as String for dimension member
	 * @throws NullPointerException
	 *   if <code>localName</code> is <code>null</code>.
	 */
	public FLMemberQNameType createMemberQNameType(String namespaceURI, String localName)
	{
		// Only localName is required. A null namespaceURI is passed through as is.
		if (localName == null)
			throw new NullPointerException();
		return new FLMemberQNameTypeImpl(namespaceURI, localName);
	}

	/**
	 * Create a instance of FLMemberVariableType
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @param namespaceURI
	 *   namespace URI of specified QName as String
	 * @param localName
	 *   local name of specified QName as String
	 * @throws NullPointerException
	 *   if <code>localName</code> is <code>null</code>.
	 */
	public FLMemberVariableType createMemberVariableType(String namespaceURI, String localName)
	{
		if (localName == null)
			throw new NullPointerException();
		return new FLMemberVariableTypeImpl(namespaceURI, localName);
	}
	
	/**
	 * Create a instance of FLDecimals
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLDecimals createDecimals()
	{
		return new FLDecimalsImpl();
	}

	/**
	 * Create a instance of FLPrecision
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLPrecision createPrecision()
	{
		return new FLPrecisionImpl();
	}


	/**
	 * Create a instance of GNLPart required for creating dimension filter resources
	 * 
	 * @param partNamespaceURI
	 * @param partNcName
	 * @param qNameText
	 * @throws NullPointerException
	 *   if <code>partNcName</code> or <code>qNameText</code> is <code>null</code>.
	 */
	public GNLPart createGenericPart(String partNamespaceURI, String partNcName, String qNameText)
	{
		// partNamespaceURI may be null. The constructor takes the local name before the namespace.
		if (partNcName == null || qNameText == null)
			throw new NullPointerException();
		return new GNLPartImpl(partNcName, partNamespaceURI, qNameText);
	}
	
	/**
	 * Create a instance of FLQNameExpression
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @throws NullPointerException
	 *   if <code>expression</code> is <code>null</code>.
	 */
	public FLQNameExpression createQNameExpression(String expression) {
		if (expression == null)
			throw new NullPointerException();

		return new FLQNameExpressionImpl(expression);
	}

	/**
	 * Create a instance of FLQNameVariableType
	 * <p />
	 * It is used by user program for adding Resource.
	 * <p/>
	 * @throws NullPointerException
	 *   if <code>localName</code> is <code>null</code>.
	 */
	public FLQNameVariableType createQNameVariableType(String namespaceURI,
														String localName) {
		if(localName == null)
			throw new NullPointerException();
		
		return new FLQNameVariableTypeImpl(namespaceURI, localName);
	}

	/**
	 * Create a instance of FLRoleExpression
	 * <p />
	 * It is used by user program for adding Resource.
	 * 
	 * @throws NullPointerException
	 *   if <code>expression</code>is <code>null</code>.
	 */
	public FLRoleExpression createRoleExpression(String expression)
	{
		if (expression == null)
			throw new NullPointerException();

		return new FLRoleExpressionImpl(expression);
	}

	/**
	 * Create a instance of FLRoleType
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @throws NullPointerException
	 *   if <code>roleURI</code> is <code>null</code>.
	 */
	public FLRoleType createRoleType(String roleURI)
	{
		if (roleURI == null)
			throw new NullPointerException();

		return new FLRoleTypeImpl(roleURI);
	}	

	/**
	 * Create a instance of FLUnitRuleDivide
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLUnitRuleDivide createUnitRuleDivide() {
		return new FLUnitRuleDivideImpl();
	}

	/**
	 * Create a instance of FLUnitRuleMultiply
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLUnitRuleMultiply createUnitRuleMultiply() {
		return new FLUnitRuleMultiplyImpl();
	}

	/**
	 * Create a instance of GNLLinkModel
	 * <p />
	 * It is used by user program for adding Relationship.
	 *
	 * @throws NullPointerException
	 *   if <code>rlm</code> is <code>null</code>.
	 */
	@Override
	public GNLLinkModel createGNLLinkModel(RelationLinkModel rlm) 
	throws GNLDataModelException {
		// A null rlm fails here with a NullPointerException, as documented. The arc must be a
		// UserArc, or the cast fails.
		LinkInformation linkInformation=rlm.getLinkInformation();
		UserArc arc=(UserArc) linkInformation.getArc();
		RelationLink parentLink = rlm.getParentRelationLink();
		XWDLinkObject  parent=new XWDLinkObject(parentLink);
		RelationLink childLink = rlm.getChildRelationLink();
		XWDLinkObject  child =new XWDLinkObject(childLink);

		// The factory info is looked up from the relation links before the registrations below are
		// moved, and its three error codes go unchanged to the model factory.
		FactoryInfo factoryInfo = getFactoryManager().getFactoryInfo(arc, parent, child, linkInformation);
		int arcType = factoryInfo.getFactoryErrorArc();
		int parentType = factoryInfo.getFactoryErrorParent();
		int childType = factoryInfo.getFactoryErrorChild();

		//
		//Check if xwand parent relation link has been registered to GNL data model.
		//If not, move the GNLLinkObject registered for its anchor to the relation link.
		//

		if(! containsGNLLinkObject(parentLink)){
			Anchor parentAnchor = parentLink.getAnchor();
			// Fetch the object before removing its anchor key, since removal drops the only
			// mapping. It is then keyed by the relation link, so the anchor and the link never
			// both map to it.
			GNLLinkObject loParent = getGNLLinkObject(parentAnchor);
			removeGNLLinkObject(parentAnchor);

			((GNLLinkObjectImpl) loParent).setXWandLinkObject(parent);
		
			putGNLLinkObject( parentLink, loParent);
		}

		//
		//Check if xwand child relation link has been registered to GNL data model.
		//If not, move the GNLLinkObject registered for its anchor to the relation link.
		//

		if(! containsGNLLinkObject(childLink)){
			// Same move as for the parent. When both ends are already keyed by their relation
			// links, nothing is re-registered.
			Anchor childAnchor = childLink.getAnchor();
			GNLLinkObject loChild = getGNLLinkObject(childAnchor);
			removeGNLLinkObject(childAnchor);

			((GNLLinkObjectImpl) loChild).setXWandLinkObject(child);
			putGNLLinkObject( childLink, loChild);
		}

		//
		//Create an instance of GNLLinkModel from parent GNLLinkObject and child GNLLinkObject
		//

		GNLLinkModel model = factoryInfo.getFactoryGNLLinkModelFactory().create(
				rlm, this, parentType, childType, arcType);

		//
		//Register GNLLinkModel to data model
		//

		putGNLLinkModel(rlm, model);

		return model;
	}

	/**
	 * Create a instance of FLQNameModel
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLQNameModel createQNameModel() {
		return new FLQNameModelImpl();
	}

	/**
	 * Create a instance of FLPeriodRuleDuration
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @param start
	 *   String representation of dateTime. The format must be in the XBRL coding guide lines.
	 * @param end
	 *   String representation of dateTime. The format must be in the XBRL coding guide lines.
	 * @return FLPeriodRuleDuration
	 *   FLPeriodRuleDuration object instance created
	 * @throws NullPointerException
	 *   if <code>start</code> or <code>end</code> is <code>null</code>.
	 */
	public FLPeriodRuleDuration createPeriodRuleDuration(String start, String end) {
		// Both bounds are checked for null only. Their format is not checked here.
		if (start == null || end == null) {
			throw new NullPointerException();
		}
		return new FLPeriodRuleDurationImpl(start, end);
	}

	/**
	 * Create a instance of FLPeriodRuleForever
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLPeriodRuleForever createPeriodRuleForever() {
		return new FLPeriodRuleForeverImpl();
	}

	/**
	 * Create a instance of FLPeriodRuleInstant
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @param date
	 *   String representation of dateTime. The format must be in the XBRL coding guide lines.
	 * @return FLPeriodRuleInstant
	 *   FLPeriodRuleInstant object instance created
	 * @throws NullPointerException
	 *   if <code>date</code> is <code>null</code>.
	 */
	public FLPeriodRuleInstant createPeriodRuleInstant(String date) {
		if (date == null) {
			throw new NullPointerException();
		}
		return new FLPeriodRuleInstantImpl(date);
	}

	 /**
	  * This method is a method to add a new GNLResource to GNLGenericLink.
	  * A ResourceAnchor stored in the GNLResource by an earlier removal is reused;
	  * otherwise a new XBRL ResourceAnchor is created from the resource element.
	  *
	  * @param linkbase
	  *		owner linkbase of this resource.
	  * @param linkDecl
	  *		owner link declaration of this resource
	  * @param resource
	  *		new GNLResource to add.
	  * @throws GNLDataModelException
	  * @throws NullPointerException
	  *		if <code>linkbase</code> or <code>linkDecl</code> is <code>null</code>.
	  */
	public void addResource(GNLLinkbase linkbase,GNLLinkDecl linkDecl,GNLResource resource)
	throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null) throw new NullPointerException();
		
		// A resource already registered with its own generic link is left as is, so adding it
		// twice does not duplicate it.
		if(((GNLLinkObjectImpl)resource).getGNLGenericLink().isRegistered(resource))
			return;

		//Get Linkbase

		Linkbase xLinkbase  = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();

		//Get XLinkDecl

		XLinkDecl xLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

		//Validate ID and/or Label of this resource, if necessary
		ResourceAnchor ra = ((GNLResourceImpl)resource).getPreXWandAnchor();
		// A restored anchor keeps its old id and label only if they are still free. A clash in the
		// linkbase or link declaration gets a new value built from the element's local name.
		if(ra != null){ //This Resource is restored. Pre-defined ResourceAnchor is stored in GNLResource temporarily.
			Locator locator = ra.getDefinitionLocator();
			String id = locator.getId();

			//check id
			if( XWandUtils.isUsedId(xLinkbase, id) ){
				id = Utility.createId(xLinkbase, ra.getResourceAsElement().getLocalName());
				locator.setId(id);
			}

			//check label
			String label = locator.getLabel();
			// A missing label is looked up as the empty string, so the clash check still runs.
			if(label == null) label = "";

			if(XWandUtils.getLocatorByLabel(xLinkDecl, label) != null){
				label = Utility.createLabel(xLinkDecl, ra.getResourceAsElement().getLocalName());
				locator.setLabel(label);
				// The title is kept equal to the regenerated label.
				locator.setTitle(label);
			}
		} else {
			ra = createResourceAnchorFromResourceElement(xLinkbase, xLinkDecl, resource);
		}

		//Create GNLLinkObject

		XWDLinkObject xwandResource = new XWDLinkObject(ra);
		
		((GNLLinkObjectImpl) resource).setXWandLinkObject(xwandResource);

		// The link object must be set first: addGNLLinkObject reads the anchor from it to pick the
		// factory and the map key.
		addGNLLinkObject(resource);

		//Process IsolatedLinkInformation

		IsolatedLinkInformation ili = createIsolatedLinkInformation(xLinkDecl, ra);
		// A newly added resource has no arcs yet, so it is recorded as isolated in its link
		// declaration.
		createGNLIsolatedLinkModel(xLinkDecl, ili);

		//Check namespace

		Utility.importStandardSchemaWhenNeeded(xLinkbase, ra.getResourceAsElement().getNamespaceURI());
	}
	
	//Create a new XBRL ResourceAnchor and its contained XBRL Resource.
	private ResourceAnchor createResourceAnchorFromResourceElement(Linkbase xLinkbase, XLinkDecl xLinkDecl, GNLResource resource)
	throws GNLDataModelException
	{
		// Each call builds the element in a new empty document, so elements from earlier resources
		// are not shared. DocumentBuilder is not thread-safe, so one generator instance should not
		// add resources from several threads at once.
		Element domResource = resource.getCurrentResourceElement(xLinkbase, docBuilder.newDocument());
		
		String nsURI = domResource.getNamespaceURI();
		String localName = domResource.getLocalName();
		String prefix = domResource.getPrefix();
		
		ResourceAnchor narrowAnchor = createResourceAnchor(
										xwandTaxonomySet, xLinkbase, xLinkDecl, nsURI, prefix, localName, domResource );
		
		String lang = resource.getLanguage();
		
		// The language is only set when the resource has one. A failure to set it is rethrown as
		// GNLDataModelException with code 16388, no arguments and the original exception as cause.
		if(lang != null){
			Resource re = narrowAnchor.getResource();
			try{
				re.setLanguage(lang);
			}catch(Exception e){
				int errorCode = 16388;
				Object[] errObjs = new Object[0];
				String message = FLErrorMessageFormat.format(errorCode, errObjs);
				throw new GNLDataModelException(errorCode, errObjs, message, e);
			}
		}
		return narrowAnchor;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.gnl.model.GNLGenericLink#removeResource()
	 */
	@Override
	public void removeResource(GNLResource resource) {
		Anchor a = ((GNLResourceImpl)resource).getXWandAnchor();
		ResourceAnchor ra =null;
		if(a instanceof ResourceAnchor){
			ra = (ResourceAnchor)a;
		}

		// Only resources backed by a ResourceAnchor are removed. For anything else this method
		// changes nothing.
		if(ra == null) return;

		// One set is shared by both passes, so an arc reached through both the parent and the
		// child list is removed only once.
		HashSet removedLinkInformation = new HashSet();
		//Remove GNLLinkModel
		GNLLinkModelList lml = resource.getParentsLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false);

		removeArc(lml, removedLinkInformation);
		
		lml = resource.getChildLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false);
		
		removeArc(lml, removedLinkInformation);

		//Unregister from FL data model
		removeGNLLinkObject(resource);

		//Remove IsolatedLinkInformation

		IsolatedLinkInformation ili = Utility.getIsolatedLinkInformation(ra);

		// Only a resource without arcs has isolated link information to drop. A resource whose
		// arcs were removed above may have just had some created by removeArc.
		if(ili != null){
			XLinkDecl xd = ili.getOwnerXLinkDecl();
			xd.removeIsolatedLinkInformation(ili);
			if (xd.getIsolatedLinkInformationList().size() == 0
					&& xd.getLinkInformationList().size() == 0) {
			}

			removeGNLIsolatedLinkModel(ili);
		}
		
		//This GNLResource may be added again afterwords.
		
		//Store Owner GNLLinkbase and Owner GNLLinkDecl permanently.
		
		GNLLinkbase lb = resource.getOwnerLinkbase();
		// Both owners are read while the resource still has its link object. They are stored as
		// the planned location, so a later addResource can put it back there.
		GNLLinkDecl ld = resource.getDefinitionLocatorOwnerLinkDecl();
		((GNLResourceImpl)resource).setXWandLinkObject(null);
		((GNLResourceImpl)resource).setPlannedLocation(lb, ld);
		
		//Store current ResourceAnchor temporarily.
		//When this Resource is added again, the stored ResourceAnchor will be reused for restoring.
		
		((GNLResourceImpl)resource).setPreXWandAnchor(ra);
		
		// A resource that was itself a root user relation link is also removed from its taxonomy
		// set's roots.
		UserRelationLink rrl = getUserRelationLink(ra);
		
		if(rrl != null){

			Linkbase linkbase = (Linkbase)ra.getOwnerDocument();
			TaxonomySet ts = linkbase.getOwnerTaxonomySet();
			ts.removeRootUserRelationLink(rrl);
		}
	}

	private void removeArc(GNLLinkModelList lml, Set removedLinkInformation){
		// A null set is treated as empty, so every resource-to-resource arc in the list is
		// removed.
		if(removedLinkInformation == null) removedLinkInformation = new HashSet();
		int size = lml.size(); 
		for(int i = 0; i < size; i++){
			GNLLinkModel gnlLinkModel = lml.get(i);
			RelationLinkModel xrel =  ((GNLLinkModelImpl)gnlLinkModel).getXWandRelLinkModel();
			// Link information already handled in an earlier pass is skipped.
			if(removedLinkInformation.contains( xrel.getLinkInformation() )) continue;

			RelationLink parentLink = xrel.getParentRelationLink();
			Anchor pa = parentLink.getAnchor();
			RelationLink childLink = xrel.getChildRelationLink();
			Anchor ca = childLink.getAnchor();

			// Only arcs with a resource at both ends are removed. Arcs to other anchors are left
			// in place.
			if( pa instanceof ResourceAnchor &&
				ca instanceof ResourceAnchor){

				// The link information is recorded before removal, so a later hit in the other
				// list is skipped.
				removedLinkInformation.add( xrel.getLinkInformation() );
				removeArc(gnlLinkModel, true);
			}
		}
	}

	/**
	 * Returns the other link informations in the same link declaration that share li's arc. Both
	 * the arc and the exclusion of li itself use identity, not equals. An empty list means li is
	 * the only use of its arc.
	 */
	private static List getLinkInformationsWithSameArc(LinkInformation li){
		List result = new ArrayList(5);

		LinkInformationList lil = li.getOwnerXLinkDecl().getLinkInformationList();

		int size = lil.size();

		for(int i = 0; i < size; i++){
			LinkInformation li2 = lil.get(i);
			if(li2 == li) continue;
			if(li2.getArc() == li.getArc()) result.add(li2);
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.gnl.model.GNLGenericLink#removeArc(com.belnonex.xml.xbrl.gnl.model.GNLLinkModel, boolean)
	 */
	public void removeArc(GNLLinkModel gnlLinkModel, boolean createIsolatedLinkModel) {
		RelationLinkModel xrel =((GNLLinkModelImpl)gnlLinkModel).getXWandRelLinkModel();
		GNLLinkObject parent = gnlLinkModel.getSourceLinkObject();
		GNLLinkObject child  = gnlLinkModel.getDestinationLinkObject();

		// Get Anchors

		RelationLink parentLink = xrel.getParentRelationLink();
		RelationLink childLink  = xrel.getChildRelationLink();
		Anchor pa = ((RelationLink)parentLink).getAnchor();
		Anchor ca = ((RelationLink)childLink ).getAnchor();

		// An arc with a non-resource end is left untouched, with no registration or XBRL change.
		if(!( pa instanceof ResourceAnchor &&
			   ca instanceof ResourceAnchor)) return;
		ResourceAnchor parentAnchor = (ResourceAnchor)pa;
		ResourceAnchor childAnchor =  (ResourceAnchor)ca;

		//Store current arc inforamtion.

		LinkInformation li = xrel.getLinkInformation();
		// The arc and link information are captured before the relationship is removed, because
		// removeFromFactory still needs them afterwards.
		UserArc arc = (UserArc) li.getArc();
		XLinkDecl xd = li.getOwnerXLinkDecl();

		//Get TaxonomySet

		Linkbase linkbase = (Linkbase)parentAnchor.getOwnerDocument();
		// The parent anchor's linkbase supplies the taxonomy set used for all root updates below.
		TaxonomySet ts = linkbase.getOwnerTaxonomySet();

		//Remove XBRL relationship

		parentLink.removeLinkInformation(childLink, li);

		// Several arcs may join the same pair. The child link is only detached once no link
		// information is left between them.
		if (parentLink.getLinkInformationList(childLink).size() == 0)
			parentLink.removeChild(childLink);
		xd.removeLinkInformation(li);
		
		//Process parent RelationLink

		if(Utility.hasNoParentChildRelations(parentLink)){
			// A parent with no relations left goes back to being keyed by its anchor, reversing
			// the move in createGNLLinkModel. Its GNL object is kept, not dropped.
			XWDLinkObject lo = new XWDLinkObject(parentAnchor);
			
			//Register only GNLLinkObject. GNLResource(for parenAnchor) must be very effective
			//for users in many cases even though it has no relationship.
			
			((GNLLinkObjectImpl) parent).setXWandLinkObject(lo);

			if(parentLink!=null) removeGNLLinkModel(parentLink);

			putGNLLinkObject(parentAnchor, parent);
		}

		//Process child RelationLink

		if(Utility.hasNoParentChildRelations(childLink)){
			XWDLinkObject lo = new XWDLinkObject(childAnchor);
			((GNLLinkObjectImpl) child).setXWandLinkObject(lo);

			if(childLink!=null) removeGNLLinkModel(childLink);
			putGNLLinkObject(childAnchor, child);
		}

		//Process IsolatedLinkInformation

		boolean isRootUserRelationLinkUpdated = false;

		// The parent is only made isolated when the caller asks for it. It is then dropped as a
		// root if it has no children left.
		if( Utility.isIsolated(xd, parentAnchor ) && createIsolatedLinkModel){

			IsolatedLinkInformation ili = createIsolatedLinkInformation(xd, parentAnchor);
			createGNLIsolatedLinkModel(xd, ili);
			if(parentLink.getChildren().size() == 0)
				ts.removeRootUserRelationLink((UserRelationLink)parentLink);
			
		}

		// The child's root status is brought in line with what remains. With no children it stops
		// being a root. With children but no parents it becomes a root, unless it is already
		// listed.
		if( Utility.isIsolated(xd, childAnchor) ){

			if(createIsolatedLinkModel){

				IsolatedLinkInformation ili = createIsolatedLinkInformation(xd, childAnchor);
				createGNLIsolatedLinkModel(xd, ili);

				if( childLink.getChildren().size() == 0 ){
					ts.removeRootUserRelationLink((UserRelationLink)childLink);
				} else if (childLink.getParents().size()==0 &&
							! ts.getRootRelationLinks((short) 0).contains(childLink)){

					ts.addRootUserRelationLink((UserRelationLink)childLink);
				}					
			}
		} else {
			//If a RelationLink has no parent RelationLink(s), it is necessary to register 
			//this RelationLink as a UserRootRelationLink. But this will be cause of multiple
			//registrations of a RelationLink. 
			
			if(childLink.getParentModels(null, null, null).size() == 0 &&
					 childLink.getChildModels(null, null, null).size() > 0){
				
				ts.addRootUserRelationLink((UserRelationLink)childLink);
				isRootUserRelationLinkUpdated = true;

			}
		}

		//Process GNLLinkModelFactory

		removeFromFactory(gnlLinkModel,
						parentLink,
						childLink,
						arc,
						li);

		//Process GNLLinkModel

		removeGNLLinkModel(xrel);
	}

	/**
	 * Register new instance of GNLLinkObject for Factory
	 *
	 * @param glo
	 *   Instance of GNLLinkObject
	 */
	private void addGNLLinkObject(GNLLinkObject glo) {

		// Objects owned by another generic link are ignored, so one generator never registers
		// another's objects.
		if (this != ((GNLLinkObjectImpl) glo).getGNLGenericLink()) {
			return;
		}

		Anchor xwand = ((GNLLinkObjectImpl)glo).getXWandAnchor();
		GNLLinkObjectFactory factory = getGNLLinkObjectFactory(new XWDLinkObject(xwand));
		// With no factory for the anchor, the object is not put in the map either.
		if (factory == null) {
			return;
		}

		factory.addGNLLinkObject(glo);

		putGNLLinkObject(xwand, glo);
	}

	/**
	 * Remove instance of GNLLinkObject from Factory
	 *
	 * @param glo
	 *   Instance of GNLLinkObject
	 */
	private void removeGNLLinkObject(GNLLinkObject glo) {

		// Mirrors addGNLLinkObject: an object of another generic link, or one with no factory,
		// stays registered.
		if (this != ((GNLLinkObjectImpl) glo).getGNLGenericLink()) {
			return;
		}
		
		Anchor xwand = ((GNLLinkObjectImpl)glo).getXWandAnchor();
		GNLLinkObjectFactory factory = getGNLLinkObjectFactory(new XWDLinkObject(xwand));
		if (factory == null) {
			return;
		}
		factory.removeGNLLinkObject(glo);
		// The anchor key is removed last, after the factory has dropped the object.
		removeGNLLinkObject(xwand);
	}

}
