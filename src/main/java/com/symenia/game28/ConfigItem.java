/*
 * Holds a setting's default and a current override; both start at the constructor value, and only
 * the override can change afterwards.
 */
package com.symenia.game28;

public class ConfigItem {
	private String _overrideVal;
	private String _defaultVal;
	
	public ConfigItem(String value) {
		_defaultVal = value;
		_overrideVal = value;
	}

	public void setOverrideVal(String overrideVal) {
		_overrideVal = overrideVal;
	}

	public String getDefaultVal() {
		return _defaultVal;
	}

	public String getOverrideVal() {
		return _overrideVal;
	}
}
