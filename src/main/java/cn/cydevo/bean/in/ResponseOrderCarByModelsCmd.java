/*
 * Response whose msg carries one combined car-and-park record.
 */
package cn.cydevo.bean.in;

import cn.cydevo.bean.data.CarAndParkInfo;

public class ResponseOrderCarByModelsCmd  extends BaseResponseCmd{

    private CarAndParkInfo msg;

    public CarAndParkInfo getMsg() {
        return msg;
    }

    public void setMsg(CarAndParkInfo msg) {
        this.msg = msg;
    }
}
