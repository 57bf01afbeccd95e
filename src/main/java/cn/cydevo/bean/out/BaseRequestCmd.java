/*
 * The base for outgoing requests; subclass constructors set eventCode and equipmentId.
 */
package cn.cydevo.bean.out;

import cn.cydevo.bean.data.BaseCmd;

/**
 * 发往服务器的请求基类，equipmentId 为用户手机号
 */
public class BaseRequestCmd extends BaseCmd {
	protected String equipmentId;
	protected String type;

	public BaseRequestCmd() {
		super();
	}
}
