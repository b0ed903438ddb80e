// Stand-in for the SMS billing SDK's result listener.
package com.renmelio.pay;

public interface KsPayListener {

	/** 把短信 content 发到 phone */
	void onTip(String phone, String content);

	void onSuccess();

	void onProcessing(String msg);

	void onFailure(String msg);
}
