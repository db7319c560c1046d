package com.dordarex.gugong.api.model;

import java.io.Serializable;

public final class ApiResult implements Serializable {
	private boolean success = false;
	public int total = 0;

	public ApiResult() {
	}

	public ApiResult(boolean success) {
		this.success = success;
	}

	public final boolean isSuccess() {
		return success;
	}
}
