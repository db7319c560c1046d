package com.dordarex.gugong.ui;

public interface StatusProvider
{
	boolean isReady();
	
	boolean isBusy();
}
