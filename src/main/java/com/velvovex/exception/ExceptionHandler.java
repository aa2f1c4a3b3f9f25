/*
 * Lazily created singleton for submitting error reports. getInstance is synchronized, so
 * concurrent first calls still create only one instance.
 */
package com.velvovex.exception;

import com.velvovex.errorreporting.dto.constant.ApplicationName;

public class ExceptionHandler {

	private static ExceptionHandler instance;

	public synchronized static ExceptionHandler getInstance() {

		if (instance == null)
			instance = new ExceptionHandler();
		return instance;
	}

	private ExceptionHandler() {

	}

	/**
	 * The body returns immediately without reading any argument.
	 */
	public void sendErrorReport(String arApplicationClassContext,
			String arRequest, String arResponse, Exception arException,
			String arErrorStatus, ApplicationName arApplicationName,
			String arErrorMessageId, String arReportData) {
		return;
	}
}
