/*
 * Edits a context's segment and scenario in two document fragment panels shown side by side, and
 * checks the content by building it into a scratch context of the given instance. Validation
 * events from either child panel are passed on as this panel's own result, so a listener on this
 * panel sees child errors too. validateForms reads the instance and scratch context that
 * setDimensionalInstance creates, so that call must come first. getContextSegmentScenarios hands
 * the two fragments back as a single pair.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.inscrt2.panel.context.DocumentFragmentPanel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.list.DividerLayout;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.w3c.dom.DocumentFragment;

/**
 *
 *   This panel is for creating a segment and a scenario for a context.
 *
 *   It displays two form panels side by side, one editing the segment
 * and one editing the scenario.
 */
public class NonDimensionalSegmentScenarioPanel extends FormValidationPanel
        implements ContextSegmentScenarioCreationPanel {
    static {
        // Registered once when the class loads, so the label keys passed to createMessage in the
        // constructor can be resolved.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    private DocumentFragmentPanel segmentTreePanel;
    private DocumentFragmentPanel scenarioTreePanel;

    private Instance instance;
    /**
     * Scratch context that receives the built segment and scenario during validateForms; it is
     * rebuilt for each instance and is never returned to callers.
     */
    private Context dummyContext;
    /**
     * When true, setDimensionalInstance runs validateForms and the panel registers itself as a
     * form component; when false, setDimensionalInstance just reports a success event.
     */
    private boolean autoValidate;

    public NonDimensionalSegmentScenarioPanel() {
        // The no-argument form turns automatic validation on.
        this(true);
    }

    public NonDimensionalSegmentScenarioPanel(boolean autoValidate) {
        this.autoValidate = autoValidate;
        segmentTreePanel = new DocumentFragmentPanel(MessageCreator.createMessage("inscrt.labelSegment"), this);
        segmentTreePanel.setPreferredSize(new Dimension(200,160));
        // Re-sends the child's event unchanged through this panel, so both children and this panel
        // report through the same listeners.
        segmentTreePanel.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent e) {
                notifyValidationResult(e);
            }
        });

        scenarioTreePanel = new DocumentFragmentPanel(MessageCreator.createMessage("inscrt.labelScenario"), this);
        scenarioTreePanel.setPreferredSize(new Dimension(200,160));
        scenarioTreePanel.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent e) {
                notifyValidationResult(e);
            }
        });

        this.setLayout(new BorderLayout());

        JPanel dividerPanel = new JPanel(new DividerLayout(0.5f));
        this.add(dividerPanel);

        JPanel leftPanel = new JPanel(new BorderLayout());
        JPanel rightPanel = new JPanel(new BorderLayout());
        dividerPanel.add(leftPanel, "WEST");
        dividerPanel.add(rightPanel, "EAST");

        JPanel buffer;
        buffer = new JPanel(new BorderLayout());
        buffer.add(segmentTreePanel);
        buffer.setBorder(BorderFactory.createCompoundBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelSegment")),
                       BorderFactory.createEmptyBorder(0, 5, 5, 5)));

        // NORTH keeps the tree panel at its preferred 160 pixel height instead of stretching it to
        // fill the column.
        leftPanel.add(buffer, BorderLayout.NORTH);

        buffer = new JPanel(new BorderLayout());
        buffer.add(scenarioTreePanel);
        buffer.setBorder(BorderFactory.createCompoundBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelScenario")),
                       BorderFactory.createEmptyBorder(0, 5, 5, 5)));

        rightPanel.add(buffer, BorderLayout.NORTH);

        if (autoValidate) {
            // Done last, after both child panels exist, because validateForms reads them.
            addFormComponent(this);
        }
    }

    /**
     * The segment is checked before the scenario, and a null fragment skips its part. The first
     * XBRLDataException ends the method with an error event, so a bad segment means the scenario
     * is never checked and no success event is sent.
     */
    public void validateForms() {
        try {
            DocumentFragment fragment = segmentTreePanel.getDocumentFragment();
            if (fragment != null) {
                validateFragment(fragment);
                // Building the segment and attaching it to the scratch context's entity happens
                // inside the try, so any XBRLDataException raised while doing so is reported as a
                // segment error.
                Segment segment = instance.createSegment();
                segment.setSegmentElements(fragment);
                dummyContext.getEntity().setSegment(segment);
            }
        } catch (XBRLDataException ex) {
            // The segment panel is passed as the event's component so the error is tied to that
            // panel rather than to the scenario panel.
            notifyValidationResult(new FormValidationEvent(this,
                                                           0,
                                                           ex.getMessage(),
                                                           segmentTreePanel));
            return;
        }

        try {
            DocumentFragment fragment = scenarioTreePanel.getDocumentFragment();
            if (fragment != null) {
                validateFragment(fragment);
                Scenario scenario = instance.createScenario();
                scenario.setScenarioElements(fragment);
                // The scenario goes on the context itself, whereas the segment goes on its entity.
                dummyContext.setScenario(scenario);
            }
        } catch (XBRLDataException ex) {
            notifyValidationResult(new FormValidationEvent(this,
                                                           0,
                                                           ex.getMessage(),
                                                           scenarioTreePanel));
            return;
        }

        // Reached only when neither part threw, so a success event means both non-null fragments
        // were accepted.
        notifyValidationResult(new FormValidationEvent(this));
    }

    /** Set the dimensional instance in which contexts you want to set segments/scenarios. **/
    public void setDimensionalInstance(DimensionalInstance dInstance) {
        // Creates a new scratch context with an entity and an identifier; the entity is needed
        // because validateForms sets the segment through dummyContext.getEntity().
        this.instance = dInstance.getInstance();
        dummyContext = instance.createContext();
        ContextEntity entity = instance.createContextEntity();
        dummyContext.setEntity(entity);
        entity.setIdentifier(instance.createIdentifier());

        // Give the child panels the instance
        segmentTreePanel.setInstance(instance);
        scenarioTreePanel.setInstance(instance);

        // Reset the document fragments
        segmentTreePanel.setDocumentFragment(null);
        scenarioTreePanel.setDocumentFragment(null);
        if (autoValidate) {
            validateForms();
        } else {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    /** Set an editor view. **/
    public void setEditorView(EditorView view) {
        segmentTreePanel.setEditorView(view);
        scenarioTreePanel.setEditorView(view);
    }

    /** Get the document fragments of the segment and scenario. **/
    public ContextSegmentScenario[] getContextSegmentScenarios() {
        // Segment
        DocumentFragment segmentFragment = null;
        // Either fragment may be null when its panel is empty; a null is passed through into the
        // result as it is.
        segmentFragment = segmentTreePanel.getDocumentFragment();
        if (segmentFragment != null) {
            validateFragment(segmentFragment);
        }

        // Scenario
        DocumentFragment scenarioFragment = null;
        scenarioFragment = scenarioTreePanel.getDocumentFragment();
        if (scenarioFragment != null) {
            validateFragment(scenarioFragment);
        }

        // The array always holds exactly one entry pairing the segment with the scenario.
        return new ContextSegmentScenario[] {
            new ContextSegmentScenario(segmentFragment, scenarioFragment)
        };
    }

    /** Hook for checking a fragment; currently does nothing. **/
    private void validateFragment(DocumentFragment fragment) {
    }
}
