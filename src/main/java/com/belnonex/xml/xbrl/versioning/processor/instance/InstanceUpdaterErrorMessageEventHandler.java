/*
 * Callback that receives updater exceptions sorted into four severity levels, from fatal error
 * down to information.
 */
package com.belnonex.xml.xbrl.versioning.processor.instance;

public interface InstanceUpdaterErrorMessageEventHandler {

    public void fatalError(InstanceUpdaterException e);

    public void error(InstanceUpdaterException e);

    public void warning(InstanceUpdaterException e);

    public void information(InstanceUpdaterException e);
    
}
