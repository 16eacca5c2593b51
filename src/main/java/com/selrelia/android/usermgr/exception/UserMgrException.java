/*
 * Checked exception for the user-management layer that carries an integer type alongside the usual
 * message and cause. Constructors that take no type set UNSPECIFIED_EXCEPTION (0); callers read
 * the type back through getExceptionType.
 */
package com.selrelia.android.usermgr.exception;

public class UserMgrException extends Exception {

	private static final long serialVersionUID = -5676404065969897971L;

	public static final int	UNSPECIFIED_EXCEPTION		= 0;

	public static final int NO_ERROR = -1;

	/**
	 * Connection failures use negative codes, so they cannot clash with the positive types, such
	 * as 408 and 1151, that HttpRequest passes in.
	 */
	public static final int CONNECT_ERROR_SCOKET = -104;
	public static final int CONNECT_ERROR_CLIENTPROTOCOL = -100;
	public static final int CONNECT_ERROR_IO = -102;
	public static final int CONNECT_ERROR_UNKOWNHOST = -103;
	public static final int CONNECT_ERROR_UNKOWN = -105;
	public static final int CONNECT_ERROR_TIMEOUT = -1006;

	public static final int DISCONNECTED = -1001;

	public static final int READ_DATA_ERROR = -1002;

	protected int mExceptionType;

	/**
	 * Leaves the message null.
	 */
	public UserMgrException(int type) {
		this.mExceptionType = type;
	}

	public UserMgrException(String message) {
		super(message);
		mExceptionType = UNSPECIFIED_EXCEPTION;
	}

	public UserMgrException(int type, String message){
		super(message);
		this.mExceptionType = type;
	}
	
	public UserMgrException(String message, Throwable cause) {
		super(message, cause);
		mExceptionType = UNSPECIFIED_EXCEPTION;
	}

	public int getExceptionType() {
		return mExceptionType;
	}
	

}
