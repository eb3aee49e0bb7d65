/*
 * Parses a contextGroup element. It checks the id attribute and accepts exactly one child, a
 * contextRef, and, or or, as the root of a selection tree. Later, getContextGroup builds a
 * ContextGroupImpl holding the contexts that tree selects from a given instance. Format errors are
 * raised through GDUtils with codes 8193 (child missing), 8194 (child unexpected), 8195 (attribute
 * missing) and 8197 (attribute malformed). The id is stored during parsing and reused as the name
 * of every group built.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.ContextGroupImpl;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.dm.util.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.Element;

public final class ElementContextGroup extends AbstractElement {
	
	/**
	 * Static test that selects this class for elements named contextGroup.
	 */
	public static boolean accept(Element element) {
		return "contextGroup".equals(element.getNodeName());
	}
	
	private String m_id;
	private ChildElementCG m_child;
	
	public ElementContextGroup(Element element) throws MappingProcessorException {
		super(element);
	}
	
	public String getId() {
		return m_id;
	}
	
	protected void processAttributes(Element element) throws MappingProcessorException {
		// id is the only attribute name passed to checkAttributes as allowed.
		checkAttributes(element, new String[] {"id"});
		String id = element.getAttribute("id");
		// In standard DOM, getAttribute returns an empty string for an absent attribute, so the
		// length check catches a missing id as well as an empty one.
		if (id == null || id.length() == 0) {
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8195, new String[] {element.getNodeName(), "id"});
		}
		// The id must also be a valid NCName. For example, "q1" passes, but "1q" (leading digit)
		// or "a:b" (colon) fails with 8197.
		if (!XMLStringCheckUtils.isNCName(id)) {
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8197, new String[] {element.getNodeName(), "id", id, "xs:NCName"});
		}
		m_id = id;
	}

	protected void processChildren(Element element) throws MappingProcessorException {
		super.processChildren(element);
		// With no recognised child the group is rejected, so getContextGroup can rely on m_child
		// being set.
		if (m_child == null) {
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8193, new String[] {element.getNodeName(), "contextRef|and|or"});
		}
	}

	protected void processChild(Element element) throws MappingProcessorException {
		if (ElementContextRef.accept(element)) {
			// A second root child of any kind is rejected, which keeps the group to a single tree.
			if (m_child != null) {
				GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194, new String[] {element.getNodeName()});
			}
			m_child = new ElementContextRef(element);
		}
		else if (ElementAndCG.accept(element)) {
			if (m_child != null) {
				GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194, new String[] {element.getNodeName()});
			}
			m_child = new ElementAndCG(element);
		}
		else if (ElementOrCG.accept(element)) {
			if (m_child != null) {
				GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194, new String[] {element.getNodeName()});
			}
			m_child = new ElementOrCG(element);
		}
		else {
			// Unknown element names are rejected with the same code, 8194, as a second child.
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194, new String[] {element.getNodeName()});
		}
	}

	/**
	 * Evaluates the tree again on each call and copies every selected context, in list order, into
	 * a new group named by the id. No group is cached between calls.
	 */
	public ContextGroup getContextGroup(Instance instance) {
		ContextGroupImpl cg = new ContextGroupImpl(m_id);
		ContextList list = m_child.getContexts(instance);
		int count = list.size();
		for (int i = 0; i < count; i++) {
			cg.addContext(list.get(i));
		}
		return cg;
	}
	
}
