package co.uk.gallevan.moviequiz.util;

import co.uk.gallevan.moviequiz.model.QuestionType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Utility used to encode/decode some object structures into simple streamable types.
 */
public class EncodeUtil
{
	/**
	 * Convenience - date to long.
	 * @return {@link java.util.Date#getTime()}
	 */
	public static Long encodeDate(Date date)
	{
		return date == null ? null : date.getTime();
	}

	/**
	 * Convenience - enum to its ordinal, or -1 for null.
	 */
	public static int encodeEnum(Enum<?> theEnum)
	{
		return theEnum == null ? -1 : theEnum.ordinal();
	}

	/**
	 * Convenience - boolean object to int.
	 * @param boolObj - boolean java object, like {@link java.lang.Boolean}.
	 * @return int 1 for true and 0 for false.
	 */
	public static Integer encodeBooleanObject(Boolean boolObj)
	{
		return boolObj == null ? null : (boolObj ? 1 : 0);
	}

	/**
	 * Converts a list to a single string to hold a simple list of short strings.
	 * Append a seperator between each item and fail if any strings contain the pipe '|' character.
	 */
	public static String encodeStringList(List<String> namesList)
	{
		StringBuffer buf = new StringBuffer();
		String seperator = "";
		// The separator goes before every item except the first, so [a, b] gives "a|b". A null
		// list or null item throws NullPointerException.
		for (String string : namesList)
		{
			if (string.contains("|"))
				throw new RuntimeException("Can't have | char in encoded string!");
			buf.append(seperator);
			seperator = "|";
			buf.append(string);
		}
		return buf.toString();
	}

	/** Convenience - long to date. */
	public static Date decodeDate(Long dateLong)
	{
		return dateLong == null ? null : new Date(dateLong);
	}

	/**
	 * Reverse of {@link #encodeEnum(java.lang.Enum)} for {@link QuestionType}.
	 * @param ordinal an enum index.
	 */
	public static QuestionType decodeQuestionType(int ordinal)
	{
		// Ordinals follow QuestionType declaration order, so reordering its constants changes
		// decoded values. The -1 that encodeEnum gives for null throws
		// ArrayIndexOutOfBoundsException.
		return QuestionType.values()[ordinal];
	}

	/**
	 * Convenience to turn an int into a java boolean object.
	 * @param boolInt boolean as int, -1 for null.
	 * @return java object Boolean.
	 */
	public static Boolean decodeBooleanObject(int boolInt)
	{
		// Any value other than -1 and 0 decodes as true.
		return boolInt == -1 ? null : boolInt == 0 ? false : true;
	}

	/**
	 * Decodes a list of short strings from a single string that was encoded using {@link #encodeStringList(java.util.List)}.
	 * @return List of strings; holds a single empty string if the encoded string was empty.
	 */
	public static List<String> decodeStringList(String encodedList)
	{
		// split drops trailing empty strings, so [a, ""] comes back as [a]. Arrays.asList gives a
		// fixed-size list, so add and remove throw.
		return Arrays.asList(encodedList.split("\\|"));
	}
}
