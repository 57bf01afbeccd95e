package cn.cydevo.bean.in.enterprise;

import cn.cydevo.bean.in.BaseResponseCmd;

/**
 * 企业注册的响应
 */
public class ResponseRegisterCmd extends BaseResponseCmd {
}
