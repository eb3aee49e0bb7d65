package com.belnonex.xml.xbrl.validation;

/**
 * Defines interface for the validators used in {@link ValidationManager}.<br>
 * <div class="pkg Internal">
 * An instance of this interface is obtained by the {@link ValidatorFactory ValidatorFactory}.
 * </div>
 *
 *
 * @see com.belnonex.xml.xbrl.validation.ValidationManager
 * @see com.belnonex.xml.xbrl.validation.ValidatorFactory
 */

public interface Validator 
{
  /**
   * returns the name of this Validator.
   * @return the name of the extended module.
   */

  public abstract String getName ();

  /**
   * returns the version of this Validator
   * @return the version of the extended module.
   */

  public abstract String getVersion ();

  /**
   * returns the value of the property indicated by the parameter <code>name</code>.
   * Defined property names are,
   * <ul>
   *   <li>Custom Validator's name
   *   <li>Custom Validator's version
   * </ul>
   * @param name property name
   * @return property value
   */

  public abstract Object getProperty (String name);

  /**
   * returns all property names as an array of Strings.
   */

  public abstract String[] getAllPropertyNames ();

  /**
   * sets the value denoted by the parameter <code>value</code> for the property denoted
   * by the parameter <code>name</code>.
   * Defined property names are, <br>
   * <ul>
   *   <li>validation.setting.plan </li>
   *   <li>validation.setting.variableSet </li>
   *   <li>validation.setting.inline </li>
   *   <li>validation.setting.inline.path </li>
   *   <li>validation.setting.inline.systemID </li>
   *   <li>validation.setting.inline.xbrl </li>
   *   <li>validation.setting.inline.ixds </li>
   *   <li>validation.setting.processInlineXBRL </li>
   *   <li>validation.setting.processSpec21 </li>
   *   <li>validation.setting.processDimension </li>
   *   <li>validation.setting.processEFM </li>
   *   <li>validation.setting.processFRIS </li>
   *   <li>validation.setting.processFRTA </li>
   *   <li>validation.setting.processFormula </li>
   *   <li>validation.setting.processQuery </li>
   *   <li>validation.setting.processHMRC </li>
   *   <li>validation.setting.processHMRCEntityIdentifier </li>
   *   <li>validation.setting.processHMRCJointFiling </li>
   *   <li>validation.setting.processUKGuide </li>
   *   <li>validation.setting.plugin </li>
   *   <li>validation.setting.plugin.param </li>
   * </ul>
   *
   * @param name
   * @param value
   */

  public abstract void setProperty (String name, Object value);

  /**
   * returns the handler that is used to process {@link ValidationResult ValidationResults}.
   * @return the {@link ValidationResultHandler} that is currently set.
   */

  public abstract ValidationResultHandler getValidationResultHandler ();

  /**
   * returns a handler for processing {@link ValidationProcessException ValidationProcessExceptions}
   * that occur within validation processes.
   * @return the {@link ValidationProcessErrorHandler} that was set.
   * @see #setValidationProcessErrorHandler(com.belnonex.xml.xbrl.validation.ValidationProcessErrorHandler)
   */

  public abstract ValidationProcessErrorHandler getValidationProcessErrorHandler ();

  /**
   * sets the handler that is used to return or to process all kinds of {@link ValidationResult ValidationResults}.
   * @param h the {@link ValidationResultHandler} implemented somewhere
   * outside the framework.
   */

  public abstract void setValidationResultHandler (ValidationResultHandler h);

  /**
   *
   * sets the handler that is used to return or to process occurring {@link ValidationProcessException ValidationProcessExceptions}.
   * @param h the {@link ValidationProcessErrorHandler} implemented somewhere
   * outside the framework.
   * @see #getValidationProcessErrorHandler()
   */

  public abstract void setValidationProcessErrorHandler (ValidationProcessErrorHandler h);

  /**
   * determines if the given input type can be taken in by this validator.
   *
   * @param type the data type to be checked
   * @return true if the data type can be taken in by this validator; false otherwise.
   */

  public abstract boolean isAvailableInputType (String type);

  /**
   * triggers cleanup processes on the component after the {@link #validate }
   * method has completed successfully.
   */

  public abstract void clean ();

  /**
   * carries out the validation processes by taking in as input a container for the xml data structure.
   *
   * @param vcontainer The container for the dom fragment to which the {@link ValidationManager ValidationManager}
   * will set input sources and associate systemids.
   * @return true if validation has completed normally, false otherwise, e.g. if an exception occured.
   * @throws ValidationProcessException this {@link Exception Exception} occurs when there
   * is a validation processing error. The caller is responsible for handling the Exception.
   */

  public abstract boolean validate (ValidationDataContainer vcontainer) throws ValidationProcessException;

}
