/*
 * Presents one schema reference of an instance document as an XPath 2.0 element node named
 * schemaRef in the XBRL linkbase namespace. Its attributes are built from two sources. The href
 * comes from the referenced schema's system ID, made relative to the owning instance's system ID,
 * with any fragment identifier appended. The role, arcrole, title, show, actuate and xml:lang
 * attributes come from the simple-link properties that the instance records for this schema. Each
 * private getter looks those properties up again on every call. The XWand data model object
 * reported for this node is the owning instance, not the schema.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2AttrImpl;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Instance文書用xlink:schemaRef要素ノード。
 */
public final class XPath2SchemaRefElemNodeImpl extends XPath2InstanceElemNodeBase {
    /**
     * Schema this element points at. It is both the href target and the key passed to
     * getSchemaRefProps for every other attribute value.
     */
    private final XMLSchema schema;

    /**
     * コンストラクタ。
     * @param parent 親ノード
     * @param schema SchemaRef要素で参照するXMLスキーマ
     */
    public XPath2SchemaRefElemNodeImpl(final Node parent,
                                              final XMLSchema schema) {
        super(parent);
        this.schema = schema;
    }

    protected Name createName() {
        return createName("http://www.xbrl.org/2003/linkbase", "schemaRef");
    }

    /**
     * Attributes are added in a fixed order: type, href, role, arcrole, title, show, actuate,
     * xml:lang. The initial capacity of 8 matches that maximum count. xlink:type is always present
     * with the value "simple". Every other attribute is added only when its value is neither null
     * nor empty.
     */
    protected List createAttributes() {
        List attrs = new ArrayList(8);

        // type属性
        attrs.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink",
                                     "type", "simple"));

        // href属性
        final String href = getHref();
        // getHref returns null when the relative URL cannot be built. In that case the element
        // simply has no href attribute instead of failing.
        if (href != null && href.length() > 0)
            attrs.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink",
                                         "href", href));

        // role属性
        final String role = getRole();
        if (role != null && role.length() > 0)
            attrs.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink",
                                         "role", role));

        // arcrole属性
        final String arcrole = getArcrole();
        if (arcrole != null && arcrole.length() > 0)
            attrs.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink",
                                         "arcrole", arcrole));

        // title属性
        final String title = getTitle();
        if (title != null && title.length() > 0)
            attrs.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink",
                                         "title", title));

        // show属性
        final String show = getShow();
        if (show != null && show.length() > 0)
            attrs.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink",
                                         "show", show));

        // actuate属性
        final String actuate = getActuate();
        if (actuate != null && actuate.length() > 0)
            attrs.add(new XPath2AttrImpl(this, "http://www.w3.org/1999/xlink",
                                         "actuate", actuate));

        // xml:lang属性
        final String lang = getLanguage();
        if (lang != null && lang.length() > 0)
            attrs.add(new XPath2AttrImpl(this, "http://www.w3.org/XML/1998/namespace",
                                           "lang", lang));

        return attrs;
    }

    /**
     * Returns the owning instance rather than the schema. Code that maps this node back to the
     * model therefore gets the instance document.
     */
    public Object getXWandDataModel() {
        return getInstance();
    }

    // href属性値を取得。
    private String getHref() {
        // xbrl要素のsystemIdを基準として取得
        final String instSystemId = getInstance().getSystemId();
        // The instance's system ID is the base. The schema's system ID is the target made relative
        // to it.
        final String schemaSystemId = schema.getSystemId();
        final String fragmentId = getFragmentId();
        // The fragment identifier is read before the try block. An IOException can therefore only
        // come from the URL conversion.
        try {
            final String href =
                Utils.toEscapedRelativeURLString(instSystemId, schemaSystemId);
            // A fragment identifier is appended after "#" only when it is non-empty. For example,
            // a relative URL "s.xsd" with fragment "f1" becomes "s.xsd#f1"; with a null or empty
            // fragment it stays "s.xsd".
            if (fragmentId != null && fragmentId.length() > 0)
                return href + "#" + fragmentId;
            else
                return href;
        } catch (IOException ex) {
            // Conversion failure is reported as null, which createAttributes treats as "no href
            // attribute".
            return null;
        }
    }

    // role属性値を取得
    private String getRole() {
        // A null result means the instance holds no link properties for this schema. Every such
        // getter then returns null, and the matching attribute is omitted.
        SimpleLinkProps props = getInstance().getSchemaRefProps(schema);
        return (props != null) ? props.getRole() : null;
    }

    // arcrole属性値を取得
    private String getArcrole() {
        SimpleLinkProps props = getInstance().getSchemaRefProps(schema);
        return (props != null) ? props.getArcrole() : null;
    }

    //title属性値を取得
    private String getTitle() {
        SimpleLinkProps props = getInstance().getSchemaRefProps(schema);
        return (props != null) ? props.getTitle() : null;
    }

    //show属性値を取得
    private String getShow() {
        SimpleLinkProps props = getInstance().getSchemaRefProps(schema);
        return (props != null) ? props.getShow() : null;
    }

    //actuate属性値を取得
    private String getActuate() {
        SimpleLinkProps props = getInstance().getSchemaRefProps(schema);
        return (props != null) ? props.getActuate() : null;
    }

    //xml:lang属性値を取得
    private String getLanguage() {
        SimpleLinkProps props = getInstance().getSchemaRefProps(schema);
        return (props != null) ? props.getLanguage() : null;
    }

    //fragment identifier取得
    private String getFragmentId() {
        // Used only by getHref, to build the part after "#".
        SimpleLinkProps props = getInstance().getSchemaRefProps(schema);
        return (props != null) ? props.getFragmentIdentifier() : null;
    }
}
