package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.Language;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * This class provides documentation input UI components (documentation language
 * and documentation text).
 */
public class DocumentationEditPanel
   extends FormValidationPanel
{

   static {
      MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
   }

   // members
   private BorderLayout borderLayout1 = new BorderLayout();
   /**
    * The combo box is made editable in jbInit, so the selected item may be typed text instead of a
    * Language.
    */
   private JComboBox langCBox = new JComboBox(Language.LANGUAGES);
   private JTextField textTField = new JTextField();

   private ArrayList m_componentList = new ArrayList();

   private boolean m_validating = true;

   /**
    * Constructs a new DocumentationEditPanel instance.
    */
   public DocumentationEditPanel()
   {
      try {
         jbInit();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }


   void jbInit()
      throws Exception
   {
      setLayout(borderLayout1);

      langCBox.setEditable(true);

      ItemSelectionComboBoxPanel panel = new ItemSelectionComboBoxPanel(langCBox);

      Dimension size = textTField.getPreferredSize();
      // Width is fixed at 400 pixels, and the default preferred height is kept.
      textTField.setPreferredSize(new Dimension(400, size.height));

      add(panel, BorderLayout.WEST);
      add(textTField, BorderLayout.CENTER);

      // Fields are reset before the panel registers itself for validation.
      init();

      addFormComponent(this);

      m_componentList.add(langCBox);
            m_componentList.add(textTField);
   }

   public void init()
   {
      // Validation is suppressed while fields are reset. The default language comes from the JVM
      // locale, for example "en".
      m_validating = false;

      langCBox.setSelectedItem(new Language(Locale.getDefault().getLanguage()));
      textTField.setText(null);

      m_validating = true;
   }

    /**
    * Gets the selected language.
    *
    * @return the selected language.
    */
   public Language getLanguage()
   {
      Object item = langCBox.getSelectedItem();

      // Typed text is wrapped in a new Language.
      return (item instanceof Language) ?
             (Language)item :
             new Language(item.toString());
   }

    /**
    * Sets the selected language.
    *
    * @param language the language which is set.
    */
   public void setLanguage(Language language)
   {
      // The language is added only if missing, so repeated calls do not add duplicate items.
      if (! SwingUtils.contains(langCBox, language)) {
         langCBox.addItem(language);
      }

      langCBox.setSelectedItem(language);
   }

   /**
    * Gets the displayed text.
    *
    * @return the displayed text.
    */
   public String getText()
   {
      return textTField.getText();
   }

   /**
    * Sets the text to be displayed.
    *
    * @param text set the text to be displayed.
    */
   public void setText(String text)
   {
      textTField.setText(text);
   }

   public void validateForms()
   {
      if (m_validating && isShowing()) {
         String text = getText();

         // Whitespace-only text counts as empty; the language is not validated.
         if (text == null || text.trim().length() == 0) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.inputText"), textTField));
         }
         else {
            notifyValidationResult(new FormValidationEvent(this));
         }
      }
      else {
         notifyValidationResult(new FormValidationEvent(this));
      }
   }

   /**
    * Sets or unsets editable mode.
    *
    * @param b true to set editable mode; otherwise false.
    */
   public void setEditable(boolean b)
   {
      // Only the combo box and the text field are switched; the wrapping panel is not.
      for (int ii = 0; ii < m_componentList.size(); ii++) {
         SwingUtils.setEditable(((Component)m_componentList.get(ii)), b);
      }
   }
}
