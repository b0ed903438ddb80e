// Stand-in for xUtils 2 (not on the registry): the result callback of HttpUtils, called on the main thread.
package com.lidroid.xutils.http.callback;

public abstract class RequestCallBack<T> {

	public abstract void onSuccess(T result);

	public abstract void onFailure(Exception error, String msg);
}
