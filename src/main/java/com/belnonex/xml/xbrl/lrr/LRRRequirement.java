package com.belnonex.xml.xbrl.lrr;

/**
 * The LRRRequirement provides the access to RequirementType(LRR) data.
 * */
public interface LRRRequirement extends LRRDocumentationTypeData
{
}
