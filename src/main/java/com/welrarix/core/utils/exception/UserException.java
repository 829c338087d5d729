/*
 * Unchecked exception that carries an optional integer error code, which stays 0 unless a
 * constructor or setter supplies it. getErrorKey turns the code into a label from the simple class
 * name, a dash and the code padded to three digits. toString puts the full class name before that
 * label, then appends the message or a period.
 */
package com.welrarix.core.utils.exception;

import java.text.DecimalFormat;

/**
 * <p>功能描述: 用户自定义异常</p>
 */
public class UserException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	/** 错误编码 */
	private int errorCode;

	/**
	 * 实例化错误信息对象
	 */
	public UserException() {
		super();
	}

	/**
	 * 实例化错误信息对象
	 * 
	 * @param message
	 */
	public UserException(String message) {
		super(message);
	}

	/**
	 * 实例化带错误编码的错误信息对象
	 * 
	 * @param message
	 * @param errorCode
	 */
	public UserException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * 实例化错误信息对象
	 * 
	 * @param message
	 * @param cause
	 */
	public UserException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 实例化错误信息对象
	 * 
	 * @param cause
	 */
	public UserException(Throwable cause) {
		super(cause);
	}

	/**
	 * 设置错误编码
	 * 
	 * @param errorCode
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 获得错误编码
	 * 
	 * @return
	 */
	public int getErrorCode() {
		return this.errorCode;
	}

	/**
	 * 获得错误编码标识
	 * 
	 * @return 字符串
	 */
	public String getErrorKey() {
		String className = getClass().getName();
		String prefix = className;
		// For class com.welrarix.core.utils.exception.UserException with code 7 the key is
		// UserException-007; code 1234 keeps every digit and gives UserException-1234.
		DecimalFormat format = new DecimalFormat("000");
		int dotIndex = className.lastIndexOf(".");
		if (dotIndex > -1) {
			prefix = className.substring(dotIndex + 1);
		}
		return prefix + "-" + format.format(errorCode);
	}

	/**
	 * 显示错误信息
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		StringBuffer retVal = new StringBuffer();
		String className = getClass().getName();
		String message = super.getLocalizedMessage();
		retVal.append(className).append(": ");

		retVal.append(getErrorKey());
		// A null or empty message ends the text with a period instead of a space and message.
		if (message != null && !message.equals("")) {
			retVal.append(" ").append(message);
		} else {
			retVal.append(".");
		}

		return retVal.toString();
	}
}
