/*
 * Generic request whose event code, equipment id and type all come from the caller rather than
 * being fixed.
 */
package cn.cydevo.bean.out.enterprise;

import cn.cydevo.bean.out.BaseRequestCmd;

public class RequestCheckInfoCmd extends BaseRequestCmd {
    public RequestCheckInfoCmd(String eventCode,String equipmentId,String type) {
        super();
        this.eventCode = eventCode;
        this.equipmentId = equipmentId;
        this.type = type;
    }
}
