package com.belnonex.xml.xbrl.validation.custom.edgarmanual;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import java.util.Set;
import javax.xml.transform.Source;

/**
 * Checks an XBRL instance against the rules of one version of the SEC's EDGAR(R) Filer Manual
 * and reports its findings to the validation handler.
 */
public interface EDGARManualValidator {

	public String getVersion();

	public String getDocumentLocation();

	public EDGARManualValidationOption getValidationOption();

	public void setValidationOption(EDGARManualValidationOption option);

	public EDGARManualValidationHandler getValidationHandler();

	public void setValidationHandler(EDGARManualValidationHandler handler);

	public XBRLEntityResolver getEntityResolver();

	public void setEntityResolver(XBRLEntityResolver entityResolver);

	public void validate(Source source);

	public void validate(Source source, Set ignoreXbrlDocuments);

	public void validate(Instance instance);

	public void validate(Instance instance, Set ignoreXbrlDocuments);
}
