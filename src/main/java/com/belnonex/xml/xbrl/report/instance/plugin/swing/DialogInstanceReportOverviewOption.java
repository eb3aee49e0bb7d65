/*
 * Modal dialog for editing an instance report's overview sheet settings across three tabs:
 * overview columns, context dimension cells and dimension detail cells. Each tab panel is built
 * from the manager's included and excluded lists. Pressing OK sets the status flag, asks every
 * panel to apply its edits through pressedOK, then disposes; Cancel disposes without calling them.
 * Callers read isOK after the modal dialog returns.
 */
package com.belnonex.xml.xbrl.report.instance.plugin.swing;

import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportOverviewColumnManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * インスタンスレポートの概要シートを編集するためのダイアログ
 *
 */
@SuppressWarnings("serial")
public class DialogInstanceReportOverviewOption extends JDialog {
	JPanel panel = new JPanel();

	JPanel jpTop = new JPanel();

	JPanel jpBottom = new JPanel();
	JPanel jpBottomRight = new JPanel();
	JButton jbCancel = new JButton();
	JButton jbOK = new JButton();
	JLabel jlTitle = new JLabel();
	SpreadSheetInstanceReportOverviewColumnManager overviewSetting = null;
	
	boolean status_f = false;
	
	JTabbedPane jtabCenter = new JTabbedPane();
	
	PanelOverviewCustomization jpOverview = null;;
	PanelGeneralCustomization jpContext = null;
	PanelGeneralCustomization jpDimensionInfo = null;
	
	/**
	 * インスタンスレポートの概要シート編集ダイアログ 構造
	 */
	public DialogInstanceReportOverviewOption(SpreadSheetInstanceReportOverviewColumnManager overviewSetting, Frame ownerF, String title, boolean modal) {
		super(ownerF, title, modal);
		// The panels are created before initComponents because it adds them as tabs.
		jpOverview = new PanelOverviewCustomization(ownerF, overviewSetting);
		// The context tab works on the dimension cell lists and the next tab on the dimension
		// detail lists, each as an included and excluded pair.
		jpContext = new PanelGeneralCustomization(overviewSetting.getIncludedDimensionCellList(),overviewSetting.getExcludedDimensionCellList());
		jpDimensionInfo = new PanelGeneralCustomization(overviewSetting.getIncludedDimensionDetailCellList(),overviewSetting.getExcludedDimensionDetailCellList());
		initComponents();
		pack();
	}

	/**
	 * インスタンスレポートの概要シートの編集のためのダイアログを初期化
	 */
	private void initComponents() {

	
		jbCancel.setText(ResourceManager.getMsg(4001, null));
		jbCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbCancel_actionPerformed(e);
			}
		});

		jbOK.setText(ResourceManager.getMsg(4002, null));
		jbOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbOK_actionPerformed(e);
			}
		});

		jpBottom.setBackground(Color.white);
		jpBottomRight.setBackground(Color.white);
		jpBottomRight.add(jbOK, null);
		jpBottomRight.add(jbCancel, null);
		jpBottom.setLayout(new BorderLayout());
		jpBottom.setBorder(BorderFactory.createEtchedBorder());
		jpBottom.add(jpBottomRight, BorderLayout.EAST);

		jlTitle.setBackground(Color.white);
		jlTitle.setPreferredSize(new Dimension(34, 50));
		jlTitle.setText(ResourceManager.getMsg(4003, null));

		jpTop.setBackground(Color.white);
		jpTop.setLayout(new BorderLayout());
		jpTop.add(jlTitle, BorderLayout.CENTER);
		
		//タブを追加
		jtabCenter.add(jpOverview,ResourceManager.getMsg(4004, null) );
		jtabCenter.add(jpContext,ResourceManager.getMsg(4005, null) );
		jtabCenter.add(jpDimensionInfo,ResourceManager.getMsg(4006, null) );
		
		panel.setLayout(new BorderLayout());
		panel.add(jpTop, BorderLayout.NORTH);
		panel.add(jtabCenter, BorderLayout.CENTER);
		panel.add(jpBottom, BorderLayout.SOUTH);

		
		// Fixes the content panel's preferred size at 700 by 420, so pack sizes the dialog from it
		// regardless of what the tabs contain.
		panel.setPreferredSize(new Dimension(700, 420));

		getContentPane().add(panel);
	}

	/*
	 * キャンセルボタン押下のイベント処理
	 */
	void jbCancel_actionPerformed(ActionEvent e) {
		dispose();
	}

	/*
	 * OKボタン押下のイベント処理
	 */
	void jbOK_actionPerformed(ActionEvent e) {
		// Status is set before the panels apply their edits, and the pressedOK calls follow the
		// tab order.
		status_f = true;
		jpOverview.pressedOK();
		jpContext.pressedOK();
		jpDimensionInfo.pressedOK();
		dispose();
	}

	/**
	 * ステータスを取得します
	 * @return ステータス
	 */
	public boolean isOK() {
		return status_f;
	}
}
