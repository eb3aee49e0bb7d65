/*
 * Finds namespace declarations of an XBRL instance that nothing in the instance refers to and
 * reports each one, removing its prefix mapping only when the settings map has executeRemoving set
 * to yes. removeUnusedNamespace drives the work, and isNamespaceUsed checks facts and tuples, then
 * context segments and scenarios, then units, stopping at the first use. A namespace counts as
 * used by element or attribute names in it, by unit measures in it, or by a QName value whose
 * prefix is its prefix, with QName typing taken from the taxonomy's element and attribute
 * declarations. Results and errors go through the inherited setResult and setException.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.impl;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerErrorHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerException;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResult;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResultHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util.NamespaceInfo;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NSOptimizer extends BaseOptimizer {
    /**
     * Options for this optimizer; only the executeRemoving entry is read here.
     */
    Map settings;

    protected NSOptimizer(InstanceOptimizerResultHandler resultHandler,
            InstanceOptimizerErrorHandler errorHandler,
            Map settings) {
        super(resultHandler, errorHandler);
        this.settings = settings;
    }

    /**
     * Works in two passes. The first gathers every unused namespace, and the second removes and
     * reports them, so no mapping is removed while the namespace enumeration is still being
     * walked. A result is produced for each unused namespace whether or not it is removed.
     */
    public void removeUnusedNamespace(Instance instance) throws InstanceOptimizerException {
        try {
            Enumeration en = instance.getNamespaceURIs();
            List targets = new ArrayList();
            for (; en.hasMoreElements();) {
                String uri = (String) en.nextElement();
                String prefix = instance.getNamespacePrefix(uri);
                // XBRL用の名前空間は削除しない
                if(uri.equals("http://www.xbrl.org/2003/instance") ||
                    uri.equals("http://www.xbrl.org/2003/linkbase") ||
                    uri.equals("http://www.w3.org/2001/XMLSchema-instance") ||
                    uri.equals("http://www.w3.org/1999/xlink")) {
                    continue;
                }
                if (!isNamespaceUsed(uri, prefix, instance)) targets.add(new NamespaceInfo(uri, prefix));
            }
            int size = targets.size();
            for (int index = 0; index < size; index++) {
                NamespaceInfo target = (NamespaceInfo) targets.get(index);

                String uri = target.getUri();
                String prefix = target.getPrefix();

                // equals is called on the value from get, so a missing executeRemoving entry
                // throws and ends in the fatal-error branch below.
                if (settings.get("executeRemoving").equals("yes")) {
                    instance.removeNamespacePrefix(uri);
                }

                Object[] messageData = new Object[]{prefix, uri, instance.getSystemId()};
                Object[] messageData2 = new Object[]{prefix, uri};
                InstanceOptimizerResult result = createResult(InstanceOptimizerResult.RESULT_REMOVED_UNUSED_NAMESPACE,
                        messageData,
                        instance.getSystemId(),
                        messageData2);
                setResult(result, new Object[0], instance.getSystemId(), new Object[]{prefix, uri, instance});
            }
        } catch (InstanceOptimizerException ex) {
            // Optimizer exceptions pass through unchanged. Any other exception is wrapped as the
            // fatal error for this step and handed to setException with the instance's system ID.
            throw ex;
        } catch (Exception ex) {
            setException(createException(InstanceOptimizerException.FATAL_ERROR_IS_OCCURRED_WHEN_REMOVE_UNUSED_NAMESPACE,
                    "fatalError",
                    new Object[0],
                    instance.getSystemId(),
                    new Object[]{ex},
                    ex)
                    , new Object[0], instance.getSystemId(), new Object[]{ex});
        }
    }

    /**
     * Returns true at the first place the namespace is found, in this order: facts and tuples,
     * contexts, units.
     */
    private boolean isNamespaceUsed(String uri, String prefix, Instance instance) {
        // Context以外を調査
        if (isNamespaceUsedInChildren(uri, prefix, (InstanceElement) instance)) return true;
        // Contextを調査
        if (isNamespaceUsedInContexts(uri, prefix, instance.getContexts(), instance)) return true;

        if (isNamespaceUsedInUnits(uri, prefix, instance.getUnits())) return true;
        return false;
    }

    private boolean isNamespaceUsedInContexts(String uri, String prefix,
            ContextList list, Instance instance) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Context context = list.get(i);
            // セグメント要素を調査
            ContextEntity entity = context.getEntity();
            
            // A context may lack an entity or a segment; those parts are skipped.
            if (entity != null) { 
                Segment segment = entity.getSegment();
                if (segment != null && isNamespaceUsedInSegment(uri, prefix, segment, instance)) {
                    return true;
                }
            }
            
            // シナリオ要素を調査
            Scenario scenario = context.getScenario();
            if (scenario != null && isNamespaceUsedInScenario(uri, prefix, scenario, instance)) {
                return true;
            }
        }
        return false;
    }

    private boolean isNamespaceUsedInSegment(String uri, String prefix, Segment segment, Instance instance) {
        DocumentFragment df = segment.getSegmentElements();
        if (df == null) return false;
        return isNamespaceUsedInNodes(uri, prefix, df, instance);
    }

    private boolean isNamespaceUsedInScenario(String uri, String prefix, Scenario scenario, Instance instance) {
        DocumentFragment df = scenario.getScenarioElements();
        if (df == null) return false;
        return isNamespaceUsedInNodes(uri, prefix, df, instance);
    }

    /**
     * Walks the fact tree below parent. After the type-specific check, every child is also checked
     * by its declaration's namespace and its attributes, so a tuple counts as using its own
     * namespace even when none of its children do.
     */
    private boolean isNamespaceUsedInChildren(String uri, String prefix, InstanceElement parent) {
        InstanceElementList children = parent.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            InstanceElement child = children.get(i);
            int type = child.getElementType();
            if (type == 3) {
                // 項目要素が見つかって、
                // 値のプレフィックスが名前空間のプレフィックスと一致しているかを調べる
                if (((UserElement) child).getElementDecl().isQNameItemDecl()) {
                    // The value is normalized first so that whitespace does not break the prefix
                    // split; for example ' ex:Foo\n' becomes 'ex:Foo' and matches prefix ex.
                    String val = normalizeWhitespace(((Item) child).getSpecifiedValue());
                    if (matchesPrefix(prefix, val)) return true;
                }
            } else if (type == 2) {
                // 脚注の場合は見ない。
            } else if (type == 4) {
                // タプルの場合は、子要素を再帰的に調べる
                if (isNamespaceUsedInChildren(uri, prefix, child)) return true;
            }
            // 名前空間要素が使用されていればtrue
            if (isNamespaceUsedByElement(uri, prefix, child)) return true;
        }

        return false;
    }

    /**
     * Unqualified attributes are not checked here. Namespaced ones count when their namespace is
     * the target, or when the taxonomy declares them QName-typed and their value carries the
     * target prefix.
     */
    private boolean isNamespaceUsedByElement(String uri, String prefix, InstanceElement child) {
        if (uri.equals(((UserElement) child).getElementDecl().getNamespace())) return true;
        UserAttrList attrs = ((UserElement) child).getUserAttrs();
        int count = attrs.getLength();
        for (int i = 0; i < count; i++) {
            String attrUri = attrs.getNamespaceURI(i);
            if (uri.equals(attrUri)) {
                return true;
            } else if (attrUri != null) {
                // 属性値がQNameの場合、
                // 値のプレフィックスが名前空間のプレフィックスと一致しているかを調べる
                TaxonomySet taxonomySet =
                        child.getOwnerInstance().getTaxonomySet();
                if (isNamespaceUsedInAttribute(uri, prefix, attrUri,
                        attrs.getLocalName(i), attrs.getValue(i),
                        taxonomySet)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first over element children only. Each element is tested, then its own subtree; text
     * and other nodes are skipped at this level, since element text is read by the element checks.
     */
    private boolean isNamespaceUsedInNodes(String uri, String prefix, Node node, Instance instance) {
        NodeList nodes = node.getChildNodes();
        int length = nodes.getLength();
        for (int i = 0; i < length; i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (isNamespaceUsedInElement(uri, prefix, (Element) n, instance)) {
                    return true;
                }

                if (isNamespaceUsedInNodes(uri, prefix, n, instance)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Units of type 2 are cast to Divide, which checks denominator then numerator measures; all
     * others are cast to Multiply. Measures are compared by namespace URI alone, so the prefix
     * plays no part.
     */
    private boolean isNamespaceUsedInUnits(String uri, String prefix,
            UnitList list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Unit unit = list.get(i);
            if (unit.getUnitType() == 2) {
                if (isNamespaceUsedInDivide(uri, prefix, (Divide)unit)) return true;
            } else {
                if (isNamespaceUsedInMultiply(uri, prefix, (Multiply) unit)) return true;
            }
        }
        return false;
    }

    private boolean isNamespaceUsedInMultiply(String uri, String prefix, Multiply multiply) {
        MeasureList numerMeasures = multiply.getMeasures();
        return isNamespaceUsedInMeasures(uri, prefix, numerMeasures);
    }

    private boolean isNamespaceUsedInDivide(String uri, String prefix, Divide divide) {
        MeasureList measures = divide.getDenominatorMeasures();
        if (isNamespaceUsedInMeasures(uri, prefix, measures)) return true;
        
        measures = divide.getNumeratorMeasures();
        return isNamespaceUsedInMeasures(uri, prefix, measures);
    }

    private boolean isNamespaceUsedInMeasures(String uri, String prefix, MeasureList measures) {
        int num = measures.size();
        for (int n = 0; n < num; n++) {
            if (uri.equals(measures.get(n).getNamespaceURI())) return true;
        }
        return false;
    }

    /**
     * An element uses the namespace if it or any of its attributes is in it. For the dimensions
     * namespace only the dimension attribute of typedMember and explicitMember, and the text of
     * explicitMember, are checked as QNames, with no taxonomy lookup. Child elements of
     * typedMember are reached through the recursion in isNamespaceUsedInNodes. Elements in any
     * other namespace go to the taxonomy lookup.
     */
    private boolean isNamespaceUsedInElement(String uri, String prefix, Element node, Instance instance) {
        String qn = node.getNamespaceURI();
        if (uri.equals(qn)) return true;

        NamedNodeMap nm = node.getAttributes();
        int length = nm.getLength();
        for (int i = 0; i < length; i++) {
            if (uri.equals(nm.item(i).getNamespaceURI())) return true;
        }

        String localName = node.getLocalName();
        if ("http://xbrl.org/2006/xbrldi".equals(qn)) {
            if ("typedMember".equals(localName)) {
                // dimension属性値が修飾されているかを調べる
                String dimension = node.getAttributeNS(null, "dimension");
                if (dimension != null) {
                    dimension = normalizeWhitespace(dimension);
                    if (matchesPrefix(prefix, dimension)) return true;
                }
            } else if ("explicitMember".equals(localName)) {
                // dimension属性値に一致するかを調べる
                String dimension = node.getAttributeNS(null, "dimension");
                if (dimension != null) {
                    dimension = normalizeWhitespace(dimension);
                    
                    if (matchesPrefix(prefix, dimension)) return true;
                    
                    // 要素値が修飾されているかを調べる
                    String value = getText(node);
                    if (matchesPrefix(prefix, value)) return true;
                }
            }
            return false;
        } else {
            return isNamespaceUsedInElementDecl(uri, node, prefix, qn, localName, instance.getTaxonomySet());
        }
    }

    /**
     * A type counts as QName when it is xs:QName itself, or when the validator for the declaring
     * schema says it is a QName item type; with no validator it does not. Qualified attributes are
     * then checked against global attribute declarations, and unqualified ones against the
     * element's own declared attributes, which needs a known declaration.
     */
    private boolean isNamespaceUsedInElementDecl(String uri, Element node, String prefix,
            String qn, String localName, TaxonomySet taxonomySet) {
        ElementDecl decl = taxonomySet.getElementDecl(qn, localName);
        NamedNodeMap nm = node.getAttributes();

        if (decl != null) {
            boolean isQName = false;
            String typeUri = decl.getTypeNamespaceURI();
            String typeName = decl.getTypeLocalName();
            if ("http://www.w3.org/2001/XMLSchema".equals(typeUri) && "QName".equals(typeName)) {
                isQName = true;
            } else {
                XBRLValidator validator =
                        XBRLUtils.getValidator(decl.getOwnerXMLSchema());
                if (validator != null) isQName = validator.isQNameItemType(typeUri, typeName);
            }
            if (isQName) {
                String val = getText(node);
                if (matchesPrefix(prefix, val)) return true;
            }
        }

        int length = nm.getLength();
        for (int i = 0; i < length; i++) {
            Node n = nm.item(i);
            String attrUri = n.getNamespaceURI();  // 属性名の名前空間
            String attrName = n.getLocalName();    // 属性名のローカル名
            String value = n.getNodeValue();
            if (attrUri != null) {
                // 属性値がQNameの場合
                // 値のプレフィックスが名前空間のプレフィックスと一致しているかを調べる
                if (isNamespaceUsedInAttribute(uri, prefix, attrUri,
                        attrName, value, taxonomySet)) {
                    return true;
                }
            } else if (decl != null) {
                if (isNamespaceUsedInAttributeDecls(uri, prefix, attrName, value, decl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the attribute by a linear search of the content type's declared attributes.
     */
    private boolean isNamespaceUsedInAttributeDecls(String uri,
            String prefix, String attrName, String value, ElementDecl decl) {
        ContentType type = decl.getContentType();
        if (type != null) {
            AttrDeclList attrList = type.getAttrDecls();
            AttrDecl attrDecl = null;
            int count = attrList.size();
            int i = 0;
            for (i = 0; i < count; i++) {
                attrDecl = attrList.get(i);
                if (attrName.equals(attrDecl.getName())) break;
            }
            // The loop breaks at the first match, so i below count means a match was found and
            // attrDecl holds it. For example, with 3 declarations and a match at index 1, i is 1.
            // With no match, i equals count and attrDecl is not used.
            if (i != count) {
                boolean isQName = false;
                String typeUri = attrDecl.getTypeNamespaceURI();
                String typeName = attrDecl.getTypeLocalName();
                if ("http://www.w3.org/2001/XMLSchema".equals(typeUri) && "QName".equals(typeName)) {
                    isQName = true;
                } else {
                    XBRLValidator validator =
                            XBRLUtils.getValidator(attrDecl.getOwnerXMLSchema());
                    if (validator != null) isQName = validator.isQNameItemType(typeUri, typeName);
                }
                if (isQName) {
                    value = normalizeWhitespace(value);
                    if (matchesPrefix(prefix, value)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Splits the value on colons. Two parts match when the first equals the prefix, as 'ex:Foo'
     * does for ex. One part is an unprefixed name and matches only the empty, default-namespace
     * prefix. Three or more parts never match. An empty value splits into one empty part, so it
     * too matches only the empty prefix.
     */
    private boolean matchesPrefix(String prefix, String value) {
        String[] s = value.split(":");
        if (s != null) {
            if (s.length == 2) {
                if (prefix.equals(s[0])) return true;
            } else if (s.length == 1){
                if (prefix.length() == 0) return true;
            }
        }
        return false;
    }

    /**
     * Handles attributes in a namespace. It finds the taxonomy schema for that namespace and its
     * global attribute declaration by local name; with no schema or no declaration the attribute
     * does not count. The QName test and prefix match follow the same steps as for elements.
     */
    private boolean isNamespaceUsedInAttribute(String uri, String prefix,
            String qn, String localName, String value, TaxonomySet taxonomySet) {
        XMLSchema schema = taxonomySet.getXMLSchema(qn);
        if (schema != null) {
            AttrDecl decl = schema.getAttrDeclByName(localName);
            if (decl != null) {
                boolean isQName = false;
                // 属性値の型がQNameか
                String typeUri = decl.getTypeNamespaceURI();
                String typeName = decl.getTypeLocalName();
                if ("http://www.w3.org/2001/XMLSchema".equals(typeUri) && "QName".equals(typeName)) {
                    isQName = true;
                } else {
                    XBRLValidator validator =
                            XBRLUtils.getValidator(decl.getOwnerXMLSchema());
                    if (validator != null) {
                        isQName = validator.isQNameItemType(typeUri, typeName);
                    }
                }
                // 値が修飾されているかを調べる
                if (isQName) {
                    value = normalizeWhitespace(value);
                    if (matchesPrefix(prefix, value)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Collapses whitespace as XML Schema's collapse rule does: each run becomes one space, then a
     * leading or trailing space is removed. For example, '\t ex:A \n' becomes ' ex:A ' and then
     * 'ex:A'. Both patterns are compiled on every call.
     */
    private String normalizeWhitespace(String value) {
        // 空白文字(0x20, 0x0a, 0x09, 0x0d)の1文字以上の連続は、1つの文字コード0x20に置換する
        Pattern pattern = Pattern.compile("[ \n\t\r]+");
        Matcher matcher = pattern.matcher(value);
        String str = matcher.replaceAll(" ");
        // 文字列の初めもしくは終わりの0x20, 0x0a(改行), 0x09(タブ), 0x0d(キャリッジリターン)を除去する
        pattern = Pattern.compile("^[ \n\t\r]+|[ \n\t\r]+$");
        matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

    /**
     * Returns the normalized value of the last direct text child, or an empty string when there is
     * none. Earlier text children are overwritten rather than joined, and text inside child
     * elements is not read.
     */
    private String getText(Element element) {
        NodeList list = element.getChildNodes();
        String text = "";
        int length = list.getLength();
        for (int i = 0; i < length; i++) {
            if (list.item(i).getNodeType() == Node.TEXT_NODE) {
                text = list.item(i).getNodeValue();
            }
        }
        return normalizeWhitespace(text);
    }
}
