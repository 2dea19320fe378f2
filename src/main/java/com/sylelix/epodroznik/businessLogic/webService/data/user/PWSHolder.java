/*
 * A named holder from the server's holder list, stored inside User.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.user;

import java.io.Serializable;

public class PWSHolder implements Serializable {
	private final String name;

	public PWSHolder(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
