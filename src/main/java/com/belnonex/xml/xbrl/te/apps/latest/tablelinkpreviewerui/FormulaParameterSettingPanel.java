/*
 * Builds a scrollable form with one row per formula parameter (a label, a required or optional
 * marker, and a text field), checks that required fields are filled, and turns the entered text
 * into a FormulaLinkParameterList. The parameters array, paramLabelList and textFieldList are
 * parallel: index i in each belongs to the same parameter, and updateLabelLanguage, validateForms
 * and createParameterList all depend on that. Labels come from the parameter's label role in the
 * chosen language, or fall back to a prefixed or bare name. Values get a type on the way out:
 * QName, string or BigDecimal.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class FormulaParameterSettingPanel extends FormValidationPanel {

	static {
		// Registers the bundle when the class loads, before any instance asks for the marker texts
		// or the validation message.
		MessageCreator.addResourceBundle(TablelinkPreviewerResourceKeys.RESOURCE_NAME, TablelinkPreviewerResourceKeys.class.getClassLoader());
	}
	protected FLParameter[] parameters;
	protected List paramLabelList = new ArrayList();
	protected List textFieldList = new ArrayList();
	
	public FormulaParameterSettingPanel(FLParameter[] parameters, String language) {
		// The array is copied, so later changes to the caller's array cannot shift rows; the
		// FLParameter objects themselves stay shared.
		this.parameters = parameters.clone();
		setLayout(new BorderLayout());
		
		Box box = Box.createVerticalBox();
		
		JScrollPane scrollPane = new JScrollPane(box, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.add(scrollPane, BorderLayout.CENTER);
		
		
		
		// Reset before the loop, so the label list holds one entry per parameter, in parameter
		// order.
		paramLabelList = new ArrayList(parameters.length);
        List requiredLabelList = new ArrayList(parameters.length);
		for (int i = 0; i < parameters.length; i++) {
			// Each row appends one entry to textFieldList and to both label lists, which keeps
			// their indexes in step with parameters.
			box.add(createParameterRow(parameters[i], language, textFieldList, paramLabelList, requiredLabelList));
		}
		// All name labels are passed together, and then all markers together, once every row
		// exists.
		SwingUtils.arrangePreferredSize((JComponent[])paramLabelList.toArray(new JComponent[paramLabelList.size()]));
		SwingUtils.arrangePreferredSize((JComponent[])requiredLabelList.toArray(new JComponent[requiredLabelList.size()]));
        
        this.addFormComponent(this);
	}
	
	private JComponent createParameterRow(FLParameter param, String language, List valueList, List labelList, List requiredLabelList) {
		JPanel result = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel labelContainer = new JPanel(new BorderLayout());
		JPanel fieldContainer = new JPanel(new BorderLayout());
		JPanel wrap = new JPanel(new BorderLayout());
		
		String label = getParameterLabel(param, language);
		JLabel paramLabel = new JLabel(label);
		result.add(paramLabel);
		labelList.add(paramLabel);
		// The documentation-role label, when there is one, becomes the tooltip of both the name
		// label and the text field.
		String description = param.getLabel(null, "http://www.xbrl.org/2008/role/documentation", language);
		if(description!=null)
		{
			paramLabel.setToolTipText(description);
		}
		
		JLabel requiredLabel = new JLabel();
		
		// Required parameters get a red marker and optional ones a blue one; isRequired decides
		// which.
		if(isRequired(param))
		{
			requiredLabel.setText("(" + MessageCreator.createMessage("tableviewer.te.label.labelRequired") +")");
			requiredLabel.setForeground(Color.RED);
		}
		else
		{
			requiredLabel.setText("(" + MessageCreator.createMessage("tableviewer.te.label.labelOptional") +")");
			requiredLabel.setForeground(Color.BLUE);
		}
		
		result.add(requiredLabel);
		requiredLabelList.add(requiredLabel);
		result.add(new JLabel(" : "));
		
		JTextField value = new JTextField(30);
		if(description!=null)
		{
			value.setToolTipText(description);
		}
		labelContainer.add(result, BorderLayout.WEST);
		fieldContainer.add(value);
		fieldContainer.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		labelContainer.add(fieldContainer,BorderLayout.CENTER);
		valueList.add(value);
		
		wrap.add(labelContainer, BorderLayout.NORTH);
		return wrap;
		
	}
	
	public void updateLabelLanguage(String language)
	{
		int i, len = parameters.length;
		for(i=0; i<len; i++)
		{
			FLParameter param = parameters[i];
		
			JLabel label = (JLabel)paramLabelList.get(i);
			JTextField field = (JTextField)textFieldList.get(i);
			label.setText(getParameterLabel(param, language));
			// Clearing the preferred size lets the label work it out again from the new text
			// before the labels are arranged again.
			label.setPreferredSize(null);
			String description = param.getLabel(null, "http://www.xbrl.org/2008/role/documentation", language);
			// Unlike in the constructor, a null description here clears the previous tooltip.
			label.setToolTipText(description);
			field.setToolTipText(description);
		}

		SwingUtils.arrangePreferredSize((JComponent[])paramLabelList.toArray(new JComponent[paramLabelList.size()]));

		// Invalidate followed by validate makes the container lay out again with the new label
		// sizes.
		invalidate();
		validate();
		
	}
	
	private String getParameterLabel(FLParameter param, String language)
	{
		String result = param.getLabel(null, "http://www.xbrl.org/2008/role/label", language);
		
		// Fallback order is prefix:local for the first non-empty prefix bound to the name's
		// namespace, then the bare local name, then unknown when there is no name. Example: name
		// rate in namespace urn:ex, with prefix ex bound to urn:ex, shows as ex:rate.
		if(result == null)
		{
			QName name = param.getName();
			
			if(name == null)
			{
				result = "unknown";
			}
			else
			{
				result = name.getLocalName();
				NamespacePrefixMap nsmap = param.getNamespacePrefixMap();
				if(nsmap!=null && name.getNamespaceURI()!=null)
				{
					String prefix;
					Enumeration prefixes = nsmap.getPrefixes();
					while(prefixes.hasMoreElements())
					{
						prefix = (String)prefixes.nextElement();
						// The empty default-namespace prefix is never chosen, so a name reachable
						// only through it shows as its bare local name.
						if(prefix != null && prefix.length()>0)
						{
							if(name.getNamespaceURI().equals(nsmap.getNamespace(prefix)))
							{
								result = prefix + ":" + name.getLocalName();
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	public void validateForms()
	{
		int i, len = textFieldList.size();
		
		for(i=0; i<len; i++)
		{
			if(isRequired(parameters[i]))
			{
				JTextField field = (JTextField)textFieldList.get(i);
				String value = field.getText();
				// Stops at the first required parameter whose field is empty and reports that
				// field; empty optional fields pass.
				if(value == null || value.length() == 0)
				{
					notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("tableviewer.te.err.paramValueNotSpecified"), field));
					return;
				}
			}
			notifyValid();
		}
	}
	
	public FormulaLinkParameterList createParameterList()
	{
		int i, len = textFieldList.size();
		FormulaLinkParameterList result = new FormulaLinkParameterList();

		for(i=0; i<len; i++)
		{
			FLParameter param = parameters[i];
			JTextField field = (JTextField)textFieldList.get(i);
			String value = field.getText();
			// Empty fields are left out of the result entirely, so their parameters get no value
			// from this form.
			if(value!=null && value.length()>0)
			{
				Object cookedVal = value;
				
				QName as =  param.getAs();
				// Only the local name of the as type is compared. If the text does not parse as a
				// QName, the raw text is sent as a string.
				if(as !=null && "QName".equals(as.getLocalName()))
				{
					com.belnonex.xml.xbrl.formula.datatype.QName fmlQName = parseQName(value);
					if(fmlQName!=null)
					{
						cookedVal = fmlQName;
					}
				}
				else
				if(value.charAt(0) == '"' && value.charAt(value.length()-1) == '"')
				{
					// Surrounding double quotes mark a string, so "12" becomes the string 12
					// rather than a number.
					cookedVal = value.substring(1, value.length()-1);
				}
				else
				try
				{
					// Unquoted text that BigDecimal accepts, such as 12.50, becomes a number;
					// other text, such as abc, stays a string.
					cookedVal = new BigDecimal(value);
				}
				catch(NumberFormatException e)
				{
					// not number
				}
				
				QName paramName = param.getName();
				
				result.setParameter(paramName.getNamespaceURI(), paramName.getLocalName(), cookedVal);
				
			}
		}
		return result;
	}
	
	private boolean isRequired(FLParameter parameter)
	{
		BooleanValue bv = parameter.getRequired();
		// Required means there is no select expression, or the required attribute is present and
		// true. A parameter that has a select and no required attribute counts as optional.
		return parameter.getSelect() == null || (bv !=null && bv.booleanValue());
	}
	
	private com.belnonex.xml.xbrl.formula.datatype.QName parseQName(String toBeParsed)
	{
		com.belnonex.xml.xbrl.formula.datatype.QName result = null;
		// Both braces use lastIndexOf, so {a}{b}c gives namespace b and local part c. Text without
		// a closing brace, or with } before the last {, gives null; ns}x with no { gives namespace
		// ns and local part x.
		int left = toBeParsed.lastIndexOf('{');
		int right = toBeParsed.lastIndexOf('}');
		
		// a closing brace must follow the opening one, if any
		if(left < right)
		{
			String namespaceUri = toBeParsed.substring(left+1, right);
			String localPart = toBeParsed.substring(right + 1);
			if(localPart != null)
			{
				// An empty pair of braces, as in {}amt, means no namespace.
				if("".equals(namespaceUri))
				{
					namespaceUri = null;
				}
				result = new com.belnonex.xml.xbrl.formula.datatype.QName(namespaceUri, localPart);
			}
		}
		return result;
	}
}
