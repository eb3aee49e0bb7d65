/*
 * Collects four numbers: a start value and an increment for order on relation links, and another
 * pair for resource links, each pair under its own titled border. initPanel writes the defaults 1,
 * 1, 1 and 0, both at construction and whenever the reset button is pressed. Each getter parses
 * its field's text into a BigDecimal on every call. validateForms runs the getters in field order
 * and reports the first failing field, or a final event once all four pass.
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
import javax.swing.JPanel;
import javax.swing.JTextField;

/** order 指定パネルです。 */
public class OrderIncrementAmountPanel extends FormValidationPanel
{
	/**
	 * Both increments are compared against this value with compareTo, which ignores scale, so
	 * "0.0" counts as zero and passes the non-negative check.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);

	private JTextField m_tfOrderStartRel;
	private JTextField m_tfOrderIncRel;
	private JTextField m_tfOrderStartRes;
	private JTextField m_tfOrderIncRes;

	static
	{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public OrderIncrementAmountPanel()
	{

		setLayout(new BorderLayout());

		JPanel controlPanel = new JPanel(new GridLayout(1, 2));
		JPanel buttonPanel = new JPanel();

		add(controlPanel, BorderLayout.NORTH);
		add(buttonPanel, BorderLayout.SOUTH);

		JPanel panelRel = new JPanel();
		JPanel panelRes = new JPanel();

		panelRel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("taxeditor.panel.relationLink")));
		panelRes.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("taxeditor.panel.resourceLink")));

		panelRel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panelRes.setLayout(new FlowLayout(FlowLayout.LEFT));

		// A width of 2 columns only sets the preferred size; longer values can still be typed.
		m_tfOrderStartRel = new JTextField(2);
		m_tfOrderIncRel = new JTextField(2);
		m_tfOrderStartRes = new JTextField(2);
		m_tfOrderIncRes = new JTextField(2);

		// Both groups reuse the same two label keys, so only the border titles tell the relation
		// fields from the resource fields.
		JPanel itemPanelOrderStartRel = createItemPanel(MessageCreator.createMessage("taxeditor.label.orderStart"), m_tfOrderStartRel);
		JPanel itemPanelOrderIncRel = createItemPanel(MessageCreator.createMessage("taxeditor.label.orderIncrement"), m_tfOrderIncRel);
		JPanel itemPanelOrderStartRes = createItemPanel(MessageCreator.createMessage("taxeditor.label.orderStart"), m_tfOrderStartRes);
		JPanel itemPanelOrderIncRes = createItemPanel(MessageCreator.createMessage("taxeditor.label.orderIncrement"), m_tfOrderIncRes);

		panelRel.add(itemPanelOrderStartRel);
		panelRel.add(itemPanelOrderIncRel);
		panelRes.add(itemPanelOrderStartRes);
		panelRes.add(itemPanelOrderIncRes);

		controlPanel.add(panelRel);
		controlPanel.add(panelRes);

		JButton btnInit = new JButton(MessageCreator.createMessage("taxeditor.label.initStatus"));
		btnInit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					initPanel();
				}
			});
		buttonPanel.add(btnInit);

		addFormComponent(this);
		// Filling defaults here means the getters find parseable text from the start, instead of
		// the empty text a new JTextField holds.
		initPanel();
	}

	private void initPanel()
	{
		setOrderStartRel(BigDecimal.valueOf(1));
		setOrderIncRel(BigDecimal.valueOf(1));
		setOrderStartRes(BigDecimal.valueOf(1));
		setOrderIncRes(BigDecimal.valueOf(0));
	}

	private JPanel createItemPanel(String title, JTextField tf)
	{
		JPanel p = new JPanel(new BorderLayout());
		p.add(new JLabel(title), BorderLayout.WEST);
		p.add(tf, BorderLayout.CENTER);
		return p;
	}

	public BigDecimal getOrderStartRel()
	{
		// Parses on every call, so text such as "abc" or an empty field throws from the BigDecimal
		// constructor. validateForms relies on that exception to detect bad input.
		return new BigDecimal(m_tfOrderStartRel.getText());
	}

	public void setOrderStartRel(BigDecimal d)
	{
		String s = getString(d);
		m_tfOrderStartRel.setText(s);
	}

	public BigDecimal getOrderIncRel()
	{
		return new BigDecimal(m_tfOrderIncRel.getText());
	}

	public void setOrderIncRel(BigDecimal d)
	{
		String s = getString(d);
		m_tfOrderIncRel.setText(s);
	}

	public BigDecimal getOrderStartRes()
	{
		return new BigDecimal(m_tfOrderStartRes.getText());
	}

	public void setOrderStartRes(BigDecimal d)
	{
		String s = getString(d);
		m_tfOrderStartRes.setText(s);
	}

	public BigDecimal getOrderIncRes()
	{
		return new BigDecimal(m_tfOrderIncRes.getText());
	}

	public void setOrderIncRes(BigDecimal d)
	{
		String s = getString(d);
		m_tfOrderIncRes.setText(s);
	}

	// BigDecimal を文字列に変換します。
	private String getString(BigDecimal d)
	{
		return StringUtils.toString(d);
	}

	/**
	 ▼ バリデーションします。 ▼
	*/
	public void validateForms()
	{
		// Checks stop at the first failure, so only one message is reported at a time, each naming
		// the field it concerns.
		try
		{
			// A start value is only checked for being parseable, so negative or fractional numbers
			// such as "-2.5" pass.
			getOrderStartRel();
		}
		catch (Exception ex)
		{
			notifyValidationResult(new FormValidationEvent(this,
				0,
				MessageCreator.createMessage("taxeditor.msg.orderStartMustBeNumber"),
				m_tfOrderStartRel));
			return;
		}
		try
		{
			// An increment fails either when it does not parse or when it is below zero, and both
			// cases give the same message, for example for "-1" and for "x".
			if(getOrderIncRel().compareTo(ZERO)<0){
				notifyValidationResult(new FormValidationEvent(this, 0,
						MessageCreator.createMessage("taxeditor.msg.orderIncMustBeNonNegative"),
						m_tfOrderIncRel));
				return;
			}
		}
		catch (Exception ex)
		{
			notifyValidationResult(new FormValidationEvent(this, 0,
					MessageCreator.createMessage("taxeditor.msg.orderIncMustBeNonNegative"),
					m_tfOrderIncRel));
			return;
		}
		try
		{
			// The resource pair repeats the relation checks, so a bad relation field is reported
			// even if a resource field is also bad.
			getOrderStartRes();
		}
		catch (Exception ex)
		{
			notifyValidationResult(new FormValidationEvent(this,
				0,
				MessageCreator.createMessage("taxeditor.msg.orderStartMustBeNumber"),
				m_tfOrderStartRes));
			return;
		}
		try
		{
			if(getOrderIncRes().compareTo(ZERO)<0){
				notifyValidationResult(new FormValidationEvent(this, 0,
					MessageCreator.createMessage("taxeditor.msg.orderIncMustBeNonNegative"),
					m_tfOrderIncRes));
				return;
			}
		}
		catch (Exception ex)
		{
			notifyValidationResult(new FormValidationEvent(this, 0,
					MessageCreator.createMessage("taxeditor.msg.orderIncMustBeNonNegative"),
					m_tfOrderIncRes));
			return;
		}
		// Reached only when all four fields parse and neither increment is negative.
		notifyValidationResult(new FormValidationEvent(this));
		return;
	}
}
