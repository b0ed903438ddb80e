// Stand-in for the SMS billing SDK's charge channel (id and amount in yuan).
package com.renmelio.pay;

import java.io.Serializable;

public class ChannelData implements Serializable {

	private final String id;
	private final int money;

	public ChannelData(String id, int money) {
		this.id = id;
		this.money = money;
	}

	public String getId() {
		return id;
	}

	public int getMoney() {
		return money;
	}
}
