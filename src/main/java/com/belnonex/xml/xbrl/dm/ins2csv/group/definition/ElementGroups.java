/*
 * Parses the root element of a group definition document and turns it into context and unit groups
 * for an XBRL instance. Building the object runs the base-class sequence of initialize,
 * processAttributes and processChildren, which validates the root, sorts each child into either
 * manually listed groups or at most one context and one unit classification element, and then
 * checks group IDs. The two get methods are then called with an instance, and each resolves groups
 * from whichever kind of definition was stored.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.ElementContextCls;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.ElementUnitCls;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.ElementContextGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.ElementUnitGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.ContextGroupListImpl;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.UnitGroupListImpl;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class corresponding to <code>groups</code> element.
 */
public final class ElementGroups extends AbstractElement {

    /** list of <code>ElementContextGroup</code> objects */
    private List m_contextGroupList;

    /** list of <code>ElementUnitGroup</code> objects */
    private List m_unitGroupList;

    /** an <code>ElementContextCls</code> object */
    private ElementContextCls m_contextCls;

    /** an <code>ElementUnitCls</code> object */
    private ElementUnitCls m_unitCls;


    /**
     * Tests if <code>node</code> is an element node that corresponds to
     * this class.
     *
     * @param node  an XML DOM element node
     * @return <code>true</code> if accepted, <code>false</code> if not
     */
    public static boolean accept(Element node) {
        // The test uses the qualified node name, so a prefixed root such as "x:groups" does not
        // match.
        return "groups".equals(node.getNodeName());
    }


    /**
     * Constructor.
     *
     * @param document  DOM document node
     * @exception MappingProcessorException  a processing error occurred
     */
    public ElementGroups(Document document) throws MappingProcessorException {
        super(document.getDocumentElement());
    }

    @Override
    protected void initialize(Element node) throws MappingProcessorException {
        // A null or differently named root element is reported as format error 8194 with its name,
        // or an empty string when it is null.
        if (node == null || !accept(node)) {
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
                new String[] {
                    (node != null) ? node.getNodeName() : "",
                });
        }
        // The lists are created here because the base constructor calls initialize before this
        // class's field initializers would run; an initializer on these fields would replace the
        // lists after the children had been added to them.
        m_contextGroupList = new ArrayList();
        m_unitGroupList = new ArrayList();
    }

    @Override
    protected void processChildren(Element node)
        throws MappingProcessorException
    {
        // The ID check below can only run after the base loop has stored every child element.
        super.processChildren(node);

        if (m_contextGroupList.size() > 0 || m_unitGroupList.size() > 0)
        {
            // One set is shared by context and unit groups, so their IDs must be unique across
            // both kinds. For example, a contextGroup and a unitGroup that both use id "A" fail on
            // the second add and report error 8197.
            Set set = new HashSet();

            int n = m_contextGroupList.size();
            for (int i = 0; i < n; i++) {
                String id = ((ElementContextGroup)m_contextGroupList.get(i))
                    .getId();
                if (!set.add(id)) {
                    GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8197,
                        new String[] { "contextGroup", "id", id, "xs:ID" });
                }
            }

            n = m_unitGroupList.size();
            for (int i = 0; i < n; i++) {
                String id = ((ElementUnitGroup)m_unitGroupList.get(i)).getId();
                if (!set.add(id)) {
                    GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8197,
                        new String[] { "unitGroup", "id", id, "xs:ID" });
                }
            }
        }
    }

    @Override
    protected void processAttributes(Element node)
        throws MappingProcessorException
    {
        // Passing null allows no attribute without a namespace; any such attribute reports error
        // 8196, while namespace-qualified attributes are skipped.
        checkAttributes(node, null);
    }

    @Override
    protected void processChild(Element child)
        throws MappingProcessorException
    {
        if (ElementContextGroup.accept(child)) {
            // A manual group is refused once either classification element has been seen, so the
            // two ways of defining groups cannot be mixed in either order.
            if (m_contextCls != null || m_unitCls != null) {
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
                    new String[] { child.getNodeName() });
            }
            ElementContextGroup contextGroup = new ElementContextGroup(child);
            m_contextGroupList.add(contextGroup);

        } else if (ElementUnitGroup.accept(child)) {
            if (m_contextCls != null || m_unitCls != null) {
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
                    new String[] { child.getNodeName() });
            }
            ElementUnitGroup unitGroup = new ElementUnitGroup(child);
            m_unitGroupList.add(unitGroup);

        } else if (ElementContextCls.accept(child)) {
            // A context classification is refused after any manual group and after any earlier
            // classification of either kind, so it must come first and appear once.
            if (m_contextGroupList.size() > 0 || m_unitGroupList.size() > 0 ||
                m_contextCls != null || m_unitCls != null)
            {
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
                    new String[] { child.getNodeName() });
            }
            m_contextCls = new ElementContextCls(child);

        } else if (ElementUnitCls.accept(child)) {
            // A unit classification may follow a context classification, but it is refused after a
            // manual group or an earlier unit classification.
            if (m_contextGroupList.size() > 0 || m_unitGroupList.size() > 0 ||
                m_unitCls != null)
            {
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
                    new String[] { child.getNodeName() });
            }
            m_unitCls = new ElementUnitCls(child);

        } else {
            // Any other child element name is reported as error 8194.
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8194,
                new String[] { child.getNodeName() });
        }
    }

    public ContextGroupList getContextGroups(Instance instance)
        throws MappingProcessorException
    {
        // Manually listed groups take precedence and are resolved into a new list on each call,
        // one per element, in definition order.
        if (m_contextGroupList.size() > 0) {
            ContextGroupListImpl contextGroupList = new ContextGroupListImpl();
            for (int i = 0, n = m_contextGroupList.size(); i < n; i++) {
                contextGroupList.add(((ElementContextGroup)m_contextGroupList.get(i))
                    .getContextGroup(instance));
            }
            return contextGroupList;
        }
        if (m_contextCls != null) {
            return m_contextCls.getContextGroups(instance);
        }
        // The result is the single shared empty list when there are no manual context groups and
        // no context classification, for example when only a unit classification was given.
        return EMPTY_CONTEXT_GROUP_LIST;
    }

    public UnitGroupList getUnitGroups(Instance instance)
        throws MappingProcessorException
    {
        // The same precedence applies here, and manual groups never coexist with a unit
        // classification.
        if (m_unitGroupList.size() > 0) {
            UnitGroupListImpl unitGroupList = new UnitGroupListImpl();
            for (int i = 0, n = m_unitGroupList.size(); i < n; i++) {
                unitGroupList.add(((ElementUnitGroup)m_unitGroupList.get(i))
                    .getUnitGroup(instance));
            }
            return unitGroupList;
        }
        if (m_unitCls != null) {
            return m_unitCls.getUnitGroups(instance);
        }
        // Without manual unit groups or a unit classification, the shared empty list is returned.
        return EMPTY_UNIT_GROUP_LIST;
    }

}
