package com.nft.parser_method;

public class TopParser {

	// Core count of the device whose top output is read; top reports CPU over all cores, so
	// figures are divided by it. 1 keeps them as top prints them.
	public static int cores = 1;
}
