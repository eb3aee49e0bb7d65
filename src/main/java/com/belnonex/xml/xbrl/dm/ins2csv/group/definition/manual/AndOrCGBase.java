/*
 * Parses an and/or element of a manual context group into an ordered list of children. Each child
 * is a contextRef, a nested and, or a nested or. The list is evaluated by folding the children's
 * context sets from left to right with the subclass's merge. initialize creates m_children, so it
 * must run before processChild adds to the list. processChildren then insists on at least one
 * child.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

public abstract class AndOrCGBase extends ChildElementCG {
	
	protected List m_children;
	
	public AndOrCGBase(Element element) throws MappingProcessorException {
		super(element);
	}
	
	protected void initialize(Element element) throws MappingProcessorException {
		super.initialize(element);
		m_children = new ArrayList();
	}
	
	protected final void processAttributes(Element element) throws MappingProcessorException {
		checkAttributes(element, null);
	}

	protected final void processChildren(Element element) throws MappingProcessorException {
		super.processChildren(element);
		// When no child is recognised, the element is rejected with error 8193. This also
		// guarantees that getContexts can always read index 0.
		if (m_children.size() == 0) {
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8193, new String[] {element.getNodeName(), "contextRef|and|or"});
		}
	}
	
	protected final void processChild(Element element) throws MappingProcessorException {
		if (ElementContextRef.accept(element)) {
			ElementContextRef ecr = new ElementContextRef(element);
			m_children.add(ecr);
		}
		else if (ElementAndCG.accept(element)) {
			ElementAndCG andcg = new ElementAndCG(element);
			m_children.add(andcg);
		}
		else if (ElementOrCG.accept(element)) {
			ElementOrCG orcg = new ElementOrCG(element);
			m_children.add(orcg);
		}
		else {
			// Any other child element name is rejected with error 8194.
			GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194, new String[] {element.getNodeName()});
		}
	}
	
	public final ContextList getContexts(Instance instance) {
		// The fold runs left to right. For example, children A, B, C give merge(merge(A, B), C),
		// and a single child yields just its own set. Every child is evaluated again against the
		// instance on each call.
		Set result = GDUtils.toSet(((ChildElementCG) m_children.get(0)).getContexts(instance));
		int count = m_children.size();
		for (int i = 1; i < count; i++) {
			result = merge(result, GDUtils.toSet(((ChildElementCG) m_children.get(i)).getContexts(instance)));
		}
		return GDUtils.toContextList(result);
	}
	
	protected abstract Set merge(Set set1, Set set2);
	
}
