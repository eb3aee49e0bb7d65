/*
 * Describes an annual, interim, SRS or quarterly report by its type, EDINET code, sub code, end
 * date, report count and report date. It can be built from an int type or a type string, or parsed
 * from a file name. It rebuilds the schema namespace, prefix and file name from these parts.
 * Equality and hashing use only the type string and the five string fields.
 */
package com.belnonex.xml.xbrl.integratedview.edinet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 半期・四半期報告書のファイル名、提出回数を取り扱うクラス
 */
public class EdinetDocumentProperties {

	/** 提出区分定数 */
	public final static int ANNUAL = 0;
	/** 提出区分定数 */	
	public final static int INTERIM = 1;
	/** 提出区分定数 */	
	public final static int QUARTERLY = 2;
	/** 提出区分定数 */	
	public final static int SRS = 3;
	
	/** 提出区分 */
	private int reportType;
	/** 四半期 */
	private int quarterNumber;
	/** 提出区分文字列 */
	private String reportTypeString;
	/** EDINETコード */
	private String edinetCode;
	/** 報告書有効期間の終了日 */
	private String endDate;
	/** 企業連番 */
	private String subCode;
	/** 提出日 */
	private String reportDate;
	/** 提出回数 */
	private String reportCount;
	
	/**
	 * コンストラクタ
	 */
	public EdinetDocumentProperties(int reportType, int quarterNumber, String edinetCode, String subCode, String endDate, String reportCount, String reportDate) {
		this.reportType = reportType;
		this.quarterNumber = quarterNumber;
		
		// Any reportType other than the four constants leaves reportTypeString null. For
		// QUARTERLY, quarterNumber 2 gives "q2r".
		switch(reportType) {
			case ANNUAL:
				this.reportTypeString = "asr";
				break;
			case INTERIM:
				this.reportTypeString = "ssr";
				break;
			case SRS:
				this.reportTypeString = "srs";
				break;
			case QUARTERLY:
				this.reportTypeString = new StringBuffer().append("q").append(quarterNumber).append("r").toString();
				break;
		}
		
		this.edinetCode = edinetCode;
		this.endDate = endDate;
		this.subCode = subCode;
		this.reportCount = reportCount;
		this.reportDate = reportDate;
	}
	
	/**
	 * コンストラクタ
	 */
	public EdinetDocumentProperties(String reportType, String edinetCode, String subCode, String endDate, String reportCount, String reportDate) {
		this.reportTypeString = reportType;
		
		// A string matching none of the branches leaves reportType at its default 0, the same
		// value as ANNUAL. A null string fails at the matches call.
		if("asr".equals(this.reportTypeString)) {
			this.reportType = ANNUAL;
		}
		else if("ssr".equals(this.reportTypeString)) {
			this.reportType = INTERIM;
		}
		else if("srs".equals(this.reportTypeString)) {
			this.reportType = SRS;
		}
		else if(this.reportTypeString.matches("q\\dr")) {
			this.reportType = QUARTERLY;
			// The pattern allows a single digit, so character 1 is the quarter; for example, "q3r"
			// gives 3.
			this.quarterNumber = Integer.parseInt(this.reportTypeString.substring(1, 2));
		}
		
		this.edinetCode = edinetCode;
		this.endDate = endDate;
		this.subCode = subCode;
		this.reportCount = reportCount;
		this.reportDate = reportDate;		
	}

	/**
	 * @return edinetCode
	 */
	public String getEdinetCode() {
		return edinetCode;
	}

	/**
	 * @return endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @return reportCount
	 */
	public String getReportCount() {
		return reportCount;
	}

	/**
	 * @return reportDate
	 */
	public String getReportDate() {
		return reportDate;
	}

	/**
	 * @return reportTypeString
	 */
	public String getReportTypeString() {
		return reportTypeString;
	}
	
	/**
	 * @return quarterNumber
	 */
	public int getQuarterNumber() {
		return quarterNumber;
	}
	
	/**
	 * @return reportType
	 */
	public int getReportType() {
		return reportType;
	}

	/**
	 * @return subCode
	 */
	public String getSubCode() {
		return subCode;
	}
	
	/**
	 * 報告書のファイル名からインスタンスを作成
	 * @param filename ファイル名
	 * @return EdinetDocumentPropertiesインスタンス。ファイル名が不正なときはnull
	 */
	public static EdinetDocumentProperties parseEdinetFilename(String filename) {
		// The six groups are the type, an uppercase/digit EDINET code, a three-digit sub code, the
		// end date as dddd-dd-dd, a two-digit count and the report date. Any text may come before
		// jpfr- or after the report date, such as a directory or an extension.
		Pattern p = Pattern.compile("^.*jpfr-(asr|ssr|srs|q\\dr)-([A-Z0-9]+)-(\\d{3})-(\\d{4}-\\d{2}-\\d{2})-(\\d{2})-(\\d{4}-\\d{2}-\\d{2}).*$");
		Matcher matcher = p.matcher(filename);
		if(matcher.matches() && matcher.groupCount() == 6) {
			return new EdinetDocumentProperties(matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4), matcher.group(5), matcher.group(6));
		}
		
		return null;
	}
	
	/**
	 * スキーマのターゲットネームスペースを返す
	 * @return タクソノミスキーマ・ターゲットネームスペース
	 */
	public String getSchemaNamespaceURI() {
		// Fixed base path, then "<edinetCode>-<subCode>", then the type string, end date, count
		// and report date, each after a "/".
		return new StringBuffer().append("http://info.edinet-fsa.go.jp/jp/fr/gaap/")
			.append(getEdinetCode())
			.append("-")
			.append(getSubCode())
			.append("/")
			.append(getReportTypeString())
			.append("/")
			.append(getEndDate())
			.append("/")
			.append(getReportCount())
			.append("/")
			.append(getReportDate()).toString();
	}
	
	/**
	 * スキーマ・プレフィックスを返す
	 * @return タクソノミスキーマ・プレフィックス
	 */
	public String getSchemaPrefix() {
		// For example, type q1r, code E1 and sub code 000 give "jpfr-q1r-E1-000".
		return new StringBuffer().append("jpfr-")
			.append(getReportTypeString())
			.append("-")
			.append(getEdinetCode())
			.append("-")
			.append(getSubCode()).toString();
	}
	
	/**
	 * タクソノミスキーマのシステムIDを返す
	 * @return タクソノミスキーマのシステムID
	 */
	public String getSchemaSystemId() {
		return new StringBuffer().append(getFilenamePrefix())
			.append(".xsd").toString();
	}
	
	/**
	 * タクソノミスキーマのファイル名プレフィックスを返す
	 * @return タクソノミスキーマのファイル名プレフィックス
	 */
	public String getFilenamePrefix() {
		// Appends end date, count and report date to the schema prefix, rebuilding the same
		// segment that parseEdinetFilename reads from a file name.
		return new StringBuffer().append(getSchemaPrefix())
			.append("-")
			.append(getEndDate())
			.append("-")
			.append(getReportCount())
			.append("-")
			.append(getReportDate()).toString();
	}

	/**
	 * オブジェクトのハッシュ値を返す。
	 * @return ハッシュ値
	 */
	public int hashCode() {
		// Sums the hashes of the same six strings that equals compares, so equal objects hash
		// alike. Every one of those strings must be non-null, or this throws.
		return reportTypeString.hashCode()
			+ edinetCode.hashCode()
			+ subCode.hashCode()
			+ endDate.hashCode()
			+ reportCount.hashCode()
			+ reportDate.hashCode();
	}
	
	public boolean equals(Object obj) {
		if(!(obj instanceof EdinetDocumentProperties)) {
			return false;
		}
		EdinetDocumentProperties target = (EdinetDocumentProperties) obj;
		// reportType and quarterNumber are not compared; when built from a string, they follow
		// from reportTypeString.
		return reportTypeString.equals(target.reportTypeString)
			&& edinetCode.equals(target.edinetCode)
			&& subCode.equals(target.subCode)
			&& endDate.equals(target.endDate)
			&& reportCount.equals(target.reportCount)
			&& reportDate.equals(target.reportDate);
	}
}
