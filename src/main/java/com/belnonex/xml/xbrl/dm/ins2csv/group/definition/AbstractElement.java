package com.belnonex.xml.xbrl.dm.ins2csv.group.definition;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.ContextGroupListImpl;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.UnitGroupListImpl;
import com.belnonex.xml.xbrl.dm.util.DMConstants;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitListImpl;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is the base class of classes that model XML elements in
 * an XBRL Group Definition file.
 */
public abstract class AbstractElement implements DMConstants {

    /** empty <code>ContextGroupList</code> object */
    protected static final ContextGroupList EMPTY_CONTEXT_GROUP_LIST = new ContextGroupListImpl();

    /** empty <code>UnitGroupList</code> object */
    protected static final UnitGroupList EMPTY_UNIT_GROUP_LIST = new UnitGroupListImpl();

    /** empty <code>ContextList</code> object */
    protected static final ContextList EMPTY_CONTEXT_LIST = new ContextListImpl();

    /** empty <code>UnitList</code> object */
    protected static final UnitList EMPTY_UNIT_LIST = new UnitListImpl();

    /** local names of elements used to reference <code>context</code> elements */
    protected static final String[] CONTEXT_REF_NAMES = {
        "ContextId",
        "StartDate",
        "EndDate",
        "Instant",
        "Forever",
        "StartDateOrInstant",
        "EndDateOrInstant",
        "Identifier",
        "Scheme",
        "Segment",
        "Scenario",
    };

    /** value types of elements used to reference <code>context</code> elements */
    protected static final String[] CONTEXT_REF_TYPES = {
        "String",
        "Regex",
        "Absolute",
        "Relative",
        "XML",
    };

    /** local names of elements used to reference <code>unit</code> elements */
    protected static final String[] UNIT_REF_NAMES = {
        "UnitId",
        "Measure",
    };

    /** value types of elements used to reference <code>unit</code> elements */
    protected static final String[] UNIT_REF_TYPES = {
        "String",
        "Regex",
    };

    /** local names of child elements of <code>ElementContextId</code> */
    protected static final String[] CONTEXT_ID_NAMES = {
        "ContextId",
        "Period",
        "StartDateOrInstant",
        "EndDateOrInstant",
        "Identifier",
        "Scheme",
        "Segment",
        "Scenario",
    };

    /** local names of child elements of <code>ElementUnitId</code> */
    protected static final String[] UNIT_ID_NAMES = {
        "UnitId",
        "Measure",
    };

    /** local names of child elements of <code>ElementContextId.ElementPeriod</code> */
    protected static final String[] CONTEXT_ID_PERIOD_NAMES = {
        "Period",
        "StartDateOrInstant",
        "EndDateOrInstant",
    };

    /** set of attribute values given by <code>CONTEXT_REF_NAMES</code> */
    protected static final Set CONTEXT_REF_NAME_SET = toSet(CONTEXT_REF_NAMES);

    /** set of attribute values given by <code>CONTEXT_REF_TYPES</code> */
    protected static final Set CONTEXT_REF_TYPE_SET = toSet(CONTEXT_REF_TYPES);

    /** set of attribute values given by <code>UNIT_REF_NAMES</code> */
    protected static final Set UNIT_REF_NAME_SET = toSet(UNIT_REF_NAMES);

    /** set of attribute values given by <code>UNIT_REF_TYPES</code> */
    protected static final Set UNIT_REF_TYPE_SET = toSet(UNIT_REF_TYPES);

    /** set of attribute values given by <code>CONTEXT_ID_NAMES</code> */
    protected static final Set CONTEXT_ID_NAME_SET = toSet(CONTEXT_ID_NAMES);

    /** set of attribute values given by <code>UNIT_ID_NAMES</code> */
    protected static final Set UNIT_ID_NAME_SET = toSet(UNIT_ID_NAMES);

    /** set of attribute values given by <code>CONTEXT_ID_PERIOD_NAMES</code> */
    protected static final Set CONTEXT_ID_PERIOD_NAME_SET = toSet(CONTEXT_ID_PERIOD_NAMES);


    /**
     * Builds the lookup sets below. Duplicate names collapse into one entry and the array order is
     * not kept.
     */
    private static final Set toSet(String[] values)
    {
        Set set = new HashSet();
        for (int i = 0; i < values.length; i++) {
            set.add(values[i]);
        }
        return set;
    }


    /**
     * Constructor.
     *
     * @param node  DOM element node
     * @exception MappingProcessorException  a processing error occurred
     */
    public AbstractElement(Element node) throws MappingProcessorException {
        // These three calls run inside the superclass constructor, before the subclass's own field
        // initializers. A subclass field assigned in any of these callbacks must have no
        // initializer, not even "= null", or its value is overwritten once this constructor
        // returns. The order also matters: initialize runs before any attribute or child is seen.
        initialize(node);
        processAttributes(node);
        processChildren(node);
    }

    /**
     * Invoked from the constructor to initialize itself before attribute/children
     * processing.
     * <p>Derived classes can override this method if necessary.</p>
     *
     * @param node  DOM element node
     * @exception MappingProcessorException  a processing error occurred
     */
    protected void initialize(Element node) throws MappingProcessorException {
        // nothing to do
    }

    /**
     * Invoked from the constructor to process attributes of a DOM element node.
     *
     * @param node  DOM element node
     * @exception MappingProcessorException  a processing error occurred
     */
    protected abstract void processAttributes(Element node)
        throws MappingProcessorException;

    /**
     * Checks that every attribute of <code>node</code> without a namespace
     * has a local name in <code>allowedNames</code>. Namespace-qualified
     * attributes are not checked.
     *
     * @param node          DOM element node
     * @param allowedNames  names of allowed attributes, {@code null} if none is allowed
     * @exception MappingProcessorException  a processing error occurred
     */
    protected void checkAttributes(Element node, String[] allowedNames)
        throws MappingProcessorException
    {
        NamedNodeMap nodeMap = node.getAttributes();
        for (int i = 0, n = nodeMap.getLength(); i < n; i++) {
            Attr attr = (Attr)nodeMap.item(i);
            String ns = attr.getNamespaceURI();
            // An empty namespace URI is treated the same as no namespace, so such attributes are
            // still checked.
            if (ns != null && ns.length() != 0) {
                continue; // namespace-qualified attributes are not checked
            }
            // The local name is null when the DOM was built without namespace awareness, so the
            // node name is used instead.
            String name = (attr.getLocalName() != null)
                ? attr.getLocalName() : attr.getNodeName();
            // Passing null for allowedNames rejects every unqualified attribute. Matching is
            // case-sensitive. Error 8196 carries the element name and the attribute name.
            if (!contains(allowedNames, name)) {
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(8196,
                    new String[] {
                        node.getNodeName(), name,
                    });
            }
        }
    }

    /**
     * A null array means no name is allowed. Entries must not be null, since each one is compared
     * with equals.
     */
    private boolean contains(String[] names, String s) {
        if (names == null) {
            return false;
        }
        for (String x : names) {
            if (x.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invoked from the constructor to process child elements of a DOM element node.
     *
     * @param node  DOM element node
     * @exception MappingProcessorException  a processing error occurred
     */
    protected void processChildren(Element node)
        throws MappingProcessorException
    {
        // Only element children reach processChild, in document order. Whitespace text, comments
        // and processing instructions are skipped.
        NodeList nodeList = node.getChildNodes();
        for (int i = 0, nn = nodeList.getLength(); i < nn; i++)
        {
            Node child = nodeList.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                processChild((Element)child);
            }
        }
    }

    /**
     * Invoked from <code>processChildren()</code> method to process a child
     * node of an element node.
     *
     * @param child  DOM element node
     * @exception MappingProcessorException  a processing error occurred
     */
    protected abstract void processChild(Element child)
        throws MappingProcessorException;

}
