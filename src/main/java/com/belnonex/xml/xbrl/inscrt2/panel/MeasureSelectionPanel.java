/*
 * Form panel for typing or picking the QName of an XBRL measure. setInstance builds the suggestion
 * list in three blocks: measures already used by the instance's units, then the ISO 4217 currency
 * codes of the available locales, with the default locale's currency first, and last the
 * predefined measures whose namespaces the instance declares. measureMap links the suggested
 * strings to the instance's existing Measure objects. validateForms and getSelectedMeasure resolve
 * the typed text through that map or through the instance's namespace prefixes, so setInstance
 * must run before either.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SelectableTextField;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MeasureSelectionPanel extends FormValidationPanel {

  private SelectableTextField textField;
  private Instance instance;
  /**
   * Keys are measure strings from XWandUtils.convertMeasureToString, or texts already resolved by
   * getSelectedMeasure; values are the matching Measure objects.
   */
  private Map measureMap; 

  public MeasureSelectionPanel() {
    JLabel label = new JLabel(MessageCreator.createMessage("inscrt.labelMeasure")+" : ");

    textField = new SelectableTextField();
    textField.setPreferredSize(new Dimension(300, 25));

    setLayout(new BorderLayout());

    JPanel p1 = new JPanel();
    p1.add(label);
    p1.add(textField);

    add(p1, BorderLayout.CENTER);
    measureMap = new HashMap();
    addFormComponent(textField);
  }

  public void setInstance(Instance instance) {
    this.instance = instance;
    measureMap.clear();
    List list = new ArrayList();
    UnitList units = instance.getUnits();
    int size = units.size();
    for (int i = 0; i < size; i++) {
      Unit unit = units.get(i); 
      // unit type 1: multiply, 2: divide
      if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
        Multiply mul = (Multiply) unit;
        updateModel (list, mul.getMeasures());
      } else if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
        // Both numerator and denominator measures of a divide unit become suggestions.
        Divide div = (Divide) unit;
        updateModel (list, div.getNumeratorMeasures());
        updateModel (list, div.getDenominatorMeasures());  
      }
    }
    List localCurrencyList = new ArrayList();
    // A null prefix means the namespace is undeclared, and no currencies are offered. An empty
    // prefix gives bare codes, while a prefix such as "iso4217" gives "iso4217:JPY".
    String iso4217Ns = instance.getNamespacePrefix ("http://www.xbrl.org/2003/iso4217");
    String defaultCurrencyMeasure = null;
    Locale defaultLocale = Locale.getDefault();
    Locale[] locales = Locale.getAvailableLocales();
    for (int i = 0; i < locales.length; i++) {
      Locale locale = locales[i];
      // Currency.getInstance throws IllegalArgumentException for locales without a country, such
      // as language-only ones, and these are skipped.
      try {
        Currency currency = Currency.getInstance (locale);
        if (iso4217Ns != null) {
          String measureStr = currency.getCurrencyCode();
          if (iso4217Ns.length() > 0) {
            measureStr = iso4217Ns + ":" + measureStr;
          }
          // Many locales share one currency, so each code is listed once, and codes already used
          // by a unit are left out.
          if (!measureMap.containsKey(measureStr) && !localCurrencyList.contains(measureStr)) {
            localCurrencyList.add (measureStr);
          }
          if (locale.equals (defaultLocale)) {
            defaultCurrencyMeasure = measureStr;
          }
        }
      } catch (IllegalArgumentException e) {
      }
    }
    // The codes are sorted alphabetically, and the default locale's currency then moves to the
    // front, but only if it was collected and is not already one of the unit measures.
    Collections.sort (localCurrencyList);
    if (defaultCurrencyMeasure != null && localCurrencyList.remove (defaultCurrencyMeasure)) {
      localCurrencyList.add (0, defaultCurrencyMeasure);
    }
    for (int i = 0; i < localCurrencyList.size(); i++) {
      list.add ((String) localCurrencyList.get(i));
    }
    size = InstanceCreatorConstants.PREDEFINED_MEASURES.length;
    for (int i = 0; i < size; i++) {
      String[] pair = InstanceCreatorConstants.PREDEFINED_MEASURES[i];
      // pair[0] is used as a namespace URI and pair[1] as a local name. Duplicates are checked
      // only against the unit measures.
      String prefix = instance.getNamespacePrefix (pair[0]);
      if (prefix != null) {
        String measureStr;
        if (prefix.length() == 0) {
          measureStr = pair[1];
        } else {
          measureStr = prefix + ":" + pair[1];
        }
        if (!measureMap.containsKey(measureStr)) {
          list.add (measureStr);
        }
      }
    }      
    textField.setSelectableTexts(list);
    // The field is cleared and validated at once, so the empty text's status is reported straight
    // away.
    textField.setText("");
    validateForms(); 
  } 

  private void updateModel(List list, MeasureList measureList) {
    int size = measureList.size();
    for (int i = 0; i < size; i++) {
      Measure measure = measureList.get(i);
      String measureStr = XWandUtils.convertMeasureToString (instance, measure);
      // A string starting with "{" is neither suggested nor mapped, so a later lookup of that text
      // goes through createMeasureFromQName.
      if (!measureStr.startsWith("{") && !measureMap.containsKey (measureStr)) {
        list.add (measureStr);
        measureMap.put(measureStr, measure);
      }
    }
  }

  /**
   * Checks run in order: null text, text that is not a QName, then text that is neither mapped nor
   * resolvable by createMeasureFromQName. For "abc:pure" with no abc prefix declared, the error
   * names "abc", and an unprefixed name reports an empty prefix. An exception reports its own
   * message, and anything else produces a success event.
   */
  public void validateForms() {
    Object item = textField.getText();
    if (item == null) {
      notifyValidationResult(new FormValidationEvent(this,
          0,
          MessageCreator.createMessage("inscrt.errInvalidMeasure"),
          textField));
      return;
    }
    if (item instanceof String) {
      String name = (String) item;
      if (!XMLStringCheckUtils.isQName(name)) {
        notifyValidationResult(new FormValidationEvent(this,
            0,
            MessageCreator.createMessage("inscrt.errInvalidMeasure"),
            textField));
        return;
      } 
      Measure measure = (Measure) measureMap.get(name);
      if (measure == null) {
        try {
          measure =  XWandUtils.createMeasureFromQName (instance, name);
          if (measure == null) {
            int index = name.indexOf(':');
            String prefix;
            if (index == -1) {
              prefix = "";
            } else {
              prefix = name.substring (0, index);
            }
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("inscrt.errUnregisteredPrefix", new String[] {prefix}),
                textField));
            return;
          } 
        } catch (Exception e) {
          notifyValidationResult(new FormValidationEvent(this,
              0,
              e.getMessage(),
              textField));
          return;
        } 
      } 
    }      
    notifyValidationResult(new FormValidationEvent(this));
  }

  /**
   * Mapped text yields a new Measure created by the instance with the same namespace and local
   * name, not the instance's existing object. Unmapped text is built from its QName and cached, so
   * the next call with the same text takes the mapped branch.
   */
  public Measure getSelectedMeasure() {
    Object item = textField.getText();
    if (item instanceof Measure) {
      return (Measure) item;
    } else  if (item instanceof String) {
      String name = (String) item;
      Measure measure = (Measure) measureMap.get(name);
      if (measure == null) {
        measure = XWandUtils.createMeasureFromQName (instance, name);
        measureMap.put (name, measure);
      } else  {
        measure = instance.createMeasure (measure.getNamespaceURI(), measure.getLocalName());
      }
      return measure;
    } 
    return null;
  }
}
