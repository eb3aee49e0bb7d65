/*
 * Keeps reporter descriptors in a list and looks them up by id with a linear scan.
 */
package com.belnonex.xml.xbrl.inscrt2.report.desc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登録されたレポータの記述子を、登録順に保持します。
 */
public class InstanceReporterDescriptorManager {

    private List descriptors = new ArrayList();

    /**
     * Duplicates and repeated ids are allowed; a lookup by id then finds the earliest one added.
     */
    public void addDescriptor(InstanceReporterDescriptor descriptor) {
        descriptors.add(descriptor);
    }

    /**
     * 記述子を登録順に返します。
     */
    public Iterator getDescriptors() {
        return descriptors.iterator();
    }

    /**
     * IDが一致する最初の記述子を返します。ない場合はnullです。
     */
    public InstanceReporterDescriptor getDescriptorById(String id) {
        for (int i = 0; i < descriptors.size(); i++) {
            InstanceReporterDescriptor descriptor = (InstanceReporterDescriptor) descriptors.get(i);
            // Every stored descriptor must return a non-null id, or this throws
            // NullPointerException; a null id argument simply matches nothing.
            if (descriptor.getId().equals(id)) {
                return descriptor;
            }
        }
        return null;
    }
}
