package com.belnonex.xml.xbrl.inscrt2.tdnet;

/**
 * TDnet文書の情報を格納する
 */
public class TDnetDocumentModel {

	/**
	 * ① 証券コード
	 */
	private String securitiesCode;
	/**
	 * ② EDINETコード
	 */
	private String edinetCode;
	/**
	 * ③ 企業連番
	 */
	private String subCode;
	/**
	 * ④ 期末
	 */
	private String endDate;
	/**
	 * ⑤ 提出日
	 */
	private String reportDate;
	/**
	 * ⑥ 提出回数
	 */
	private String reportCount;
	/**
	 * ⑦ 開示資料種別
	 */
	private String reportType;
	/**
	 * 四半期
	 */
	private int quarterNumber=0;
	/**
	 * 連結情報
	 */
	private String consolidatedType;
	/**
	 * 文書種別振り分けフラグ配列
	 */
	private boolean[] reportTypeFlags = new boolean[6];


	/**
	 * コンストラクタ
	 */
	public TDnetDocumentModel(){
	}

	/**
	 * 新しいTDnetDocumentModelをコンストラクトし、指定されたインスタンス
	 * の値で初期化する（四半期は複写しない）
	 */
	public TDnetDocumentModel(TDnetDocumentModel obj){
		// The copy keeps quarterNumber at 0 and all flags false. Call setQuarterNumber and
		// setReportTypeFlag again if they are needed.
		this.securitiesCode = obj.getSecuritiesCode();
		this.edinetCode = obj.getEdinetCode();
		this.subCode = obj.getSubCode();
		this.endDate = obj.getEndDate();
		this.reportDate = obj.getReportDate();
		this.reportCount = obj.getReportCount();
		this.reportType = obj.getReportType();
		this.consolidatedType = obj.getConsolidatedType();
	}



	/**
	 * 開示資料種別を返す
	 */
	public String getReportType(){
		return reportType;
	}

	/**
	 * 開示資料種別を設定する
	 */
	public void setReportType(String reportType){
		this.reportType = reportType;
	}

	/**
	 * 連結情報を返す
	 */
	public String getConsolidatedType(){
		return consolidatedType;
	}

	/**
	 * 連結情報を設定する
	 */
	public void setConsolidatedType(String consolidatedType){
		this.consolidatedType = consolidatedType;
	}



	/**
	 * get method
	 * @return securitiesCode
	 */
	public String getSecuritiesCode() {
		return securitiesCode;
	}

	/**
	 * set method
	 * @param securitiesCode セットする securitiesCode
	 */
	public void setSecuritiesCode(String securitiesCode) {
		this.securitiesCode = securitiesCode;
	}

	/**
	 * get method
	 * @return edinetCode
	 */
	public String getEdinetCode() {
		return edinetCode;
	}

	/**
	 * set method
	 * @param edinetCode セットする edinetCode
	 */
	public void setEdinetCode(String edinetCode) {
		this.edinetCode = edinetCode;
	}

	/**
	 * get method
	 * @return subCode
	 */
	public String getSubCode() {
		return subCode;
	}

	/**
	 * set method
	 * @param subCode セットする subCode
	 */
	public void setSubCode(String subCode) {
		this.subCode = subCode;
	}

	/**
	 * get method
	 * @return endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * set method
	 * @param endDate セットする endDate
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * get method
	 * @return reportDate
	 */
	public String getReportDate() {
		return reportDate;
	}

	/**
	 * set method
	 * @param reportDate セットする reportDate
	 */
	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	/**
	 * get method
	 * @return reportCount
	 */
	public String getReportCount() {
		return reportCount;
	}

	/**
	 * set method
	 * @param reportCount セットする reportCount
	 */
	public void setReportCount(String reportCount) {
		this.reportCount = reportCount;
	}

	/**
	 * get method
	 * @return quarterNumber
	 */
	public int getQuarterNumber(){
		return quarterNumber;
	}

	/**
	 * set method
	 * @param i セットする 四半期
	 */
	public void setQuarterNumber(int i){
		this.quarterNumber = i;
	}

	/**
	 * 指定された位置の文書種別フラグが真か否かを判定する
	 *
	 * @return フラグの値("true"/"false")
	 */
	public String getReportTypeFlagIndex(int i){
		// i must be 0 to 5, the size of the flag array. Any other value throws
		// ArrayIndexOutOfBoundsException.
		if(reportTypeFlags[i]){
			return "true";
		}
		return "false";
	}

	/**
	 * 既に格納された文書種別に応じたフラグ配列を設定する
	 */
	public void setReportTypeFlag(){
		// Clears every flag first, so exactly one flag is set after each call.
		for(int i=0;i<reportTypeFlags.length;i++){
			reportTypeFlags[i] = false;
		}
		// reportType must already be set. A null value throws NullPointerException here.
		if(reportType.equals("a")){
			reportTypeFlags[0] = true;
		} else {
			//四半期の該当フラグを立てる
			reportTypeFlags[quarterNumber] = true;
		}
	}



	/**
	 * 指定されたインスタンスの値と比較して、その結果を返す
	 * @param tdNetDocumentModel 比較対象オブジェクト
	 */
	public boolean equals(TDnetDocumentModel tdNetDocumentModel){

		//同等性判断
		boolean equal = false;

		//比較対象がnullである場合はfalse
		if(tdNetDocumentModel == null){
			return equal;
		}

		//同等性判断を実行
		if(this.securitiesCode.equals(tdNetDocumentModel.securitiesCode) &&
		   this.edinetCode.equals(tdNetDocumentModel.edinetCode) &&
		   this.subCode.equals(tdNetDocumentModel.subCode) &&
		   this.endDate.equals(tdNetDocumentModel.endDate) &&
		   this.reportDate.equals(tdNetDocumentModel.reportDate) &&
		   this.reportCount.equals(tdNetDocumentModel.reportCount)){
			equal = true;
		}

		//結果を返す
		return equal;

	}

	/**
	 * 指定されたオブジェクトと比較して、その結果を返す
	 * @param obj 比較対象オブジェクト
	 */
	@Override
	public boolean equals(Object obj){
		if(obj == this){
			return true;
		}
		return (obj instanceof TDnetDocumentModel) && equals((TDnetDocumentModel)obj);
	}

	/**
	 * equalsで比較する項目からハッシュコードを返す
	 */
	@Override
	public int hashCode(){
		int h = 17;
		h = 31 * h + hashOf(securitiesCode);
		h = 31 * h + hashOf(edinetCode);
		h = 31 * h + hashOf(subCode);
		h = 31 * h + hashOf(endDate);
		h = 31 * h + hashOf(reportDate);
		h = 31 * h + hashOf(reportCount);
		return h;
	}

	private static int hashOf(String s){
		return s == null ? 0 : s.hashCode();
	}



}
