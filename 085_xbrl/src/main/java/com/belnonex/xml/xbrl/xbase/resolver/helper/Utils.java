/*
 * Holds static helpers for splitting and joining strings, turning file paths and relative
 * references into absolute URL strings, and testing XML name characters. Resolution starts in
 * toAbsoluteURLString with a base, parses the reference against the base URL, then passes the
 * result through fixFileURL and normalizePath, which unify separators and collapse parent segments
 * with a stack. The name tests read two byte tables filled once in the static initializer, and
 * isNCName builds on the start-character and name-character tests. All members are static and no
 * mutable state is kept after class loading.
 */
package com.belnonex.xml.xbrl.xbase.resolver.helper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

public abstract class Utils {
	static final String MergedSecondary = "";
	static final String MergedPrimary = "";
	/**
	 * One byte per 128-character block selects a 64-byte row of charBits; 65536 / 128 gives the
	 * 512 entries the lookup can reach.
	 */
	static final byte[] charIndex = new byte['Ȃ'];
	/**
	 * Each byte carries flag nibbles for two adjacent characters, low nibble for the even one.
	 */
	static final byte[] charBits = new byte[2880];
	// Unpacks the character tables into byte arrays, low byte first.
	static
	{
		int i = 0;
		int imax = MergedSecondary.length();
		while (i < imax)
		{
			char c = MergedSecondary.charAt(i);
			charIndex[2 * i] = (byte)(c & 0xff);
			charIndex[2 * i + 1] = (byte)((c >>> 8) & 0xff);
			i++;
		}
		i = 0;
		imax = MergedPrimary.length();
		while (i < imax)
		{
			char c = MergedPrimary.charAt(i);
			charBits[2 * i] = (byte)(c & 0xff);
			charBits[2 * i + 1] = (byte)((c >>> 8) & 0xff);
			i++;
		}
	}

	/**
	 * StringTokenizer never yields empty tokens, so "a  b" split on " " gives two elements; null
	 * input gives an empty array.
	 */
	public static final String[] split(String s, String sep)
	{
		if (s != null)
		{
			List list = new ArrayList();
			StringTokenizer st = new StringTokenizer(s, sep);
			while (st.hasMoreTokens())
			{
				list.add(st.nextToken());
			}
			String[] res = new String[list.size()];
			list.toArray(res);
			return res;
		}
		return new String[0];
	}

	public static final String[] split(String s)
	{
		return split(s, " \t\n\r\f");
	}

	/**
	 * A null array yields null and an empty array yields an empty string; the separator goes only
	 * between elements.
	 */
	public static final String join(String[] ss, String sep)
	{
		StringBuffer sb = new StringBuffer();
		if (ss != null)
		{
			for (int i = 0; i < ss.length; i++)
			{
				if (i != 0)
					sb.append(sep);
				sb.append(ss[i]);
			}
			return sb.toString();
		}
		return null;
	}

	public static final String toAbsoluteURLString(String baseURI, String uri)
	{
		String urlStr;
		if (uri == null)
		{
			urlStr = null;
		} else
		{
			// A second character ':', as in "C:\x", marks a standalone path, so the base is
			// ignored.
			if (baseURI == null || uri.length() > 1 && uri.charAt(1) == ':')
			{
				urlStr = toAbsoluteURLString(uri);
			} else
			{
				URL base = toAbsoluteURL(baseURI);
				try
				{
					// If the base failed to parse it is null here, and the URL constructor then
					// accepts only an absolute reference; otherwise the catch falls back to the
					// reference alone.
					URL url = new URL(base, uri);
					urlStr = fixFileURL(url.toString());
				}
				catch (MalformedURLException mue)
				{
					urlStr = toAbsoluteURLString(uri);
				}
			}
		}
		return urlStr;
	}

	public static final String toAbsoluteURLString(String uri)
	{
		if (uri == null)
			return null;
		// No colon (index -1) or a colon within the first three characters is taken as a local
		// path and converted through File; "http:" has its colon at 4 and skips this.
		if (uri.indexOf(':') <= 2)
		{
			File file = new File(uri);
			String lastChar = uri;
			try
			{
				uri = file.toURL().toString();
			}
			catch (MalformedURLException mue)
			{
			}
			// When the input ended in a slash or backslash but the converted form does not, a
			// suffix is appended.
			if (endsWidhSlash(lastChar) && !endsWidhSlash(uri))
				uri = (new StringBuffer()).append(uri).append("").toString();
		}
		return normalizePath(fixFileURL(uri));
	}

	/**
	 * Null input or an unparseable result gives null rather than an exception.
	 */
	public static final URL toAbsoluteURL(String uri)
	{
		URL url;
		try
		{
			if (uri != null)
			{
				String urlStr = toAbsoluteURLString(uri);
				url = new URL(urlStr);
			} else
			{
				url = null;
			}
		}
		catch (MalformedURLException mue)
		{
			url = null;
		}
		return url;
	}

	public static final String fixFileURL(String uri)
	{
		if (uri != null)
			if (uri.startsWith(""))
			{
				// Characters 6 to 9 are inspected; a character at or above 'a' followed by ':' at
				// index 7 or 9 is upper-cased while the prefix is rebuilt.
				if (uri.length() < 8 || uri.charAt(6) != '/'
						|| uri.charAt(7) != '/')
				{
					if (uri.length() < 7 || uri.charAt(6) != '/')
					{
						if (uri.length() > 7 && uri.indexOf(':', 7) == 7
								&& uri.charAt(6) >= 'a')
						{
							uri = (new StringBuffer()).append("").append(
									uri.substring(6, 7).toUpperCase()).append(
									uri.substring(7)).toString();
						} else
						{
							uri = (new StringBuffer()).append("").append(
									uri.substring(6)).toString();
						}
					}
				} else
				if (uri.length() > 9 && uri.indexOf(':', 9) == 9
						&& uri.charAt(8) >= 'a')
				{
					uri = (new StringBuffer()).append("").append(
							uri.substring(8, 9).toUpperCase()).append(
							uri.substring(9)).toString();
				}
			}
		return uri;
	}

	private static final boolean endsWidhSlash(String s)
	{
		boolean ret = false;
		int len = s.length();
		if (len > 0)
		{
			char lastChar = s.charAt(len - 1);
			ret = lastChar == '/' || lastChar == '\\';
		}
		return ret;
	}

	private static final String normalizePath(String uri)
	{
		if (uri == null)
			return null;
		// Backslashes become forward slashes first, so later searches see one separator style.
		String tmpUri = uri.replace('\\', '/');
		for (int i = tmpUri.indexOf(""); i >= 0; i = tmpUri.indexOf(""))
			tmpUri = (new StringBuffer()).append(tmpUri.substring(0, i))
					.append(tmpUri.substring(i + 2, tmpUri.length())).toString();

		if (tmpUri.startsWith(""))
			tmpUri = tmpUri.substring(2, tmpUri.length());
		if (tmpUri.indexOf("") >= 0)
		{
			String prevUri = tmpUri;
			String drive = null;
			int iDrive = tmpUri.indexOf("");
			if (iDrive >= 0)
			{
				// The prefix up to i is split off so segment resolution cannot remove it; when ':'
				// sits two past i, three more characters join the prefix.
				int i = iDrive + 3 < tmpUri.length() ? tmpUri
						.indexOf("", iDrive + 3) : -1;
				if (tmpUri.length() > i + 1)
					if (tmpUri.length() > i + 4 && tmpUri.charAt(i + 2) == ':')
					{
						drive = tmpUri.substring(0, i + 4);
						tmpUri = tmpUri.substring(i + 4);
					} else
					{
						drive = tmpUri.substring(0, i + 1);
						tmpUri = tmpUri.substring(i + 1);
					}
				String parts[] = split(tmpUri, "");
				Stack domains = new Stack();
				// number of leading parent references that could not be resolved
				int backCount = 0;
				// A segment matching the parent marker pops the last kept segment, so segments a,
				// b, marker, c leave a, c.
				for (int k = 0; k < parts.length; k++)
				{
					String s = parts[k];
					if (s.equals(""))
					{
						if (domains.size() > 0)
							domains.pop();
						else
							backCount++;
					} else
					if (backCount >= 0)
						domains.push(s);
					else
						backCount--;
				}

				// Unresolved parent references are put back at the front so a path rising above
				// its start keeps them.
				for (int k = 0; k < backCount; k++)
					domains.add(0, "");

				String elems[] = new String[domains.size()];
				domains.toArray(elems);
				tmpUri = join(elems, "");
			}
			if (drive != null)
				tmpUri = (new StringBuffer()).append(drive).append(tmpUri)
						.toString();
			// The trailing separator of the input is restored if resolution dropped it.
			if (endsWidhSlash(prevUri) && !endsWidhSlash(tmpUri))
				tmpUri = (new StringBuffer()).append(tmpUri).append("").toString();
		}
		return tmpUri;
	}

	public static final boolean isNCName(String name)
	{
		boolean ok = false;
		if (name != null && name.length() != 0)
		{
			char c = name.charAt(0);
			// ':' is tested separately because isNameStartChar accepts it.
			if (!isNameStartChar(c) || c == ':')
			{
				ok = false;
			} else
			{
				int i = 1;
				for (int imax = name.length(); i < imax; i++)
				{
					c = name.charAt(i);
					if (!isNameChar(c) || c == ':')
						break;
				}

				// The loop stops at the first rejected character, so i reaches the length only if
				// every character passed.
				ok = i == name.length();
			}
		}
		return ok;
	}

	public static final boolean isNCNameChar(int i)
	{
		boolean b;
		if (!isNameChar(i))
			b = false;
		else
			b = i != 58;
		return b;
	}

	public static final boolean isNameChar(int i)
	{
		boolean b;
		// Values of 65536 and above are rejected without a table lookup.
		if (i >= 65536)
		{
			b = false;
		} else
		{
			// two-level table lookup: block index, then a 4-bit flag group per character
			int bits = charIndex[i >>> 7];
			bits <<= 6;
			int j = i >> 1;
			j &= 0x3f;
			j |= bits;
			bits = charBits[j];
			j = i & 1;
			j <<= 2;
			bits >>>= j;
			b = (bits & 4) != 0;
		}
		return b;
	}

	public static final boolean isNameStartChar(int i)
	{
		boolean b;
		if (i >= 65536)
		{
			b = false;
		} else
		{
			int bits = charIndex[i >>> 7];
			bits <<= 6;
			int j = i >> 1;
			j &= 0x3f;
			j |= bits;
			bits = charBits[j];
			j = i & 1;
			j <<= 2;
			bits >>>= j;
			// Flag 2 marks a start character, and '_' (95) and ':' (58) are accepted whatever the
			// table holds.
			b = (bits & 2) != 0 || i == 95 || i == 58;
		}
		return b;
	}
}
