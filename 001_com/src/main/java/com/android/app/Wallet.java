package com.android.app;

// this class implements UPI through Mobile, logging in with the cvv instead of the pin
public class Wallet extends Mobile {

	@Override
	public Boolean authentication(Account accounts[], String accountNumber, String cvv) {
		// the first account with the number decides, as in the other channels
		for (int i = 0; i < accounts.length; i++) {
			Account chk = accounts[i];
			if (chk.getAccountNumber().equals(accountNumber)) {
				return chk.getCvv().equals(cvv);
			}
		}
		return false;
	}
}
