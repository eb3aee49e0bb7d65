/*
 * Builds AssignmentRefImpl components from assignmentRef elements of the versioning-base
 * namespace, then resolves each one to an Assignment of the same report. createComponent checks
 * the node with the inherited isElement and builds the reference only if it passes. componentAdded
 * runs after the component is added. It reads the ref attribute, looks up the assignment with that
 * id in the owner report and links it with setAssignment. A missing, empty or unknown id is
 * reported as an invalid assignment reference, and a rejected link is reported as a wrapped error.
 * The nested factory builds references without a node.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.AssignmentRef;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.AssignmentRefImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class SPAssignmentRef extends SubProcessorBase {
	/**
	 * コンポーネントタイプ
	 */
	public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_ASSIGNMENT_REF;

	public SPAssignmentRef() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#getComponentType()
	 */
	@Override
	public VersioningComponent.VersioningComponentType getComponentType() {
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#newComponentFactory()
	 */
	@Override
	public VersioningComponentFactory newComponentFactory() {
		return new ComponentFactoryImpl();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#createComponent(
	 *  com.belnonex.xml.xbrl.ver.common.VersioningComponent, 
	 *                               org.w3c.dom.Node, int, boolean, 
	 *                       com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation)
	 */
	public VersioningComponentInt createComponent(VersioningComponent parent, Node node,
			int order, boolean required, ProcessInformation info) {
		// Left null, and returned as null, when isElement rejects the node.
		VersioningComponentInt component = null;
		InnerInformation innerInfo = info.getInnerInformation();
		VersioningOption vOption = info.getVersioningOption();
		if (isElement(node, order, "http://xbrl.org/2013/versioning-base", "assignmentRef",	//$NON-NLS-1$ //$NON-NLS-2$
				required, info)) {
			// The reference is created unlinked; its Assignment is set only later, in
			// componentAdded.
			component = new AssignmentRefImpl(parent.getOwnerReport(), node.getNamespaceURI(),
					node.getLocalName(), order, innerInfo, vOption);
		}
		return component;
	}


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase#componentAdded(com.belnonex.xml.xbrl.ver.common.VersioningComponent, org.w3c.dom.Node, com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation)
	 */
	@Override
	public void componentAdded(VersioningComponent parent, Node node,
			ProcessInformation info) throws VersioningProcessorException,
			IOException, SAXException {
		// The base handling runs first, before the reference is resolved.
		super.componentAdded(parent, node, info);
		// The parent argument is cast to AssignmentRef, so here it is the component just added and
		// not its container.
		final AssignmentRef ar = (AssignmentRef)parent;
		// Reads the ref attribute with no namespace (null), giving the id of the target
		// assignment.
		final String refAssignmentId = getSpecifiedAttributeValue(ar, null,
				"ref"); //$NON-NLS-1$
		// An absent or empty id stops resolution at once, so the lookup never runs with an empty
		// key.
		if (StringUtils.isNullOrEmpty(refAssignmentId)){
			reportInvalidAssignmentRef(ar, refAssignmentId, info);
			return;
		}
		// The id is looked up only within the reference's own owner report.
		final Assignment a = VersioningUtils.getAssignmentById(
				ar.getOwnerReport(), refAssignmentId);
		// No assignment with that id: the same invalid-reference error is reported as for an empty
		// id, and the reference stays unlinked.
		if(a==null){
			reportInvalidAssignmentRef(ar,refAssignmentId, info);
			return;
		}
		try{
			ar.setAssignment(a);
		}catch(VersioningDataException e){
			// setAssignment refused the assignment; the data exception is passed on as a wrapped
			// error, not rethrown.
			reportError_WRAPPED_ERROR(ar, e, info);
		}
	}

	/**
	 * Reports that the assignment reference does not point to an existing assignment.
	 */
	private void reportInvalidAssignmentRef(AssignmentRef ar,
			final String refAssignmentId, ProcessInformation info)
			throws VersioningProcessorException {
		// The message parameters are the reference's QName and the id as given, which may be null
		// or empty.
		VersioningProcessorException.VersioningProcessorExceptionCode errCode = VersioningProcessorException.ERROR_BASE_INVALID_ASSIGNMENT_REF;
		final String[] p0 = {
				VersioningUtils.getQName(ar),
				refAssignmentId};
		Object[] errInfo = {
				ar,
				refAssignmentId};
		// The error is passed to reportError rather than thrown here, so reportError decides how
		// processing goes on.
		VersioningProcessorException error = new VersioningProcessorException(
				errCode, p0, errInfo, null,info.getReportSystemId(), -1, -1);
		reportError(error, info);
	}


	/**
	 * ComponentFactory 実装
	 */
	private static final class ComponentFactoryImpl extends
			VersioningComponentFactoryBase {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 147184756556125272L;

		private ComponentFactoryImpl() {
			super();
		}

		@Override
		public VersioningComponentInt createComponent(Report parent,
				String namespaceURI, String localName,
				InnerInformation innerInfo,	VersioningOption vOption) {
			// Factory-made references use order -1 and, like the parsed ones, start with no linked
			// assignment.
			return new AssignmentRefImpl(parent, namespaceURI, localName, 
					-1, innerInfo, vOption);
		}

		@Override
		public VersioningComponent.VersioningComponentType getComponentType() {
			return TYPE;
		}
	}
}
