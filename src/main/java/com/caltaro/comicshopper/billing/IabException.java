/*
 * Wraps a BillingResult in a checked exception and uses the result's message as the exception
 * message. Every constructor leads into the (BillingResult, Exception) one, so mResult is always
 * set.
 */
package com.caltaro.comicshopper.billing;

/**
 * Exception thrown when something went wrong with in-app billing.
 */
public class IabException extends Exception {
    BillingResult mResult;
    public IabException(BillingResult r) {
        this(r, null);
    }
    public BillingResult getResult() {
        return mResult;
    }

    public IabException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public IabException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }
}
