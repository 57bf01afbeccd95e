/*
 * A PlainActivity subclass whose only code passes the label 扫一扫 to its superclass.
 */
package cn.cydevo.activities;

import cn.cydevo.base.PlainActivity;

/**
 * 扫一扫（相机与二维码识别不在本应用内）
 */
public class QrScanActivity extends PlainActivity {

	public QrScanActivity() {
		super("扫一扫");
	}
}
