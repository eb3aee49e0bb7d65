/*
 * Adds bind and unbind operations that leave the receiver unchanged and return the resulting map,
 * plus a bulk bind that applies prefix/namespace pairs from a flat array in order.
 */
package com.belnonex.xml.xsc;

abstract class NamespacePrefixMapEx implements NamespacePrefixMap{

    public abstract NamespacePrefixMap unbind(String prefix);
    public abstract NamespacePrefixMap bind(String prefix, String namespace);
    public abstract NamespacePrefixMap bindDefault(String namespace);
    public abstract NamespacePrefixMap unbindDefault();

    /**
     * Reads the first count pairs at slots 2*i and 2*i+1. A null prefix skips the pair, and an
     * empty prefix sets the default namespace, or clears it when the namespace is null. Each step
     * works on the map the previous step returned, so a later pair overrides an earlier one for
     * the same prefix. Results are cast back to NamespacePrefixMapEx, so every map these methods
     * return must be of that type.
     */
    public NamespacePrefixMap bind(String[] bindings, int count) {
        final NamespacePrefixMapEx map = this;
        if (bindings == null)
            return map;

        NamespacePrefixMapEx cur = map;
        for (int i = 0; i < count; i++) {
            String prefix = bindings[2 * i];
            if (prefix != null){
                String namespace = bindings[2 * i + 1];
                if (prefix.length() == 0){
                    if (namespace != null)
                        cur = (NamespacePrefixMapEx)cur.bindDefault(namespace);
                    else
                        cur = (NamespacePrefixMapEx)cur.unbindDefault();
                }else{
                    cur = (NamespacePrefixMapEx)cur.bind(prefix, namespace);
                }
            }
        }
        return cur;
    }
}
