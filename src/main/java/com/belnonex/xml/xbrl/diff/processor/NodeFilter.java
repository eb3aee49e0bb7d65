/*
 * Diff-package alias of the xwand util NodeFilter, adding no members.
 */
package com.belnonex.xml.xbrl.diff.processor;

public interface NodeFilter extends com.belnonex.xml.xbrl.xwand.util.NodeFilter {
}
