/*
 * Reports a conversion problem as an unchecked exception. The constructor stores the sheet, line,
 * column, numeric code and replacement strings, then turns the code and strings into a description
 * at once through a MessageCreator bound to a resource bundle name. getMessage returns toString,
 * which puts whatever location parts are known in front of that description. Codes are grouped by
 * range: 0x10xx for workbook-wide problems and 0x30xx for content problems, with the file fields
 * starting at 0x3020.
 */
package com.belnonex.xml.xbrl.convert;

import com.belnonex.xml.xbrl.convert.util.MessageCreator;

public class XMLSSConversionException extends java.lang.RuntimeException
{
    /**
     * This shared value marks a missing sheet. If the field still refers to it, toString leaves
     * out the "(Sheet)" part.
     */
    private static String defaultSheetName = "unknown";

    private String sheetName = defaultSheetName;
    /**
     * A value of -1 means unknown. A negative line drops the whole line and column part from
     * toString, and a negative column drops only the column.
     */
    private int lineNumber = -1;
    private int columnNumber = -1;
    private String description = "";
    private int code = 1;

    private String[] repStrs = new String[0];

    /**
     * Java runs field initializers after super() and before the rest of the constructor body, so
     * this creator already exists when the constructor calls createMessage.
     */
    MessageCreator msgCreator = new MessageCreator("com.belnonex.xml.xbrl.convert.dpm.res.XMLSSConversionResource");

    //全体のエラーコード
    public final static int ERROR_SHEET_NOT_FOUND = 0x1000; // 4096
    public final static int ERROR_HEADER_DUPLICATE = 0x1001; // 4097
    public final static int ERROR_EXCEED_COLUMN_NUMBER = 0x1002; // 4098

    //業務関連エラーコード
    public final static int ERROR_OFFSET_NOT_FOUND = 0x3000; // 12288
    public final static int ERROR_CODE_NOT_FOUND = 0x3001; // 12289
    public final static int ERROR_LINKTYPE_NOT_FOUND = 0x3002; // 12290
    public final static int ERROR_INVALID_LEVEL_VALUE = 0x3003; // 12291
    public final static int ERROR_NOT_EXIST_CODE = 0x3004; // 12292
    public final static int ERROR_NOT_EXIST_LEVEL = 0x3005; // 12293
    public final static int ERROR_NOT_EXIST_FILENAME = 0x3006; // 12294
    public final static int ERROR_NOT_EXIST_PREFIX = 0x3007; // 12295
    public final static int ERROR_NOT_EXIST_NAMESPACE = 0x3008; // 12296
    public final static int ERROR_NOT_EXIST_LINKTYPE = 0x3009; // 12297
    /**
     * The values count in hex, so 0x3010 comes right after 0x3009 and the decimal value jumps from
     * 12297 to 12304.
     */
    public final static int ERROR_INVALID_SHEETNAME = 0x3010; // 12304
    public final static int ERROR_NOT_EXIST_LOCALNAME = 0x3011; // 12305
    public final static int ERROR_NOT_EXIST_SCHEMA_LOCATION = 0x3012; // 12306
    public final static int ERROR_NOT_EXIST_NAME = 0x3013; // 12307
    public final static int ERROR_NOT_EXIST_ITEMTYPE = 0x3014; // 12308
    public final static int ERROR_NOT_EXIST_ID = 0x3015; // 12309
    public final static int ERROR_NOT_EXIST_ORDER = 0x3016; // 12310
    public final static int ERROR_NOT_EXIST_VALUE = 0x3017; // 12311
    public final static int ERROR_NOT_EXIST_CONTENT = 0x3018; // 12312
    public final static int ERROR_NOT_EXIST_LINKCODE = 0x3019; // 12313

    // ファイルのエラーコード
    public final static int ERROR_NOT_EXIST_TARGET_DIRECTORY = 0x3020; // 12320
    public final static int ERROR_NOT_EXIST_SCHEMA_FILENAME = 0x3021; // 12321
    public final static int ERROR_NOT_EXIST_LINKBASE_FILENAME = 0x3022; // 12322

    public XMLSSConversionException(String sheetName,
                                    int lineNumber, int columnNumber,
                                    int code, String[] replacementStrings) {

        super();

        // A null sheet name keeps the default, so toString then prints no sheet.
        if (sheetName != null) this.sheetName = sheetName;
        this.lineNumber = lineNumber;
        this.columnNumber = columnNumber;
        this.code = code;
        // A null array is replaced by an empty one, so createMessage always receives an array.
        if (replacementStrings == null)
            this.repStrs = new String[0];
        else
            this.repStrs = replacementStrings;
        // The description is built once here. getDescription and toString both return this stored
        // text.
        this.description = this.msgCreator.createMessage(this.code, this.repStrs);

    }

    /**
     * This override makes the message carry the location as well as the description.
     */
    public String getMessage() {

        return toString();

    }

    public String getDescription() {

        return this.description;

    }

    public int getCode() {

        return this.code;

    }

    public String toString() {

        String str_sheetName = "";
        if (this.sheetName != this.defaultSheetName) {
            str_sheetName = "(Sheet) " + this.sheetName + ", ";
        }

        String str_description = "(Description) " + this.description;

        if (this.lineNumber < 0) {
            return str_sheetName + str_description;
        }

        if (this.columnNumber < 0) {
            return str_sheetName + "(line: " + this.lineNumber + "), " + str_description;
        }

        return str_sheetName + "(line: " + this.lineNumber + ", column: " + this.columnNumber + "), " + str_description;

    }

}
