/*
 * A PlainActivity subclass whose only code passes the label 企业二维码 to its superclass.
 */
package cn.cydevo.activities.enterprise;

import cn.cydevo.base.PlainActivity;

/**
 * 企业二维码（二维码不在本应用内生成）
 */
public class Enterprice2DCodeActivity extends PlainActivity {

	public Enterprice2DCodeActivity() {
		super("企业二维码");
	}
}
