/*
 * Holds the framework taxonomy settings used by the merge code, each a mutable field with a
 * default value and a plain getter and setter that do no checking. MergeCommonOperator reads the
 * merge arcrole to decide which relationships a concept replacement leaves alone. Checks for
 * untouchable schemas go through one static MergeCommonTaxonomyURISet shared by every instance, so
 * no setter affects them. The calls need no particular order: each getter returns the default
 * until its setter replaces it, and a setter will also store null.
 */
package com.belnonex.xml.xbrl.merge.common;

/******************************************************************************
 * FrameworkのXBRLタクソノミーに関するプロパティー情報を保持する.
 * <p>
 * 各プロパティーにはデフォルト値が設定されており、setterメソッドで変更できる。
 ******************************************************************************/
public class FrameworkProperties 	{

	/** MergeArcrole */
	private String mergeArcrole			= 
						"http://www.xbrl.org/arcrole/2007/merge/target-item";
	/** RelationshipPreserveExtendedLinkRole */
	private String mergeRelationshipPreserveExtendedLinkRole			= 
						"http://www.xbrl.org/role/2007/merge";

	/** FrameworkSchemaImpotingSchemaNS */
	private String frameworkSchemaImpotingSchemaNS	= null;
	/** FrameworkTargetNS */
	private String frameworkTargetNS				= 
						"http://www.xbrl.org/control/2007/development/taxonomy";

	/** Framework Schemaファイルのシステムid */
	private String frameworkSchemaSysid				= "framework.xsd";
	/** Framework Definition Linkbaseファイルのシステムid */
	private String frameworkDefinitionLinkbaseSysid 		= "framework-definition.xml";
	/** Framework Reference Linkbaseファイルのシステムid */
	private String frameworkReferenceLinkbaseSysid 	= "framework-reference.xml";

	/** ログファイル出力有無の指定 */
	private boolean recordMergeLog	= true;

	/**
	 * Static, so every instance answers isUntouchableSchema from the same URI set. Its contents
	 * are fixed in MergeCommonTaxonomyURISet's static initializer, and nothing here adds to them.
	 */
	private static MergeCommonTaxonomyURISet untouchableSchemaSet
					= new MergeCommonTaxonomyURISet();


	/**************************************************************************
	 * MergeArcroleを設定する.
	 * @param mergeArcrole 指定文字列
	 **************************************************************************/
	public void setMergeArcrole(String mergeArcrole) {
		// There is no null check. MergeCommonOperator calls equals on this value whenever
		// includeAll is false and properties are supplied, so storing null makes those
		// replacements throw NullPointerException.
		this.mergeArcrole = mergeArcrole;
	}

	/**************************************************************************
	 * MergeArcroleを取得する.
	 * @return MergeArcrole
	 **************************************************************************/
	public String getMergeArcrole() {
		// MergeCommonOperator.replaceElementDeclsForRelationLink compares this value with each
		// arc's arcrole. An arc with an equal arcrole is kept out of the replacement unless
		// includeAll is true.
		return this.mergeArcrole;
	}

	/**************************************************************************
	 * RelationshipPreserveExtendedLinkRoleを設定する.
	 * @param mergeRelationshipPreserveExtendedLinkRole 指定文字列
	 **************************************************************************/
	public void setMergeRelationshipPreserveExtendedLinkRole(
												String mergeRelationshipPreserveExtendedLinkRole) {
		// MergeCommonOperator does not read this role; its replacement logic keys only on the
		// merge arcrole.
		this.mergeRelationshipPreserveExtendedLinkRole = mergeRelationshipPreserveExtendedLinkRole;
	}

	/**************************************************************************
	 * RelationshipPreserveExtendedLinkRoleを取得する.
	 * @return RelationshipPreserveExtendedLinkRole
	 **************************************************************************/
	public String getMergeRelationshipPreserveExtendedLinkRole() {
		return this.mergeRelationshipPreserveExtendedLinkRole;
	}

	/**************************************************************************
	 * FrameworkSchemaImpotingSchemaNSを設定する.
	 * @param frameworkSchemaImpotingSchemaNS 指定文字列
	 **************************************************************************/
	public void setFrameworkSchemaImpotingSchemaNS(String frameworkSchemaImpotingSchemaNS) {
		this.frameworkSchemaImpotingSchemaNS = frameworkSchemaImpotingSchemaNS;
	}

	/**************************************************************************
	 * FrameworkSchemaImpotingSchemaNSを取得する.
	 * @return FrameworkSchemaImpotingSchemaNS
	 **************************************************************************/
	public String getFrameworkSchemaImpotingSchemaNS() {
		// Returns null until the setter is called, because this is the only String field here with
		// no default.
		return this.frameworkSchemaImpotingSchemaNS;
	}

	/**************************************************************************
	 * FrameworkTargetNSを設定する.
	 * @param frameworkTargetNS 指定文字列
	 **************************************************************************/
	public void setFrameworkTargetNS(String frameworkTargetNS) {
		// The default namespace is also one of the URIs in MergeCommonTaxonomyURISet, so
		// isUntouchableSchema returns true for it. Changing the value here does not change that
		// set.
		this.frameworkTargetNS = frameworkTargetNS;
	}

	/**************************************************************************
	 * FrameworkTargetNSを取得する.
	 * @return FrameworkTargetNS
	 **************************************************************************/
	public String getFrameworkTargetNS() {
		return this.frameworkTargetNS;
	}

	/**************************************************************************
	 * Framework Schemaファイルのシステムidを設定する.
	 * @param frameworkSchemaSysid Framework Schemaファイルのシステムid
	 **************************************************************************/
	public void setFrameworkSchemaSysid(String frameworkSchemaSysid) {
		// The system id setters store the value unchanged. The defaults are bare file names with
		// no directory part.
		this.frameworkSchemaSysid = frameworkSchemaSysid;
	}

	/**************************************************************************
	 * Framework Schemaファイルのシステムidを取得する.
	 * @return Framework Schemaファイルのシステムid
	 **************************************************************************/
	public String getFrameworkSchemaSysid() {
		return this.frameworkSchemaSysid;
	}

	/**************************************************************************
	 * Framework Definition Linkbaseファイルのシステムidを設定する.
	 * @param frameworkDefinitionLinkbaseSysid Framework Definition Linkbaseファイルのシステムid
	 **************************************************************************/
	public void setFrameworkDefinitionLinkbaseSysid(String frameworkDefinitionLinkbaseSysid) {
		this.frameworkDefinitionLinkbaseSysid = frameworkDefinitionLinkbaseSysid;
	}

	/**************************************************************************
	 * Framework Definition Linkbaseファイルのシステムidを取得する.
	 * @return Framework Definition Linkbaseファイルのシステムid
	 **************************************************************************/
	public String getFrameworkDefinitionLinkbaseSysid() {
		return this.frameworkDefinitionLinkbaseSysid;
	}

	/**************************************************************************
	 * Framework Reference Linkbaseファイルのシステムidを設定する.
	 * @param frameworkReferenceLinkbaseSysid Framework Reference Linkbaseファイルのシステムid
	 **************************************************************************/
	public void setFrameworkReferenceLinkbaseSysid(String frameworkReferenceLinkbaseSysid) {
		this.frameworkReferenceLinkbaseSysid = frameworkReferenceLinkbaseSysid;
	}

	/**************************************************************************
	 * Framework Reference Linkbaseファイルのシステムidを取得する.
	 * @return Framework Reference Linkbaseファイルのシステムid
	 **************************************************************************/
	public String getFrameworkReferenceLinkbaseSysid() {
		return this.frameworkReferenceLinkbaseSysid;
	}

	/**************************************************************************
	 * ログ出力有無を取得する.
	 * @return ログ出力有無（true : ログ出力、false : ログ未出力）
	 **************************************************************************/
	public boolean isRecordMergeLog() {
		// Defaults to true, so merge logging stays on unless setRecordMergeLog(false) is called.
		return this.recordMergeLog;
	}

	/**************************************************************************
	 * ログ出力有無を設定する.
	 * @param isRecordMergeLog ログ出力有無（true : ログ出力、false : ログ未出力）
	 **************************************************************************/
	public void setRecordMergeLog(boolean isRecordMergeLog) {
		// Takes effect on the next isRecordMergeLog call; this class does no logging itself.
		this.recordMergeLog = isRecordMergeLog;
	}

	/**************************************************************************
	 * 変更を加えてはいけないスキーマファイルに該当するかどうかを判定する.
	 * <p>
	 *   変更を加えてはいけないスキーマファイルとは、組み込み型や
	 *   XBRL Instance、Linkbase、XLinkなどのスキーマ等を指す。
	 * 
	 * @param schemaUri	判定対象となるスキーマファイルのuri（targetNS相当）
	 * @return 指定スキーマが変更を加えてはいけないものとして
	 *         登録されているものであればtrueとなる.
	 **************************************************************************/
	public boolean isUntouchableSchema(String schemaUri) {
		// Uses an exact string match on the namespace URI through HashSet.contains, so a trailing
		// slash or a difference in case gives false. A null argument also gives false, because the
		// set holds no null.
		return this.untouchableSchemaSet.contains(schemaUri);
	}
}
