/*
 * Holds one account's number, payee list, balance, password, cvv and pin in mutable fields, set by
 * the constructor and changed through setters.
 */
package com.android.app;

public class Account {
	private String accountNumber;
	private String payee[];
	private Double balance;
	private String password;
	private Integer cvv;
	private Integer pin;
	public Account(String accountNumber, String payee[],Double balance,String password,Integer cvv, Integer pin) {
		this.accountNumber = accountNumber;
		this.payee=payee;
		this.balance = balance;
		this.password = password;
		this.cvv = cvv;
		this.pin = pin;
	}
	public void setPin(Integer val) {
		pin = val;
	}
	/**
	 * Gives back the pin as text so it can be compared with a typed pin string. A null pin throws
	 * NullPointerException here, and getCvv behaves the same way.
	 */
	public String getPin() {
		return pin.toString();
	}
	public void setCvv(Integer val) {
		cvv = val;
	}
	public String getCvv() {
		return cvv.toString();
	}
	public void setPassword(String val) {
		password = val;
	}
	public String getPassword() {
		return password;
	}
	public void setBalance(Double val) {
		balance = val;
	}
	public Double getBalance() {
		return balance;
	}
	public void setAccountNumber(String val) {
		accountNumber = val;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public void setPayee(String[] val) {
		payee = val;
	}
	/**
	 * Gives back the stored array itself, not a copy.
	 */
	public String[] getPayee() {
		return payee;
	}
}
