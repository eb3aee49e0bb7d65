/*
 * An empty package-private class with no members or behaviour.
 */
package com.belnonex.xml.xbrl.swing.table;

class ColumnOnOffTableModel$1 {}
