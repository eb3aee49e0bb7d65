/*
 * Turns load errors from the GNL data model into FormulaLinkLoadException reports for a
 * FormulaLinkErrorHandler, and records through hasSchemaError whether any error carried one of a
 * fixed set of codes. error maps variable-name resolution failures and bad severity-arc endpoints
 * to their own codes. It sends everything else as code 1200, with a message formatted from the
 * original code and arguments. fatalError and warning always use that generic form. With no
 * handler attached, nothing is reported and fatalError does not throw.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelLoadErrorHandler;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelLoadException;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

public class DefaultGNLDataModelLoadErrorHandler implements GNLDataModelLoadErrorHandler {
  private boolean hasSchemaError = false;
  private final FormulaLinkErrorHandler flErrorHandler;

  public DefaultGNLDataModelLoadErrorHandler(FormulaLinkErrorHandler errorHandler){
    flErrorHandler = errorHandler;
  }

  public FormulaLinkErrorHandler getErrorHandler(){
    return flErrorHandler;
  }

  public boolean hasSchemaError(){
    return hasSchemaError;
  }

  /**
   * The flag is set before the null handler check, so it is recorded even when no handler is
   * attached.
   */
  public void error(GNLDataModelLoadException modelLoadException)
  		throws GNLDataModelException {
    switch(modelLoadException.code){
      case 4097:
      case 4098:
      case 4099:
      case 4100:
      case 4101:
      case 4102:
      case 4103:
      case 4104:
      case 4108:
      	hasSchemaError = true;
      	break;
      default:
    }
    if(flErrorHandler == null){
      return;
    }
    // Codes 4098 and 4101 get their own report only with sub_code 3; any other sub_code falls
    // through to the generic report at the end.
    if(modelLoadException.code == 4098 || 
        modelLoadException.code == 4101){
      if(modelLoadException.sub_code == 3){
        String namespace = (String)modelLoadException.arguments[0];
        String localpart = (String)modelLoadException.arguments[1];
        String tmpQN = FLXWandUtils.qname2String(localpart, namespace);
        String definitionId = null;
        String valNamespace = null;
        String valLocalpart = null;
        String valDefinitionId = null;
        String errmsg = null;
        // For 4098 the arguments also carry a second namespace and local part, which name the
        // other definition in the message; 4101 uses only the first name.
        if(modelLoadException.code == 4098){
          valNamespace = (String)modelLoadException.arguments[2];
          valLocalpart = (String)modelLoadException.arguments[3];
          valDefinitionId = FLXWandUtils.qname2String(valLocalpart, valNamespace);
          errmsg = MessageCreator.getMessage("variableNameResolutionFailure",
            new Object[]{tmpQN, valDefinitionId});
        }else{
          errmsg = MessageCreator.getMessage("variableNameResolutionFailureInElemContent",
            new Object[]{tmpQN});
        }
        FormulaLinkLoadException exc = new FormulaLinkLoadException(
          213,
          new Object[]{errmsg},
          new Object[]{localpart, namespace, valLocalpart, valNamespace, null, definitionId});
        flErrorHandler.error(exc);
        return;
      }
    }else if(modelLoadException.code == 4105 ||
        modelLoadException.code == 4106){
      String arcrole = null;
      // The arcrole is read only when the first argument is a UserArc; otherwise it stays null and
      // the exception falls through to the generic report.
      if(modelLoadException.arguments.length > 0){
        Object tmp = modelLoadException.arguments[0];
        if(tmp != null && tmp instanceof UserArc){
          arcrole = ((UserArc)tmp).getArcrole();
        }
      }
      // Only the three listed severity arcroles get their own report; any other arcrole uses the
      // generic one.
      if("http://xbrl.org/arcrole/2016/assertion-unsatisfied-severity".equals(arcrole) ||
         "http://xbrl.org/arcrole/PR/2016-02-09/assertion-unsatisfied-severity".equals(arcrole) ||
         "http://xbrl.org/arcrole/PR/2015-11-18/assertion-unsatisfied-severity".equals(arcrole)){
        String prefix = null;
        String localpart = null;
        String tmpQN = null;
        String errorKey = "SEV_invalidSource";
        int code = 2011;
        Anchor anchor = (Anchor)modelLoadException.arguments[1];
        // 4105 reports the arc's source anchor from arguments[1] with code 2011, and 4106 reports
        // its target from arguments[2] with code 2012.
        if(modelLoadException.code == 4106){
          errorKey = "SEV_invalidTarget";
          code = 2012;
          anchor = (Anchor)modelLoadException.arguments[2];
        }
        prefix = XBRLUtils.getPrefix(anchor);
        localpart = XBRLUtils.getName(anchor);
        tmpQN = localpart;
        // The prefix is added only when non-empty; for example, prefix va and name a1 give va:a1.
        if(prefix != null && prefix.length() > 0){
          tmpQN = prefix + ":" + localpart;
        }
        String qn = "";
        String definitionId = null;
        String extensionLink = null;
        // Only resource anchors get a message and location. The definition id is appended when
        // present, otherwise the locator label, for example va:a1(id='x').
        if(anchor instanceof ResourceAnchor){
          Locator loc = ((ResourceAnchor)anchor).getDefinitionLocator();
          definitionId = loc.getId();
          extensionLink = loc.getOwnerDocument().getSystemId();
          if(definitionId != null){
            tmpQN = tmpQN + "(id='" + definitionId + "')";
          }else{
            tmpQN = tmpQN + "(label='" + loc.getLabel() + "')";
          }
          qn = MessageCreator.getMessage(errorKey,
            new Object[]{tmpQN});
        }
        FormulaLinkLoadException exc = new FormulaLinkLoadException(
          code,
          new Object[]{qn},
          new Object[]{definitionId, extensionLink});
        flErrorHandler.error(exc);
        return;
      }
    }
    // Any other exception becomes code 1200, with the original exception's cause attached.
    Throwable cause = modelLoadException.getCause();
    FormulaLinkLoadException exc = new FormulaLinkLoadException(
      1200,
      new Object[]{createMessage(modelLoadException)},
      null,
      cause);
    flErrorHandler.error(exc);
  }

  public void fatalError(GNLDataModelLoadException modelLoadException)
  		throws GNLDataModelException {
    if(flErrorHandler == null){
      return;
    }
    Throwable cause = modelLoadException.getCause();
    FormulaLinkLoadException exc = new FormulaLinkLoadException(
      1200,
      new Object[]{createMessage(modelLoadException)},
      null,
      cause);
    flErrorHandler.fatalError(exc);
    // The exception is rethrown after reporting so the caller stops loading; with no handler the
    // method returns early without throwing.
    throw modelLoadException;
  }

  public void message(String message)
  		throws GNLDataModelException {
    if(flErrorHandler == null){
      return;
    }
    flErrorHandler.message(message);
  }

  public void warning(GNLDataModelLoadException modelLoadException)
  		throws GNLDataModelException {
    if(flErrorHandler == null){
      return;
    }
    Throwable cause = modelLoadException.getCause();
    FormulaLinkLoadException exc = new FormulaLinkLoadException(
      1200,
      new Object[]{createMessage(modelLoadException)},
      null,
      cause);
    flErrorHandler.warning(exc);
  }

  /**
   * The message is formatted from the original code and arguments, not from the cause.
   */
  private String createMessage(GNLDataModelLoadException exc){
    return FLErrorMessageFormat.format(exc.code, exc.arguments);
  }

}
