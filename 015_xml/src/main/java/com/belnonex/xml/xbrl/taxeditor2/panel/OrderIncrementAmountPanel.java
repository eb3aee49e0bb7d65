/*
 * Collects four decimal settings, a start value and an increment for relationships and for
 * resources, in two titled groups, plus a button that restores the defaults. The getters parse the
 * field text anew on each call with the BigDecimal string constructor, and the setters write text
 * produced by StringUtils.toString. validateForms calls the four getters in a fixed order and
 * reports the first failure as an error event pointing at that field, or a success event once all
 * four pass. The panel registers itself as its own form component.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * リンクパーツの順番進行量を設定するためのパネルです。
 *
 */
public class OrderIncrementAmountPanel extends FormValidationPanel
{

	/**
	 * リソースバンドル追加
	 */
	static
	{
		// Registered at class load so the taxeditor message keys used in the constructor and in
		// validateForms can be looked up.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * ゼロ値
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L);

	/**
	 * リンクパーツの順番開始 - リレーションシップに対する値を設定するテキストフィールド
	 */
	private JTextField m_tfOrderStartRel;

	/**
	 * リンクパーツの順番進行量 - リレーションシップに対する値を設定するテキストフィールド
	 */
	private JTextField m_tfOrderIncRel;

	/**
	 * リンクパーツの順番開始 - リソースに対する値を設定するテキストフィールド
	 */
	private JTextField m_tfOrderStartRes;

	/**
	 * リンクパーツの順番進行量 - リソースに対する値を設定するテキストフィールド
	 */
	private JTextField m_tfOrderIncRes;

	/**
	 * コンストラクタ
	 */
	public OrderIncrementAmountPanel()
	{
		setLayout(new BorderLayout());

		// One row, two equal columns: the relationship group on the left and the resource group on
		// the right.
		JPanel panelValueInput = new JPanel(new GridLayout(1, 2));
		JPanel panelDefaultValue = new JPanel();

		add(panelValueInput, BorderLayout.NORTH);
		add(panelDefaultValue, BorderLayout.SOUTH);

		JPanel panelRelation = new JPanel();
		JPanel panelResource = new JPanel();

		// パネルのタイトルを設定
		panelRelation.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("taxeditor.panel.relationLink")));
		panelResource.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("taxeditor.panel.resourceLink")));

		// パネルのレイアウトを設定
		panelRelation.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelResource.setLayout(new FlowLayout(FlowLayout.LEFT));

		// The column count of 2 only sets the preferred width; longer text can still be typed.
		m_tfOrderStartRel = new JTextField(2);
		m_tfOrderIncRel = new JTextField(2);
		m_tfOrderStartRes = new JTextField(2);
		m_tfOrderIncRes = new JTextField(2);

		JPanel pnlOrderStartRel = createFieldPanel(
				MessageCreator.createMessage("taxeditor.label.orderStart"),
				m_tfOrderStartRel);
		JPanel pnlOrderIncRel = createFieldPanel(
				MessageCreator.createMessage("taxeditor.label.orderIncrement"),
				m_tfOrderIncRel);
		JPanel pnlOrderStartRes = createFieldPanel(
				MessageCreator.createMessage("taxeditor.label.orderStart"),
				m_tfOrderStartRes);
		JPanel pnlOrderIncRes = createFieldPanel(
				MessageCreator.createMessage("taxeditor.label.orderIncrement"),
				m_tfOrderIncRes);

		// 値を入力する部分の表示を設定
		panelRelation.add(pnlOrderStartRel);
		panelRelation.add(pnlOrderIncRel);
		panelResource.add(pnlOrderStartRes);
		panelResource.add(pnlOrderIncRes);

		panelValueInput.add(panelRelation);
		panelValueInput.add(panelResource);

		// デフォルト値を設定するボタンのリスナーを定義
		JButton btnSetDefaultValue = new JButton(
				MessageCreator.createMessage("taxeditor.label.initStatus"));
		// Restores the same values the constructor sets, overwriting whatever the user typed in
		// all four fields.
		ActionListener actionListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setDefaultValues();
			}
		};
		btnSetDefaultValue.addActionListener(actionListener);
		panelDefaultValue.add(btnSetDefaultValue);

		// 自分自身をフォーム要素として追加
		addFormComponent(this);

		// デフォルト値を設定
		setDefaultValues();
	}

	/**
	 * デフォルト値を設定します。
	 */
	private void setDefaultValues()
	{
		// Relationships start at 1 and step by 1; resources start at 1 with an increment of 0.
		setOrderStartRel(BigDecimal.valueOf(1L));
		setOrderIncRel(BigDecimal.valueOf(1L));
		setOrderStartRes(BigDecimal.valueOf(1L));
		setOrderIncRes(BigDecimal.valueOf(0L));
	}

	/**
	 * フィールドのラベルが付属したテキストフィールドのパネルを生成します。<br />
	 * 左側にラベル、右側にテキストフィールドがレイアウトされます。
	 *
	 * @param label ラベル文字列
	 * @param component テキストフィールド
	 * @return 生成したパネル
	 */
	private JPanel createFieldPanel(String label, JTextField component)
	{
		// The label keeps its preferred width on the left and the text field takes the remaining
		// space.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(label), BorderLayout.WEST);
		panel.add(component, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * リンクパーツの順番開始値（リレーションシップに対して）を取得します。<br />
	 *
	 * @return リンクパーツの順番開始値（リレーションシップに対して）
	 */
	public BigDecimal getOrderStartRel()
	{
		String text = m_tfOrderStartRel.getText();
		// Accepts text such as "1", "-2", "2.5" or "1E3"; empty text, surrounding spaces or
		// letters make the constructor throw NumberFormatException, which validateForms relies on.
		return new BigDecimal(text);
	}

	/**
	 * リンクパーツの順番開始値（リレーションシップに対して）を設定します。<br />
	 *
	 * @param orderStartRel リンクパーツの順番開始値（リレーションシップに対して）
	 */
	public void setOrderStartRel(BigDecimal orderStartRel)
	{
		String text = toText(orderStartRel);
		m_tfOrderStartRel.setText(text);
	}

	/**
	 * リンクパーツの順番進行量（リレーションシップに対して）を取得します。<br />
	 *
	 * @return リンクパーツの順番進行量（リレーションシップに対して）
	 */
	public BigDecimal getOrderIncRel()
	{
		String text = m_tfOrderIncRel.getText();
		return new BigDecimal(text);
	}

	/**
	 * リンクパーツの順番進行量（リレーションシップに対して）を設定します。<br />
	 *
	 * @param orderIncRel リンクパーツの順番進行量（リレーションシップに対して）
	 */
	public void setOrderIncRel(BigDecimal orderIncRel)
	{
		String text = toText(orderIncRel);
		m_tfOrderIncRel.setText(text);
	}

	/**
	 * リンクパーツの順番開始値（リソースに対して）を取得します。<br />
	 *
	 * @return リンクパーツの順番開始値（リソースに対して）
	 */
	public BigDecimal getOrderStartRes()
	{
		String text = m_tfOrderStartRes.getText();
		return new BigDecimal(text);
	}

	/**
	 * リンクパーツの順番開始値（リソースに対して）を設定します。<br />
	 *
	 * @param orderStartRes リンクパーツの順番開始値（リソースに対して）
	 */
	public void setOrderStartRes(BigDecimal orderStartRes)
	{
		String text = toText(orderStartRes);
		m_tfOrderStartRes.setText(text);
	}

	/**
	 * リンクパーツの順番進行量（リソースに対して）を取得します。<br />
	 *
	 * @return リンクパーツの順番進行量（リソースに対して）
	 */
	public BigDecimal getOrderIncRes()
	{
		String text = m_tfOrderIncRes.getText();
		return new BigDecimal(text);
	}

	/**
	 * リンクパーツの順番進行量（リソースに対して）を設定します。<br />
	 *
	 * @param orderIncRes リンクパーツの順番進行量（リソースに対して）
	 */
	public void setOrderIncRes(BigDecimal orderIncRes)
	{
		String text = toText(orderIncRes);
		m_tfOrderIncRes.setText(text);
	}

	/**
	 * 指定された数値を文字列に変換して返します。<br />
	 *
	 * @param n 数値
	 * @return 指定された数値を文字列に変換したもの
	 */
	private String toText(BigDecimal n)
	{
		return StringUtils.toString(n);
	}

	/**
	 * 各フォーム要素の入力値を検証し、結果を通知します。
	 *
	 */
	public void validateForms()
	{
		// 各フォーム要素の値が正しく入力されているかどうかをチェックする。
		try
		{
			// リンクパーツの順番開始値（リレーションシップに対して）
			getOrderStartRel();
		}
		catch (Exception ex)
		{
			// Reached only when the text fails to parse; a start value has no range check, so "-3"
			// or "2.5" pass.
			String message = MessageCreator.createMessage(
					"taxeditor.msg.orderStartMustBeNumber");
			FormValidationEvent event = new FormValidationEvent(
					this,
					JOptionPane.ERROR_MESSAGE,
					message,
					m_tfOrderStartRel);
			// Only the first failing field is reported per call, checked in the order relationship
			// start, relationship increment, resource start, resource increment.
			notifyValidationResult(event);
			return;
		}

		// An increment must both parse and be at least zero: "-1" fails the range check, "abc"
		// fails to parse, and "0" passes.
		try
		{
			// リンクパーツの順番進行量（リレーションシップに対して）
			if (getOrderIncRel().compareTo(ZERO) < 0)
			{
				String message = MessageCreator.createMessage(
						"taxeditor.msg.orderIncMustBeNonNegative");
				FormValidationEvent event = new FormValidationEvent(
						this,
						JOptionPane.ERROR_MESSAGE,
						message,
						m_tfOrderIncRel);
				notifyValidationResult(event);
				return;
			}
		}
		catch (Exception ex)
		{
			// A parse failure is reported with the same non-negative message and field as a
			// negative value, so the user sees one message for both cases.
			String message = MessageCreator.createMessage(
					"taxeditor.msg.orderIncMustBeNonNegative");
			FormValidationEvent event = new FormValidationEvent(
					this,
					JOptionPane.ERROR_MESSAGE,
					message,
					m_tfOrderIncRel);
			notifyValidationResult(event);
			return;
		}

		// The resource checks mirror the relationship checks, with the error pointing at the
		// resource fields.
		try
		{
			// リンクパーツの順番開始値（リソースに対して）
			getOrderStartRes();
		}
		catch (Exception ex)
		{
			String message = MessageCreator.createMessage(
					"taxeditor.msg.orderStartMustBeNumber");
			FormValidationEvent event = new FormValidationEvent(
					this,
					JOptionPane.ERROR_MESSAGE,
					message,
					m_tfOrderStartRes);
			notifyValidationResult(event);
			return;
		}

		try
		{
			// リンクパーツの順番進行量（リソースに対して）
			if (getOrderIncRes().compareTo(ZERO) < 0)
			{
				String message = MessageCreator.createMessage(
						"taxeditor.msg.orderIncMustBeNonNegative");
				FormValidationEvent event = new FormValidationEvent(
						this,
						JOptionPane.ERROR_MESSAGE,
						message,
						m_tfOrderIncRes);
				notifyValidationResult(event);
				return;
			}
		}
		catch (Exception ex)
		{
			// When all four checks pass, execution continues to a success event that has no
			// message or field.
			String message = MessageCreator.createMessage(
					"taxeditor.msg.orderIncMustBeNonNegative");
			FormValidationEvent event = new FormValidationEvent(
					this,
					JOptionPane.ERROR_MESSAGE,
					message,
					m_tfOrderIncRes);
			notifyValidationResult(event);
			return;
		}

		// 成功
		notifyValidationResult(new FormValidationEvent(this));

	}
}
