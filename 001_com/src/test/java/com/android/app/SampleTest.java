/*
 * Runs sample.main with empty input and expects it to print exactly the marker line sampe.
 */
package com.android.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SampleTest {

	@Test
	public void startsTheAppAndPrintsItsMarker() throws Exception {
		assertEquals("sampe\n", Console.run("", () -> sample.main(new String[0])));
	}
}
