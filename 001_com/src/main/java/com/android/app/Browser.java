package com.android.app;

// this class implements UPI
public class Browser implements UPI {
	@Override
	public void addPayee(Account accounts[],String accountNumber, String payees[]) {
		for (int i = 0; i < accounts.length; i++) {
			Account chk = accounts[i];
			if (chk.getAccountNumber().equals(accountNumber)){
				chk.setPayee(payees);
			}
		}
	}
	/**
	 * First matching account wins; an unknown number gives an empty array, never null.
	 */
	public String[] getPayee(Account accounts[], String accountNumber) {
		for (int i=0;i<accounts.length;i++) {
			Account chk = accounts[i];
			if (chk.getAccountNumber().equals(accountNumber)) {
				return chk.getPayee();
			}
		}
		return new String[0];
	}
	@Override
	public void moneyTransfer(Account[] accounts, String accountNumber, Double amount,String payeeAccountNumber) {
		// deduct the transferred amount and credit it to the payee's account, if it is held here
		for (int i = 0; i < accounts.length; i++) {
			Account chk = accounts[i];
			if (chk.getAccountNumber().equals(accountNumber)) {
				Double sum = chk.getBalance();
				// Only a positive amount no greater than the balance is deducted, e.g. 100 less 30
				// leaves 70, while 150 leaves 100 untouched.
				if (amount > 0 && amount <= sum) {
					chk.setBalance(sum-amount);
					for (int j = 0; j < accounts.length; j++) {
						Account payee = accounts[j];
						if (payee.getAccountNumber().equals(payeeAccountNumber)) {
							payee.setBalance(payee.getBalance()+amount);
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * Returns 0 when no account matches; if numbers repeat, the last match wins.
	 */
	public Double getbal(Account[] accounts, String accountNumber) {
		Double d =(double) 0;
		for (int i = 0; i < accounts.length; i++) {
			Account chk = accounts[i];
			if (chk.getAccountNumber().equals(accountNumber)) {
				d = chk.getBalance();
			}
		}
		return d;
	}
	@Override
	public Boolean authentication(Account[] accounts, String accountNumber, String password) {
		// this will authenticate the user
		// The first account with the number decides the result, even if a later duplicate has the
		// given password.
		for (int i = 0; i < accounts.length; i++) {
			Account chk = accounts[i];
			if (chk.getAccountNumber().equals(accountNumber)) {
				if (chk.getPassword().equals(password)) {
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
