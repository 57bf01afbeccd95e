package cn.cydevo.bean.in;

/**
 * 取消还车的响应
 */
public class ResponseCancleReturnCarInParkCmd extends BaseResponseCmd {
}
