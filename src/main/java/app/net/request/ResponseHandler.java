package app.net.request;

import okhttp3.ResponseBody;

/**
 * <code>ResponseHandler</code> is the basic callback listener which handles the
 * network requests.
 * 
 * @see RequestManager#registerHandler(java.lang.String,
 *      app.net.request.ResponseHandler)
 */
public interface ResponseHandler {
	
	/**
	 * Handles the result of a network request.
	 * 
	 * @param requestId The id which is associated with the request.
	 * @param requestType The request type
	 * @param result The result of the operation.
	 * @param tag The tag object associated with the operation.
	 */
	public void onResult(String requestId, int requestType, Object result, Object tag);

	/**
	 * Handles the error of a network request: either an unsuccessful HTTP status or
	 * a failure without any response.
	 * 
	 * @param requestId The id which is associated with the request.
	 * @param requestType The types of the request
	 * @param statusCode The Http status code. If error is not a HTTP status error (e.g., timeout), the statusCode
	 * is given as -1. Else it contains the actual http status code(positive integer).
	 * @param body is the whole body to pass error information
	 * @param tag The tag object associated with the operation.
	 */
	public void onError2(String requestId, int requestType, int statusCode, ResponseBody body, Object tag);

}
