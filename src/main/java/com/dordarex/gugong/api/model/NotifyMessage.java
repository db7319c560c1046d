package com.dordarex.gugong.api.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class NotifyMessage implements Serializable {
	public ApiResult result = new ApiResult();
	public String text;
	public RecordItem record;
	public ArrayList<String> lines = new ArrayList<String>();
	public UpdateInfo update = new UpdateInfo();
}
