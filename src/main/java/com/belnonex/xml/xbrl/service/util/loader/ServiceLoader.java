/*
 * Instantiates, as Service objects, every class named by the ATTRIBUTE_NAME attribute of the
 * MANIFEST_NAME manifest section in jars anywhere under a directory tree. It relies on the base
 * class's recursive scan, which runs at construction.
 */
package com.belnonex.xml.xbrl.service.util.loader;

import com.belnonex.xml.xbrl.service.Service;

public class ServiceLoader extends AbstractAddOnLoader {

    public static final String MANIFEST_NAME = "XWandBiz-Plugin";
    public static final String ATTRIBUTE_NAME = "Service";


    public ServiceLoader(ClassLoader parent, String dirName) {
        super(parent, dirName, MANIFEST_NAME, ATTRIBUTE_NAME, true);
    }

    public Service[] loadServices() {
        String[] serviceClassNames = getAddOnClassNames();
        int count = serviceClassNames.length;
        Service[] services = new Service[count];
        for (int i=0; i < count; i++) {
            Class c = loadClass(serviceClassNames[i]);
            try {
                // A class that cannot be loaded or has no usable no-argument constructor leaves
                // null at its index.
                services[i] = (Service) c.newInstance();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return services;
    }
    

}
