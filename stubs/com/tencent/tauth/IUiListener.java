// Stand-in for the QQ sign-in SDK, which is not on the registry.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object result);

	void onError(UiError error);

	void onCancel();
}
