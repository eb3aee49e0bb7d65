/*
 * Shows one instance unit as two read-only labelled text fields, its ID and its content text, with
 * the content obtained from DiffViewerUtils.getContent. The constructor builds the layout through
 * jbInit; setUnit then fills both fields, or clears them when given null. The background setters
 * colour either field or both. It follows the same layout and read-only pattern as ItemViewPanel
 * in this package.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * インスタンスのユニットに関する情報を表すクラスである。<br>
 * 
 */
public class UnitViewPanel extends JPanel {

	/** IDを表すテキストフィールド。 */
	JTextField m_idTf;

	/** 内容を表すテキストフィールド。 */
	JTextField m_contentTf;

	/**
	 * Keeps both text fields so setAllEditable can switch them in one loop; entries are cast to
	 * Component when read.
	 */
	private Vector m_componentList = new Vector();

	static {
		MessageCreator.addResourceBundle(
				InstanceCreatorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ。
	 */
	public UnitViewPanel() {
		// If jbInit throws, the error is only printed and any field not yet created stays null, so
		// later calls on it would throw.
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初期化を行う。
	 */
	public void init() {
	}

	/**
	 * ユニットを設定する。
	 * 
	 * @param unit 設定するユニット
	 */
	public void setUnit( Unit unit ) {
		// A null unit clears both fields, so the getters then return empty strings rather than the
		// previous unit's text.
		if( unit != null ) {
			setId(unit.getId());
			setContent(fetchContent(unit));
		} else {
			setId(null);
			setContent(null);
		}
	}

	private String fetchContent( Unit unit ) {
		return DiffViewerUtils.getContent(unit);
	}

	/**
	 * ユニットのIDを取得する。
	 *
	 * @return IDを表す文字列
	 */
	public String getId() {
		return m_idTf.getText();
	}

	/**
	 * ユニットのIDを設定する。
	 *
	 * @param id IDを表す文字列
	 */
	public void setId( String id ) {
		m_idTf.setText(id);
		// The caret goes to position 0 so long unit content shows from its start.
		m_idTf.setCaretPosition(0);
	}

	/**
	 * ユニットの内容を取得する。
	 *
	 * @return 内容を表す文字列
	 */
	public String getContent() {
		return m_contentTf.getText();
	}

	/**
	 * ユニットの内容を設定する。
	 *
	 * @param content 内容を表す文字列
	 */
	public void setContent( String content ) {
		m_contentTf.setText(content);
		m_contentTf.setCaretPosition(0);
	}

	void jbInit() throws Exception {

		JLabel lbId = new JLabel("ID");
		JLabel lbContent =
				new JLabel( MessageCreator.createMessage("inscrt.labelContent"));

		m_idTf = new JTextField();
		m_contentTf = new JTextField();

		// ラベルの推奨サイズを揃える
		SwingUtils.arrangePreferredSize(
				new JComponent[]{lbId, lbContent});

		// Both 2-row grids must keep the same order so each label lines up with its field.
		JPanel panel1 = new JPanel(new GridLayout(2, 1));

		panel1.add(lbId);
		panel1.add(lbContent);

		JPanel panel2 = new JPanel(new GridLayout(2, 1));

		panel2.add(m_idTf);
		panel2.add(m_contentTf);

		this.setLayout(new BorderLayout());
		this.add(panel1, BorderLayout.WEST);
		this.add(panel2, BorderLayout.CENTER);
		this.setBorder(SwingUtils.createBoldTitledBorder(
				MessageCreator.createMessage("inscrt.labelUnit")));

		// 編集可否を一括設定するためにリストに保持する
		m_componentList.add(m_idTf);
		// The list must be filled before setAllEditable below runs, or the loop would find nothing
		// to lock.
		m_componentList.add(m_contentTf);

		// 全コンポーネントを編集不可にする
		setAllEditable(false);
	}

	/**
	 * 全コンポーネントの編集可否の状態を設定する。<br>
	 * 
	 * @param editable 編集可能にするならtrue
	 */
	private void setAllEditable( boolean editable ) {
		for( int i = 0; i < m_componentList.size(); i++ ) {
			SwingUtils.setEditable((Component) m_componentList.get(i), editable);
		}
	}

	/**
	 * 全コンポーネントの背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForAll( Color backgroundColor ) {
		setBackgroundForId(backgroundColor);
		setBackgroundForContent(backgroundColor);
	}

	/**
	 * ユニットのIDの背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForId( Color backgroundColor ) {
		m_idTf.setBackground(backgroundColor);
	}

	/**
	 * ユニットの内容の背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForContent( Color backgroundColor ) {
		m_contentTf.setBackground(backgroundColor);
	}

}
