/*
 * Lets the user edit one weight per label and a match-rate percentage, and checks both. The
 * constructor fills one text field per label from the given weights and a percent field from the
 * maximum Levenshtein distance. getWeight and getMaxLevenshteinDistance parse those fields back,
 * with the latter undoing the percent conversion. validateForms reports either the first bad field
 * or success through the FormValidationPanel notification. Callers should validate before reading,
 * because Double.parseDouble throws NumberFormatException on non-numeric text.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ItemMapSettingPanel extends FormValidationPanel
{
	private static final long serialVersionUID = 6694977207359313677L;

	/**
	 * One field per weight, in the order of the constructor arrays; getWeight returns values in
	 * that same order.
	 */
	private JTextField[] m_tfs;
	private JTextField m_percentTf;

	/**
	 * Registers the diff viewer bundle through the plugin's class loader before the constructor
	 * looks up any message keys.
	 */
	static
	{
		MessageCreator.addResourceBundle(
			DiffViewerResourceKeys.RESOURCE_NAME,
			XBRLDiffViewerPlugin.class.getClassLoader()
		);
	}

	/**
	 * Throws NullPointerException if either array is null and IllegalArgumentException if their
	 * lengths differ, so every label has exactly one weight field. Empty arrays give an empty
	 * grid, and getWeight then returns an empty array.
	 */
	public ItemMapSettingPanel(
	String[] labelTexts,
	double[] weights,
	double maxLevenshteinDistance)
	{
		if (labelTexts == null || weights == null)
		{
			throw new NullPointerException();
		}

		if (labelTexts.length != weights.length)
		{
			throw new IllegalArgumentException();
		}

		JPanel weightPanel = new JPanel(new BorderLayout());
		JPanel ratePanel = new JPanel(new BorderLayout());
		weightPanel.setBorder(BorderFactory.createTitledBorder(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.weight"))
		);
		ratePanel.setBorder(BorderFactory.createTitledBorder(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.rate"))
		);

		JPanel weightGridPanel = new JPanel(new GridLayout(labelTexts.length, 1));
		JPanel conRatePanel = new JPanel();

		weightPanel.add(weightGridPanel, BorderLayout.CENTER);
		ratePanel.add(conRatePanel, BorderLayout.CENTER);

		JPanel weightNotePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel rateNotePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		weightPanel.add(weightNotePanel, BorderLayout.SOUTH);
		ratePanel.add(rateNotePanel, BorderLayout.SOUTH);

		JLabel[] labels = new JLabel[labelTexts.length];
		m_tfs = new JTextField[weights.length];

		// Each row pairs a label with a three-column field holding the matching weight as text,
		// for example 1.0 shown as "1.0".
		for (int i = 0; i < labelTexts.length; i++)
		{
			labels[i] = new JLabel(labelTexts[i]);
			m_tfs[i] = new JTextField(3);
			m_tfs[i].setText(String.valueOf(weights[i]));
			JPanel rowPanel = new JPanel();
			rowPanel.add(labels[i]);
			rowPanel.add(m_tfs[i]);
			weightGridPanel.add(rowPanel);
		}
		JLabel conRateLabel = new JLabel(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.im.conRate")
		);
		m_percentTf = new JTextField(3);
		// Shows the distance as a similarity percentage: 0.25 becomes (1.0 - 0.25) * 100.0 =
		// "75.0".
		m_percentTf.setText(String.valueOf((1.0 - maxLevenshteinDistance) * 100.0));
		conRatePanel.add(conRateLabel);
		conRatePanel.add(m_percentTf);

		SwingUtils.arrangePreferredSize(labels);

		weightNotePanel.add(
			new JLabel("* " +
				MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.im.weightDesc")
			)
		);
		rateNotePanel.add(
			new JLabel("* " +
				MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.im.rateDesc")
			)
		);

		this.setLayout(new BorderLayout());
		this.add(weightPanel, BorderLayout.CENTER);
		this.add(ratePanel, BorderLayout.SOUTH);

		this.addFormComponent(this);
	}

	/**
	 * Parses the fields in order; any non-numeric text throws NumberFormatException, so run
	 * validateForms first.
	 */
	public double[] getWeight()
	{
		double[] weights = new double[m_tfs.length];
		for (int i = 0; i < m_tfs.length; i++)
		{
			weights[i] = Double.parseDouble(m_tfs[i].getText());
		}
		return weights;
	}

	/**
	 * Reverses the constructor's conversion: "75" gives (100 - 75) / 100.0 = 0.25, and "100" gives
	 * 0.0.
	 */
	public double getMaxLevenshteinDistance()
	{
		return (100 - Double.parseDouble(m_percentTf.getText())) / 100.0;
	}

	/**
	 * Checks the weights first, then the percent, and returns after reporting the first invalid
	 * field, so at most one failure event is sent per call.
	 */
	public void validateForms()
	{
		for (int i = 0; i < m_tfs.length; i++)
		{
			try
			{
				// Only negative weights are rejected; zero is accepted.
				if (Double.parseDouble(m_tfs[i].getText()) < 0)
				{
					this.notifyValidationResult(
						new FormValidationEvent(
							this,
							0,
							"Invalid Value",
							m_tfs[i]
						)
					);
					return;
				}
			}
			catch (NumberFormatException e)
			{
				this.notifyValidationResult(
					new FormValidationEvent(
						this,
						0,
						"Invalid Value",
						m_tfs[i]
					)
				);
				return;
			}
		}

		try
		{
			double p = Double.parseDouble(m_percentTf.getText());
			// Values outside 0 to 100 are invalid, and 0 to 49.x are "Too Small", so only 50 to
			// 100 pass, which means a maximum distance of at most 0.5.
			if (p < 0 || p > 100)
			{
				this.notifyValidationResult(
					new FormValidationEvent(
						this,
						0,
						"Invalid Value",
						m_percentTf
					)
				);
				return;
			}
			else if (p < 50)
			{
				this.notifyValidationResult(
					new FormValidationEvent(
						this,
						0,
						"Too Small",
						m_percentTf
					)
				);
				return;
			}
		}
		catch (NumberFormatException e)
		{
			this.notifyValidationResult(
				new FormValidationEvent(
					this,
					0,
					"Invalid Value",
					m_percentTf
				)
			);
			return;
		}

		// An event carrying only the source and no field signals that every field passed.
		this.notifyValidationResult(
			new FormValidationEvent(
				this
			)
		);
	}
}
