package app.net.request;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.renlevik.app.MyApplication;
import com.renlevik.app.activity.AuthenticationActivity;
import com.renlevik.app.activity.SignInActivity;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.intentservice.SpecialDeviceService;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.CheckUtils;
import com.renlevik.app.util.ConnectivityUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.telegram.AndroidUtilities;

/**
 * <code>RequestManager</code> is the centralized place to create requests,
 * register and unregister components which want to listen to api requests,
 * dispatch results and errors to them, keep the global headers and build the
 * user agent.
 * 
 */
public class RequestManager {

	/**
	 * Keyed by request id; a later registration under the same id replaces the earlier handler, so
	 * only the last one receives dispatches.
	 */
	protected static Map<String, ResponseHandler> handlers = new ConcurrentHashMap<String, ResponseHandler>();

	/**
	 * Sent as extra headers on every call made through the client from getClient().
	 */
	protected static Map<String, String> headers = new ConcurrentHashMap<String, String>();

	/**
	 * Cached prefix of the user agent; the connectivity suffix is appended on each call and never
	 * cached.
	 */
	protected static String userAgent = null;

	/**
	 * Set only by a 423 status in handleErrorCode and cleared by consumeBanFlag or by the next
	 * handled status.
	 */
	protected static boolean pendingBan = false;
	static boolean debugLogging = false;
	static String logTag = "Iris";

	static Interceptor client;

	/**
	 * Registers the given <code>handler</code> for the given <code>id</code>. This
	 * method is called from the component which is making the corresponding
	 * request.
	 * 
	 * @param id The id of the corresponding request
	 * @param handler The handler which will recevie the result of the request
	 */
	public static void registerHandler(String id, final ResponseHandler handler) {
		// The lookup uses the literal key "id", not the parameter, so the duplicate check compares
		// against whatever is stored under that key.
		final ResponseHandler registered = handlers.get("id");
		if (registered != null && registered == handler) {
			throw new RuntimeException("Handler with id: " + id + " is already registered!");
		} else {
			// Replaces any handler already stored for this id.
			handlers.put(id, handler);
		}
	}

	/**
	 * Unregisters the given <code>handler</code> for the given <code>id</code>.
	 * This method is called from the component which is making the corresponding
	 * request.
	 * 
	 * @param id The id of the corresponding request
	 * @param handler The handler which will recevie the result of the request
	 */
	public static void unregisterHandler(String id, ResponseHandler handler) {
		final ResponseHandler registered = handlers.get(id);
		if (registered == null) {
			return;
		}
		// Removal happens only when the caller passes the same instance that is registered, so a
		// stale component cannot unregister a newer handler with the same id.
		if (handler == registered) {
			handlers.remove(id);
			if (debugLogging) {
				Log.i(logTag, "Handler with id: " + id + " unregistered successfully.");
			}
		}
	}

	/**
	 * Creates a new {@link RequestBuilder} with the given request id which will
	 * be used to register a result/exception handler.
	 * 
	 * @param requestId
	 *            The id to register the request handler with.
	 * @return The {@link RequestBuilder} to build the request.
	 */
	public static <T> RequestBuilder<T> newRequest(String requestId) {
		return new RequestBuilder<T>(requestId);
	}

	public static <T> RequestBuilder<T> newRequestWithType(String requestId, int requestType) {
		return new RequestBuilder<T>(requestId, requestType);

	}

	public static <T> RequestBuilder<T> newEmptyRequest() {
		return new RequestBuilder<T>();
	}

	public static Interceptor getClient() {
		// Created lazily and without synchronization; two threads arriving here first may each
		// build one, and the last assignment wins.
		if (client == null) {
			client = new Interceptor() {
				@Override
				public Response intercept(Interceptor.Chain chain) throws IOException {
					// Copy the outgoing request so that headers can be added to it.
					Request.Builder requestBuilder = chain.request().newBuilder();
					// Add the headers which are globally set by the
					// RequestManager#setHeader() method.
					for (Map.Entry<String, String> entry : headers.entrySet()) {
						// Global headers are added before the fixed ones below, so setHeader
						// cannot suppress User-Agent or the two custom headers.
						requestBuilder.addHeader(entry.getKey(), entry.getValue());
					}

					// Add the user agent.
					requestBuilder.addHeader("User-Agent", CheckUtils.sanitizeText(getUserAgent()));
					requestBuilder.addHeader("X-ODD-User-Agent", CheckUtils.sanitizeText(AppSession.hashedDeviceId));
					requestBuilder.addHeader("X-ODD-Operator", CheckUtils.sanitizeText(AndroidUtilities.a));

					// Call the request to the webserver and get the response.
					try {
						Response response = chain.proceed(requestBuilder.build());

						// Reads up to Long.MAX_VALUE bytes of the body so its length can be
						// logged.
						ResponseBody body = response.peekBody(Long.MAX_VALUE);

						// The duration passed is the difference of the two response timestamps.
						AnalyticsUtils.logNetworkCall(response.request().url().encodedPath(), true, response.code(), body.bytes().length, response.receivedResponseAtMillis() - response.sentRequestAtMillis());
						return response;
					} catch (AssertionError e) {
						// Converting to IOException lets the failure reach the call's failure
						// callback instead of crashing the dispatcher thread.
						throw new IOException();
					}

				}
			};
		}
		return client;
	}

	/**
	 * Forwards the <code>error</code> for the request with the given
	 * <code>requestId</code> to the handler which is registered for this
	 * <code>requestId</code>.
	 * 
	 * @param requestId
	 *            The id (source) of the request giving rise to the particular error.
	 * @param requestType The types of the request
	 * @param statusCode The Http status code which is not success, or -1.
	 * @param body The body of which contains errors.
	 * @param tag Tag of the request builder
	 * @return True if the error is sent to a handler, false if none is registered.
	 */
	protected static boolean dispatchError(final String requestId, final int requestType, final int statusCode, final ResponseBody body, final Object tag) {
		// Requests built by newEmptyRequest have no id and are never dispatched here.
		if (requestId == null) {
			return false;
		}
		ResponseHandler h = handlers.get(requestId);

		if (h != null) {
			// Runs on the calling thread; no thread switch happens here.
			h.onError2(requestId, requestType, statusCode, body, tag);

			// log it if logging enabled
			if (debugLogging) {
				Log.i(logTag, "Error is sent successfully to handler with id: " + requestId);
			}

			return true;
		} else {
			if (debugLogging) {
				Log.i(logTag, "No handler with id: " + requestId + " is registered to handle error. Stored error.");
			}
			return false;
		}
	}

	/**
	 * Forwards the <code>res</code> for the request with the given
	 * <code>requestId</code> to the handler which is registered for this
	 * <code>requestId</code>.
	 * 
	 * @param requestId
	 *            The id of the request whose response is to be forwarded.
	 * @param res
	 *            The response to forward.
	 * @return True if the response is sent to a handler, false if none is registered.
	 */
	protected static boolean dispatchResult(final String requestId, final int requestType, final Object res, final Object tag) {
		// A null id means there is no registered handler to receive the result.
		if (requestId == null) {
			return false;
		}

		ResponseHandler h = handlers.get(requestId);

		if (h != null) {
			h.onResult(requestId, requestType, res, tag);
			// log it if logging enabled
			if (debugLogging) {
				Log.i(logTag, "Result is sent successfully to handler with id: " + requestId);
			}
			return true;
		} else {
			if (debugLogging) {
				Log.i(logTag, "No handler with id: " + requestId + " is registered to handle result.");
			}
			return false;
		}
	}

	/**
	 * Cancels the given request. If there is no call associated with the given
	 * request, nothing happens.
	 * 
	 * @param request
	 *            The request to cancel.
	 * @return True if the request is cancelled successfully. False otherwise.
	 */
	public static boolean cancelRequest(RequestBuilder request) {
		if (request == null) {
			return false;
		}
		return request.cancel();
	}

	/******************************************************************************************
	 * 
	 * USER AGENT STRING FORMATTING
	 * 
	 ******************************************************************************************/

	/**
	 * Returns a string to be set as user-agent header: the SDK level, manufacturer
	 * and model, followed by the connectivity suffix.
	 * 
	 * @return Returns a string to be set as user-agent header.
	 */
	public static String getUserAgent() {

		if (userAgent == null) {
			StringBuilder builder = new StringBuilder();
			// Example: SDK 30, manufacturer "Acme", model "X1" gives "30;Acme X1;".
			builder.append(Build.VERSION.SDK_INT);
			builder.append(";");
			// append device(model and manufacturer)
			builder.append(stripSemicolons(Build.MANUFACTURER));
			builder.append(" ");
			builder.append(stripSemicolons(Build.MODEL));
			builder.append(";");

			userAgent = builder.toString();
		} // if

		return userAgent + ConnectivityUtils.getUserAgentSuffix();
	}

	/**
	 * Replaces all of the occurances of the semicolon (;) character in the given
	 * <code>String</code> with empty string.
	 * 
	 * @param str
	 *            The string to apply the operation on.
	 * @return The string with semicolons removed.
	 */
	public static String stripSemicolons(String str) {
		// Null and empty strings are returned unchanged; replaceAll treats ";" as a regex, which
		// matches only a literal semicolon.
		return TextUtils.isEmpty(str) ? str : str.replaceAll(";", "");
	}

	/******************************************************************************************
	 * 
	 * HEADER METHODS
	 * 
	 ******************************************************************************************/

	/**
	 * Add the global static header with the given header and value. This headers
	 * will be set on every request sent through the client interceptor.
	 * 
	 * @param header
	 *            The header to set.
	 * @param value
	 *            The value to set for the header.
	 */
	public static void setHeader(String header, Object value) {
		// String.valueOf turns a null value into the text "null" rather than removing the header.
		headers.put(header, String.valueOf(value));
	}

	/**
	 * Returns the global static header with the given header. These headers will be
	 * set on every request sent through the client interceptor.
	 * 
	 * @param header The header to get.
	 * @return The value of the corresponding header.
	 */
	public static String getHeader(String header) {
		return headers.get(header);
	}

	/**
	 * Sends the given <code>res</code> to the handler which is registered with the
	 * given <code>requestId</code> on the main thread of the application. Use this
	 * to send the response to {@link ResponseHandler} safely on the main thread.
	 * 
	 * @param requestId
	 *            The id of the handler registers it.
	 * @param res
	 *            The result of the response to send.
	 */
	public static void dispatchOnMainThread(final String requestId, final int requestType, final Object res, final Object tag) {
		// Return values of dispatchResult are dropped; the result is lost if no handler is
		// registered when the runnable runs.
		AppSession.postToMain(new Runnable() {
			@Override
			public void run() {
				dispatchResult(requestId, requestType, res, tag);
			}
		});
	}

	/**
	 * Reacts to status codes that need app-wide handling. Returns true if a screen
	 * belongs to the code; it is started when <code>launchErrorScreen</code> is true.
	 */
	protected static boolean handleErrorCode(int errorCode, boolean launchErrorScreen) {
		Context context = MyApplication.getInstance();
		Intent intent = null;
		boolean hassabiBihAmma = true;
		// Any prior 423 flag is cleared, so only the most recent handled status decides
		// consumeBanFlag.
		pendingBan = false;

		switch (errorCode) {
			// 460 logs and schedules the service, then falls through to the same logout and
			// sign-in screen as 401 and 403.
			case 460:
				AnalyticsUtils.logEvent("User", "SuperBan", null);
				SpecialDeviceService.scheduleDoIt();
				// falls through to sign out
			case 403:
			case 401:
				AppSession.logout();
				intent = new Intent(context, SignInActivity.class);
				intent.putExtra("theEnd", true);
				break;
			case 418:
				intent = new Intent(context, AuthenticationActivity.class);
				intent.putExtra("initialPage", 11);
				break;
			case 419:
				intent = new Intent(context, AuthenticationActivity.class);
				intent.putExtra("initialPage", 12);
				break;
			case 420:
			case 421:
				intent = new Intent(context, AuthenticationActivity.class);
				intent.putExtra("initialPage", 24);
				break;
			case 422:
			case 424:
				intent = new Intent(context, AuthenticationActivity.class);
				intent.putExtra("initialPage", 25);
				break;
			case 425:
				intent = new Intent(context, AuthenticationActivity.class);
				intent.putExtra("initialPage", 24);
				break;
			// 423 returns false so the caller continues with normal error reporting and dispatch.
			case 423:
				// no screen; only flags are set
				pendingBan = true;
				AppSession.ntpSynced = true;
				hassabiBihAmma = false;
				break;
			default:
				// not handled
				hassabiBihAmma = false;
				break;
		}
		// intent is non-null whenever hassabiBihAmma is still true, because every case that keeps
		// it true builds an intent.
		if (hassabiBihAmma && launchErrorScreen) {
			// CLEAR_TASK replaces the current task stack; NEW_TASK is required when starting from
			// an application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
		return hassabiBihAmma;
	}

	// Returns whether a 423 response set the flag, and clears it.
	public static boolean consumeBanFlag() {
		// Reads and clears without synchronization; two callers racing here can both see true.
		if (pendingBan) {
			pendingBan = false;
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSessionLockCode(int status) {
		return status == 423;
	}
}
