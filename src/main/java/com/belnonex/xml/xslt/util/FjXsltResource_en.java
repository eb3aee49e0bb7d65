/*
 * Supplies English message texts for the XSLT error codes as the locale bundle for the language
 * en. ResourceBundle.getBundle picks it for locales whose language is English; en_US, for example,
 * falls through to this class when no FjXsltResource_en_US exists. getBundle also chains
 * FjXsltResource as its parent for keys missing here. It holds the same keys as the default
 * bundle, and its texts match that bundle except for key 1027, which here has no space after the
 * final period.
 */
package com.belnonex.xml.xslt.util;

import java.util.ListResourceBundle;

/**----------------------------------------------------------------<br>
 * XSLT Resource (English).<br>
 *----------------------------------------------------------------<br>*/




public class FjXsltResource_en extends ListResourceBundle{
    /**
     * Key and message rows, keyed by the lowercase hexadecimal value of the FjXsltErrorCode
     * constants. For example, ERR_INVALID_TEMPLATE_NAME = 0x102b is read under "102b" as "%1: this
     * template is already declared.". Because this table repeats every key of the base bundle, the
     * parent is not consulted for these codes under an English locale. A text changed in only one
     * of the two tables therefore shows only under the locales that reach that table. The %1 and
     * %2 markers come back from the bundle verbatim.
     */
    static final Object[][] contents = {{"0",	"error information not found"	},
                                        {"1",	"bad default"	},
                                        {"2",	"cannot format negative number"	},
                                        {"3",	"end on StringResult"	},
                                        {"4",	"loadStylesheet called before setParser"	},
                                        {"5",	"no such local variable" 	},
                                        {"6",	"start on StringResult"	},
                                        {"7",	"unbalanced call to endElement"	},
                                        {"8",	"unexpected CloneNotSupportedException"	},
                                        {"9",	"unexpected MalformedURLException"	},
                                        {"a",	"unexpected exception: %1"	},
                                        {"b",	"invalid surrogate pair"	},



                                        {"101",	"expected zero arguments"	},
                                        {"102",	"expected zero or one argument"	},
                                        {"103",	"expected one argument"	},
                                        {"104",	"expected one or two arguments"	},
                                        {"105",	"expected two arguments"	},
                                        {"106",	"expected 2 or 3 arguments"	},
                                        {"107",	"expected three arguments"	},
                                        {"108",	"bad character after :"	},
                                        {"109",	"current() in match pattern"	},
                                        {"10a",	"expected )"	},
                                        {"10b",	"expected ]"	},
                                        {"10c",	"expected literal"	},
                                        {"10d",	"expected node test"	},
                                        {"10e",	"function illegal in pattern" 	},
                                        {"10f",	"illegal character"	},
                                        {"110",	"missing quote"	},
                                        {"111",	"no such axis"	},
                                        {"112",	"node() in step pattern not implemented" 	},
                                        {"113",	"syntax error"	},
                                        {"114",	"unexpected token" 	},
                                        {"115",	"unrecognized operator name" 	},
                                        {"116",	"no such function: %1"	},
                                        {"117",	"value of expression cannot be converted to a node-set"	},

                                        {"1101",	"undefined prefix"	},

                                        {"1002",	"bad document element for stylesheet"	},
                                        {"1003",	"bad level"	},
                                        {"1004",	"expected when or otherwise"	},
                                        {"1005",	"illegal data characters inside xsl:stylesheet"	},
                                        {"1006",	"illegal top-level element" 	},
                                        {"1007",	"invalid priority" 	},
                                        {"1008",	"non-empty content with select attribute"	},
                                        {"1009",	"only character data allowed" 	},
                                        {"100a",	"only xsl:attribute allowed inside xsl:attribute-set"	},
                                        {"100b",	"xsl:text must not contain elements"	},
                                        {"100c",	"expected action not %1"	},
                                        {"100d",	"missing attribute \"%1\""	},
                                        {"100e",	"unexpected element after otherwise"	},
                                        {"100f",	"cannot convert result tree fragment returned by extension function to a node-set with the DOM"	},
                                        {"1010",	"external documents not supported"	},
                                        {"1011",	"cannot convert to node-set" 	},
                                        {"1012",	"circular attribute set usage" 	},
                                        {"1013",	"implementation of extension namespace not available" 	},
                                        {"1014",	"xsl:apply-imports inside xsl:for-each" 	},
                                        {"1015",	"illegal use of disable-output-escaping='yes'" 	},
                                        {"1016",	"invalid format pattern" 	},
                                        {"1017",	"missing }" },
                                        {"1018",	"variable \"%1\" not defined" 	},
                                        {"1019",	"no such prefix \"%1\"" 	},
                                        {"101a",	"%1: no such named template" 	},
                                        {"101b",	"cannot instantiate class" 	},
                                        {"101c",	"overloaded constructor" 	},
                                        {"101d",	"weird result tree fragment usage not implemented" 	},
                                        {"101e",	"no constructor with %1 arguments" 	},
                                        {"101f",	"%1: overloaded method" 	},
                                        {"1020",	"%1: illegal access" 	},
                                        {"1021",	"%1: illegal arguments" 	},
                                        {"1022",	"%1: no method with %2 arguments" 	},
                                        {"1023",	"XSLT document not specified" 	},
                                        {"1024",	"expected 'version' attribute in xsl:stylesheet." 	},
                                        {"1025",	"illegal 'version' attribute  in xsl:stylesheet. " 	},
                                        {"1026",	"xsl:import must precede other all top-level elements. " 	},
                                        {"1027",	"%1: this name is already declared." 	},
                                        {"1028",	"xsl:param appeared in the illegal position. " 	},
                                        {"1029",	"expected the XPath expression containing here() in input XML document." 	},
                                        {"102a",	"cannot set to here() context node." 	},
                                        {"102b",	"%1: this template is already declared." 	},


                                        {"1201",	"%1: this prefix is already declared. " 	}
                                    };


    /**
     * ListResourceBundle reads the rows from here on its first lookup and caches them in its own
     * map, so that bundle instance does not read the array again. Every call and every instance
     * receive the same static array rather than a copy. A key found neither here nor in the parent
     * makes getString throw MissingResourceException; for example, the spelling "1001" has no row
     * in either table.
     */
    public Object[][] getContents(){
        return contents;
    }

}
