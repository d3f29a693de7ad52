package app.net.request;

import c.i.b.f_2;
import c.i.b.g_2;
import c.i.b.t;

/**
 * <code>JsonUtil</code> provide static methods to convert a JSON
 * object-string to a java object and vice versa.
 * 
 */
public class JsonUtil {

    // shared converter instance
    private static f_2 gson = null;

    static {
	g_2 builder = new g_2();
	// Builder option is applied before building the shared converter, so every call uses the same
	// settings.
	builder.b();
	gson = builder.a();
    }

    /**
     * Converts the given JSONString to the java object using the parameters as
     * the type of converted object can be ambiguous from the string.
     *
     * @param jsonString The json to convert.
     * @param fromType The type of the requested object.
     * @return The converted object, or null if parsing failed.
     */
    public static  <T> T fromJson(String jsonString, Class<T> fromType) {
	try {
	    // A malformed string returns null rather than throwing, so callers must check for null.
	    return gson.a(jsonString, fromType);
	} catch (t e) {
	    // Only the library's parse exception is caught; other runtime exceptions propagate.
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * Converts the given java object to a JSON String.
     *
     * @param object The java object to be converted.
     * @return The String representation of the JSON String.
     */
    public static String toJson(Object object) {
	String ret = null;

	// Serializes using the same shared converter as fromJson.
	ret = gson.a(object);

	return ret;
    }
}
