package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * Tells whether a namespace or an href lies in a known authority (domain).
 */
interface AuthorityMatcher {

    public boolean hasNamespace(String namespace);

    public boolean hasHref(String href);

    public boolean matches(String namespace, String href);
}
