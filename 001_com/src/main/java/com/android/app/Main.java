/*
 * Reads the number of accounts and then one comma-separated line per account into a single array.
 * It then loops over a menu that picks a channel: Browser, Mobile or Wallet. Each channel checks a
 * credential (password, pin or cvv) and, on success, runs a session menu for money transfer,
 * adding payees and logout. Every channel gets the same accounts array, so balance and payee
 * changes made in one session remain for later logins on any channel. Any non-numeric menu or
 * count input throws NumberFormatException and ends the program.
 */
package com.android.app;

import java.util.Scanner;

public class Main {

	public static void main(String[] args) {
		// take the input from the user
		Scanner sc = new Scanner(System.in);
		System.out.println("Enter the number of accounts :");
		String temp = sc.nextLine();
		int accountCount = Integer.parseInt(temp);
		// A count of 0 gives an empty array, so no login can succeed. A negative count throws
		// NegativeArraySizeException.
		Account accounts[] = new Account[accountCount];
		System.out.println("Enter the account details :");
		
		// input format for account is accountnumber,amount,password,cvv,pin
	
		for (int i = 0; i < accountCount; i++) {
			// Every account starts with no payees and only gets some through Add Payee.
			String payee[] = new String[0];
			String ac = sc.nextLine();
			// Field order is number, balance, password, cvv, pin. For example,
			// "A1,500.0,pw,123,4321" gives balance 500.0 and pin 4321. A line with fewer than five
			// fields throws ArrayIndexOutOfBoundsException.
			String split[] = ac.split(",");
			accounts[i] = new Account(split[0],payee, Double.parseDouble(split[1]),split[2],Integer.parseInt(split[3]),Integer.parseInt(split[4]));
		}
		int choice = 1;
		// Option 4 sets choice to 0 and ends this loop. A typed 0 or negative number also ends it,
		// because default only breaks. Any other positive number shows the menu again.
		while (choice > 0) {
			System.out.println("1. Browser");
			System.out.println("2. Mobile");
			System.out.println("3. Wallet");
			System.out.println("4. Exit");
			System.out.println("Enter the choice :");
			temp = sc.nextLine();
			choice = Integer.parseInt(temp);
			switch (choice) {
			case 1:
				Browser br =  new Browser();
				System.out.println("Enter the account number :");
				String acc = sc.nextLine();
				System.out.println("Enter the password :");
				String pwd = sc.nextLine();
				// The account number typed here stays in acc and is used for every operation in
				// this session.
				if (br.authentication(accounts,acc,pwd)) {
					int bnkh = 1;
					// Same exit rule as the outer menu: 3, 0 or a negative number logs out, and
					// any other positive number repeats the menu.
					while (bnkh > 0) {
						System.out.println("1. Money Transfer");
						System.out.println("2. Add Payee");
						System.out.println("3. Logout");
						temp = sc.nextLine();
						bnkh = Integer.parseInt(temp);
						switch (bnkh) {
						case 1:
							System.out.println("Available Payees :");
							String pmt[] = br.getPayee(accounts, acc);
							for (int k = 0; k < pmt.length; k++) {
								System.out.println(pmt[k]);
							}
							System.out.println("Enter the payee's account number :");
							String payacc = sc.nextLine();
							System.out.println("Enter the amount to be tranferred :");
							temp = sc.nextLine();
							Double dbamt = Double.parseDouble(temp);
							// Nothing changes when the amount is not above 0 or is above the
							// balance. For example, with a balance of 500.0 and an amount of 600,
							// the line below still prints 500.0.
							br.moneyTransfer(accounts, acc, dbamt, payacc);
							System.out.println("Available Balance is "+br.getbal(accounts, acc));
							break;
						case 2:
							System.out.println("Enter the number of payees :");
							temp = sc.nextLine();
							int nop = Integer.parseInt(temp);
							System.out.println("Enter the payee's account numbers :");
							// Browser.addPayee passes this array to setPayee, so it replaces the
							// whole payee list rather than adding to it.
							String pays[] = new String[nop];
							for (int k = 0; k < nop; k++) {
								pays[k] = sc.nextLine();
							}
							br.addPayee(accounts, acc, pays);
							break;
						case 3:
							// Falls through to default, which only breaks; the 0 ends the session
							// loop.
							bnkh = 0;
						default:
							break;
						}
					}
				}
				break;
			case 2:
				Mobile mob =  new Mobile();
				System.out.println("Enter the account number :");
				// acc was declared in case 1, but its scope is the whole switch block, so it is
				// assigned here rather than declared again.
				acc = sc.nextLine();
				System.out.println("Enter the pin :");
				String pin = sc.nextLine();
				// The pin is compared as text with the stored Integer's toString. A stored pin
				// parsed from "0123" is 123, so typing "0123" fails.
				if (mob.authentication(accounts,acc,pin)) {
					int bnkh = 1;
					while (bnkh > 0) {
						System.out.println("1. Money Transfer");
						System.out.println("2. Add Payee");
						System.out.println("3. Logout");
						temp = sc.nextLine();
						bnkh = Integer.parseInt(temp);
						switch (bnkh) {
						case 1:
							System.out.println("Available Payees :");
							String pmt[] = mob.getPayee(accounts, acc);
							for (int k = 0; k < pmt.length; k++) {
								System.out.println(pmt[k]);
							}
							System.out.println("Enter the payee's account number :");
							String payacc = sc.nextLine();
							System.out.println("Enter the amount to be tranferred :");
							temp = sc.nextLine();
							Double dbamt = Double.parseDouble(temp);
							mob.moneyTransfer(accounts, acc, dbamt, payacc);
							System.out.println("Available Balance is "+mob.getbal(accounts, acc));
							break;
						case 2:
							System.out.println("Enter the number of payees :");
							temp = sc.nextLine();
							int nop = Integer.parseInt(temp);
							System.out.println("Enter the payee's account numbers :");
							String pays[] = new String[nop];
							for (int k = 0; k < nop; k++) {
								pays[k] = sc.nextLine();
							}
							mob.addPayee(accounts, acc, pays);
							break;
						case 3:
							bnkh = 0;
						default:
							break;
						}
					}
				}
				break;
			case 3:
				Wallet wal =  new Wallet();
				System.out.println("Enter the account number :");
				acc = sc.nextLine();
				System.out.println("Enter the cvv :");
				String cvv = sc.nextLine();
				// The typed cvv string is passed where the other channels pass a password or pin.
				if (wal.authentication(accounts,acc,cvv)) {
					int bnkh = 1;
					while (bnkh > 0) {
						System.out.println("1. Money Transfer");
						System.out.println("2. Add Payee");
						System.out.println("3. Logout");
						temp = sc.nextLine();
						bnkh = Integer.parseInt(temp);
						switch (bnkh) {
						case 1:
							System.out.println("Available Payees :");
							String pmt[] = wal.getPayee(accounts, acc);
							for (int k = 0; k < pmt.length; k++) {
								System.out.println(pmt[k]);
							}
							System.out.println("Enter the payee's account number :");
							String payacc = sc.nextLine();
							System.out.println("Enter the amount to be tranferred :");
							temp = sc.nextLine();
							Double dbamt = Double.parseDouble(temp);
							wal.moneyTransfer(accounts, acc, dbamt, payacc);
							System.out.println("Available Balance is "+wal.getbal(accounts, acc));
							break;
						case 2:
							System.out.println("Enter the number of payees :");
							temp = sc.nextLine();
							int nop = Integer.parseInt(temp);
							System.out.println("Enter the payee's account numbers :");
							String pays[] = new String[nop];
							for (int k = 0; k < nop; k++) {
								pays[k] = sc.nextLine();
							}
							wal.addPayee(accounts, acc, pays);
							break;
						case 3:
							bnkh = 0;
						default:
							break;
						}
					}
				}
				break;
			case 4:
				// Falls into default; choice 0 ends the outer loop and main returns.
				choice = 0;
			default:
				break;
			}
		}
	}

}
