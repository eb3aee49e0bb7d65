/*
 * Joins a dimensional taxonomy with an XBRL instance and keeps a DimensionalContextManagerImpl
 * that indexes the instance's contexts as dimensional contexts. Lookups go to the manager, while
 * the add, insert and remove methods change the instance first and then the manager, so the two
 * stay in step. Factory methods build contexts and explicit or typed member elements.
 * createDimensionalContexts walks the members allowed by the primary item's ALL hypercubes and
 * makes one context per step. The manager and the scratch DOM document are transient, so
 * readObject rebuilds the manager and getDocument recreates the document on demand.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionDataException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextFilter;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.dimension.util.internal.ArrayContextSubElementCreator;
import com.belnonex.xml.xbrl.dimension.util.internal.CompositeContextSubElementCreator;
import com.belnonex.xml.xbrl.dimension.util.internal.ContextSubElementCreator;
import com.belnonex.xml.xbrl.dimension.util.internal.DomainMemberSet;
import com.belnonex.xml.xbrl.dimension.util.internal.HypercubeDimensionDomainMemberSet;
import com.belnonex.xml.xbrl.dimension.util.internal.SingleContextSubElementCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * DimensionalInstance implementation.
 */
public class DimensionalInstanceImpl
	implements DimensionalInstance, Serializable
{
	/**
	 * Static and shared by all instances; returned when no dimension yields a sub-element creator.
	 */
	private static final DimensionalContextList emptyContextList =
		new DimensionalContextListImpl(0); 
	private DimensionalTaxonomy		dimensionalTaxonomy;
	private Instance				instance;
	/**
	 * Not serialized; readObject rebuilds it from this object.
	 */
	private transient DimensionalContextManagerImpl contextManager;
	/**
	 * Owner document for member elements made by the create methods. getDocument builds it lazily,
	 * and it is not serialized.
	 */
	private transient Document document;

	public DimensionalInstanceImpl( DimensionalTaxonomy dimensionalTaxonomy,
									Instance instance )
	{
		this.dimensionalTaxonomy = dimensionalTaxonomy;
		this.instance = instance;
		// Built last, after both fields it is given have been assigned.
		contextManager = new DimensionalContextManagerImpl(
									this.dimensionalTaxonomy, instance );
  }

	/**
	 * @return a DimensionalTaxonomy instance
	 */
	public DimensionalTaxonomy getDimensionalTaxonomy()
	{
		return dimensionalTaxonomy;
		}
	
	/**
	 * Updates internal informations maintained in this instance.
	 */
	public void update() {
		contextManager.update();
	}
	
	public Instance getInstance()
	{
		return instance;
	}

	public DimensionalContext getDimensionalContext(Context context)
	{
		if (context == null) {
			throw new NullPointerException();
			}
		//check validity of context for this instance by comparing context Id
		if((context.getId() != null
				&& instance.getContextById(context.getId()) != context)
			|| (context.getId() == null
			 	&& instance.getContexts().contains(context) == false)){
			// A context that does not belong to this instance gives null. With an id, the instance
			// must map that id to this very object; without one, the instance's context collection
			// must contain it.
			return null;
		}
		return contextManager.getDimensionalContext(context);
	}
	
	public DimensionalContext getDimensionalContextWithoutCheck(
			Context context)
	{
		if (context == null) {
			throw new NullPointerException();
			}
		// Skips the membership check, so any context is handed straight to the manager.
		return contextManager.getDimensionalContext(context);
	}

	public DimensionalContextList getDimensionalContexts()
	{
		return contextManager.getDimensionalContexts();
	}

	public DimensionalContextList getDimensionalContexts(
		ElementDecl elementDecl, ElementDecl dimension)
	{
		// Both arguments are required; there is no partial match on a single null.
		if (elementDecl == null || dimension == null) {
			throw new NullPointerException();
		}
		return contextManager.getDimensionalContexts(elementDecl, dimension);
	}

	public DimensionalContextList getDimensionalContexts(
		ElementDecl elementDecl)
	{
		if (elementDecl == null) {
			throw new NullPointerException();
		}
		return contextManager.getDimensionalContexts(elementDecl);
	}

	public DimensionalContextList getDimensionalContexts(
		DimensionalContextFilter filter)
	{
		if(filter == null) {
			// A null filter means no filtering.
			return getDimensionalContexts();
		}
		return contextManager.getDimensionalContexts(filter);
	}

	public void addDimensionalContext(DimensionalContext context)
	{
		instance.addContext(context.getContext());
		// The context goes into the instance before the manager registers it, the same order used
		// by insert and remove.
		contextManager.addDimensionContext(context);
	}

	public ContextSubElement createContextSubElement(Element element)
	{
		return new ContextSubElementImpl(element);
	}

	public DimensionalContext createDimensionalContext(
		String id, Identifier identifier, Period period,
		ContextSubElement[] segmentElements,
		ContextSubElement[] scenarioElements)
	{
		// This method calls no add method on the instance; pass the result to
		// addDimensionalContext or insertDimensionalContext to register it.
		Context	context = instance.createContext();
		context.setId(id);
		
		ContextEntity contextEntity = instance.createContextEntity();
		context.setEntity(contextEntity);
		contextEntity.setIdentifier(identifier);
		
		context.setPeriod(period);

		// Null arrays become empty lists, so the new context has both a segment list and a
		// scenario list.
		ContextSubElementListImpl segmentElementList =
			segmentElements != null ?
				new ContextSubElementListImpl(segmentElements) :
				new ContextSubElementListImpl(0);
		ContextSubElementListImpl scenarioElementList = 
			scenarioElements != null ?
				new ContextSubElementListImpl(scenarioElements) :
				new ContextSubElementListImpl(0);
		DimensionalContextImpl dimensionalContext =
			new DimensionalContextImpl(context,
									   new ContextSubElementListImpl(0),
									   new ContextSubElementListImpl(0));
		dimensionalContext.setSegmentElements(segmentElementList);
		dimensionalContext.setScenarioElements(scenarioElementList);

		return dimensionalContext;
	}

	public DimensionalContextList createDimensionalContexts(
		String baseId, Identifier identifier, Period period,
		PrimaryItem primaryItem,
		DomainMemberElementResolver resolver)
	{
		// Starts as null so that the first ALL hypercube's set is taken as is, and each later set
		// is intersected with it.
		HypercubeDimensionDomainMemberSet dimensionDomainMemberSet = null;
		HasHypercubeRelationshipList hasHypercubeList =
				primaryItem.getInheritedHasHypercubeRelationships();
		int	hasHypercubeListCount = hasHypercubeList.size();
		for (int i = 0; i < hasHypercubeListCount; i++) {
			HasHypercubeRelationship hasHypercube = hasHypercubeList.get(i);
			// Only relationships of type ALL narrow the allowed members; other types are skipped.
			if (hasHypercube.getType() != HasHypercubeRelationshipType.ALL) {
				continue;
			}
			HypercubeDimensionDomainMemberSet
					hypercubeDimensionDomainMemberSet =
				new HypercubeDimensionDomainMemberSet(
					hasHypercube.getHypercube(),
					hasHypercube.getContextElement());
			if (dimensionDomainMemberSet == null) {
				dimensionDomainMemberSet =
					hypercubeDimensionDomainMemberSet;
			} else {
				dimensionDomainMemberSet =
					dimensionDomainMemberSet.intersect(
						hypercubeDimensionDomainMemberSet); 
			}
		}
		// With no ALL hypercube, an empty member set is used instead.
		if (dimensionDomainMemberSet == null) {
			dimensionDomainMemberSet =
				new HypercubeDimensionDomainMemberSet();
		}
		// one creator covering segment members followed by scenario members
		ContextSubElementCreator creator = chainCreators(
			chainCreators(null,
			   dimensionDomainMemberSet, ContextElementType.SEGMENT, resolver),
			   dimensionDomainMemberSet, ContextElementType.SCENARIO, resolver);
		// Null means there is no domain member set for either the segment or the scenario, so no
		// context can be built.
		if (creator == null) {
			return emptyContextList;
		}
		DimensionalContextListImpl result = new DimensionalContextListImpl();
		// Each step of the creator supplies one set of segment and scenario sub-elements, which
		// becomes one new context.
		while (creator.next()) {
			// The id is baseId followed by '_' and the declaration name for each explicit member,
			// or by '_', the typed element's local name, '_' and its text for each typed member.
			// Example: baseId c, explicit segment member A and typed scenario element t holding 5
			// give c_A_t_5.
			StringBuffer idBuf = new StringBuffer(baseId);
			ContextSubElement[] segmentElements =
							creator.getSegmentContextSubElements();
			for (int i = 0; i < segmentElements.length; i++) {
				ContextSubElement segmentElement = segmentElements[i];
				if (segmentElement.getType() ==
					ContextSubElementType.EXPLICIT_MEMBER) {
					idBuf.append('_');
					idBuf.append(((ExplicitMemberElement)segmentElement).
										getDomainMemberDecl().getName());
				} else if (segmentElement.getType() ==
					ContextSubElementType.TYPED_MEMBER) {
					idBuf.append('_');
					idBuf.append(((TypedMemberElement)segmentElement).
										getTypedDomainElement().getLocalName());
					idBuf.append('_');
					idBuf.append(XMLUtils.getElementContent(
						((TypedMemberElement)segmentElement).
										getTypedDomainElement()));
				}
			}
			ContextSubElement[] scenarioElements =
							creator.getScenarioContextSubElements();
			for (int i = 0; i < scenarioElements.length; i++) {
				ContextSubElement scenarioElement = scenarioElements[i];
				if (scenarioElement.getType() ==
					ContextSubElementType.EXPLICIT_MEMBER) {
					idBuf.append('_');
					idBuf.append(((ExplicitMemberElement)scenarioElement).
										getDomainMemberDecl().getName());
				} else if (scenarioElement.getType() ==
					ContextSubElementType.TYPED_MEMBER) {
					idBuf.append('_');
					idBuf.append(((TypedMemberElement)scenarioElement).
										getTypedDomainElement().getLocalName());
					idBuf.append('_');
					idBuf.append(XMLUtils.getElementContent(
						((TypedMemberElement)scenarioElement).
										getTypedDomainElement()));
				}
			}
			String id = XWandUtils.createNonConflictId(
								instance, idBuf.toString());
			result.add(createDimensionalContext(id,
						identifier, period, segmentElements, scenarioElements));
		}
		return result;
	}
	
	/**
	 * Adds one creator to creator for each domain member set of the given context element type,
	 * joining each pair in a CompositeContextSubElementCreator. Returns creator unchanged,
	 * possibly null, when there is no set. The nested call in createDimensionalContexts puts
	 * segment creators before scenario creators.
	 */
	private ContextSubElementCreator chainCreators(
			ContextSubElementCreator creator,
			HypercubeDimensionDomainMemberSet dimensionDomainMemberSet,
			ContextElementType contextElementType, DomainMemberElementResolver resolver)
	{
		Iterator iter =
				dimensionDomainMemberSet.getDomainMemberSets(contextElementType);
		while (iter.hasNext()) {
			DomainMemberSet domainMemberSet =
						(DomainMemberSet)iter.next();
			ContextSubElementCreator newCreator;
			// If there is no resolver, or the resolver gives null for this dimension, a
			// SingleContextSubElementCreator over the domain member set is used; otherwise the
			// resolver's elements feed an ArrayContextSubElementCreator.
			if (resolver == null ||
				resolver.getDomainMemberElements(
								domainMemberSet.getDimensionElementDecl())
					== null) {
				newCreator = new SingleContextSubElementCreator(
									this, contextElementType, domainMemberSet);
			} else {
				newCreator = 
					new ArrayContextSubElementCreator(
							resolver.getDomainMemberElements(
										domainMemberSet.getDimensionElementDecl()),
										contextElementType);
			}
			if (creator == null) {
				creator = newCreator;
			} else {
				creator = new CompositeContextSubElementCreator(
												creator, newCreator);
			}
		}
		return creator;
	}
	
	public DimensionalContextList createDimensionalContexts(
		String baseId, Identifier identifier,
		Period period, PrimaryItem primaryItem)
	{
		// Without a resolver, every dimension uses its domain member set.
		return createDimensionalContexts(baseId, identifier,
								period, primaryItem, null);
	}
	
	public ExplicitMemberElement createExplicitDimensionElement(
		ElementDecl dimensionDecl, ElementDecl domainMemberDecl)
	{
		// The member element is created in this object's scratch document from getDocument.
		Element memberElement =
				DimensionalInstanceUtils.createExplicitMemberElement(
										getDocument(), instance, dimensionDecl, domainMemberDecl);
		return new ExplicitMemberElementImpl(
					dimensionDecl, domainMemberDecl, memberElement);
	}

	public TypedMemberElement createTypedDimensionElement(
		ElementDecl dimensionDecl, Element typedDomainElement)
	{
		Element memberElement =
				DimensionalInstanceUtils.createTypedMemberElement(
						getDocument(), instance, dimensionDecl, typedDomainElement);
		return new TypedMemberElementImpl(dimensionDecl, memberElement);
	}
	
	/**
	 * Insert <code>context</code> into <code>position</code>.
	 * 
	 * @param context DimensionalContext to be inserted
	 * @param position a reference node.
	 * @throws XBRLDimensionDataException
	 */
	public void insertDimensionalContext(
		DimensionalContext context, DimensionalContext position)
		throws XBRLDimensionDataException
	{
		// The instance is changed before the manager, as in add and remove.
		instance.insertContext(context.getContext(), position.getContext());
		contextManager.insertDimensionalContext(context, position);
	}

	/**
	 * @param dimensionalContext - A context to be removed from this dimensional instance.
	 * @return result true iff dimension context was removed.
	 */
	public boolean removeDimensionalContext(DimensionalContext dimensionalContext)
	{
		// The context is removed from the instance regardless; the return value reflects only the
		// manager's removal.
		instance.removeContext(dimensionalContext.getContext());
		return contextManager.removeDimensionalContext(dimensionalContext);
	}

	/**
	 * @return Document object
	 */
	private Document getDocument()
	{
		// Reused after it is first created; null again after deserialization, because the field is
		// transient.
		if (document != null){
			return document;
		}
		document = XMLUtils.createDocumentBuilder().newDocument();
		return document;						
	}

	private void readObject(ObjectInputStream in)
		throws IOException, java.lang.ClassNotFoundException
	{
		in.defaultReadObject();
		// Runs after defaultReadObject has restored the taxonomy and instance fields, which must
		// be in place before the manager is built from this object.
		contextManager = new DimensionalContextManagerImpl(this);
	}
}
