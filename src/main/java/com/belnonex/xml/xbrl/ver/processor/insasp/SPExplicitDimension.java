/*
 * Turns explicitDimension elements of the 2013 versioning-dimensions namespace into
 * ExplicitDimensionImpl components, then resolves and checks them against the dimensional
 * taxonomy. createComponent hands off to createComponent_2, which returns null for any other node.
 * componentAdded resolves the element declaration named by the "name" attribute and attaches it
 * with its explicit dimension item, or reports an invalid identifier. validateComponent then
 * checks every member's declaration against the dimension's member declarations, which are cached
 * per ProcessInformation in a map that init creates, setUp and tearDown add and remove entries in,
 * and dispose drops, so init and setUp must come before validation of a process.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.ExplicitDimension;
import com.belnonex.xml.xbrl.ver.insasp.Member;
import com.belnonex.xml.xbrl.ver.insasp.impl.ExplicitDimensionImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.DimensionUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Sub processor for <code>VersioningComponentType#COMPONENT_TYPE_EXPLICIT_DIMENSION</code>.
 */
public final class SPExplicitDimension extends SubProcessorBase
{

	/**
	 * The COMPONENT_TYPE_EXPLICIT_DIMENSION.
	 */
	public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_EXPLICIT_DIMENSION;

	/**
	 * {@link Map}<{@link ProcessInformation}, {@link Map}<{@link ElementDecl}, {@link Set}<{@link ElementDecl}>>
	 */
	private Map<ProcessInformation, Map<ElementDecl, Set<ElementDecl>>> memberDeclsByProcess;

	/**
	 * Constructor.
	 */
	public SPExplicitDimension()
	{
	}

	/**
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#init(short)
	 */
	@Override
	public void init( short constraint )
	{
		// The per-process cache is created here; without it the put in setUp and the get in
		// validateComponent would fail on a null map.
		super.init( constraint );
		memberDeclsByProcess = new HashMap<ProcessInformation, Map<ElementDecl, Set<ElementDecl>>>( );
	}

	/**
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#dispose(short)
	 */
	@Override
	public void dispose( short constraint )
	{
		super.dispose( constraint );
		// After dispose the map is null, so setUp, tearDown or validateComponent fail until init
		// runs again.
		memberDeclsByProcess = null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#setUp(com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation)
	 */
	@Override
	public void setUp( ProcessInformation processInfo )
	{
		super.setUp( processInfo );
		// Each process gets its own empty cache, so member sets worked out from one process's
		// taxonomy are never reused by another; validateComponent expects this entry, and without
		// it memberDeclsSet would be null.
		memberDeclsByProcess.put( processInfo, new HashMap<ElementDecl, Set<ElementDecl>>( ) );
	}

	/**
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#tearDown(com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation)
	 */
	@Override
	public void tearDown( ProcessInformation processInfo )
	{
		super.tearDown( processInfo );
		// Removing the entry ends the cache for this process; lookup depends on HashMap equality
		// of the ProcessInformation key.
		memberDeclsByProcess.remove( processInfo );
	}

	/**
	 * Creates a versioning component specific to <code>this</code>.
	 * 
	 * @param owner
	 *            an owner versioning component
	 * @param node
	 *            a dom node
	 * @param sortKey
	 *            a sort key
	 * @param treatSortKeyAsFinalValue
	 *            whether a sort key is treated as a final value
	 * @param processInfo
	 *            information during the versioning process
	 * @return a created versioning component
	 */
	public VersioningComponentInt createComponent_2( VersioningComponent owner, Node node, int sortKey,
			boolean treatSortKeyAsFinalValue,
			ProcessInformation processInfo )
	{
		// Stays null when the node is not an explicitDimension element, and that null is what the
		// caller gets back.
		ExplicitDimensionImpl component = null;
		InnerInformation info = processInfo.getInnerInformation( );
		VersioningOption option = processInfo.getVersioningOption( );
		if ( isElement( node, sortKey, "http://xbrl.org/2013/versioning-dimensions", "explicitDimension",
				treatSortKeyAsFinalValue, processInfo ) )
		{
			// The report comes from the owner component, while namespace and local name are taken
			// from the node itself.
			component =
					new ExplicitDimensionImpl( owner.getOwnerReport( ), node.getNamespaceURI( ),
							node.getLocalName( ), sortKey, info, option );
		}
		return component;
	}

	/**
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#componentAdded(com.belnonex.xml.xbrl.ver.common.VersioningComponent,
	 *      org.w3c.dom.Node, com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation)
	 */
	@Override
	public void componentAdded( VersioningComponent component, Node componentNode,
			ProcessInformation processInfo )
			throws VersioningProcessorException, IOException, SAXException
	{
		// The base class handling runs first, before the name is resolved.
		super.componentAdded( component, componentNode, processInfo );
		ExplicitDimension dimension = (ExplicitDimension) component;
		// Resolves the QName in the "name" attribute to an element declaration, passing the
		// versioning-dimensions error namespace along; decl is null when the name does not
		// resolve.
		ElementDecl decl =
				getElementDeclByQName( component, null, "name", //$NON-NLS-1$
						"http://xbrl.org/2013/versioning-dimensions/error", processInfo ); //$NON-NLS-1$
		// The item lookup runs before the check below, so it may get a null decl; its result is
		// only used when decl proved to be an explicit dimension item.
		ExplicitDimensionItem item =
				DimensionUtils.getExplicitDimensionItem( VersioningUtils.getDimensionalTaxonomy( dimension ),
						null, decl );
		// An unresolved name and a declaration that is not an explicit dimension both lead to the
		// same error, and neither sets anything on the component.
		if ( decl == null || !DimensionUtils.isExplicitDimensionItem( decl ) )
		{ // no explicit dimension
			// The raw QName is read again so the error can name what was written even when no
			// declaration exists; both parts are null when the attribute is absent.
			QName name = getSpecifiedAttributeValueAsQName( component, null, "name" ); //$NON-NLS-1$
			reportError_ERROR_DIM_INVALID_EXPLICIT_DIMENSION_IDENTIFIER( component,
					name == null ? null : name.getNamespaceURI( ), name == null ? null : name.getLocalName( ),
					processInfo );
		}
		else
		{
			try
			{
				dimension.setElementDecl( decl );
				dimension.setExplicitDimensionItem( item );
			}
			catch ( VersioningDataException e )
			{
				// A rejected value is reported against the component instead of thrown, so
				// processing of the report goes on.
				reportError_WRAPPED_ERROR( dimension, e, processInfo );
			}
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#validateComponent(com.belnonex.xml.xbrl.ver.common.VersioningComponent,
	 *      org.w3c.dom.Node, com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation)
	 */
	@Override
	public void validateComponent( VersioningComponent component, Node componentNode,
			ProcessInformation processInfo )
			throws VersioningProcessorException, IOException, SAXException
	{
		// The base validation runs first, then the member check.
		super.validateComponent( component, componentNode, processInfo );
		ExplicitDimension dimension = (ExplicitDimension) component;
		// A dimension whose declaration was never set, such as one with an invalid name, skips the
		// member check entirely.
		ElementDecl decl = dimension.getElementDecl( );
		if ( decl != null )
		{
			Map<ElementDecl, Set<ElementDecl>> memberDeclsSet =
					memberDeclsByProcess.get( processInfo );
			// The member set is computed once per dimension declaration per process; for example,
			// two explicitDimension components naming the same dimension reuse one set, and only
			// the first pays for the lookup.
			Set<ElementDecl> memberDecls = memberDeclsSet.get( decl );
			if ( memberDecls == null )
			{
				memberDecls = DimensionUtils.getMemberElementDecls( decl, null );
				memberDeclsSet.put( decl, memberDecls );
			}
			VersioningComponentList members = dimension.getMembers( );
			int size = members.size( );
			for ( int i = 0; i < size; i++ )
			{
				Member member = (Member) members.get( i );
				ElementDecl memberDecl = member.getElementDecl( );
				// Members whose own declaration is null are skipped; each member outside the
				// dimension's set raises its own error, so three bad members give three errors.
				if ( memberDecl != null && !memberDecls.contains( memberDecl ) )
				{
					// Each QName takes its prefix from its own component's ancestor-or-self scope,
					// the dimension's for the dimension and the member's for the member, since the
					// two may bind namespaces differently.
					reportError_ERROR_DIM_FJ_INVALID_DOMAIN_MEMBER( component,
							new QName( decl.getNamespace( ), decl.getName( ),
									dimension.getPrefixByNamespaceURIFromAncestorOrSelf( decl.getNamespace( ) ) ),
							new QName( memberDecl.getNamespace( ), memberDecl.getName( ),
									member.getPrefixByNamespaceURIFromAncestorOrSelf( memberDecl.getNamespace( ) ) ),
							processInfo );
				}
			}
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#getComponentType()
	 */
	@Override
	public VersioningComponent.VersioningComponentType getComponentType( )
	{
		return TYPE;
	}

	/**
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#newComponentFactory()
	 */
	@Override
	public VersioningComponentFactory newComponentFactory( )
	{
		// Each call returns a new factory instance.
		return new ComponentFactoryImpl( );
	}

	/**
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#createComponent(com.belnonex.xml.xbrl.ver.common.VersioningComponent,
	 *      org.w3c.dom.Node, int, boolean,
	 *      com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation)
	 */
	@Override
	public VersioningComponent createComponent( VersioningComponent owner, Node node, int sortKey,
			boolean treatSortKeyAsFinalValue, ProcessInformation processInfo )
	{
		// Kept separate so createComponent_2 can return the narrower VersioningComponentInt type.
		return createComponent_2( owner, node, sortKey, treatSortKeyAsFinalValue, processInfo );
	}

	/**
	 * Factory class.
	 */
	private static final class ComponentFactoryImpl extends VersioningComponentFactoryBase
	{

		/**
		 * the serial version uid.
		 */
		private static final long serialVersionUID = -7206399164026460754L;

		/**
		 * Constructor.
		 */
		private ComponentFactoryImpl( )
		{
		}

		/**
		 * @see com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory#createComponent(com.belnonex.xml.xbrl.ver.base.Report,
		 *      java.lang.String, java.lang.String, com.belnonex.xml.xbrl.ver.common.impl.InnerInformation,
		 *      com.belnonex.xml.xbrl.ver.common.VersioningOption)
		 */
		public VersioningComponentInt createComponent( Report owner, String namespaceURI, String localName,
				InnerInformation info, VersioningOption option )
		{
			// Built without a node, so the sort key is -1 instead of one taken from a document.
			return new ExplicitDimensionImpl( owner, namespaceURI, localName, -1, info, option );
		}

		/**
		 * @see com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase#getComponentType()
		 */
		public VersioningComponent.VersioningComponentType getComponentType( )
		{
			// Ties the factory to the same component type the processor reports.
			return SPExplicitDimension.TYPE;
		}

	}

}
