package com.android.screenshot;

import java.io.IOException;

/**
 * Runnable that repeatedly invokes sc.sh until switched off; another thread flips infinity to end
 * the loop.
 */
public class screenshotCapture implements Runnable {
	
	public volatile boolean infinity=false;
	
	public String path;
	
	public String dumppath;
	
	public String transactionname="";
	
	public void setInfinity(boolean val)
	{
		infinity=val;
	}
	
	public boolean isInfinity()
	{
		return infinity;
	}
	
	public void init()
	{
	}

	public screenshotCapture(boolean infinity,String path,String dumppath) {
		this.infinity=infinity;
		this.path=path;
		this.dumppath=dumppath;
	}
	
	public void setTransactionName(String tname)
	{
		transactionname=tname;
	}
	
	@Override
	public void run() {
		// Each pass blocks on waitFor, so script runs never overlap; a failed start or an interrupt
		// is printed and ends the loop.
		while (isInfinity() && !"".equals(transactionname)) 
		{
			// Script arguments are "<transactionname>_<millis>" and dumppath, so each capture gets
			// a distinct name.
			String command[] = { path + "./sc.sh", transactionname+"_"+System.currentTimeMillis(),dumppath };
	
			ProcessBuilder processBuilder = new ProcessBuilder(command);
			processBuilder.redirectErrorStream(true);
			// the script's output is not shown, so it is discarded rather than left in a pipe
			processBuilder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
			try {
				Process p = processBuilder.start();
				p.getOutputStream().close();
				p.waitFor();
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
				setInfinity(false);
			}
		}
	
		System.out.println("screenshot Thread Closed");
	}
	
	
	

}
