/*
 * Runs the SEC public rule checks as a pluggable custom validation module. A configuration
 * property turns the check on or off, and validate runs an SECRuleValidator over an instance. The
 * inner handler echoes each reported rule exception to the optional message handler and collects
 * it in a shared exception list. That list and the system ID captured during validation feed the
 * log writer returned for report creation, so reporting reflects the latest validate call.
 * initialize supplies the message mapper the writer needs, and clean drops it.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.service;

import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;
import com.belnonex.xml.xbrl.tool.service.component.ValidationModuleDetailComponent;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapperExtension;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapperExtensionBase;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleException;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleExceptionList;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleValidationOption;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import org.w3c.dom.Document;

public class SECRuleValidatorAddOn implements CustomValidationModule
{
   public static final String ADDON_ID = "SEC_Public_Validation";

   public static final String ADDON_NAME = "SEC Public Validation";

   public static final String ADDON_DESCRIPTION = "SEC Public Validation. Rules are defined in http://www.sec.gov/spotlight/xbrl/publicvalidationcriteria.htm";

   private ServiceMessageHandler messageHandler = null;

   /**
    * Shared by validate, the inner handler and the report writer; cleared at the start of each
    * validation, so it holds only the latest instance's findings.
    */
   private SECRuleExceptionList exceptionList = new SECRuleExceptionList();

   // instance file system ID
   private String instanceSystemId = "";

   private SECRuleValidationOption option = new SECRuleValidationOption();
   /**
    * Set in initialize and nulled in clean; passed as-is to the log writer, so a writer made
    * before initialize or after clean receives null.
    */
   private ExceptionMessageMapper messageMapper;

   public SECRuleValidationOption getOption()
   {
      return option;
   }

   public String getId()
   {
      return ADDON_ID;
   }

   public String getName()
   {
      return ADDON_NAME;
   }

   public String getDescription()
   {
      return ADDON_DESCRIPTION;
   }

   public static CustomValidationModule newAddOn()
   {
      return new SECRuleValidatorAddOn();
   }

   public void initialize(PropertyOrganizer propOrganizer, ValidationOption validationOption)
   {
      messageMapper = propOrganizer.getMessageMap();
   }

   public void clean()
   {
      messageMapper = null;
   }

   public void setMessageHandler(ServiceMessageHandler handler)
   {
      messageHandler = handler;
   }

   public void setLRR(LinkRoleRegistryDataModel lrr)
   {
   }

   public boolean isEnabled()
   {
      return option.doesProcessSECRule();
   }

   public void setEnabled(boolean isEnabled)
   {
      option.setProcessSECRule(isEnabled);
   }

   public void loadProperties(ConfigProperties prop)
   {
      // Only a case-insensitive "true" enables the rule check; any other value, including null,
      // disables it.
      if ("true".equalsIgnoreCase(prop.getProperty("processSECPublicRule")))
         option.setProcessSECRule(true);
      else
         option.setProcessSECRule(false);
   }

   public void saveProperties(ConfigProperties prop)
   {
      prop.setProperty("processSECPublicRule", option.doesProcessSECRule());
   }

   /**
    * Only the instance is checked; the taxonomy set plays no part.
    */
   public boolean canValidate(TaxonomySet taxonomySet, Instance instance)
   {
      return (instance != null);
   }

   public ValidationSummaryInfo validate(TaxonomySet taxonomySet, Instance instance)
   {
      if (instance == null) return null;
      // The ID is recorded and the list cleared before the validator runs, because the handler
      // appends to this same list while validate(instance) executes.
      instanceSystemId = instance.getSystemId();
      exceptionList.clear();
      SECRuleValidator validator = new SECRuleValidator(option);
      validator.setValidationHandler(new DefaultValidationHandler());
      validator.initialize(instance);
      validator.validate(instance);

      // Counts come from the list just filled, e.g. 3 errors and 1 warning give two sub-entries,
      // "Error" 3 and "Warning" 1.
      ValidationSummaryInfo summary = new ValidationSummaryInfo(getName());
      summary.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Error", exceptionList.getErrorCount()));
      summary.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Warning", exceptionList.getWarningCount()));
      return summary;
   }

   public boolean isTaxonomyValidationAvailable()
   {
      return false;
   }

   public ReportCreationEventHandler getReportCreaterEventHandler()
   {
      // A new writer is built on each call from whatever the last validate left in the ID and list
      // fields.
      return new SECRuleExceptionListLogWriter(instanceSystemId, exceptionList, messageMapper);
   }

   public ValidationModuleDetailComponent getDetailComponent()
   {
      return null;
   }

   /**
    * Non-static inner class so it can reach the add-on's messageHandler and exceptionList. Every
    * severity follows the same pattern: when a handler is set, it forwards the message with a
    * severity tag, and it records the exception either way.
    */
   class DefaultValidationHandler implements SECRuleValidationHandler
   {
      public void fatalError(SECRuleException exception)
      {
         // receive fatal exception
         if (messageHandler != null)
            messageHandler.fatalError("[Fatal Error] " + exception.getMessage());
         // Recorded even when no message handler is set, so the report still includes it.
         exceptionList.addException(exception);
      }

      public void error(SECRuleException exception)
      {
         // receive exception
         if (messageHandler != null)
            messageHandler.error("[Error] " + exception.getMessage());
         exceptionList.addException(exception);
      }

      public void warning(SECRuleException exception)
      {
         // receive exception
         if (messageHandler != null)
            messageHandler.warning("[Warning] " + exception.getMessage());
         exceptionList.addException(exception);
      }

      public void message(SECRuleException exception)
      {
         // receive exception
         if (messageHandler != null)
            messageHandler.message("[Message] " + exception.getMessage());
         exceptionList.addException(exception);
      }

   }

   public ExceptionMessageMapperExtension loadMessageMapper(Document xml)
   {
      SECPublicRuleMessageMapper mapper = new SECPublicRuleMessageMapper();
      // A failed load yields null rather than a half-filled mapper.
      if (mapper.loadMessageMapper(xml))
         return mapper;
      return null;
   }

   /**
    * Static nested class because it needs no add-on state; the base constructor receives its name
    * and the SECRuleException class.
    */
   private static class SECPublicRuleMessageMapper extends ExceptionMessageMapperExtensionBase
   {

      public SECPublicRuleMessageMapper()
      {
         super("SECPublicRuleException", SECRuleException.class);
      }

      @Override
      protected String getKey(Exception exception)
      {
         // The cast requires every exception passed here to be an SECRuleException; any other type
         // throws ClassCastException.
         return ((SECRuleException)exception).getKey();
      }

   }

}
