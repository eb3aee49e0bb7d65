/*
 * Pairs each Item of one or more XBRL instances with the Inline XBRL element it came from. Facts
 * can then be found by element key, by item hash string, or by element in either direction. The
 * constructor runs createMap once per instance. createMap walks the instance DOM in document order
 * through getFactElements and lines those elements up with the instance's items by qualified name.
 * It then uses the ix-to-instance element map to file each paired item under the key of its source
 * element. Results build up in the two maps that the getters read.
 */
package com.belnonex.xml.xbrl.access.table.inline;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElementMapFactMap implements IXElementFactMap
{
    /**
     * Holds two kinds of String keys in one map: element keys from InlineXBRLDocumentInfo for
     * inline elements, and the decimal text of an item's hashCode, which getFactByFactHashcode
     * reads.
     */
    private Map map = new HashMap();
    /**
     * Keyed both ways: an Item maps to its source element and that element maps back to the Item,
     * and the different key types keep the two directions apart.
     */
    private Map itemIXElementMap = new HashMap();

    public ElementMapFactMap(Instance instance, DOMSource[] sources, Map elementMap)
    {
        this(new Instance[] {instance}, sources, elementMap);
    }

    public ElementMapFactMap(Instance[] instanceArray, DOMSource[] sources, Map elementMap)
    {
        for (int i = 0; i < instanceArray.length; i++)
        {
            // Each instance is paired against the same sources and element map, so an item from a
            // later instance replaces an earlier one under an equal element key.
            createMap(instanceArray[i], sources, elementMap);
        }
    }

    private void createMap(Instance instance, DOMSource[] sources, Map elementMap)
    {
        // With no element pairs there is no instance document to take from the map, so this
        // instance adds nothing.
        if (elementMap.isEmpty())
        {
            return;
        }

        // The position i in sources becomes the document index of each info; InlineFactTable
        // builds its infos from the same positions, so a document gets the same index in both.
        Map documentMap = new HashMap();
        int size = sources.length;
        for (int i = 0; i < size; i++)
        {
            Document document = (Document) sources[i].getNode();
            documentMap.put(document, new InlineXBRLDocumentInfo(i, document));
        }

        // The owner document of the first value in the element map is taken as the instance DOM to
        // pair with items, so all values are expected to share that document.
        Document document = ((Element) elementMap.values().iterator().next()).getOwnerDocument();
        List factElements = new ArrayList();
        getFactElements(document.getDocumentElement(), factElements);

        Map elementItemMap = new HashMap();

        // Only Item nodes are kept, in the order getDescendantsAndSelf returns them, and pos
        // indexes into this list.
        InstanceElementList items = instance.getDescendantsAndSelf(new InstanceElementFilter()
        {
            public boolean accept(InstanceElement e)
            {
                if (e instanceof Item)
                {
                    return true;
                }
                return false;
            }
        });

        // Lines the two sequences up greedily: an element whose namespace or local name differs
        // from the item at pos is skipped, and a match pairs them and advances pos. For elements
        // A, B, C and items declared as A and C, A pairs with the first item, B is skipped, C
        // pairs with the second, and the loop ends because pos reaches 2.
        int pos = 0;

        int factElementSize = factElements.size();
        for (int i = 0; i < factElementSize; i++)
        {
            Element element = (Element) factElements.get(i);

            if ("http://www.xbrl.org/2003/instance".equals(element.getNamespaceURI()) ||
                    "http://www.xbrl.org/2003/linkbase".equals(element.getNamespaceURI()))
            {
                continue;
            }

            // Ends the walk at once when the instance has no items.
            if (pos >= items.size())
            {
                break;
            }

            UserElement item = (UserElement) items.get(pos);
            ElementDecl decl = item.getElementDecl();

            if (XWandUtils.s_equals(element.getNamespaceURI(), decl.getNamespace()) == false ||
                    XWandUtils.s_equals(element.getLocalName(), decl.getName()) == false)
            {
                continue;
            }

            elementItemMap.put(element, item);

            // Also files the item under its hash string, so getFactByFactHashcode can return it
            // without going through an inline element.
            map.put(String.valueOf(item.hashCode()), item);

            pos++;

            if (pos == items.size())
            {
                break;
            }

        }

        // The key is an element of an inline source and the value is its instance element; values
        // that found no item above are ignored.
        Iterator it = elementMap.entrySet().iterator();

        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            Element key = (Element) entry.getKey();
            Element ix = (Element) entry.getValue();

            UserElement item = (UserElement) elementItemMap.get(ix);

            if (item != null)
            {
                // The key element must belong to one of the source documents, because its document
                // info supplies the element key.
                InlineXBRLDocumentInfo info = (InlineXBRLDocumentInfo) documentMap.get(key.getOwnerDocument());

                map.put(info.getElementKey(key), item);

                itemIXElementMap.put(item, key);
                itemIXElementMap.put(key, item);
            }
        }
    }

    public Item getFactByElementKey(String elementKey)
    {
        if (elementKey == null)
        {
            return null;
        }

        return (Item) map.get(elementKey);
    }

    public Item getFactByFactHashcode(String factHashcode)
    {
        return (Item) map.get(factHashcode);
    }

    public Element getIXElementByItem(Item item)
    {
        return (Element) itemIXElementMap.get(item);
    }

    public Item getItemByIXElement(Element ixElement)
    {
        return (Item) itemIXElementMap.get(ixElement);
    }

    /**
     * Splits a name such as ix:nonFraction at the first colon, looks up the prefix on
     * bindingElement and keeps the rest as the local name. An unprefixed name takes the default
     * namespace. A lookup that gives null makes the result null instead of a name with no
     * namespace.
     */
    protected QName getQName(Element bindingElement, String prefixedName)
    {
        String namespaceName = "";
        String localName = prefixedName;

        int index = prefixedName.indexOf(':');
        if (index != -1)
        {
            String prefix = prefixedName.substring(0, index);
            localName = prefixedName.substring(index + 1);
            namespaceName = XMLUtils.getNamespaceURI(bindingElement, prefix);
            if (namespaceName == null)
            {
                return null;
            }
        }
        else
        {
            namespaceName = XMLUtils.getNamespaceURI(bindingElement, "");
            if (namespaceName == null)
            {
                return null;
            }
        }

        return new QName(namespaceName, localName);

    }

    /**
     * Collects elements in document order, each before its descendants. An element in the XBRL
     * instance or linkbase namespace is left out with its whole subtree because the recursion
     * never enters it. Text and other non-element children are passed over.
     */
    private void getFactElements(Element element, List factElement)
    {
        NodeList children = element.getChildNodes();
        int childrenLength = children.getLength();
        for (int i = 0; i < childrenLength; i++)
        {
            if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            Element child = (Element) children.item(i);
            if ("http://www.xbrl.org/2003/instance".equals(child.getNamespaceURI()) ||
                    "http://www.xbrl.org/2003/linkbase".equals(child.getNamespaceURI()))
            {
                continue;
            }
            factElement.add(child);
            getFactElements(child, factElement);
        }
    }
}
