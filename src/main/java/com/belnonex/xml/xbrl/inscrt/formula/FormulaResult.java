/*
 * Captures the outcome of evaluating one formula or one assertion into a plain value object that
 * callers read through getters. The formula constructor keeps the produced item. The assertion
 * constructor keeps the boolean outcome, flattens bound variables according to the assertion type,
 * keeps consistency-specific facts and resolves messages per language. Messages come from 2010
 * satisfied or unsatisfied generic messages when any exist, otherwise from 2008 generic labels,
 * and are exposed as pairs of text and language.
 */
package com.belnonex.xml.xbrl.inscrt.formula;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionContext;
import com.belnonex.xml.xbrl.formula.ExistenceAssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.GenericLabel;
import com.belnonex.xml.xbrl.formula.GenericMessage;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.ValueAssertionContext;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * このクラスは、式 と アサーション の処理結果を返します。
 */
public class FormulaResult {
  
  /**
   * Item produced by a formula; stays null when this object holds an assertion result.
   */
  private Item result;

  /**
   * Outcome of the assertion; stays false for formula results, so it is meaningful only when
   * isAssertion is true.
   */
  private boolean assertionResult;

  private ResourceInformation resourceInformation;
  
  /**
   * Assigned only in the consistency assertion branch, otherwise null.
   */
  private FormulaResourceInformation formulaResourceInformationUnderConsistencyAssertion;
  
  /**
   * Local variables first, then global parameters, in the order the context supplies them.
   */
  private BoundVariable[] boundVariables;

  /**
   * One of the four fixed type labels, or null when the assertion type code matches no branch of
   * the switch.
   */
  private String typeDescription;
  
  private boolean isAssertion;
  
  private String id;
  
  /**
   * Created lazily on the first message, so it stays null for formula results and for assertions
   * where no language was found.
   */
  private List assertionMessageList;
  
  private Item matchedFact;
  
  private Item resultFact;
  
  /**
   * 式の処理結果から式の結果を返すためのコンストラクタ。
   * 
   * @param result 式の結果
   * @param formulaContext 式の評価状況
   */
  public FormulaResult(Item result, FormulaContext formulaContext) {
    this.result = result;
    isAssertion = false;

    resourceInformation = formulaContext.getResourceInformation();
    // Formula context variables and global parameters are joined into one array, and either side
    // may be null.
    boundVariables = getBoundVariableArray(formulaContext.getBoundVariables(), formulaContext.getGlobalParameters());
    typeDescription = "Formula";
    id = formulaContext.getResourceInformation().getId();
  }

  /**
   * アサーション の処理結果からアサーション の評価結果を返すためのコンストラクタ。
   * 
   * @param assertionResult アサーションの評価結果
   * @param assertionContext アサーションの評価情報
   */
  public FormulaResult(boolean assertionResult, AssertionContext assertionContext) {
    this.assertionResult = assertionResult;
    resourceInformation = assertionContext.getResourceInformation();
    isAssertion = true;
    id = assertionContext.getResourceInformation().getId();
    
    // Type codes handled here are 1 for consistency, 2 for existence and 3 for value; any other
    // code leaves boundVariables and typeDescription unset but still goes on to resolve messages.
    switch (assertionContext.getAssertionType()) {
      // Existence Assertion
      case 2: {
        ExistenceAssertionContext existenceAssertionContext = (ExistenceAssertionContext)assertionContext;

        List boundVariableList = new ArrayList();
        // Existence assertions report variables as a two-level array, which is flattened row by
        // row with global parameters appended; rows [a, b] and [c] with global g give a, b, c, g.
        BoundVariable[][] boundVariablesArray = existenceAssertionContext.getBoundVariables();
        BoundVariable[] boundVariable;
        for (int i = 0; i < boundVariablesArray.length; i++) {
          boundVariable = boundVariablesArray[i];
          for (int j = 0; j < boundVariable.length; j++) {
            boundVariableList.add(boundVariable[j]);
          }
        }
        boundVariable = existenceAssertionContext.getGlobalParameters();
        if (boundVariable != null) {
          for (int k = 0; k < boundVariable.length; k++) {
            boundVariableList.add(boundVariable[k]);
          }
        }
        boundVariables = (BoundVariable[])boundVariableList.toArray(new BoundVariable[boundVariableList.size()]);
        typeDescription = "Existence Assertion";
        break;
      }

      // Value Assertion
      case 3: {
        ValueAssertionContext valueAssertionContext = (ValueAssertionContext)assertionContext;
        boundVariables = getBoundVariableArray(valueAssertionContext.getBoundVariables(), valueAssertionContext.getGlobalParameters());
        typeDescription = "Value Assertion";
        break;
      }

      // Consistency Assertion
      case 1: {
        ConsistencyAssertionContext consistencyAssertionContext = (ConsistencyAssertionContext)assertionContext;
        
        // Combines the assertion's own parameters and globals, then the inner formula context's
        // variables and globals, in that order; parameter p, global g, formula variable f and
        // formula global h give p, g, f, h.
        BoundVariable[] parameters = getBoundVariableArray(consistencyAssertionContext.getParameters(), consistencyAssertionContext.getGlobalParameters());
        BoundVariable[] formulaParameters = getBoundVariableArray(consistencyAssertionContext.getFormulaContext().getBoundVariables(), consistencyAssertionContext.getFormulaContext().getGlobalParameters());
        boundVariables = getBoundVariableArray(parameters, formulaParameters);
        typeDescription = "Consistency Assertion";
        
        // The compared facts and the inner formula's resource information are set only here, which
        // is why their getters return null for every other kind of result.
        matchedFact = consistencyAssertionContext.getMatchedFact();
        resultFact = consistencyAssertionContext.getResultFact();

        formulaResourceInformationUnderConsistencyAssertion = consistencyAssertionContext.getFormulaContext().getResourceInformation();
        break;
      }
      
      default: 
        break;
    }
    
    List languageList = new ArrayList();
    // A satisfied assertion looks up satisfied-message resources and a failed one looks up
    // unsatisfied-message resources.
    String roleURI = assertionResult ? AssertionMessageUtils.ARCROLE_SATISFIED : AssertionMessageUtils.ARCROLE_UNSATISFIED;
    GenericMessage[] genericMessage = assertionContext.getResourceInformation().getGenericMessages(null, roleURI, null, null);
    // The 2010 message path is used whenever at least one such message exists; the 2008 label path
    // runs only when none does.
    if (genericMessage.length > 0) {
      //すべての言語情報をかき集める。
      String language;
      for (int i = 0; i < genericMessage.length; i++) {
        language = genericMessage[i].getLanguage();
        // Null languages are skipped and repeats dropped, then the list is sorted, so messages
        // come out grouped by language in sorted order; languages ja, en, null, en yield en, ja.
        if (language != null) {
          if (!languageList.contains(language)) {
            languageList.add(language);
          }
        }
      }
      Collections.sort(languageList);

      //言語毎に Generic Message の展開を試みる。
      String[] messages;
      int size = languageList.size();
      for (int i = 0; i < size; i++) {
        language = (String)languageList.get(i);
        
        try {
          // Each expanded string becomes one message tagged with the current language; one
          // language may yield several messages or none.
          messages = assertionContext.getExpandedValidationMessages(null, AssertionMessageUtils.ROLE_MESSAGE, language);
          String msg;
          for (int j = 0; j < messages.length; j++) {
            msg = messages[j];
            if (assertionMessageList == null) {
              assertionMessageList = new ArrayList(5);
            }
            assertionMessageList.add(new ResolvedAssertionMessage(msg, language));
          }
        }
        catch (FormulaLinkEvaluateException fe) {
          if (assertionMessageList == null) {
            assertionMessageList = new ArrayList(5);
          }
          assertionMessageList.add(new ResolvedAssertionMessage(fe.getMessage(), language));
        }
      }
    }
    else {
      String labelRoleURI = assertionResult ? AssertionMessageUtils.ARCROLE_IWD_SATISFIED : AssertionMessageUtils.ARCROLE_IWD_UNSATISFIED;
      // Fallback for the 2008 arcroles, which are looked up as generic labels rather than generic
      // messages.
      GenericLabel[] genericLabels = assertionContext.getResourceInformation().getGenericLabels(null, labelRoleURI, null, null);
      //すべての言語情報をかき集める。
      String language;
      for (int k = 0; k < genericLabels.length; k++) {
        language = genericLabels[k].getLanguage();
        if (language != null) {
          if (!languageList.contains(language)) {
            languageList.add(language);
          }
        }
      }
      Collections.sort(languageList);
      
      //言語毎に Resolved Expression Labels の展開を試みる。
      String[] resolvedExpressionLabels;
      int size = languageList.size();
      for (int i = 0; i < size; i++) {
        language = (String)languageList.get(i);
        
        try {
          // As in the message path, the arcrole chosen above only selects which languages are
          // tried; resolution itself is requested by language alone.
          resolvedExpressionLabels = assertionContext.getResolvedExpressionLabels(null, language);
          String msg;
          for (int j = 0; j < resolvedExpressionLabels.length; j++) {
            msg = resolvedExpressionLabels[j];
            if (assertionMessageList == null) {
              assertionMessageList = new ArrayList(5);
            }
            assertionMessageList.add(new ResolvedAssertionMessage(msg, language));
          }
        }
        catch (FormulaLinkEvaluateException fe) {
          // Failures are recorded the same way as in the message path, one entry per failed
          // language.
          if (assertionMessageList == null) {
            assertionMessageList = new ArrayList(5);
          }
          assertionMessageList.add(new ResolvedAssertionMessage(fe.getMessage(), language));
        }
      }
    }
  }
  
  /**
   * Concatenates two arrays into a new one, treating a null array as empty, so the result is never
   * null; null and [x] give [x].
   */
  private BoundVariable[] getBoundVariableArray(BoundVariable[] boundVariables, BoundVariable[] global) {
    List arrayList = new ArrayList();
    int i;
    BoundVariable boundVariable;
    if (boundVariables != null) {
      for (i = 0; i < boundVariables.length; i++) {
        boundVariable = boundVariables[i];
        arrayList.add(boundVariable);
      }
    }

    if (global != null) {
      for (i = 0; i < global.length; i++) {
        boundVariable = global[i];
        arrayList.add(boundVariable);
      }
    }
    return (BoundVariable[])arrayList.toArray(new BoundVariable[arrayList.size()]);
  }

  /**
   * この結果がアサーションの評価結果ならば true、式の結果ならば false を返します。
   * 
   * @return アサーションの評価結果ならば true、式の結果ならば false
   */
  public boolean isAssertion() {
    return isAssertion;
  }
  
  /**
   * 式を評価したならば、その結果を返します。
   * 
   * @return 式の結果、式を評価しなかった場合は null
   */
  public Item getFormulaResult() {
    return result;
  }

  /**
   * アサーションを評価したならば、その評価結果を返します。
   * 
   * @return アサーションの評価結果、アサーションを評価しなかった場合は false
   */
  public boolean getAssertionResult() {
    return assertionResult;
  }

  /**
   * 式 または アサーションに紐付くリソース情報を返します。
   * 
   * @return 式 または アサーション に紐付くリソース情報
   */
  public ResourceInformation getResourceInformation() {
    return resourceInformation;
  }
  
  /**
   * formula:consistencyAssertion の評価結果であった場合、その下で評価された式に紐付くリソース情報を返します。
   * @return formula:consistencyAssertion の下で評価された式に紐付くリソース情報、
   * formula:consistencyAssertion の評価結果でない場合は null。
   */
  public FormulaResourceInformation getFormulaResourceInformationUnderConsistencyAssertion() {
    return formulaResourceInformationUnderConsistencyAssertion;
  }
  /**
   * 式 または アサーション に紐付くファクト 変数の一覧 を返します。
   * 
   * @return 式 または アサーション に紐付くファクト 変数の一覧 
   */
  public BoundVariable[] getBoundVariables() {
    // Returns a copy of the array so callers cannot reorder or replace this result's entries,
    // though the BoundVariable objects themselves are shared.
    return boundVariables.clone();
  }

  /**
   * リソースの型を識別する文字列を返します。
   * 有効な識別子は、"Formula"、"Consistency Assertion"、"Value Assertion"、"Existence Assertion" のいずれかになります。
   * 
   * @return (Formula | Consistency Assertion | Value Assertion | Existence Assertion)
   */
  public String getTypeDescription() {
    return typeDescription;
  }

  /**
   * 式 または アサーション に紐付くリソースの ID を返します。
   * 
   * @return 式 または アサーション に紐付くリソースの ID を返します。
   */
  public String getId() {
    return id;
  }

  /**
   * このアサーションが formula:consistencyAssertion の評価結果であった場合、その比較検査に用いたファクトを返します。
   * @return このアサーションが formula:consistencyAssertion の評価結果であった場合はその比較検査に用いたファクト。
   * formula:consistencyAssertion の評価結果でない場合は null。
   */
  public Item getMatchedFact() {
    return matchedFact;
  }
  
  /**
   * このアサーションが formula:consistencyAssertion の評価結果であった場合、
   * 比較検査に用いた formula:formula の評価結果を返します。
   * @return このアサーションが formula:consistencyAssertion の評価結果であった場合は
   * 比較検査に用いた formula:formula の評価結果。
   * formula:consistencyAssertion の評価結果でない場合は null。
   */
  public Item getResultFact() {
    return resultFact;
  }
  
  /**
   * 解決を試みた全ての言語のメッセージを返します。解決に失敗した場合は、その失敗のメッセージを含みます。
   * 式の評価結果には空の配列が返ります。
   * 評価結果に応じた 2010 版の ARCROLE のメッセージがある場合は、それを言語毎に展開し、
   * ない場合は 2008 版の ARCROLE のラベルから言語毎に式を解決します。
   * @return 解決を試みた全ての言語のメッセージ
   */
  public ResolvedAssertionMessage[] getAssertionMessages() {
    // Formula results and assertions with no languages have no list, so an empty array is returned
    // rather than null.
    if (assertionMessageList == null) {
      return new ResolvedAssertionMessage[0];
    }
    // Entries keep insertion order: languages in sorted order, and within a language the order the
    // expansion returned.
    return (ResolvedAssertionMessage[])assertionMessageList.toArray(new ResolvedAssertionMessage[assertionMessageList.size()]);
  }
  
  /**
   * アサーション メッセージ を式で表現した時の文字列と、その言語を伝える構造体です。
   */
  public static class ResolvedAssertionMessage {
    /**
     * Holds either resolved text or, when resolution for this language failed, the exception's
     * message.
     */
    private String message;
    
    private String language;
    
    /**
     * アサーション メッセージ 構造体 を生成します。
     * 
     * @param message メッセージ 文字列
     * @param language 言語
     */
    public ResolvedAssertionMessage(String message, String language) {
      this.message = message;
      this.language = language;
    }

    /**
     * アサーション メッセージ を式で表現した時の文字列を取得します。
     * @return アサーション メッセージ を式で表現した時の文字列
     */
    public String getMessage() {
      return message;
    }
    
    /**
     * メッセージ が使用している言語を取得します。
     * @return メッセージ が使用している言語
     */
    public String getLanguage() {
      return language;
    }
  }
}
