/*
 * Supplies the default message texts for the HMRC entity identifier validator as a
 * ListResourceBundle keyed by numeric code strings. ResourceBundle lookups land here for any
 * locale without its own variant, and for keys that a variant lacks. Texts mark values to insert
 * with $1, $2 and $3, such as the identifier, context id and scheme.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcei.mes;

import java.util.ListResourceBundle;

/**
 * Resource bundle for HMRCEntityIdentifierValidator.
 */
public class HMRCEntityIdentifierValidatorResource extends ListResourceBundle {

    /**
     * Each row is a key/value pair, and the keys group by leading digit: 1000s for identifiers
     * failing a registration number format, 3000s for failures while loading or processing input,
     * 5000s for the kind of number an identifier represents, and 7000s for bad input arrays or
     * properties.
     */
    static final Object[][] contents = {
        { "0", "0" },

        { "1000", "Context entity identifier ($1) isn't compliant with the format of FSA Mutuals Public Registration Number. ContextId=$2 Scheme=$3" },
        { "1001", "Context entity identifier ($1) isn't compliant with the format of FSA Registration Number. ContextId=$2 Scheme=$3" },

        // error
        { "3000", "The error is occurred during loading input data." },
        { "3001", "The error is occurred during xml processing input data." },
        { "3002", "RuntimeException is thrown from the implementation of HMRCEntityIdentifierErrorHandler." },

        // info
        { "5000", "Context entity identifier ($1) represents Company Registration Number. ContextId=$2 Scheme=$3" },
        { "5001", "Context entity identifier ($1) represents FSA Mutuals Public Registration Number. ContextId=$2 Scheme=$3" },
        { "5002", "Context entity identifier ($1) represents FSA Registration Number. ContextId=$2 Scheme=$3" },
        { "5003", "Context entity identifier ($1) represents Registered Charity Number. ContextId=$2 Scheme=$3" },
        { "5004", "Context entity identifier ($1) represents Company Incorporated Abroad Number. ContextId=$2 Scheme=$3" },
        { "5005", "Context entity identifier ($1) represents Unique Taxpayer Reference Number. ContextId=$2 Scheme=$3" },

        { "7001", "The size of the input source array is 0." },
        { "7002", "The input source array includes null." },
        { "7003", "The specified property name is not supported. name=$1" },
        { "7004", "The specified property value is not supported. value=$1" }
    };

    /**
     * Hands ResourceBundle the shared array itself, not a copy; ListResourceBundle reads the pairs
     * into its own lookup table, so every key must be a unique, non-null string.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
