package cn.cydevo.bean.event;

/**
 * 定位服务停止(EventBus 事件)
 */
public class LocationDestroyEvent {
}
