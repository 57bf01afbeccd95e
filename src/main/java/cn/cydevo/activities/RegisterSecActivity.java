/*
 * A PlainActivity subclass whose only code passes the label 资料审核 to its superclass.
 */
package cn.cydevo.activities;

import cn.cydevo.base.PlainActivity;

/**
 * 重新提交审核资料（个人信息中可重新提交时打开）
 */
public class RegisterSecActivity extends PlainActivity {

	public RegisterSecActivity() {
		super("资料审核");
	}
}
