/*
 * Checked exception that carries only a text reason for a billing failure.
 */
package com.renlevik.app.iapUtil;

public class BillingException extends Exception
{
	
	public BillingException (String reason)
	{
		super (reason);
	}
}
