/*
 * Creates MemberImpl components for member elements of the 2013 versioning-dimensions namespace
 * and resolves them against the dimensional taxonomy. createComponent hands off to
 * createComponent_2, which returns null for any other node. componentAdded turns the "name"
 * attribute into an element declaration, looks up the domain member for it under the member's link
 * role, and stores both. validateComponent then warns when the member has more than one
 * relationship link and they are not of a single link type. SPExplicitDimension later reads the
 * declaration stored here to check that the member belongs to its dimension.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.Member;
import com.belnonex.xml.xbrl.ver.insasp.impl.MemberImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.DimensionUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Sub processor for <code>VersioningComponentType#COMPONENT_TYPE_MEMBER</code>.
 */
public final class SPMember extends SubProcessorBase
{

	/**
	 * The COMPONENT_TYPE_MEMBER.
	 */
	public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_MEMBER;

	/**
	 * Constructor.
	 */
	public SPMember( )
	{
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
		// Stays null when the node is not a member element, and that null is returned.
		MemberImpl component = null;
		InnerInformation info = processInfo.getInnerInformation( );
		VersioningOption option = processInfo.getVersioningOption( );
		if ( isElement( node, sortKey, "http://xbrl.org/2013/versioning-dimensions", "member",
				treatSortKeyAsFinalValue, processInfo ) )
		{
			// The report comes from the owner component; namespace and local name come from the
			// node.
			component =
					new MemberImpl( owner.getOwnerReport( ), node.getNamespaceURI( ), node.getLocalName( ), sortKey,
							info, option );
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
		// Base handling runs first, before the name is resolved.
		super.componentAdded( component, componentNode, processInfo );
		Member member = (Member) component;
		// decl is null when the "name" QName does not resolve to a declaration.
		ElementDecl decl =
				getElementDeclByQName( component, null, "name", //$NON-NLS-1$
						"http://xbrl.org/2013/versioning-dimensions/error", processInfo ); //$NON-NLS-1$
		// The domain member lookup is scoped by the member's link role and is made even when decl
		// is null.
		DomainMember item =
				DimensionUtils.getDomainMember( VersioningUtils.getDimensionalTaxonomy( member ),
						member.getLinkrole( ), decl );
		// Unlike the explicit dimension processor, there is no check here: decl and item are
		// stored even when null, and only a rejection by the setters is reported.
		try
		{
			member.setElementDecl( decl );
			member.setDomainMember( item );
		}
		catch ( VersioningDataException e )
		{
			// A rejected value is reported against the member, and processing goes on.
			reportError_WRAPPED_ERROR( member, e, processInfo );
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
		// Base validation runs before the link check.
		super.validateComponent( component, componentNode, processInfo );
		Member member = (Member) component;
		// Members without a resolved declaration are not checked for links.
		ElementDecl decl = member.getElementDecl( );
		if ( decl != null )
		{
			// Child relationship links are used first; parent links are used only when there are
			// no child links.
			LinkModelList links = member.getChildRelationLinkModels( );
			if ( links.size( ) == 0 )
			{
				links = member.getParentRelationLinkModels( );
			}
			// Zero or one link never warns, and several links warn only when they are not all one
			// link type; for example, no child links and two parent links of different types give
			// one warning.
			if ( links.size( ) > 1 && !containsSingleLinkType( links ) )
			{
				reportWarning_WARNING_RELS_DIM_FJ_LINK_OR_ARC_REQUIRED( component, processInfo );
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
		// Returns null for nodes other than member elements.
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
			// Built without a node, so the sort key is -1.
			return new MemberImpl( owner, namespaceURI, localName, -1, info, option );
		}

		/**
		 * @see com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase#getComponentType()
		 */
		public VersioningComponent.VersioningComponentType getComponentType( )
		{
			// Ties the factory to the same component type the processor reports.
			return SPMember.TYPE;
		}

	}

}
