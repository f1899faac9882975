package com.android.app;

/**
 * A payment channel: Browser, Mobile and Wallet each log an account in their own way, then add
 * payees and transfer money.
 */
public interface UPI {

	public void addPayee(Account accounts[], String accountNumber, String payees[]);

	public void moneyTransfer(Account accounts[], String accountNumber, Double amount, String payeeAccountNumber);

	public Boolean authentication(Account accounts[], String accountNumber, String password);
}
