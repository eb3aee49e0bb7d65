/*
 * Indexes the authority part of every namespace and href in an ERXL list, so a later URI can be
 * tested for sharing its authority with any listed entry. The constructor parses each item once
 * and fills two separate sets. hasNamespace and hasHref parse the probe the same way and each test
 * one set, and matches needs both to hit. A string that fails to parse or has no authority is
 * neither stored nor matched.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

/**
 * Match by the authority portion (i.e. domain) of namespace
 * and href.
 */
class AuthorityIndex implements AuthorityMatcher {

    /**
     * Authorities are compared as exact strings, so any port or user-info part must match too.
     */
    private Set namespaces = new HashSet();
    private Set hrefs = new HashSet();

    AuthorityIndex(ERXL erxl) {
        for (int i = 0, c = erxl.getItemCount(); i < c; i++) {
            ERXLItem item = erxl.getItem(i);
            String namespace = item.getNamespace();
            if (namespace != null) {
                namespace = authorityOf(namespace);
                // Relative paths and opaque URIs such as "urn:x" give a null authority and are
                // skipped.
                if (namespace != null) {
                    namespaces.add(namespace);
                }
            }
            String href = item.getHref();
            if (href != null) {
                href = authorityOf(href);
                if (href != null) {
                    hrefs.add(href);
                }
            }
        }
    }

    public boolean hasNamespace(final String namespace) {
        String authority = authorityOf(namespace);
        if (authority == null) {
            return false;
        } else {
            return namespaces.contains(authority);
        }
    }

    public boolean matches(final String namespace, final String href) {
        // The two lookups are independent, so a namespace and an href taken from different items
        // still match.
        return hasHref(href) && hasNamespace(namespace);
    }

    public boolean hasHref(String href) {
        String authority = authorityOf(href);
        if (authority == null) {
            return false;
        } else {
            return hrefs.contains(authority);
        }
    }

    /**
     * Extracts authority component of URI.
     * @param str string to parse. 
     * @return authority or null when an error occurred.
     */
    private String authorityOf(final String str) {
        if (str == null) {
            return null;
        }
        try {
            URI url = new URI(str);
            return url.getAuthority();
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
