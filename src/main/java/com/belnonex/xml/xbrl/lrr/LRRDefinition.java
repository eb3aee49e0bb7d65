package com.belnonex.xml.xbrl.lrr;

/**
 * The LRRDefinition provides the access to DefinitionType(LRR) data.
 * */
public interface LRRDefinition extends LRRDocumentationTypeData
{
}
