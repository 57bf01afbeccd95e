package cn.cydevo.bean.in.enterprise;

import cn.cydevo.bean.in.BaseResponseCmd;

/**
 * 企业通过订单审核的响应
 */
public class ResponsePassAuditOrderCmd extends BaseResponseCmd {
}
