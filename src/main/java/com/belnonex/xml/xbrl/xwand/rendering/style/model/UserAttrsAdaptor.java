/*
 * Exposes a rendering-model attribute set through the datamodel UserAttrs interface by passing
 * every call, toString included, unchanged to the wrapped object.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;

public class UserAttrsAdaptor implements UserAttrs {
    private com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs attrs;

    /**
     * No null check is made, so a null argument only fails with a NullPointerException on the
     * first delegated call.
     */
    public UserAttrsAdaptor(com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs attrs) {
        this.attrs = attrs;
    }

    public String getValue(String namespaceURI, String localName) {
        return attrs.getValue(namespaceURI, localName);
    }

    public int getLength() {
        return attrs.getLength();
    }

    public String getValue(int i) {
        return attrs.getValue(i);
    }

    public String getNamespaceURI(int i) {
        return attrs.getNamespaceURI(i);
    }

    public String getLocalName(int i) {
        return attrs.getLocalName(i);
    }

    public String getPrefix(int i) {
        return attrs.getPrefix(i);
    }

    public String getQName(int i) {
        return attrs.getQName(i);
    }

    public String toString() {
        return attrs.toString();
    }
}
