/*
 * Reads named parameters, each holding an array of string values, and turns them into typed
 * values, lists, maps, files, dates and enums. Subclasses supply only getParamKeys and
 * getParamValues. Most typed getters go through getString(name, default), which takes the first
 * value and treats a missing array, an empty array or an empty first string as absent. The OrThrow
 * variants hand a null result to assertNotNull, which picks the exception from the error object.
 * Static factories wrap a map of string arrays, a map of lists, a Properties object or file, or a
 * single key/value pair; Editable keeps its own mutable map of lists.
 */
package com.fenlerel.connect.common.util.params;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;
import com.fenlerel.connect.common.util.UtilLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class Params {

	/**
	 * Implementations here return either null (fromRequest, simple) or an empty array (Editable,
	 * keyValue) for an unknown name, and the getters below handle both.
	 */
	public abstract Set<String> getParamKeys();

	public abstract String[] getParamValues(String param);

	/**
	 * Retrieve value of a parameter
	 * @param name parameter name
	 * @return If parameter is not present return null, If it is present return
	 * its first value, or null if that value is empty
	 */
	public final String getParam(String name) {
		return getString(name);
	}

	/**
	 * Get parameter as a java properties object.
	 * Parameter value must conform to the properties file format (i.e. name=value pairs)
	 */
	public final Map<String, String> getParamAsPropertiesMap(String name) {
		// Because getString returns the default for an empty first value, an empty parameter
		// yields an empty map without any parsing.
		String val = getString(name, null);
		Properties properties = new Properties();
		Map<String, String> map = new HashMap<>();
		if (val != null) {
			val = val.trim();
			try {
				// The string is turned into UTF-8 bytes and read back through a UTF-8 reader so
				// Properties.load applies its usual syntax and escapes; any failure becomes an
				// IllegalArgumentException. Example: "a=1\nb = 2" gives {a=1, b=2}.
				properties.load(new InputStreamReader(new ByteArrayInputStream(val.getBytes("UTF-8")), "UTF-8"));
			} catch (Throwable t) {
				throw new IllegalArgumentException(t);
			}
			Set<Object> keys = properties.keySet();
			for (Object oKey : keys) {
				String key = String.valueOf(oKey);
				map.put(key, properties.getProperty(key));
			}
		}
		return map;
	}

	/**
	 * Get all parameter names with given prefix
	 * @param prefix the prefix
	 * @return List of parameter names starting with the given prefix
	 */
	public final List<String> getParamNamesWithPreffix(String prefix) {
		List<String> ret = new ArrayList<String>();
		for (String key : getParamKeys()) {
			// Matching is case-sensitive, and an empty prefix returns every key.
			if (key.startsWith(prefix))
				ret.add(key);
		}
		return ret;
	}

	/**
	 * Parse value of a parameter that is expected to be of the form:
	 * [value_1, value_2, ... value_n]
	 *
	 * @return If parameter is missing return empty list otherwise return the parsed list as strings
	 */
	public List<String> getParamValuesFromJsonArray(String name) {
		try {
			String str = getString(name);
			if (str == null) {
				return new ArrayList<String>();
			}
			// Text that is not a JSON array throws JSONException; each element is turned to text
			// with String.valueOf, so [1, true, "x"] gives "1", "true", "x".
			JSONArray array = new JSONArray(str);
			List<String> values = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				values.add(String.valueOf(array.get(i)));
			}
			return values;
		} catch (JSONException e) {
			// Android's JSONException is checked; the parse failure stays unchecked for callers
			throw new IllegalArgumentException(e);
		}
	}

	public final File getFile(String name, File defaultValue) {
		// An empty path counts as absent and returns defaultValue; the file's existence is not
		// checked.
		String strPath = getString(name);
		if (strPath == null)
			return defaultValue;
		return new File(strPath);
	}

	public final File getFile(String name) {
		return getFile(name, null);
	}

	/**
	 * If parameter name is present with a non-empty first value, that value is parsed and returned, otherwise returns defaultValue
	 * @return If parameter name is present with a non-empty first value, that value is parsed and returned, otherwise returns defaultValue
	 */
	public final Boolean getBoolean(String name, Boolean defaultValue) {
		// When the parameter is absent, the default is turned into text and parsed back, so the
		// result equals the default. Boolean.parseBoolean treats any text other than a
		// case-insensitive "true" as false, so "yes" gives false.
		String str = getString(name, defaultValue == null ? null : defaultValue.toString());
		if (str == null)
			return defaultValue;
		else
			return Boolean.parseBoolean(str);
	}

	public final Boolean getBoolean(String name) {
		return getBoolean(name, null);
	}

	public final Boolean getBooleanOrThrow(String name, Object error) throws ApiException {
		return assertNotNull(getBoolean(name, null), error);
	}

	/**
	 * Get parameter as double
	 *
	 * @see #getBoolean(String, Boolean)
	 */
	public final Double getDouble(String name, Double defaultValue) {
		// Double.parseDouble ignores surrounding whitespace but throws NumberFormatException on
		// text such as "1,5".
		String str = getString(name, defaultValue == null ? null : defaultValue.toString());
		if (str == null)
			return defaultValue;
		else
			return Double.parseDouble(str);
	}

	public final Double getDouble(String name) {
		return getDouble(name, null);
	}

	public final Double getDoubleOrThrow(String name, Object error) throws ApiException {
		return assertNotNull(getDouble(name, null), error);
	}


	/**
	 * Get parameter as float
	 *
	 * @see #getBoolean(String, Boolean)
	 */
	public final Float getFloat(String name, Float defaultValue) {
		String str = getString(name, defaultValue == null ? null : defaultValue.toString());
		if (str == null)
			return defaultValue;
		else
			return Float.parseFloat(str);
	}

	public final Float getFloat(String name) {
		return getFloat(name, null);
	}


	public final Float getFloatOrThrow(String name, Object error) throws ApiException {
		return assertNotNull(getFloat(name, null), error);
	}


	/**
	 * Get parameter as int
	 *
	 * @see #getBoolean(String, Boolean)
	 */
	public final Integer getInt(String name, Integer defaultValue) {
		// Integer.parseInt does not trim, so " 7" throws NumberFormatException, and so does a
		// value outside the int range such as "3000000000".
		String str = getString(name, defaultValue == null ? null : defaultValue.toString());
		if (str == null)
			return defaultValue;
		else
			return Integer.parseInt(str);
	}


	public final Integer getInt(String name) {
		return getInt(name, null);
	}

	public final Integer getIntOrThrow(String name, Object error) throws ApiException {
		return assertNotNull(getInt(name, null), error);
	}

	/**
	 * Get parameter as long
	 *
	 * @see #getBoolean(String, Boolean)
	 */

	public final Long getLong(String name, Long defaultValue) {
		// Long.parseLong also throws NumberFormatException on malformed text; only the static
		// parseLong below falls back to a default.
		String str = getString(name, defaultValue == null ? null : defaultValue.toString());
		if (str == null)
			return defaultValue;
		else
			return Long.parseLong(str);
	}

	public final Long getLong(String name) {
		return getLong(name, null);
	}

	public final Long getLongOrThrow(String name, Object error) throws ApiException {
		return assertNotNull(getLong(name, null), error);
	}

	public final Date getDate(String name, Date defaultValue) {
		// The date-time pattern must come first. SimpleDateFormat.parse accepts a leading prefix,
		// so the date-only pattern would read date-time text and drop the time. Date-only text
		// fails the first pattern at the missing space and then matches the second. Text that fits
		// neither pattern returns defaultValue.
		String dateFormats[] = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
		String strVal = getString(name, null);
		if (strVal != null) {
			for (String dateFormat : dateFormats) {
				DateFormat formatter = new SimpleDateFormat(dateFormat);
				try {

					return formatter.parse(strVal);
				} catch (ParseException e) {
					continue;
				}

			}
		}
		return defaultValue;
	}

	public final Date getDate(String name) {
		return getDate(name, null);
	}

	public Date getDate(java.text.DateFormat format, String name) throws ParseException {
		String strVal = getString(name);
		if (strVal != null) {
			// Unlike getDate(name, default), a ParseException reaches the caller, and null is
			// returned only when the parameter is absent.
			return format.parse(strVal);
		}
		return null;
	}

	/**
	 * If {@code attachedSize} is null or doesn't look like a long, will return {@code defaultValue}
	 */
	public static long parseLong(String attachedSize, long defaultValue) {
		// Never throws: null or malformed text such as "12kb" gives defaultValue.
		if (attachedSize == null)
			return defaultValue;
		try {
			return Long.parseLong(attachedSize);
		} catch (NumberFormatException nfe) {
			return defaultValue;
		}
	}

	/**
	 * Get parameter values from a delimiter-separated list string
	 *
	 * @param trimEmptyItems indicates whether the values (after splitting the list string) should be trimmed; empty values are never included in the result
	 * @param returnNullIfMissing indicates whether the method should return null if the parameter is missing. If this is false,
	 * an empty list is returned
	 */
	public final List<String> getParamValuesFromList(String name, String delimiter, boolean trimEmptyItems, boolean returnNullIfMissing) {
		String strValues = getString(name, null);
		if (strValues == null) {
			if (returnNullIfMissing) {
				return null;
			}
			return new ArrayList<String>();
		}
		// String.split treats the delimiter as a regular expression, so "|" or "." must be
		// escaped. Split drops trailing empty pieces, and the length check below drops the rest.
		// Example: "a, ,b" split on "," gives [a, b] with trimming and [a, " ", b] without it.
		String[] values = strValues.split(delimiter);
		List<String> ret = new ArrayList<String>();
		for (String val : values) {
			if (trimEmptyItems) {
				val = val.trim();
			}
			if (val.length() == 0) {
				continue;
			}
			ret.add(val);
		}
		return ret;
	}

	public final List<String> getParamValuesFromList(String name, String delimiter, boolean trimEmptyItems) {
		return getParamValuesFromList(name, delimiter, trimEmptyItems, false);
	}

	public List<Long> getAsLongArray(String name) {
		// Every value of the parameter is read, not only the first. A missing parameter gives an
		// empty list, and any non-numeric or empty value throws NumberFormatException.
		String[] values = Optional.ofNullable(getParamValues(name)).orElse(new String[0]);
		return Stream.of(values).map(Long::parseLong).collect(Collectors.toList());
	}

	public String getRequiredString(String name) {
		String val = getParam(name);
		// A value made only of whitespace counts as missing, and the returned value is trimmed.
		if (val != null && !val.trim().isEmpty()) {
			return val.trim();
		}
		throw new IllegalArgumentException("Required field '" + name + "' is missing");
	}

	public String buildQuery() {
		Map<String, List<String>> val = new HashMap<String, List<String>>();
		for (String k : getParamKeys()) {
			// All values of each key are carried over, not just the first.
			val.put(k, Arrays.asList(getParamValues(k)));
		}
		return buildQuery(val);
	}

	/**
	 * Keys come out in the map's iteration order. Each non-null value becomes one encoded
	 * key=value pair, and pairs are joined with "&". URLEncoder turns spaces into "+", so {q=[a b,
	 * c]} gives "q=a+b&q=c".
	 */
	public static String buildQuery(Map<String, List<String>> parameters) {
		try {
			StringBuilder ret = new StringBuilder();
			Set<String> keys = parameters.keySet();
			for (String k : keys) {
				List<String> values = parameters.get(k);
				for (String val : values) {
					if (val == null) {
						continue;
					}
					ret.append(ret.length() == 0 ? "" : "&");
					ret.append(URLEncoder.encode(k, "UTF-8"));
					ret.append("=");
					ret.append(URLEncoder.encode(val, "UTF-8"));
				}
			}
			return ret.toString();
		} catch (UnsupportedEncodingException e) {
			UtilLogger.log(e);
		}
		return null;
	}

	/**
	 * An ApiErrorCode raises ApiException with that code, any other non-null object raises
	 * IllegalStateException carrying its text, and a null error raises a bare
	 * NullPointerException.
	 */
	public static <T> T assertNotNull(T value, Object error) throws ApiException {
		if (value != null) {
			return value;
		}
		if (error != null) {
			if (error instanceof ApiErrorCode) {
				throw new ApiException((ApiErrorCode) error);
			}
			throw new IllegalStateException(String.valueOf(error));
		}
		throw new NullPointerException();
	}

	public static Params fromRequest(final Map<String, String[]> parameters) {
		// Wraps the given map directly, so later changes to it show through this object.
		return new Params() {

			@Override
			public Set<String> getParamKeys() {
				return parameters.keySet();
			}

			public String[] getParamValues(String name) {
				return parameters.get(name);
			}

			@Override
			public String toLoggableString() {
				StringBuilder ret = new StringBuilder();
				for (String key : parameters.keySet()) {
					ret.append(key);
					ret.append(" = ");
					ret.append(Arrays.asList(parameters.get(key)));
					ret.append("\n");
				}
				return ret.toString();
			}

		};
	}

	public static Params simple(final Map<String, List<String>> parameters) {
		// Each getParamValues call builds a new array from the stored list.
		return new Params() {

			@Override
			public Set<String> getParamKeys() {
				return parameters.keySet();
			}

			public String[] getParamValues(String name) {
				List<String> values = parameters.get(name);
				if (values == null) {
					return null;
				}
				return values.toArray(new String[values.size()]);
			}

		};
	}

	public static class Editable extends Params {

		private Map<String, List<String>> params = new HashMap<String, List<String>>();

		/**
		 * A null value is dropped, so add(name, null) creates no key. Other values are stored as
		 * String.valueOf text and appended after earlier values for the same name.
		 */
		public Editable add(String name, Object value) {
			if (value == null) {
				return this;
			}
			List<String> current = params.get(name);
			if (current == null)
				current = new ArrayList<String>();
			current.add(String.valueOf(value));
			params.put(name, current);
			return this;
		}

		/**
		 * Because add ignores null, replaceValue(name, null) removes the parameter entirely.
		 */
		public Editable replaceValue(String name, String nextValue) {
			params.remove(name);
			add(name, nextValue);
			return this;
		}

		@Override
		public Set<String> getParamKeys() {
			return params.keySet();
		}

		@Override
		public String[] getParamValues(String name) {
			if (params.containsKey(name)) {
				// Returns a new array, so changing it leaves the stored list alone; unknown names
				// give an empty array.
				return params.get(name).toArray(new String[params.get(name).size()]);
			} else {
				return new String[0];
			}

		}

		public void clear() {
			params.clear();
		}

		public Map<String, List<String>> getMap() {
			// Returns the backing map itself, so changes made through it change this object.
			return params;
		}

	}

	/**
	 * Parses a parameter which is a table to retrieve a map of its name/value entries.
	 * Built for table pairs so far.
	 */
	public Map<String, String> getMapFromTable(String tableName) {
		Map<String, String> ret = new HashMap<String, String>();
		// Reads the indexed pairs tableName-0-name/-value, tableName-1-name/-value and so on, and
		// stops at the first index whose name is blank, so rows after a gap are ignored. Example:
		// t-0-name=a, t-0-value=1, with no t-1-name, gives {a=1}. A repeated name keeps the later
		// value.
		for (int i = 0;; i++) {
			String currParamName = tableName + "-" + i;
			String name = getString(currParamName.concat("-name"), "").trim();
			String value = getString(currParamName.concat("-value"), "").trim();
			if (name.isEmpty()) {
				break;
			}
			ret.put(name, value);
		}
		return ret;

	}

	public static Editable editable(Map<String, String[]> paramValues) {
		// Values are copied into a new Editable, so later edits to it do not touch paramValues;
		// null elements are skipped by add.
		Editable result = new Editable();
		Set<String> keys = paramValues.keySet();
		for (String key : keys) {
			String[] values = paramValues.get(key);
			for (String value : values) {
				result.add(key, value);
			}
		}
		return result;
	}

	public static Editable editable() {
		return new Editable();
	}


	public static Params empty() {
		return simple(new HashMap<String, List<String>>());
	}

	public Map<String, String> getStringValues() {
		Map<String, String> ret = new HashMap<String, String>();
		for (String key : getParamKeys()) {
			// Only the first value per key is kept, and a key whose first value is empty maps to
			// null.
			ret.put(key, getParam(key));
		}
		return ret;
	}

	public List<String> getStrings(String param) {
		String[] values = getParamValues(param);
		if (values == null) {
			return new ArrayList<String>();
		}
		// Arrays.asList gives a fixed-size list backed by the array that getParamValues returned.
		return Arrays.asList(values);
	}

	public final String getString(String name, String defaultValue) {
		String[] values = getParamValues(name);
		// Only the first value is used; whitespace-only text is returned as it is, while "" falls
		// back to defaultValue.
		String val = values != null && values.length != 0 ? values[0] : null;
		if (val == null || val.isEmpty()) {
			return defaultValue;
		}
		return val;
	}

	public final String getString(String name) {
		return getString(name, null);
	}

	public final String getStringOrThrow(String name, Object error) throws ApiException {
		return assertNotNull(getString(name, null), error);
	}

	public final <T extends Enum> T getEnum(Class<T> enumClass, String paramName, T _default) {
		try {
			// The match is exact and case-sensitive on the constant's name, using the enum's
			// static values() called through reflection. An unknown name, or any exception raised
			// here, falls through to _default.
			String strValue = getString(paramName, _default == null ? null : _default.name());
			if (strValue != null) {
				T[] allValues = (T[]) enumClass.getDeclaredMethod("values").invoke(null);
				for (T val : allValues) {
					if (val.name().equals(strValue)) {
						return val;
					}
				}
			}
		} catch (Throwable t) {
		}
		return _default;
	}

	public final <T extends Enum> T getEnum(Class<T> enumClass, String paramName) {
		return getEnum(enumClass, paramName, null);
	}

	public final <T extends Enum> T getEnumOrThrow(Class<T> enumClass, String paramName, Object error) throws ApiException {
		// No default is passed, so an unknown name and a missing parameter both lead to error.
		return assertNotNull(getEnum(enumClass, paramName), error);
	}

	public String toLoggableString() {
		return getClass().getSimpleName();
	}

	public static Params fromProperties(Properties properties) {
		Map<String, List<String>> parameters = new HashMap<String, List<String>>();
		Enumeration<Object> keys = properties.keys();
		while (keys.hasMoreElements()) {
			// Properties.keys() lists only the object's own entries, not those in its defaults
			// table. Each key becomes a single-value list.
			String key = String.valueOf(keys.nextElement());
			String value = properties.getProperty(key);
			parameters.put(key, Arrays.asList(new String[] { value }));
		}
		return simple(parameters);
	}


	public final boolean hasParam(String name) {
		// True only when the first value is non-empty; a parameter present with "" counts as
		// absent.
		return getString(name, null) != null;
	}

	public static Params keyValue(final String key, final String resultValue) {
		return new Params() {

			@Override
			public Set<String> getParamKeys() {
				// The single key is always listed, and any other name gets an empty array; a null
				// resultValue makes getString treat the key as absent.
				return new HashSet<String>(Arrays.asList(new String[] { key }));
			}

			@Override
			public String[] getParamValues(String name) {
				return name.equals(key) ? new String[] { resultValue } : new String[] {};
			}
		};
	}

	public static Params fromProperties(File file) {
		// The file is read as UTF-8 through a reader, not as ISO-8859-1 as
		// Properties.load(InputStream) assumes. Any failure, including a missing file, is logged
		// with the file name and the method returns null, so callers must check for null.
		try (FileInputStream is = new FileInputStream(file)) {
			Properties properties = new Properties();
			properties.load(new InputStreamReader(is, "UTF-8"));
			return fromProperties(properties);
		} catch (Throwable t) {
			UtilLogger.log("could not load properties file ", file.getName());
		}
		return null;
	}


}
