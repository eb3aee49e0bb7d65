/*
 * Holds the parts of an EDINET instance file name (report type, EDINET code, sub code, period end
 * date, report count and submission date) and rebuilds the schema namespace, prefix and file name
 * from them. parseEdinetFilename matches the name against PATTERN and passes the six groups to the
 * string constructor. That constructor derives the numeric report type and quarter from the type
 * text, while the int constructor goes the other way and derives the text. No setters exist, and
 * equals and hashCode both use the six string fields.
 */
package com.belnonex.xml.xbrl.tool.service.docinfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EDINET書類を示すファイルのプロパティを保持するクラスです。
 * <br>主にEDINETのファイル名が持つプロパティを保持します。
 */
public class EdinetDocumentProperties {

    /**
     * 報告書種別の年度を表す数値です。
     */
    public static final int ANNUAL = 0;

    /**
     * 報告書種別の半期を表す数値です。
     */
    public static final int INTERIM = 1;

    /**
     * 報告書種別の四半期を表す数値です。
     */
    public static final int QUARTERLY = 2;
    
    /**
     * 報告書種別の有価証券届出書を表す数字です。
     */
    public static final int SRS = 3;
    
    /**
     * コンストラクタです。
     * <br>各プロパティを指定してオブジェクトを生成します。
     * @param report_type 報告書種別
     * @param quarter 四半期数
     * @param edinet_code EDINET code
     * @param sub_code 追番
     * @param end_date 提出対象期間
     * @param report_count 報告書回数
     * @param report_date 提出日
     */
    public EdinetDocumentProperties(int report_type, int quarter, String edinet_code,
            String sub_code, String end_date, String report_count,
            String report_date) {
        // quarterNumber is kept as given for every type, but only the quarterly text uses it; for
        // example, QUARTERLY with quarter 3 gives "q3r".
        this.reportType = report_type;
        this.quarterNumber = quarter;
        switch (report_type) {
          case ANNUAL:
              this.reportTypeString = "asr";
              break;
          case INTERIM:
              this.reportTypeString = "ssr";
              break;
          case QUARTERLY:
              this.reportTypeString = "q"+quarter+"r";
              break;
          case SRS:
              this.reportTypeString = "srs";
              break;
        }
        this.edinetCode = edinet_code;
        this.endDate = end_date;
        this.subCode = sub_code;
        this.reportCount = report_count;
        this.reportDate = report_date;
    }
    
    /**
     * コンストラクタです。
     * <br>報告書種別（EDINETファイル名の表記）および各プロパティを指定してオブジェクトを生成します。
     * @param report_type 報告書種別
     * @param edinet_code EDINET code
     * @param sub_code 追番
     * @param end_date 提出対象期間
     * @param report_count 報告書回数
     * @param report_date 提出日
     */
    public EdinetDocumentProperties(String report_type, String edinet_code,
            String sub_code, String end_date, String report_count,
            String report_date) {
        this.reportTypeString = report_type;
        // Input from parseEdinetFilename is always one of these four forms. For "q2r", the digit
        // at index 1 gives quarter 2; for the other types quarterNumber stays 0.
        if ("asr".equals(this.reportTypeString)) {
            this.reportType = ANNUAL;
        } else if ("ssr".equals(this.reportTypeString)) {
            this.reportType = INTERIM;
        } else if ("srs".equals(this.reportTypeString)) {
            this.reportType = SRS;
        } else if (this.reportTypeString.matches("q\\dr")) {
            this.reportType = QUARTERLY;
            this.quarterNumber = Integer.parseInt(this.reportTypeString.substring(1,2));
        }
        this.edinetCode = edinet_code;
        this.endDate = end_date;
        this.subCode = sub_code;
        this.reportCount = report_count;
        this.reportDate = report_date;
    }
    
    /**
     * EDINET Code を取得します。
     * @return EDINET code
     */
    public String getEdinetCode() {
        return this.edinetCode;
    }
    
    /**
     * 提出対象期間を取得します。
     * @return 提出対象期間
     */
    public String getEndDate() {
        return this.endDate;
    }
    
    /**
     * 報告書回数を取得します。
     * @return 報告書回数
     */
    public String getReportCount() {
        return this.reportCount;
    }
    
    /**
     * 提出日を取得します。
     * @return　提出日
     */
    public String getReportDate() {
        return this.reportDate;
    }
    
    /**
     * 報告書種別を取得します。
     * @see #ANNUAL
     * @see #INTERIM
     * @see #QUARTERLY
     * @see #SRS
     * @return 報告書種別
     */
    public int getReportType() {
        return this.reportType;
    }
    
    /**
     * 報告書種別の文字列表現を取得します。
     * <br>年度の場合は"asr"が、半期の場合は"ssr"が、有価証券届出書の場合は"srs"が、四半期の場合は"q{四半期数}r"が取得されます。
     * @return 報告書種別
     */
    public String getReportTypeString() {
        return this.reportTypeString;
    }

    /**
     * 四半期の場合の、当該会計年度の四半期を取得します。
     * @return 当該会計年度内の四半期数
     */
    public int getQuarterNumber() {
        return this.quarterNumber;
    }
    
    /**
     * 追番を取得します。
     * @return 追番
     */
    public String getSubCode() {
        return this.subCode;
    }

    /**
     * 提出書類のファイル名から EDINET ドキュメントのプロパティを作成します。
     * @param filename インスタンスファイル名
     * @return EDINET ドキュメント プロパティ
     */
    public static EdinetDocumentProperties parseEdinetFilename(String filename) {
        // The leading and trailing ".*" let the name carry a directory prefix and an extension.
        // For example, "jpfr-ssr-A1234-000-" followed by an end date, "-01-" and a submission date
        // (each yyyy-mm-dd in digits) and ".xbrl" yields ssr, A1234, 000, the end date, 01 and the
        // submission date.
        Matcher matcher = PATTERN.matcher(filename);
        if (matcher.matches()) {
            if (matcher.groupCount() != 6) {
                return null;
            }
            return new EdinetDocumentProperties(matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4), 
                    matcher.group(5), matcher.group(6));
        } else {
            return null;
        }
    }
    
    /**
     * スキーマの名前空間を取得します。
     * <br>"http://info.edinet-fsa.go.jp/jp/fr/gaap/{EDINETCODE}-{追番}/{報告書種別}/{対象期間終了日}/{報告書回数}/{提出日}"
     * のようなものを取得します。
     * @return スキーマの名前空間
     */
    public String getSchemaNamespaceURI() {
        // The fields are joined in file-name order under the EDINET gaap base; for code A1234, sub
        // code 000 and type asr, the path continues "A1234-000/asr/" followed by the end date,
        // report count and submission date.
        return "http://info.edinet-fsa.go.jp/jp/fr/gaap/" 
            + this.getEdinetCode() + "-" + this.getSubCode() + "/" 
            + this.getReportTypeString() + "/" 
            + this.getEndDate() + "/"
            + this.getReportCount() + "/"
            + this.getReportDate();
    }
    
    /**
     * スキーマファイル名から推定される名前空間のPrefixを取得します。
     * <br>"jpfr-{報告書種別}-{EDINETCODE}-{追番}"が取得されます。
     * @return スキーマファイル名から推定される名前空間のPrefix
     */
    public String getSchemaPrefix() {
        // With the same values this gives "jpfr-asr-A1234-000".
        return "jpfr-" + this.getReportTypeString() + "-"
            + this.getEdinetCode() + "-" + this.getSubCode();
    }
    
    /**
     * スキーマファイルのあるURL（SystemId）を取得します。
     * <br>getFilenamePrefix() + ".xsd"の値を取得します。
     * @return スキーマファイルのURI
     */
    public String getSchemaSystemId() {
        return this.getFilenamePrefix() + ".xsd";
    }

    /**
     * スキーマファイルのファイル名となる値を取得します。
     * <br>getSchemaPrefix() + "-" + getEndDate() + "-" + getReportCount() + "-" 
     * + getReportDate()値を取得します。
     * @return スキーマファイルのファイル名
     */
    public String getFilenamePrefix() {
        // Appending the end date, report count and submission date with hyphens rebuilds the
        // file-name body that PATTERN parses, so a parsed name and getSchemaSystemId differ only
        // in prefix and extension.
        return this.getSchemaPrefix() + "-"
        + this.getEndDate() + "-"
        + this.getReportCount() + "-" 
        + this.getReportDate();
    }

    public int hashCode() {
        // Summing the six string hashes agrees with equals because both use the same fields;
        // reportType and quarterNumber are not included in either.
        return this.reportTypeString.hashCode()
            + this.edinetCode.hashCode()
            + this.subCode.hashCode()
            + this.endDate.hashCode()
            + this.reportCount.hashCode()
            + this.reportDate.hashCode();
    }
    
    public boolean equals(Object obj) {
        // Also false for null, since instanceof fails on null.
        if (!(obj instanceof EdinetDocumentProperties)) {
            return false;
        }
        EdinetDocumentProperties proparty = (EdinetDocumentProperties) obj;
        return 
            this.reportTypeString.equals(proparty.reportTypeString)
            && this.edinetCode.equals(proparty.edinetCode)
            && this.subCode.equals(proparty.subCode)
            && this.endDate.equals(proparty.endDate)
            && this.reportCount.equals(proparty.reportCount)
            && this.reportDate.equals(proparty.reportDate)
            ;
    }

    /** EDINET Code */
    private String edinetCode;
    
    /** 提出対象期間 */
    private String endDate;
    
    /** 報告書回数 */
    private String reportCount;
    
    /** 提出日 */
    private String reportDate;
    
    /** 報告書種別 */
    private int reportType;

    /** 報告書種別文字列 */
    private String reportTypeString;

    /** 四半期の場合の四半期数 */
    private int quarterNumber;
    
    /** 追番 */
    private String subCode;
    
    /**
     * EDINET文書ファイル名のパターン
     * <br>jpfr-{asr|ssr|srs|q\dr}-{EDINET Code}-{追番}-{対象期間終了日}-{報告書回数}-{提出日}-**{拡張子}
     */
    private static final Pattern PATTERN = Pattern
            .compile("^.*jpfr-(asr|ssr|srs|q\\dr)-([A-Z0-9]+)-(\\d{3})-(\\d{4}-\\d{2}-\\d{2})-(\\d{2})-(\\d{4}-\\d{2}-\\d{2}).*$");
}
