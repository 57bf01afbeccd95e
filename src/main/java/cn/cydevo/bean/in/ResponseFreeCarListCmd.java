/*
 * Response whose msg carries a list of car brands.
 */
package cn.cydevo.bean.in;

import cn.cydevo.bean.data.CarBrands;

import java.util.List;

public class ResponseFreeCarListCmd  extends BaseResponseCmd {

    private List<CarBrands> msg;

    public List<CarBrands> getMsg() {
        return msg;
    }

    public void setMsg(List<CarBrands> msg) {
        this.msg = msg;
    }
}
