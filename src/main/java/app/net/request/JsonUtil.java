package app.net.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * <code>JsonUtil</code> provide static methods to convert a JSON
 * object-string to a java object and vice versa.
 * 
 */
public class JsonUtil {

    // shared converter instance
    private static Gson gson = null;

    static {
	GsonBuilder builder = new GsonBuilder();
	// Builder option is applied before building the shared converter, so every call uses the same
	// settings.
	builder.serializeNulls();
	gson = builder.create();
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
	    return gson.fromJson(jsonString, fromType);
	} catch (JsonSyntaxException e) {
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
	ret = gson.toJson(object);

	return ret;
    }
}
