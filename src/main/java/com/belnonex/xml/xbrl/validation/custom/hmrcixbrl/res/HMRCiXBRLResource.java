/*
 * Supplies the message templates for the HMRC inline XBRL checks as a ListResourceBundle whose
 * keys are the decimal strings of the int codes in HMRCiXBRLResourceKeys. A code is turned into
 * its key with String.valueOf, the same conversion the error handler uses for its table keys, so
 * the code string of a collected exception can find its text here. The templates carry numbered
 * placeholders such as {0} for the detail, for example the offending href or encoding.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.res;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle calls getContents to build its key lookup, so a row added to contents becomes
 * visible to getString without further wiring. Asking for a key that has no row makes getString
 * throw MissingResourceException.
 */
public class HMRCiXBRLResource extends ListResourceBundle {
    /**
     * Each row pairs a key with a template. Every constant in HMRCiXBRLResourceKeys has exactly
     * one row, in the same order. In every row the leading digit of the code matches its name
     * prefix: 1 for ERR, 2 for WRN, 3 for INF, 4 for MES and 5 for FTL. Most templates take one
     * argument in {0}; the 40001 and 23201 rows take three, and rows without a placeholder, such
     * as 11401, show only fixed text. Under java.text.MessageFormat rules the doubled single
     * quotes in the 23901 row print as one quote on each side of -2, while double quotes pass
     * through unchanged.
     */
    static final Object contents[][] = {
        {String.valueOf(HMRCiXBRLResourceKeys.FTL_50101), "This Inline XBRL Document is not conformant with the Inline XBRL Specification. error=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_20201), "This Inline XBRL Document is over the specified maximum file size[{0}]."},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_10301), "The linked file does not exist. href=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_20302), "The detailed document has the unnecessary link to the document. href=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_20303), "The summary document has more than one link with the same href attribute value. href=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_20304), "The entry point document has the link other than the \"Next\" link. href=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_20305), "Although this document is not the entry point document, it does not have the \"Back\" link."},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_20306), "This document has the link other than the \"Back\" link and the \"Next\" link. href=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_20307), "The cycles of the link are found. href=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_10401), "The relative URLs are not used in hyperlinks between the documents. href=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_20501), "This document has the link to the document which does not exist in the same directory. href=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_20601), "The unlinked document exists in the directory where the entry point document exists. folder=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_10801), "The target attributes are not equal in all documents. target=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.FTL_50901), "This document is not the well-formed XML document. error=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_21201), "The html element has the version attribute. version=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_11401), "This document is not encoded in UTF-8."},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_21501), "The encoding declaration contained in the XML declaration is not UTF-8. encoding=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_11901), "This document has Java applets, JavaScript, and any other HTML <script> content. (name,value)=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_12001), "This document refers to the external CSS files. rel=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_22201), "The external reference to an image file is described in the src attribute of the img element or the input element(@type=\"image\"). src=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_12301), "The encoding method described in the data URI scheme of the src attribute the img element or the input element(@type=\"image\") is not \"base64\". src=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_12401), "The mime-type described in the data URI scheme of the src attribute the img element or the input element(@type=\"image\") is not \"image/gif\" or \"image/jpg\" or \"image/png\". src=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_12501), "Decoding the base64-encoded data URI scheme is failed. src=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_12601), "The mime-type described in the data URI scheme does not correspond to the image format of the base64-decoded file. src=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_22701), "This document has more than one same image data. src=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_22901), "This document does not have the title element."},
        {String.valueOf(HMRCiXBRLResourceKeys.INF_32902), "Please confirm whether the title is composed of the combination of the Company Name and the financial report type. title=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_23001), "The format attribute value is not registered in the Transformation Rules Registry. (name,format)=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_23201), "There are not the facts that they belong to the same tuple and their order attribute values are equal. tupleRef=\"{0}\", order=\"{1}\", name=\"{2}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_23501), "This document has the element of which the escape attribute value is \"true\". name=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.INF_33701), "Please confirm whether tagging as the negative value is expected. (name,value)=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_23901), "The document has the tagged percentage value of which the scale attribute value is not ''-2''. (name,scale)=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_14301), "This document has the identifier element of which the scheme attribute value is not \"http://www.companieshouse.gov.uk/\". contextId=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.ERR_14401), "The entity ID is not conformed to the number format of \"Companies House Registration Number\". contextId=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_24601), "The hidden element does not have the XBRLDocumentAuthorGrouping element."},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_24602), "The XBRLDocumentAuthorGrouping element does not have the element."},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_24603), "The XBRLDocumentAuthorGrouping element does not have the NameAuthor element which is empty."},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_24604), "The DescriptionOrTitleAuthor element value is not \"Software\". DescriptionOrTitleAuthor=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.WRN_24605), "This document has more than one XBRLDocumentAuthorGrouping element."},
        {String.valueOf(HMRCiXBRLResourceKeys.INF_34701), "Please confirm the value of the NameAuthor element. NameAuthor=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.MES_40001), "The following validations were skipped. code=\"{0}\", section=\"{1}\", title=\"{2}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.MES_40002), "The HMRC CT Inline XBRL Validator stopped processing."},
        {String.valueOf(HMRCiXBRLResourceKeys.MES_40003), "The validation of the user-specified document was skipped."},
        {String.valueOf(HMRCiXBRLResourceKeys.FTL_5001), "The system identifier of the input source is not conformant with the URI syntax."},
        {String.valueOf(HMRCiXBRLResourceKeys.FTL_5002), "The following file was not found."},
        {String.valueOf(HMRCiXBRLResourceKeys.FTL_5003), "Accessing the following file was failed."},
        {String.valueOf(HMRCiXBRLResourceKeys.FTL_5004), "The type of the node contained in the DOMSource is not the DOCUMENT_NODE type."},
        {String.valueOf(HMRCiXBRLResourceKeys.FTL_5998), "The internal error was occurred. error=\"{0}\""},
        {String.valueOf(HMRCiXBRLResourceKeys.FTL_5999), "The unexpected error was occurred. error=\"{0}\""},
    };

    /**
     * Returns the shared static array itself, not a copy, so every instance of this bundle reads
     * the same rows.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
