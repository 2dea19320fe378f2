/*
 * Payer name and email from the server, stored in User by synchronizePayer; only the email has a
 * getter.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.user;

import java.io.Serializable;

public class PWSPayer implements Serializable {
	private final String name;
	private final String email;

	public PWSPayer(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public String getEmail() {
		return email;
	}
}
