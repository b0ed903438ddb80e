/*
 * Mutable holder that ParamUtils.buildParams fills with the version code and channel.
 */
package com.renmelio.explorer.vo;

public class GetRequestParam {
	public String version;
	public String channel;
}
