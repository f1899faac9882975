package com.android.app;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import com.nft.parser_method.TopParser;

public class CheckTest {

	private static final File TOP_OUTPUT = new File("C:\\Users\\sample_user\\Downloads\\schn_uat_1308\\SR0041\\myloads_cpu.txt");

	@After
	public void reset() {
		TopParser.cores = 1;
		TOP_OUTPUT.delete();
	}

	@Test
	public void mainPrintsMaxAndAverageCpuPerCore() throws Exception {
		Files.writeString(TOP_OUTPUT.toPath(),
				"\u001b[1m 4242 u0_a45 10 -10 4.1G 180M 90M S 150.0 2.2 1:02.33 com.example.app\n"
						+ "\n"
						+ " 4242 u0_a45 10 -10 4.1G 180M 90M S  50.0 2.2 1:02.34 com.example.app\n");
		TopParser.cores = 2;
		String out = Console.run("", () -> check.main(new String[0]));
		assertEquals("SR0001\nMax CPU: 75.0 Average CPU: 50.0\n", out);
	}
}
