/*
 * A PlainActivity subclass whose only code passes the label 修改密码 to its superclass.
 */
package cn.cydevo.activities;

import cn.cydevo.base.PlainActivity;

/**
 * 修改密码
 */
public class ChangPSWActivity extends PlainActivity {

	public ChangPSWActivity() {
		super("修改密码");
	}
}
