/*
 * Describes one selectable report format: its id and names, a settings component with a validator,
 * its settings as a property map, and a factory for its reporter.
 */
package com.belnonex.xml.xbrl.inscrt2.report.desc;

import java.awt.Component;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import java.util.Map;
import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;

public interface InstanceReporterDescriptor {

    Component getComponent();

    FormValidator getFormValidator();

    String getId();

    String getName();

    Map getProperties();

    MultipleInstanceReporter getReporter();

    void setProperties(Map properties);

    String getDescription();
}
