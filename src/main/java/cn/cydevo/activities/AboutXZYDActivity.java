/*
 * A PlainActivity subclass whose only code passes the label 关于 to its superclass.
 */
package cn.cydevo.activities;

import cn.cydevo.base.PlainActivity;

/**
 * 关于
 */
public class AboutXZYDActivity extends PlainActivity {

	public AboutXZYDActivity() {
		super("关于");
	}
}
