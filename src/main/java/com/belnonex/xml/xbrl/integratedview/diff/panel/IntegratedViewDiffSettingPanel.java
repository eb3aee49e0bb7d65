/*
 * Builds the option-settings panel for the integrated-view diff by wrapping one private
 * DiffOptionPanel subclass and forwarding every public call to it. The constructor makes the inner
 * panel from a DiffOption and a default for the processing-instruction/extension-taxonomy
 * checkbox. The inner panel keeps those values as defaults so that resetToDefault can put them
 * back. Visible option names come from DiffReporterUtils, minus the first entry and anything in
 * IGNORE_DIFF_OPTIONS.
 */
package com.belnonex.xml.xbrl.integratedview.diff.panel;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.processor.resolver.RelativePeriodComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffOptionPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

public class IntegratedViewDiffSettingPanel extends JPanel {
	static {
		// The resource bundles are registered in a static block, so they are in place before any
		// instance builds labels through MessageCreator.
		MessageCreator.addResourceBundle(
				IntegratedViewDiffResourceKeys.RESOURCE_NAME,
				IntegratedViewDiffTargetResolverPanel.class.getClassLoader()
				);
		MessageCreator.addResourceBundle(
				DiffViewerResourceKeys.RESOURCE_NAME,
				IntegratedViewDiffTargetResolverPanel.class.getClassLoader()
				);
	}

	/**
	 * このパネルで無視する差分情報
	 */
	private static Set IGNORE_DIFF_OPTIONS = new HashSet(1);
	
	/**
	 * 差分オプション設定用パネル
	 */
	private IntegratedViewDiffOptionPanel optionPanel;
	/**
	 * コンストラクタ
	 * 
	 * @param	option						差分設定情報格納用DTO
	 * @param	comparedIsListedCompany		処理命令・拡張タクソノミ局のみ差異箇所を表す項目を追加するかどうかのディフォルト値
	 * @param	isConsortium				コンソーシアム版かどうか
	 */
	public IntegratedViewDiffSettingPanel(
		DiffOption option,
		boolean comparedIsListedCompany,
		boolean isConsortium) {
	
		// オプションパネルを作成する
		optionPanel = new IntegratedViewDiffOptionPanel(
			option,	comparedIsListedCompany, isConsortium);
	
		// このパネルのレイアウトを設定する
		setLayout(new BorderLayout());

		// The option panel is nested in the NORTH slot of an extra BorderLayout panel, which is
		// itself placed NORTH, so it keeps its preferred height at the top instead of stretching
		// to fill the space.
		JPanel norths = new JPanel(new BorderLayout());
		norths.add(optionPanel, BorderLayout.NORTH);
		add(norths, BorderLayout.NORTH);
	}
	/**
	 * 差分オプション設定用パネルを取得します
	 * 
	 * @return	差分オプション設定用パネル
	 */
	public DiffOptionPanel getDiffOptionPanel() {
		// The inner panel is returned as its DiffOptionPanel base type, so callers reach it
		// without seeing the private subclass.
		return optionPanel;
	}
	/**
	 * 差分設定パネルを再描画します。
	 * 
	 * @param option	差分設定情報格納用DTO
	 */
	public void setDiffOption(DiffOption option) {
		// The remaining public methods only forward to optionPanel, so its behaviour decides the
		// results.
		optionPanel.setDiffOption(option);
	}
	/**
	 * ディフォルトのオプションを設定します
	 * @param opt
	 */
	public void updateDiffOption(DiffOption opt) {
		optionPanel.updateDiffOption(opt);
	}
	/**
	 * TargetClassManagerを設定します。
	 * 
	 * @param targetClsMgr	TargetClassManagerEx
	 */
	public void setTargetClassManager(TargetClassManagerEx targetClsMgr) {
		optionPanel.setTargetClassManager(targetClsMgr);
	}
	/**
	 * ディフォルトのTargetClassManagerを設定します。
	 * 
	 * @param targetClsMgr
	 */
	public void updateTargetClassManager(TargetClassManagerEx targetClsMgr) {
		optionPanel.updateTargetClassManager(targetClsMgr);
	}
	/**
	 * RelativePeriodComparatorを設定します。
	 * 
	 * @param relativePeriodComp RelativePeriodComparator
	 */
	public void setRelativePeriodComparator(
		RelativePeriodComparator relativePeriodComp) {
		
		optionPanel.setRelativePeriodComparator(relativePeriodComp);
	}
	/**
	 * ディフォルトのRelativePeriodComparatorを設定します。
	 * 
	 * @param relativePeriodComp
	 */
	public void updateRelativePeriodComparator(
		RelativePeriodComparator relativePeriodComp) {
		
		optionPanel.updateRelativePeriodComparator(relativePeriodComp);
	}
	/**
	 * 処理命令・拡張タクソノミ局修正の条件にある
	 * 「処理命令・拡張タクソノミ局のみ差異箇所を表す項目を追加」
	 * チェックボックスの選択を返します。
	 */
	public boolean isProcInsAndExtTaxOnlyEnabled() {
		return optionPanel.isProcInsAndExtTaxOnlyEnabled();
	}
	/**
	 * 処理命令・拡張タクソノミ局修正の条件にある
	 * 「処理命令・拡張タクソノミ局のみ差異箇所を表す項目を追加」
	 * チェックボックスの選択用メソッド
	 */
	public void setProcInsAndExtTaxOnlyEnabled(boolean selected) {
		optionPanel.setProcInsAndExtTaxOnlyEnabled(selected);
	}

	/**
	 * IntegratedViewDiff用の差分オプションを設定するパネルです。
	 */
	private static class IntegratedViewDiffOptionPanel
												extends DiffOptionPanel {
		/**
		 * 差異設定用DTOのディフォルト値を保持します。<br>
		 * コンストラクタ引数のオブジェクトを保持します。
		 */
		private DiffOption defaultDiffOption;
		/**
		 * 対象のインスタンスが上場会社の場合は true が、非上場会社の場合は
		 * falseが格納されます。
		 */
		private boolean defaultCompareExtension;
		/**
		 * フォームを初期化するための Runnable インスタンスです。
		 */
		private Runnable runnableForResetToDefault;
		/**
		 * コンストラクタ
		 * 
		 * @param	option					オプション選択情報格納用DTO
		 * @param	defaultCompareExtension	処理命令・拡張タクソノミ局のみ差異箇所を表す項目を追加するかどうかのディフォルト値
		 * @param	isConsortium			コンソーシアム版かどうか
		 */
		private IntegratedViewDiffOptionPanel(
				DiffOption option,
				boolean defaultCompareExtension,
				boolean isConsortium) {
		
			// The consortium flag goes to the base panel, which decides the option list through
			// m_consortium in getPublicOptions.
			super(isConsortium);
		
			// A new DiffOption is built from the argument and kept apart from the one later passed
			// to setDiffOption, so that resetToDefault can restore the values given at
			// construction.
			this.defaultDiffOption = new DiffOption(option);
		
			// Report Typeを非表示にする
			setReportTypeVisible(false);
		
			// The default checkbox value is stored before the form is filled, so a later
			// resetToDefault can apply it again after setDiffOption.
			this.defaultCompareExtension = defaultCompareExtension;
			setDiffOption(option);
			setProcInsAndExtTaxOnlyEnabled(defaultCompareExtension);
		}
		/**
		 * 可視的なメニューオプションを使用者に選択させる必要がある場合、
		 * サポートするオプションを返します。
		 * 
		 * @return	サポートするオプション名
		 */
		protected String[] getVisibleOptions() {
			// The loop starts at index 1, so the first public option is never shown. For example,
			// options {"a","b","c"} with an empty ignore set give {"b","c"}. With one option or
			// none, the result is an empty array.
			List list = new ArrayList();
			String[] options = getPublicOptions();
			for (int i = 1, l = options.length; i < l; i++) {
				if (!IGNORE_DIFF_OPTIONS.contains(options[i])) {
					list.add(options[i]);
				}
			}
			return (String[]) list.toArray(new String[list.size()]);
		}
		/**
		 * ディフォルト値に戻し、初期化用に設定された Runnable を実行します。
		 */
		protected void resetToDefault() {
			// The base reset runs first, and then the stored defaults overwrite the form, so the
			// values given at construction win over the base defaults.
			super.resetToDefault();

			// This guard only matters if defaultDiffOption has been cleared, because the
			// constructor always sets it.
			if (defaultDiffOption != null) {
				setDiffOption(defaultDiffOption);
				setProcInsAndExtTaxOnlyEnabled(defaultCompareExtension);
			}

			// The extra reset action runs last, only when one has been assigned, so it sees the
			// form already restored.
			if (runnableForResetToDefault != null) {
				runnableForResetToDefault.run();
			}
		}
		
		/**
		 * 差分オプション表示順序を返します。
		 * 
		 * @return	差分オプション表示順序
		 */
		private String[] getPublicOptions() {
			// The inherited m_consortium flag selects which public option list and order
			// DiffReporterUtils returns.
			return DiffReporterUtils.getPublicOptions(m_consortium);
		}
	}
}
