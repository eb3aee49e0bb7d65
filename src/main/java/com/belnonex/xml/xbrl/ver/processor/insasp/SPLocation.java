package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.impl.LocationImpl;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;

import org.w3c.dom.Node;

/**
 * Sub processor for <code>VersioningComponentType#COMPONENT_TYPE_LOCATION</code>.
 */
public final class SPLocation extends SubProcessorBase
{

	/**
	 * The COMPONENT_TYPE_LOCATION.
	 */
	public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_LOCATION;

	/**
	 * Constructor.
	 */
	public SPLocation( )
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
		LocationImpl component = null;
		InnerInformation info = processInfo.getInnerInformation( );
		VersioningOption option = processInfo.getVersioningOption( );
		// Only a location element in the versioning-tuples namespace yields a component. Other
		// nodes return null.
		if ( isElement( node, sortKey, "http://xbrl.org/2010/versioning-tuples", "location", treatSortKeyAsFinalValue,
				processInfo ) )
		{
			component =
					new LocationImpl( owner.getOwnerReport( ), node.getNamespaceURI( ), node.getLocalName( ), sortKey,
							info, option );
		}
		return component;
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
		// Delegates to createComponent_2, so a mismatch also gives null here.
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
			// Locations made by the factory get sort key -1 instead of a sort key derived from a
			// node.
			return new LocationImpl( owner, namespaceURI, localName, -1, info, option );
		}

		/**
		 * @see com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase#getComponentType()
		 */
		public VersioningComponent.VersioningComponentType getComponentType( )
		{
			return SPLocation.TYPE;
		}

	}

}
