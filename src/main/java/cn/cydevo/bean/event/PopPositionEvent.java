/*
 * An immutable event carrying a list index set once at construction.
 */
package cn.cydevo.bean.event;

/**
 * 城市列表中选中的位置(EventBus 事件)
 */
public class PopPositionEvent {
	private int position;

	public PopPositionEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
