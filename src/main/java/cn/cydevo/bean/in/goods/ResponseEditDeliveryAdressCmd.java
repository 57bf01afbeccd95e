package cn.cydevo.bean.in.goods;

import cn.cydevo.bean.in.BaseResponseCmd;

/**
 * 添加或修改收货地址的响应
 */
public class ResponseEditDeliveryAdressCmd extends BaseResponseCmd {
}
