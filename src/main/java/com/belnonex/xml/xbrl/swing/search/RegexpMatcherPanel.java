package com.belnonex.xml.xbrl.swing.search;

import com.belnonex.xml.xbrl.swing.general.HistorySelectableTextField;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * An UI component for RegexpMatcher.
 *
 */
public class RegexpMatcherPanel extends JPanel {


    /**
     * The information to be configured.
     */
    private RegexpMatcher regexpMatcher;


    /**
     * Textfield to input search keyword.
     */
    private HistorySelectableTextField textField;


    /**
     * Checkbox to select partial match.
     */
    private JCheckBox partialMatchCheckBox;



    /**
     * Checkbox to select case insensitive match.
     */
    private JCheckBox caseInsensitiveCheckBox;


    static{
        // Registers the label bundle once per class load so that the createMessage calls in the
        // constructor can resolve the swing.* label keys.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME, RegexpMatcherPanel.class.getClassLoader());
    }

    /**
     * Constructs a RegexpMatcherPanel.
     */
    public RegexpMatcherPanel(){
        super();
        regexpMatcher = new RegexpMatcher();
        textField = new HistorySelectableTextField();
        partialMatchCheckBox = new JCheckBox(MessageCreator.createMessage("swing.labelPartialMatch"));
        caseInsensitiveCheckBox = new JCheckBox(MessageCreator.createMessage("swing.labelCaseInsensitive"));

        setLayout(new BorderLayout(5, 5));
        add(textField, BorderLayout.NORTH);
        JPanel panel = new JPanel();
        panel.add(partialMatchCheckBox);
        panel.add(caseInsensitiveCheckBox);

        add(panel, BorderLayout.CENTER);
    }


    /**
     * Returns an RegexpMatcher from the panel.
     *
     * @return the RegexpMatcher
     */
    public RegexpMatcher getRegexpMatcher(){
        // Writes the widget state into the held matcher on every call. Callers therefore get the
        // same instance back each time, and a later call overwrites what an earlier caller
        // received.
        regexpMatcher.setWord(textField.getText());
        regexpMatcher.setPartialMatch(partialMatchCheckBox.isSelected());
        regexpMatcher.setCaseInsensitive(caseInsensitiveCheckBox.isSelected());
        // Side effect: each read of the matcher also records its word in the text field's history.
        addToHistory(regexpMatcher.getWord());
        return regexpMatcher;
    }

    /**
     * Adds word to history.
     *
     * @param word the word to add.
     */
    private void addToHistory(String word){
        // Only null or empty words are skipped. A whitespace-only word is still added.
        if(word == null || word.length() == 0){
            return;
        }else{
            textField.addSelectableText(word);
        }
    }

    /**
     * Sets RegexpMatcher
     *
     * @param regexpMatcher the regexpMatcher to set.
     */
    public void setRegexpMatcher(RegexpMatcher regexpMatcher){
        // The given instance is kept, not copied, so later getRegexpMatcher calls write into it. A
        // null argument throws at the next line, after the field has already been replaced.
        this.regexpMatcher = regexpMatcher;
        textField.setText(regexpMatcher.getWord());
        partialMatchCheckBox.setSelected(regexpMatcher.isPartialMatch());
        caseInsensitiveCheckBox.setSelected(regexpMatcher.isCaseInsensitive());
    }
}
