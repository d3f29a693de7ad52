package app.net.request;

import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.ErrorReporter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestBuilder<T> {

	/**
	 * Set by executeCall; cancel() acts only after the call is attached.
	 */
	private Call<T> call;
	private ResponseHandler handler;
	private String requestId;
	private int requestType = 0;
	private Object tag;
	/**
	 * Passed to handleErrorCode as launchErrorScreen, not used for retrying.
	 */
	private boolean retryOnError = true;
	private boolean inProgress = false;
	/**
	 * Records whether RequestManager found a registered handler for the last response or failure.
	 */
	private boolean handled;
	private int statusCode;

	public RequestBuilder() {

	}

	public RequestBuilder(String requestId) {
		this.requestId = requestId;
	}

	public RequestBuilder(String requestId, int requestType) {
		this.requestId = requestId;
		this.requestType = requestType;
	}

	public String getRequestId() {
		return requestId;
	}

	public ResponseHandler getHandler() {
		return handler;
	}

	public int getRequestType() {
		return requestType;
	}
	
	public boolean isInProgress() {
		return inProgress;
	}

	public Object getTag() {
		return tag;
	}

	public RequestBuilder setHandler(ResponseHandler h) {
		this.handler = h;
		return this;
	}

	public RequestBuilder setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	/**
	 * Sets whether an error status handled by {@link RequestManager} may start its
	 * screen. Defaults to true.
	 * 
	 * @param enableRedirectOnError true to let the screen be started
	 * @return this builder
	 */
	public RequestBuilder setRetryOnError(boolean enableRedirectOnError) {
		this.retryOnError = enableRedirectOnError;
		return this;
	}

	// Hook for subclasses, called with the body of an unsuccessful response.
	protected RequestBuilder onBody(ResponseBody body) {
		return this;
	}
	
	// Hook for subclasses, called with the body of a successful response.
	protected RequestBuilder onData(Object data) {
		return this;
	}
	
	public boolean enqueue(Call<? extends T> call) {
		inProgress = true;
		return executeCall(call);

	}

	public <T> Callback<T> createCallback() {
		Callback<T> callback = new Callback<T>() {
			/**
			 * Invoked for a received HTTP response, which may still have an error status.
			 */
			@Override
			public void onResponse(Call <T> call, Response<T> response) {
				// Cleared before any handler runs, so handlers see the request as finished.
				inProgress = false;
				statusCode = response.code();
				if (response.isSuccessful()) {
					T Body = response.body();
					onData(Body);
					// A cancelled call gets onData but no handler notification.
					if (!call.isCanceled()) {
						ResponseHandler l = getHandler();
						if (l != null) {
							// The builder's own handler is called first, then the registered one;
							// if both are the same object it is called twice.
							l.onResult(getRequestId(), getRequestType(), Body, getTag());
						}
						handled = RequestManager.dispatchResult(getRequestId(), getRequestType(), Body, getTag());
					}
				} else {
					onBody(response.errorBody());
					if (!call.isCanceled()) {
						// a status handled app-wide by RequestManager ends here
						if(response.errorBody() != null && RequestManager.handleErrorCode(response.code(), retryOnError)) {
							return;
						}
						
						// The NullPointerException only carries the URL, status, id and type into
						// the report; nothing threw it.
						ErrorReporter.reportErrorWithDetails((Throwable) new NullPointerException(), (Object) (call.request().url()
								+ " " + response.code() + " " + requestId + " " + requestType));
						
						ResponseHandler l = getHandler();
						if (l != null) {
							l.onError2(getRequestId(), getRequestType(), response.code(), response.errorBody(), getTag());
						}
						handled = RequestManager.dispatchError(getRequestId(), getRequestType(), response.code(), response.errorBody(), getTag());
					}
				}
			}

			/**
			 * Invoked when the request failed without a response.
			 */
			@Override
			public void onFailure(Call<T> call, Throwable t) {
				inProgress = false;
				String url = call.request().url().toString();
				
				// -1: no status code or transferred size available.
				AnalyticsUtils.logNetworkCall(url, false, -1, -1L, -1L);

				// callers are not notified after cancellation.
				if (!call.isCanceled()) {
					ResponseHandler l = getHandler();
					if (l != null) {
						l.onError2(getRequestId(), getRequestType(), -1, null, getTag());
					}
					handled = RequestManager.dispatchError(getRequestId(), getRequestType(), -1, null, getTag());
				}
			}
		};
		return callback;
	}

	public <T> boolean executeCall(Call<T> call) {
		Callback<T> callback = createCallback();
		// Stored before enqueueing so cancel() works even if the callback fires at once.
		this.setCall(call);
		call.enqueue(callback);
		// Always true; failures arrive through the callback.
		return true;
	}

	public RequestBuilder setCall(Call call) {
		this.call = call;
		return this;
	}

	/**
	 * Cancels the attached call, if there is one.
	 * 
	 * @return true if a call was attached and cancelled.
	 */
	public boolean cancel() {
		if (call != null) {
			call.cancel();
			return true;
		} else {
			return false;
		}
	}

}
