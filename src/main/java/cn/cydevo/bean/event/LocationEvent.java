package cn.cydevo.bean.event;

/**
 * 定位位置更新(EventBus 事件)
 */
public class LocationEvent {
}
