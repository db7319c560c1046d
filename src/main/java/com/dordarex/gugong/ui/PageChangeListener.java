package com.dordarex.gugong.ui;

public interface PageChangeListener
{
	boolean nextPage();
	
	boolean previousPage();
}
