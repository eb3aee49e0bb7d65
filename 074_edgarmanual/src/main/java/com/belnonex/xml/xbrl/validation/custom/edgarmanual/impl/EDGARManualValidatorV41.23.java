package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * EDGAR Filer Manual compliance validator, version 4.1.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {

	/** Set of exceptions already reported as fatal Inline XBRL errors */
	private HashSet<Exception> exceptionSet;


	/**
	 * A relation link filter that skips links owned by ignored linkbases
	 */
	private static class RelationLinkFilterImpl implements RelationLinkFilter {

		private Set ignoreLinkbaseSet;
		private RelationLinkFilter delegate;

		RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.delegate = delegate;
		}

		public LinkModelList filter(LinkModelList relationList, String linkRole, String arcRole) {
			// drop links whose owner document is an ignored linkbase
			LinkModelListImpl list = new LinkModelListImpl(relationList.size());
			int size = relationList.size();

			for (int i = 0; i < size; i++) {
				LinkModel link = relationList.get(i);

				// Links are matched by their owner document, so the set must hold owner-document
				// objects for anything to be dropped.
				if (ignoreLinkbaseSet.contains(link.getLinkInformation().getOwnerDocument()) == false) {
					list.add(link);
				}
			}

			// Only this overload removes ignored links; the delegate always sees the reduced list
			// and does any further filtering.
			return delegate.filter(list, linkRole, arcRole);
		}

		/**
		 * Passed straight to the delegate without checking ignored linkbases.
		 */
		public LinkList filter(RelationLink relation, LinkList linkList, String linkRole, String arcRole) {
			return delegate.filter(relation, linkList, linkRole, arcRole);
		}

		/**
		 * Passed straight to the delegate without checking ignored linkbases.
		 */
		public LinkList filter(LinkList parentArcList, RelationLink relation, String linkRole, String arcRole) {
			return delegate.filter(parentArcList, relation, linkRole, arcRole);
		}
	}



	/**
	 * Default messenger
	 */
	static class DefaultValidationHandler implements EDGARManualValidationHandler {

		/**
		 * Output messages
		 *
		 * @param text output text
		 */
		private void msgOut(String text) {
			// All severities go to standard error, and only the prefix tells them apart.
			System.err.println(text);
		}

		public void fatalError(EDGARManualValidationException e) {
			msgOut("[Fatal Error] " + e.getMessage());
		}

		public void error(EDGARManualValidationException e) {
			msgOut("[Error] " + e.getMessage());
		}

		public void warning(EDGARManualValidationException e) {
			msgOut("[Warning] " + e.getMessage());
		}

		public void message(EDGARManualValidationException e) {
			msgOut("[Message] " + e.getMessage());
		}
	}

	/**
	 * This class holds information necessary for period information verification.
	 */
	class DurationInfo {
		public Date date_s;
		public Date date_s_plus_P1D;
		public Date date_e;
		public Context context;

		public DurationInfo(Context context) {
			this.context = context;
			// The cast requires a duration context; an instant context fails here with a
			// ClassCastException.
			Duration duration = (Duration) context.getPeriod();
			this.date_s = getDurationStartDateTime(duration);
			this.date_s_plus_P1D = getDatePlusP1D(date_s);
			this.date_e = getDurationEndDateTime(duration);
		}

		/**
		 * Returns true if the start date of the duration plus 1 day is earlier than the
		 * end date.
		 *
		 * @return true if the duration is longer than 24 hours
		 */
		public boolean isIntevalOver24h() {
			// Strict comparison, so a period of exactly one day is not counted as over 24 hours.
			return compareDate(date_e, date_s_plus_P1D) > 0;
		}

		/**
		 * This method determines whether the period overlap is less than 24:00 hours.
		 *
		 * @param target target <code>DurationInfo</code>
		 * @return true if it falls within 24:00 hours
		 */
		public boolean isOverlapBy24hOrLess(DurationInfo target) {
			// True only when the target starts strictly before this period, ends strictly before
			// this period ends, and ends after this period starts but no more than one day after
			// that start. For example, if this period starts at hour 0, a target ending at hour 24
			// matches and one ending at hour 25 does not.
			if (compareDate(target.date_s, this.date_s) < 0 && compareDate(target.date_e, this.date_e) < 0
					&& compareDate(target.date_e, this.date_s) > 0
					&& compareDate(target.date_e, this.date_s_plus_P1D) <= 0) {
				// overlap is 24:00 or less
				return true;
			}
			return false;
		}
	}

	/**
	 * Every processor error is discarded, so this validator does not surface them itself.
	 */
	private class XBRLErrorHandlerForEFMV implements XBRLErrorHandler {

		@Override
		public void fatalError(XBRLProcessorException e) throws XBRLProcessorException {
			// no op
		}

		@Override
		public void error(XBRLProcessorException e) throws XBRLProcessorException {
			// no op
		}

		@Override
		public void warning(XBRLProcessorException e) throws XBRLProcessorException {
			// no op
		}

		@Override
		public void message(XBRLProcessorException e) throws XBRLProcessorException {
			// no op
		}
	}

	private class InlineXBRLErrorHandlerForEFMV implements InlineXBRLErrorHandler {

		@Override
		public void information(InlineXBRLException e) {
			// no op
		}

		@Override
		public void message(String messageText) {
			// no op
		}

		@Override
		public void error(InlineXBRLException e) {
			int code = e.getCode();
			// transformation errors
			if (code == 12324
					|| code == 12327
					|| code == 12370
					|| code == 12357) {
				// Errors are dropped entirely when this section is not selected in the validation
				// options.
				if (getValidationOption().isTargetSection("5.2.5.12")) {
					String errorMsg = e.getMessage();
					reportError("5.2.5.12",
							"EDGAR support Inline XBRL Transformation Registries.",
							MessageCreator.createMessage("edgarManual.err5_2_5_12_unsupportedTransformationRules") + errorMsg,
							new Object[]{e}, 1);
				}
			} else {
				// syntax error
				String errorMsg = e.getMessage();
				if (getValidationOption().isTargetSection("5.2.5.2")) {
					reportError("5.2.5.2",
							"An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
							MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(errorMsg),
							new Object[]{e}, 1);
				}
			}
		}

		@Override
		public void fatalError(InlineXBRLException e) {
			if (getValidationOption().isTargetSection("5.2.5.2")) {
				e.getCode();
				String errorMsg = e.getMessage();

				reportError("5.2.5.2",
						"An Inline XBRL document must be valid with respect to the Inline XBRL 1.1 specification.",
						MessageCreator.createMessage("edgarManual.err5_2_5_2") + " " + formatDetailMessage(errorMsg),
						new Object[]{e}, 1);
				if (exceptionSet.contains(e) == false) {
					exceptionSet.add(e);
				}
			}
		}

		@Override
		public void warning(InlineXBRLException e) {
			int code = e.getCode();
			// Warnings are reported without checking whether the section is selected, unlike
			// errors. Codes other than these two are dropped.
			if (code == 4099) {
				// <!DOCTYPE> declaration is disallowed
				reportError("5.2.5.1", "There must be no <DOCTYPE> declaration.",
						MessageCreator.createMessage("edgarManual.err5_2_5_1_doctypeDisallowed"), new Object[]{e}, 1);
			} else if (code == 4098) {
				// @xsi:schemaLocation is restricted case
				reportError("5.2.5.13",
						"There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
						MessageCreator.createMessage("edgarManual.err5_2_5_13_headerDisplayNone"), new Object[]{e}, 2);
			}
		}
	}

}
