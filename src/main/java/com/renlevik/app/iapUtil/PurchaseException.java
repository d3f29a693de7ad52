/*
 * Checked exception that wraps a PurchaseResult and takes the result's message as its own.
 * Constructors given a code and message build the PurchaseResult themselves.
 */
package com.renlevik.app.iapUtil;

public class PurchaseException extends Exception
{
	//region fields

	PurchaseResult result;

	//region constructors

	public PurchaseException (PurchaseResult _result)
	{
		this (_result, null);
	}

	public PurchaseException (int responseCode, String message)
	{
		this (new PurchaseResult (responseCode, message));
	}

	public PurchaseException (PurchaseResult _result, Exception cause)
	{
		// A null _result fails here with a NullPointerException before the field is set.
		super (_result.getMessage (), cause);
		this.result = _result;
	}

	public PurchaseException (int responseCode, String message, Exception cause)
	{
		this (new PurchaseResult (responseCode, message), cause);
	}
	//endregion

	//region helper methods

	public PurchaseResult getResult ()
	{
		return result;
	}
}
