/*
 * Creates MeasureImpl components for the measure, multiplyBy and divideBy elements of the 2010
 * versioning-instance-aspects namespace, recording which one as kind 1, 2 or 3. createComponent
 * hands off to createComponent_2, which returns null for any other node. After a component is
 * added, componentAdded reads the "name" attribute as a QName and passes its namespace and local
 * name to the measure, reporting any rejection instead of throwing.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.Measure;
import com.belnonex.xml.xbrl.ver.insasp.impl.MeasureImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Sub processor for <code>VersioningComponentType#COMPONENT_TYPE_MEASURE</code>.
 */
public final class SPMeasure extends SubProcessorBase
{

	/**
	 * The COMPONENT_TYPE_MEASURE.
	 */
	public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_MEASURE;

	/**
	 * Constructor.
	 */
	public SPMeasure( )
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
			boolean treatSortKeyAsFinalValue, ProcessInformation processInfo )
	{
		MeasureImpl component = null;
		InnerInformation info = processInfo.getInnerInformation( );
		VersioningOption option = processInfo.getVersioningOption( );
		// -1 means no match; for example a divideBy node sets 3, and an unmatched node returns
		// null.
		int position = -1;
		if ( isElement( node, sortKey, "http://xbrl.org/2010/versioning-instance-aspects", "measure",
				treatSortKeyAsFinalValue, processInfo ) )
		{
			position = 1;
		}
		else if ( isElement( node, sortKey, "http://xbrl.org/2010/versioning-instance-aspects", "multiplyBy",
				treatSortKeyAsFinalValue, processInfo ) )
		{
			position = 2;
		}
		else if ( isElement( node, sortKey, "http://xbrl.org/2010/versioning-instance-aspects", "divideBy",
				treatSortKeyAsFinalValue, processInfo ) )
		{
			position = 3;
		}
		// Only the three measure elements reach the constructor, with the kind cast to short.
		if ( position >= 0 )
		{
			component =
					new MeasureImpl( owner.getOwnerReport( ), node.getNamespaceURI( ), node.getLocalName( ), sortKey,
							(short) position, info, option );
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
		// Base handling runs before the name is read from the attribute.
		super.componentAdded( component, componentNode, processInfo );
		Measure measure = (Measure) component;
		// Returns null when the attribute is absent, in which case both namespace and name below
		// are null.
		QName qname = getSpecifiedAttributeValueAsQName( component, null, "name" ); //$NON-NLS-1$
		String namespace = qname != null ? qname.getNamespaceURI( ) : null;
		String name = qname != null ? qname.getLocalName( ) : null;
		try
		{
			// setName is called even with null parts, so deciding whether a missing or unresolved
			// name is acceptable is left to the measure.
			measure.setName( namespace, name );
		}
		catch ( VersioningDataException e )
		{
			// A rejected name is reported against the component and processing goes on.
			reportError_WRAPPED_ERROR( measure, e, processInfo );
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
		// Returns null for nodes other than measure, multiplyBy or divideBy.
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
			// The kind is supplied by the caller, using the same 1 to 3 values as
			// createComponent_2; the sort key is -1 since no node is involved.
			return new MeasureImpl( owner, namespaceURI, localName, -1, kind, info, option );
		}

		/**
		 * @see com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase#getComponentType()
		 */
		public VersioningComponent.VersioningComponentType getComponentType( )
		{
			// Ties the factory to the same component type the processor reports.
			return SPMeasure.TYPE;
		}

	}

}
