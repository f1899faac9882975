package com.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainTest {

	private static final String ACCOUNTS = "2\n111,1000,pw1,123,4321\n222,500,pw2,456,8765\n";

	private static String main(String input) throws Exception {
		return Console.run(ACCOUNTS + input, () -> Main.main(new String[0]));
	}

	@Test
	public void eachChannelLogsInAddsPayeesAndTransfers() throws Exception {
		String out = main(
				// Browser by password: two payees, a transfer, one above the balance, logout
				"1\n111\npw1\n2\n2\n222\n333\n1\n222\n300\n1\n222\n5000\n3\n"
				// Mobile by pin
				+ "2\n222\n8765\n1\n111\n100\n3\n"
				// Wallet by cvv
				+ "3\n111\n123\n2\n1\n444\n1\n444\n50\n3\n4\n");
		assertTrue(out.contains("Available Payees :\n222\n333\nEnter the payee's account number :"));
		// the refused transfer leaves the balance as the first one left it; 222 was credited the
		// 300 before it sent 100 (500 + 300 - 100), and 111 the 100 before it sent 50
		assertEquals(3, out.split("Available Balance is 700.0\n", -1).length - 1);
		assertTrue(out.contains("Available Payees :\n444\nEnter"));
		assertTrue(out.contains("Available Balance is 750.0\n"));
	}

	@Test
	public void wrongCredentialGivesNoMenu() throws Exception {
		// a wrong password, the cvv as pin, the pin as cvv, an unknown account
		String out = main("1\n111\nwrong\n2\n111\n123\n3\n111\n4321\n1\n999\npw1\n4\n");
		assertFalse(out.contains("1. Money Transfer"));
	}
}
