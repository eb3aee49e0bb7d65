package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.util.PseudoXPathException;
import com.belnonex.xml.xbrl.util.xwand.pxpath.PseudoXPathUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.io.Serializable;

/**
 * 親要素 (タプル) を擬似XPathで指定したフィルタ条件。
 * The parent is given as a tuple element, as a pseudo XPath from the instance ("" for the instance
 * itself), or as a pseudo XPath from the parent of another ParentHolder. It has the name of
 * ParentFilter, so it takes that filter's place in a categorized filter.
 */
public class TuplePathFilter implements ValueFilter, ParentHolder, Serializable {

    public static final String NAME = "parent";

    private InstanceElement parent;

    private ParentHolder base;

    private String path;

    /**
     * @param path pseudo XPath of the parent from the instance; "" is the instance itself
     */
    public TuplePathFilter(String path) {
        this.path = path;
    }

    /**
     * @param parent the parent element itself
     */
    public TuplePathFilter(InstanceElement parent) {
        this.parent = parent;
    }

    /**
     * @param base holder of the element the path starts from; null starts from the root
     * @param path pseudo XPath relative to the base's parent
     */
    public TuplePathFilter(ParentHolder base, String path) {
        this.base = base;
        this.path = path;
    }

    public String getName() {
        return NAME;
    }

    /**
     * A fact is accepted when its parent is this filter's parent; values other than user elements
     * are accepted.
     */
    public boolean accept(DocumentContext dc, Object value, FilterCondition fc) {
        if (value instanceof UserElement) {
            UserElement target = (UserElement) value;
            InstanceElement p = getParent(target.getOwnerInstance());
            return p != null && target.getParent() == p;
        }
        return true;
    }

    /**
     * The parent element: the given one, or the element the path leads to. A path given alone
     * starts from the instance of root; one given with a base starts from the base's parent of
     * root. Null when the path leads nowhere or is malformed.
     */
    public InstanceElement getParent(InstanceElement root) {
        if (parent != null) {
            return parent;
        }
        InstanceElement start;
        if (base != null) {
            start = base.getParent(root);
        } else {
            start = (root == null) ? null : root.getOwnerInstance();
        }
        if (start == null) {
            return null;
        }
        if (path == null || path.length() == 0) {
            return start;
        }
        try {
            return PseudoXPathUtils.getInstanceElementByPXPath(start, path);
        } catch (PseudoXPathException e) {
            return null;
        }
    }

    /**
     * Pseudo XPath of the parent from the instance; null for the instance itself, as FactInfoImpl
     * gives it.
     */
    public String getParentPath() {
        String result;
        if (parent != null) {
            result = PseudoXPathUtils.getPXPathString(parent);
        } else if (base != null) {
            String basePath = base.getParentPath();
            result = (basePath == null ? "" : basePath) + (path == null ? "" : path);
        } else {
            result = path;
        }
        if (result == null || result.length() == 0) {
            return null;
        }
        return result;
    }

    public boolean isConditionEffective() {
        return false;
    }
}
