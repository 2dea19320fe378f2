/*
 * The logged-in user as EPDataStore saves it: immutable login info plus a payer and a holder list,
 * both null until UserDataSynchronizer fills them. The class is Serializable, so every field type
 * must be too, or saving fails.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.businessLogic.webService.data.user.PWSHolder;
import com.sylelix.epodroznik.businessLogic.webService.data.user.PWSPayer;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
	private final UserInfo userInfo;
	private PWSPayer payer;
	private List<PWSHolder> holderList;

	public User(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public PWSPayer getPayer() {
		return payer;
	}

	public void setPayer(PWSPayer payer) {
		this.payer = payer;
	}

	public List<PWSHolder> getHolderList() {
		return holderList;
	}

	public void setHolderList(List<PWSHolder> holderList) {
		this.holderList = holderList;
	}
}
