/*
 * Public interface extending the worker's package-private Hilt entry point.
 */
package com.caltaro.comicshopper.work;

public interface HiltWrapper_AbstractRetrieveListWorker_AbstractRetrieveListWorkerEntryPoint extends AbstractRetrieveListWorker.AbstractRetrieveListWorkerEntryPoint {}
