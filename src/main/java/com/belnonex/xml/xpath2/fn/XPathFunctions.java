/*
 * Builds the standard function library: the constructor creates one instance of each function
 * class and registers it with addFunction. All of them share a single empty namespace-prefix map
 * taken from m_nameTable. If any function constructor throws XPathParseException, the exception
 * leaves this constructor and no library object is produced.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class XPathFunctions extends ExtensionContextBase
{
	public XPathFunctions()
		throws XPathParseException
	{
		// One empty prefix map is shared by every function; the classes shown pass it to their
		// superclass together with signature strings such as "xs:string?".
		ExprNamespacePrefixMap nmap =
			m_nameTable.getEmptyExprNamespacePrefixMap();
		// Registration happens entirely at construction time, so every function is created
		// eagerly, whether or not an expression ever calls it.
		addFunction(new NodeNameFunction(nmap));
		addFunction(new NilledFunction(nmap));
		addFunction(new StringFunction(nmap));
		addFunction(new	DataFunction(nmap));
		addFunction(new BaseUriFunction(nmap));
		addFunction(new DocumentUriFunction(nmap));
		addFunction(new ErrorFunction(nmap));
		addFunction(new TraceFunction(nmap));
		addFunction(new DateTimeFunction(nmap));

		addFunction(new AbsFunction(nmap));
		addFunction(new CeilingFunction(nmap));
		addFunction(new FloorFunction(nmap));
		addFunction(new RoundFunction(nmap));
		addFunction(new RoundHalfToEvenFunction(nmap));

		addFunction(new CodepointsToStringFunction(nmap));
		addFunction(new StringToCodepointsFunction(nmap));
		addFunction(new CompareFunction(nmap));
		addFunction(new CodepointEqualFunction(nmap));
		addFunction(new ConcatFunction(nmap));
		addFunction(new StringJoinFunction(nmap));
		addFunction(new SubstringFunction(nmap));
		addFunction(new StringLengthFunction(nmap));
		addFunction(new NormalizeSpaceFunction(nmap));
		addFunction(new NormalizeUnicodeFunction(nmap));
		// upper-case reads only its operand's first item.
		addFunction(new UpperCaseFunction(nmap));
		addFunction(new LowerCaseFunction(nmap));
		// translate drops from-characters that have no counterpart in the to string.
		addFunction(new TranslateFunction(nmap));
		addFunction(new EncodeForUriFunction(nmap));
		addFunction(new IriToUriFunction(nmap));
		addFunction(new EscapeHtmlUriFunction(nmap));
		addFunction(new ContainsFunction(nmap));
		addFunction(new StartsWithFunction(nmap));
		addFunction(new EndsWithFunction(nmap));
		addFunction(new SubstringBeforeFunction(nmap));
		addFunction(new SubstringAfterFunction(nmap));
		addFunction(new MatchesFunction(nmap));
		addFunction(new ReplaceFunction(nmap));
		addFunction(new TokenizeFunction(nmap));
		addFunction(new ResolveUriFunction(nmap));

		addFunction(new TrueFunction(nmap));
		addFunction(new FalseFunction(nmap));
		addFunction(new NotFunction(nmap));

		addFunction(new YearsFromDurationFunction(nmap));
		addFunction(new MonthsFromDurationFunction(nmap));
		addFunction(new DaysFromDurationFunction(nmap));
		addFunction(new HoursFromDurationFunction(nmap));
		addFunction(new MinutesFromDurationFunction(nmap));
		addFunction(new SecondsFromDurationFunction(nmap));

		addFunction(new YearFromDateTimeFunction(nmap));
		addFunction(new MonthFromDateTimeFunction(nmap));
		addFunction(new DayFromDateTimeFunction(nmap));
		addFunction(new HoursFromDateTimeFunction(nmap));
		addFunction(new MinutesFromDateTimeFunction(nmap));
		addFunction(new SecondsFromDateTimeFunction(nmap));
		addFunction(new TimezoneFromDateTimeFunction(nmap));

		addFunction(new YearFromDateFunction(nmap));
		addFunction(new MonthFromDateFunction(nmap));
		addFunction(new DayFromDateFunction(nmap));
		// The date and time variants of the timezone function subclass the dateTime one, which is
		// registered just above; they differ from it only in name and signature.
		addFunction(new TimezoneFromDateFunction(nmap));

		addFunction(new HoursFromTimeFunction(nmap));
		addFunction(new MinutesFromTimeFunction(nmap));
		addFunction(new SecondsFromTimeFunction(nmap));
		addFunction(new TimezoneFromTimeFunction(nmap));

		addFunction(new AdjustDateTimeToTimezoneFunction(nmap));
		addFunction(new AdjustDateToTimezoneFunction(nmap));
		addFunction(new AdjustTimeToTimezoneFunction(nmap));

		addFunction(new ResolveQNameFunction(nmap));
		addFunction(new QNameFunction(nmap));
		addFunction(new PrefixFromQNameFunction(nmap));
		addFunction(new LocalNameFromQNameFunction(nmap));
		addFunction(new NamespaceUriFromQNameFunction(nmap));
		addFunction(new NamespaceUriForPrefixFunction(nmap));
		addFunction(new InScopePrefixesFunction(nmap));
		addFunction(new NameFunction(nmap));
		addFunction(new LocalNameFunction(nmap));
		addFunction(new NamespaceUriFunction(nmap));
		addFunction(new NumberFunction(nmap));

		addFunction(new LangFunction(nmap));

		addFunction(new RootFunction(nmap));

		addFunction(new BooleanFunction(nmap));
		addFunction(new IndexOfFunction(nmap));
		addFunction(new EmptyFunction(nmap));
		addFunction(new ExistsFunction(nmap));
		addFunction(new DistinctValuesFunction(nmap));
		addFunction(new InsertBeforeFunction(nmap));
		addFunction(new RemoveFunction(nmap));
		addFunction(new ReverseFunction(nmap));
		addFunction(new SubsequenceFunction(nmap));
		addFunction(new UnorderedFunction(nmap));

		// zero-or-one reports error 43 and returns an empty sequence when its operand check fails
		// with code 7.
		addFunction(new ZeroOrOneFunction(nmap));
		addFunction(new OneOrMoreFunction(nmap));
		addFunction(new ExactlyOneFunction(nmap));

		addFunction(new DeepEqualFunction(nmap));

		addFunction(new CountFunction(nmap));
		addFunction(new AvgFunction(nmap));
		addFunction(new MaxFunction(nmap));
		addFunction(new MinFunction(nmap));
		addFunction(new SumFunction(nmap));

		addFunction(new IdFunction(nmap));
		addFunction(new IdRefFunction(nmap));

		addFunction(new DocFunction(nmap));
		addFunction(new DocAvailableFunction(nmap));
		addFunction(new CollectionFunction(nmap));

		addFunction(new PositionFunction(nmap));
		addFunction(new LastFunction(nmap));

		addFunction(new CurrentDateTimeFunction(nmap));
		addFunction(new CurrentDateFunction(nmap));
		addFunction(new CurrentTimeFunction(nmap));
		addFunction(new ImplicitTimezoneFunction(nmap));
		addFunction(new DefaultCollationFunction(nmap));
		addFunction(new StaticBaseUriFunction(nmap));
	}
}
