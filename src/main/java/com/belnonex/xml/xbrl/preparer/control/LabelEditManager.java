package com.belnonex.xml.xbrl.preparer.control;

import com.belnonex.xml.xbrl.preparer.edit.LabelLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;

/**
 * ラベル編集時に用いるインターフェース。
 */
public interface LabelEditManager {
	/**
	 * タクソノミ編集情報から、ラベル編集用の{@link LabelLinkManipulationInformation}を作成し、保持する。
	 * 
	 * @param information タクソノミ編集情報
	 */
	public void addLabelLinkManipulationInformation(TaxonomyEditInformation information);
	
	/**
	 * 指定されたラベルリンク操作情報を並べ替えて、配列にして返す。
	 */
	public LabelLinkManipulationInformation[] sortLabelLinkManipulationInformation(
			LabelLinkManipulationInformation[] informations);
	
	/**
	 * 削除可能なラベルリンク操作情報であるか調べる。<br>
	 * 
	 * @param information 調べるラベルリンク操作情報
	 * @return 削除可能な場合は <code>true</code>
	 */
	public boolean isRemovableLabelLinkManipulationInformation(
			LabelLinkManipulationInformation information);
	
	/**
	 * 利用可能な言語の一覧を取得する。
	 * 
	 * @param info 編集情報
	 * @return 言語の一覧を返す。
	 */
	public String[] getAvailableLabelLanguages(TaxonomyEditInformation info);
	
	/**
	 * 利用可能なラベルロールの一覧を取得する。
	 * 
	 * @param info 編集情報
	 * @return ラベルロールの一覧を返す。
	 */
	public String[] getAvailableLabelRoles(TaxonomyEditInformation info);
	
	/**
	 * ラベルリンク操作情報のチェックを行い、エラーがあればそのエラーメッセージ Id を返す。
	 * 
	 * @param information 評価するラベルリンク操作情報
	 * @return エラーがあればそのエラーメッセージ Id を返す。
	 */
	public String checkLabelManipulationInformation(LabelLinkManipulationInformation information);
	
	/**
	 * ラベルリンク操作情報配列に対してエラーのチェックを行い、エラーがあればそのエラーメッセージ Id を返す。
	 * 
	 * @param informations 評価するラベルリンク操作情報の配列
	 * @return エラーがあればそのエラーメッセージ Id を返す。
	 */
	public String checkLabelManipulationInformations(LabelLinkManipulationInformation[] informations);
}
