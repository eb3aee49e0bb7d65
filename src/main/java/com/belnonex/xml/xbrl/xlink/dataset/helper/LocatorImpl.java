/*
 * Represents one locator or resource element of an extended link. It holds the defining node, the
 * owning declaration, a type code from Locator (TYPE_UNKNOWN, TYPE_LOCATOR or TYPE_RESOURCE), the
 * label, role and title, and the resolved href. The resources set and title list start empty and
 * are filled through the package-visible fields after construction. LocatorIterator, for example,
 * treats a TYPE_LOCATOR entry whose resources set is still empty as not yet addressed.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.TitleList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;

import org.w3c.dom.Node;

public final class LocatorImpl implements Locator {
    XLinkDeclarationImpl parent;
    Node definition;
    short type;
    String label;
    String role;
    String title;
    AddressImpl href;
    NodeSetImpl resources;
    TitleListImpl titleList;
    
    /**
     * Reject constructing class without parameters.
     */
    private LocatorImpl(){}
    
    LocatorImpl(final XLinkDeclarationImpl parent, final Node node, final short type, final String label,
                         final String role, final String title, final AddressImpl href){
        this.parent = parent;
        this.definition = node;
        this.type = type;
        this.label = label;
        this.role = role;
        this.title = title;
        this.href = href;
        // Both collections are created here, so a freshly built locator returns empty lists from
        // getResources and getTitleList rather than null.
        resources = new NodeSetImpl();
        titleList = new TitleListImpl();
    }
    
    public XLinkDeclaration getParent(){
        return parent;
    }
    
    public Node getDefinition() {
        return definition;
    }
    
    public short getType() {
        return type;
    }
    
    public Address getHref() {
        return href;
    }
    
    public String getRole() {
        return role;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getLabel() {
        return label;
    }
    
    public TitleList getTitleList(){
        return titleList;
    }
    
    public NodeSet getResources() {
        return resources;
    }
}
