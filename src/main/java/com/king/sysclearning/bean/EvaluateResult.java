package com.king.sysclearning.bean;

import java.util.List;

/**
 * 语音评测结果: the lines of one evaluation, as the oral evaluation SDK reports them in JSON.
 * lines stays null when the result holds none.
 */
public class EvaluateResult {

	private List<LineResult> lines;

	public List<LineResult> getLines() {
		return lines;
	}
}
