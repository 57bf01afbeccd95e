package cn.cydevo.fragment.main;

/**
 * 主界面的商城页（"mycount" 按钮）就是 MycountShopFragment
 */
public class StepFragment extends MycountShopFragment {
}
