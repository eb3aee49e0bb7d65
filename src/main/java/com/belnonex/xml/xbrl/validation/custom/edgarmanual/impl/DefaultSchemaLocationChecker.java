package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

class DefaultSchemaLocationChecker implements SchemaLocationChecker {
    // subdomains are accepted only for xbrl.org here
    public boolean isStandardNamespace(String ns) {
        return ns != null &&
                ns.matches("http://(([^.]+\\.)?xbrl\\.org|xbrl\\.us|ici\\.org|xbrl\\.sec\\.gov)/.*");
    }

    public boolean isStandardSchema(String ns, String location) {
        // The location is checked first, and both must pass.
        return isStandardLocation(location) && isStandardNamespace(ns);
    }

    // subdomains are accepted for xbrl.org, xbrl.us and ici.org
    public boolean isStandardLocation(String location) {
        return location != null &&
                location.matches("http://(([^.]+\\.)?xbrl\\.org|([^.]+\\.)?xbrl\\.us|([^.]+\\.)?ici\\.org|xbrl\\.sec\\.gov)/.*");
    }
}
