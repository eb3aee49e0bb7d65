/*
 * Shows, in six tabs placed at the bottom, the entries of an extension taxonomy map log that the
 * log's getUnmapped methods list: schema components and presentation, definition, calculation,
 * label and reference links. The constructor builds one table per category from the log, then
 * jbInit lays out each tab and wires the listeners. Each tab holds its table in a scroll pane in
 * the center and a detail button on the east side. A selection change in any table re-runs
 * updateButtons, and a detail click reads a reason description from the log in the shared
 * taxonomyMapLog field, which update replaces along with every table's data.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.versioning.ExtensionTaxonomyMapLog;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** * 拡張ﾀｸｿﾉﾐﾞ自動更新ﾛｸﾞの結果表示を行うﾊﾟﾈﾙです。 */
public class PanelExtensionTaxonomyUpdateLog extends PanelUpdateLogBase {
	/** * ﾒｲﾝｺﾝﾎﾟﾈﾝﾄのﾚｲｱｳﾄです。 */
	BorderLayout borderLayout1 = new BorderLayout();
	/** * 対応ﾀﾌﾞです。 */
	JTabbedPane jTabResult = new JTabbedPane();
	/** * スキーマコンポーネントテーブルを表示するﾊﾟﾈﾙです。 */
	JPanel panelSchemaComponent = new JPanel();
	/** * ﾌﾟﾚｾﾞﾝﾃｰｼｮﾝﾘﾝｸﾃｰﾌﾞﾙを表示するﾊﾟﾈﾙです。 */
	JPanel panelPresen = new JPanel();
	/** * 定義ﾘﾝｸﾃｰﾌﾞﾙを表示するﾊﾟﾈﾙです。 */
	JPanel panelDefinition = new JPanel();
	/** * 計算ﾘﾝｸﾃｰﾌﾞﾙを表示するﾊﾟﾈﾙです。 */
	JPanel panelCalculation = new JPanel();
	/** * ラベルリンクテーブルを表示するﾊﾟﾈﾙです。 */
	JPanel panelLabel = new JPanel();
	/** * 参照リンクテーブルを表示するﾊﾟﾈﾙです。 */
	JPanel panelReference = new JPanel();
	/** * ﾃﾞｰﾀ表示ﾊﾟﾈﾙのCenterｺﾝﾎﾟﾈﾝﾄです。 */
	JPanel jPanelCenterSchemaComponent = new JPanel();
	/** * ﾃﾞｰﾀ表示ﾊﾟﾈﾙのEastｺﾝﾎﾟﾈﾝﾄです。 */
	JPanel jPanelEastSchemaComponent = new JPanel();
	/** * ﾌﾟﾚｾﾞﾝﾃｨｰｼｮﾝﾘﾝｸﾃｰﾌﾞﾙ表示ﾊﾟﾈﾙのCenterｺﾝﾎﾟﾈﾝﾄです。 */
	JPanel jPanelCenterPresentation = new JPanel();
	/** * ﾌﾟﾚｾﾞﾝﾃｨｰｼｮﾝﾘﾝｸﾃｰﾌﾞﾙ表示ﾊﾟﾈﾙのEastｺﾝﾎﾟﾈﾝﾄです。 */
	JPanel jPanelEastPresentation = new JPanel();
	/** * 定義ﾘﾝｸﾃｰﾌﾞﾙ表示ﾊﾟﾈﾙのCenterｺﾝﾎﾟﾈﾝﾄです。 */
	JPanel jPanelCenterDefinition = new JPanel();
	/** * 定義ﾘﾝｸﾃｰﾌﾞﾙ表示ﾊﾟﾈﾙのEastｺﾝﾎﾟﾈﾝﾄです。 */
	JPanel jPanelEastDefinition = new JPanel();
	/** * 計算ﾘﾝｸﾃｰﾌﾞﾙ表示ﾊﾟﾈﾙのCenterｺﾝﾎﾟﾈﾝﾄです。 */
	JPanel jPanelCenterCalculation = new JPanel();
	/** * 計算ﾘﾝｸﾃｰﾌﾞﾙ表示ﾊﾟﾈﾙのEastｺﾝﾎﾟﾈﾝﾄです。 */
	JPanel jPanelEastCalculation = new JPanel();
	/** * ラベルリンクテーブルのCenterコンポーネントです。 */
	JPanel jPanelCenterLabel = new JPanel();
	/** * ラベルリンクテーブルのEastコンポーネントです。 */
	JPanel jPanelEastLabel = new JPanel();
	/** * 参照リンクテーブルのCenterコンポーネントです。 */
	JPanel jPanelCenterReference = new JPanel();
	/** * 参照リンクテーブルのEastコンポーネントです。 */
	JPanel jPanelEastReference = new JPanel();
	/** * スキーマ構成コンポーネント表示コンポーネントです。 */
	JScrollPane jScrollPaneSchemaCompoent = new JScrollPane();
	/** * ﾌﾟﾚｾﾞﾝﾃｨｰｼｮﾝﾘﾝｸﾃｰﾌﾞﾙのスクロールコンポーネントです。 */
	JScrollPane jScrollPanelPresentation = new JScrollPane();
	/** * 定義ﾘﾝｸﾃｰﾌﾞﾙのスクロールコンポーネントです。 */
	JScrollPane jScrollPaneDefinition = new JScrollPane();
	/** * 計算ﾘﾝｸﾃｰﾌﾞﾙのスクロールコンポーネントです。 */
	JScrollPane jScrollPaneCalculation = new JScrollPane();
	/** * ラベルテーブルのスクロールコンポーネントです。 */
	JScrollPane jScrollPaneLabel = new JScrollPane();
	/** * 参照テーブルのスクロールコンポーネントです。 */
	JScrollPane jScrollPaneReference = new JScrollPane();
	/** * ﾄｯﾌﾟﾊﾟﾈﾙです。 */
	JPanel jPanelTop = new JPanel();
	/** * 結果表示ﾀｲﾄﾙを表示するﾗﾍﾞﾙです。 */
	JLabel jlresultTitle = new JLabel();
	/** * スキーマ構成コンポーネント表示タブの［詳細］ボタンです。 */
	JButton jbDetailSchemaComponent = new JButton();
	/** * ﾌﾟﾚｾﾞﾝﾃｨｰｼｮﾝﾘﾝｸﾃｰﾌﾞﾙ表示ﾊﾟﾈﾙの［詳細］ボタンです。 */
	JButton jbDetailPresentation = new JButton();
	/** * 定義ﾘﾝｸﾃｰﾌﾞﾙ表示ﾊﾟﾈﾙの［詳細］ボタンです。 */
	JButton jbDetailDefinition = new JButton();
	/** * 計算ﾘﾝｸﾃｰﾌﾞﾙ表示ﾊﾟﾈﾙの［詳細］ボタンです。 */
	JButton jbDetailCalculation = new JButton();
	/** * ラベルタブの［詳細］ボタンです。 */
	JButton jbDetailLabel = new JButton();
	/** * 参照タブの［詳細］ボタンです。 */
	JButton jbDetailReference = new JButton();
	/** * スキーマ構成コンポーネント表示ﾃｰﾌﾞﾙです。 */
	TableUnmappedSchemaComponent jTableSchema;
	/** * ﾌﾟﾚｾﾞﾝﾃｨｰｼｮﾝﾘﾝｸﾃｰﾌﾞﾙ表示ﾃｰﾌﾞﾙです。 */
	TableUnmappedPresentationLink jTablePreLink;
	/** * 定義ﾘﾝｸﾃｰﾌﾞﾙ表示ﾃｰﾌﾞﾙです。 */
	TableUnmappedDefinitionLink jTableDefLink;
	/** * 計算ﾘﾝｸﾃｰﾌﾞﾙ表示ﾃｰﾌﾞﾙです。 */
	TableUnmappedCalculationLink jTableCalLink;
	/** * ラベルリンクテーブル表示ﾃｰﾌﾞﾙです。 */
	TableUnmappedLabelLink jTableLabLink;
	/** * 参照リンクテーブル表示ﾃｰﾌﾞﾙです。 */
	TableUnmappedReferenceLink jTableRefLink;
	/** * ﾀｸｿﾉﾐﾞﾏｯﾋﾟﾝｸﾞ情報格納ｵﾌﾞｼﾞｪｸﾄです。 */
	ExtensionTaxonomyMapLog taxonomyMapLog = null;
	static {
		// This static block runs once, when the class loads, so both bundles are registered before
		// any constructor reaches the createMessage calls in jbInit.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		// This second bundle is registered together with the class loader of
		// DTSUpdaterResourceKeys, so its messages are looked up through that loader.
		MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME,
				DTSUpdaterResourceKeys.class.getClassLoader());
	}
	/**
	 * 本ﾊﾟﾈﾙのｺﾝｽﾄﾗｸﾀです
	 *
	 * @param taxonomyMapLog ﾀｸｿﾉﾐﾞ自動更新を行った際のﾛｸﾞ情報が格納されたｵﾌﾞｼﾞｪｸﾄ
	 */
	public PanelExtensionTaxonomyUpdateLog(ExtensionTaxonomyMapLog taxonomyMapLog) {
		// The field is kept because the detail-button listeners read it at click time, not when
		// jbInit creates them.
		this.taxonomyMapLog = taxonomyMapLog;
		// The six tables must exist before jbInit runs. It adds them to scroll-pane viewports and
		// attaches listeners to their selection models, so calling it first would dereference null
		// fields.
		jTableSchema = new TableUnmappedSchemaComponent(taxonomyMapLog);
		jTablePreLink = new TableUnmappedPresentationLink(taxonomyMapLog);
		jTableDefLink = new TableUnmappedDefinitionLink(taxonomyMapLog);
		jTableCalLink = new TableUnmappedCalculationLink(taxonomyMapLog);
		jTableLabLink = new TableUnmappedLabelLink(taxonomyMapLog);
		jTableRefLink = new TableUnmappedReferenceLink(taxonomyMapLog);
		// Layout, listener wiring and the first button-state pass all happen here, once per panel.
		jbInit();
	}
	/** * UpdateLog情報を更新します */
	public void update(ExtensionTaxonomyMapLog taxonomyMapLog) {
		// The field is set before the tables are refreshed, so a detail click indexes into the
		// same log the tables now show. The table objects themselves are kept, and only their data
		// is replaced.
		this.taxonomyMapLog = taxonomyMapLog;
		jTableSchema.updateData(taxonomyMapLog);
		jTablePreLink.updateData(taxonomyMapLog);
		jTableDefLink.updateData(taxonomyMapLog);
		jTableCalLink.updateData(taxonomyMapLog);
		jTableLabLink.updateData(taxonomyMapLog);
		jTableRefLink.updateData(taxonomyMapLog);
	}
	/**
	 * This builds the whole component tree. The title bar goes in NORTH, the tabs go in CENTER,
	 * and each tab has a center panel with a scroll pane and an east panel with one button. It
	 * then hooks selection and action listeners and sets the initial button states.
	 */
	void jbInit() {
		setLayout(borderLayout1);
		// The tabs sit at the bottom edge of the tabbed pane.
		jTabResult.setTabPlacement(JTabbedPane.BOTTOM);
		// The outer and center panels use BorderLayout because they later receive CENTER and EAST
		// constraints. The label and reference counterparts get theirs further down.
		panelSchemaComponent.setLayout(new BorderLayout());
		panelPresen.setLayout(new BorderLayout());
		panelDefinition.setLayout(new BorderLayout());
		panelCalculation.setLayout(new BorderLayout());
		jPanelCenterSchemaComponent.setLayout(new BorderLayout());
		jPanelCenterPresentation.setLayout(new BorderLayout());
		jPanelCenterDefinition.setLayout(new BorderLayout());
		jPanelCenterCalculation.setLayout(new BorderLayout());
		// The title label has a minimum of 180 by 15 and a preferred size of 250 by 30. The
		// preferred height matches the 30-pixel preferred height given to the top panel below.
		jlresultTitle.setMinimumSize(new Dimension(180, 15));
		jlresultTitle.setPreferredSize(new Dimension(250, 30));
		// The title text comes from a resource key rather than a literal.
		jlresultTitle.setText(MessageCreator
				.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.unmappedExtTaxComp"));
		jPanelTop.setLayout(new BorderLayout());
		jPanelTop.setOpaque(false);
		jPanelTop.setPreferredSize(new Dimension(200, 30));
		// All six detail buttons use the same message key, so they show identical text.
		jbDetailSchemaComponent.setText(MessageCreator
				.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.detail"));
		jbDetailPresentation.setText(MessageCreator
				.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.detail"));
		jbDetailDefinition.setText(MessageCreator
				.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.detail"));
		jbDetailCalculation.setText(MessageCreator
				.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.detail"));
		jPanelCenterLabel.setLayout(new BorderLayout());
		panelLabel.setLayout(new BorderLayout());
		jbDetailLabel
				.setText(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.detail"));
		jPanelCenterReference.setLayout(new BorderLayout());
		jbDetailReference
				.setText(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.detail"));
		panelReference.setLayout(new BorderLayout());
		// The tabbed pane fills the center of this panel. The top panel with the title is added to
		// NORTH further down.
		add(jTabResult, BorderLayout.CENTER);
		// Tab order follows the order of the add calls: schema, presentation, definition,
		// calculation, then label and reference. The reference panel is filled before it is added
		// as the sixth tab.
		jTabResult.add(panelSchemaComponent, MessageCreator.createMessage("label.schema"));
		jTabResult.add(panelPresen, MessageCreator.createMessage("label.presentation"));
		jTabResult.add(panelDefinition, MessageCreator.createMessage("label.definition"));
		panelDefinition.add(jPanelCenterDefinition, BorderLayout.CENTER);
		panelDefinition.add(jPanelEastDefinition, BorderLayout.EAST);
		jTabResult.add(panelCalculation, MessageCreator.createMessage("label.calculation"));
		panelCalculation.add(jPanelCenterCalculation, BorderLayout.CENTER);
		panelCalculation.add(jPanelEastCalculation, BorderLayout.EAST);
		panelSchemaComponent.add(jPanelCenterSchemaComponent, BorderLayout.CENTER);
		panelSchemaComponent.add(jPanelEastSchemaComponent, BorderLayout.EAST);
		// The east panels keep JPanel's default FlowLayout, so each button keeps its preferred
		// size instead of stretching to the panel's height.
		jPanelEastSchemaComponent.add(jbDetailSchemaComponent, null);
		panelPresen.add(jPanelCenterPresentation, BorderLayout.CENTER);
		panelPresen.add(jPanelEastPresentation, BorderLayout.EAST);
		jPanelCenterSchemaComponent.add(jScrollPaneSchemaCompoent, BorderLayout.CENTER);
		jPanelCenterPresentation.add(jScrollPanelPresentation, BorderLayout.CENTER);
		jPanelCenterDefinition.add(jScrollPaneDefinition, BorderLayout.CENTER);
		jPanelCenterCalculation.add(jScrollPaneCalculation, BorderLayout.CENTER);
		add(jPanelTop, BorderLayout.NORTH);
		jPanelTop.add(jlresultTitle, BorderLayout.WEST);
		jPanelEastPresentation.add(jbDetailPresentation, null);
		jPanelEastDefinition.add(jbDetailDefinition, null);
		jPanelEastCalculation.add(jbDetailCalculation, null);
		// Each table goes into its scroll pane's viewport, which lets long logs scroll inside
		// their tab.
		jScrollPaneSchemaCompoent.getViewport().add(jTableSchema, null);
		jScrollPanelPresentation.getViewport().add(jTablePreLink, null);
		jScrollPaneDefinition.getViewport().add(jTableDefLink, null);
		jScrollPaneCalculation.getViewport().add(jTableCalLink, null);
		jTabResult.add(panelLabel, MessageCreator.createMessage("label.label"));
		panelLabel.add(jPanelCenterLabel, BorderLayout.CENTER);
		jPanelCenterLabel.add(jScrollPaneLabel, BorderLayout.CENTER);
		panelLabel.add(jPanelEastLabel, BorderLayout.EAST);
		jPanelEastLabel.add(jbDetailLabel, null);
		panelReference.add(jPanelCenterReference, BorderLayout.CENTER);
		jPanelCenterReference.add(jScrollPaneReference, BorderLayout.CENTER);
		panelReference.add(jPanelEastReference, BorderLayout.EAST);
		jPanelEastReference.add(jbDetailReference, null);
		jTabResult.add(panelReference, MessageCreator.createMessage("label.reference"));
		jScrollPaneLabel.getViewport().add(jTableLabLink, null);
		jScrollPaneReference.getViewport().add(jTableRefLink, null);
		//選択行変更ﾘｽﾅｰの追加(ｽｷｰﾏ構成ｺﾝﾎﾟｰﾈﾝﾄ)
		jTableSchema.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtons();
			}
		});
		//選択行変更ﾘｽﾅｰの追加(ﾌﾟﾚｾﾞﾝﾃｰｼｮﾝﾘﾝｸ)
		jTablePreLink.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtons();
			}
		});
		//選択行変更ﾘｽﾅｰの追加(定義ﾘﾝｸ)
		jTableDefLink.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtons();
			}
		});
		//選択行変更ﾘｽﾅｰの追加(計算ﾘﾝｸ)
		jTableCalLink.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtons();
			}
		});
		//選択行変更ﾘｽﾅｰの追加（ラベルリンク）
		jTableLabLink.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtons();
			}
		});
		//選択行変更ﾘｽﾅｰの追加（参照リンク）
		jTableRefLink.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtons();
			}
		});
		//［詳細］ﾎﾞﾀﾝ押下時の機能追加
		jbDetailSchemaComponent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// getSelectedRow gives -1 when nothing is selected. The lower bound check below
				// therefore makes a click with no selection do nothing.
				int index = jTableSchema.getSelectedRow();
				// If the panel was built or updated with a null log, the click is ignored instead
				// of failing on the count call.
				if (taxonomyMapLog != null) {
					// The upper bound keeps the index inside the log's unmapped schema component
					// list. For example, a selected row 5 with a count of 3 shows nothing.
					if (index >= 0 && index < taxonomyMapLog.getUnmappedSchemaComponentCount()) {
						// The selected row index is used directly as the position in the log's
						// list.
						showDetail(jTableSchema, taxonomyMapLog.getUnmappedSchemaComponentReasonDescription(index));
					}
				}
			}
		});
		// The presentation button follows the same pattern, checking the index against the
		// presentation link count before reading its reason.
		jbDetailPresentation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				int index = jTablePreLink.getSelectedRow();
				if (taxonomyMapLog != null) {
					if (index >= 0 && index < taxonomyMapLog.getUnmappedPresentationLinkCount()) {
						showDetail(jTablePreLink, taxonomyMapLog.getUnmappedPresentationLinkReasonDescription(index));
					}
				}
			}
		});
		// The definition button follows the same pattern, using the definition link count and
		// reason list.
		jbDetailDefinition.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				int index = jTableDefLink.getSelectedRow();
				if (taxonomyMapLog != null) {
					if (index >= 0 && index < taxonomyMapLog.getUnmappedDefinitionLinkCount()) {
						showDetail(jTableDefLink, taxonomyMapLog.getUnmappedDefinitionLinkReasonDescription(index));
					}
				}
			}
		});
		// The calculation button follows the same pattern, using the calculation link count and
		// reason list.
		jbDetailCalculation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				int index = jTableCalLink.getSelectedRow();
				if (taxonomyMapLog != null) {
					if (index >= 0 && index < taxonomyMapLog.getUnmappedCalculationLinkCount()) {
						showDetail(jTableCalLink, taxonomyMapLog.getUnmappedCalculationLinkReasonDescription(index));
					}
				}
			}
		});
		// The label button follows the same pattern, using the label link count and reason list.
		jbDetailLabel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				int index = jTableLabLink.getSelectedRow();
				if (taxonomyMapLog != null) {
					if (index >= 0 && index < taxonomyMapLog.getUnmappedLabelLinkCount()) {
						showDetail(jTableLabLink, taxonomyMapLog.getUnmappedLabelLinkReasonDescription(index));
					}
				}
			}
		});
		// The reference button follows the same pattern, using the reference link count and reason
		// list.
		jbDetailReference.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				int index = jTableRefLink.getSelectedRow();
				if (taxonomyMapLog != null) {
					if (index >= 0 && index < taxonomyMapLog.getUnmappedReferenceLinkCount()) {
						showDetail(jTableRefLink, taxonomyMapLog.getUnmappedReferenceLinkReasonDescription(index));
					}
				}
			}
		});
		//各ﾎﾞﾀﾝの表示更新
		updateButtons();
	}
	/**
	 * 各ﾀｸｿﾉﾐｰﾏｯﾋﾟﾝｸﾞ情報詳細表示ﾎﾞﾀﾝのｽﾃｰﾀｽを更新します
	 */
	private void updateButtons() {
		// A button is enabled only when exactly one row is selected in its table. Zero rows gives
		// length 0, and a Ctrl-selection of two rows gives length 2; both disable it, since the
		// detail view needs a single index.
		jbDetailSchemaComponent.setEnabled(jTableSchema.getSelectedRows().length == 1);
		jbDetailPresentation.setEnabled(jTablePreLink.getSelectedRows().length == 1);
		jbDetailDefinition.setEnabled(jTableDefLink.getSelectedRows().length == 1);
		jbDetailCalculation.setEnabled(jTableCalLink.getSelectedRows().length == 1);
		jbDetailLabel.setEnabled(jTableLabLink.getSelectedRows().length == 1);
		jbDetailReference.setEnabled(jTableRefLink.getSelectedRows().length == 1);
	}
	/**
	 * ｽｷｰﾏ構成ｺﾝﾎﾟｰﾈﾝﾄﾃｰﾌﾞﾙを取得します。
	 *
	 * @return ｽｷｰﾏ構成ｺﾝﾎﾟｰﾈﾝﾄﾃｰﾌﾞﾙｵﾌﾞｼﾞｪｸﾄ
	 */
	public TableUnmappedSchemaComponent getSchemaTable() {
		// This returns the instance created in the constructor. update refreshes it in place, so a
		// reference held by a caller stays valid after an update.
		return jTableSchema;
	}
	/**
	 * ﾌﾟﾚｾﾞﾝﾃｰｼｮﾝﾘﾝｸﾃｰﾌﾞﾙを取得します。
	 *
	 * @return ﾌﾟﾚｾﾞﾝﾃｰｼｮﾝﾘﾝｸﾃｰﾌﾞﾙｵﾌﾞｼﾞｪｸﾄ
	 */
	public TableUnmappedPresentationLink getPreLinkTable() {
		// This returns the same presentation-link table for the panel's whole life.
		return jTablePreLink;
	}
	/**
	 * 計算ﾘﾝｸﾃｰﾌﾞﾙを取得します。
	 *
	 * @return 計算ﾘﾝｸﾃｰﾌﾞﾙｵﾌﾞｼﾞｪｸﾄ
	 */
	public TableUnmappedCalculationLink getCalLinkTable() {
		// This returns the same calculation-link table for the panel's whole life.
		return jTableCalLink;
	}
	/**
	 * 定義ﾘﾝｸﾃｰﾌﾞﾙを取得します。
	 *
	 * @return 定義ﾘﾝｸﾃｰﾌﾞﾙｵﾌﾞｼﾞｪｸﾄ
	 */
	public TableUnmappedDefinitionLink getDefLinkTable() {
		// This returns the same definition-link table for the panel's whole life.
		return jTableDefLink;
	}
	/**
	 * ラベルリンクテーブルを取得します。
	 *
	 * @return ラベルリンクテーブルオブジェクト
	 */
	public TableUnmappedLabelLink getLabLinkTable() {
		// This returns the same label-link table for the panel's whole life.
		return jTableLabLink;
	}
	/**
	 * 参照リンクテーブルを取得します。
	 *
	 * @return 参照リンクテーブルオブジェクト
	 */
	public TableUnmappedReferenceLink getRefLinkTable() {
		// This returns the same reference-link table for the panel's whole life.
		return jTableRefLink;
	}
}
