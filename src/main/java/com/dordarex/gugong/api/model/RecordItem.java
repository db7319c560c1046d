package com.dordarex.gugong.api.model;

import java.io.Serializable;
import java.util.Date;

public final class RecordItem implements Serializable {
	public Date date;
}
