package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

/**
 * 差異の種類を表わすクラス。
 */
public class DiffType {

	/** 追加を表わす値。 */
	public static final short TYPE_ADDED = 1;
	/** 削除を表わす値。 */
	public static final short TYPE_REMOVED = 2;
	/** 変更を表わす値。 */
	public static final short TYPE_MODIFIED = 3;
	/** 同一を表わす値。 */
	public static final short TYPE_IDENTICAL = 0;

	/**
	 * Holds one of the TYPE_ constants, but the constructors do not check the value.
	 */
	private short type;
	private boolean baseInfo;
	/**
	 * Stays 0 unless the four-argument constructor sets it.
	 */
	private short updateTarget;
	private boolean conflicting;

	/**
	 * コンストラクタ
	 * 
	 * @param type 差異の種類を表わす値（{@link #TYPE_ADDED}，{@link #TYPE_REMOVED}，
	 * {@link #TYPE_MODIFIED}，または，{@link #TYPE_IDENTICAL}）
	 */
	public DiffType(short type) {
		// This is for two-way comparison: no base info, update target 0, and no conflict.
		this(type, false, TYPE_IDENTICAL, false);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param type 差異の種類を表わす値（{@link #TYPE_ADDED}，{@link #TYPE_REMOVED}，
	 * {@link #TYPE_MODIFIED}，または，{@link #TYPE_IDENTICAL}）
	 * @param baseInfo ３者比較において共通祖先の情報の有無
	 * @param updateTarget マージ対象
	 * @param conflicting 衝突の有無
	 */
	public DiffType(short type, boolean baseInfo, short updateTarget, boolean conflicting) {
		this.type = type;
		this.baseInfo = baseInfo;
		this.updateTarget = updateTarget;
		this.conflicting = conflicting;
	}

	/**
	 * 差異の種類を表わす値を取得する。
	 * 
	 * @return 差異の種類を表わす値（{@link #TYPE_ADDED}，{@link #TYPE_REMOVED}，
	 * {@link #TYPE_MODIFIED}，または，{@link #TYPE_IDENTICAL}）
	 */
	public short getType() {
		return this.type;
	}

	/**
	 * ３者比較において共通祖先の情報の有無を判定する（３者比較使用時）。
	 * 
	 * @return true  : 共通祖先の情報がある
	 *         false : 共通祖先の情報がない
	 */
	public boolean hasBaseInfo() {
		return this.baseInfo;
	}

	/**
	 * マージ対象を取得する（３者比較使用時）。
	 *
	 * @return {@link com.belnonex.xml.xbrl.xwand.common.XWandDB}で定義されるマージ対象を表す値
	 */
	public short getUpdateTarget() {
		return this.updateTarget;
	}

	/**
	 * 衝突の有無を判定する（３者比較使用時）。
	 * 
	 * @return true  : 更新内容が衝突
	 *         false : 更新内容が衝突しない
	 */
	public boolean isConflicting() {
		return this.conflicting;
	}

}
