/*
 * Builds a scrollable Swing panel with one titled section for each validation module descriptor:
 * the six built-in ones, then the custom modules from the option's manager. Each section shows the
 * descriptor's description, an optional "perform this validation" checkbox and an optional
 * collapsible detail component. All sections read and write the one ValidationOption passed in,
 * and getUpdatedValidationOption copies checkbox states and detail edits back into it. Detail
 * components are registered with a CompositeFormValidator: validateForms enables each according to
 * its checkbox and runs them, and the result comes back through formValidated to
 * notifyValidationResult. dispose turns off auto validation and empties the lists and the
 * validator.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModuleManager;
import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.MultilineLabel;
import com.belnonex.xml.xbrl.tool.service.component.CustomValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.DimensionValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.FRISValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.FRTAValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.FormulaValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.QueryValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.Spec21ValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.ToggleLabel;
import com.belnonex.xml.xbrl.tool.service.component.ValidationModuleDescriptor;
import com.belnonex.xml.xbrl.tool.service.component.ValidationModuleDetailComponent;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ValidationServicePanel2
 extends FormValidationPanel
 implements FormValidationHandler
{
  /**
   * Shared with every detail component through setOption, changed in place by
   * getUpdatedValidationOption and returned by it as the same object.
   */
  ValidationOption option;

  /**
   * Wraps this panel, which also registers itself as the handler, so finished validations reach
   * formValidated.
   */
  CompositeFormValidator formValidator;

  /**
   * Holds every descriptor, including those the constructor skips when building sections;
   * getUpdatedValidationOption and dispose walk all of them.
   */
  private List validationModuleDescs;

  /**
   * Maps a descriptor to its checkbox, only for descriptors that are editable and can be skipped;
   * with no entry, this panel never changes that module's enabled flag.
   */
  private Map descSkipCheckBoxMap = new HashMap();

  /**
  * Creates new ValidationServicePanel2.
  */
  public ValidationServicePanel2(ValidationOption option)
  {
    // Defaults to a read-only panel that still lists modules whose taxonomy validation is
    // unavailable.
    this(option, false, true);
  }

  /**
  * Creates new ValidationServicePanel2.
  */
  public ValidationServicePanel2(
    ValidationOption option,
    boolean editable,
    boolean allowUnavailable)
  {
    super();

    // Any exception while building is printed and swallowed, so the constructor returns with
    // whatever sections were built so far.
    try {
      this.option = option;
      formValidator = new CompositeFormValidator(this);
      formValidator.addFormValidationHandler(this);

      this.setLayout(new BorderLayout());

      JPanel messagePanel = new JPanel(new BorderLayout());

      String msg = MessageCreator.createMessage("xwandservice.labelValidationToBePerformed");
      JLabel msgLbl = new JLabel(msg);

      JPanel msgLblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      msgLblPanel.add(msgLbl);

      messagePanel.add(msgLblPanel, BorderLayout.NORTH);
      this.add(messagePanel, BorderLayout.NORTH);

      JPanel scrollSubPanel = new JPanel(new BorderLayout());
      JScrollPane scrollPane = new JScrollPane(scrollSubPanel,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      this.add(scrollPane, BorderLayout.CENTER);

      // List of all available validation module descriptors
      validationModuleDescs = new ArrayList();
      validationModuleDescs.add(new Spec21ValidationModuleDescriptor());
      validationModuleDescs.add(new DimensionValidationModuleDescriptor());
      validationModuleDescs.add(new FRTAValidationModuleDescriptor());
      validationModuleDescs.add(new FRISValidationModuleDescriptor());
      validationModuleDescs.add(new FormulaValidationModuleDescriptor());
      validationModuleDescs.add(new QueryValidationModuleDescriptor());

      // add custom validation module descriptors
      CustomValidationModuleManager moduleManager =
        option.getCustomValidationModuleManager();
      // In editable mode every custom module is listed; otherwise only those reporting isEnabled.
      int customModuleCount = moduleManager.getCustomValidationModuleCount();
      for (int i = 0; i < customModuleCount; i ++) {
        CustomValidationModule module = moduleManager.getCustomValidationModule(i);
        if (editable || module.isEnabled()) {
          validationModuleDescs.add(new CustomValidationModuleDescriptor(module));
        }
      }

      // List of panels for all available validation module descriptors and
      // their detail components
      Box validationModulePanelBox = Box.createVerticalBox();
      scrollSubPanel.add(validationModulePanelBox, BorderLayout.CENTER);

      JPanel currentValidationPanel;
      int validationModuleDescCount = validationModuleDescs.size();
      for (int i = 0; i < validationModuleDescCount; i ++) {
        final ValidationModuleDescriptor descriptor =
          (ValidationModuleDescriptor)validationModuleDescs.get(i);
        // A descriptor gets no section when its name is null, when the panel is read-only and the
        // option has it disabled, or when unavailable modules are not allowed and it is
        // unavailable. For example, with editable false and a disabled module it is skipped here
        // but still stays in validationModuleDescs.
        if (descriptor.getName()==null || (!editable && !descriptor.isValidationEnabled(option))
          || (!allowUnavailable && !descriptor.isTaxonomyValidationAvailable())) {
          // Skip this module
          continue;
        }


        // Create a new panel
        currentValidationPanel = new JPanel(new BorderLayout());
        validationModulePanelBox.add(currentValidationPanel);

        // Set the "border" to be a title like.
        Border border = BorderFactory.createTitledBorder(descriptor.getName());
        currentValidationPanel.setBorder(border);

        // Add description
        MultilineLabel descMultilineLabel = new MultilineLabel(descriptor.getDescription());
        JPanel descMultilineLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        descMultilineLabelPanel.add(descMultilineLabel);
        JPanel currentValidationPanelNorth = new JPanel(new BorderLayout());
        currentValidationPanelNorth.add(descMultilineLabelPanel, BorderLayout.CENTER);
        currentValidationPanel.add(currentValidationPanelNorth, BorderLayout.NORTH);

        // Add "This validation is performed or NOT"
        if (editable && descriptor.canSkip()) {
          // The checkbox starts from the module's current enabled state and is registered as a
          // form component of this panel.
          JCheckBox descSkip = new JCheckBox(MessageCreator.createMessage("xwandservice.labelPerformThisValidation"),
            descriptor.isValidationEnabled(option));

          // Save the check box.
          descSkipCheckBoxMap.put(descriptor, descSkip);

          JPanel descSkipPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
          descSkipPanel.add(descSkip);
          currentValidationPanelNorth.add(descSkipPanel, BorderLayout.NORTH);

          addFormComponent(descSkip);
        }

        // Show details or NOT
        if (descriptor.getDetailComponent() != null) {

          // Starts selected when the validation is enabled in the option, so enabled modules open
          // with their details shown.
          final ToggleLabel showDetailsButton =
            new ToggleLabel(MessageCreator.createMessage("xwandservice.labelHideDetails"),
              MessageCreator.createMessage("xwandservice.labelShowDetails"),
              descriptor.isValidationEnabled(option));
          JPanel showDetailsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
          showDetailsPanel.add(showDetailsButton);
          currentValidationPanelNorth.add(showDetailsPanel, BorderLayout.EAST);

          // Found only if the checkbox was stored earlier in this same pass, i.e. the panel is
          // editable and the descriptor can be skipped.
          final JCheckBox descSkip = (JCheckBox)descSkipCheckBoxMap.get(descriptor);
          if (descSkip != null) {
            descSkip.addActionListener(new ActionListener() {
              public void actionPerformed(
                ActionEvent e)
              {
                // Keeps the details toggle in step with the checkbox, so ticking a module also
                // opens its details and unticking closes them.
                showDetailsButton.setSelected(descSkip.isSelected());
                // Changed process or NOT.
                descriptor.getDetailComponent().changedProcessOrNot(descSkip.isSelected());
              }
            });
          }

          // Use for showing or hiding details panel
          final JPanel detailsPanel = new JPanel(new BorderLayout());

          final ValidationModuleDetailComponent detailComponent = descriptor.getDetailComponent();
          // Set up before the component is added, so it is shown with the right editability and
          // the shared option.
          detailComponent.setEditable(editable);
          detailComponent.setOption(option);
          detailsPanel.add(detailComponent);
          currentValidationPanel.add(detailsPanel, BorderLayout.CENTER);


          showDetailsButton.setChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e)
            {
              showDetailsButtonChanged(showDetailsButton, descriptor, detailsPanel);
            }
          });

          // Hidden first, then the call below applies the toggle's initial state, so visibility
          // always matches the toggle.
          detailsPanel.setVisible(false);

          // Initial state
          showDetailsButtonChanged(showDetailsButton, descriptor, detailsPanel);

          // Only descriptors with a detail component take part in form validation.
          formValidator.addFormValidator(descriptor.getDetailComponent());
        }
      }

      // Scrolls 15 pixels per wheel or arrow step instead of the default small increment.
      scrollPane.getVerticalScrollBar().setUnitIncrement(15);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * ToggleLabel for showDetailsButton is changed.
   */
  protected void showDetailsButtonChanged(
    ToggleLabel showDetailsButton, ValidationModuleDescriptor descriptor, JPanel detailsPanel)
  {
    // The details panel is visible exactly while the toggle is selected.
    if (showDetailsButton.isSelected()) {
      detailsPanel.setVisible(true);
    }
    else {
      detailsPanel.setVisible(false);
    }

    // Validate this panel.
    detailsPanel.invalidate();
    detailsPanel.getParent().invalidate();
    invalidate();
    validate();
    revalidate();
    repaint();

  }

  /**
   * Returns updated validation options depending on this panel.
   */
  public ValidationOption getUpdatedValidationOption()
  {
    // Walks all descriptors, hidden ones included: editable detail components first write their
    // fields into the option, then a checkbox, if present, sets the module's enabled flag.
    ValidationModuleDescriptor desc;
    int validationModuleDescCount = validationModuleDescs.size();

    for (int i = 0; i < validationModuleDescCount; i ++) {
      desc = (ValidationModuleDescriptor)validationModuleDescs.get(i);

      // Update details
      ValidationModuleDetailComponent detailComp = desc.getDetailComponent();
      if (detailComp != null && detailComp.isEditable()) {
        detailComp.updateOption();
      }

      // Update the flag associated with the checkbox.
      JCheckBox descSkip = (JCheckBox)descSkipCheckBoxMap.get(desc);
      if (descSkip != null) {
        desc.setValidationEnabled(option, descSkip.isSelected());
      }

    }

    return option;
  }

  /**
   * Only descriptors with a checkbox are visited, so detail components of modules that cannot be
   * skipped keep whatever enabled state the composite validator already gives them.
   */
  public void validateForms()
  {
    // Validate forms in the detail components
    for (Iterator i=descSkipCheckBoxMap.keySet().iterator(); i.hasNext(); ) {
      ValidationModuleDescriptor desc = (ValidationModuleDescriptor)i.next();
      JCheckBox descSkip = (JCheckBox)descSkipCheckBoxMap.get(desc);

      // Check the detail component.
      ValidationModuleDetailComponent detailComp = desc.getDetailComponent();
      if (detailComp != null) {
        formValidator.setFormValidatorEnabled(detailComp, descSkip.isSelected());
      }
    }

    // Runs the enabled detail validators; the outcome arrives through formValidated.
    formValidator.validateForms();
  }

  /**
   * Is called at the end of form validation.
   */
  public void formValidated(
    FormValidationEvent e)
  {
    // Call helper function.
    notifyValidationResult(e);
  }

  /**
   * Switches off auto validation on every detail component before the lists are cleared;
   * afterwards getUpdatedValidationOption and validateForms find nothing to update.
   */
  public void dispose()
  {
    // Dispose detail components.
    {
      ValidationModuleDetailComponent detailComp;
      int validationModuleDescCount = validationModuleDescs.size();
      for (int i = 0; i < validationModuleDescCount; i ++) {
        ValidationModuleDescriptor desc =
          (ValidationModuleDescriptor)validationModuleDescs.get(i);
        detailComp = desc.getDetailComponent();
        if (detailComp != null) {
          detailComp.setAutoValidationEnabled(false);
        }
      }
    }

    validationModuleDescs.clear();
    descSkipCheckBoxMap.clear();
    // Unregistering this panel before clearing means later events from the validator no longer
    // reach formValidated.
    formValidator.removeFormValidationHandler(this);
    formValidator.clear();
    setAutoValidationEnabled(false);
  }

  static {
    // Add resource bundle for creating strings.
    MessageCreator.addResourceBundle(
      XWandServicePluginResourceKeys.RESOURCE_NAME,
      (XWandServicePluginResourceKeys.class).getClassLoader());
  }
}
