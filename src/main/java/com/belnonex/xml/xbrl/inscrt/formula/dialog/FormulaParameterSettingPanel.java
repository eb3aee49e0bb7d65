/*
 * Builds a scrollable form with one row per formula parameter and turns what the user types into a
 * parameter list. The constructor creates, in parameter order, a name label, a required/optional
 * marker and a text field for each parameter, so index ix of parameters, paramLabelList and
 * textFieldList always describes the same parameter. updateLabelLanguage, validateForms and
 * createParameterList all rely on that shared index. Row labels come from the parameter's
 * label-role text in the chosen language, or else from its prefixed or local name. validateForms
 * checks that required fields are filled, and createParameterList converts each non-empty field to
 * a QName, string or BigDecimal value.
 */
package com.belnonex.xml.xbrl.inscrt.formula.dialog;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

/**
 * 変数のパラメータ設定パネル。
 *
 */
public class FormulaParameterSettingPanel extends FormValidationPanel
{

    static {
        // Runs once when the class is initialized, so the formula message bundle is registered
        // before the constructor's MessageCreator.createMessage calls for the required/optional
        // markers.
        MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME,FormulaParameterSettingPanel.class.getClassLoader());
    }

    /** パラメータ */
    private FLParameter[] parameters;

    /**　パラメータのラベルのコンポーネントのリスト */
    private List paramLabelList = new ArrayList();

    /** パラメータの値のフィールドのリスト */
    private List textFieldList = new ArrayList();

    /**
     * コンストラクタ。
     *
     * @param parameters　パラメータの配列
     * @param language　ラベルの言語
     */
    public FormulaParameterSettingPanel(FLParameter[] parameters,String language)
    {
        // The array is copied, so later changes to the caller's array cannot break the index
        // alignment with the field lists; the FLParameter objects themselves are shared, not
        // copied. A null array fails here.
        this.parameters = parameters.clone();

        // The rows stack in a vertical box inside a scroll pane that scrolls vertically as needed
        // and never shows a horizontal bar.
        setLayout(new BorderLayout());
        Box labelComponent = Box.createVerticalBox();
        add(new JScrollPane(labelComponent,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER),BorderLayout.CENTER);

        // Replaces the list created by the field initializer with one sized for the parameter
        // count; textFieldList keeps its initializer.
        paramLabelList = new ArrayList(parameters.length);
        // Requirement markers are collected only so they can be passed together to
        // arrangePreferredSize below; the list is not kept after construction.
        List requirementLabelList = new ArrayList(parameters.length);

        // Each call appends exactly one entry to each of the three lists, which keeps them the
        // same length as parameters and in the same order.
        for(int ix = 0 ; ix < parameters.length ; ix++)
        {
            labelComponent.add(createParameterField(parameters[ix],
                                                    language,
                                                    textFieldList,
                                                    paramLabelList,
                                                    requirementLabelList));
        }
        // Runs after the loop so SwingUtils.arrangePreferredSize receives every name label at
        // once; the next line does the same for the markers.
        SwingUtils.arrangePreferredSize((JComponent[])paramLabelList.toArray(new JComponent[paramLabelList.size()]));
        SwingUtils.arrangePreferredSize((JComponent[])requirementLabelList.toArray(new JComponent[requirementLabelList.size()]));

        addFormComponent(this);
    }

    /**
     * パラメータの入力フィールドを生成する。
     *
     * @param parameter パラメータ
     * @param labels　ラベルのコンポーネントのリスト
     * @param fields　フィールドのリスト
     * @return コンポーネント
     */
    private JComponent createParameterField(FLParameter parameter,
                                            String language,
                                            List fields,
                                            List labels,
                                            List requirementLabels)
    {
        // Each row is a left-aligned flow of name label, marker and " : ", with the text field
        // filling the remaining width in a BorderLayout centre. The row goes at NORTH of the
        // returned panel, so it keeps its preferred height.
        JPanel labelAndField = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel paramPanel = new JPanel(new BorderLayout());
        JPanel textFieldPanel = new JPanel(new BorderLayout());

        JPanel retValue = new JPanel(new BorderLayout());

        String labelName = getParameterLabel(parameter,language);

        JLabel paramLabel = new JLabel(labelName);
        labelAndField.add(paramLabel);
        labels.add(paramLabel);

        // Documentation-role label in the requested language; when there is none, no tooltip is
        // set on either the label or the field.
        String toolTip =
            parameter.getLabel(null,"http://www.xbrl.org/2008/role/documentation",language);
        if(toolTip != null)
            paramLabel.setToolTipText(toolTip);

        JLabel requirementLabel = new JLabel();
        // Example: a parameter without a select expression gets the red "(Required)" marker from
        // the English bundle; one with a select and no required flag gets the blue "(Optional)"
        // marker.
        if(isParameterValueRequired(parameter))
        {
            requirementLabel.setText("(" + MessageCreator.createMessage(FormulaEvalResourceKeys.labelRequired) + ")");
            requirementLabel.setForeground(Color.RED);
        }
        else
        {
            requirementLabel.setText("(" + MessageCreator.createMessage(FormulaEvalResourceKeys.labelOptional) + ")");
            requirementLabel.setForeground(Color.BLUE);
        }
        labelAndField.add(requirementLabel);
        requirementLabels.add(requirementLabel);

        labelAndField.add(new JLabel(" : "));

        // 30 columns sets the field's preferred width; the BorderLayout centre of textFieldPanel
        // may stretch it wider.
        JTextField paramText = new JTextField(30);
        if(toolTip != null)
            paramText.setToolTipText(toolTip);

        paramPanel.add(labelAndField,BorderLayout.WEST);
        textFieldPanel.add(paramText);
        // Empty border of 5 pixels at top, bottom and right and none at left, so the field sits
        // directly after the " : " separator.
        Border blankBorder = BorderFactory.createEmptyBorder(5,0,5,5);
        textFieldPanel.setBorder(blankBorder);
        paramPanel.add(textFieldPanel,BorderLayout.CENTER);

        // Appended in the same call as its label and marker, so all three lists grow together.
        fields.add(paramText);

        retValue.add(paramPanel,BorderLayout.NORTH);

        return retValue;
    }

    /**
     * Re-reads each parameter's label and documentation tooltip for the given language and lays
     * the panel out again. Rows are not rebuilt, so this depends on the lists still holding one
     * entry per parameter in construction order.
     */
    public void updateLabelLanguage(String language)
    {
        int count = parameters.length;
        for(int ix = 0 ; ix < count ; ix++)
        {
            FLParameter param = parameters[ix];
            JLabel label = (JLabel)paramLabelList.get(ix);
            JTextField textField = (JTextField)textFieldList.get(ix);

            String labelName = getParameterLabel(param,language);
            label.setText(labelName);
            // Clears the preferred size fixed by the earlier arrangement, so the label's size is
            // computed again from the new text before the labels are arranged once more.
            label.setPreferredSize(null);

            String toolTip =
                param.getLabel(null,"http://www.xbrl.org/2008/role/documentation",language);
            // A null tooltip here removes the previous tooltip. Construction differs: there a null
            // tooltip simply left it unset.
            label.setToolTipText(toolTip);
            textField.setToolTipText(toolTip);
        }

        // Only the name labels are arranged again; the requirement markers keep their text and
        // size.
        com.belnonex.xml.xbrl.swing.util.SwingUtils.arrangePreferredSize((JComponent[])paramLabelList.toArray(new JComponent[paramLabelList.size()]));

        // invalidate followed by validate makes the container run its layout again with the
        // changed label sizes.
        invalidate();
        validate();

    }

    /**
     * パラメータ用のラベルを作成する。
     *
     * @param parameter パラメータ
     * @param language 言語
     * @return ラベル
     */
    private String getParameterLabel(FLParameter parameter,
                                     String language)
    {
        // The preferred text is the standard label-role label in the requested language; the
        // name-based fallback below is used only when it is null.
        String retValue =
            parameter.getLabel(null,"http://www.xbrl.org/2008/role/label",language);
        if(retValue == null)
        {
            QName paramName = parameter.getName();
            // Without a name the fallback is the literal text "unknown".
            if(paramName == null)
            {
                retValue = "unknown";
            }
            else
            {
                retValue = paramName.getLocalName();
                NamespacePrefixMap nsPrefix =
                    parameter.getNamespacePrefixMap();
                // Example: a name with local part rate whose namespace URI is bound to prefix ex
                // gives "ex:rate"; if no non-empty prefix maps to that URI, the label is just
                // "rate".
                if(nsPrefix != null && paramName.getNamespaceURI() != null)
                {
                    Enumeration prefixes = nsPrefix.getPrefixes();
                    while(prefixes.hasMoreElements())
                    {
                        String prefix = (String)prefixes.nextElement();
                        // Empty prefixes (a default namespace) are skipped, and the first matching
                        // prefix in enumeration order wins.
                        if(prefix != null && prefix.length() != 0 &&
                           paramName.getNamespaceURI().equals(nsPrefix.getNamespace(prefix)))
                        {
                            retValue =
                                new StringBuffer().append(prefix).append(":").
                                append(paramName.getLocalName()).toString();
                            break;
                        }
                    }
                }
            }
        }
        return retValue;
    }

    /**
     * フィールドの妥当性をチェックする。
     */
    public void validateForms()
    {
        // Stops at the first required field whose text is empty and reports it with that field as
        // the event's component, so one call reports at most one error. notifyValid is reached
        // only when every required field has text; whitespace-only text counts as filled.
        int count = textFieldList.size();
        for(int ix = 0 ; ix < count ; ix++)
        {
            if(isParameterValueRequired(parameters[ix]))
            {
                JTextField textField = (JTextField)textFieldList.get(ix);
                String value = textField.getText();
                if(value == null || value.length() == 0)
                {
                    notifyValidationResult(new FormValidationEvent
                                           (this,0,
                                            MessageCreator.createMessage(FormulaEvalResourceKeys.errParamValueNotSpecified),
                                            textField));
                    return;
                }
            }
        }
        notifyValid();
    }

    /**
     * 変数のパラメータのリストを作成する。
     *
     * @return パラメータ
     */
    public FormulaLinkParameterList createParameterList()
    {
        // Fields are read by index, and index ix matches parameters[ix].
        FormulaLinkParameterList retValue = new FormulaLinkParameterList();
        int count = textFieldList.size();
        for(int ix = 0 ; ix < count ; ix++)
        {
            FLParameter parameter = parameters[ix];
            JTextField textField = (JTextField)textFieldList.get(ix);
            String value = textField.getText();
            // An empty field leaves that parameter out of the list entirely; no empty-string value
            // is set for it.
            if(value == null || value.length() == 0)
                continue;

            Object paramValue = value;

            // Conversion order: when the as type has local name QName, the text is parsed as
            // {namespace}local. Otherwise text wrapped in double quotes becomes the text between
            // them. Otherwise text that parses as a number becomes a BigDecimal. Only the local
            // name of the as type is compared, not its namespace.
            QName asType = parameter.getAs();
            if(asType != null && "QName".
               equals(asType.getLocalName()))
            {
                /**
                 *  asのタイプがQNameの時
                 *  名前空間とローカル名を合成しQName型とする。
                 **/
                com.belnonex.xml.xbrl.formula.datatype.QName newValue = parseQName(value);
                // If the text is not in brace form, parseQName returns null and the value stays
                // the raw string.
                if(newValue != null)
                {
                    paramValue = newValue;
                }
            }
            else if(value.charAt(0) == '"' &&
                    value.charAt(value.length() - 1) == '"')
            {
                // Example: typing "12" with the quotes gives the string 12, while typing 12
                // without them gives a BigDecimal; quoting is how a numeric-looking value is kept
                // as text.
                paramValue = value.substring(1,value.length() - 1);
            }
            else
            {
                try{
                    // Example: 12.50 becomes BigDecimal 12.50 with its scale kept; abc fails to
                    // parse and stays a string.
                    paramValue = new BigDecimal(value);
                }
                catch(NumberFormatException e)
                {
                    // 数値に変換できない場合は文字列のまま設定する。
                }
            }
            QName paramName = parameter.getName();
            // Each value is stored under the parameter's namespace URI and local name.
            retValue.setParameter(paramName.getNamespaceURI(),
                                  paramName.getLocalName(),paramValue);
        }
        return retValue;
    }

    /**
     * パラメータの入力が必須かどうか判断する。
     *
     * @param parameter パラメータ
     * @return trueなら、必須。
     */
    private boolean isParameterValueRequired(FLParameter parameter)
    {
        // Required when the parameter has no select expression, or when its required flag is true.
        // A parameter with a select and a missing or false flag is optional.
        BooleanValue required = parameter.getRequired();
        return parameter.getSelect() == null ||
            (required != null && required.booleanValue());
    }

    /**
     * Reads text of the form {namespace}local, using the last '{' and the last '}'. Returns null
     * when there is no '{', or when the '}' is missing or comes before it. Example: {ns}total
     * gives namespace ns and local name total; {}total gives a null namespace; p:total returns
     * null.
     */
    private com.belnonex.xml.xbrl.formula.datatype.QName parseQName(String name)
    {
        int open  = name.lastIndexOf('{');
        int close = name.lastIndexOf('}');
        if(open < 0 || close < open)
            return null;
        String namespace = name.substring(open+1,close);
        String localName = name.substring(close+1);
        if(localName == null)
            return null;
        if("".equals(namespace))
            namespace = null;
        return new com.belnonex.xml.xbrl.formula.datatype.QName(namespace,localName);
    }
}
