package cn.cydevo.bean.in.enterprise;

import cn.cydevo.bean.in.BaseResponseCmd;

/**
 * 企业信息登记的响应
 */
public class ResponseEPInfoRegisterCmd extends BaseResponseCmd {
}
