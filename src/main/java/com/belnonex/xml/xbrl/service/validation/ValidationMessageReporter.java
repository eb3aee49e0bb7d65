/*
 * Receives progress and problem notifications from several validators and forwards them as text to
 * an optional ServiceMessageHandler. Every typed handler method turns its exception into text and
 * passes it to one of the four string methods (message, warning, error, fatalError). Each of those
 * adds a severity tag and a newline, then calls the handler channel of the same name. buildMessage
 * puts the text from an optional ExceptionMessageMapper in front of the exception's own message.
 * Formula and assertion results are written out line by line through plain_message. Both the
 * handler and the mapper are read on every call, so either can be swapped between validations.
 */
package com.belnonex.xml.xbrl.service.validation;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.ExistenceAssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.ValueAssertionContext;
import com.belnonex.xml.xbrl.formula.evaluate.ConsistencyAssertionContextImpl;
import com.belnonex.xml.xbrl.fris.FRISException;
import com.belnonex.xml.xbrl.fris.FRISValidationHandler;
import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAValidationHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * 各検証の進捗や発生したエラーの通知を受け取り、サービスメッセージハンドラを
 * 介して通知します。サービスメッセージハンドラをアプリケーションが実装する場合、
 * 検証処理の進捗やエラーをハンドリングすることが出来ます。
 * 
 *
 */

public class ValidationMessageReporter implements XBRLErrorHandler,
	ErrorHandler,
	FRTAValidationHandler,
	FRISValidationHandler,
	XBRLDimensionErrorHandler,
	FormulaLinkErrorHandler,
	FormulaLinkResultHandler,
	InlineXBRLErrorHandler {

    // ---- サービスメッセージハンドラ
    private ServiceMessageHandler serviceMessageHandler = null;
    
    // ---- 例外メッセージマッパー
    private ExceptionMessageMapper exceptionMessageMapper = null;
    
	public ExceptionMessageMapper getExceptionMessageMapper() {
		return exceptionMessageMapper;
	}

	/**
	 * With a null mapper, buildMessage uses only the exception's own message.
	 */
	public void setExceptionMessageMapper(
			ExceptionMessageMapper exceptionMessageMapper) {
		this.exceptionMessageMapper = exceptionMessageMapper;
	}

	/**
     * サービスメッセージハンドラを設定。
     * @param handler	メッセージハンドラ
     *
     */

    public void setServiceMessageHandler(ServiceMessageHandler handler){
        // With null, every reporting method drops its output without error, because each string
        // method checks this field first.
        serviceMessageHandler = handler;
    }
    
    /**
     * サービスメッセージハンドラを取得。
     *
     */

    public ServiceMessageHandler getServiceMessageHandler(){
        return serviceMessageHandler;
    }

    /**
     * 書式情報を付けずに通知。情報（information）として扱う
     */

    public void plain_message(String msg){
        /*--- サービスメッセージハンドラを呼び出します。---*/
        if(serviceMessageHandler != null){
            // No severity tag is added, and the text goes to the handler's information channel, so
            // formula and assertion dumps arrive there as information lines.
            StringBuffer buf = new StringBuffer();
            buf.append(msg).append("\n");
            serviceMessageHandler.message(buf.toString());
        }
    }

    /**
     * 情報（information）を通知。
     *
     */

    public void message(String msg){
        /*--- サービスメッセージハンドラを呼び出します。---*/
        if(serviceMessageHandler != null){
            StringBuffer buf = new StringBuffer();
            // For example, message("loaded") delivers "[Message] loaded\n"; warning, error and
            // fatalError below follow the same pattern with their own tags and handler channels.
            buf.append("[Message] ").append(msg).append("\n");
            serviceMessageHandler.message(buf.toString());
        }
    }

    /**
     * 警告（warning）を通知。
     *
     */

    public void warning(String msg){
        /*--- サービスメッセージハンドラを呼び出します。---*/
        if(serviceMessageHandler != null){
            StringBuffer buf = new StringBuffer();
            buf.append("[Warning] ").append(msg).append("\n");
            serviceMessageHandler.warning(buf.toString());
        }
    }

    /**
     * エラーを通知。処理を続行します。
     *
     */

    public void error(String msg){
        /*--- サービスメッセージハンドラを呼び出します。---*/
        if(serviceMessageHandler != null){
            StringBuffer buf = new StringBuffer();
            buf.append("[Error] ").append(msg).append("\n");
            serviceMessageHandler.error(buf.toString());
        }
    }

    /**
     * 致命的エラーを通知。
     *
     */

    public void fatalError(String msg){
        /*--- サービスメッセージハンドラを呼び出します。---*/
        if(serviceMessageHandler != null){
            StringBuffer buf = new StringBuffer();
            buf.append("[Fatal Error] ").append(msg).append("\n");
            serviceMessageHandler.fatalError(buf.toString());
        }
    }

// ---------
// XBRLErrorHandler 実装
// ---------

    /**
     * 情報（information）を通知。
     *
     */

    public void message(XBRLProcessorException ex){
        // Each XBRL processor severity maps to the string method of the same name after the
        // exception is formatted by buildMessage.
        message(buildMessage(ex));
    }

    /**
     * 警告（warning）を通知。
     *
     */

    public void warning(XBRLProcessorException ex){
        warning(buildMessage(ex));
    }

    /**
     * エラーを通知。処理を続行します。
     *
     */

    public void error(XBRLProcessorException ex){
        error(buildMessage(ex));
    }

    /**
     * 致命的エラーを通知。
     *
     */

    public void fatalError(XBRLProcessorException ex){
        fatalError(buildMessage(ex));
    }

// ---------
// ErrorHandler 実装
// ---------

    /**
     * 警告（warning）を通知。 ErrorHandler は特定の例外クラスをハンドリングする統一的な
     * インタフェースとして実装されています。 なお、情報を処理する例外は用意されていません。
     *
     */

    public void warning(SAXParseException ex){
        // SAX exceptions skip buildMessage, so mapper text never appears for them; only the
        // parser's message is passed on.
        warning(ex.getMessage());
    }

    /**
     * エラーを通知。処理を続行します。 ErrorHandler は特定の例外クラスをハンドリングする統一的な
     * インタフェースとして実装されています。
     *
     */

    public void error(SAXParseException ex){
        /*--- 検証用スキーマリソースに関するメッセージは通知しません。 ---*/
        if(ex.getMessage().startsWith("The XML Schema resource for validation is lucked.")){
            // The check is a literal, case-sensitive prefix comparison, so only messages that
            // begin with exactly this text are suppressed.
            return; // メッセージを出力しない。
        }
        error(ex.getMessage());
    }

    /**
     * 致命的エラーを通知。 ErrorHandler は特定の例外クラスをハンドリングする統一的な
     * インタフェースとして実装されています。
     *
     */

    public void fatalError(SAXParseException ex){
        fatalError(ex.getMessage());
    }

// ---------
// FRISValidationHandler 実装
// ---------

    /**
     * MAY 違反を通知。処理を続行します。
     *
     */

    public void mayViolation(FRISException ex){
        // All four FRIS severities (MAY, MUST, SHOULD and processing errors) go to the error
        // channel, so the handler can tell them apart only by the message text.
        error(buildMessage(ex));
    }

    /**
     * ＭＵＳＴ違反を通知。処理を続行します。
     *
     */

    public void mustViolation(FRISException ex){
        error(buildMessage(ex));
    }

    /**
     * FRIS処理エラーを通知。処理を続行します。
     *
     */

    public void processError(FRISException ex){
        error(buildMessage(ex));
    }

    /**
     * ＳＨＯＵＬＤ違反を通知。処理を続行します。
     *
     */

    public void shouldViolation(FRISException ex){
        error(buildMessage(ex));
    }

// ---------
// FRTAValidationHandler 実装
// ---------

    /**
     * MAY 違反を通知。処理を続行します。
     *
     */

    public void mayViolation(FRTAException ex){
        // As with FRIS, every FRTA severity is reported through the error channel.
        error(buildMessage(ex));
    }

    /**
     * ＭＵＳＴ違反を通知。処理を続行します。
     *
     */

    public void mustViolation(FRTAException ex){
        error(buildMessage(ex));
    }

    /**
     * FRTA処理エラーを通知。処理を続行します。
     *
     */

    public void processError(FRTAException ex){
        error(buildMessage(ex));
    }

    /**
     * SHOULD 違反を通知。処理を続行します。
     *
     */

    public void shouldViolation(FRTAException ex){
        error(buildMessage(ex));
    }

// -------------
// XBRLDimensionErrorHandler 実装
// -------------

    /**
     * エラーを通知。処理は続行します。
     *
     */

    public void error(XBRLDimensionException ex){
        error(buildMessage(ex));
    }

    /**
     * 致命的エラーを通知。
     *
     */

    public void fatalError(XBRLDimensionException ex){
        fatalError(buildMessage(ex));
    }

    /**
     * 警告を通知。
     *
     */

    public void warning(XBRLDimensionException ex){
        warning(buildMessage(ex));
    }

// -------------
// FormulaLinkErrorHandler 実装
// -------------

    /**
     * 警告を通知。
     * 
	 * @param ex 警告時の例外
	 * 
     */

    public void warning(FormulaLinkException ex){
        warning(buildMessage(ex));
    }

    /**
     * エラーを通知。処理を続行します。
     * 
     * @param ex バリデーションエラー発生例外
     * 
     */

    public void error(FormulaLinkException ex){
        // The error line is sent first, so any XPath error-code line from reportXPathError follows
        // directly after it.
        error(buildMessage(ex));
        reportXPathError(ex);
    }

    /**
     * 致命的エラーを通知。
     *
     */

    public void fatalError(FormulaLinkException ex){
        fatalError(buildMessage(ex));
    }

// -------------
// FormulaLinkResultHandler 実装
// -------------

    /**
     * フォーミュラ処理結果を通知。
     *
     */

    public void formulaResult(Item resultFact, FormulaContext context){
        plain_message("[formulaResult]:{" + resultFact.getNamespace() + "}" + resultFact.getName() + "," + resultFact.getSpecifiedValue());
        reportFormula(context);
    }

    /**
     * アサーションの最終結果を通知。
     *
     */

    public void assertionFinalResult(boolean b){
        // For example, a true result prints "[assertionFinalResult]: true".
        plain_message("[assertionFinalResult]: " + Boolean.toString(b));
    }

    /**
     * アサーション処理結果を通知。
     *
     */

    public void assertionResult(boolean b, AssertionContext context){
        // 1: consistency, 2: existence, その他: value
        if (context.getAssertionType() == 1)
            plain_message("[assertionResult]: consistency {" + Boolean.toString(b) + "}");
        else if (context.getAssertionType() == 2)
            plain_message("[assertionResult]: existence {" + Boolean.toString(b) + "}");
        else
            plain_message("[assertionResult]: value {" + Boolean.toString(b) + "}");
        // reportAssertion casts the context by the same type code, so the code must match the
        // context's actual class.
        reportAssertion(context);
    }

    /**
     * フォーミュラ処理を行ったインスタンスを通知。
     *
     */

    public void formulaFinalResult(Instance instance){
        // The generated instance is not examined; only this fixed line is sent.
        plain_message("[formulaFinalResult] an instance generated as the result of formula processing.");
    }
    
	/**
	 * XPathエラーの場合に、原因となった例外のエラーコード(QName)を出力する。
	 * @param e 例外
	 */
	
	private void reportXPathError(FormulaLinkException e){
		// Only exceptions whose local name is exactly "XPathError" are examined; all others add
		// nothing.
		if(!("XPathError".equals(e.getLocalName())))
			return;
		
		 // For a parse exception the QName is read directly. For a data model exception it is
		 // printed only when present. Any other cause, or no cause, adds no line.
		 Throwable w = e.getCause();   
         if (w instanceof XPathParseException)
         {
            XPathParseException x = (XPathParseException)w;
            String ns   = x.getQNameValue().getNamespace();         
			String name = x.getQNameValue().getLocalPart();
			// The output has the form "[XPATH ERROR]:{namespace}localPart".
			plain_message("[XPATH ERROR]:{" + ns + "}" + name);
         	return;
         }
		if (w instanceof XPathDataModelException) {
			XPathDataModelException x = (XPathDataModelException)w ;
			AtomicQNameValue q = x.getQNameValue();
			if (q != null) {
				String ns   = q.getNamespace();         
				String name = q.getLocalPart();
				plain_message("[XPATH ERROR]:{" + ns + "}" + name);
				return;
			}
		}	
	}
	

    private void reportAssertion(AssertionContext c){
        if (c.getAssertionType() == 1){
            // Consistency contexts are cast to the implementation class to reach the result fact,
            // the matched fact and the formula context, which the interface does not expose here.
            ConsistencyAssertionResourceInformation info = (ConsistencyAssertionResourceInformation)c.getResourceInformation();

            ConsistencyAssertionContextImpl impl = (ConsistencyAssertionContextImpl)c;
            Item rfact = impl.getResultFact();
            Item mfact = impl.getMatchedFact();
            // Each acceptance radius is printed only when it is set.
            if (info.getAbsoluteAcceptanceRadius() != null){
                plain_message("absoluteAcceptanceRadius:" + info.getAbsoluteAcceptanceRadius());
            }
            if (info.getProportionalAcceptanceRadius() != null){
                plain_message("proportionalAcceptanceRadius:" + info.getProportionalAcceptanceRadius());
            }

            // Placeholders stand in for missing facts. With no result fact and a matched value of
            // "5", the line is "(invalid) , 5".
            String s = "(invalid)";
            if (rfact != null){
                s = rfact.getSpecifiedValue();
            }
            String m = "no machedFact";
            if (mfact != null){
                m = mfact.getSpecifiedValue();
            }
            plain_message(s + " , " + m);
            // The consistency assertion's formula is then written out in full, including its bound
            // variables.
            reportFormula(impl.getFormulaContext());
        } else if (c.getAssertionType() == 2){
            // For existence assertions, each inner array is reported in order as a separate group
            // of bound variables.
            BoundVariable[][] bvs = ((ExistenceAssertionContext)c).getBoundVariables();
            for (int i = 0; i < bvs.length; ++i){
                BoundVariable[] b = bvs[i];
                reportBoundVariables(b);
            }
        } else {
            BoundVariable[] bv = ((ValueAssertionContext)c).getBoundVariables();
            reportBoundVariables(bv);
        }
    }

    private void reportFormula(FormulaContext c){
        // The output is a "FORMULA" header, then six right-aligned labelled lines (id, generic
        // label, xlink label, xlink role, declaration role and the expression), then the bound
        // variables.
        FormulaResourceInformation info = c.getResourceInformation();
        String exp = info.getFormulaExpression();
        String id = info.getId();
        String label = info.getLabel();
        String gLabel = info.getGenericLabelAsString(null, null, null);
        String role = info.getRole();
        String xrole = info.getXLinkRole();
        plain_message("FORMULA");
        plain_message("             id:" + id);
        plain_message("  generic label:" + gLabel);
        plain_message("   (xlink)label:" + label);
        plain_message("    (xlink)role:" + role);
        plain_message(" XLinkDecl role:" + xrole);
        plain_message("          value:" + exp);
        BoundVariable[] bv = c.getBoundVariables();
        reportBoundVariables(bv);
    }

    private void reportBoundVariables(BoundVariable[] bv){
        // Variable type codes other than 4, 5 and 6 leave the key as plain "VARIABLE:" with no
        // suffix.
        for (int j = 0; j < bv.length; ++j){
            BoundVariable v = bv[j];
            short vType = v.getVariableType();
            String key = "VARIABLE:";
            // 4: fact variable, 5: general variable, 6: parameter
            if (vType == 4){
                key = key + "FACT";
            } else if (vType == 5){
                key = key + "GENE";
            } else if (vType == 6){
                key = key + "PARA";
            }

            String ns = v.getNamespaceURI();
            // A null namespace prints as empty braces, e.g. "VARIABLE:FACT,{}amount".
            if (ns == null)
                ns = "";
            plain_message(key + ",{" + ns + "}" + v.getLocalName());
            // A variable bound to nothing gets a single marker line instead of value lines.
            if (v.getBoundSize() == 0){
                plain_message(" ** bound size ==0 ** ");
            } else {
                int boundSize = v.getBoundSize();
                for (int n = 0; n < boundSize; ++n){
                    Object os = v.getValue(n);
                    // A value that is a UserElement is prefixed with "*" and the string form of
                    // its element declaration, which sets it apart from atomic values.
                    boolean userElementOnly = os instanceof UserElement;
                    // A missing datatype namespace or local name prints as empty, giving "{}" when
                    // both are absent.
                    String dtns = (v.getDataTypeNamespaceURI(n) == null) ? "" : v.getDataTypeNamespaceURI(n);
                    String dtlc = (v.getDataTypeLocalName(n) == null) ? "" : v.getDataTypeLocalName(n);
                    String userElementForm = (userElementOnly) ? "*" : "";
                    String udecl = "";
                    if (userElementOnly)
                        udecl = ((UserElement)os).getElementDecl().toString();
                    // Each value line holds the tab, the optional user-element prefix, the
                    // datatype as {namespace}local, the string value and the value object's own
                    // string form, separated by commas.
                    plain_message("\t" + userElementForm + udecl + " {" + dtns + "}" + dtlc + "," + v.getValueAsString(n) + "," + v.getValue(n));
                }
            }
        }
    }
    
// -------------
// InlineXBRLErrorHandler 実装
// -------------

    /**
     * エラーを通知。処理を続行します。
     *
     */

    public void error(InlineXBRLException ex){
        error(buildMessage(ex));
    }

    /**
     * 致命的エラーを通知。
     *
     */

    public void fatalError(InlineXBRLException ex){
        fatalError(buildMessage(ex));
    }

    /**
     * 情報（information）を通知。
     *
     */

    public void information(InlineXBRLException ex){
        // Inline XBRL information goes to the information channel through message, while its
        // warnings, errors and fatal errors go to their matching channels.
        message(buildMessage(ex));
    }

    /**
     * 警告を通知。処理を続行します。
     *
     */

    public void warning(InlineXBRLException ex){    
        warning(buildMessage(ex));    
    }
    
	/**
	 * 例外からユーザー定義のエラーメッセージを取得し、例外のメッセージと結合する
	 * @param ex 例外
	 * @return ユーザー定義メッセージと例外メッセージを結合した文字列
	 */
	private String buildMessage(Exception ex)
	{
		// ---- ユーザー定義メッセージを取得
		String message = "";
		
		if(exceptionMessageMapper != null)
		{
			// The mapper is consulted for every exception formatted here; the SAX and plain string
			// paths never reach it.
			String userMessage = exceptionMessageMapper.getUserDefinedMessage(ex);
			if(userMessage != null && userMessage.length() > 0)
			{
				// With user text "U" and exception message "E", the result is "U  (detail) E";
				// with no mapper, or null or empty user text, it is just "E".
				message += (userMessage + "  (detail) ");
			}
		}
		
		// ---- メッセージを結合して返却
		message += ex.getMessage();
		
		return message;
	}
}
