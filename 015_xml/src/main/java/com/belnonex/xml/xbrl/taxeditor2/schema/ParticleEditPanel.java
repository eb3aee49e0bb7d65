/*
 * A Swing panel that shows a particle's minOccurs and maxOccurs in two text fields and turns user
 * edits into commands. setParticleModel loads the values from the model's particle, or shows 1 and
 * 1 when the model has no particle. Pressing Enter or leaving a field calls a commit method, which
 * parses the text, compares it with the particle's current value and, only when they differ,
 * builds an edit command and hands it to fireExecutionRequested. After every commit attempt,
 * including a failed parse, the fields are redrawn from the particle, so rejected text reverts.
 * For maxOccurs, -1 inside the panel stands for the text "unbounded".
 */
package com.belnonex.xml.xbrl.taxeditor2.schema;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.panel.CommandPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ParticleMaxOccursEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ParticleMinOccursEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel to edit the particle
 */
public class ParticleEditPanel extends CommandPanel {

	static {
		// Registers the bundle named by CommonXWandResourceKeys once, when the class loads, so the
		// "common_xwand" message keys used by the read methods can be built.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	private GridLayout gridLayout1 = new GridLayout();
	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JLabel m_lbMinOccurs = new JLabel();
	private JTextField m_tfMinOccurs = new JTextField();
	private JLabel m_lbMaxOccurs = new JLabel();
	private JTextField m_tfMaxOccurs = new JTextField();

	/**
	 * Holds the two text fields, added at the end of jbInit; setEditable and stopEditing walk this
	 * list.
	 */
	Vector m_componentList = new Vector();
	private ParticleModel m_particleModel;

	/**
	 * Re-entry guards, each set only while its commit runs, so a second action or focus-lost event
	 * on the same field during that commit returns without doing anything.
	 */
	private boolean m_minOccursChanged = false;
	private boolean m_maxOccursChanged = false;


	public ParticleEditPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void init() {
		// nothing to do
	}

	/**
	 * Update the contents because the model has been modified
	 */
	public void modelChanged() {
		// Reuses setParticleModel with the current model, so a focused field's pending text is
		// committed first and both fields then show the particle's present values.
		if (m_particleModel != null) {
			setParticleModel(m_particleModel);
		}
	}

	/**
	 * stopEditing runs before the field is replaced, so text still being typed is committed
	 * against the old model. model must not be null, since getParticle is called on it.
	 */
	public void setParticleModel(ParticleModel model) {
		stopEditing();
		m_particleModel = model;
		if (model.getParticle() != null) {
			dispParticle(model.getParticle());
		} else {
			initParticle();
		}
	}

	public ParticleModel getParticleModel() {
		return m_particleModel;
	}

	/**
	 * The value is first parsed as a double so that numbers beyond int range get the "too big"
	 * message: "3000000000" is 3.0E9, above 2147483647, so TERuntimeException is thrown. Text such
	 * as "abc" or "1.5" fails a parse and is rethrown as NumberFormatException with the
	 * invalid-minOccurs message quoting the text. Negative numbers pass.
	 */
	private int readMinOccurs() {
		String buf = m_tfMinOccurs.getText();
		try {
			if (Double.parseDouble(buf) > Integer.MAX_VALUE) {
				throw new TERuntimeException(MessageCreator.createMessage("common_xwand.errTooBigMinOccurs"));
			}
			return Integer.parseInt(buf);
		} catch (NumberFormatException e) {
			throw new NumberFormatException(MessageCreator.createMessage("common_xwand.errInvalidMinOccurs", new Object[] { buf }));
		}
	}

	private void showMinOccurs(int min) {
		m_tfMinOccurs.setText(String.valueOf(min));
	}

	/**
	 * Only the exact, case-sensitive text "unbounded" maps to -1. Other text is checked like
	 * minOccurs: too large gives TERuntimeException, and non-integers give NumberFormatException
	 * with the invalid-maxOccurs message.
	 */
	private int readMaxOccurs() {
		String buf = m_tfMaxOccurs.getText();
		try {
			if ("unbounded".equals(buf)) {
				return -1;
			} else if (Double.parseDouble(buf) > Integer.MAX_VALUE) {
				throw new TERuntimeException(MessageCreator.createMessage("common_xwand.errTooBigMaxOccurs"));
			}
			return Integer.parseInt(buf);
		} catch (NumberFormatException e) {
			throw new NumberFormatException(MessageCreator.createMessage("common_xwand.errInvalidMaxOccurs", new Object[] { buf }));
		}
	}

	/**
	 * The inverse of readMaxOccurs: -1 is shown as "unbounded", and any other value as its decimal
	 * digits.
	 */
	private void showMaxOccurs(int max) {
		String str;
		if (max == -1) {
			str = "unbounded";
		} else {
			str = String.valueOf(max);
		}
		m_tfMaxOccurs.setText(str);
	}

	/**
	 * Builds a two-row grid, one row per value, each holding a label on the west and its text
	 * field filling the centre.
	 */
	void jbInit() throws Exception {
		gridLayout1.setRows(2);
		gridLayout1.setColumns(1);
		this.setLayout(gridLayout1);
		jPanel1.setLayout(borderLayout1);
		jPanel2.setLayout(borderLayout2);
		jPanel1.setPreferredSize(new Dimension(0, 19));
		jPanel2.setPreferredSize(new Dimension(0, 19));
		m_lbMinOccurs.setText("minOccurs");
		m_lbMaxOccurs.setText("maxOccurs");
		// Starts with 1 and 1, the same values initParticle shows.
		showMinOccurs(1);
		showMaxOccurs(1);
		// adjust the width of labels
		Dimension minDim = m_lbMinOccurs.getPreferredSize();
		Dimension maxDim = m_lbMaxOccurs.getPreferredSize();
		int width = 0;
		width = Math.max(width, (int)minDim.getWidth());
		width = Math.max(width, (int)maxDim.getWidth());
		// Both labels get the wider of the two preferred widths plus 8 pixels, so the two text
		// fields start at the same x position.
		width += 8;
		m_lbMinOccurs.setPreferredSize(new Dimension(width, (int)minDim.getHeight()));
		m_lbMaxOccurs.setPreferredSize(new Dimension(width, (int)maxDim.getHeight()));
		this.add(jPanel1, null);
		jPanel1.add(m_lbMinOccurs, BorderLayout.WEST);
		jPanel1.add(m_tfMinOccurs, BorderLayout.CENTER);
		this.add(jPanel2, null);
		jPanel2.add(m_lbMaxOccurs, BorderLayout.WEST);
		jPanel2.add(m_tfMaxOccurs, BorderLayout.CENTER);

		// Enter and loss of focus both commit, and the re-entry guard keeps one edit from
		// committing twice at once.
		m_tfMinOccurs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commitMinOccurs();
			}
		});
		m_tfMinOccurs.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commitMinOccurs();
			}
		});

		m_tfMaxOccurs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commitMaxOccurs();
			}
		});
		m_tfMaxOccurs.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commitMaxOccurs();
			}
		});

		m_componentList.add(m_tfMinOccurs);
		m_componentList.add(m_tfMaxOccurs);
	}

	public void initParticle() {
		showMinOccurs(1);
		showMaxOccurs(1);
	}

	public void dispParticle(Particle particle) {
		int min = particle.getMinOccurs();
		int max = particle.getMaxOccurs();
		showMinOccurs(min);
		showMaxOccurs(max);
	}

	/**
	 * Does nothing without a model or while a min commit is already running. Any exception from
	 * parsing or from fireExecutionRequested is shown in a message dialog built from
	 * e.getMessage(), and is not rethrown.
	 */
	private synchronized void commitMinOccurs() {
		if (m_particleModel != null) {
			if (!m_minOccursChanged) {
				Particle particle = m_particleModel.getParticle();
				try {
					m_minOccursChanged = true;
					if (particle != null) {
						int oldMin = particle.getMinOccurs();
						int newMin = readMinOccurs();
						if (oldMin != newMin) {
							ParticleMinOccursEditCommand command = new ParticleMinOccursEditCommand(this, m_particleModel,
									new Integer(newMin));
							fireExecutionRequested(this, command);
						}
					}
				} catch (Exception e) {
					MessageDialog.showMessageDialog(this, e.getMessage(), 0);
				} finally {
					// Redraws from the particle whatever the outcome: after a successful command
					// the field shows the new value, and after an error or a vetoed command the
					// typed text is replaced by the stored value.
					if (particle != null) {
						dispParticle(particle);
					}
					m_minOccursChanged = false;
				}
			}
		}
	}

	private synchronized void commitMaxOccurs() {
		// Skipped entirely while the maxOccurs field is disabled or not editable, so text in a
		// locked field is never committed.
		if (m_particleModel != null && isMaxOccursEnabled()) {
			if (!m_maxOccursChanged) {
				Particle particle = m_particleModel.getParticle();
				try {
					m_maxOccursChanged = true;
					if (particle != null) {
						int oldMax = particle.getMaxOccurs();
						int newMax = readMaxOccurs();
						if (oldMax != newMax) {
							ParticleMaxOccursEditCommand command = new ParticleMaxOccursEditCommand(this, m_particleModel,
									new Integer(newMax));
							fireExecutionRequested(this, command);
						}
					}
				} catch (Exception e) {
					MessageDialog.showMessageDialog(this, e.getMessage(), 0);
				} finally {
					if (particle != null) {
						dispParticle(particle);
					}
					m_maxOccursChanged = false;
				}
			}
		}
	}

	/**
	 * Disabling the panel also passes the same flag to setEditable for both text fields.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setEditable(enabled);
	}

	/**
	 * Passes the flag unchanged to SwingUtils.setEditable for each field in m_componentList.
	 */
	public void setEditable(boolean redOnly) {
		for (int i = 0; i < m_componentList.size(); i++) {
			SwingUtils.setEditable((Component)m_componentList.get(i), redOnly);
		}
	}

	/**
	 * Affects only the maxOccurs label and field, and isMaxOccursEnabled reads that state back for
	 * commitMaxOccurs.
	 */
	public void setMaxOccursEnabled(boolean redOnly) {
		m_lbMaxOccurs.setEnabled(redOnly);
		SwingUtils.setEditable(m_tfMaxOccurs, redOnly);
	}

	public boolean isMaxOccursEnabled() {
		// True only when the field is both enabled and editable.
		return m_tfMaxOccurs.isEnabled() && m_tfMaxOccurs.isEditable();
	}

	/**
	 * Sends a synthetic FOCUS_LOST to whichever text field has focus, which runs that field's
	 * focus listener and so commits its pending text without moving the real focus.
	 */
	protected void stopEditing() {
		for (int i = 0; i < m_componentList.size(); i++) {
			Component comp = (Component)m_componentList.get(i);
			if (comp.hasFocus()) {
				comp.dispatchEvent(new FocusEvent(comp, FocusEvent.FOCUS_LOST));
			}
		}
	}

	public void setUseTextFieldInsteadOfComboBox(boolean use) {
	}

	public void setBackgroundForMinOccurs(Color color) {
		m_tfMinOccurs.setBackground(color);
	}

	public void setBackgroundForMaxOccurs(Color color) {
		m_tfMaxOccurs.setBackground(color);
	}

}
