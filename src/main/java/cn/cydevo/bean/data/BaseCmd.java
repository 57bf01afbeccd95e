/*
 * Shared root of request and response beans, carrying only the event code.
 */
package cn.cydevo.bean.data;

/**
 * 所有命令实体的基类，eventCode 为事件编码
 */
public class BaseCmd {
	protected String eventCode;

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}
}
