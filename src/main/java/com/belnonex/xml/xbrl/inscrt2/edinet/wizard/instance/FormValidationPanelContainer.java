/*
 * Combines the validation results of several child panels into one result for the container's own
 * handlers. Each added panel gets this container as a handler. formValidated keeps the latest
 * error event per visible panel and sends either one stored error or a plain valid event.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormValidationPanelContainer extends FormValidationPanel
	implements FormValidationHandler
{
  private List panelList = new ArrayList();
  private Map errorEventMap = new HashMap();

  public void clear() {
	int n = panelList.size();
	for (int i = 0; i < n; i++) {
	  FormValidationPanel panel = (FormValidationPanel)panelList.get(i);
	  panel.removeFormValidationHandler(this);
	}
	panelList.clear();
	errorEventMap.clear();
  }

  /**
   * Adding or removing a panel revalidates at once, so the combined result reflects the new set of
   * panels.
   */
  public void addFormValidationPanel(FormValidationPanel panel) {
	panelList.add(panel);
	panel.addFormValidationHandler(this);
	validateForms();
  }

  public void removeFormValidationPanel(FormValidationPanel panel) {
	panelList.remove(panel);
	errorEventMap.remove(panel);
	panel.removeFormValidationHandler(this);
	validateForms();
  }

  public void formValidated(FormValidationEvent event) {
	Component component = event.getSource();
	// remember the error of each visible panel; the first one left is reported
	if (component.isVisible() && event.getErrorLevel() == 0)
	  errorEventMap.put(component, event);
	else
	  errorEventMap.remove(component);
	// With several stored errors, the one sent follows HashMap order, not the order in which
	// panels were added.
	if (!errorEventMap.isEmpty()) {
	  notifyValidationResult((FormValidationEvent)errorEventMap
		.values().iterator().next());
	}
	else {
	  notifyValidationResult(new FormValidationEvent(this));
	}
  }

  /**
   * Clears stored errors and lets each visible child report again through formValidated. Hidden
   * children are skipped, and when no child is visible nothing is sent.
   */
  public void validateForms() {
	errorEventMap.clear();
	int n = panelList.size();
	for (int i = 0; i < n; i++) {
	  FormValidationPanel panel = (FormValidationPanel)panelList.get(i);
	  if (panel.isVisible()) panel.validateForms();
	}
  }
}
