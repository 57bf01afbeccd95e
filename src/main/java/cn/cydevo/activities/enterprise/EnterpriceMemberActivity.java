package cn.cydevo.activities.enterprise;

/**
 * 会员管理界面就是企业用户列表 EnterpriseUserActivity
 */
public class EnterpriceMemberActivity extends EnterpriseUserActivity {
}
