/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belnonex.xml.xbrl.dashboard.query.pane;

class RootInstanceElementSQLTableManager$2 {
}
