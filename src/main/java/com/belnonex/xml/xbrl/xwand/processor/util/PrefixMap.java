package com.belnonex.xml.xbrl.xwand.processor.util;

import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * A bookkeeping class for element/attribute name spaces.
 * Symbol names are bound to stacks of bindings.
 * <BR/>
 * The unbinding of the current prefix mappings from element/attribute names
 * is done by popping the stack and then calling updateArray to re-calculate
 * the entire contents of the string array.
 */
public final class PrefixMap {

    /**
     * Key used for a null prefix, so null and "" share one binding stack.
     */
    private static final String W_EMPTY = "";

    /** Prefixes to be bound to namespace URIs. Key: prefix */
    private final Map<String, Stack<String>> m_map =
            new LinkedHashMap<String, Stack<String>>();

    /** Current namespace bindings as &lt;prefix, namespace-URI&gt; pairs */
    private String[] m_nsBinds = new String[0];

    /**
     * Returns <code>true</code> if the prefix hash is empty.
     * @return <code>true</code> if the prefix hash is empty,
     * <code>false</code> otherwise
     */
    public boolean isEmpty() {
        // True only when no prefix has a binding, since pop removes a stack as soon as it becomes
        // empty.
        return m_map.isEmpty();
    }

    /**
     * Clear the prefix hash.
     */
    public void clear() {
        m_map.clear();
        // The array must be reset as well, or toArray would keep reporting the old bindings.
        m_nsBinds = new String[0];
    }

    /**
     * Add a prefix.
     * @param prefix prefix to bind to the specified namespace URI
     * @param nsURI namespace URI
     */
    public void push(String prefix, String nsURI) {

        if (prefix == null) {
            prefix = W_EMPTY;
        }
        Stack<String> stack = this.m_map.get(prefix);

        if (stack == null) {
            stack = new Stack<String>();
            this.m_map.put(prefix, stack);
        }
        // Pushing a prefix that is already bound shadows the earlier URI until the matching pop.
        stack.push(nsURI);
        // Every push and pop rebuilds the whole array, so each call costs time in proportion to
        // the number of bound prefixes.
        this.updateArray();
    }

    /**
     * Remove a prefix.
     * @param prefix prefix to unbind
     */
    public void pop(String prefix) {

        if (prefix == null) {
            prefix = W_EMPTY;
        }
        Stack<String> stack = this.m_map.get(prefix);

        // Popping an unbound prefix only prints a note; it never throws.
        if (stack == null || stack.isEmpty()) {
            System.err.println("INFO: Stack is empty");
        } else {
            stack.pop();
            if (stack.isEmpty()) {
                // Removing the empty stack keeps isEmpty and the array free of prefixes that have
                // no binding.
                this.m_map.remove(prefix);
            }
        }
        this.updateArray();
    }

    /**
     * Find namespace URI binding to a prefix.
     * @param prefix prefix to find binding for
     * @return the namespace bound to the current scope for the prefix;
     * <code>null</code> if there is no binding
     */
    public String getNamespaceURI(String prefix) {

        if (prefix == null) {
            prefix = W_EMPTY;
        }
        Stack<String> stack = this.m_map.get(prefix);

        if (stack != null && !stack.isEmpty()) {
            return stack.peek();
        }
        return null;
    }

    /**
     * Find prefix binding associated with a namespace URI.  The first
     * binding associated with that URI is returned.
     * @param nsURI namespace URI of interest
     * @return a prefix mapping that's currently in scope.
     */
    public String getPrefix(String nsURI) {

        // Only the innermost URI of each prefix is searched, in first-bound order. Example: after
        // push("a","u1") and push("a","u2"), getPrefix("u1") is null until "a" is popped.
        final int nsQtys = this.m_nsBinds.length / 2;

        for (int nsLevel = 0; nsLevel < nsQtys; nsLevel++) {
            if (Utils.equals(this.m_nsBinds[nsLevel * 2 + 1], nsURI)) {
                return this.m_nsBinds[nsLevel * 2];
            }
        }
        return null;
    }

    /**
     * Return a string array representing the current prefix bindings.
     * @return array containing &lt;prefix, namespace-URI&gt; pairs
     */
    public String[] toArray() {
        // This is the field itself, but each change replaces it instead of modifying it, so an
        // array returned earlier keeps the bindings of its moment.
        return this.m_nsBinds;
    }

    /**
     * Layout is prefix, URI, prefix, URI and so on; the LinkedHashMap keeps prefixes in the order
     * they were first bound.
     */
    private void updateArray() {

        List<String> list = new ArrayList<String>();

        for (Map.Entry<String, Stack<String>> entry : this.m_map.entrySet()) {
            String key = entry.getKey();
            Stack<String> stack = entry.getValue();
            String value = (!stack.isEmpty()) ? stack.peek() : null;

            // A null URI pushed for a prefix leaves that pair out of the array.
            if (key != null && value != null) {
                list.add(key);
                list.add(value);
            }
        }
        this.m_nsBinds = new String[list.size()];
        list.toArray(this.m_nsBinds);
    }
}
