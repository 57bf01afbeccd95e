/*
 * Generic request whose event code, equipment id and type are all supplied by the caller.
 */
package cn.cydevo.bean.out.enterprise;

import cn.cydevo.bean.out.BaseRequestCmd;

public class RequestManagerNumsCmd extends BaseRequestCmd {
    public RequestManagerNumsCmd(String eventCode,String equipmentId,String type) {
         this.eventCode = eventCode;
         this.equipmentId = equipmentId;
         this.type = type;
    }
}
