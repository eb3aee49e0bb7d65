package com.belnonex.xml.xbrl.lrr;

/**
 * The LRRValidation provides the access to ValidationType(LRR) data.
 * */
public interface LRRValidation extends LRRDocumentationTypeData
{
}
