/*
 * Empty type whose instances act only as distinct identity tokens for the LinkOperator kind
 * constants.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

public class LinkOperatorType
{
}
