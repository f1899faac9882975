/*
 * Runs the UPI operations for the mobile channel by scanning the caller's accounts array linearly,
 * matching on account number. The pin is the login credential. Changes are written straight into
 * the shared Account objects, so later calls see them.
 */
package com.android.app;

// this class implements UPI
public class Mobile implements UPI {
	
	@Override
	public void addPayee(Account accounts[],String accountNumber, String[] payees) {
		for (int i = 0; i < accounts.length; i++) {
			Account chk = accounts[i];
			// The loop does not stop at a match, so every account with this number gets the same
			// payees array.
			if (chk.getAccountNumber().equals(accountNumber)) {
				chk.setPayee(payees);
			}
		}
	}
	public String[] getPayee(Account accounts[], String accountNumber) {
		for (int i=0;i<accounts.length;i++) {
			Account chk = accounts[i];
			// Returns the first match, while getbal keeps the last match because its loop never
			// stops early.
			if (chk.getAccountNumber().equals(accountNumber)) {
				return chk.getPayee();
			}
		}
		return new String[0];
	}
	@Override
	public void moneyTransfer(Account accounts[], String accountNumber, Double amount,String payeeAccountNumber) {
		// deduct the money transferred and credit it to the payee's account, if it is held here
		for (int i = 0; i < accounts.length; i++) {
			Account chk = accounts[i];
			if (chk.getAccountNumber().equals(accountNumber)) {
				Double sum = chk.getBalance();
				// For example, with a balance of 100.0, amounts of 100.0 and 0.5 pass the check
				// but 0 or 100.01 do not. A null amount throws NullPointerException on unboxing.
				if (amount > 0 && amount <= sum) {
					chk.setBalance(sum-amount);
					for (int j = 0; j < accounts.length; j++) {
						Account payee = accounts[j];
						if (payee.getAccountNumber().equals(payeeAccountNumber)) {
							payee.setBalance(payee.getBalance()+amount);
							// Stops at the first account with the payee number, so only one
							// account is credited.
							break;
						}
					}
				}
			}
		}
	}
	public Double getbal(Account accounts[], String accountNumber) {
		// Returned as 0.0 when no account has the number.
		Double d = (double) 0;
		for (int i = 0; i < accounts.length; i++) {
			Account chk = accounts[i];
			if (chk.getAccountNumber().equals(accountNumber)) {
				d = chk.getBalance();
			}
		}
		return d;
	}
	@Override
	public Boolean authentication(Account accounts[], String accountNumber, String password) {
		// use this to authenticate the account using pin
		for (int i = 0; i < accounts.length; i++) {
			Account chk = accounts[i];
			if (chk.getAccountNumber().equals(accountNumber)) {
				if (chk.getPin().equals(password)) {
					return true;
				}
				else {
					return false;
				}
			}
		}
		return false;
	}
}
