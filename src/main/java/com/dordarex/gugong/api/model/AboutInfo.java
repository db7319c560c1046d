package com.dordarex.gugong.api.model;

import java.util.ArrayList;

public final class AboutInfo {
	public ArrayList<String> lines;
}
