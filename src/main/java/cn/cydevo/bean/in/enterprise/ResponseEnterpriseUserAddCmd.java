package cn.cydevo.bean.in.enterprise;

import cn.cydevo.bean.in.ResponseExceptionCmd;

/**
 * 添加企业成员的响应，成功与失败都读取文字 msg
 */
public class ResponseEnterpriseUserAddCmd extends ResponseExceptionCmd {
}
