package cn.cydevo.bean.event;

/**
 * 定位所在城市改变(EventBus 事件)
 */
public class CityChangedEvent {
}
