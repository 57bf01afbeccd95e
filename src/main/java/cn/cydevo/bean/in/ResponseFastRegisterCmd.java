package cn.cydevo.bean.in;

/**
 * 快速注册的响应，msg 为文字。RegisterFirActivity 失败时也转为本类取 msg，
 * 所以失败的响应也解析为本类；继承 ResponseExceptionCmd，转为它也可以
 */
public class ResponseFastRegisterCmd extends ResponseExceptionCmd {
}
