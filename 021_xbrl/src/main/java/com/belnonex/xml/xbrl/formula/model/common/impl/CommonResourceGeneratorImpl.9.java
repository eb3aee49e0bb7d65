package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueNilFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValuePrecisionFilter;
import com.belnonex.xml.xbrl.formula.model.common.CommonResourceGenerator;
import com.belnonex.xml.xbrl.formula.model.factory.FactoryManager;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkDeclImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.CopyDestinationResolver;
import com.belnonex.xml.xbrl.gnl.model.util.DefaultCopyDestinationResolverImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChanger;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base that builds, links, copies and renames resources in a generic link model.
 * Subclasses supply the factory manager, and resources are handled as GNLResourceImpl instances.
 */
public abstract class CommonResourceGeneratorImpl extends GNLGenericLinkImpl implements CommonResourceGenerator {


	/**
     * Creates a value nil filter, either the regular one or the extended object.
     */
    public FLValueNilFilter createValueNilFilter( GNLLinkbase linkBase , GNLLinkDecl linkDecl , boolean includeComplement ) throws GNLDataModelException {
		// With includeComplement set, the two-argument overload is used. Otherwise the object is
		// built through createGNLObjectEx with a fixed factory ID.
		if( includeComplement ) {
			return createValueNilFilter( linkBase , linkDecl );
		}
		else {
			return (FLValueNilFilter) createGNLObjectEx( linkBase , linkDecl , 53 );
		}
	}

	/**
     * Creates a value precision filter, either the regular one or the extended object.
     */
    public FLValuePrecisionFilter createValuePrecisionFilter( GNLLinkbase linkBase , GNLLinkDecl linkDecl , boolean includeComplement ) throws GNLDataModelException {
		if( includeComplement ) {
			return createValuePrecisionFilter( linkBase , linkDecl );
		}
		else {
			return (FLValuePrecisionFilter) createGNLObjectEx( linkBase , linkDecl , 54 );
		}
	}

	/**
     * Creates an aspect cover filter, either the regular one or the extended object.
     */
    public FLAspectCoverFilter createAspectCoverFilter( GNLLinkbase linkBase , GNLLinkDecl linkDecl , boolean includeComplement ) throws GNLDataModelException {
		if( includeComplement ) {
			return createAspectCoverFilter( linkBase , linkDecl );
		}
		else {
			return (FLAspectCoverFilter) createGNLObjectEx( linkBase , linkDecl , 65 );
		}
	}

	/**
     * {@inheritDoc}
     */
	@Override
    public void addChild( GNLLinkObject link , GNLLinkObject child ) throws GNLDataModelException {
		
		// Both objects must be resources and the parent must be registered
		final GNLResource parent = (link instanceof GNLResource) ? (GNLResource) link : null;
		final GNLResource addedChild = (child instanceof GNLResource) ? (GNLResource) child : null;
		// A null or non-resource argument, or an unregistered parent, leads to the exception. A
		// child that is already registered is left where it is.
		if( parent != null && addedChild != null && isRegistered( parent ) ) {
			
			// Register the child if it is not registered yet
			if( !isRegistered( addedChild ) ) {
				final GNLLinkbase linkBase = ((GNLResourceImpl)addedChild).getOwnerLinkbase();
				final GNLLinkDecl linkDecl = ((GNLResourceImpl)addedChild).getDefinitionLocatorOwnerLinkDecl();
				// Both owner values must be known for the child to be placed on its own. If either
				// is missing, it is placed in the parent's linkbase and link declaration.
				if( (linkBase != null) && (linkDecl != null) ) {
					// The child already knows its own linkbase and link declaration
					addResource( addedChild );
				}
				else {
					// Place the child where the parent is
					addResource( ((GNLResourceImpl)parent).getOwnerLinkbase() , ((GNLResourceImpl)parent).getDefinitionLocatorOwnerLinkDecl() , addedChild );
				}
			}
		}
		else {
			int errCode = 16389;
			Object[] arguments = new Object[]{};
			String msg = FLErrorMessageFormat.format( errCode , arguments );
			throw new GNLDataModelException( errCode , arguments , msg , null );
		}
	}

	// ---------------------------------------------------------------------
	// protected method
	// ---------------------------------------------------------------------
	/**
     * @return the factory manager
     */
	abstract protected FactoryManager getFactoryManager();
	
    /**
     * Removes the link model from the link model factory registered for the arc.
     */
	protected void removeFromFactory( GNLLinkModel linkModel , RelationLink pModel , RelationLink cModel , UserArc arc , LinkInformation li ) {
		
		final FactoryManager manager = getFactoryManager();
		// The factory is found from the arc, both relation links and the link information. These
		// must be the ones the link model was registered with, or the removal misses it.
		manager.getFactoryInfo( arc , new XWDLinkObject(pModel) , new XWDLinkObject(cModel) , li )
				.getFactoryGNLLinkModelFactory().removeGNLLinkObject( linkModel );
	}
    
    /**
     * Looks up the factory for a link object.
     * @param obj link object
     * @return Factory
     */
    private GNLLinkObjectFactory getGNLLinkObjectFactory( XWDLinkObject obj ) {
    	return getFactoryManager().getFactory( obj );
    }
    
    /**
     * Looks up the factory by its ID.
     * @param factoryId Factory ID
     * @return Factory
     */
    private GNLLinkObjectFactory getGNLLinkObjectFactory( int factoryId ) {
    	return getFactoryManager().getFactory( factoryId );
    }

	/**
     * {@inheritDoc}
     */
	@Override
	public void removeArc( GNLLinkObject iLinkObject , GNLLinkObject aLinkObject ) {
		
		removeArcChild( iLinkObject , aLinkObject , false );
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public void removeArcAndChildWhenIsolated( GNLLinkObject iLinkObject , GNLLinkObject aLinkObject ) {
		
		removeArcChild( iLinkObject , aLinkObject , true );
	}

	/**
	 * Removes the arcs between the two resources, and optionally the child when it is no longer referenced.
	 */
	private void removeArcChild( GNLLinkObject iLinkObject , GNLLinkObject aLinkObject , boolean withChild ) {
		
		final GNLResource iRes = (iLinkObject instanceof GNLResource) ? (GNLResource) iLinkObject : null;
		final GNLResource aRes = (aLinkObject instanceof GNLResource) ? (GNLResource) aLinkObject : null;
		// A null or non-resource argument fails the instanceof test, so the call does nothing.
		if( (iRes == null) || (aRes == null) ) {
			// Only resources are handled
			return;
		}

		final Anchor iAnchor = ((GNLResourceImpl)iRes).getXWandAnchor();
		if( iAnchor == null ) {
			// No XWand anchor
			return;
		}

		final Anchor aAnchor = ((GNLResourceImpl)aRes).getXWandAnchor();
		if( aAnchor == null ) {
			// No XWand anchor
			return;
		}

		final GNLLinkModelList lmList = aRes.getParentsLinkModels( GNLLinkObject.FILTER_DO_NOTHING , null , null , false );
		final List<GNLLinkModel> targets = new ArrayList<>();

		// Collect the link models that connect the two resources
		for( int i = 0 , n = lmList.size() ; i < n ; i++ ) {
			
			GNLLinkModel lm = lmList.get( i );
			RelationLinkModel rlm = ((GNLLinkModelImpl)lm).getXWandRelLinkModel();
			
			Anchor pAnchor = rlm.getParentRelationLink().getAnchor();
			Anchor cAnchor = rlm.getChildRelationLink().getAnchor();
			rlm.getLinkInformation().getArc().getArcrole();
			// Anchors are compared by identity, so only the exact anchor instances of the two
			// resources match. Every arc between the pair is collected, not just the first.
			if( (pAnchor == iAnchor) && (cAnchor == aAnchor) ) {
				targets.add( lm );
			}
		}

		if( targets.size() == 0 ) {
			// No arc between them
			return;
		}

		// Remove the arcs
		for( int i = 0 , n = targets.size() ; i < n ; i++ ) {
			// The arcs are removed only after the scan. That way the list indexed above with a
			// fixed size n is not changed while it is walked.
			removeArc( targets.get( i ) , true );
		}
		// Remove the child if it has become isolated
		if( withChild ) {
			// Isolation is checked only after all matching arcs are gone. Otherwise the arcs just
			// removed would still count as relations.
			removeResourceWhenNoReferenced( aRes );
		}
	}

	/**
	 * Removes the resource when it has no parent or child relations left.
	 */
	private void removeResourceWhenNoReferenced( GNLResource res ) {

		Anchor anchor = ((GNLResourceImpl)res).getXWandAnchor();
		// A null or non-resource anchor means the resource is never removed here.
		if( !(anchor instanceof ResourceAnchor) ) {
			// Not a resource anchor
			return;
		}

		if( Utility.hasNoParentChildRelations( (ResourceAnchor)anchor ) ) {
			removeResource( res );
		}
	}

	/**
     * {@inheritDoc}
	 */
	@Override
	public GNLResource copy( GNLLinkbase sourceLinkbase , GNLLinkDecl sourceLinkDecl , GNLResource destinationRootResource ) {
		
		if( (sourceLinkbase == null) || (sourceLinkDecl == null) ) {
			throw new NullPointerException();
		}

		// Everything is copied into the given linkbase and link declaration
		final CopyDestinationResolver resolver = new DefaultCopyDestinationResolverImpl( sourceLinkbase , sourceLinkDecl );
		
		return copy( destinationRootResource , resolver );
	}

	/**
     * {@inheritDoc}
	 */
	@Override
	public GNLResource copy( GNLResource destinationRootResource , CopyDestinationResolver destinationResolver ) {

		if( (destinationRootResource == null) || (destinationResolver == null) ) {
			throw new NullPointerException();
		}

		// The cycle check runs once on the root. The recursive copy below has no cycle guard of
		// its own and relies on it to terminate.
		if( Utility.getCyclicGNLObject( destinationRootResource ) != null ) {
			// Cyclic models are not copied
			return null;
		}
		
		// A fresh map for each top-level copy limits namespace deduplication to this one tree.
		return copy( destinationRootResource , destinationResolver , new HashMap<GNLLinkbase,Set<GNLLinkbase>>() );
	}

	/**
	 * Copies the resource and its children recursively, undoing the partial copy on failure.
	 */
	private GNLResource copy( GNLResource destRes , CopyDestinationResolver resolver , Map<GNLLinkbase,Set<GNLLinkbase>> checkMap ) {
		
		final GNLLinkbase linkBase = resolver.resolveLinkbase( destRes );
		final GNLLinkDecl linkDecl = resolver.resolveXLinkDecl( destRes );
		// The resolver must give a linkbase and a link declaration for every resource in the tree.
		// A missing one aborts the copy with an exception.
		if( (linkBase == null) || (linkDecl == null) ) {
			throw new NullPointerException();
		}
		
		// Only XWand resources can be copied
		Anchor anchor = ((GNLResourceImpl)destRes).getXWandAnchor();
		if( !(anchor instanceof ResourceAnchor) ) {
			return null;
		}
		
		// Copy the namespaces once per pair of source and destination linkbases
		final GNLLinkbase modelRoot = destRes.getOwnerLinkbase();
		// Namespaces are copied only when the resolved linkBase differs from the owner linkbase of
		// destRes. checkMap maps each owner linkbase to the linkbases it has already been handled
		// for, so each pair is copied once per top-level copy. For example, after one resource
		// owned by A is copied into B, checkMap holds {A:{B}}, and later resources from A into B
		// skip the copy. With a null map the namespaces would be copied every time.
		if( linkBase != modelRoot ) {
			boolean copy = true;
			if( checkMap != null ) {
				copy = false;
				Set<GNLLinkbase> set = checkMap.get( modelRoot );
				if( set == null ) {
					set = new HashSet<>();
					checkMap.put( modelRoot , set );
				}
				if( !set.contains( linkBase ) ) {
					copy = true;
					set.add( linkBase );
				}
			}
			if( copy ) {
				Utility.copyNamespace( linkBase , modelRoot );
			}
		}

		// XWand Linkbase
		final Linkbase xLinkbase = ((GNLLinkbaseImpl)linkBase).getXWandLinkbase();
		// XWand XLinkDecl
		final XLinkDecl xLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

		// Collect the child link models; any child that is not a user resource aborts the copy
		final List<GNLLinkModel> models = new ArrayList<>();
		GNLLinkModelList lmList = destRes.getChildLinkModels( GNLLinkObject.FILTER_DO_NOTHING , null , null , false );
		// Every child is checked before anything is created. A child must have a ResourceAnchor
		// holding a UserResource, a UserArc and a GNLResource destination. Any other child makes
		// the whole copy return null before a new resource exists.
		for( int i = 0 , n = lmList.size() ; i < n ; i++ ) {
			
			GNLLinkModel lm = lmList.get( i );
			final RelationLinkModel rlm = ((GNLLinkModelImpl)lm).getXWandRelLinkModel();
			anchor = rlm.getChildRelationLink().getAnchor();
			if( anchor instanceof ResourceAnchor ) {
				if( !(((ResourceAnchor)anchor).getResource() instanceof UserResource) ) {
					return null;
				}
				final LinkInformation li = rlm.getLinkInformation();
				if( !(li.getArc() instanceof UserArc) ) {
					return null;
				}
			}
			else {
				return null;
			}
			
			final GNLLinkObject lo = lm.getDestinationLinkObject(); 
			if( lo instanceof GNLResource ) {
				models.add( lm );
			}
			else {
				return null;
			}
		}

		GNLResource newRes = null;
		final List<GNLResource> created = new ArrayList<>(); 
		boolean rollback = false;
		try {
			// Create the new resource
			anchor = createResourceAnchorFromResourceElement( xLinkbase , xLinkDecl , destRes );
			if( !((anchor instanceof ResourceAnchor) && (((ResourceAnchor)anchor).getResource() instanceof UserResource)) ) {
				return null;
			}

			// Register the new resource as an isolated link object first
			final GNLLinkObject linkObject = createGNLLinkObject( (ResourceAnchor)anchor );
			// The new resource is registered as an isolated link object before any arcs exist. The
			// copied children are attached to it one by one in the loop below.
			createGNLIsolatedLinkModel( xLinkDecl , createIsolatedLinkInformation( xLinkDecl , (ResourceAnchor)anchor ) );

			Utility.importStandardSchemaWhenNeeded( xLinkbase , ((UserResource)((ResourceAnchor)anchor).getResource()).getNamespaceURI() );
			newRes = (GNLResource) linkObject;

			// Keep the role of the definition locator
			final String role = ((GNLResourceImpl)destRes).getXWandDefinitionLocator().getRole();
			// A null role leaves the new definition locator's role as it was created.
			if( role != null ) {
				((ResourceAnchor)anchor).getDefinitionLocator().setRole( role );
			}

			for( int i = 0 , cnt = models.size() ; i < cnt ; i++ ) {
				
				GNLLinkModel model = models.get( i );
				// Copy the child
				GNLResource result = copy( (GNLResource) model.getDestinationLinkObject() , resolver , checkMap );
				
				// If one child cannot be copied, the whole copy is undone. The finally block
				// removes newRes and every child copied so far, and the method returns null.
				if( result == null ) {
					// The child could not be copied; undo the whole copy
					rollback = true;
					break;
				}
				created.add( result );

				// XWand anchor of the copied child
				final ResourceAnchor cAnchor = (ResourceAnchor) ((GNLResourceImpl)result).getXWandAnchor();
				final XLinkDecl child = cAnchor.getDefinitionLocator().getOwnerXLinkDecl();
				if( child.getOwnerDocument() == null ) {
					return null;
				}
				final Linkbase cBase = (Linkbase) child.getOwnerDocument();

				// Connect the new resource to the copied child with the original arc
				final UserRelationLink pRL = getUserRelationLink( child , (ResourceAnchor)anchor );
				final UserRelationLink cRL = getUserRelationLink( child , cAnchor );
				final UserArc arc = (UserArc) ((GNLLinkModelImpl)model).getXWandArc();
				final RelationLinkModel rModel = Utility.createRelationLinkModel( cBase.getOwnerTaxonomySet() , cBase , child , pRL , cRL , arc );
				final GNLLinkModel newModel = createGNLLinkModel( rModel );
				// The new link model is attached through addChild only when newRes implements
				// ModelChanger.
				if( newRes instanceof ModelChanger ) {
					((ModelChanger)newRes).addChild( result , newModel );
				}
			}
		}
		catch( Exception e ) {
			// Any exception also triggers the rollback. It is not rethrown, so the caller only
			// sees a null result.
			rollback = true;
		}
		finally {
			if( rollback ) {
				// Remove everything created so far
				if( newRes != null ) {
					removeResource( newRes );
				}
				for( int i = 0 , n = created.size() ; i < n ; i++ ) {
					removeResource( created.get( i ) );
				}
				// Cleared so that a rolled-back copy returns null rather than a resource that was
				// just removed.
				newRes = null;
			}
		}

		return newRes;
	}

	/**
	 * Collects the root resources: sources of links whose anchor is a root, and isolated resources.
	 * @return List<GNLResource> objs 
	 */
	protected List<GNLResource> getRootResources() {

		List<GNLResource> objs = new ArrayList<>();
		
		final LinkList roots = getXWandTaxonomySet().getRootRelationLinks( (short) 0 );
		// Root anchors are gathered into a set so each source lookup below is a single membership
		// test.
		final Set<Anchor> anchorSet = new HashSet<>(); 
		for( int i = 0 , n = roots.size() ; i < n ; i++ ) {
			// Root Anchor
			anchorSet.add( ((UserRelationLink)roots.get( i )).getAnchor() );
		}

		// The set keeps a resource from being listed twice when it is the source of several link
		// models or is both a root source and isolated. The list keeps discovery order: by
		// linkbase, then by declaration, with link model sources before isolated resources.
		final Set<GNLResource> all = new HashSet<>();
		
		final GNLLinkbaseList lbList = getAllLinkbases();
		for( int i = 0 , cnt = lbList.size() ; i < cnt ; i++ ) {
			final GNLLinkbase linkBase = lbList.get( i );
			final GNLLinkDeclList ldList = linkBase.getLinkDecls(); 
			for( int h = 0 , n = ldList.size() ; h < n ; h++ ) {
				
				final GNLLinkDecl decl = ldList.get( h );
				final GNLLinkModelList modelList = decl.getLinkModels();
				for( int j = 0 , m = modelList.size() ; j < m ; j++ ) {
					
					// Sources whose anchor is a root
					final GNLLinkModel lModel = modelList.get( j );
					if( lModel.getSourceLinkObject() instanceof GNLResource ) {
						final GNLResourceImpl from = (GNLResourceImpl) lModel.getSourceLinkObject();
						if( anchorSet.contains( from.getXWandAnchor() ) && !all.contains( from ) ) {
							all.add( from );
							objs.add( from );
						}
					}
				}
				final GNLIsolatedLinkModelList modelList2 = decl.getIsolatedLinkModels();
				for( int j = 0 , m = modelList2.size() ; j < m ; j++ ) {
					
					// Isolated Model
					final GNLIsolatedLinkModel ilModel = modelList2.get( j );
					if( ilModel.getLinkObject() instanceof GNLResource ) {
						final GNLResourceImpl o = (GNLResourceImpl) ilModel.getLinkObject();
						if( !all.contains( o ) ) {
							all.add( o );
							objs.add( o );
						}
					}
				}
			}
		}

		return objs;
	}

	/**
	 * Renames referenced element names in all root resources.
	 */
	public List<GNLResource> changeReferenceElementName( QName from , QName to ) {
		return changeReferenceElementName( from , to , false );
	}

	/**
	 * Renames referenced element names in all root resources.
	 */
	public List<GNLResource> changeReferenceElementName( QName from , QName to , boolean storeInfo ) {
		
		// A null from yields an empty list. A null to is passed through unchanged.
		if( from == null ) {
			return new ArrayList<>();
		}

		final List<GNLResource> roots = getRootResources();
		final List<GNLResource> changed = new ArrayList<>();
		for( int i = 0 , cnt = roots.size() ; i < cnt ; i++ ) {
			final List<GNLResource> result = ModelChangeUtils.changeElementName( roots.get( i ) , from , to );
			if( result != null ) {
				changed.addAll( result );
			}
		}

		return changed;
	}

	/**
	 * Renames referenced variable names in all root resources.
	 */
	public List<GNLResource> changeReferenceVariableName( QName from , QName to , boolean storeInfo ) {
		
		if( from == null ) {
			return new ArrayList<>();
		}

		final List<GNLResource> roots = getRootResources();
		final List<GNLResource> changed = new ArrayList<>();
		// One set is shared by all roots, so whatever changeVariableName records in it carries
		// over from one root to the next.
		final Set propagatedSet = new HashSet<>(); 
		for( int i = 0 , cnt = roots.size() ; i < cnt ; i++ ) {
			final List<GNLResource> result = ModelChangeUtils.changeVariableName( roots.get( i ) , from , to , propagatedSet , true , storeInfo );
			if( result != null ) {
				changed.addAll( result );
			}
		}

		return changed;
	}

	/**
	 * Changes the namespace of QNames in all root resources.
	 * @return the changed resources and the names before the change
	 */	
	public Object[] changeQNameNamespace( String fromNS , String toNS , GNLLinkbase onlyChangeLinkbase ) {

		// Unlike the rename methods, a null fromNS returns null rather than an empty result.
		if( fromNS == null ) {
			return null;
		}

		final List<GNLResource> roots = getRootResources();
		final List<GNLResource> changed = new ArrayList<>();
		final List<QName> beforeChange = new ArrayList<>();
		for( int i = 0 , cnt = roots.size() ; i < cnt ; i++ ) {
			final Object[] results = ModelChangeUtils.changeQNameNamespace( roots.get( i ) , fromNS , toNS , onlyChangeLinkbase );
			if( results != null ) {
				// Element 0 holds the changed resources and element 1 the names before the change.
				// Each is appended in root order.
				changed.addAll( (List<GNLResource>) results[ 0 ] );
				beforeChange.addAll( (List<QName>) results[ 1 ] );
			}
		}

		// Always a two-element array, even when there are no roots or nothing changed.
		return new Object[]{ changed , beforeChange };
	}
}
