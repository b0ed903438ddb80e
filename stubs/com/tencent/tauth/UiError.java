// Stand-in for the QQ sign-in SDK, which is not on the registry.
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
}
