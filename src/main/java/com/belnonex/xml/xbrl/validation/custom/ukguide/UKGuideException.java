/*
 * Carries one validator finding as a checked exception. It holds a numeric code, a type derived
 * from the code's thousands band, optional supplement objects, an optional schema system id, and a
 * section string built on first request. Every constructor stores the code and then calls
 * calcType, so getType matches the code given at construction. getMessage appends the cause's text
 * to the plain message. getSection fetches section text once from a resource bundle through a
 * shared static MessageCreator keyed by the code.
 */
package com.belnonex.xml.xbrl.validation.custom.ukguide;

import org.xml.sax.SAXParseException;

/**
 * UKガイドバリデータでのチェックエラーを現すクラスです。<br>
 * コード値をユーザあるいはアプリケーションが理解できる文言に変換するための情報を提供します。
 */
public class UKGuideException extends Exception {
    /* タイプ */
    public static final int TYPE_ERROR                                                                           =                         1; /* エラー          */
    public static final int TYPE_WARNING                                                                         =                         2; /* 警告            */
    public static final int TYPE_FATAL                                                                           =                         3; /* フェータルエラー*/
    public static final int TYPE_INFORMATION                                                                     =                         4; /* 情報            */
    /**
     * TYPE_INTERNAL is 0, the same as the int default, so a code outside every band in calcType
     * also reads as internal.
     */
    public static final int TYPE_INTERNAL                                                                        =                         0; /* 内部エラー      */
    
    /* コード */
    public static final int INTERNAL_ERROR                                                                       =                         0; /* 内部エラー                                    */
    
    /**
     * By calcType, codes 1001–1011 are errors, 2001–2016 are warnings, 3001 is fatal and 5001 is
     * information. The constants are not declared in numeric order.
     */
    public static final int WARNING_XBRLUK_ABSTRACT_ELEMENT_LABEL_NOT_HAS_SUFFIX                                 =                      2001; /* Abstractエレメントの標準ラベルが[Suffix]付きでない */
    public static final int WARNING_XBRLUK_NON_AVAILABLE_DATA_TYPE_USED                                          =                      2002; /* UKガイド未対応のデータ型が使用されている           */
    public static final int ERROR_XBRLUK_SELECTED_DIMENSION_IS_NOT_APPROPRIATE                                  =                      1001; /* 選択されたディメンションが適切でない                       */
    public static final int WARNING_XBRLUK_DEFAULT_MEMBER_LABEL_NOT_HAS_SUFFIX                                   =                      2003; /* DefaultMemberの標準ラベルが[Suffix]付きでない  */
    public static final int WARNING_XBRLUK_TUPLE_LABEL_NOT_HAS_SUFFIX                                            =                      2004; /* タプルの標準ラベルが[Suffix]付きでない  */
    public static final int WARNING_XBRLUK_EXTENDED_TAXONOMY_IS_NOT_RECOMMEND                                    =                      2005; /* 拡張タクソノミが推奨されない */
    public static final int WARNING_XBRLUK_EXTENSION_OF_EXTENDED_TAXONOMY_IS_NOT_XSD_OR_XML                      =                      2006; /* 拡張タクソノミの拡張子が.xsdでも.xmlでもない */
    public static final int ERROR_XBRLUK_DUPLICATED_ELEMENT_HAS_DIFFERENCE_VALUE                                 =              1002; /* 同一コンテキストを持つ同一要素が異なる値で2度以上タグ付けされている */
    public static final int ERROR_XBRLUK_TUPLE_ELEMENT_HAS_SAME_CHILD_ELEMENTS                                   =              1003; /* タプル要素内に同じ子要素が二つ以上存在している                     */
    public static final int ERROR_XBRLUK_OTHER_ITEM_IS_USED_TO_TAG_SOME_ITEMS_WITH_SAME_CONTEXT                  =              1004; /* 同一コンテキストを持つ項目について同じ「その他」エレメントでタグ付けしている     */
    public static final int ERROR_XBRLUK_NECESSARY_TAG_IS_NOT_USED                                              =              1005; /* 必須の経済的事実が含まれていない                              */
    public static final int WARNING_XBRLUK_NON_REPORTED_DATA_IS_TAGGED                                           =          2010;     /* 未報告の項目がタグ付けされている */                  
    public static final int WARNING_XBRLUK_CURRENCIES_DIMENSION_IS_NOT_ASSIGNING_TO_MONETARY_TAG                =             2011;      /* CurrenciesDimensionが金額タグに割り当てられていない  */
    public static final int ERROR_XBRLUK_ELEMENT_HAS_PRECISION_ATTRIBUTE                                    	 =                         1006; /* 精度属性が使用されている         */
    public static final int ERROR_XBRLUK_SCHEME_URI_OR_COMPANIES_HOUSE_REGISTERED_NUMBER_NOT_CORRECT             =            1007;      /* スキームURIまたは英国会社登録番号が正しくない */
    public static final int ERROR_XBRLUK_USED_ELEMENT_NOT_EXIST_IN_PRESENTATION_LINK                             =            1008;      /* 使用している要素がPresentationLinkに未定義*/
    public static final int WARNING_XBRLUK_XBRL_INSTANCE_FILENAME_IS_NOT_APPROPRIATE                             =                     2012; /* XBRLインスタンス文書ファイル名が適切でない */
    public static final int ERROR_XBRLUK_EXTENDED_TAXONOMY_CHANGE_MEANING_OF_BASE_TAXONOMY                       =         1010;         /* 拡張タクソノミが標準タクソノミの意味を変更している */
    public static final int ERROR_XBRLUK_TAXONOMY_IS_EXTENDED_TO_CHANGE_PRESENTATION                             =                     1011; /* タクソノミが表示を変更するよう拡張されている */
    public static final int WARNING_XBRLUK_DOMAIN_ITEM_DATA_TYPE_IS_NOT_DOMAINITEM_OR_ABSTRACT_ATTRIBUTE_IS_NOT_TRUE  =               2013; /* domain-memberとして使用される要素のデータ型が"domainItemType"ではない、もしくはabstract属性の値がtrueでない */
    public static final int WARNING_XBRLUK_DIMENSION_DEFAULT_IS_DIFFICULT                                        =              2014; /* dimension-default関係の扱いが難しい */
    public static final int WARNING_XBRLUK_HYPERCUBE_NOT_LINKED_BY_CORRECT_ATTRIBUTE                             =               2015; /* ハイパーキューブが正しい属性でリンクされていない     */
    public static final int ERROR_XBRLUK_HYPERCUBE_IS_NOT_CLOSED                                                 =               1012; /* ハイパーキューブが閉じられていない    */
    public static final int ERROR_XBRLUK_DIMENSION_CONTEXT_ELEMENT_ATTRIBUTE_VALUE_IS_NOT_SEGMENT                 =            1013; /* dimensionのcontextElement属性値がsegmentになっていない     */
    public static final int WARNING_XBRLUK_CALCULATIONLINK_IS_USED                                              =                 2016; /* calculationLinkが使用されている  */
    
    public static final int INFORMATION_XBRLUK_NAMESPACE_URI_IS_NOT_CORRECT                                   =             5001; /* 使用している名前空間が正しくない場合の通知     */
    /**
     * Because 3001 falls in the 3000–3999 band, an exception with this code reports TYPE_FATAL.
     */
    public static final int FATAL_ERROR_XBRLUK_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER               =        3001;     /* エラーハンドラの実装でRuntimeExceptionがスローされた */
    
    /**
     * Codes 4001 and 4002 sit in a band that calcType does not map, so their type stays 0, which
     * is TYPE_INTERNAL.
     */
    static final int ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_NAME_UNSUPPORTED                                        =                      4001; /* プロパティの名前が未サポート           */
    static final int ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_VALUE_UNSUPPORTED                                       =                      4002; /* プロパティの名前に対する値が未サポート */
    
    /* フィールド値 */
    private transient Object[]  supplementObjects;
    /**
     * This is null for exceptions built by a constructor that takes no system id.
     */
    private String              systemID;
    private String              sectionID;
    private int                 code;
    /**
     * This is written only by calcType and never changes after construction.
     */
    private int                 type;
    
    /* メッセージ作成オブジェクト */
    private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.validation.custom.ukguide.mes.UKGuideValidatorResourceSection");
    
    /**
     * 適切なエラーメッセージを生成するためのインスタンスを生成します。<br>
     * @param code 上記"INTERNAL_ERROR" 等の値
     * @param message 例外の簡単なメッセージ
     */
    protected UKGuideException(int code, final String message) {
        super(message);
        // This gives an empty, non-null array, so callers of getSupplementObjects need no null
        // check for exceptions built here.
        this.supplementObjects = new Object[0];
        this.code = code;
        // calcType reads code, so it must run after code is assigned.
        calcType();
        // An empty string marks the section as not yet built, and getSection tests for exactly
        // that value.
        this.sectionID = "";
    }
    
    /**
     * @param code 上記"INTERNAL_ERROR" 等の値
     * @param message 例外の簡単なメッセージ
     * @param supObjs エラー情報を補完するためのオブジェクト
     */
    protected UKGuideException(int code, final String message, Object[] supObjs) {
        super(message);
        this.code = code;
        calcType();
        this.sectionID = "";
        // A null argument is replaced by an empty array.
        if (supObjs == null) {
            this.supplementObjects = new Object[0];
        }
        else {
            // The array is stored as given, not copied, so later changes made by the caller show
            // through getSupplementObjects.
            this.supplementObjects = supObjs;
        }
    }
    
    /**
     * @param code 上記"INTERNAL_ERROR" 等の値
     * @param message 例外の簡単なメッセージ
     * @param supObjs エラー情報を補完するためのオブジェクト
     * @param systemID エラーしたタクソノミのファイル名
     */
    protected UKGuideException(int code, final String message, Object[] supObjs, String systemID) {
        super(message);
        this.code = code;
        calcType();
        this.systemID = systemID;
        if (this.systemID != null) {
            try {
                // The unescaped form replaces the raw id. If the conversion throws anything,
                // including an Error since Throwable is caught, the raw id is kept instead.
                this.systemID = com.belnonex.xml.xbrl.xwand.util.Utils.toUnescapedURIString(this.systemID);
            } catch (Throwable e) {
            }
        }
        this.sectionID = "";
        if (supObjs == null) {
            this.supplementObjects = new Object[0];
        }
        else {
            this.supplementObjects = supObjs;
        }
    }
    
    /**
     * @param code 上記"INTERNAL_ERROR" 等の値
     * @param message 例外の簡単なメッセージ
     * @param supObjs エラー情報を補完するためのオブジェクト
     * @param systemID エラーしたタクソノミのファイル名
     * @param cause もとになった例外
     */
    protected UKGuideException(int code, final String message, Object[] supObjs, String systemID, Throwable cause) {
        // The cause passed here is what getCause returns, and getMessage relies on it.
        super(message, cause);
        this.code = code;
        calcType();
        this.systemID = systemID;
        if (this.systemID != null) {
            try {
                this.systemID = com.belnonex.xml.xbrl.xwand.util.Utils.toUnescapedURIString(this.systemID);
            } catch (Throwable e) {
            }
        }
        this.sectionID = "";
        if (supObjs == null) {
            this.supplementObjects = new Object[0];
        }
        else {
            this.supplementObjects = supObjs;
        }
    }
    
    /**
     * @param code 上記"INTERNAL_ERROR" 等の値
     * @param message 例外の簡単なメッセージ
     * @param cause もとになった例外
     */
    protected UKGuideException(int code, final String message, Throwable cause) {
        super(message, cause);
        this.supplementObjects = new Object[0];
        this.code = code;
        calcType();
        this.sectionID = "";
    }
    
    /**
     * 定数で定義されたコードを参照します。
     * @return エラーで定義するコード
     */
    public int getCode() {
        return code;
    }
    
    /**
     * 対応した詳細メッセージを返します。<br>
     * @return エラーメッセージ文字列
     */
    public String getDescription(){
        // super.getMessage is used because this class's getMessage calls getDescription. Calling
        // the overridden method here would recurse without end.
        return( super.getMessage() );
    }
    
    /**
     * 対応した完全なエラーメッセージを生成して返します。 完全なエラーメッセージには、以下のものを含みます.<br>
     * ・後続のExceptionなどが存在する場合は、その情報を含む<br>
     * @return 完全なエラーメッセージ文字列
     */
    public String getMessage(){
        String message = getDescription();
        Throwable cause = getCause();
        if ( cause != null ) {
            if ( cause instanceof SAXParseException ) {
                message += getErrorMessage((SAXParseException) cause);
            }
            else {
                // Concatenation uses the cause's toString, which is its class name followed by its
                // message. It is appended with no separator.
                message += cause;
            }
        }
        return( message );
    }
    
    /**
     * セクション番号の文字列を返します。
     * @return セクション番号の文字列
     */
    public String getSection() {
        // The lookup repeats on every call while the stored text is empty, including when the
        // bundle entry itself is empty.
        if(sectionID.equals("")) {
            createSection();
        }
        return sectionID;
    }
    
    /**
     * セクション番号の文字列を作成します。
     */
    void createSection() {
        String[] args = new String[0];
        // The code is the resource key, so code 1005 reads the key "1005". An empty argument array
        // leaves any placeholders unreplaced. A missing key makes getString throw
        // MissingResourceException out through getSection.
        sectionID = mesCreator.createMessage(code, args);
    }
    
    /**
     * エラーが発生したタクソノミのファイル名を取得します。
     * @return タクソノミのファイル名です。
     */
    public String getSystemId() {
        return systemID;
    }
    
    /**
     * @return エラーに関する補足オブジェクトです。
     */
    public Object[] getSupplementObjects() {
        // This returns the stored array itself. The field is transient, so after deserialization
        // it is null.
        return supplementObjects;
    }

    /**
     * 例外のタイプを返します。
     * @return 例外のタイプ。(TYPE_INTERNAL,TYPE_ERROR,TYPE_WARNING,TYPE_FATAL,TYPE_INFORMATION)
     */
    public int getType() {
        return type;
    }
    
    /**
     * @param parseException SAXParseException
     * @return エラー詳細情報でのメッセージ
     */
    private String getErrorMessage( SAXParseException parseException ) {
        // The result has the form "<message> [line=L, col=C]". It is appended directly after the
        // description by getMessage.
        StringBuffer message = new StringBuffer();
        message.append( parseException.getMessage() );
        message.append( " [line=" );
        message.append( parseException.getLineNumber() );
        message.append( ", col=" );
        message.append( parseException.getColumnNumber() );
        message.append( "]" );
        return( message.toString() );
    }
    
    /**
     * typeフィールドを適切な値に設定します。
     */
    private void calcType() {
        // For example, code 2011 passes 2000 <= 2011 < 3000 and becomes TYPE_WARNING. Codes from 1
        // to 999, from 4000 to 4999, from 6000 up, and negatives match no branch, so type keeps
        // its default of 0.
        if ( code == INTERNAL_ERROR) {
             type = TYPE_INTERNAL;
        }
        else if ( 1000 <= code && code < 2000 ) {
            type = TYPE_ERROR;
        }
        else if ( 2000 <= code && code < 3000 ) {
            type = TYPE_WARNING;
        }
        else if ( 3000 <= code && code < 4000 ) {
            type = TYPE_FATAL;
        }
        else if ( 5000 <= code && code < 6000 ) {
            type = TYPE_INFORMATION;
        }
    }
    
}
