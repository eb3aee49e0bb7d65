/*
 * Pairs a local name with a namespace. The local name is stored as the index returned by
 * nameList.intern and read back through nameList.get on every call; getNameParts returns it before
 * the namespace.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

final class QualifiedNameParts {
    private final int localNameIndex;
    private final String namespace;
    private final NamespaceNameList nameList;

    public QualifiedNameParts(String localName,
        String namespace, NamespaceNameList nameList) {
        this.localNameIndex = nameList.intern(localName);
        this.namespace = namespace;
        this.nameList = nameList;
    }

    public String getLocalName() {
        return (String) nameList.get(localNameIndex);
    }

    public String getNamespace() {
        return namespace;
    }

    String[] getNameParts() {
        return new String[]{getLocalName(), getNamespace()};
    }
}
