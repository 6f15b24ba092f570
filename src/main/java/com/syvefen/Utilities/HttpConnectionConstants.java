package com.syvefen.Utilities;

/**
 * Class containing constants used for configure connection to server
 */
public class HttpConnectionConstants {
	
	/**
	 * The maximum number of milliseconds used for HttpConnectionParam
	 * TIMEOUT_CONNECTION
	 */
	
	public static final int TIMEOUT_CONNECTION = 10000;
	
	/**
	 * The maximum number of milliseconds used for HttpConnectionParam
	 * TIMEOUT_SOCKET(SO_TMEOUT)
	 */
	
	public final static int TIMEOUT_SOCKET = 120000;

}
