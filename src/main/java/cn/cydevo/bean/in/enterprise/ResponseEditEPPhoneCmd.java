package cn.cydevo.bean.in.enterprise;

import cn.cydevo.bean.in.ResponseExceptionCmd;

/**
 * 修改企业联系电话的响应，成功与失败都读取文字 msg
 */
public class ResponseEditEPPhoneCmd extends ResponseExceptionCmd {
}
