/*
 * Holds the app's fixed settings as interface constants, which Java makes public, static and
 * final: the socket host and port, a debug switch, a service phone number, and HTTP addresses,
 * with endpoint file names nested in HTTP.PORT.
 */
package cn.cydevo.configure;

public interface Configure {

	public final static String HOSTIP = "203.0.113.10";// 服务器host
	public final static int PORT = 3002;// 服务器port
	public final static String LOCATION_CHANGE = "location_change";
	public final static Boolean DEBUG = true;	//版本日志输出开关
	public final static String CALL_SERVICE_PHONE = "4000000000";
	
	public final static String HTTPSECONDEREGIST = "http://203.0.113.20:5155/strip/upload/register_update.do";  // 注册升级

	public static interface HTTP {
		final static String SERVER = "http://203.0.113.10";//正式服务器

		final static String API_URL = SERVER + ":3000/strip/";//正式服务器
		final static String ALI_PAY_URL = SERVER + ":3000/strip/alipay/wap/alipayapi.jsp";// 支付宝
		final static String YINLIAN_PAY_URL = "http://gw.masget.com/masgetpay/acp.do";// 银联
		final static String BACKURL = SERVER + ":4005/xzyd/unionpayCallback.do"; // 银联支付异步调用地址
		final static String FRONTURL = SERVER + "/member/member"; // 银联支付页面回调地址
		final static String ABOUT_URL = SERVER + "/app/content.htm"; // 关于我们

		/**
		 * Configure.PORT is the int socket port while Configure.HTTP.PORT is this nested
		 * interface; they live in separate namespaces, so both names resolve.
		 */
		public static interface PORT {
			final static String READ_VERSION = "read_version.mapi";// 获取APP版本

			// 充值
			final static String CHARGE_RECHARGE_MONEY = "notice_clearing.capi";
			final static String CHARGE_RERECHARGE_MONEY = "trefundLog_add.do";
		}
	}
}
