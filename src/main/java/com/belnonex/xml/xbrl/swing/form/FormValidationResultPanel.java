/*
 * Wraps a form component in a layered pane and shows validation results in a label under it. A
 * handler registered on the validator clears the previous result and then sets the label's icon,
 * text and tooltip. For error level 0 it also draws a red underline under the first failing
 * component. The underline follows that component through component and hierarchy-bounds
 * listeners, and it is hidden when it falls outside an enclosing viewport. With auto validation
 * on, the validator runs once during construction and again each time this panel is resized or
 * shown.
 */
package com.belnonex.xml.xbrl.swing.form;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class FormValidationResultPanel extends JPanel {
    private FormValidator validator;
    private boolean autoValidation;
    private Component[] errComps;
    private JLabel label;
    /**
     * Set to false at construction and for level-0 results, and to true for every other level,
     * warnings included.
     */
    private boolean formValid;
    private ResultLayeredPane layer;
    /**
     * When false, the label is hidden and showMarker returns at once, so no new underline is
     * drawn.
     */
    private boolean errorMessageVisible = true;

    private class FormValidationHandlerImpl implements FormValidationHandler {
        public void formValidated(FormValidationEvent e) {

            // Clears the previous result first, so a new result never leaves a marker on the
            // component that failed last time.
            errComps = null;
            layer.hideMarker();

            // ----- 初期化 -----
            label.setText("");
            label.setToolTipText(null);
            label.setIcon(null);

            // Only levels 0 and 2 get an icon, and other levels show plain text. A null message
            // leaves the label empty even for an error.
            if (e.getMessage() != null) {
                // 0: error, 2: warning
                switch (e.getErrorLevel()) {
                    case 0:
                        label.setIcon(Icons.ERROR_ICON);
                        break;
                    case 2:
                        label.setIcon(Icons.WARNING_ICON);
                        break;
                }
                label.setText(e.getMessage());
                label.setToolTipText(e.getMessage());
            }

            // Any level other than 0 counts as valid. For example, a level-2 event shows the
            // warning icon and still sets formValid to true.
            if (e.getErrorLevel() == 0) {
                errComps = e.getErrorComponents();

                formValid = false;

                if (errComps != null && errComps.length > 0) {
                    Component failComp = errComps[0];
                    layer.showMarker(failComp);
                    // Focus moves to the first failing component only when auto validation is off.
                    // Automatic runs started by resizes therefore leave focus where it is.
                    if (!autoValidation) {
                        failComp.requestFocusInWindow();
                    }
                }
            }
            else {
                formValid = true;
                errComps = null;
            }

            FormValidationResultPanel.this.repaint();
        }
    }

    /**
     * The wrapped component sits on the default layer and the marker on the popup layer, so the
     * marker paints above the form.
     */
    private class ResultLayeredPane extends JLayeredPane
        implements ComponentListener {
        Component comp;
        JComponent markerComp;
        Component targetComp;
        /**
         * The same listener instances are added in showMarker and removed in hideMarker, so
         * removal matches what was added.
         */
        ComponentListener targetCompListener;
        HierarchyBoundsListener m_targetHierListener;

        ResultLayeredPane(Component comp) {
            this.comp = comp;

            add(comp, DEFAULT_LAYER);
            addComponentListener(this);

            markerComp = new JComponent() {
            };
            markerComp.setOpaque(false);
            Border border = BorderFactory.createLineBorder(Color.red, 2);
            markerComp.setBorder(border);
            add(markerComp, JLayeredPane.POPUP_LAYER);
            markerComp.setVisible(false);

            targetCompListener = new ComponentListener() {
                public void componentMoved(ComponentEvent e) {
                    updateMarker(e.getComponent());
                }

                public void componentResized(ComponentEvent e) {
                    updateMarker(e.getComponent());
                }

                public void componentHidden(ComponentEvent e) {
                    markerComp.setVisible(false);
                }

                public void componentShown(ComponentEvent e) {
                    updateMarkerVisibility(e.getComponent());
                }
            };

            m_targetHierListener = new HierarchyBoundsListener() {
                public void ancestorMoved(HierarchyEvent e) {
                    updateMarker(e.getComponent());
                }

                public void ancestorResized(HierarchyEvent e) {
                    updateMarker(e.getComponent());
                }
            };
        }

        public void showMarker(Component failComp) {

            if (!errorMessageVisible) {
                return;
            }

            // formValidated calls hideMarker before this, so only the current target carries the
            // two listeners.
            targetComp = failComp;
            updateMarker(failComp);

            failComp.addComponentListener(targetCompListener);
            failComp.addHierarchyBoundsListener(m_targetHierListener);
        }

        private void updateMarker(Component targetComp) {

            // ----- JViewport内なら、その親をjCompに ----------
            Component jComp = targetComp;
            Component parent = jComp.getParent();
            // A component inside a JViewport, such as the view of a scroll pane, is underlined
            // along the viewport's edge rather than along its full scrolled content.
            if (parent instanceof JViewport) {
                jComp = parent;
            }

            Point p = jComp.getLocation();
            Dimension size = jComp.getSize();
            // Builds a 2-pixel strip along the bottom edge, moved 1 pixel left and 1 pixel up. For
            // example, a component at (10,40) of size 100x20 gives p=(9,59) and a size of 100x2.
            // The point is then converted from the component's parent into this result panel's
            // coordinates.
            p.x -= 1;
            p.y += size. height - 1;
            size.width += 0;
            size.height = 2;

            Point startPoint = SwingUtilities.convertPoint(jComp.getParent(), p,
                FormValidationResultPanel.this);

            // ----- マーカinsert -----
            markerComp.setBounds(startPoint.x, startPoint.y, size.width,
                                 size.height);

            updateMarkerVisibility(jComp);
        }

        private void updateMarkerVisibility(Component jComp) {
            // ----- マーカの可視性セット ------
            if (jComp.getParent() instanceof JViewport) {
                jComp = jComp.getParent();
            }
            // The nearest viewport above the target is looked up. The marker shows only if its
            // whole rectangle, converted into the viewport's parent coordinates, lies inside the
            // viewport bounds, so a target scrolled partly out of view loses its marker.
            JViewport vp = findViewport(jComp.getParent());
            if (vp != null) {
                Rectangle vpBounds = vp.getBounds();
                Rectangle markerBounds = SwingUtilities.convertRectangle(markerComp.
                    getParent(),
                    markerComp.getBounds(), vp.getParent());
                markerComp.setVisible(jComp.isShowing() &&
                                      vpBounds.contains(markerBounds));
            }
            else {
                markerComp.setVisible(jComp.isShowing());
            }

        }

        /**
         * Recursive walk up the parent chain that returns the nearest JViewport, or null once the
         * top is passed.
         */
        private JViewport findViewport(Component comp) {
            if (comp == null) {
                return null;
            }

            if (comp instanceof JViewport) {
                return(JViewport)comp;
            }

            JViewport result = findViewport(comp.getParent());
            return(result != null) ? result : null;

        }

        public void hideMarker() {
            // With no target set, this only hides the marker.
            if (targetComp != null) {
                targetComp.removeComponentListener(targetCompListener);
                targetComp.removeHierarchyBoundsListener(m_targetHierListener);
                targetComp = null;
            }

            markerComp.setVisible(false);
        }

        /**
         * Reports the wrapped component's preferred size, so the BorderLayout centre area sizes
         * itself to the form.
         */
        public Dimension getPreferredSize() {
            return comp.getPreferredSize();
        }

        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        /**
         * JLayeredPane lays out nothing by default, so the wrapped component is stretched to fill
         * the pane here. The marker is recomputed because the target may have moved.
         */
        public void componentResized(ComponentEvent e) {
            comp.setSize(getSize());
            revalidate();
            comp.validate();
            comp.repaint();
            if (targetComp != null) {
                updateMarker(targetComp);
            }
        }

        /**
         * Showing is handled like a resize, so a pane that becomes visible sizes its content and
         * marker.
         */
        public void componentShown(ComponentEvent e) {
            componentResized(e);
        }
    }

    public FormValidationResultPanel(FormValidationPanel panel) {
        // The panel serves as both the wrapped component and its own validator.
        this(panel, panel);
    }

    public FormValidationResultPanel(Component comp, FormValidator validator) {
        this(comp, validator, true);
    }

    public FormValidationResultPanel(Component comp, FormValidator validator, boolean autoValidation) {
        this.autoValidation = autoValidation;
        this.validator = validator;
        // The handler is registered before the first validateForms call, so the result of the
        // initial run is shown.
        this.validator.addFormValidationHandler(new FormValidationHandlerImpl());

        // ----- 結果表示パネル -----
        label = new JLabel();
        // A fixed preferred size keeps the south label one line high even when it holds no text.
        label.setPreferredSize(new Dimension(200, 20));
        formValid = false;

        setLayout(new BorderLayout());

        layer = new ResultLayeredPane(comp);
        add(BorderLayout.CENTER, layer);
        add(BorderLayout.SOUTH, label);
        // The initial validation runs only in auto mode. Later resizes or showings of this panel
        // run validateForms again, so the marker and message follow layout changes.
        if (autoValidation) {
            this.validator.validateForms();

            addComponentListener(new ComponentAdapter(){
                public void componentResized(final ComponentEvent e){
                    FormValidationResultPanel.this.validator.validateForms();
                }
                public void componentShown(final ComponentEvent e){
                    componentResized(e);
                }
            });
        }
    }

    /**
     * @return Returns the errorMessageVisible.
     */
    public boolean isErrorMessageVisible() {
        return errorMessageVisible;
    }

    /**
     * @param errorMessageVisible The errorMessageVisible to set.
     */
    public void setErrorMessageVisible(boolean errorMessageVisible) {
        // This only hides the label. A marker already on screen stays until the next result calls
        // hideMarker.
        this.errorMessageVisible = errorMessageVisible;
        label.setVisible(errorMessageVisible);
    }
}
