/*
 * Describes one EDINET filing by its report type, EDINET code, sub code, period end date,
 * submission count and submission date, and rebuilds from them the schema prefix, file prefix,
 * schema system ID and namespace URI. The object can be built from a numeric type plus a quarter
 * number, or from the short type string ("asr", "ssr", "srs", "qNr"), and each constructor derives
 * the other form. parseEdinetFilename pulls every field out of a name containing "jpfr-..." with a
 * regular expression. getSchemaSystemId builds on getFilenamePrefix, which builds on
 * getSchemaPrefix. equals and hashCode use the six string fields and ignore the numeric type and
 * quarter.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EDINETのドキュメント名の情報を格納します。
 */
public class EdinetDocumentProperties
{
    /** 定期報告書(年度) */
    public static final int ANNUAL = 0;
    /** 定期報告書(中間) */
    public static final int INTERIM = 1;
    /** 定期報告書(四半期) */
    public static final int QUARTERLY = 2;
    /** 特定有価証券有報 */
    public static final int SRS = 3;
    
    /**
     * コンストラクタ。
     */
    public EdinetDocumentProperties(int reportType, int quarterNumber, String edinetCode, String subCode, String endDate, String reportCount, String reportDate)
    {
        this.reportType = reportType;
        this.quarterNumber = quarterNumber;        
        
        // A reportType outside the four constants matches no case, so reportTypeString stays null.
        switch (reportType)
        {
        case EdinetDocumentProperties.ANNUAL:
            reportTypeString = "asr";
            break;    
        case EdinetDocumentProperties.INTERIM:
            reportTypeString = "ssr";
            break;
        case EdinetDocumentProperties.QUARTERLY:
            // The quarter number is embedded in the type string, so quarterNumber 3 gives "q3r".
            reportTypeString = new StringBuffer().append("q").append(quarterNumber).append("r").toString();
            break;
        case EdinetDocumentProperties.SRS:
            reportTypeString = "srs";
            break;
        }
        
        this.edinetCode = edinetCode;
        this.endDate = endDate;
        this.subCode = subCode;
        this.reportCount = reportCount;
        this.reportDate = reportDate;
    }
    
    /**
     * コンストラクタ。
     */
    public EdinetDocumentProperties(String reportTypeString, String edinetCode, String subCode, String endDate, String reportCount, String reportDate)
    {
        this.reportTypeString = reportTypeString;
        
        // An unrecognized string matches no branch and leaves reportType at 0, which equals
        // ANNUAL, and quarterNumber at 0. A null string passes the three equals checks and then
        // throws NullPointerException in the matches call.
        if ("asr".equals(this.reportTypeString))
        {
            reportType = ANNUAL;
        }
        else if ("ssr".equals(this.reportTypeString))
        {
            reportType = INTERIM;
        }
        else if ("srs".equals(this.reportTypeString))
        {
            reportType = SRS;
        }
        else if (this.reportTypeString.matches("q\\dr"))
        {
            reportType = QUARTERLY;
            // The pattern allows exactly one digit after "q", so the substring is always that
            // digit and parseInt cannot fail; "q2r" gives 2.
            quarterNumber = Integer.parseInt(this.reportTypeString.substring(1, 2));
        }
                
        this.edinetCode = edinetCode;
        this.endDate = endDate;
        this.subCode = subCode;
        this.reportCount = reportCount;
        this.reportDate = reportDate;
    }
    
    private String edinetCode;
    private String endDate;
    private String reportCount;
    private String reportDate;
    private String reportTypeString;
    private int quarterNumber;
    private int reportType;
    private String subCode;
    
    /**
     * EDINETコードを返します。
     * @return EDINETコード
     */
    public String getEdinetCode()
    {
        return edinetCode;
    }
    
    /**
     * 当会計期間末日を返します。
     * @return 当会計期間末日
     */
    public String getEndDate()
    {
        return endDate;
    }
    
    /**
     * 報告書提出回数を返します。
     * @return 報告書提出回数
     */
    public String getReportCount()
    {
        return reportCount;
    }
    
    /**
     * 報告書提出日を返します。
     * @return 報告書提出日
     */
    public String getReportDate()
    {
        return reportDate;
    }    
    
    /**
     * 報告書種類を返します。
     * @return 報告書種類
     */
    public String getReportTypeString()
    {
        return reportTypeString;
    }
    
    /**
     * 四半期番号を返します。
     * @return 四半期番号
     */
    public int getQuarterNumber()
    {
        return quarterNumber;
    }

    /**
     * 報告書種類(数値)を返します。
     */
    public int getReportType()
    {
        return reportType;
    }
    
    /**
     * サブコードを返します。
     * @return サブコード
     */
    public String getSubCode()
    {
        return subCode;
    }
    
    /**
     * EDINETのドキュメント名からEdinetDocumentPropertiesを生成します。
     * @param fileName ドキュメント名
     * @return EdinetDocumentProperties。名前が形式に合わない場合はnull
     */
    public static EdinetDocumentProperties parseEdinetFilename(String fileName)
    {
        // The groups are type, EDINET code (uppercase letters and digits), three-digit sub code,
        // end date, two-digit count and submission date. For example,
        // "dir/jpfr-asr-X12345-000-2008-03-31-01-2008-06-27.xsd" yields asr, X12345, 000,
        // 2008-03-31, 01, 2008-06-27. The leading and trailing ".*" let a path or extension
        // surround the name.
        Pattern pattern = Pattern.compile("^.*jpfr-(asr|ssr|srs|q\\dr)-([A-Z0-9]+)-(\\d{3})-(\\d{4}-\\d{2}-\\d{2})-(\\d{2})-(\\d{4}-\\d{2}-\\d{2}).*$");
        Matcher m = pattern.matcher(fileName);

        if (m.matches() && (m.groupCount() == 6))
        {
            // The group order is re-mapped to the constructor order: group 3 becomes subCode and
            // group 4 becomes endDate.
            return new EdinetDocumentProperties(m.group(1), m.group(2), m.group(3), m.group(4), m.group(5), m.group(6));        
        }
        
        return null;
    }
    
    /**
     * Edinetのファイル名のプリフィックスを返します。
     * @return ファイル名のプリフィックス
     */
    public String getFilenamePrefix()
    {
        // Continuing the parse example, this gives "jpfr-asr-X12345-000-2008-03-31-01-2008-06-27",
        // which is the parsed name without its extension.
        return new StringBuffer()
            .append(getSchemaPrefix()).append("-")
            .append(getEndDate()).append("-")
            .append(getReportCount()).append("-")
            .append(getReportDate()).toString();
    }

    /**
     * Edinetの属性スキーマの名前空間URIを生成します。
     */
    public String getSchemaNamespaceURI()
    {
        // For the same example, this gives ".../gaap/X12345-000/asr/2008-03-31/01/2008-06-27".
        return new StringBuffer()
            .append("http://info.edinet-fsa.go.jp/jp/fr/gaap/")
            .append(getEdinetCode()).append("-").append(getSubCode())
            .append("/")
            .append(getReportTypeString())
            .append("/")
            .append(getEndDate()).append("/")
            .append(getReportCount()).append("/")
            .append(getReportDate()).toString();             
    }
    
    /**
     * EDINETの提出書類ファイル名から属性スキーマのプレフィクスを生成します。
     * @return スキーマのプレフィクス
     */
    public String getSchemaPrefix()
    {
        // The EDINET code and sub code appear only here, so every longer name built on this prefix
        // carries them.
        return new StringBuffer().append("jpfr-")
            .append(getReportTypeString())
            .append("-").append(getEdinetCode())
            .append("-").append(getSubCode()).toString();
    }
    
    /**
     * EDINETの属性スキーマのシステムIDを返します。
     * @return スキーマのシステムID
     */
    public String getSchemaSystemId()
    {
        // Adding ".xsd" to the file prefix reproduces the schema file name a parse would accept,
        // so parsing this result gives back equal properties.
        return new StringBuffer().append(getFilenamePrefix()).append(".xsd").toString();
    }
    
    
    public int hashCode()
    {
        // Sums the hash codes of exactly the fields equals compares, which keeps the two
        // consistent. Any null field throws NullPointerException.
        return reportTypeString.hashCode() + edinetCode.hashCode() + subCode.hashCode() + endDate.hashCode() + reportCount.hashCode() + reportDate.hashCode();
    }
    
    public boolean equals(Object obj)
    {
        if (!(obj instanceof EdinetDocumentProperties))
        {
            return false;
        }

        EdinetDocumentProperties compareObj = (EdinetDocumentProperties)obj;

        // Comparing the type string instead of reportType makes quarterly filings with different
        // quarter numbers unequal, because "q1r" differs from "q2r".
        if (!reportTypeString.equals(compareObj.reportTypeString)) return false;
        if (!edinetCode.equals(compareObj.edinetCode)) return false;
        if (!subCode.equals(compareObj.subCode)) return false;
        if (!endDate.equals(compareObj.endDate)) return false;
        if (!reportCount.equals(compareObj.reportCount)) return false;
        if (!reportDate.equals(compareObj.reportDate)) return false;

        return true;
    }
}
