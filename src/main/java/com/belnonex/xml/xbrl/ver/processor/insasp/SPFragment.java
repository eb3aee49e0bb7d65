/*
 * Builds FragmentImpl components for the segment and scenario elements of the 2010
 * versioning-instance-aspects namespace, recording which one with a kind of 1 or 2.
 * createComponent hands off to createComponent_2, which returns null for any other node. Once a
 * component is added, componentAdded builds a document fragment from its node and sets it as the
 * contents. When that is rejected as an invalid fragment, the error is reported and the same
 * contents are stored with schema validation briefly turned off on the shared VersioningOption,
 * whose earlier setting is then restored.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.Fragment;
import com.belnonex.xml.xbrl.ver.insasp.impl.FragmentImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;

import java.io.IOException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Sub processor for <code>VersioningComponentType#COMPONENT_TYPE_FRAGMENT</code>.
 */
public final class SPFragment extends SubProcessorBase
{

	/**
	 * The COMPONENT_TYPE_FRAGMENT.
	 */
	public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_FRAGMENT;

	/**
	 * Constructor.
	 */
	public SPFragment( )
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
		FragmentImpl component = null;
		InnerInformation info = processInfo.getInnerInformation( );
		VersioningOption option = processInfo.getVersioningOption( );
		// -1 means no match; for example a scenario node sets 2, while an unrelated node leaves -1
		// and gets null back.
		int position = -1;
		if ( isElement( node, sortKey, "http://xbrl.org/2010/versioning-instance-aspects", "segment",
				treatSortKeyAsFinalValue, processInfo ) )
		{
			position = 1;
		}
		else if ( isElement( node, sortKey, "http://xbrl.org/2010/versioning-instance-aspects", "scenario",
				treatSortKeyAsFinalValue, processInfo ) )
		{
			position = 2;
		}
		// Only segment and scenario reach the constructor, with the kind cast to short.
		if ( position >= 0 )
		{
			component =
					new FragmentImpl( owner.getOwnerReport( ), node.getNamespaceURI( ), node.getLocalName( ),
							sortKey, (short) position,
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
		super.componentAdded( component, componentNode, processInfo );
		Fragment fragment = (Fragment) component;
		// The fragment is built against the process's document from the component node.
		DocumentFragment source =
				XMLUtils.getDocumentFragment( processInfo.getInnerInformation( ).getDocument( ), componentNode,
						true );
		// The reduced fragment replaces the first one, and it is what both setContents and the
		// fallback store.
		source = XMLUtils.getNonEmptyDocumentFragment( source );
		try
		{
			fragment.setContents( source );
		}
		catch ( VersioningDataException e )
		{
			// Every VersioningDataException is reported; only the invalid-fragment code goes on to
			// the fallback, and for other codes nothing more is done.
			reportError_WRAPPED_ERROR( fragment, e, processInfo );
			if ( e.getCode( ) == VersioningDataException.ERROR_INVALID_FRAGMENT )
			{// keep the invalid contents, set without schema validation
				VersioningOption option = processInfo.getVersioningOption( );
				// The current flag is saved so the shared option returns to its earlier state
				// afterwards.
				boolean validation = option.isSchemaValidation( );
				try
				{
					// The option comes from processInfo and is shared, so the change affects
					// everything using it until the finally block restores it.
					option.setSchemaValidation( false );
					fragment.setComponentContents( source );
				}
				finally
				{
					// Restored in finally so that an exception from setComponentContents cannot
					// leave validation off for the rest of the process.
					option.setSchemaValidation( validation );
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
		// Returns null for nodes that are neither segment nor scenario.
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
		 *      java.lang.String, java.lang.String, short, com.belnonex.xml.xbrl.ver.common.impl.InnerInformation,
		 *      com.belnonex.xml.xbrl.ver.common.VersioningOption)
		 */
		public VersioningComponentInt createComponent( Report owner, String namespaceURI, String localName,
				short kind, InnerInformation info, VersioningOption option )
		{
			// The kind comes from the caller and uses the same 1 and 2 values as
			// createComponent_2; the sort key is -1 since no node is involved.
			return new FragmentImpl( owner, namespaceURI, localName, -1, kind, info, option );
		}

		/**
		 * @see com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase#getComponentType()
		 */
		public VersioningComponent.VersioningComponentType getComponentType( )
		{
			// Ties the factory to the same component type the processor reports.
			return SPFragment.TYPE;
		}

	}

}
